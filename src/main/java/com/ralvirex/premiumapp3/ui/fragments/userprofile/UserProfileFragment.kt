/*
 * Shows the signed-in user's profile: name, email, phone, passenger rating and a rounded profile
 * image, above a bottom sheet footer. onViewCreated sets click listeners, wires the bottom sheet
 * and fills the views from ProfileController and ImageController. It then sizes the sheet once
 * layout has run. EventBus subscribers refresh the image or the whole view when loads, uploads,
 * rating replies or inset changes are posted, and taps open screens through
 * PresentationController. The view binding exists only between onCreateView and onDestroyView, so
 * handlers that may run outside that window check _binding first.
 */
package com.ralvirex.premiumapp3.ui.fragments.userprofile

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.UserProfileBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_PASSENGER_RATING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.fragments.BaseFragment
import com.ralvirex.premiumapp3.utils.Utility
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import java.util.Locale
import org.greenrobot.eventbus.Subscribe

class UserProfileFragment : BaseFragment(), View.OnClickListener {
    private var _binding: UserProfileBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    /**
     * Created in onViewCreated from the footer card; its peek height is set later, once the layout
     * has been measured.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<MaterialCardView>? = null
    /**
     * On enter and re-enter, the info and rating blocks slide in from the top and the footer fades
     * in, each for 350 ms after a 350 ms delay, so the content finishes 700 ms after the
     * transition starts; on exit and return they animate out with no delay on an accelerating
     * curve, done after 350 ms.
     */
    override fun setupAnimations() {
        run {
            val tmpSet = TransitionSet()
            val slide = Slide(Gravity.TOP)
            slide.addTarget(R.id.profileInfo)
            slide.addTarget(R.id.ratingLayout)
            slide.startDelay = 350
            slide.duration = 350
            slide.interpolator = DecelerateInterpolator()
            tmpSet.addTransition(slide)
            val fade = Fade()
            fade.addTarget(R.id.profileFooter)
            fade.startDelay = 350
            fade.duration = 350
            fade.interpolator = DecelerateInterpolator()
            tmpSet.addTransition(fade)
            enterTransition = tmpSet
            reenterTransition = tmpSet
        }
        // Exit and return share one set, built without a start delay.
        run {
            val tmpSet = TransitionSet()
            val slide = Slide(Gravity.TOP)
            slide.addTarget(R.id.profileInfo)
            slide.addTarget(R.id.ratingLayout)
            slide.duration = 350
            slide.interpolator = AccelerateInterpolator()
            tmpSet.addTransition(slide)
            val fade = Fade()
            fade.addTarget(R.id.profileFooter)
            fade.duration = 350
            fade.interpolator = AccelerateInterpolator()
            tmpSet.addTransition(fade)
            exitTransition = tmpSet
            returnTransition = tmpSet
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = UserProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the field cleared, binding throws again; handlers that check _binding rely on this
        // to skip work after the view is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applies insets that may already be known before any EVENT_INSETS arrives; passing null
        // works because the handler ignores its argument.
        handleEventInset(null)
        binding.firstName.setOnClickListener(this)
        binding.lastName.setOnClickListener(this)
        binding.email.setOnClickListener(this)
        binding.phone.setOnClickListener(this)
        binding.password.setOnClickListener(this)
        binding.deleteProfile.setOnClickListener(this)
        binding.profileInfoImageBlank.setOnClickListener(this)
        binding.profileInfoImage.setOnClickListener(this)
        bottomSheetBehavior = BottomSheetBehavior.from(binding.profileFooter)
        bottomSheetBehavior!!.addBottomSheetCallback(bottomSheetCallback)
        // With fit-to-contents, the expanded sheet is only as tall as its content, which the
        // layout listener below may stretch.
        bottomSheetBehavior!!.isFitToContents = true
        // Fills the views before the first layout pass, so the header is measured with its real
        // text.
        updateUI()

        /*wait for layout so the header has reached its final size after updateUI*/
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the sizing runs once, not on every later relayout.
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val headerHeight: Int = binding.profileHeader.measuredHeight
                    // The peek height leaves the sheet's top 15 dp below the header: a 1600 px
                    // root, a 400 px header and 15 dp at density 2 (30 px) give 1600 - 400 - 30 =
                    // 1170 px.
                    val headerBottomMargin =
                        (binding.root.measuredHeight - headerHeight - Utility.getDPToPixels(
                            15
                        )).toInt()
                    bottomSheetBehavior!!.peekHeight = headerBottomMargin

                    //Stretch the card to the peek height when its content is shorter
                    if (binding.profileFooter.measuredHeight < headerBottomMargin) {
                        val lp: ViewGroup.LayoutParams = binding.profileFooter.layoutParams
                        lp.height = headerBottomMargin
                        binding.profileFooter.layoutParams = lp
                        binding.profileFooter.requestLayout()
                    }
                }
            })
        EVENT_SET_ACTION_BAR_TITLE(false)
        EVENT_SHOW_MAP(false)
    }

    private fun updateUI() {
        handleUserProfileImage()
        binding.profileFullName.text = ProfileController.fullName
        binding.firstName.text = ProfileController.firstName
        binding.lastName.text = ProfileController.lastName
        binding.email.text = ProfileController.userName
        binding.phone.text = ProfileController.telephone
        val staticRating: Float = ProfileController.passengerRating
        // Two decimals in the device locale: a rating of 4.5 shows as "4.50", or "4,50" where the
        // comma is the decimal mark; the bar gets the raw float.
        binding.rateProfile.text =
            String.format(Locale.getDefault(), "%.2f", staticRating)
        binding.ratingBarProfile.rating = staticRating
    }

    /**
     * Three cases. Logged in with a cached bitmap shows it rounded and hides the blank
     * placeholder. Logged in without one starts a download and leaves the views as they are until
     * onBitmapLoaded runs. Logged out shows only the placeholder.
     */
    private fun handleUserProfileImage() {
        if (ProfileController.isLoggedIn) {
            val circleBitmap: Bitmap? = ImageController.profileBitmap
            if (circleBitmap != null) {
                val drawable = RoundedBitmapDrawableFactory.create(resources, circleBitmap)
                drawable.cornerRadius =
                    resources.getDimensionPixelSize(R.dimen.small_corner_radius)
                        .toFloat()
                binding.profileInfoImage.setImageDrawable(drawable)
                binding.profileInfoImageBlank.visibility = View.INVISIBLE
                binding.profileInfoImageContainer.visibility = View.VISIBLE
            } else {
                ImageController.downloadProfileImage()
            }
        } else {
            binding.profileInfoImageBlank.visibility = View.VISIBLE
            binding.profileInfoImageContainer.visibility = View.INVISIBLE
        }
    }

    @Subscribe
    fun onBitmapLoaded(iev: EVENT_PROFILE_BITMAP_LOADED?) {
        // Events can arrive after the view is destroyed; then nothing is done. Unlike
        // handleUserProfileImage, a missing bitmap here falls back to the placeholder instead of
        // starting another download.
        if (_binding != null) {
            val circleBitmap: Bitmap? = ImageController.profileBitmap
            if (circleBitmap != null) {
                val drawable = RoundedBitmapDrawableFactory.create(resources, circleBitmap)
                drawable.cornerRadius =
                    resources.getDimensionPixelSize(R.dimen.small_corner_radius).toFloat()
                binding.profileInfoImage.setImageDrawable(drawable)
                binding.profileInfoImageBlank.visibility = View.INVISIBLE
                binding.profileInfoImageContainer.visibility = View.VISIBLE
            } else {
                binding.profileInfoImageBlank.visibility = View.VISIBLE
                binding.profileInfoImageContainer.visibility = View.INVISIBLE
            }
        }
    }

    @Subscribe
    fun handleProfileImage(iev: EVENT_PROFILE_IMAGE) {
        // Uses the bitmap carried by the event, not the one cached in ImageController.
        val drawable = RoundedBitmapDrawableFactory.create(resources, iev.bitmap)
        drawable.cornerRadius = resources.getDimensionPixelSize(R.dimen.small_corner_radius).toFloat()
        binding.profileInfoImage.setImageDrawable(drawable)
        binding.profileInfoImageBlank.visibility = View.INVISIBLE
        binding.profileInfoImageContainer.visibility = View.VISIBLE
    }

    private fun showImageError() {
        presentationController.showFallDownToast(
            R.string.error_profile_image,
            R.string.error_check_and_try_again
        )
    }

    @Subscribe
    fun handleSendPassengerImageDataResponse(obj: EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE?) {
        // Re-reads state through handleUserProfileImage, so a successful upload either shows the
        // cached bitmap or starts a download.
        handleUserProfileImage()
    }

    @Subscribe
    fun handleSendPassengerImageDataError(obj: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR?) {
        // Falls back to the blank placeholder and tells the user with a toast from showImageError.
        binding.profileInfoImageBlank.visibility = View.VISIBLE
        binding.profileInfoImageContainer.visibility = View.INVISIBLE
        showImageError()
    }

    @Subscribe
    fun handlePassengerRating(obj: EVENT_PASSENGER_RATING_RESPONSE?) {
        // A rating reply refreshes every field, not just the rating, through updateUI.
        updateUI()
    }

    @Subscribe
    fun handleEventInset(obj: EVENT_INSETS?) {
        // Does nothing until both the view and the insets exist; the other three padding sides are
        // set to zero.
        if (_binding != null && presentationController.insets != null) {
            binding.profileHeader.setPadding(
                0,
                presentationController.insets!!.systemWindowInsetTop, 0, 0
            )
        }
    }

    override fun onClick(view: View?) {
        if (_binding != null) {
            // Matches the tapped view against each bound view; a view not listed falls through
            // with no action.
            when (view) {
                binding.firstName -> {
                    presentationController.showChangeFirstNameFragment()
                }
                binding.lastName -> {
                    presentationController.showChangeLastNameFragment()
                }
                binding.email -> {
                    presentationController.showChangeEmailFragment()
                }
                binding.phone -> {
                    presentationController.showChangeTelephoneFragment()
                }
                binding.password -> {
                    presentationController.showChangePasswordFragment()
                }
                binding.deleteProfile -> {
                    Toast.makeText(context, "TODO", Toast.LENGTH_SHORT).show()
                }
                // Both the blank placeholder and the real image open the camera options, so a
                // picture can be set whether or not one exists.
                binding.profileInfoImageBlank -> {
                    presentationController.showCameraOptions(true)
                }
                binding.profileInfoImage -> {
                    presentationController.showCameraOptions(true)
                }
            }
        }
    }

    /**
     * Drives the navigation FAB from the sheet's state and position.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(view: View, newState: Int) {
            // Every state change shows the FAB.
            EVENT_SHOW_NAVIGATION_FAB(true)
        }

        override fun onSlide(view: View, slideOffset: Float) {
            // Compares the sheet's y with the full-name label's y: a smaller value hides the FAB,
            // and any other value shows it.
            if (view.y < binding.profileFullName.y) {
                EVENT_SHOW_NAVIGATION_FAB(false)
            } else {
                EVENT_SHOW_NAVIGATION_FAB(true)
            }
        }
    }

    companion object {
        /**
         * The tag is the class's simple name, so every instance is shown under the same tag.
         */
        private val FRAGMENT_TAG = UserProfileFragment::class.java.simpleName
        const val PASSWORD_DELAY_DURATION_MS = 1000
        /**
         * Each call builds a new fragment and passes it with the tag to
         * PresentationController.show.
         */
        fun show(presentationController: PresentationController) {
            presentationController.show(UserProfileFragment(), FRAGMENT_TAG)
        }
    }
}
