/*
 * Runs the booking confirmation screen shown over the map. It hangs pickup and destination address
 * labels beside their map markers, lets the user swipe between vehicle types, and runs a chain of
 * checks before a booking is placed. Lifecycle callbacks set up the views and send bus events that
 * configure the map; the map answers with EVENT_SCREEN_POSITION, whose points are combined with
 * offsets from setupMarkerPoints to place the labels and the route arch. Each
 * EVENT_BOOKING_UPDATE, plus a posted call on every resume, runs handleBookingUpdate, which
 * redraws the quote, ETA, payment and date views from bookingController. Confirm runs
 * placeBooking, then confirmPickupAndDestination, then doPlaceBooking, and each step can stop to
 * show another screen or dialog instead.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionSet
import androidx.viewpager.widget.ViewPager
import com.ralvirex.premiumapp3.ApplicationInstance
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SELECTED
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_HIDE_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_MESSAGE_DIALOG
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.events.EVENT_VEHICLE_BITMAP_LOADED
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod.PaymentType
import com.ralvirex.premiumapp3.services.BookingController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList
import com.ralvirex.premiumapp3.ui.adapters.CarTypePageAdapter
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogPurpose
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment.DialogStyle
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import com.ralvirex.premiumapp3.utils.Utility.CreditCardSecurityType
import com.ralvirex.premiumapp3.utils.Utility.getCreditCardLastFour
import com.ralvirex.premiumapp3.utils.Utility.getDPToPixels
import com.ralvirex.premiumapp3.utils.Utility.getMD5String
import com.ralvirex.premiumapp3.utils.Utility.getPaymentMethodIcon
import com.ralvirex.premiumapp3.utils.getDateText
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.utils.shortMonthFormat
import com.ralvirex.premiumapp3.utils.timeFormat
import com.ralvirex.premiumapp3.utils.toBounds
import com.ralvirex.premiumapp3.utils.toLocation
import com.ralvirex.premiumapp3.utils.yearTimeFormat
import com.google.android.gms.maps.model.LatLngBounds
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import java.util.Calendar
import kotlin.math.abs
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is its own layout, click and page-change listener, so one instance is registered on
 * the root view tree, on several views and on the tab strip; onDestroyView removes only the layout
 * registration.
 */
class BookingFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener,
    View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Backing field for the view binding, null outside onCreateView..onDestroyView; bus handlers
     * and click callbacks test it because events can arrive when no view exists.
     */
    private var _binding: BookingScreenBinding? = null
    /**
     * Stays true until the first global layout with a booking has set the address width and framed
     * the map; onDestroyView resets it so a recreated view is framed again.
     */
    private var initialMarkerSetup = true
    /**
     * Built only when null in onViewCreated, so one adapter per fragment instance is reattached to
     * each new carSlider.
     */
    private var carSliderAdapter: CarTypePageAdapter? = null
    /**
     * Pixel offset from the pickup marker's screen point to its label's top-left corner, set by
     * setupMarkerPoints and added in movePoint.
     */
    private var pickupAddressPoint: Point? = null
    /**
     * Same offset for the destination label, set alongside pickupAddressPoint.
     */
    private var destinationAddressPoint: Point? = null

    /**
     * Non-null access to _binding; reading it before onCreateView or after onDestroyView throws.
     */
    private val binding
        get() = _binding!!

    /**
     * The footer and top frame slide in from the bottom while the arch and both address labels
     * fade, each over 350 ms, decelerating on entry and accelerating on exit; onViewCreated calls
     * this each time, so it also restores these transitions after vehicleDetailsTransitionOut
     * swapped them.
     */
    override fun setupAnimations() {
        // Enter and re-enter transitions
        val enterTransition = TransitionSet()
        val slideEnter: Transition = Slide(Gravity.BOTTOM)
        slideEnter.addTarget(R.id.bookingScreenFooter)
        slideEnter.addTarget(R.id.bookingScreenTopFrame)
        slideEnter.duration = 350
        slideEnter.interpolator = DecelerateInterpolator()
        enterTransition.addTransition(slideEnter)
        val fadeEnter = Fade()
        fadeEnter.addTarget(R.id.arch)
        fadeEnter.addTarget(R.id.pickupMarkerAddress)
        fadeEnter.addTarget(R.id.destinationMarkerAddress)
        fadeEnter.duration = 350
        fadeEnter.interpolator = DecelerateInterpolator()
        enterTransition.addTransition(fadeEnter)

        // One set serves both enter and re-enter, so coming back to this screen replays the same
        // slide and fade.
        enterTransition.also {
            this.enterTransition = it
            this.reenterTransition = it // re-enter is executed when returning back to this fragment
        }

        // Exit and return transitions
        val exitTransition = TransitionSet()
        val slideExit: Transition = Slide(Gravity.BOTTOM)
        slideExit.addTarget(R.id.bookingScreenFooter)
        slideExit.addTarget(R.id.bookingScreenTopFrame)
        slideExit.duration = 350
        slideExit.interpolator = AccelerateInterpolator()
        exitTransition.addTransition(slideExit)

        val fadeExit = Fade()
        fadeExit.addTarget(R.id.arch)
        fadeExit.addTarget(R.id.pickupMarkerAddress)
        fadeExit.addTarget(R.id.destinationMarkerAddress)
        fadeExit.duration = 350
        fadeExit.interpolator = AccelerateInterpolator()
        exitTransition.addTransition(fadeExit)

        // Exit and return share one set, as enter and re-enter do above.
        exitTransition.also {
            this.exitTransition = it
            this.returnTransition = it
        }
    }

    /**
     * Swaps all four transitions for a 350 ms fade of the whole screen; the car slider's click
     * callback calls this just before opening vehicle details, so leaving for that screen and
     * coming back fades instead of sliding.
     */
    private fun vehicleDetailsTransitionOut() {
        // Enter and re-enter transitions
        val fadeEnter = Fade()
        fadeEnter.addTarget(R.id.bookingScreen)
        fadeEnter.duration = 350
        fadeEnter.interpolator = DecelerateInterpolator()
        this.enterTransition = fadeEnter
        this.reenterTransition = fadeEnter

        // Exit and return transitions
        val fadeExit = Fade()
        fadeExit.addTarget(R.id.bookingScreen)
        fadeExit.duration = 350
        fadeExit.interpolator = AccelerateInterpolator()
        this.exitTransition = fadeExit
        this.returnTransition = fadeExit
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container; the returned root is attached by the
        // fragment manager.
        _binding = BookingScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters: the layout listener is removed through binding before _binding is cleared,
     * because binding throws once it is null.
     */
    override fun onDestroyView() {
        initialMarkerSetup = true
        super.onDestroyView()
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        _binding = null
    }

    /**
     * Background bus registration is switched on before the base class's onCreate runs;
     * doPlaceBooking switches it off again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setBusRegisterBackgroundEvents(true)
        super.onCreate(savedInstanceState)

        // Payment methods are requested only on a fresh creation, not when the fragment is
        // restored from saved state.
        if (savedInstanceState == null) {
            ProfileController.producePaymentMethods()
        }
    }

    /**
     * Marker offsets are refreshed first, then a full redraw is posted to the current thread's
     * queue so it runs after onResume returns; null is passed because handleBookingUpdate never
     * reads its argument.
     */
    override fun onResume() {
        super.onResume()
        setupMarkerPoints()
        Handler().post { handleBookingUpdate(null) }
    }

    /**
     * Back discards the booking, restores the cached GPS pickup when there is one so the home
     * screen starts from it, hides the route and returns home; nothing happens when the fragment
     * is not visible.
     */
    override fun onBackKeyPressed() {
        if (isVisible) {
            bookingController.clear()
            if (addressController.cachedGPSPickup != null) {
                bookingController.setPickup(addressController.cachedGPSPickup)
            }
            EVENT_UI_HIDE_ROUTE()
            presentationController.popToHomeFragment()
        }
    }

    /**
     * Pads the top frame down by the top system window inset; called directly from onViewCreated
     * with the default null and again for every EVENT_INSETS, and skipped while there is no view
     * or no insets yet.
     */
    @Subscribe
    fun handleEventInset(insets: EVENT_INSETS? = null) {
        if (_binding != null && presentationController.insets != null) {
            binding.bookingScreenTopFrame.setPadding(
                0,
                presentationController.insets.systemWindowInsetTop,
                0,
                0
            )
        }
    }

    /**
     * The bus flag is set again here before the base class runs, then the view is wired up and the
     * map is configured for this screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setBusRegisterBackgroundEvents(true)
        super.onViewCreated(view, savedInstanceState)

        setupAnimations()
        handleEventInset()

        // Labels stay hidden until movePoint receives a screen position for their marker, so they
        // do not show at an unpositioned spot.
        binding.pickupMarkerAddress.root.visibility = View.INVISIBLE
        binding.destinationMarkerAddress.root.visibility = View.INVISIBLE

        binding.pickupMarkerAddress.marker.setOnClickListener(this)
        binding.destinationMarkerAddress.marker.setOnClickListener(this)
        // The recentre button stays hidden until a map gesture (handleMapMoving) shows it;
        // centerOnIcons hides it again.
        binding.myLocation.hide()
        binding.myLocationIcon.text = Icon.aci_current_location.formattedName

        binding.pickupMarkerAddress.nonAsap.text = Icon.aci_calendar_tick.formattedName
        binding.pickupMarkerAddress.noEta.text = FontAwesome.Icon.faw_question_circle.formattedName
        binding.pickupMarkerAddress.flight.text = Icon.aci_plane.formattedName
        binding.noteLayout.setOnClickListener(this)
        binding.myLocationIcon.setOnClickListener(this)
        binding.promoLayout.setOnClickListener(this)

        val bookingScreenPromoEnabled = settingsController.isPromotionEnabled()
        if (bookingScreenPromoEnabled) {
            binding.promoLayout.visibility = View.VISIBLE
        } else {
            binding.promoLayout.visibility = View.GONE
        }

        // Confirm starts disabled and selected; handleBookingUpdate enables it once the quote
        // state is GOOD and disables it on INVALID.
        binding.placeBookingLayoutConfirm.setCardBackgroundColor(settingsController.confirmColourStateList)
        binding.placeBookingLayoutConfirm.isSelected = true
        binding.placeBookingLayoutConfirm.isEnabled = false
        binding.placeBookingLayoutConfirm.setOnClickListener(this)
        binding.paymentLayout.setOnClickListener(this)
        binding.datetimeLayout.setOnClickListener(this)

        // Puts the map into the confirmed-journey state, shows it with the navigation button and
        // resets the action bar title.
        EVENT_MAP_CONFIG(MapViewFragment.STATE.CONFIRMED_JOURNEY)
        EVENT_SHOW_MAP(true, true)
        EVENT_SHOW_NAVIGATION_FAB(true)
        EVENT_SET_ACTION_BAR_TITLE()

        // Every later layout pass calls onGlobalLayout, which recomputes the map padding and label
        // offsets from the current view sizes.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)

        // The page click callback swaps in the fade transitions before opening vehicle details
        // with that page's car image as the argument.
        if (carSliderAdapter == null) {
            carSliderAdapter = CarTypePageAdapter(requireContext(), settingsController) { view ->
                vehicleDetailsTransitionOut()
                presentationController.showVehicleDetailsFragment(view.findViewById(R.id.carImage))
            }
        }
        binding.carSlider.adapter = carSliderAdapter
        // The alpha page transformer is applied on every API level except 28 (P).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            binding.carSlider.setPageTransformer(false, CarTypePageAdapter.AlphaTransformer())
        }
        // Binding the tabs to the slider and adding this listener routes page scroll states to
        // onPageScrollStateChanged.
        binding.carSliderTabs.setViewPager(binding.carSlider)
        binding.carSliderTabs.setOnPageChangeListener(this)
        // Drags on the tab strip are replayed as fake drags on the slider. The first MOVE starts a
        // fake drag and records x, each later MOVE drags by the distance since the previous event,
        // and any other action ends an active drag. Example: moves at x=100, 130 and 125 begin at
        // 100, drag by +30, then by -5.
        binding.carSliderTabs.setOnTouchListener(object : View.OnTouchListener {
            var startPos = 0.0f
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                try {
                    return if (event.action == MotionEvent.ACTION_MOVE) {
                        if (!binding.carSlider.isFakeDragging) {
                            binding.carSlider.beginFakeDrag()
                            startPos = event.x
                        } else {
                            binding.carSlider.fakeDragBy(event.x - startPos)
                            // This sets startPos to event.x, so the next delta is measured from
                            // this event.
                            startPos += event.x - startPos
                        }
                        true
                    } else if (binding.carSlider.isFakeDragging) {
                        binding.carSlider.endFakeDrag()
                        true
                    } else {
                        false
                    }
                } catch (err: Exception) {
                }
                // Reached only when the body threw; the touch is then reported as unhandled.
                return false
            }
        })
        // Restores the page to the vehicle index held in bookingController, so the slider and the
        // booking agree after recreation.
        binding.carSlider.currentItem = bookingController.vehicleSpecificationIndex

        binding.datetimeIcon.text =
            if (bookingController.isPickupFlight()) {
                Icon.aci_calendar.formattedName
            } else {
                Icon.aci_calendar.formattedName
            }

        // placeBookingText reads the slider's current page, so it must be read after currentItem
        // has been restored above.
        binding.placeBookingTxt.text = placeBookingText

        // An offer search starts on every view creation; onPageScrollStateChanged starts another
        // when the user settles on a different vehicle.
        bookingController.searchOffers()
        vehicleController.updateVehicleMarkerLocationIfRequired()
    }

    /**
     * Runs after each layout pass while there is a view, a booking and the fragment is visible.
     * The top frame gets bottom padding equal to the bottom sheet height, and the map gets that
     * height less 15dp as bottom padding plus the status-bar inset on top. Example: a 600px sheet
     * with 15dp = 45px gives a map bottom padding of 555. The label offsets are then recomputed,
     * since label sizes can change with layout.
     */
    override fun onGlobalLayout() {
        if ((_binding != null) && bookingController.hasBooking() && isVisible) {
            val height = (binding.bottomSheetBackground.height - getDPToPixels(15)).toInt()
            binding.bookingScreenTopFrame.setPadding(0, 0, 0, binding.bottomSheetBackground.height)
            EVENT_UI_UPDATE_MAP_PADDING(
                0,
                presentationController.insets.systemWindowInsetTop,
                0,
                height
            )

            setupMarkerPoints()
            // Only once per view: the pickup address is capped at the smaller of half the root
            // width and 200dp (root 1080px, 200dp = 600px gives 540px), then the camera is framed
            // around the stops.
            if (initialMarkerSetup) {
                initialMarkerSetup = false

                // Set the maximum width of the address, which should be 200DP or half the root width - whichever is the smaller
                binding.pickupMarkerAddress.address.setMaxWidth(
                    (binding.root.width / 2.0f).coerceAtMost(getDPToPixels(200)).toInt()
                )

                centerOnIcons()
            }
        }
    }

    /**
     * Picks the corner of its marker from which each address label hangs, so the two labels sit on
     * opposite sides; it converts that to pixel offsets and asks the map for new marker screen
     * positions, which arrive in handleScreenPosition. Without a booking both gravities stay 0,
     * giving offsets of (0,0).
     */
    private fun setupMarkerPoints() {

        var pickupGravity = 0
        var destinationGravity = 0
        if (bookingController.hasBooking()) {
            val origin = bookingController.pickupLatLng.toLocation()
            // Both ends are turned into Location objects so Location.bearingTo can give the
            // heading from pickup to destination.
            val dest =
                bookingController.destinationLatLng.toLocation()
            var direction = origin.bearingTo(dest)
            // bearingTo returns -180..180 degrees; this maps it to 0..360, so -45 becomes 315.
            direction = (direction + 360) % 360
            // The two address labels sit on opposite sides, chosen from the bearing between pickup and destination
            val pickupHorizontal: Int
            val destinationHorizontal: Int
            // Example: bearing 45 gives pickup RIGHT|BOTTOM and destination LEFT|TOP; bearing 200
            // gives pickup LEFT|TOP and destination RIGHT|BOTTOM. Exactly 90 or 270 fall into the
            // TOP/BOTTOM else branch below.
            if (direction < 180) {
                pickupHorizontal = Gravity.RIGHT
                destinationHorizontal = Gravity.LEFT
            } else {
                pickupHorizontal = Gravity.LEFT
                destinationHorizontal = Gravity.RIGHT
            }
            if (direction < 90 || direction > 270) {
                pickupGravity = pickupHorizontal or Gravity.BOTTOM
                destinationGravity = destinationHorizontal or Gravity.TOP
            } else {
                pickupGravity = pickupHorizontal or Gravity.TOP
                destinationGravity = destinationHorizontal or Gravity.BOTTOM
            }
        }
        pickupAddressPoint = getXY(
            binding.pickupMarkerAddress.root,
            pickupGravity
        )
        destinationAddressPoint = getXY(
            binding.destinationMarkerAddress.root,
            destinationGravity
        )

        EVENT_GET_SCREEN_POSITION()
    }

    /**
     * Returns the offset from a marker's point to the label's top-left, taking the marker image as
     * 40x40dp centred on that point. TOP gives y = -20dp - label height, so the label ends at the
     * image's top. BOTTOM gives y = +20dp, so it starts at the image's bottom. RIGHT gives x =
     * -28dp, starting 8dp left of the image and running right. LEFT gives x = 28dp - label width,
     * ending 8dp past the image. Example at density 1 with a 120x30 label: TOP|LEFT gives (-92,
     * -50). An axis with no matching bit stays 0.
     */
    private fun getXY(markerAddress: View?, gravity: Int): Point {
        val w = getDPToPixels(40).toInt()
        val h = getDPToPixels(40).toInt()
        var x = 0.0f
        var y = 0.0f
        val offsetX = 0.0f
        val offsetY = 0.0f
        if (markerAddress != null) {
            // Width and height come from the laid-out view and are 0 before the first layout,
            // which is why onGlobalLayout calls setupMarkerPoints again.
            val ww = markerAddress.width
            val hh = markerAddress.height
            val imageX = -(w / 2.0f)
            val imageY = -(h / 2.0f)
            when (gravity and Gravity.VERTICAL_GRAVITY_MASK) { // Vertical
                Gravity.TOP -> y = imageY - hh
                Gravity.BOTTOM -> y = imageY + h
            }
            when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) { // Horizontal
                Gravity.RIGHT -> x = imageX - getDPToPixels(8)
                Gravity.LEFT -> x = imageX + w - ww + getDPToPixels(8)
            }
        }
        return Point((x + offsetX).toInt(), (y + offsetY).toInt())
    }

    /**
     * Dispatches by comparing the clicked view's identity against the bound views; clicks arriving
     * after the view is gone are ignored.
     */
    override fun onClick(v: View?) {
        if (_binding != null) { // In case we are called after fragment has started to be detached.
            if (v === binding.myLocationIcon) {
                centerOnIcons()
            } else if (v === binding.promoLayout) {
                if (!bookingController.hasDestination()
                ) {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        R.string.booking_details_screen_title,
                        R.string.booking_screen_dialogue_promo_no_destination,
                        R.string.booking_screen_dialogue_ok,
                        style = DialogStyle.ONE_BUTTON
                    )
                } else if (bookingController.isNationalBooking()) {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        R.string.booking_details_screen_title,
                        R.string.booking_screen_promotions_invalid_igo,
                        R.string.booking_screen_dialogue_box_close,
                        style = DialogStyle.ONE_BUTTON,
                        purpose = DialogPurpose.INFORMATION
                    )
                } else if (bookingController.paymentMethod.paymentType.isAccount()) {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        R.string.booking_details_screen_title,
                        R.string.booking_screen_promotions_invalid_accounts,
                        R.string.booking_screen_dialogue_ok,
                        style = DialogStyle.ONE_BUTTON
                    )
                } else {
                    presentationController.showPromotionsScreen()
                }
            } else if (v === binding.noteLayout) {
                presentationController.showDriverNoteScreen()
            } else if (v === binding.placeBookingLayoutConfirm) {
                handlePlaceBookingPressed()
            } else if (v === binding.paymentLayout) {
                // The payment picker receives whether this booking allows cash and accounts.
                presentationController.showSelectPaymentMethod(
                    false,
                    bookingController.allowCash(),
                    bookingController.allowAccount()
                )
            } else if (v === binding.pickupMarkerAddress.marker) {
                // Without vias, tapping a marker edits just that stop; with vias, both markers
                // open the combined editor for all four stops.
                if (!bookingController.hasVias()) {
                    presentationController.showUpdateAddress(BookingContent.StageType.PICKUP)
                } else {
                    presentationController.showAddVia(
                        bookingController.pickup,
                        bookingController.via1,
                        bookingController.via2,
                        bookingController.destination
                    )
                }
            } else if (v === binding.destinationMarkerAddress.marker) {
                if (!bookingController.hasVias()) {
                    presentationController.showUpdateAddress(BookingContent.StageType.DROP_OFF)
                } else {
                    presentationController.showAddVia(
                        bookingController.pickup,
                        bookingController.via1,
                        bookingController.via2,
                        bookingController.destination
                    )
                }
            } else if (v === binding.datetimeLayout) {
                // Airport or flight pickups get the flight pickup screen instead of the plain date
                // picker.
                if (bookingController.isPickupAirport() || bookingController.isPickupFlight()) {
                    presentationController.showSelectFlightPickupScreen()
                } else {
                    presentationController.showSelectPickupDate()
                }
            }
        }
    }

    /**
     * Each press starts with loyalty off and no security input, so placeBooking asks for CV2 or
     * password again when the settings need one.
     */
    private fun handlePlaceBookingPressed() {
        bookingController.setUseLoyalty(false)
        placeBooking("")
    }

    /**
     * Here the securityCheck is only provided internally by a callback on a dialogue.
     *
     * @param securityCheck the CV2 or password entered in the dialogue, empty when none has been entered yet
     */
    private fun placeBooking(securityCheck: String) {
        // The checks run in order and the first match wins: a national ASAP booking without a
        // Google ETA, then a missing or INVALID payment method, then a card that needs a security
        // entry not yet given; otherwise the input is stored and the pickup checks begin.
        val creditCardSecurityType = settingsController.creditCardSecurityCheck

        // Cleared on every pass; only the final branch stores a value, and only after it got past
        // the checks.
        bookingController.setSecurityCheck("")
        if (bookingController.isNationalBooking() && bookingController.isNowBooking() && !bookingController.hasGoogleEta()) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.nocarsavailable_screen_no_cars,
                R.string.nocarsavailable_national_zone,
                R.string.booking_screen_dialogue_box_close,
                style = DialogStyle.ONE_BUTTON,
                purpose = DialogPurpose.INFORMATION
            )
        } else if (bookingController.paymentMethod == null || bookingController.paymentMethod.paymentType === PaymentType.INVALID) {
            EVENT_UI_SHOW_MESSAGE_DIALOG(
                R.string.booking_details_screen_title,
                R.string.booking_screen_invalid_payment,
                R.string.booking_screen_dialogue_box_close,
                style = DialogStyle.ONE_BUTTON
            )
        } else if (bookingController.isCardPaymentType() && creditCardSecurityType != CreditCardSecurityType.None && securityCheck.isEmpty()) {
            // In CV2 mode the input must be exactly the card's CV2 length (minimum and maximum
            // both cV2Length); in password mode both are 0, so onConfirm accepts any non-empty
            // length.
            val title: Int
            val cv2Length = bookingController.paymentMethod.cV2Length
            val minLength =
                if (creditCardSecurityType === CreditCardSecurityType.CV2) cv2Length else 0
            val maxInput = if (creditCardSecurityType === CreditCardSecurityType.CV2) cv2Length else 0
            val hint: Int
            title = if (creditCardSecurityType === CreditCardSecurityType.CV2) {
                R.string.booking_screen_enter_cv2_title
            } else {
                R.string.booking_screen_enter_password_title
            }
            hint = if (creditCardSecurityType === CreditCardSecurityType.CV2) {
                R.string.booking_screen_enter_cv2_hint
            } else {
                R.string.booking_screen_enter_password_hint
            }
            val dialogText: Int
            // A CV2 length of 4 picks R.string.dialog_cv2_message_amex, any other length the
            // standard CV2 message; password mode has its own text.
            dialogText = if (creditCardSecurityType === CreditCardSecurityType.CV2) {
                if (cv2Length == 4) R.string.dialog_cv2_message_amex else R.string.dialog_cv2_message
            } else {
                R.string.dialog_password_message
            }

            EVENT_UI_SHOW_MESSAGE_DIALOG(
                title,
                dialogText,
                R.string.booking_screen_dialogue_ok,
                R.string.booking_screen_dialogue_cancel,
                DialogStyle.TWO_BUTTON,
                DialogPurpose.QUESTION,
                (3 or 4).toByte(),
                minLength,
                maxInput,
                hint,
                object : CustomMessageDialogFragment.OnConfirmListener {
                    // Null, empty or wrong-length input is ignored. A password is accepted only if
                    // its MD5 string equals the stored autoLoginPassword, and a CV2 is passed on
                    // without a local check. Accepted text re-enters placeBooking, where the
                    // non-empty securityCheck skips this dialog. Example: with minLength 3, "12"
                    // is ignored and "123" re-enters.
                    override fun onConfirm(inputText: String?) {
                        if (inputText != null) {
                            if ((minLength == 0) || inputText.length == minLength) {
                                if (inputText.isNotEmpty()) {
                                    if (creditCardSecurityType === CreditCardSecurityType.PASSWORD) {
                                        if (preferencesController.autoLoginPassword == getMD5String(
                                                inputText
                                            )
                                        ) {
                                            placeBooking(inputText)
                                        } else {
                                            Toast.makeText(
                                                context,
                                                R.string.invalid_password,
                                                Toast.LENGTH_LONG
                                            ).show()
                                        }
                                    } else {
                                        placeBooking(inputText)
                                    }
                                }
                            }
                        }
                    }
                },
                object : CustomMessageDialogFragment.OnCancelListener {
                    // Cancelling leaves loyalty off, the same state each confirm press starts
                    // from.
                    override fun onCancel() {
                        bookingController.setUseLoyalty(false)
                    }
                })
        } else {
            bookingController.setSecurityCheck(securityCheck)
            confirmPickupAndDestination()
        }
    }

    /**
     * The pickup must be confirmed before submitting. A pickup with meeting points opens the
     * meeting point screen. A GPS pickup opens the are-you-sure screen when the location is
     * unknown, its accuracy is worse than ARE_YOU_SURE_RADIUS, the pickup lies farther than that
     * from the device, or settings force it. Either screen leaves the booking unplaced, and
     * EVENT_ADDRESS_SELECTED runs this method again.
     */
    private fun confirmPickupAndDestination() {
        var hasPickupConfirmed = true
        if ((bookingController.pickup.hasMeetingPoints())) {
            presentationController.showMeetingPointScreen()
            hasPickupConfirmed = false
        } else {
            if (bookingController.hasPickup() && bookingController.pickup.isGPS()) {
                val pickupLocation =
                    bookingController.pickupLatLng.toLocation()
                val currentLocation = LocationController.currentLocation
                // Example: accuracy 30 m with the pickup 150 m from the device passes the accuracy
                // test but fails the distance test, so the screen is shown.
                if (currentLocation == null || currentLocation.accuracy > ARE_YOU_SURE_RADIUS || pickupLocation.distanceTo(
                        currentLocation
                    ) > ARE_YOU_SURE_RADIUS || settingsController.isForceConfirmPickupAddress()
                ) {
                    presentationController.showAreYouSureScreen()
                    hasPickupConfirmed = false
                }
            }
        }
        if (hasPickupConfirmed) {
            // A travel account with no program chosen needs one. More than one program opens a
            // chooser; exactly one with questions or a balance opens its questions screen; exactly
            // one without them is chosen here and the booking proceeds; zero programs proceed
            // without one. Each return skips doPlaceBooking.
            if (bookingController.isTravelAccount() && !bookingController.hasTravelProgram()) {
                // If we have a travel program with questions or balance, we need to get the answers
                if (bookingController.accountTravelPrograms.size > 1) {
                    presentationController.showTravelProgramScreen()
                    return
                } else {
                    // With only one travel program we need to show its yes/no/balance questions
                    if (bookingController.accountTravelPrograms.size == 1
                        && (bookingController.accountTravelPrograms[0].hasValidationQuestions()
                                || bookingController.accountTravelPrograms[0].hasBalance())
                    ) {
                        presentationController.showTravelProgramQuestionsScreen(
                            bookingController.accountTravelPrograms[0]
                        )
                        return
                    } else if (bookingController.accountTravelPrograms.size == 1) {
                        bookingController.setTravelProgram(bookingController.accountTravelPrograms[0])
                    }
                }
            }
            doPlaceBooking()
        }
    }

    /**
     * Background bus events are switched off before the submit, then the booking is submitted and
     * the place-booking screen shown.
     */
    private fun doPlaceBooking() {
        setBusRegisterBackgroundEvents(false)
        placeBookingController.placeBooking()
        presentationController.showPlaceBookingFragment()
    }

    /**
     * Refreshes the quote, ETA, payment and address views from the current booking.
     */
    @Subscribe
    fun handleBookingUpdate(bookingUpdate: EVENT_BOOKING_UPDATE?) {
        // Redraws only while resumed, visible and holding a view; a missing booking sends the user
        // home instead.
        if (isResumed && isVisible && _binding != null) {
            if (bookingController.hasBooking()) {
                // The loading flag is one-shot: it is consumed here, the adapter's loaded state is
                // cleared, and the local copy later decides whether the pickup ETA spinner shows.
                val showLoading = bookingController.isShowLoading()
                if (showLoading) {
                    bookingController.setShowLoading(false)
                    carSliderAdapter!!.clearLoaded()
                }

                // The travel program warning, failure reason and vendor reason are each shown once
                // and then cleared, so later updates do not repeat them.
                if (bookingController.isTravelProgramWarning()) {
                    EVENT_UI_SHOW_TOAST(
                        R.string.error_no_travel_programs,
                        R.string.error_no_travel_programs_message
                    )
                    bookingController.setTravelProgramWarning(false)
                }

                if (bookingController.failureReason != null) {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        getString(R.string.booking_screen_error_dialog_title),
                        bookingController.failureReason,
                        getString(R.string.booking_screen_dialog_close),
                        style = DialogStyle.ONE_BUTTON
                    )
                    bookingController.failureReason = null
                }

                if (bookingController.vendorReason != null) {
                    EVENT_UI_SHOW_MESSAGE_DIALOG(
                        getString(R.string.booking_screen_error_dialog_title),
                        bookingController.vendorReason,
                        getString(R.string.booking_screen_dialog_close),
                        style = DialogStyle.ONE_BUTTON,
                        purpose = DialogPurpose.INFORMATION
                    )
                    bookingController.vendorReason = null
                }

                // The quote shows if any payment type code in settings equals the current method's
                // type; the OR keeps any single match. Example: list [1, 3] with type 3 gives
                // true, and an empty list gives false.
                var showQuote = false
                for (paymentMethodType in settingsController.showBookingQuotes) {
                    showQuote =
                        showQuote or (paymentMethodType.toInt() == bookingController.paymentMethod.paymentMethodType)
                }

                // Only the visible page is updated, and only once the adapter has built that
                // page's view.
                val carSliderPos = binding.carSlider.currentItem
                carSliderAdapter!!.let { adapter ->
                    if(adapter.getPageView(carSliderPos) != null) {
                        // For an ASAP booking the arrival is now, in the booking's time zone, plus
                        // pickup ETA plus journey duration in minutes; for example ETA 5 and
                        // duration 20 give 25 minutes ahead. A null ETA, or a null or negative
                        // duration, shows the loading state.
                        if (bookingController.isNowBooking()) {
                            val duration =
                                bookingController.selectedJourneyDuration
                            val pickupEta = bookingController.pickupEta
                            if (duration != null && duration > -1 && pickupEta != null) {
                                val date =
                                    Calendar.getInstance(bookingController.timeZone)
                                date.add(Calendar.MINUTE, (pickupEta + duration).toInt())
                                val now = Calendar.getInstance()
                                var arrivaltext = ""
                                // Day, month and year are each compared as "not after now": 1 Feb
                                // against now on 31 Jan fails the month test, so it gets the
                                // same-year month-and-time form; an arrival in another year gets
                                // year and time.
                                if (date[Calendar.DAY_OF_MONTH] <= now[Calendar.DAY_OF_MONTH] && date[Calendar.MONTH] <= now[Calendar.MONTH] && date[Calendar.YEAR] <= now[Calendar.YEAR]) {
                                    arrivaltext = date.timeFormat(bookingController.timeZone)
                                } else if (date[Calendar.YEAR] == now[Calendar.YEAR]) {
                                    arrivaltext = String.format(
                                        "%s, %s",
                                        date.shortMonthFormat(bookingController.timeZone),
                                        date.timeFormat(bookingController.timeZone)
                                    )
                                } else {
                                    arrivaltext = date.yearTimeFormat(bookingController.timeZone)
                                }
                                adapter.setDestinationEta(
                                    carSliderPos,
                                    ApplicationInstance.context.getString(R.string.arrive_by_colon, arrivaltext)
                                )

                            } else {
                                adapter.setDestinationLoading(carSliderPos)
                            }
                        } else {
                            // A prebooked pickup shows the scheduled pickup time, worded for
                            // flights or as a meeting time for other pickups.
                            if (bookingController.isPickupFlight()) {
                                val scheduledpickuptime =
                                    bookingController.pickupDate
                                val timetext = scheduledpickuptime.timeFormat(bookingController.timeZone)
                                adapter.setDestinationEta(
                                    carSliderPos,
                                    ApplicationInstance.context.getString(R.string.see_you_around_colon, timetext)
                                )
                            } else {
                                val scheduledpickuptime =
                                    bookingController.pickupDate
                                val timetext = scheduledpickuptime.timeFormat(bookingController.timeZone)
                                adapter.setDestinationEta(
                                    carSliderPos,
                                    ApplicationInstance.context.getString(R.string.meet_at_colon, timetext)
                                )
                            }
                        }
                        // GOOD shows the amount when the quote applies; CALCULATING shows loading
                        // (with the promo flag); either one shows not-applicable otherwise.
                        // INVALID shows the payment error, "try prebook" when an ASAP booking has
                        // no vehicles, or "try another" otherwise. Any other state shows loading.
                        if (bookingController.quoteState === BookingController.QuoteState.GOOD) {
                            if (showQuote) {
                                adapter.setQuoteAmount(
                                    carSliderPos,
                                    bookingController.quoteCurrency,
                                    bookingController.quote,
                                    bookingController.isFixedPrice(),
                                    bookingController.promoDiscount
                                )
                            } else {
                                adapter.setQuoteFailed(
                                    carSliderPos,
                                    getString(R.string.quote_not_applicable)
                                )
                            }
                        } else if (bookingController.quoteState === BookingController.QuoteState.CALCULATING) {
                            if (showQuote) {
                                adapter.setQuoteLoading(
                                    carSliderPos,
                                    bookingController.hasPromoCode()
                                )
                            } else {
                                adapter.setQuoteFailed(
                                    carSliderPos,
                                    getString(R.string.quote_not_applicable)
                                )
                            }
                        } else if (bookingController.quoteState === BookingController.QuoteState.INVALID) {
                            if (!bookingController.paymentMethod.isValid()) {
                                adapter.setQuoteFailed(
                                    carSliderPos,
                                    getString(R.string.booking_screen_invalid_payment)
                                )
                            } else if (bookingController.isNowBooking() && bookingController.vehicleState === VehicleMarkerList.State.NO_VEHICLES) {
                                adapter.setQuoteFailed(
                                    carSliderPos,
                                    getString(R.string.eta_unavailable),
                                    getString(R.string.try_prebook)
                                )
                            } else {
                                adapter.setQuoteFailed(
                                    carSliderPos,
                                    getString(R.string.eta_unavailable),
                                    getString(R.string.try_another)
                                )
                            }
                        } else {
                            adapter.setQuoteLoading(carSliderPos, bookingController.hasPromoCode())
                        }

                        // Only GOOD and INVALID change the confirm button; during CALCULATING or
                        // any other state it keeps its current enabled state.
                        if (binding.placeBookingLayoutConfirm.isEnabled && bookingController.quoteState === BookingController.QuoteState.INVALID) {
                            binding.placeBookingLayoutConfirm.isEnabled = false
                        } else if (!binding.placeBookingLayoutConfirm.isEnabled && bookingController.quoteState === BookingController.QuoteState.GOOD) {
                            binding.placeBookingLayoutConfirm.isEnabled = true
                        }
                    }
                }

                // While a calendar shake is requested and the icon is not animating, a wobble
                // starts after 2 s and restarts every time it ends, now with a 4 s offset, until
                // the request is gone; clearing the request stops it here.
                if (bookingController.startCalendarShake() && binding.datetimeIcon.animation == null) {
                    val wobble = AnimationUtils.loadAnimation(context, R.anim.wobble)
                    wobble.startOffset = 2000
                    wobble.setAnimationListener(object : AnimationListener() {
                        override fun onAnimationEnd(animation: Animation) {
                            if (bookingController.startCalendarShake()) {
                                wobble.startOffset = 4000
                                binding.datetimeIcon.startAnimation(wobble)
                            }
                        }
                    })
                    binding.datetimeIcon.startAnimation(wobble)
                } else if (!bookingController.startCalendarShake()) {
                    binding.datetimeIcon.clearAnimation()
                }
                // The icon is hidden and then shown again on every update, and the text is shown
                // only for the handled types; a card with no card data, or any other type, leaves
                // the text hidden.
                resetPaymentUI()
                binding.paymentIcon.text =
                    getPaymentMethodIcon(bookingController.paymentMethod)
                binding.paymentIcon.visibility = View.VISIBLE
                when (bookingController.paymentMethod.paymentType) {
                    PaymentType.INVALID -> {
                        binding.paymentText.setText(R.string.booking_screen_invalid_payment)
                        binding.paymentText.visibility = View.VISIBLE
                    }

                    PaymentType.CASH -> {
                        binding.paymentText.setText(R.string.booking_screen_cash)
                        binding.paymentText.visibility = View.VISIBLE
                    }

                    PaymentType.CREDIT_CARD -> {
                        if (bookingController.paymentMethod.creditCardData != null) {
                            var number =
                                bookingController.paymentMethod.creditCardData.creditCardLastFour
                            number = getCreditCardLastFour(number)
                            binding.paymentText.text = getString(
                                R.string.booking_card,
                                getCreditCardLastFour(
                                    bookingController.paymentMethod.creditCardData.creditCardLastFour
                                )
                            )
                            binding.paymentText.visibility = View.VISIBLE
                        }
                    }

                    PaymentType.PURSE_ACCOUNT, PaymentType.PERSONAL_ACCOUNT, PaymentType.PAYPAL, PaymentType.TRAVEL_ACCOUNT -> {
                        binding.paymentText.text =
                            bookingController.paymentMethod.description
                        binding.paymentText.visibility = View.VISIBLE
                    }

                    else -> {
                    }
                }

                binding.promoIcon.text = Icon.aci_promo.formattedName
                binding.noteIcon.text = Icon.aci_add_note.formattedName
                // Both address labels are refreshed on each update, and the pickup label and arrow
                // take the highlight colour from settings.
                binding.pickupMarkerAddress.address.text =
                    bookingController.pickup.addressText
                binding.pickupMarkerAddress.address.setTextColor(settingsController.highlightColour)
                binding.pickupMarkerAddress.arrow.setTextColor(settingsController.highlightColour)
                binding.destinationMarkerAddress.address.text =
                    bookingController.destination.addressText
                binding.destinationMarkerAddress.eta.visibility = View.GONE
                // Exactly one pickup badge is shown: plane for a flight, minutes for an ASAP
                // booking with an ETA, a question mark when no ETA can come, a spinner while
                // loading, and a calendar tick for a prebooking. One case differs: an ASAP booking
                // that is not loading and already has ETA text keeps its previous badges.
                if (bookingController.pickup.isFlight()) {
                    binding.pickupMarkerAddress.flight.visibility = View.VISIBLE
                    binding.pickupMarkerAddress.nonAsap.visibility = View.GONE
                    binding.pickupMarkerAddress.eta.visibility = View.GONE
                    binding.pickupMarkerAddress.noEta.visibility = View.GONE
                    binding.pickupMarkerAddress.etaLoading.visibility = View.GONE

                } else if (bookingController.isNowBooking()) {
                    binding.pickupMarkerAddress.flight.visibility = View.GONE
                    binding.pickupMarkerAddress.nonAsap.visibility = View.GONE
                    val eta = bookingController.pickupEta
                    if (eta != null) {
                        // ETAs under one minute display as 1, and only 1 uses the singular unit: 0
                        // shows "1" singular, 7 shows "7" plural.
                        val displayETA = eta.coerceAtLeast(1L)
                        binding.pickupMarkerAddress.eta.visibility = View.VISIBLE
                        binding.pickupMarkerAddress.noEta.visibility = View.GONE
                        binding.pickupMarkerAddress.etaLoading.visibility =
                            View.GONE
                        binding.pickupMarkerAddress.etaValue.text = displayETA.toString()
                        binding.pickupMarkerAddress.etaUnit.text = getString(
                            if (displayETA > 1)
                                R.string.mins_plural
                            else
                                R.string.mins_singular
                        )
                    } else if (bookingController.vehicleState === VehicleMarkerList.State.NO_VEHICLES ||
                        bookingController.vehicleState === VehicleMarkerList.State.GHOST_ETA && bookingController.quoteState === BookingController.QuoteState.INVALID
                    ) {
                        // Reached for NO_VEHICLES, or for GHOST_ETA together with an INVALID
                        // quote, since && binds before ||.
                        binding.pickupMarkerAddress.eta.visibility = View.GONE
                        binding.pickupMarkerAddress.noEta.visibility = View.VISIBLE
                        binding.pickupMarkerAddress.etaLoading.visibility =
                            View.GONE
                    } else {
                        if (showLoading || binding.pickupMarkerAddress.etaValue.length() == 0) {
                            binding.pickupMarkerAddress.eta.visibility = View.GONE
                            binding.pickupMarkerAddress.noEta.visibility = View.GONE
                            binding.pickupMarkerAddress.etaLoading.visibility =
                                View.VISIBLE
                        }
                    }
                } else {
                    binding.pickupMarkerAddress.flight.visibility = View.GONE
                    binding.pickupMarkerAddress.nonAsap.visibility = View.VISIBLE
                    binding.pickupMarkerAddress.eta.visibility = View.GONE
                    binding.pickupMarkerAddress.noEta.visibility = View.GONE
                    binding.pickupMarkerAddress.etaLoading.visibility = View.GONE
                }

                // ASAP bookings show the ASAP label; others show the pickup date formatted in the
                // booking's time zone.
                if (bookingController.isNowBooking()) {
                    binding.datetimeText.text =
                        getString(R.string.booking_screen_button_text_pickup_date_asap)
                } else {
                    binding.datetimeText.text = bookingController.pickupDate.getDateText(bookingController.timeZone)
                }
            } else {
                // No booking any more, so go back to the home screen
                Handler().post { presentationController.popToHomeFragment() }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * On every scroll state change the adapter clears all pages but the current one. The page
     * index is used directly into getVehicleSpecifications(). Only in SETTLING, and only if the
     * page's specification ID differs from the booking's, does the booking switch vehicle, refresh
     * the button text and start a new offer search.
     */
    override fun onPageScrollStateChanged(state: Int) {
        val pos = binding.carSlider.currentItem
        carSliderAdapter!!.clearAllBut(pos, bookingController.hasPromoCode())
        val vehicleSpecification =
            settingsController.getVehicleSpecifications()[pos]
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // here we only care where the user has landed, is it different from what we selected?
            if (bookingController.vehicleSpecification != vehicleSpecification.vehicleSpecificationId) {
                binding.placeBookingTxt.text = placeBookingText
                bookingController.vehicleSpecification = vehicleSpecification.vehicleSpecificationId
                bookingController.searchOffers()
            }
        }
    }

    /**
     * Builds the confirm label from an HTML string resource: "request" wording for ASAP bookings,
     * "schedule" wording otherwise, with the current page's vehicle name plus a space and the
     * on-account text when paying by account.
     */
    private val placeBookingText: Spanned
        get() {
            val as_on_account =
                if (bookingController.paymentMethod.isAccount()) " " + getString(R.string.on_account) else ""
            val vehicleSpecifications = settingsController.getVehicleSpecifications()
            val carSliderPos = binding.carSlider.currentItem
            val vehicleSpecification =
                vehicleSpecifications[carSliderPos]
            return Html.fromHtml(
                getString(
                    if (bookingController.isNowBooking()) R.string.booking_screen_button_text_request else R.string.booking_screen_button_text_schedule,
                    vehicleSpecification.name + as_on_account
                )
            )
        }

    private fun resetPaymentUI() {
        binding.paymentText.visibility = View.GONE
        binding.paymentIcon.visibility = View.GONE
    }

    /**
     * Answers EVENT_GET_SCREEN_POSITION. Each label is moved to its marker's point plus its
     * offset, and a null point hides it. The arch is drawn through four points when both vias
     * exist, three when only via1 exists, and two otherwise; via2 is used only together with via1,
     * and without pickup and destination the arch is left unchanged.
     */
    @Subscribe
    fun handleScreenPosition(event: EVENT_SCREEN_POSITION) {
        if (_binding != null) {
            val pickupScreenLocation = event.pickupScreenLocation
            val via1ScreenLocation = event.via1ScreenLocation
            val via2ScreenLocation = event.via2ScreenLocation
            val destinationScreenLocation = event.destinationScreenLocation
            movePoint(
                pickupScreenLocation,
                binding.pickupMarkerAddress.root,
                pickupAddressPoint
            )
            movePoint(
                destinationScreenLocation,
                binding.destinationMarkerAddress.root,
                destinationAddressPoint
            )
            if (pickupScreenLocation != null && via1ScreenLocation != null && via2ScreenLocation != null && destinationScreenLocation != null) {
                binding.arch.setPoints(
                    pickupScreenLocation,
                    via1ScreenLocation,
                    via2ScreenLocation,
                    destinationScreenLocation
                )
            }
            else
                if (pickupScreenLocation != null && via1ScreenLocation != null && destinationScreenLocation != null) {
                binding.arch.setPoints(pickupScreenLocation, via1ScreenLocation, destinationScreenLocation)
            }
            else if (pickupScreenLocation != null && destinationScreenLocation != null) {
                binding.arch.setPoints(pickupScreenLocation, destinationScreenLocation)
            }
        }
    }

    /**
     * Places the label at the marker point plus its offset, then nudges it back inside the screen
     * width; addressPoint must already be set by setupMarkerPoints. atEdge is true when the offset
     * exceeds 58dp in size, as a LEFT-hung label wider than 86dp produces; a RIGHT-hung label's
     * -28dp never does.
     */
    private fun movePoint(mPoint: Point?, markerAddress: View?, addressPoint: Point?) {
        if (mPoint != null) {
            if (markerAddress != null) {
                markerAddress.visibility = View.VISIBLE
                var x = addressPoint!!.x.toFloat() + mPoint.x
                val y = addressPoint.y.toFloat() + mPoint.y
                val w = markerAddress.width
                val right = x + w
                val mapEdge = binding.root.width
                var atEdge =
                    abs(addressPoint.x.toFloat()) > MARKER_PADDING // Is this right aligned clear of the marker
                // If aligned and clear of the map edge on the left move it a bit
                if (atEdge && x < LEFT_MARKER_EDGE && x > -MARKER_PADDING) {
                    // Example at density 1: a 150px LEFT label at marker x=100 has offset -122, so
                    // x = -22, which lies between -58 and 66 and snaps to 66.
                    x = LEFT_MARKER_EDGE
                }
                // If overlapping the map edge on the left a little
                // Or if clear left but under the left edge of the map
                else if (atEdge && x <= -MARKER_PADDING) {
                    x += MARKER_PADDING + LEFT_MARKER_EDGE
                }
                // If aligned near the edge on the right
                else if (!atEdge
                    && right > mapEdge - MARKER_EDGE && right < mapEdge + MARKER_PADDING
                ) {
                    // Labels that don't pass atEdge are clamped on the right: a right edge between
                    // 8dp inside and 58dp past the root's width is pulled back to 8dp inside, and
                    // anything farther is shifted left by 66dp.
                    x = mapEdge - w - MARKER_EDGE
                }
                // If clear right but over the edge, or under the edge.
                else if (!atEdge && right >= mapEdge + MARKER_PADDING) {
                    x -= MARKER_PADDING + MARKER_EDGE
                }
                if ((markerAddress.translationX != x)) {
                    markerAddress.translationX = x
                }
                if ((markerAddress.translationY != y)) {
                    markerAddress.translationY = y
                }
            }
        } else {
            markerAddress?.visibility = View.INVISIBLE
        }
    }

    @Subscribe
    fun handleMapMoving(event: EVENT_MAP_MOVE) {
        // Only user gestures reveal the recentre button; programmatic camera moves leave it
        // hidden.
        if (event.isGesture) _binding?.myLocation?.show()
    }

    @Subscribe
    fun handleBitmapLoaded(event: EVENT_VEHICLE_BITMAP_LOADED) {
        // The loaded bitmap's index is handed to the adapter, which owns the page images.
        carSliderAdapter!!.bitmapLoaded(event.index)
    }

    /**
     * Frames the map on every stop the booking has, with 96dp padding, and hides the recentre
     * button. LatLngBounds.Builder.build throws if no stop was included. When isSame reports the
     * two corners within 100 of each other, as with a single stop, the bounds are replaced by
     * toBounds(100.0) around their centre.
     */
    private fun centerOnIcons() {
        val builder = LatLngBounds.builder()
        if (bookingController.hasPickup()) {
            builder.include(bookingController.pickupLatLng)
        }
        if (bookingController.hasVia1()) {
            builder.include(bookingController.via1LatLng)
        }
        if (bookingController.hasVia2()) {
            builder.include(bookingController.via2LatLng)
        }
        if (bookingController.hasDestination()) {
            builder.include(bookingController.destinationLatLng)
        }
        var bounds = builder.build()
        if (bounds.northeast.isSame(bounds.southwest, 100f)) {
            bounds = bounds.center.toBounds(100.0)
        }
        binding.myLocation.hide()
        EVENT_MAP_BOUNDS_UPDATED(bounds.northeast, bounds.southwest, getDPToPixels(96).toInt())
    }

    @Subscribe
    fun handlePickupAddressSelected(event: EVENT_ADDRESS_SELECTED?) {
        // Any address selection resumes the confirmation chain, which checks the pickup again
        // before placing the booking.
        confirmPickupAndDestination()
    }

    companion object {
        /**
         * Compared with Location accuracy and distanceTo, which are in metres.
         */
        private const val ARE_YOU_SURE_RADIUS = 100

        val FRAGMENT_TAG: String = BookingFragment::class.java.simpleName

        /**
         * Each call shows a new instance under the class's simple-name tag.
         */
        fun show(presentationController: PresentationController) {
            presentationController.show(BookingFragment(), FRAGMENT_TAG)
        }

        /**
         * Converted to pixels once, when the companion is initialised; LEFT_MARKER_EDGE equals
         * MARKER_PADDING plus MARKER_EDGE (66dp).
         */
        private val MARKER_PADDING = getDPToPixels(58)
        private val MARKER_EDGE = getDPToPixels(8)
        private val LEFT_MARKER_EDGE = getDPToPixels(58 + 8)
    }
}
