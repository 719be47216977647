/*
 * Shows one booking in a bottom sheet over the map and, while the booking is current, follows its
 * vehicle there. A Handler polls BookingListController for the car location every 5 s and for the
 * booking status every 2 min, and it also paces the marker steps; replies come back as events to
 * the @Subscribe methods. A position goes from updateTaxiLocation to a snap-to-road request, then
 * into snappedPointsQueue in handleSnapToRoad, then one point at a time through moveTaxi to
 * updateCarLocation. updateCarLocation's route request sets the ETA that updateView shows.
 * Tracking state survives recreation through onSaveInstanceState, and mHandler is created in
 * onCreate, before onViewCreated posts to it.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.NestedScrollView
import androidx.transition.Slide
import androidx.transition.TransitionSet

import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingDetailsBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_CLEAR_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_DRIVER_BITMAP_LOADED
import com.ralvirex.premiumapp3.events.EVENT_GET_BOOKING_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_DETAILS_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_CAR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_GET_GOOGLE_ROUTE_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_SCREEN_POSITION
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_BOUNDS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_MOVE_TAXI
import com.ralvirex.premiumapp3.events.EVENT_NEW_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.NavigationMode
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_SHOW_ROUTE
import com.ralvirex.premiumapp3.events.EVENT_TAXI_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_TRACKING_MARKERS
import com.ralvirex.premiumapp3.events.EVENT_UI_UPDATE_MAP_PADDING
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetGoogleRoute
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent
import com.ralvirex.premiumapp3.feeddata.PaymentMethod
import com.ralvirex.premiumapp3.services.BookingListController
import com.ralvirex.premiumapp3.services.ImageController
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.services.data.Route
import com.ralvirex.premiumapp3.services.data.TranslatedSettings
import com.ralvirex.premiumapp3.utils.AnimatorListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons.Icon
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.Utility
import com.ralvirex.premiumapp3.utils.VehicleTrackingUtility
import com.ralvirex.premiumapp3.utils.getDateText
import com.ralvirex.premiumapp3.utils.isNullIsland
import com.ralvirex.premiumapp3.utils.isSame
import com.ralvirex.premiumapp3.utils.timeFormat
import com.ralvirex.premiumapp3.utils.toBounds
import com.bugsee.library.Bugsee
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

/**
 * Acts as its own click listener for every tappable view. It is also a global layout listener, so
 * the sheet's peek height and the map padding follow the card sizes after each layout pass.
 */
