/*
 * Fills the navigation drawer's header and menu from the logged-in profile, and keeps them current
 * by reacting to event-bus messages. onViewCreated applies the insets, builds the recycler adapter
 * and calls updateUI, which does nothing until both the binding and the adapter exist. onStart and
 * the login, register, rating and save-profile events call updateUI again. The profile picture
 * comes from the bitmap cached in ImageController or from the bitmap carried by an image event;
 * with nothing cached, a download is requested. Either way it is shown as a rounded drawable that
 * replaces the blank placeholder. Clicks on header views are passed to presentationController
 * actions.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.NavigationDrawerBinding
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_LOGIN_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PASSENGER_RATING_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_PROFILE_IMAGE
import com.ralvirex.premiumapp3.events.EVENT_REGISTER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_SAVE_PROFILE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_ERROR
import com.ralvirex.premiumapp3.events.EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.adapters.DrawerRecyclerAdapter
import com.ralvirex.premiumapp3.utils.RalvirexIcons

import org.greenrobot.eventbus.Subscribe

/**
 * Fragment for the drawer
 *
 */
class DrawerFragment : BaseFragment(), View.OnClickListener {
    /**
     * Non-null only between onCreateView and onDestroyView, so every bus handler checks it before
     * touching views, since events can arrive while no view exists.
     */
    private var _binding: NavigationDrawerBinding? = null

    /**
     * Assigned in onViewCreated; until then updateUI returns without doing anything.
     */
    private var mAdapter: DrawerRecyclerAdapter? = null

    override fun setupAnimations() {

    }

    /**
     * Throws if read while _binding is null, so use it only while the view exists.
     */
    private val binding get() = _binding!!


