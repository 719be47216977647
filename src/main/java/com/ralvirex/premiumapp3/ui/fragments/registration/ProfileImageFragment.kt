/*
 * Registration screen for an optional profile picture. Tapping add or change opens the camera
 * options. The chosen picture comes back as an image event, which stores a thumbnail sized from
 * settings, shows a circular preview, swaps the add control for a change control and enables
 * confirm. Confirm uploads the thumbnail and ends registration; skip ends it without an image.
 * Both then request a fresh UI state. Upload failures arrive as a separate event and only show an
 * error toast.
 */
package com.ralvirex.premiumapp3.ui.fragments.registration

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ProfileImageBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_NEW_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.ServiceController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.CircleTransform
import com.ralvirex.premiumapp3.utils.Utility

import org.greenrobot.eventbus.Subscribe

class ProfileImageFragment : BaseFragment(), View.OnClickListener {
    companion object {
        private val FRAGMENT_TAG = ProfileImageFragment::class.java.simpleName
        fun show(presentationController: PresentationController) {
            presentationController.show(ProfileImageFragment(), FRAGMENT_TAG)
        }
    }

    /**
     * Set only in eventNewProfileImage, and it holds the resized thumbnail that is uploaded, not
     * the circular preview.
     */
    private var profileImageData: Bitmap? = null
    private val binding: ProfileImageBinding get() = _binding!!
    private var _binding: ProfileImageBinding? = null

    override fun setupAnimations() {
        Utility.setupRegisterAnimations(this, R.id.profileTitle, R.id.profileDescription, R.id. profileImageLayout, R.id.profileConfirmContainer)
    }

    /**
     * Every tap first dismisses the error toast. The non-null assertion on profileImageData holds
     * because confirm is enabled only in eventNewProfileImage, after the thumbnail is stored.
     */
    override fun onClick(v: View?) {
        if(_binding != null) {
            presentationController.hideFallDownToast(true)
            if(v == binding.profileChangeImage || v == binding.profileAddImage) {
                presentationController.showCameraOptions(false)
            } else if(v == binding.profileImageConfirm) {
                ProfileController.sendPassengerImageData(profileImageData!!)
                ServiceController.setIsRegistering(false)
                ServiceController.sendUIStateRequest()
            } else if(v == binding.profileSkip) {
                ServiceController.setIsRegistering(false)
                ServiceController.sendUIStateRequest()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ProfileImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Setup top padding for inset.
        if(_binding != null && presentationController.insets != null) {
            binding.root.setPadding(0, presentationController.insets!!.systemWindowInsetTop, 0, 0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()
        binding.profileAddImage.setOnClickListener(this)
        binding.profileChangeImage.setOnClickListener(this)
        binding.profileAddIcon.text = RalvirexIcons.Icon.aci_plus.formattedName
        binding.profileSkip.setOnClickListener(this)
        binding.profileImageConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.profileImageConfirm.isSelected = true
        binding.profileImageConfirm.setOnClickListener(this)
        // Stays disabled until an image event arrives.
        binding.profileImageConfirm.isEnabled = false
        // No navigation icon is shown, because back here does not return to the earlier step (see
        // onBackKeyPressed).
        EVENT_SET_ACTION_BAR_TITLE(false, EVENT_SET_ACTION_BAR_TITLE.NavigationMode.NONE)
        EVENT_SHOW_MAP(false)
    }

    /**
     * While visible, back moves the whole task to the background instead of leaving this screen.
     */
    override fun onBackKeyPressed() {
        if(isVisible) {
            requireActivity().moveTaskToBack(true)
        }
    }

    @Subscribe
    fun eventNewProfileImage(event: EVENT_NEW_PROFILE_IMAGE) {
        // extractThumbnail scales and center-crops to the configured width and height. The
        // circular preview is built separately from the full original bitmap.
        profileImageData = ThumbnailUtils.extractThumbnail(event.bitmap, settingsController.userProfileImageWidth, settingsController.userProfileImageHeight)
        val circleImage = CircleTransform().transform(event.bitmap)
        // The title and description are replaced by the thumbs-up and confirmation text.
        binding.profileTitle.visibility = View.GONE
        binding.profileDescription.visibility = View.GONE
        binding.thumbsUp.visibility = View.VISIBLE
        binding.lookingGood.visibility = View.VISIBLE
        binding.profileImage.setImageBitmap(circleImage)
        binding.profileAddImage.visibility = View.GONE
        binding.profileChangeImage.visibility = View.VISIBLE
        binding.profileImageConfirm.isEnabled = true
    }

    private fun showImageError() {
        presentationController.showFallDownToast(R.string.error_profile_image, R.string.error_check_and_try_again)
    }

    @Subscribe
    fun handleSendPassengerImageDataError(event: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR) {
        showImageError()
    }
}