class BookingDetailsFragment : BaseFragment(), View.OnClickListener,
        ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Last vehicle point drawn on the map. updateCarLocation drops new points closer than
     * MIN_DISTANCE_FOR_VEHICLE_MOVE to it. centerOnIcons and getRoute use it as the taxi position,
     * and it is cleared once the booking stops being current.
     */
    private var taxiLocation: VehicleTrackingUtility.TaxiWrapper? = null
    /**
     * Arrival time in whole minutes, at least 1, taken from the active route reply. While it is
     * null the stage text uses the "soon" wording instead of a number.
     */
    private var taxiArriveEta: Int? = null
    /**
     * Vehicle call sign from the car details reply. While it is null, onViewCreated requests car
     * details. A car location with a different call sign triggers a new request, and updateView
     * shows driver info only once it is set.
     */
    private var mCallSign: String? = null
    /**
     * Created in onCreate and kept across view recreation; every !! use assumes onCreate has
     * already run.
     */
    private var mHandler: Handler? = null
    /**
     * Last unsnapped position sent for snapping. A new raw position within
     * MIN_DISTANCE_FOR_VEHICLE_MOVE of it sends no request.
     */
    private var rawTaxiLatLng: LatLng? = null
    /**
     * Last snapped point accepted by handleSnapToRoad. It is the start of the next two-point snap
     * path and the reference for filtering the next batch.
     */
    private var snappedTaxiLocation: LatLng? = null
    /**
     * Snapped points waiting to be drawn, each carrying its own step duration. moveTaxi removes
     * one per PROCESS_TAXI_MOVE message, and the queue is saved and restored as a list with the
     * instance state.
     */
    private var snappedPointsQueue: Queue<VehicleTrackingUtility.TaxiWrapper>? = LinkedList()
    /**
     * Set again in onViewCreated so that the first visible layout pass replays the sheet callback
     * once for the new view.
     */
    private var first: Boolean = true
    /**
     * Null until EVENT_PAYMENT_METHODS_UPDATED arrives. Until then getPaymentMethod finds nothing
     * and the payment row falls back to cash.
     */
    private var paymentMethods: ArrayList<GetPaymentMethodsContent>? = null

    internal val binding get() = _binding!!
    /**
     * Non-null only between onCreateView and onDestroyView. Event handlers and animator callbacks
     * can run outside that window, so they check _binding before they touch binding.
     */
    internal var _binding: BookingDetailsBinding? = null
    private var mBottomSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null

    /**
     * Wall-clock time in ms of the last accepted snap batch. It starts at 0, which makes the first
     * batch's gap huge, so that gap is capped at MAX_ANIMATION_DURATION.
     */
    private var mLastSnappedCarTime: Long = 0
    /**
     * Active route from the routing reply. Its visible bounds widen the map bounds in
     * centerOnIcons, and its overview is redrawn when the view is recreated.
     */
    private var route: Route? = null
    /**
     * True from a booking route request until its reply arrives, so updateView does not send the
     * request again on every redraw.
     */
    private var gettingRoute: Boolean = false
    private val bottomSheetCallback = BookingSheetCallback(this)

    /**
     * Built with the no-argument Handler constructor in onCreate, so it runs on that thread's
     * Looper. dispatchMessage is overridden, so messages are handled here and not through a
     * callback. Tracking and status messages re-post copies of themselves, so one message sent
     * from the fragment starts an ongoing loop.
     */
    private class BookingDetailsHandler(private val bookingListController: BookingListController) : Handler() {

        override fun dispatchMessage(msg: Message) {
            // Car location poll: request the location, drop any other pending poll, and re-post
            // only while the booking is still current. Polling therefore stops by itself once the
            // booking ends.
            if (msg.what == PROCESS_VEHICLE_TRACKING) {
                val bookingId = msg.data.getInt(TRACKING_BOOKING_ID)
                this.bookingListController.sendGetCarLocation(bookingId)
                this.removeMessages(PROCESS_VEHICLE_TRACKING)
                val booking = this.bookingListController.getBooking(bookingId)
                if (booking != null && booking.isCurrent) {
                    // The message being dispatched is recycled by the Looper after dispatch
                    // returns, so a copy is posted instead of the original.
                    this.sendMessageDelayed(Message.obtain(msg), PROCESS_VEHICLE_TRACKING_REFRESH_INTERVAL.toLong())
                }
            }
            // The status poll repeats every 2 min with no stop condition; only removeMessages, as
            // in onDestroyView, ends it.
            if (msg.what == PROCESS_BOOKING_STATUS) {
                val bookingId = msg.data.getInt(TRACKING_BOOKING_ID)
                this.bookingListController.sendCheckBookingStatus(bookingId)
                this.removeMessages(PROCESS_BOOKING_STATUS)
                this.sendMessageDelayed(Message.obtain(msg), PROCESS_BOOKING_STATUS_REFRESH_INTERVAL.toLong())
            }
            // Builds EVENT_MOVE_TAXI, which moveTaxi subscribes to; moveTaxi then schedules the
            // next step itself.
            if (msg.what == PROCESS_TAXI_MOVE) {
                EVENT_MOVE_TAXI()
            }
        }

        companion object {
            const val TRACKING_BOOKING_ID = "TRACKING_BOOKING_ID"
            const val PROCESS_VEHICLE_TRACKING = 27
            /**
             * 5000 ms, so one car location request every 5 s.
             */
            const val PROCESS_VEHICLE_TRACKING_REFRESH_INTERVAL = 5000
            const val PROCESS_BOOKING_STATUS = 28
            /**
             * 120000 ms, so one status check every 2 min.
             */
            const val PROCESS_BOOKING_STATUS_REFRESH_INTERVAL = 120000
            const val PROCESS_TAXI_MOVE = 29
        }
    }

    /**
     * Restarts the car-location loop. Any pending poll is removed first, then a current booking
     * gets an immediate poll that the handler keeps re-posting. For a null or non-current booking,
     * polling simply stops here.
     */
    private fun processVehicleTracking(booking: BookingContent?) {
        this.mHandler!!.removeMessages(BookingDetailsHandler.PROCESS_VEHICLE_TRACKING)
        if (booking != null && booking.isCurrent) {
            val trackTaxiMessage = Message.obtain(this.mHandler, BookingDetailsHandler.PROCESS_VEHICLE_TRACKING)
            val trackingData = Bundle()
            trackingData.putInt(BookingDetailsHandler.TRACKING_BOOKING_ID, booking.bookingId)
            trackTaxiMessage.data = trackingData
            this.mHandler!!.sendMessage(trackTaxiMessage)
        }
    }

    /**
     * Unlike vehicle tracking, the first status check waits the full 2 min interval. Removing
     * pending status messages first keeps a single status loop running.
     */
    private fun processBookingStatus(bookingId: Int) {
        val bookingStatusMessage = Message.obtain(this.mHandler, BookingDetailsHandler.PROCESS_BOOKING_STATUS)
        val bookingStatusData = Bundle()
        bookingStatusData.putInt(BookingDetailsHandler.TRACKING_BOOKING_ID, bookingId)
        bookingStatusMessage.data = bookingStatusData
        this.mHandler!!.removeMessages(BookingDetailsHandler.PROCESS_BOOKING_STATUS)
        this.mHandler!!.sendMessageDelayed(bookingStatusMessage, BookingDetailsHandler.PROCESS_BOOKING_STATUS_REFRESH_INTERVAL.toLong())
    }

    /**
     * On entering, the screen slides up from the bottom after a 350 ms delay and takes 350 ms. On
     * leaving, it slides down over 350 ms with no delay. Re-enter and return reuse these two sets.
     */
    override fun setupAnimations() {
        val enterTransitionSet = TransitionSet()
        val slideIn = Slide(Gravity.BOTTOM)
        slideIn.startDelay = 350L
        slideIn.duration = 350L
        slideIn.addTarget(R.id.bookingDetailsScreen)
        slideIn.interpolator = DecelerateInterpolator()
        enterTransitionSet.addTransition(slideIn)
        enterTransition = enterTransitionSet
        reenterTransition = enterTransitionSet
        val exitTransitionSet = TransitionSet()
        val slideOut = Slide(Gravity.BOTTOM)
        slideOut.duration = 350L
        slideOut.addTarget(R.id.bookingDetailsScreen)
        slideOut.interpolator = AccelerateInterpolator()
        exitTransitionSet.addTransition(slideOut)
        exitTransition = exitTransitionSet
        returnTransition = exitTransitionSet
    }

    /**
     * Replaces the screen slides with ScaleAndFade transitions on the sheet alone, 350 ms each
     * way. Whichever of this and setupAnimations ran last decides how the next navigation
     * animates.
     */
    internal fun expandedTransitions() {
        val enterTransitionSet = TransitionSet()
        val enterSlide = ScaleAndFade()
        enterSlide.addTarget(R.id.bookingDetailsSheet)
        enterSlide.duration = 350L
        enterSlide.interpolator = DecelerateInterpolator()
        enterTransitionSet.addTransition(enterSlide)
        enterTransition = enterTransitionSet
        reenterTransition = enterTransitionSet

        val exitTransitionSet = TransitionSet()
        val exitSlide = ScaleAndFade()
        exitSlide.addTarget(R.id.bookingDetailsSheet)
        exitSlide.duration = 350L
        exitSlide.interpolator = DecelerateInterpolator()
        exitTransitionSet.addTransition(exitSlide)
        exitTransition = exitTransitionSet
        returnTransition = exitTransitionSet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Payment methods are requested only on a fresh start. When they arrive as
        // EVENT_PAYMENT_METHODS_UPDATED they fill paymentMethods and trigger a redraw.
        if (savedInstanceState == null) {
            ProfileController.producePaymentMethods()
        }
        // The handler lives as long as the fragment, not the view, so the polling helpers can use
        // it each time onViewCreated rebuilds the view.
        this.mHandler = BookingDetailsHandler(this.bookingListController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BookingDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Queued taxi steps and polling are cancelled here; map state is reset and auto-centring
        // turned back on for the next screen.
        this.mHandler!!.removeMessages(BookingDetailsHandler.PROCESS_TAXI_MOVE)
        this.mHandler!!.removeMessages(BookingDetailsHandler.PROCESS_VEHICLE_TRACKING)
        this.mHandler!!.removeMessages(BookingDetailsHandler.PROCESS_BOOKING_STATUS)
        EVENT_CLEAR_TAXI_LOCATION()
        EVENT_SHOW_ROUTE(null)
        LocationController.isCentreOnTaxi = true

        // Removed before the binding is cleared, since onGlobalLayout reads binding.
        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        _binding = null
    }

    /**
     * The default argument lets onViewCreated call this directly. Only the top system inset is
     * applied, as top padding of the screen; nothing happens when there is no view or the insets
     * are unknown.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (this._binding != null) {
            if (this.presentationController.insets != null) {
                binding.bookingDetailsScreen.setPadding(0, this.presentationController.insets.systemWindowInsetTop, 0, 0)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.handleEventInset()

        first = true
        mBottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetLayout)
        // The same callback object is kept in a field, so onGlobalLayout can call it by hand to
        // replay the sheet's initial state.
        mBottomSheetBehavior!!.addBottomSheetCallback(bottomSheetCallback)

        if (savedInstanceState != null) {
            mCallSign = savedInstanceState.getString(CALL_SIGN)
            // The ETA was saved with putSerializable, so it comes back as a nullable Int.
            taxiArriveEta = savedInstanceState.getSerializable(TAXI_ARRIVE_ETA) as Int?
            taxiLocation = savedInstanceState.getParcelable(TAXI_LOCATION)
            // onSaveInstanceState writes this list on every save, so a bundle saved by this
            // fragment holds it, possibly empty.
            val queued: List<VehicleTrackingUtility.TaxiWrapper>? =
                    savedInstanceState.getParcelableArrayList(SNAPPED_POINTS_QUEUE)
            snappedPointsQueue = LinkedList(queued!!)
            route = savedInstanceState.getParcelable(ROUTE)
        }

        // Puts the map into booking tracking mode before any markers, routes or bounds are posted
        // below.
        EVENT_MAP_CONFIG(MapViewFragment.STATE.TRACK_BOOKING)

        // Restored points that were not drawn yet start animating again at once.
        if (snappedPointsQueue?.isEmpty() == false) {
            this.mHandler!!.sendEmptyMessage(BookingDetailsHandler.PROCESS_TAXI_MOVE)
        }

        // Car details supply the call sign and vehicle data; handleGetCarDetails handles the
        // reply.
        if (this.mCallSign == null) {
            this.bookingListController.sendGetCarDetails(this.bookingId)
        }

        val booking = this.booking
        // Both polling loops restart each time the view is created, and onDestroyView removes them
        // again.
        processVehicleTracking(booking)
        processBookingStatus(this.bookingId)

        // The restored marker and route are redrawn only for a current booking. These lines expect
        // the booking to be found whenever such state was restored.
        if (taxiLocation != null && booking!!.isCurrent) {
            EVENT_TAXI_LOCATION(taxiLocation!!)
        }
        if (route != null && booking!!.isCurrent) {
            EVENT_SHOW_ROUTE(route!!.overviewRoute)
        }

        binding.loadingTextLayout.setOnClickListener(this)

        // Each of the four stop boxes gets its selected background tinted in place with the
        // highlight colour using SRC_IN, set back, and its selected view coloured to match.
        val vectorDrawablePickup = binding.pickupBox.selectedBox.background
        vectorDrawablePickup.setColorFilter(settingsController.getHighlightColour(), PorterDuff.Mode.SRC_IN)
        binding.pickupBox.selectedBox.background = vectorDrawablePickup
        binding.pickupBox.selected.setColour(settingsController.getHighlightColour())

        val vectorDrawableVia1 = binding.via1Box.selectedBox.background
        vectorDrawableVia1.setColorFilter(settingsController.getHighlightColour(), PorterDuff.Mode.SRC_IN)
        binding.via1Box.selectedBox.background = vectorDrawableVia1
        binding.via1Box.selected.setColour(settingsController.getHighlightColour())

        val vectorDrawableVia2 = binding.via2Box.selectedBox.background
        vectorDrawableVia2.setColorFilter(settingsController.getHighlightColour(), PorterDuff.Mode.SRC_IN)
        binding.via2Box.selectedBox.background = vectorDrawableVia2
        binding.via2Box.selected.setColour(settingsController.getHighlightColour())

        val vectorDrawableDestination = binding.destinationBox.selectedBox.background
        vectorDrawableDestination.setColorFilter(settingsController.getHighlightColour(), PorterDuff.Mode.SRC_IN)
        binding.destinationBox.selectedBox.background = vectorDrawableDestination
        binding.destinationBox.selected.setColour(settingsController.getHighlightColour())

        // The title and message switchers share the same fade animations, which play when
        // setStageTitle or setStageText changes the text.
        val fadeIn = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_in)
        val fadeOut = AnimationUtils.loadAnimation(requireContext(), android.R.anim.fade_out)
        binding.stageTitleText.inAnimation = fadeIn
        binding.stageTitleText.outAnimation = fadeOut
        binding.stageMessageText.inAnimation = fadeIn
        binding.stageMessageText.outAnimation = fadeOut

        // centerOnIcons dereferences the booking with !!, so the booking must exist here. This
        // call also turns auto-centring on.
        centerOnIcons()

        // Draws the sheet from whatever state is known now; later replies call updateView again as
        // data arrives.
        this.updateView()
        EVENT_SET_ACTION_BAR_TITLE(false, NavigationMode.CLOSE)
        EVENT_SHOW_MAP(true)
        EVENT_SHOW_NAVIGATION_FAB(true)

        // Added last so the first layout pass sees a fully set-up view; onDestroyView removes it.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Runs after every layout pass and resizes the sheet's peek height and the map's bottom
     * padding. Example, if 35 dp is 70 px and 15 dp is 30 px, with a visible 120 px instructions
     * card: height = 70 + 120 = 190. For a finished booking minHeight = 30, so the peek height is
     * 220 and the bottom padding is 220 − 30 = 190. For a current booking, the bottom sheet's
     * minimum height replaces the 30 px.
     */
    override fun onGlobalLayout() {
        if (this._binding != null) {
            if (this.booking != null) {
                if (this.isVisible) {
                    // Only the first visible pass after view creation replays the sheet callback,
                    // with slide 0 or 1 and the matching state, so the UI driven by the callback
                    // matches how the sheet starts. Other sheet states are not replayed.
                    if (first) {
                        first = false

                        if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                            bottomSheetCallback.onSlide(binding.bottomSheetLayout, 0.0f)
                            bottomSheetCallback.onStateChanged(binding.bottomSheetLayout, BottomSheetBehavior.STATE_COLLAPSED)
                        } else if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                            bottomSheetCallback.onSlide(binding.bottomSheetLayout, 1.0f)
                            bottomSheetCallback.onStateChanged(binding.bottomSheetLayout, BottomSheetBehavior.STATE_EXPANDED)
                        }
                    }

                    // The peek height follows whichever card sits at the top of the sheet
                    val height: Int = when {
                        binding.instructionsCard.visibility == View.VISIBLE -> {
                            (Utility.getDPToPixels(35) + binding.instructionsCard.height).toInt()
                        }
                        binding.driverCard2.visibility == View.VISIBLE -> {
                            (Utility.getDPToPixels(35) + binding.driverCard2.height).toInt()
                        }
                        else -> {
                            (Utility.getDPToPixels(35) + binding.stagesCard.height).toInt()
                        }
                    }
                    var minHeight = Utility.getDPToPixels(15).toInt()
                    if (this.booking!!.isCurrent) {
                        minHeight = binding.bottomSheet.minimumHeight
                    }
                    mBottomSheetBehavior!!.peekHeight = height + minHeight
                    val insets = this.presentationController.insets
                    // Top padding is the system inset, or 0 when insets are unknown. Bottom
                    // padding is the peek height minus 15 dp.
                    EVENT_UI_UPDATE_MAP_PADDING(0, insets?.systemWindowInsetTop ?: 0, 0, height + minHeight - Utility.getDPToPixels(15).toInt())
                }
            }
        }
    }

    /**
     * Saves the tracking state that onViewCreated restores. The queue is copied into an ArrayList
     * because the bundle stores parcelable lists, not queues.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CALL_SIGN, mCallSign)
        outState.putSerializable(TAXI_ARRIVE_ETA, taxiArriveEta)
        outState.putParcelable(TAXI_LOCATION, taxiLocation)
        outState.putParcelableArrayList(SNAPPED_POINTS_QUEUE, ArrayList(snappedPointsQueue!!))
        outState.putParcelable(ROUTE, route)
    }

    private val bookingId: Int
        get() {
            // Read from the fragment parameters that show puts in place.
            return parameters.getInt(BOOKING_ID)
        }

    internal val booking: BookingContent?
        get() {
            // Looked up again on every access, so it reflects the controller's latest copy. It is
            // null when the controller has no booking with this id.
            return bookingListController.getBooking(this.bookingId)
        }

    companion object {
        val FRAGMENT_TAG = BookingDetailsFragment::class.java.simpleName

        /**
         * Creates the fragment with the booking id in its parameters and hands it to the
         * presentation controller under FRAGMENT_TAG.
         */
        fun show(presentationController: PresentationController, bookingId: Int) {
            val parameters = Bundle()
            parameters.putInt(BOOKING_ID, bookingId)
            presentationController.show(BookingDetailsFragment(), FRAGMENT_TAG, parameters)
        }

        private const val BOOKING_ID = "BOOKING_ID"
        /**
         * Compared against Location.distanceBetween results, which are in metres, and also passed
         * to isSame as its threshold.
         */
        private const val MIN_DISTANCE_FOR_VEHICLE_MOVE = 25f
        private const val TAXI_ARRIVE_ETA = "TAXI_ARRIVE_ETA"
        private const val CALL_SIGN = "CALL_SIGN"
        private const val TAXI_LOCATION = "TAXI_LOCATION"
        private const val SNAPPED_POINTS_QUEUE = "SNAPPED_POINTS_QUEUE"
        private const val ROUTE = "ROUTE"
        /**
         * Upper bound in ms on the time spread across one batch of snapped points.
         */
        private const val MAX_ANIMATION_DURATION = 10000L
    }

    /**
     * Only user gestures count. Dragging the map stops auto-centring on the taxi and shows the
     * button that restores it; moves made by code leave auto-centring on.
     */
    @Subscribe
    fun handleMapMoving(event: EVENT_MAP_MOVE) {
        if (event.isGesture) {
            LocationController.isCentreOnTaxi = false
            binding.myLocation.show()
        }
    }

    /**
     * Redraws the whole sheet from the booking and the fragment's fields. It does nothing when the
     * booking is missing or the view is gone. It can be called repeatedly, because it resets card
     * and box visibility before the status branch.
     */
    private fun updateView() {
        val booking = this.booking ?: return
        if (this._binding != null) {
            // Index among the stops that exist, sent along with the markers. For drop-off it
            // counts the vias present: with no vias it is 1, with via 1 only it is 2, and with
            // both it is 3.
            val stageIndex = when (booking.bookingStageType) {
                BookingContent.StageType.PICKUP -> 0
                BookingContent.StageType.VIA_1 -> 1
                BookingContent.StageType.VIA_2 -> 2
                BookingContent.StageType.DROP_OFF -> when {
                    booking.hasVia2() -> 3
                    booking.hasVia1() -> 2
                    else -> 1
                }
            }

            EVENT_TRACKING_MARKERS(
                    booking.fromAddressLatLng, booking.via1AddressLatLng,
                    booking.via2AddressLatLng, booking.toAddressLatLng,
                    this.taxiArriveEta, stageIndex)

            // The driver rows need both the call sign and the vehicle details; until then both
            // driver cards show loading placeholders.
            if (this.mCallSign != null && booking.vehicleDetails != null) {
                val driverImage = ImageController.getDriverBitmap(this.bookingId, mCallSign!!)
                if (driverImage != null) {
                    binding.driverImageLoading1.visibility = View.GONE
                    binding.driverImage1.visibility = View.VISIBLE
                    binding.driverImage1.setImageBitmap(driverImage)
                    binding.driverImageLoading2.visibility = View.GONE
                    binding.driverImage2.visibility = View.VISIBLE
                    binding.driverImage2.setImageBitmap(driverImage)
                } else {
                    // With no cached image yet, the download result arrives as
                    // EVENT_DRIVER_BITMAP_LOADED and onBitmapLoaded fills in the images.
                    ImageController.downloadDriverImage(this.bookingId, mCallSign!!)
                }
                binding.driverName1.text = booking.vehicleDetails.driverName
                binding.driverName2.text = booking.vehicleDetails.driverName
                binding.driverName1.visibility = View.VISIBLE
                binding.driverName2.visibility = View.VISIBLE
                binding.driverNameLoading1.visibility = View.GONE
                binding.driverNameLoading2.visibility = View.GONE
                // The rating text and its star are hidden together when no rating exists.
                if (booking.vehicleDetails.rating == null) {
                    binding.driverRating1.visibility = View.GONE
                    binding.driverRating2.visibility = View.GONE
                    binding.driverRatingStar1.visibility = View.GONE
                    binding.driverRatingStar2.visibility = View.GONE
                } else {
                    // One decimal in the default locale: 4.66 gives 4.7, or 4,7 where a comma is
                    // the decimal mark.
                    binding.driverRating1.text = String.format(Locale.getDefault(), "%.1f", booking.vehicleDetails.rating)
                    binding.driverRating2.text = String.format(Locale.getDefault(), "%.1f", booking.vehicleDetails.rating)
                    binding.driverRating1.visibility = View.VISIBLE
                    binding.driverRating2.visibility = View.VISIBLE
                    binding.driverRatingStar1.visibility = View.VISIBLE
                    binding.driverRatingStar2.visibility = View.VISIBLE
                }

                // Separators are added only when something already comes before them. Make A,
                // model B, registration C and colour D give "A B, C | D"; registration and colour
                // alone give "C | D".
                val vehicleDetails = StringBuilder()
                if (!booking.vehicleDetails.vehicleMake.isNullOrEmpty()) {
                    vehicleDetails.append(booking.vehicleDetails.vehicleMake)
                }
                if (!booking.vehicleDetails.vehicleModel.isNullOrEmpty()) {
                    if (vehicleDetails.isNotEmpty()) {
                        vehicleDetails.append(" ")
                    }
                    vehicleDetails.append(booking.vehicleDetails.vehicleModel)
                }
                if (!booking.vehicleDetails.vehicleRegistrationNumber.isNullOrEmpty()) {
                    if (vehicleDetails.isNotEmpty()) {
                        vehicleDetails.append(", ")
                    }
                    vehicleDetails.append(booking.vehicleDetails.vehicleRegistrationNumber)
                }
                if (!booking.vehicleDetails.vehicleColour.isNullOrEmpty()) {
                    if (vehicleDetails.isNotEmpty()) {
                        vehicleDetails.append(" | ")
                    }
                    vehicleDetails.append(booking.vehicleDetails.vehicleColour)
                }
                binding.vehicleDetails1.text = vehicleDetails.toString()
                binding.vehicleDetails2.text = vehicleDetails.toString()
                binding.vehicleDetails1.visibility = View.VISIBLE
                binding.vehicleDetails2.visibility = View.VISIBLE
                binding.vehicleDetailsLoading1.visibility = View.GONE
                binding.vehicleDetailsLoading2.visibility = View.GONE
            } else {
                val visibility = View.GONE
                binding.driverName1.visibility = visibility
                binding.driverName2.visibility = visibility
                val visibility1 = View.VISIBLE
                binding.driverNameLoading1.visibility = visibility1
                binding.driverNameLoading2.visibility = visibility1
                val visibility2 = View.GONE
                binding.driverRating1.visibility = visibility2
                binding.driverRating2.visibility = visibility2
                binding.driverRatingStar1.visibility = visibility2
                binding.driverRatingStar2.visibility = visibility2
                val visibility3 = View.GONE
                binding.vehicleDetails1.visibility = visibility3
                binding.vehicleDetails2.visibility = visibility3
                val visibility4 = View.VISIBLE
                binding.vehicleDetailsLoading1.visibility = visibility4
                binding.vehicleDetailsLoading2.visibility = visibility4
            }

            // INVISIBLE rather than GONE keeps the layout the same whether or not a share link
            // exists.
            val shareBookingVisibility = if (Utility.getShareLink(booking.authorizationReference) == null) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            binding.shareBookingBtn1.visibility = shareBookingVisibility
            binding.shareBookingBtn2.visibility = shareBookingVisibility

            // Baseline for every redraw: instructions hidden, pill1 and driver card 1 shown, and
            // every stop box unselected. The status branch below changes only what differs from
            // this.
            binding.instructionsCard.visibility = View.GONE
            binding.pill1.visibility = View.VISIBLE
            binding.pill3.visibility = View.GONE
            binding.driverCard1.visibility = View.VISIBLE
            binding.driverCard2.visibility = View.GONE
            binding.pickupBox.selected.visibility = View.INVISIBLE
            binding.pickupBox.unselected.visibility = View.VISIBLE
            binding.via1Box.selected.visibility = View.INVISIBLE
            binding.via1Box.unselected.visibility = View.VISIBLE
            binding.via2Box.selected.visibility = View.INVISIBLE
            binding.via2Box.unselected.visibility = View.VISIBLE
            binding.destinationBox.selected.visibility = View.INVISIBLE
            binding.destinationBox.unselected.visibility = View.VISIBLE
            when (booking.bookingStatus) {
                // Driver card 2 replaces card 1, and either the pickup instructions card or pill3
                // is shown. Cancelling is still offered, and the pickup box is selected with a
                // ripple.
                BookingStatus.Dispatched -> {
                    binding.driverCard1.visibility = View.GONE
                    binding.driverCard2.visibility = View.VISIBLE
                    if (!booking.pickupMessage.isNullOrEmpty()) {
                        binding.instructionsCard.visibility = View.VISIBLE
                    } else {
                        binding.pill3.visibility = View.VISIBLE
                    }
                    binding.pill1.visibility = View.GONE
                    setStageTitle(this.getString(R.string.details_dispatched))
                    // Without an ETA the "soon" wording is used; otherwise the minutes fill the
                    // string's placeholder.
                    val message = if (this.taxiArriveEta == null) {
                        this.getString(R.string.ride_with_you_soon)
                    } else {
                        this.getString(R.string.ride_with_you_in, this.taxiArriveEta)
                    }
                    setStageText(message)
                    binding.bottomSheet.visibility = View.VISIBLE
                    binding.cancel1.visibility = View.VISIBLE
                    binding.cancel2.visibility = View.VISIBLE
                    binding.pickupBox.selected.visibility = View.VISIBLE
                    binding.pickupBox.unselected.visibility = View.INVISIBLE
                    binding.via1Box.selected.visibility = View.INVISIBLE
                    binding.via1Box.unselected.visibility = View.VISIBLE
                    binding.via2Box.selected.visibility = View.INVISIBLE
                    binding.via2Box.unselected.visibility = View.VISIBLE
                    binding.destinationBox.selected.visibility = View.INVISIBLE
                    binding.destinationBox.unselected.visibility = View.VISIBLE
                    binding.pickupBox.selected.startRippleAnimation()
                }
                // Same layout as Dispatched except for the title and message, and the cancel
                // buttons are INVISIBLE.
                BookingStatus.VehicleArrived -> {
                    if (!booking.pickupMessage.isNullOrEmpty()) {
                        binding.instructionsCard.visibility = View.VISIBLE
                    } else {
                        binding.pill3.visibility = View.VISIBLE
                    }
                    binding.pill1.visibility = View.GONE
                    binding.driverCard1.visibility = View.GONE
                    binding.driverCard2.visibility = View.VISIBLE
                    setStageTitle(this.getString(R.string.its_time))
                    setStageText(this.getString(R.string.car_has_arrived))
                    binding.bottomSheet.visibility = View.VISIBLE
                    binding.cancel1.visibility = View.INVISIBLE
                    binding.cancel2.visibility = View.INVISIBLE
                    binding.pickupBox.selected.visibility = View.VISIBLE
                    binding.pickupBox.unselected.visibility = View.INVISIBLE
                    binding.via1Box.selected.visibility = View.INVISIBLE
                    binding.via1Box.unselected.visibility = View.VISIBLE
                    binding.via2Box.selected.visibility = View.INVISIBLE
                    binding.via2Box.unselected.visibility = View.VISIBLE
                    binding.destinationBox.selected.visibility = View.INVISIBLE
                    binding.destinationBox.unselected.visibility = View.VISIBLE
                    binding.pickupBox.selected.startRippleAnimation()
                }
                // The title welcomes the passenger and the message names the next stop. Only the
                // box for the current stage is selected and rippling; the other boxes stop their
                // ripple.
                BookingStatus.PassengerOnBoard -> {
                    binding.instructionsCard.visibility = View.GONE
                    binding.pill1.visibility = View.VISIBLE
                    val timeText: String
                    val whenText: String
                    when (booking.bookingStageType) {
                        // The PICKUP stage uses the destination wording, the same as DROP_OFF.
                        BookingContent.StageType.PICKUP -> {
                            timeText = this.getString(R.string.reach_in_dest)
                            whenText = this.getString(R.string.reach_soon_dest)
                        }
                        BookingContent.StageType.VIA_1 -> {
                            timeText = this.getString(R.string.reach_in_1)
                            whenText = this.getString(R.string.reach_soon_1)
                        }
                        BookingContent.StageType.VIA_2 -> {
                            timeText = this.getString(R.string.reach_in_2)
                            whenText = this.getString(R.string.reach_soon_2)
                        }
                        BookingContent.StageType.DROP_OFF -> {
                            timeText = this.getString(R.string.reach_in_dest)
                            whenText = this.getString(R.string.reach_soon_dest)
                        }
                    }
                    setStageTitle(this.getString(R.string.welcome_onboard))
                    var message = whenText
                    if (this.taxiArriveEta != null) {
                        // With an ETA, the stage's "reach in" string is formatted with the minutes
                        // in the default locale.
                        message = String.format(timeText, this.taxiArriveEta)
                    }
                    setStageText(message)
                    binding.bottomSheet.visibility = View.VISIBLE
                    binding.cancel1.visibility = View.INVISIBLE
                    binding.cancel2.visibility = View.INVISIBLE

                    if (booking.bookingStageType == BookingContent.StageType.PICKUP) {
                        binding.pickupBox.selected.visibility = View.VISIBLE
                        binding.pickupBox.unselected.visibility = View.INVISIBLE
                        binding.pickupBox.selected.startRippleAnimation()
                    } else {
                        binding.pickupBox.selected.visibility = View.INVISIBLE
                        binding.pickupBox.unselected.visibility = View.VISIBLE
                        binding.pickupBox.selected.stopRippleAnimation()
                    }
                    if (booking.bookingStageType == BookingContent.StageType.VIA_1) {
                        binding.via1Box.selected.visibility = View.VISIBLE
                        binding.via1Box.unselected.visibility = View.INVISIBLE
                        binding.via1Box.selected.startRippleAnimation()
                    } else {
                        binding.via1Box.selected.visibility = View.INVISIBLE
                        binding.via1Box.unselected.visibility = View.VISIBLE
                        binding.via1Box.selected.stopRippleAnimation()
                    }
                    if (booking.bookingStageType == BookingContent.StageType.VIA_2) {
                        binding.via2Box.selected.visibility = View.VISIBLE
                        binding.via2Box.unselected.visibility = View.INVISIBLE
                        binding.via2Box.selected.startRippleAnimation()
                    } else {
                        binding.via2Box.selected.visibility = View.INVISIBLE
                        binding.via2Box.unselected.visibility = View.VISIBLE
                        binding.via2Box.selected.stopRippleAnimation()
                    }
                    if (booking.bookingStageType == BookingContent.StageType.DROP_OFF) {
                        binding.destinationBox.selected.visibility = View.VISIBLE
                        binding.destinationBox.unselected.visibility = View.INVISIBLE
                        binding.destinationBox.selected.startRippleAnimation()
                    } else {
                        binding.destinationBox.selected.visibility = View.INVISIBLE
                        binding.destinationBox.unselected.visibility = View.VISIBLE
                        binding.destinationBox.selected.stopRippleAnimation()
                    }
                }
                // The booking has no live ride. The driver and instructions cards go, the sheet
                // slides down over 150 ms and is then hidden, and share and cancel become
                // INVISIBLE.
                BookingStatus.Unknown, BookingStatus.Cancelled, BookingStatus.NoFare -> {
                    binding.driverCard1.visibility = View.GONE
                    binding.driverCard2.visibility = View.GONE
                    binding.instructionsCard.visibility = View.GONE
                    binding.pill1.visibility = View.VISIBLE
                    if (binding.bottomSheet.visibility == View.VISIBLE) {
                        // Animates from the current offset to the full sheet height, moving the
                        // sheet out of view before it is set GONE.
                        val loadingAnimator = ValueAnimator.ofFloat(binding.bottomSheet.translationY, binding.bottomSheet.height.toFloat())
                        loadingAnimator.duration = 150
                        loadingAnimator.addUpdateListener { animation ->
                            if (this._binding != null) {
                                binding.bottomSheet.translationY = animation.animatedValue as Float
                            }
                        }
                        loadingAnimator.addListener(object : AnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                if (this@BookingDetailsFragment._binding != null) {
                                    binding.bottomSheet.visibility = View.GONE
                                }
                            }
                        })
                        loadingAnimator.start()
                    } else {
                        binding.bottomSheet.visibility = View.GONE
                    }
                    binding.cancel1.visibility = View.INVISIBLE
                    binding.cancel2.visibility = View.INVISIBLE
                    binding.shareBookingBtn1.visibility = View.INVISIBLE
                    binding.shareBookingBtn2.visibility = View.INVISIBLE
                    binding.pickupBox.selected.visibility = View.INVISIBLE
                    binding.pickupBox.unselected.visibility = View.VISIBLE
                    binding.via1Box.selected.visibility = View.INVISIBLE
                    binding.via1Box.unselected.visibility = View.VISIBLE
                    binding.via2Box.selected.visibility = View.INVISIBLE
                    binding.via2Box.unselected.visibility = View.VISIBLE
                    binding.destinationBox.selected.visibility = View.INVISIBLE
                    binding.destinationBox.unselected.visibility = View.VISIBLE
                    // A stored route is drawn. If none is stored and no request is pending, one
                    // request is sent and onBookingRouteEvent draws the result.
                    val bookingRoute = this.preferencesController.loadBookingRoute(bookingId)
                    if (bookingRoute == null && !gettingRoute) {
                        gettingRoute = true
                        this.bookingListController.sendGetBookingRoute(bookingId)
                    } else {
                        EVENT_SHOW_ROUTE(bookingRoute)
                    }
                }
                // Same handling as the cancelled branch, except that the driver cards keep the
                // visibility set by the baseline and the driver block.
                BookingStatus.Stopped, BookingStatus.Completed -> {
                    binding.instructionsCard.visibility = View.GONE
                    binding.pill1.visibility = View.VISIBLE
                    if (binding.bottomSheet.visibility == View.VISIBLE) {
                        val loadingAnimator = ValueAnimator.ofFloat(binding.bottomSheet.translationY, binding.bottomSheet.height.toFloat())
                        loadingAnimator.duration = 150
                        loadingAnimator.addUpdateListener { animation ->
                            if (this._binding != null) {
                                binding.bottomSheet.translationY = animation.animatedValue as Float
                            }
                        }
                        loadingAnimator.addListener(object : AnimatorListener() {
                            override fun onAnimationEnd(animation: Animator) {
                                if (this@BookingDetailsFragment._binding != null) {
                                    binding.bottomSheet.visibility = View.GONE
                                }
                            }
                        })
                        loadingAnimator.start()
                    } else {
                        binding.bottomSheet.visibility = View.GONE
                    }
                    binding.cancel1.visibility = View.INVISIBLE
                    binding.cancel2.visibility = View.INVISIBLE
                    binding.shareBookingBtn1.visibility = View.INVISIBLE
                    binding.shareBookingBtn2.visibility = View.INVISIBLE
                    binding.pickupBox.selected.visibility = View.INVISIBLE
                    binding.pickupBox.unselected.visibility = View.VISIBLE
                    binding.via1Box.selected.visibility = View.INVISIBLE
                    binding.via1Box.unselected.visibility = View.VISIBLE
                    binding.via2Box.selected.visibility = View.INVISIBLE
                    binding.via2Box.unselected.visibility = View.VISIBLE
                    binding.destinationBox.selected.visibility = View.INVISIBLE
                    binding.destinationBox.unselected.visibility = View.VISIBLE

                    val bookingRoute = this.preferencesController.loadBookingRoute(bookingId)
                    if (bookingRoute == null && !gettingRoute) {
                        gettingRoute = true
                        this.bookingListController.sendGetBookingRoute(bookingId)
                    } else {
                        EVENT_SHOW_ROUTE(bookingRoute)
                    }
                }
                else -> {
                }
            }

            // Status colour is the pickup colour by default and red for Cancelled and NoFare.
            // Completed, Cancelled and NoFare also show a status label, with NoFare labelled as
            // Cancelled. The same colour tints the reference, title, label and the label's frame.
            var statusBackgroundColor: Int
            var drawable: Drawable
            statusBackgroundColor = ContextCompat.getColor(requireContext(), R.color.pickup_colour)
            if (booking.bookingStatus == BookingStatus.Completed) {
                binding.txtJobStatus.setText(BookingStatus.Completed.getStatusAsString())
                binding.txtJobStatus.visibility = View.VISIBLE

            } else if (booking.bookingStatus == BookingStatus.NoFare || booking.bookingStatus == BookingStatus.Cancelled) {
                binding.txtJobStatus.setText(BookingStatus.Cancelled.getStatusAsString())
                binding.txtJobStatus.visibility = View.VISIBLE
                statusBackgroundColor = ContextCompat.getColor(requireContext(), R.color.red)

            } else {
                binding.txtJobStatus.visibility = View.GONE

            }
            // trim with it <= ' ' strips spaces and control characters from both ends before
            // formatting.
            binding.txtJobId.text = getString(R.string.ref_value, booking.bookingReferenceShort.trim { it <= ' ' })
            drawable = ContextCompat.getDrawable(requireContext(), R.drawable.booking_status_frame)!!
            DrawableCompat.setTint(drawable, statusBackgroundColor)
            binding.txtJobId.setTextColor(statusBackgroundColor)
            binding.txtJobTitle.setTextColor(statusBackgroundColor)
            binding.txtJobStatus.setTextColor(statusBackgroundColor)
            binding.txtJobStatus.background = drawable

            // A rating above 0 highlights that star and offers to change it. Otherwise the rating
            // row is hidden and submitting a rating is offered.
            if (booking.vendorRating > 0) {
                startAnimation(booking.vendorRating)
                binding.submitRatingTxt.setText(R.string.change_rating)
                binding.bookingRating.visibility = View.VISIBLE
            } else {
                binding.submitRatingTxt.setText(R.string.submit_rating)
                binding.bookingRating.visibility = View.GONE
            }

            // The submit button needs rating enabled in settings and a booking that allows rating.
            binding.submitRating.visibility = if (this.settingsController.isRatingEnabled && booking.canRate()) View.VISIBLE else View.GONE

            // Reads as (rating enabled and can rate) or already rated, so the divider shows only
            // when there is neither a submit button nor an existing rating.
            binding.divider1.visibility = if (this.settingsController.isRatingEnabled && booking.canRate() || booking.vendorRating != 0) View.GONE else View.VISIBLE

            binding.myLocationIcon.text = Icon.aci_current_location.formattedName
            binding.cancelIcon1.text = Icon.aci_cancel.formattedName
            binding.cancelIcon2.text = Icon.aci_cancel.formattedName
            binding.callDriverIcon1.text = Icon.aci_phone.formattedName
            binding.callDriverIcon2.text = Icon.aci_phone.formattedName
            binding.callDriverIcon2.text = Icon.aci_phone.formattedName
            binding.shareBookingIcon1.text = Icon.aci_share.formattedName
            binding.shareBookingIcon2.text = Icon.aci_share.formattedName
            binding.cancelAction1.setOnClickListener(this)
            binding.cancelAction2.setOnClickListener(this)
            binding.shareBookingBtn1.setOnClickListener(this)
            binding.shareBookingBtn2.setOnClickListener(this)
            binding.callDriverIcon1.setOnClickListener(this)
            binding.callDriverIcon2.setOnClickListener(this)
            binding.myLocationIcon.setOnClickListener(this)
            binding.submitRating.setOnClickListener(this)
            val pickupTime = booking.pickupDate
            val vehicle: TranslatedSettings.VehicleSpecifications = settingsController.getMatchingVehicleSpecification(booking)

            binding.dateCostDetail.icon.text = Icon.aci_calendar.formattedName

            // The booking must have a pickup date; the time row below reuses it.
            binding.dateCostDetail.text.text = pickupTime!!.getDateText()


            binding.timeDetail.icon.text = Icon.aci_time.formattedName

            binding.timeDetail.icon.setTypeface(null, Typeface.BOLD)
            binding.timeDetail.text.text = pickupTime.timeFormat()


            binding.carDetail.icon.text = Icon.aci_vehicle.formattedName

            binding.carDetail.icon.setTypeface(null, Typeface.BOLD)
            binding.carDetail.text.text = vehicle.getName()
            binding.paymentDetail.icon.setTypeface(null, Typeface.BOLD)
            // Account bookings show the account name. Other bookings look up their method in
            // paymentMethods and fall back to cash when it is not found, including before the
            // payment methods arrive.
            if (booking.hasPaymentAccount() && (booking.paymentMethod.paymentType.isAccount)) {
                binding.paymentDetail.icon.text = Icon.aci_work.formattedName

                binding.paymentDetail.text.text = booking.paymentAccount
            } else {
                val paymentMethod = this.getPaymentMethod(booking.paymentMethod)
                if (paymentMethod == null) {
                    binding.paymentDetail.icon.text = Icon.aci_cash.formattedName

                    binding.paymentDetail.text.setText(R.string.booking_screen_cash)
                } else {
                    binding.paymentDetail.icon.text = Utility.getPaymentMethodIcon(paymentMethod)

                    binding.paymentDetail.text.text = this.getDescription(paymentMethod)
                }
            }
            binding.costDetail.icon.text = Icon.aci_tag.formattedName

            binding.costDetail.icon.setTypeface(null, Typeface.BOLD)
            binding.costDetail.text.text = booking.formattedPrice

            // With a discount, the promo row shows the total price struck through, next to
            // formattedPrice in the cost row.
            if (booking.promoDiscount > 0) {
                binding.promoDetail.icon.text = Icon.aci_promo.formattedName

                binding.promoDetail.text.text = booking.formattedTotalPrice

                binding.promoDetail.text.paintFlags = binding.promoDetail.text.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            // Stop boxes are read-only here: edit, move and via controls are hidden, and tapping
            // an address moves the map to that stop through onClick.
            binding.pickupBox.title.setText(R.string.pickup_title)
            binding.pickupBox.txtAddress.setText(booking.fromAddress.addressLines)

            binding.pickupBox.txtAddress.setOnClickListener(this)
            binding.pickupBox.txtAddress.visibility = View.VISIBLE
            binding.pickupBox.editAddress.visibility = View.GONE
            binding.pickupBox.moveIcon.visibility = View.GONE
            binding.pickupBox.moveDiv.visibility = View.GONE
            binding.pickupBox.removeViaIcon.visibility = View.GONE
            binding.pickupBox.addViaIcon.visibility = View.GONE

            binding.via1Box.title.setText(R.string.via_title)
            binding.via1Box.txtAddress.visibility = View.VISIBLE
            binding.via1Box.editAddress.visibility = View.GONE
            binding.via1Box.moveIcon.visibility = View.GONE
            binding.via1Box.moveDiv.visibility = View.GONE
            binding.via1Box.removeViaIcon.visibility = View.GONE
            binding.via1Box.addViaIcon.visibility = View.GONE
            // A via box with no address is hidden altogether; a missing destination shows the "as
            // directed" text instead.
            if (booking.hasVia1()) {
                binding.via1Box.txtAddress.setText(booking.via1Address.addressLines)
                binding.via1Box.txtAddress.setOnClickListener(this)
            } else {
                binding.via1Box.root.visibility = View.GONE
            }

            binding.via2Box.title.setText(R.string.via_title)
            binding.via2Box.txtAddress.visibility = View.VISIBLE
            binding.via2Box.editAddress.visibility = View.GONE
            binding.via2Box.moveIcon.visibility = View.GONE
            binding.via2Box.moveDiv.visibility = View.GONE
            binding.via2Box.removeViaIcon.visibility = View.GONE
            binding.via2Box.addViaIcon.visibility = View.GONE
            if (booking.hasVia2()) {
                binding.via2Box.txtAddress.setText(booking.via2Address.addressLines)
                binding.via2Box.txtAddress.setOnClickListener(this)
            } else {
                binding.via2Box.root.visibility = View.GONE
            }

            binding.destinationBox.title.setText(R.string.dropoff_title)
            binding.destinationBox.txtAddress.visibility = View.VISIBLE
            binding.destinationBox.editAddress.visibility = View.GONE
            binding.destinationBox.moveIcon.visibility = View.GONE
            binding.destinationBox.moveDiv.visibility = View.GONE
            binding.destinationBox.removeViaIcon.visibility = View.GONE
            binding.destinationBox.addViaIcon.visibility = View.GONE
            if (booking.hasDestination()) {
                binding.destinationBox.txtAddress.setText(booking.toAddress.addressLines)
                binding.destinationBox.txtAddress.setOnClickListener(this)
            } else {
                binding.destinationBox.txtAddress.setText(R.string.booking_list_screen_as_directed)
            }

            // Empty strings clear any text left from an earlier redraw.
            if (!booking.pickupMessage.isNullOrEmpty()) {
                binding.instructionsDescription.text = booking.pickupMessage
            } else {
                binding.instructionsDescription.text = ""
            }
            if (!booking.pickupMessageLabel.isNullOrEmpty()) {
                binding.instructionsLabel.text = booking.pickupMessageLabel
            } else {
                binding.instructionsLabel.text = ""
            }

            // Only the destination box has its dotted line and divider hidden here.
            binding.destinationBox.dottedLine.visibility = View.GONE
            binding.destinationBox.div.visibility = View.GONE

            // The vendor name is hidden for vendor 72877
            if ("72877" != booking.vendorId) {
                binding.txtVendor.text = booking.vendorName
                binding.layoutVendor.visibility = View.VISIBLE
            } else {
                binding.layoutVendor.visibility = View.GONE
            }

            // Floating buttons follow the sheet. When collapsed, the close navigation, cancel
            // (Dispatched only), share (current only) and, while auto-centring is off, the
            // recentre button are shown. When dragging, they are hidden. Other states leave them
            // unchanged.
            if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                EVENT_SET_ACTION_BAR_TITLE(false, NavigationMode.CLOSE)
                if (booking.bookingStatus == BookingStatus.Dispatched) {
                    binding.cancel1.show()
                }
                if (booking.isCurrent) {
                    binding.shareBookingBtn1.show()
                }
                if (!LocationController.isCentreOnTaxi) {
                    binding.myLocation.show()
                }
            } else if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_DRAGGING) {
                EVENT_SET_ACTION_BAR_TITLE(false, NavigationMode.NONE)
                binding.cancel1.hide()
                binding.shareBookingBtn1.hide()
                if (!LocationController.isCentreOnTaxi) {
                    binding.myLocation.hide()
                }
            }
        }
    }

    /**
     * The last text is kept in the view's tag and set only when it changes, so the switcher's fade
     * does not replay on every updateView.
     */
    private fun setStageTitle(value: String) {
        if (value != binding.stageTitleText.tag) {
            binding.stageTitleText.tag = value
            binding.stageTitleText.setText(value)
        }
    }

    /**
     * Same change check as setStageTitle, for the message line.
     */
    private fun setStageText(value: String) {
        if (value != binding.stageMessageText.tag) {
            binding.stageMessageText.tag = value
            binding.stageMessageText.setText(value)
        }
    }

    /**
     * An address tap collapses the sheet and stops auto-centring, so the next taxi update does not
     * pull the map back. The button shown here turns auto-centring back on.
     */
    private fun moveMapTo(loc: LatLng) {
        mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
        LocationController.isCentreOnTaxi = false
        binding.myLocation.show()
        EVENT_MOVE_MAP_POSITION(loc)
    }

    /**
     * A card shows its last four digits when card data exists, else a generic card label. PayPal
     * and the account types show their own description, and any other type reads as cash.
     */
    private fun getDescription(paymentMethod: GetPaymentMethodsContent): String {
        return when (paymentMethod.paymentType) {
            PaymentMethod.PaymentType.CREDIT_CARD -> {
                if (paymentMethod.creditCardData != null) {
                    getString(R.string.booking_card, Utility.getCreditCardLastFour(paymentMethod.creditCardData.creditCardLastFour))
                } else {
                    this.getString(R.string.booking_screen_card)
                }
            }
            PaymentMethod.PaymentType.PAYPAL, PaymentMethod.PaymentType.PERSONAL_ACCOUNT, PaymentMethod.PaymentType.PURSE_ACCOUNT, PaymentMethod.PaymentType.TRAVEL_ACCOUNT -> {
                paymentMethod.description
            }
            else -> {
                this.getString(R.string.booking_screen_cash)
            }
        }
    }

    /**
     * Linear search by id; it returns null for a null method, for a list that has not loaded, or
     * when nothing matches.
     */
    private fun getPaymentMethod(paymentMethod: PaymentMethod?): GetPaymentMethodsContent? {
        if (this.paymentMethods != null) {
            for (content in this.paymentMethods!!) {
                if (paymentMethod != null && content.paymentMethodId == paymentMethod.id) {
                    return content
                }
            }
        }
        return null
    }

    /**
     * Stores the new list and redraws so that the payment row can use it.
     */
    @Subscribe
    fun handlePaymentMethodsUpdated(eventPaymentMethodsUpdated: EVENT_PAYMENT_METHODS_UPDATED) {
        this.paymentMethods = eventPaymentMethodsUpdated.paymentMethodsResult
        this.updateView()
    }

    internal fun startAnimation(star: Int) {
        // Posted to a new Handler on the calling thread's Looper, so it runs after the current
        // work finishes. star is 1-based: for 3, the third star goes to full alpha and plays, and
        // the rest are dimmed to at most 0.5. Values outside 1 to 5 only dim the stars.
        val handler = Handler()
        handler.post(Runnable() {
            run() {
                val stars = arrayOf(binding.star1, binding.star2, binding.star3, binding.star4, binding.star5)
                var position = 0
                while (position < stars.size) {
                    val animationView = stars[position]
                    if (position == star - 1) {
                        animationView.alpha = 1f
                        animationView.playAnimation()
                    } else {
                        if (animationView.alpha > .5f) {
                            animationView.alpha = .5f
                        }
                    }
                    position++
                }
            }
        })
    }

    @Subscribe
    fun handleUserEventMessage(eventMessage: EVENT_UI_USER_EVENT_MESSAGE) {
        if (eventMessage.event.bookingId == this.bookingId) {
            val booking = this.booking ?: return
            // Shared with checkBookingStatus. When the controller says the details screen no
            // longer applies, the booking screen is shown; otherwise the status is refreshed here.
            if (!this.bookingListController.showBookingDetails(booking)) {
                this.presentationController.showBookingScreen(booking)
            } else {
                this.updateBookingStatus()
            }
        }
    }

    @Subscribe
    fun checkBookingStatus(eventResponse: EVENT_CHECK_BOOKING_STATUS_RESPONSE) {
        if (eventResponse.bookingId == this.bookingId) {
            val booking = this.booking ?: return
            // Same branching as handleUserEventMessage, driven here by the periodic status check
            // reply.
            if (!this.bookingListController.showBookingDetails(booking)) {
                this.presentationController.showBookingScreen(booking)
            } else {
                this.updateBookingStatus()
            }
        }
    }

    @Subscribe
    fun onBitmapLoaded(bitmapLoaded: EVENT_DRIVER_BITMAP_LOADED) {
        if (bitmapLoaded.bookingId == this.bookingId) {
            val booking = this.booking
            if (this._binding != null && booking != null && booking.hasVehicleDetails()) {
                // Uses the call sign in the booking's vehicle details, not mCallSign, to fetch the
                // cached image; events for other bookings are ignored above.
                val image = ImageController.getDriverBitmap(bookingId, booking.vehicleDetails.vehicleCallSign)
                if (image != null) {
                    binding.driverImageLoading1.visibility = View.GONE
                    binding.driverImage1.visibility = View.VISIBLE
                    binding.driverImage1.setImageBitmap(image)
                    binding.driverImageLoading2.visibility = View.GONE
                    binding.driverImage2.visibility = View.VISIBLE
                    binding.driverImage2.setImageBitmap(image)
                }
            }
        }
    }

    /**
     * Called after a status change is reported, and it requires the booking to exist.
     */
    private fun updateBookingStatus() {
        val booking = this.booking
        when (booking!!.bookingStatus) {
            // On arrival the approach route is dropped and the car details are refreshed. getRoute
            // below sends nothing for this status.
            BookingStatus.VehicleArrived -> {
                route = null
                EVENT_SHOW_ROUTE(null)
                EVENT_GET_SCREEN_POSITION()
                this.bookingListController.sendGetCarDetails(this.bookingId)
            }
            BookingStatus.Dispatched, BookingStatus.PassengerOnBoard -> {
                this.bookingListController.sendGetCarDetails(this.bookingId)
            }
            else -> {
                // Once the booking ends, every piece of tracking state is reset and queued marker
                // steps are removed, so nothing from the old ride is redrawn.
                if (!booking.isCurrent) {
                    this.mHandler!!.removeMessages(BookingDetailsHandler.PROCESS_TAXI_MOVE)
                    route = null
                    EVENT_SHOW_ROUTE(null)
                    taxiLocation = null
                    this.taxiArriveEta = null
                    snappedPointsQueue!!.clear()
                    rawTaxiLatLng = null
                    snappedTaxiLocation = null
                    mLastSnappedCarTime = 0
                    EVENT_CLEAR_TAXI_LOCATION()
                    EVENT_GET_SCREEN_POSITION()
                }
            }
        }

        // Recentres only if the user has not moved the map away since the last centring.
        if (LocationController.isCentreOnTaxi) {
            this.centerOnIcons()
        }
        // Restarts polling only when no poll is pending, which resumes it if it stopped while the
        // booking looked non-current.
        if (!this.mHandler!!.hasMessages(BookingDetailsHandler.PROCESS_VEHICLE_TRACKING)) {
            this.processVehicleTracking(booking)
        }
        this.updateView()
        // Asks for a fresh route from the last drawn taxi point; getRoute sends nothing when there
        // is no such point.
        this.getRoute(this.taxiLocation)
    }

    @Subscribe
    fun handleGetCarDetails(carDetailsResponse: EVENT_GET_CAR_DETAILS_RESPONSE) {
        if (carDetailsResponse.bookingId == this.bookingId) {
            val booking = this.booking ?: return
            // Stores the vehicle details on the booking and keeps the call sign. The reply must
            // carry vehicle details.
            booking.setVehicleDetails(carDetailsResponse.vehicleDetails)
            this.mCallSign = carDetailsResponse.vehicleDetails!!.vehicleCallSign
            // The redraw picks up the driver name, rating and vehicle text now that both the call
            // sign and the details exist.
            this.updateView()
        }
    }

    @Subscribe
    fun handleGetCarLocation(getCarLocation: EVENT_GET_CAR_LOCATION) {
        if (getCarLocation.bookingId == this.bookingId) {
            val booking = this.booking ?: return
            // A different call sign means another vehicle, so its details are fetched again.
            if (this.mCallSign != getCarLocation.vehicleCallSign) {
                this.bookingListController.sendGetCarDetails(this.bookingId)
            }
            // Once the passenger is with the taxi, onNewLocation supplies the position instead, so
            // server car locations are ignored.
            if (!LocationController.isPassengerWithTaxi(booking.bookingStatus))
                updateTaxiLocation(getCarLocation.vehicleLatLng, getCarLocation.vehicleHeading, getCarLocation.vehicleCallSign)
        }
    }

    /**
     * While the passenger rides with the taxi, the device's own location stands in for the taxi's,
     * and null-island fixes are skipped. The booking must exist.
     */
    @Subscribe
    fun onNewLocation(newLocation: EVENT_NEW_LOCATION) {
        val booking = this.booking
        if (!newLocation.latLng.isNullIsland() && LocationController.isPassengerWithTaxi(booking!!.bookingStatus))
            updateTaxiLocation(newLocation.latLng, newLocation.heading, mCallSign)
    }

    /**
     * Clears gettingRoute so a later redraw may ask again, draws the stored route on success, and
     * records the outcome with Bugsee.
     */
    @Subscribe
    fun onBookingRouteEvent(bookingRouteResponse: EVENT_GET_BOOKING_ROUTE_RESPONSE) {
        if (bookingRouteResponse.bookingId == this.bookingId) {
            val data = HashMap<String, Any>()
            data["isSuccessful"] = true
            this.gettingRoute = false
            if (bookingRouteResponse.isSuccess) {
                val route = this.preferencesController.loadBookingRoute(bookingId)
                data["hasRoute"] = route != null
                if (route != null) {
                    EVENT_SHOW_ROUTE(route)
                }
            }
            Bugsee.event("connectionGetBookingRoute", data)
        }
    }

    /**
     * Skips positions within MIN_DISTANCE_FOR_VEHICLE_MOVE of the last raw position. Otherwise it
     * sends a two-point path from the last snapped point, or from the new point itself when none
     * is known, so the snapped result follows the road between them.
     */
    private fun updateTaxiLocation(vehicleLatLng: LatLng, vehicleHeading: Float, vehicleCallSign: String?) {
        if (!vehicleLatLng.isSame(rawTaxiLatLng, MIN_DISTANCE_FOR_VEHICLE_MOVE)) {
            rawTaxiLatLng = vehicleLatLng
            val pathList = ArrayList<LatLng>()
            pathList.add(if (!this.snappedTaxiLocation.isNullIsland()) this.snappedTaxiLocation!! else vehicleLatLng)
            pathList.add(vehicleLatLng)
            bookingListController.sendGetPointSnapToRoad(pathList, vehicleHeading, vehicleCallSign)
        }
    }

    @Subscribe
    fun handleSnapToRoad(snapToRoadResponse: EVENT_GET_POINT_SNAP_TO_ROAD_RESPONSE) {
        val snappedPoints: LinkedList<LatLng> = snapToRoadResponse.snappedPoints
        if (snappedPoints.size > 0) {
            // Keep only the points far enough apart to count as a move
            val validPoints = LinkedList<LatLng>()
            // Each kept point becomes the reference for the next, starting from the last snapped
            // location. Example with reference P: A, 10 m from P, is dropped; B, 40 m from P, is
            // kept; C, 30 m from B, is kept.
            var previousSnappedTaxi: LatLng? = this.snappedTaxiLocation
            val distanceBetween = FloatArray(1)
            for (snappedPt in snappedPoints) {
                if (previousSnappedTaxi != null) {
                    Location.distanceBetween(snappedPt.latitude, snappedPt.longitude, previousSnappedTaxi.latitude, previousSnappedTaxi.longitude, distanceBetween)
                }
                // With no reference point yet, the distance test is skipped.
                if (!snappedPt.isSame(previousSnappedTaxi) && (previousSnappedTaxi == null || distanceBetween[0] > MIN_DISTANCE_FOR_VEHICLE_MOVE)) {
                    validPoints.add(snappedPt)
                    previousSnappedTaxi = snappedPt
                }
            }
            if (validPoints.isEmpty()) {
                return
            }
            this.snappedTaxiLocation = validPoints.last
            // Spread the time since the last update over the queued points
            val now = Calendar.getInstance().timeInMillis
            // Example: 6000 ms since the last batch with 3 valid points gives 2000 ms per step.
            // After a 30 s gap, or on the first batch, the 10000 ms cap gives 3333 ms each.
            var delta = now - mLastSnappedCarTime
            if (delta > MAX_ANIMATION_DURATION) {
                delta = MAX_ANIMATION_DURATION
            }
            mLastSnappedCarTime = now
            val duration = delta / validPoints.size
            // A new move chain starts only if the queue was empty or no step is pending; otherwise
            // the chain already running reaches the new points.
            val wasEmpty = snappedPointsQueue!!.isEmpty()
            for (snappedPt in validPoints) {
                this.snappedPointsQueue!!.add(VehicleTrackingUtility.TaxiWrapper(snappedPt, snapToRoadResponse.heading, duration, snapToRoadResponse.vehicleCallSign))
            }
            if (wasEmpty || !this.mHandler!!.hasMessages(BookingDetailsHandler.PROCESS_TAXI_MOVE)) {
                this.mHandler!!.sendEmptyMessage(BookingDetailsHandler.PROCESS_TAXI_MOVE)
            }
        }
    }

    /**
     * Draws one queued point. A point within MIN_DISTANCE_FOR_VEHICLE_MOVE of the drawn location
     * is skipped, so the marker only jumps by more than 25 m. An accepted point is posted,
     * recentres the map when auto-centring is on, and requests a fresh route.
     */
    private fun updateCarLocation(newLocation: VehicleTrackingUtility.TaxiWrapper?) {
        if (newLocation?.point.isNullIsland()) {
            return
        }
        val result = FloatArray(1)
        if (this.taxiLocation != null) {
            Location.distanceBetween(newLocation!!.point.latitude, newLocation.point.longitude, this.taxiLocation!!.point.latitude, this.taxiLocation!!.point.longitude, result)
        }
        if (this.taxiLocation != null && !(result[0] > MIN_DISTANCE_FOR_VEHICLE_MOVE)) {
            return
        }
        this.taxiLocation = newLocation
        EVENT_TAXI_LOCATION(newLocation!!)
        if (LocationController.isCentreOnTaxi) {
            centerOnIcons()
        }
        getRoute(this.taxiLocation)
    }

    /**
     * Fits the map to the relevant points and turns auto-centring back on. A current booking with
     * a known taxi frames the taxi and its next stop; otherwise the map frames all the stops.
     * Requires the booking to exist.
     */
    private fun centerOnIcons() {
        val booking = this.booking!!
        LocationController.isCentreOnTaxi = true
        binding.myLocation.hide()

        val boundsBuilder = LatLngBounds.builder()

        if (booking.isCurrent && !taxiLocation?.point.isNullIsland()) {
            boundsBuilder.include(taxiLocation!!.point)
            if (booking.bookingStageType === BookingContent.StageType.PICKUP) {

                boundsBuilder.include(booking.fromAddressLatLng)
            } else if (booking.bookingStageType === BookingContent.StageType.VIA_1 && booking.hasVia1()) {

                boundsBuilder.include(booking.via1AddressLatLng)
            } else if (booking.bookingStageType === BookingContent.StageType.VIA_2 && booking.hasVia2()) {

                boundsBuilder.include(booking.via2AddressLatLng)
            } else if (booking.bookingStageType === BookingContent.StageType.DROP_OFF && booking.hasDestination()) {

                boundsBuilder.include(booking.toAddressLatLng)
            }
        } else {

            boundsBuilder.include(booking.fromAddressLatLng)

            if (booking.hasVia1()) {

                boundsBuilder.include(booking.via1AddressLatLng)
            }
            if (booking.hasVia2()) {

                boundsBuilder.include(booking.via2AddressLatLng)
            }
            if (booking.hasDestination()) {

                boundsBuilder.include(booking.toAddressLatLng)
            }
        }
        // The route's visible corners are added in both cases, so the whole drawn route fits.
        if (this.route != null) {
            boundsBuilder.include(this.route!!.visibleBoundsNorthEast)
            boundsBuilder.include(this.route!!.visibleBoundsSouthWest)
        }

        var mapBounds = boundsBuilder.build()

        // Widen bounds that collapse to a single spot
        if (mapBounds.northeast.isSame(mapBounds.southwest, 100f)) {
            // Example: a finished booking with only a pickup gives a zero-size box, which is
            // rebuilt around its centre with toBounds(100.0).
            val centre = mapBounds.center
            mapBounds = centre.toBounds(100.0)
        }

        val neBounds = mapBounds.northeast
        val swBounds = mapBounds.southwest
        // The bounds go out with 116 dp of padding.
        val padding = Utility.getDPToPixels(116).toInt()
        EVENT_MAP_BOUNDS_UPDATED(neBounds, swBounds, padding)
    }

    /**
     * Requests a route from the taxi to the stop for the current stage, with DROP_OFF handled by
     * the last branch. Nothing is sent without a taxi point, for a booking that is no longer
     * current, or once the vehicle has arrived.
     */
    private fun getRoute(taxiLocation: VehicleTrackingUtility.TaxiWrapper?) {
        val booking = this.booking
        if (!taxiLocation?.point.isNullIsland() && booking!!.isCurrent && booking.bookingStatus != BookingStatus.VehicleArrived) {

            if (booking.bookingStageType === BookingContent.StageType.PICKUP) {

                this.bookingListController.sendGetGoogleActiveBooking(taxiLocation!!.point, booking.fromAddressLatLng)

            } else if (booking.bookingStageType === BookingContent.StageType.VIA_1) {
                this.bookingListController.sendGetGoogleActiveBooking(taxiLocation!!.point, booking.via1AddressLatLng)

            } else if (booking.bookingStageType === BookingContent.StageType.VIA_2) {
                this.bookingListController.sendGetGoogleActiveBooking(taxiLocation!!.point, booking.via2AddressLatLng)

            } else {
                this.bookingListController.sendGetGoogleActiveBooking(taxiLocation!!.point, booking.toAddressLatLng)
            }
        }
    }

    @Subscribe
    fun handleGoogleRouteResponse(googleRouteResponse: EVENT_GET_GOOGLE_ROUTE_RESPONSE) {
        // Accepts only active-booking routes whose destination matches the current stage's stop,
        // so a reply requested before a stage change is ignored.
        if (googleRouteResponse.routeType == GetGoogleRoute.RouteType.ACTIVE_BOOKING) {
            val booking: BookingContent? = this.booking
            if (booking!!.bookingStageType == BookingContent.StageType.PICKUP
                    && googleRouteResponse.destination.isSame(booking.fromAddressLatLng)
                    || booking.bookingStageType == BookingContent.StageType.VIA_1
                    && googleRouteResponse.destination.isSame(booking.via1AddressLatLng)
                    || booking.bookingStageType == BookingContent.StageType.VIA_2
                    && googleRouteResponse.destination.isSame(booking.via2AddressLatLng)
                    || booking.bookingStageType == BookingContent.StageType.DROP_OFF
                    && googleRouteResponse.destination.isSame(booking.toAddressLatLng)) {
                // Seconds are truncated to minutes, with 1 as the minimum: 150 s gives 2, 89 s
                // gives 1, and 30 s gives 0, which is raised to 1.
                this.taxiArriveEta = TimeUnit.SECONDS.toMinutes(googleRouteResponse.duration).coerceAtLeast(1).toInt()

                this.route = googleRouteResponse.route
                EVENT_SHOW_ROUTE(this.route!!.overviewRoute)
                this.updateView()
                if (LocationController.isCentreOnTaxi) {
                    this.centerOnIcons()
                }
                EVENT_GET_SCREEN_POSITION()
            }
        }
    }

    @Subscribe
    fun handleBookingCancellation(bookingCancellationResponse: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        // Any cancellation response leaves the screen the same way the back key does; the booking
        // id is not checked.
        this.onBackKeyPressed()
    }

    /**
     * A back press while the sheet is not collapsed only collapses it. Otherwise the target
     * depends on which fragments exist by tag. With confirmation and list it pops back by the
     * confirmation's tag; with place booking it returns home; with confirmation alone it pops by
     * that tag; otherwise it pops one entry.
     */
    override fun onBackKeyPressed() {
        if (mBottomSheetBehavior!!.state != BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            EVENT_SHOW_MAP(true)
            return
        }
        val bookingConfirmation = this.presentationController.findFragmentByTag(BookingConfirmationFragment.FRAGMENT_TAG)
        val showBookingConfirmation = bookingConfirmation != null
        val showBookingList = this.presentationController.findFragmentByTag(BookingListFragment.FRAGMENT_TAG) != null
        val placeBooking = this.presentationController.findFragmentByTag(PlaceBookingFragment.FRAGMENT_TAG)
        val showPlaceBooking = placeBooking != null
        if (showBookingConfirmation && showBookingList) {
            this.presentationController.popBackStack(BookingConfirmationFragment.FRAGMENT_TAG, 1)
            return
        } else if (showPlaceBooking) {
            this.presentationController.popToHomeFragment()
            return
        } else if (showBookingConfirmation) {
            this.presentationController.popBackStack(BookingConfirmationFragment.FRAGMENT_TAG, 1)
            return
        }
        this.presentationController.popBackStack()
    }

    override fun onClick(v: View?) {
        // Matches the tapped view by identity; taps after the view is gone are ignored.
        if (this._binding != null) {
            val booking = this.booking
            if (v === binding.shareBookingBtn1 || v === binding.shareBookingBtn2) {
                // Any exception while building or starting the share chooser is caught and
                // dropped, so the tap then has no effect.
                try {
                    val shareLink: String? = Utility.getShareLink(booking!!.authorizationReference)
                    val intent = Intent()
                    intent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.tracking_screen_share_subject))
                    intent.action = Intent.ACTION_SEND
                    intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.tracking_screen_share_text) + " " + shareLink)
                    intent.type = "text/html"
                    startActivity(Intent.createChooser(intent, null))
                } catch (ignored: Exception) {
                }
            } else if (v === binding.cancelAction1 || v === binding.cancelAction2) {
                if (booking != null) {
                    this.presentationController.showCancelBookingDialog(booking)
                }
            } else if (v === binding.callDriverIcon1 || v === binding.callDriverIcon2) {
                this.presentationController.callBooking(booking)
            } else if (v === binding.myLocationIcon) {
                centerOnIcons()
            } else if (v === binding.submitRating) {
                RateBookingFragment.show(presentationController, bookingId)

            } else if (v === binding.pickupBox.txtAddress) {
                // Each address tap moves the map to that stop; via and destination listeners are
                // set only when those stops exist.
                val loc = booking!!.fromAddressLatLng
                moveMapTo(loc)
            } else if (v === binding.via1Box.txtAddress) {
                val loc = booking!!.via1AddressLatLng
                moveMapTo(loc)
            } else if (v === binding.via2Box.txtAddress) {
                val loc = booking!!.via2AddressLatLng
                moveMapTo(loc)
            } else if (v === binding.destinationBox.txtAddress) {
                val loc = booking!!.toAddressLatLng
                moveMapTo(loc)
            } else if (v === binding.loadingTextLayout) {
                // Tapping the header toggles the sheet. Before expanding, the floating buttons are
                // hidden the same way as when dragging.
                if (mBottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    EVENT_SET_ACTION_BAR_TITLE(false, NavigationMode.NONE)
                    binding.cancel1.hide()
                    binding.shareBookingBtn1.hide()
                    if (!LocationController.isCentreOnTaxi) {
                        binding.myLocation.hide()
                    }
                    mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    mBottomSheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    @Subscribe
    fun moveTaxi(moveTaxi: EVENT_MOVE_TAXI) {
        // Draws one queued point and schedules the next one after that point's duration. For a
        // booking that is no longer current, the queue is left untouched.
        val booking = this.booking
        if (booking!!.isCurrent) {
            // Step the taxi marker to the next queued point, then wait that point's duration
            val wrapper = this.snappedPointsQueue!!.poll()
            updateCarLocation(wrapper)
            if (!this.snappedPointsQueue!!.isEmpty()) {
                // The queue still has points after poll, so it was not empty before and wrapper is
                // not null.
                this.mHandler!!.sendEmptyMessageDelayed(BookingDetailsHandler.PROCESS_TAXI_MOVE, wrapper!!.duration)
            }
        }
    }
}