    override fun onCreate(savedInstanceState: Bundle?) {

        // Set before super.onCreate, so the flag is already in place when the base class's
        // onCreate runs.
        setBusRegisterBackgroundEvents(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = NavigationDrawerBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old view hierarchy and makes later bus events skip
        // their view work.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Refreshes the header each time the fragment starts, so profile changes made while it was
        // stopped are shown.
        updateUI()
    }

    /**
     * When logged in, shows the cached bitmap if there is one; otherwise it only requests a
     * download and leaves the current views unchanged. When logged out, it shows the blank
     * placeholder.
     */
    private fun handleUserProfileImage() {
        if (ProfileController.isLoggedIn) {
            val profileImageBitmap =
                ImageController.profileBitmap


            if (profileImageBitmap != null) {
                val roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(
                        resources,
                        profileImageBitmap
                    )

                // The dimension is read in pixels and converted to Float, the type the drawable's
                // radius takes.
                roundedBitmapDrawable.cornerRadius =
                    resources.getDimensionPixelSize(R.dimen.small_corner_radius)
                        .toFloat()
                binding.userInfoImage.setImageDrawable(
                    roundedBitmapDrawable
                )


                // INVISIBLE rather than GONE keeps the hidden view's space in the layout, so the
                // header size stays the same when the two views swap.
                binding.userInfoImageBlank.visibility = View.INVISIBLE
                binding.userInfoImageContainer.visibility = View.VISIBLE

            } else {
                ImageController.downloadProfileImage()
            }

        } else {
            binding.userInfoImageBlank.setVisibility(View.VISIBLE)
            binding.userInfoImageContainer.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Re-reads ImageController.profileBitmap instead of using data from the event, and shows the
     * placeholder if it is still null. Unlike handleUserProfileImage, it does not check the login
     * state.
     */
    @Subscribe
    fun onBitmapLoaded(bitmapLoaded: EVENT_PROFILE_BITMAP_LOADED?) {
        if (_binding != null) {
            val profileImageBitmap =
                ImageController.profileBitmap

            if (profileImageBitmap != null) {
                val roundedBitmapDrawable =
                    RoundedBitmapDrawableFactory.create(
                        resources,
                        profileImageBitmap
                    )
                roundedBitmapDrawable.cornerRadius =
                    resources.getDimensionPixelSize(R.dimen.small_corner_radius)
                        .toFloat()


                binding.userInfoImage.setImageDrawable(
                    roundedBitmapDrawable
                )



                binding.userInfoImageBlank.visibility = View.INVISIBLE
                binding.userInfoImageContainer.visibility = View.VISIBLE


            } else {

                binding.userInfoImageBlank.visibility = View.VISIBLE
                binding.userInfoImageContainer.visibility = View.INVISIBLE

            }

        }
    }


    /**
     * The login, register, rating and save-profile events all just rebuild the header through
     * updateUI.
     */
    @Subscribe
    fun handleLoginResponse(login_response: EVENT_LOGIN_RESPONSE?) {
        updateUI()
    }

    @Subscribe
    fun handleRegisterResponse(register_response: EVENT_REGISTER_RESPONSE?) {
        updateUI()
    }

    @Subscribe
    fun handlePassengerRating(passengerRatingResponse: EVENT_PASSENGER_RATING_RESPONSE?) {
        updateUI()
    }


    /**
     * Rebuilds the header: picture, joined name, about text, version line, menu items and click
     * listeners. When logged out, only the placeholder is switched on; listeners attached earlier
     * stay in place.
     */
    private fun updateUI() {
        if (_binding == null || mAdapter == null) return
        if (ProfileController.isLoggedIn) {
            handleUserProfileImage()

            // First and last name are joined by one space, and the space is dropped when a side is
            // empty: "X" and "" give "X", "" and "Y" give "Y", and "X" and "Y" give "X Y".
            var titleName = ProfileController.firstName.orEmpty()
            val surname = ProfileController.lastName.orEmpty()
            if (surname.isNotEmpty()) {
                titleName += if (titleName.isEmpty()) surname else " $surname"
            }

            binding.userFirstName.text = titleName
            binding.btnCallUs.text =
                RalvirexIcons.Icon.aci_phone.formattedName
            binding.userInfoImageBlank.setOnClickListener(this)
            binding.userInfoImage.setOnClickListener(this)
            binding.aboutCompanyLayout.setOnClickListener(this)
            // Fills the R.string.about template with the app name.
            binding.aboutCompany.text =
                getString(R.string.about, getString(R.string.app_name))
            // The icon shows only for the national app; GONE also removes its space from the
            // layout.
            if (settingsController.isNationalApp) {
                binding.igoIcon.visibility = View.VISIBLE

            } else {
                //Hide
                binding.igoIcon.visibility = View.GONE
            }
            val versionLabel = getString(R.string.version)
            val version = "33.2.9.3001"
            // With a label of "Version", the text becomes "Version 33.2.9.3001" and the span
            // covers indices 0 to 7, so only the label is bold. SPAN_EXCLUSIVE_INCLUSIVE also
            // makes text inserted right at the span's end bold.
            val versionStr = SpannableString("$versionLabel $version")
            versionStr.setSpan(
                StyleSpan(Typeface.BOLD), 0,
                versionLabel.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            binding.appVersion.text = versionStr
            // Relies on onViewCreated having created the adapter; updateUI returns early until
            // then.
            mAdapter!!.updateMenuItems()
            // These listeners are attached again on every refresh, and each call replaces the
            // previous listener rather than adding another.
            binding.userInfoImageContainer.setOnClickListener(this)
            binding.nameBar.setOnClickListener(this)
            binding.btnSignOut.setOnClickListener(this)
            binding.btnCallUs.setOnClickListener(this)

        } else {
            binding.userInfoImageBlank.setVisibility(View.VISIBLE)
            binding.userInfoImageContainer.setVisibility(View.INVISIBLE)
        }
    }

    /**
     * Uses the bitmap carried by the event directly, without consulting ImageController or the
     * login state. Its parameter is non-null, unlike the other handlers.
     */
    @Subscribe
    fun handleProfileImage(profileImage: EVENT_PROFILE_IMAGE) {
        if (_binding == null) return

        val roundedBitmapDrawable =
            RoundedBitmapDrawableFactory.create(
                resources,
                profileImage.bitmap
            )


        roundedBitmapDrawable.cornerRadius =
            resources.getDimensionPixelSize(R.dimen.small_corner_radius)
                .toFloat()

        binding.userInfoImage.setImageDrawable(
            roundedBitmapDrawable
        )


        binding.userInfoImageBlank.visibility = View.INVISIBLE
        binding.userInfoImageContainer.visibility = View.VISIBLE
    }

    @Subscribe
    fun handleSaveProfileResponse(saveProfileResponse: EVENT_SAVE_PROFILE_RESPONSE?) {
        updateUI()
    }

    /**
     * Reports the failure through presentationController using a title string and a retry-hint
     * string.
     */
    private fun showImageError() {
        presentationController.showFallDownToast(
            R.string.error_profile_image,
            R.string.error_check_and_try_again
        )
    }

    @Subscribe
    fun handleSendPassengerImageDataResponse(event_upload_passenger_image_response: EVENT_UPLOAD_PASSENGER_IMAGE_RESPONSE?) {
        // After an upload response, reloads the picture from the cache, or requests a download if
        // nothing is cached.
        if (_binding != null) handleUserProfileImage()
    }

    @Subscribe
    fun handleSendPassengerImageDataError(event_upload_passenger_image_error: EVENT_UPLOAD_PASSENGER_IMAGE_ERROR?) {
        // Resetting to the placeholder needs a view, but the error message is shown even when the
        // view is gone.
        if (_binding != null) {
            binding.userInfoImageBlank.setVisibility(View.VISIBLE)
            binding.userInfoImageContainer.setVisibility(View.INVISIBLE)
        }

        showImageError()
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding != null && presentationController.insets != null) {
            binding.userInfo
                .setPadding(
                    0, presentationController.insets!!.systemWindowInsetTop,
                    0, 0
                )
        }
    }

    /**
     * Finds the clicked view by comparing it with the binding's views; both the blank placeholder
     * and the image open the camera options. Sign-out first asks for the drawer to lock closed
     * after a delay of 250, then starts the device-token fetch used for unregistering.
     */
    override fun onClick(v: View?) {
        if (_binding != null) {
            if (v == binding.nameBar) {
                presentationController.showUserProfile()
            } else if (v == binding.btnSignOut) {
                presentationController.drawerLockClosedDelayed(250)
                ProfileController.sendFirebaseFetchDeviceTokenForUnregister()
            } else if (v == binding.btnCallUs) {
                presentationController.callTelephoneNumber()
            } else if (v == binding.userInfoImageBlank) {
                presentationController.showCameraOptions(true)
            } else if (v == binding.userInfoImage) {
                presentationController.showCameraOptions(true)
            } else if (v == binding.aboutCompanyLayout) {
                presentationController.showAboutScreen()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleEventInset()

        binding.leftDrawer
            .layoutManager = LinearLayoutManager(context)

        binding.leftDrawer.overScrollMode = View.OVER_SCROLL_NEVER
        // A new adapter is built on every view creation, using this fragment's context and the
        // shared controllers.
        mAdapter = DrawerRecyclerAdapter(
            requireContext(),
            settingsController,
            presentationController
        )

        binding.leftDrawer
            .adapter = mAdapter

        // The first refresh that can run, because the adapter now exists; onStart refreshes again
        // right after.
        updateUI()
    }
}
