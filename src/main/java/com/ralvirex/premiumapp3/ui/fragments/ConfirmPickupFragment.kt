/*
 * Lets the user pick a pickup address by panning a shared map under a fixed centre pin, showing
 * the address looked up for that position and saving it to the booking when confirmed. Everything
 * outside the fragment is reached through bus events and controllers: onViewCreated sets up the
 * map and moves it, onResume replays a known address or asks for one, and EVENT_MAP_MOVE and
 * EVENT_ADDRESS_FOUND update mAddress and isMapMoving. handleAddress redraws the card from those
 * two fields after each change. onGlobalLayout keeps the map padding and the pin offset in line
 * with the card height.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.ConfirmPickupScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_FOUND
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SELECTED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_REQUEST_ADDRESS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Utility
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.google.android.gms.maps.model.LatLng
import org.greenrobot.eventbus.Subscribe

class ConfirmPickupFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener {

    // This property is only valid between onCreateView and
    // onDestroyView.
    private var _binding: ConfirmPickupScreenBinding? = null

    /**
     * Throws outside the view lifecycle, so callbacks that can fire late (onGlobalLayout, onClick)
     * check _binding first.
     */
    private val binding get() = _binding!!

    /**
     * The entering card, my-location button and pin wait 350 ms before animating in, while the
     * exit has no delay. Each set is shared by the paired enter/reenter and exit/return
     * directions.
     */
    override fun setupAnimations() {
        TransitionSet().apply {
            Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.pickAddressCard)
                addTarget(R.id.myLocation)
                startDelay = 350L
                duration = 350L
                interpolator = DecelerateInterpolator()
            }.also { addTransition(it) }
            Fade().apply {
                addTarget(R.id.pickupLocation)
                startDelay = 350L
                duration = 350L
                interpolator = DecelerateInterpolator()
            }.also { addTransition(it) }
        }.also {
            enterTransition = it
            reenterTransition = it
        }
        TransitionSet().apply {
            Slide(Gravity.BOTTOM).apply {
                addTarget(R.id.pickAddressCard)
                addTarget(R.id.myLocation)
                duration = 350L
                interpolator = AccelerateInterpolator()
            }.also { addTransition(it) }
            Fade().apply {
                addTarget(R.id.pickupLocation)
                duration = 350L
                interpolator = AccelerateInterpolator()
            }.also { addTransition(it) }
        }.also {
            exitTransition = it
            returnTransition = it
        }
    }

    /**
     * Null means a lookup is pending or the map is moving. LocationController.FAILED_ADDRESS is a
     * marker for a failed lookup and is compared by identity throughout.
     */
    private var mAddress: AppAddress? = null
    /**
     * Start position for the first address request; onResume uses it once and then clears it.
     */
    private var mLocation: LatLng? = null
    /**
     * Mirrors the last EVENT_MAP_MOVE; while true, incoming addresses are ignored and confirming
     * is blocked.
     */
    private var isMapMoving = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = ConfirmPickupScreenBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        // Removed here because the listener was added against this view's tree in onViewCreated.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A saved address takes priority over the booking's pickup, so an unconfirmed choice
        // survives recreation.
        mAddress = if (savedInstanceState != null) {
            savedInstanceState.getSerializable(ADDRESS) as AppAddress?
        } else {
            bookingController.pickup
        }

        binding.myLocationIcon.setOnClickListener(this)
        binding.myLocationIcon.text =
            RalvirexIcons.Icon.aci_current_location.formattedName


        binding.addressTextView.setHint(R.string.finding_location)

        settingsController.confirmColourStateList.run {
            binding.confirm.setCardBackgroundColor(this)
        }

        binding.confirm.apply {
            isSelected = true
            setOnClickListener(this@ConfirmPickupFragment)
        }

        binding.searchBtn.apply {
            text = RalvirexIcons.Icon.aci_search.formattedName
            textSize = 20f
            setOnClickListener(this@ConfirmPickupFragment)
        }

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this@ConfirmPickupFragment)

        EVENT_MAP_CONFIG(MapViewFragment.STATE.SET_ADDRESS)

        addressController.setPickupFromGPS(false)
        LocationController.isCentreOnMe = false

        // An address at null island is treated as having no position, and the best known device
        // location is used instead.
        mLocation = if (!mAddress.isNullIsland())
            mAddress!!.latLng
        else
            LocationController.bestLatLng

        EVENT_MOVE_MAP_POSITION(mLocation!!, false)

        EVENT_SET_ACTION_BAR_TITLE()

        EVENT_SHOW_MAP(true)

        EVENT_SHOW_NAVIGATION_FAB(true)

    }

    override fun onGlobalLayout() {

        // Layout passes can still arrive after the view is destroyed or while the fragment is
        // hidden.
        if (_binding == null || !isVisible)
            return

        val insets = presentationController.insets

        val topPadding = insets.systemWindowInsetTop

        // The map's bottom padding is the card height less 15 dp, so the card overlaps the padded
        // area by that margin.
        val bottomPadding = (binding.pickAddressCard.height - Utility.getDPToPixels(15)).toInt()

        EVENT_UI_UPDATE_MAP_PADDING(0, topPadding, 0, bottomPadding)

        // Shifts the pin to the centre of the padded map area. For example, top 80 px and bottom
        // 400 px give 40 − 200 = −160, moving the pin up 160 px.
        val offset = topPadding / 2 - bottomPadding / 2

        binding.currentLocationGraphic.translationY = offset.toFloat()

    }

    /**
     * Reached only when mAddress is non-null and not the failure marker, as checked in onClick.
     */
    private fun confirmAddress() {
        mAddress!!.isGPS = false
        bookingController.pickup = mAddress
        EVENT_ADDRESS_SELECTED()
        presentationController.popBackStack()
    }

    @Subscribe
    fun handleRequestAddress(requestAddress: EVENT_REQUEST_ADDRESS) {
        // Only the resumed fragment forwards requests, so a copy in the back stack does not start
        // lookups.
        if (isResumed)
            addressController.requestAddress(
                requestAddress.latLng,
                BookingContent.StageType.PICKUP,
                requestAddress.isGPS
            )
    }

    @Subscribe
    fun handleAddressFound(addressFound: EVENT_ADDRESS_FOUND) {

        // Results that arrive during a pan belong to an old position and are dropped. The map-stop
        // path leaves mAddress null until a newer result comes in.
        if (isResumed && addressFound.stageType == BookingContent.StageType.PICKUP && !isMapMoving) {

            mAddress = addressFound.address

            handleAddress()

        }
    }

    override fun onClick(v: View) {

        if (_binding == null)
            return

        if (v === binding.myLocationIcon) {

            val currentLatLng = LocationController.currentLatLng

            // Moves the map to the device and asks for that position's address in one step.
            EVENT_MOVE_MAP_POSITION(currentLatLng)

            EVENT_REQUEST_ADDRESS(currentLatLng, false)

        } else if (v === binding.confirm) {
            // Uses the same conditions that set confirm.isEnabled in handleAddress.
            if (!isMapMoving && mAddress?.takeIf { it !== LocationController.FAILED_ADDRESS } != null) {
                confirmAddress()
            }
        } else if (v === binding.searchBtn) {
            presentationController.showAddAddressScreen(
                BookingContent.StageType.PICKUP,
                mAddress,
                false
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(ADDRESS, mAddress)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {

        super.onResume()

        // A known address is broadcast again as found. Otherwise the first resume looks up
        // mLocation and clears it, so later resumes look up the current map position.
        if (mAddress != null) {
            EVENT_ADDRESS_FOUND(mAddress!!, BookingContent.StageType.PICKUP)
        } else if (mLocation != null) {
            EVENT_REQUEST_ADDRESS(mLocation!!, false)
            mLocation = null
        } else {
            EVENT_REQUEST_ADDRESS(LocationController.mapLatLng, false)
        }

        // Plays frames 0–132 once; handleMapMoving later reuses sub-ranges of this animation.
        binding.currentLocationGraphic.repeatCount = 0
        binding.currentLocationGraphic.setMinAndMaxFrame(0, 132)
        binding.currentLocationGraphic.playAnimation()

        handleAddress()

    }

    /**
     * Draws one of three states. While loading (no address, or the map moving), the progress bar
     * shows and the text is cleared. On failure, an error message replaces the text. When found,
     * the two address lines show. Confirm is enabled only in the found state.
     */
    private fun handleAddress() {

        if (!isResumed)
            return

        // The my-location button is hidden when the map already follows the device or the location
        // permission is missing.
        if (LocationController.isCentreOnMe || !(PermissionsController.hasModulePermission(
                PermissionsController.Modules.Location
            ))
        ) {
            binding.myLocation.hide()
        } else {
            binding.myLocation.show()
        }

        if (mAddress == null || isMapMoving) {
            binding.loadingProgressBar.visibility = View.VISIBLE
        } else {
            binding.loadingProgressBar.visibility = View.GONE
            if (mAddress === LocationController.FAILED_ADDRESS) {
                binding.addressTextView.setText(R.string.error_no_address_found)
                binding.subAddressTextView.text = ""
            }
        }

        if (mAddress != null && mAddress !== LocationController.FAILED_ADDRESS && !isMapMoving) {

            binding.addressTextView.text = mAddress!!.addressFirstLine
            binding.subAddressTextView.text = mAddress!!.addressSecondLine

        } else if (mAddress !== LocationController.FAILED_ADDRESS) {

            binding.addressTextView.text = ""
            binding.subAddressTextView.text = ""

        }

        binding.confirm.isEnabled =
            !isMapMoving && mAddress !== LocationController.FAILED_ADDRESS && mAddress != null
    }

    @Subscribe
    fun handleMapMoving(event_map_move: EVENT_MAP_MOVE) {

        // Kept so the pin animation changes only when moving starts or stops, not on repeated
        // events with the same state.
        val wasMapMoving = isMapMoving

        isMapMoving = event_map_move.isMoving

        if (isMapMoving) {
            // A pan makes any pending lookup stale, so it is cancelled and the address cleared.
            addressController.cancelCurrentAddressByLatLong()
            mAddress = null
            if (!wasMapMoving) {
                val frame = binding.currentLocationGraphic.frame
                // Continues from the current frame when it is within the loop range, otherwise
                // restarts at 0.
                val minFrame = if (frame <= 115) frame else 0
                binding.currentLocationGraphic.repeatCount = -1
                binding.currentLocationGraphic.setMinAndMaxFrame(minFrame, 115)
                binding.currentLocationGraphic.playAnimation()
                binding.currentLocationGraphic.removeAllAnimatorListeners()
                binding.currentLocationGraphic.addAnimatorListener(object : AnimatorListener() {
                    override fun onAnimationRepeat(animation: Animator) {
                        // After the first pass the loop runs 25–115, so frames 0–24 play only at
                        // the start.
                        binding.currentLocationGraphic.setMinAndMaxFrame(25, 115)
                    }
                })
            }
        } else if (wasMapMoving) {
            val frame = binding.currentLocationGraphic.frame
            // Turns the loop frame into a 0..1 value that peaks at frame 70. Frame 25 gives 0, 70
            // gives 1, and 47 gives 22/45 ≈ 0.49.
            val per: Float = if (frame < 70) {
                (frame - 25).toFloat() / 45f
            } else {
                1 - (frame - 70).toFloat() / 45f
            }
            binding.currentLocationGraphic.repeatCount = 0
            binding.currentLocationGraphic.setMinAndMaxFrame(25, 132)
            // Maps that value onto frames 115–129 and plays once to 132. For example, 0.49 × 14 =
            // 6, giving frame 121.
            binding.currentLocationGraphic.frame = 115 + (per * 14).toInt()
            binding.currentLocationGraphic.removeAllAnimatorListeners()
            binding.currentLocationGraphic.addAnimatorListener(object : AnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    // Restores the full range and frame 0, so the next pan or resume starts from
                    // the beginning.
                    binding.currentLocationGraphic.setMinFrame(0)
                    binding.currentLocationGraphic.frame = 0
                }
            })
        }

        handleAddress()
    }

    companion object {

        /**
         * Tag the fragment is shown under, taken from the class name.
         */
        val FRAGMENT_TAG: String = ConfirmPickupFragment::class.java.simpleName

        /**
         * Bundle key for mAddress in onSaveInstanceState and onViewCreated.
         */
        private const val ADDRESS = "ADDRESS"

        fun show(presentationController: PresentationController) {
            presentationController.show(ConfirmPickupFragment(), FRAGMENT_TAG)
        }

    }
}
