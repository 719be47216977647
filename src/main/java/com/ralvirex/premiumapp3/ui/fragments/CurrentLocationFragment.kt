/*
 * Drives the app's home screen, where a map sits behind a bottom sheet holding pickup and
 * destination address fields, two suggestion cards and a card for the latest active booking.
 * Controllers reach the fragment through EventBus subscriber methods, which call the update
 * methods that redraw parts of the layout. Typing in either address field goes through the shared
 * text watcher to onQueryTextChange and then to addressController, and the results come back as
 * events that feed addressAdapter. Dragging or setting the sheet state calls bottomSheetCallback,
 * which changes map visibility, screen transitions, GPS pickup and the alpha and position of
 * views. stageType records which field is active, and startingAnimation holds back the intro
 * sequence until the first EVENT_SHOW_FOOTER. onViewCreated must create the adapter, the sheet
 * behaviour and the watcher before onResume or any handler uses them.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.AddressSearchListItemBinding
import com.ralvirex.premiumapp3.databinding.CurrentLocationBinding
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET
import com.ralvirex.premiumapp3.events.EVENT_AUTOCOMPLETE_AVAILABLE
import com.ralvirex.premiumapp3.events.EVENT_GET_ADDRESS_BY_QUERY_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_MAP_CONFIG
import com.ralvirex.premiumapp3.events.EVENT_MAP_MOVE
import com.ralvirex.premiumapp3.events.EVENT_MOVE_MAP_POSITION
import com.ralvirex.premiumapp3.events.EVENT_PERMISSION_ACTION_REQUEST
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES
import com.ralvirex.premiumapp3.events.EVENT_RECENT_ADDRESSES_FOR_LOCATION
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE.NavigationMode
import com.ralvirex.premiumapp3.events.EVENT_SHOW_FOOTER
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.feeddata.AppAddress
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.feeddata.BookingContent.StageType
import com.ralvirex.premiumapp3.feeddata.FavouriteAddress.Category
import com.ralvirex.premiumapp3.services.LocationController
import com.ralvirex.premiumapp3.services.PermissionsController
import com.ralvirex.premiumapp3.services.PermissionsController.Modules
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.ui.adapters.AddressSearchAdapter
import com.ralvirex.premiumapp3.ui.controls.HighlightView
import com.ralvirex.premiumapp3.utils.AnimationListener
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.ralvirex.premiumapp3.utils.TextWatcher
import com.ralvirex.premiumapp3.utils.Utility
import com.ralvirex.premiumapp3.utils.getDateText
import com.ralvirex.premiumapp3.utils.timeFormat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is its own listener for global layout, clicks and layout changes. onViewCreated and
 * onResume register it on specific views, and onClick tells the sources apart by reference
 * identity.
 */
class CurrentLocationFragment : BaseFragment(), ViewTreeObserver.OnGlobalLayoutListener,
    View.OnClickListener, View.OnLayoutChangeListener {

    /**
     * Set in onCreateView and cleared at the end of onDestroyView. Bus handlers and posted
     * runnables can run while no view exists, so they test this field before touching views.
     */
    internal var _binding: CurrentLocationBinding? = null
    /**
     * The !! throws when no view exists, so use this only between onCreateView and onDestroyView,
     * or behind a _binding null check.
     */
    internal val binding get() = _binding!!
    /**
     * Assigned in onViewCreated. onResume, onBackKeyPressed, handleAddressSet and onGlobalLayout
     * read it, and reading it before that assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
    /**
     * Created in onViewCreated. highlightAddress, clearBottomSheet and onQueryTextChange
     * dereference it with !!, so they must not run before that point.
     */
    private var addressAdapter: AddressSearchAdapter? = null
    /**
     * One instance serves both address fields. It is null until late in onViewCreated and again
     * after onDestroyView, and setText falls back to a plain text set while it is null.
     */
    private var textWatcher: TextWatcher? = null
    /**
     * The field whose search and suggestions are active. Only highlightAddress and state restore
     * change it, and it is saved across recreation. It is also the stage passed to address
     * queries, to the location picker and to the favourites screen.
     */
    private var stageType = StageType.DROP_OFF
    /**
     * A no-argument Handler attaches to the Looper of the thread that builds the fragment.
     * changeFooterHeight uses it to merge repeated footer relayout requests into one.
     */
    private val footerHeight = Handler()
    /**
     * Runs one message-loop turn after changeFooterHeight posts it, by which time the view may be
     * gone, so it checks _binding first.
     */
    private val footerHeightRunnable = Runnable {
        if (_binding != null) {
            binding.footer.requestLayout()
        }
    }
    /**
     * Holds either an AppAddress, the value read from homeFavourites or workFavourites, or the
     * GO_TO_FAVOURITES marker. setSuggestedAddresses renders AppAddress entries and shows the
     * favourites link for anything else, including null.
     */
    private var suggestionAddress1: Any? = null
    /**
     * Both suggestion fields keep their last values when no branch of updateRecentUI assigns them.
     */
    private var suggestionAddress2: Any? = null
    /**
     * Starts from the ANIMATE parameter and is restored from saved state when present. While it is
     * true, onViewCreated skips updateHighlightUI, and handleShowFooter runs the intro once and
     * then clears it.
     */
    internal var startingAnimation = false
    /**
     * Filled only in handleShowFooter from the latest completed booking. updateHighlightUI reads
     * it to decide whether to offer the rating dialog.
     */
    private var completedBooking: BookingContent? = null
    /**
     * The delivery hint overlay. It is built in onViewCreated and aimed at the deliveryLink view.
     */
    private var highlightView: HighlightView? = null

    /**
     * Sets up the transitions for the collapsed screen. On entry the booking card slides in from
     * the top and the footer from the bottom. On exit both slide away. One set is reused for enter
     * and reenter, and another for exit and return. The bottom sheet's collapsed state calls this
     * again, so these transitions replace the ones expandedTransitions installed.
     */
    override fun setupAnimations() {
        val fineEnterTransitionSet = TransitionSet()

        val topSlideInTransition = Slide(Gravity.TOP)
        // The enter slides wait 350 ms and then run for 350 ms, so they end 700 ms after the
        // transition starts. The exit slides below have no delay.
        topSlideInTransition.startDelay = 350L
        topSlideInTransition.duration = 350L
        topSlideInTransition.addTarget(R.id.latestBookingContainer)
        topSlideInTransition.interpolator = DecelerateInterpolator()
        fineEnterTransitionSet.addTransition(topSlideInTransition)

        val bottomSlideOutTransition = Slide(Gravity.BOTTOM)
        bottomSlideOutTransition.startDelay = 350L
        bottomSlideOutTransition.duration = 350L
        bottomSlideOutTransition.addTarget(R.id.footer)
        bottomSlideOutTransition.interpolator = DecelerateInterpolator()
        fineEnterTransitionSet.addTransition(bottomSlideOutTransition)

        enterTransition = fineEnterTransitionSet
        reenterTransition = fineEnterTransitionSet


        val fineExitTransitionSet = TransitionSet()

        val topSlideOutTransition = Slide(Gravity.TOP)
        topSlideOutTransition.duration = 350L
        topSlideOutTransition.addTarget(R.id.latestBookingContainer)
        topSlideOutTransition.interpolator = AccelerateInterpolator()

        fineExitTransitionSet.addTransition(topSlideOutTransition)

        val bottomSlideInTransition = Slide(Gravity.BOTTOM)
        bottomSlideInTransition.duration = 350L
        bottomSlideInTransition.addTarget(R.id.footer)
        bottomSlideInTransition.interpolator = AccelerateInterpolator()

        fineExitTransitionSet.addTransition(bottomSlideInTransition)
        exitTransition = fineExitTransitionSet
        returnTransition = fineExitTransitionSet

    }

    /**
     * Replaces the fragment's enter, reenter, exit and return transitions with ones that target
     * the expanded sheet: the address card, the location pin row and the results list. Whichever
     * of this method and setupAnimations ran last decides how the next navigation animates.
     */
    private fun expandedTransitions(){
        val fineEnterTransitionSet = TransitionSet()

        val topSlideInTransition = Slide(Gravity.TOP)
        topSlideInTransition.addTarget(R.id.addressCard)
        topSlideInTransition.duration = 350L
        topSlideInTransition.interpolator = DecelerateInterpolator()
        fineEnterTransitionSet.addTransition(topSlideInTransition)

        val bottomSlideOutTransition = Slide(Gravity.BOTTOM)
        bottomSlideOutTransition.addTarget(R.id.locationPinLayout)
        bottomSlideOutTransition.duration = 350L
        bottomSlideOutTransition.interpolator = DecelerateInterpolator()
        fineEnterTransitionSet.addTransition(bottomSlideOutTransition)

        // The results list scales and fades with the project's ScaleAndFade transition instead of
        // sliding.
        val scaleAndFade = ScaleAndFade()
        scaleAndFade.addTarget(R.id.destinationRecyclerView)
        scaleAndFade.duration = 350L
        scaleAndFade.interpolator = DecelerateInterpolator()
        fineEnterTransitionSet.addTransition(scaleAndFade)

        enterTransition = fineEnterTransitionSet
        reenterTransition = fineEnterTransitionSet






        val fineExitTransitionSet = TransitionSet()

        val topSlideOutTransition = Slide(Gravity.TOP)
        topSlideOutTransition.addTarget(R.id.addressCard)
        topSlideOutTransition.duration = 350L
        topSlideOutTransition.interpolator = AccelerateInterpolator()
        fineExitTransitionSet.addTransition(topSlideOutTransition)

        val bottomSlideOutTransitionOut = Slide(Gravity.BOTTOM)
        bottomSlideOutTransitionOut.addTarget(R.id.locationPinLayout)
        bottomSlideOutTransitionOut.duration = 350L
        bottomSlideOutTransitionOut.interpolator = AccelerateInterpolator()
        fineExitTransitionSet.addTransition(bottomSlideOutTransitionOut)

        val changeScaleAndFade = ScaleAndFade()
        changeScaleAndFade.addTarget(R.id.destinationRecyclerView)
        changeScaleAndFade.duration = 350L
        changeScaleAndFade.interpolator = DecelerateInterpolator()
        fineExitTransitionSet.addTransition(changeScaleAndFade)

        exitTransition = fineExitTransitionSet
        returnTransition = fineExitTransitionSet
    }

    /**
     * parameters comes from the fragment's arguments. The ANIMATE flag set by show() decides
     * whether the intro runs, and onViewCreated may overwrite it from saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setBusRegisterBackgroundEvents(true)
        startingAnimation = parameters.getBoolean(ANIMATE)
        super.onCreate(savedInstanceState)
    }

    /**
     * Asks for a fresh booking list and redraws the booking card from the data already held. The
     * card is drawn again when EVENT_UI_BOOKING_LIST_UPDATED arrives.
     */
    override fun onStart() {
        super.onStart()
        bookingListController.sendGetAppBookingList(false)
        updateBookingNotificationUI()
    }

    /**
     * Both values are written under the keys that onViewCreated reads back, so a recreated view
     * keeps the active field and does not replay an intro that has already run.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(STAGE_TYPE, stageType)
        outState.putBoolean(STARTING, startingAnimation)
    }

    @Subscribe
    fun handleBookingListUpdated(event_ui_booking_list_updated: EVENT_UI_BOOKING_LIST_UPDATED?) {
        // updateBookingNotificationUI checks _binding itself, so this handler needs no guard.
        updateBookingNotificationUI()
    }

    /**
     * updateLocationBarUI, updateMyLocationUI and updateRecentUI use binding without a null check,
     * so call this only while the view exists. All of its callers do.
     */
    private fun updateUI() {
        updateBookingNotificationUI()
        updateLocationBarUI()
        updateMyLocationUI()
        updateRecentUI()
        updateAddressUI()
    }

    /**
     * Shows the delivery hint when it exists, is not showing, a booking-point URL is configured
     * and the hint has not been dismissed. Otherwise it may offer the rating dialog. A null
     * highlightView makes the first test false, so only the rating branch can run.
     */
    private fun updateHighlightUI() {
        if (highlightView?.isShowing == false && settingsController.hasBookingPointURL()
            && !preferencesController.isDeliveryHintDismissed
        ) {
            highlightView?.show()
        } else {
            // The rating dialog needs all of these: a completed booking, rating enabled, canRate,
            // no vendor rating yet, vehicle details, no earlier prompt stored for that bookingId,
            // and no delivery hint pending.
            if (completedBooking != null && settingsController.isRatingEnabled) {
                if (completedBooking!!.canRate()) {
                    if (completedBooking!!.vendorRating == 0) {
                        if (completedBooking!!.hasVehicleDetails()) {
                            if (!preferencesController.loadBookingRatingPrompted(completedBooking!!.bookingId)) {
                                // This branch is also reached when the hint is already showing.
                                // This check keeps the rating dialog back until the hint is
                                // dismissed or no booking-point URL exists.
                                if (!settingsController.hasBookingPointURL() || preferencesController.isDeliveryHintDismissed) {
                                    if (completedBooking!!.hasVehicleDetails()) {
                                        // Posting moves the dialog to a later turn of the message
                                        // loop rather than opening it inside the current call.
                                        val handler = Handler()
                                        handler.post {
                                            presentationController.showRateBookingDialog(completedBooking)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the booking's pickup and destination text into the two fields through setText, so the
     * watcher does not start a search. It sets an empty string when an address is missing. It
     * toggles the welcome bar, then asks for a footer relayout because those visibility changes
     * alter the sheet's height.
     */
    private fun updateAddressUI() {
        if (_binding != null) {
            if (bookingController.hasPickup()) {
                if (bookingController.pickup.hasMeetingPoints() && bookingController.pickup.isGPS) {
                    // && binds tighter than ||, so the bar hides when the hint is showing, or when
                    // the hint is due (URL configured and not dismissed). Example: hint not yet
                    // showing, URL set, not dismissed gives true, and the bar is hidden.
                    if (highlightView != null && (highlightView!!.isShowing || settingsController.hasBookingPointURL() && !preferencesController.isDeliveryHintDismissed)) {
                        binding.enhancedPopularBar.visibility = View.GONE
                    } else {
                        binding.enhancedPopularBar.visibility = View.VISIBLE
                        // The welcome bar appears only for a GPS-derived pickup that has meeting
                        // points. Its title is filled with the pickup's addressName.
                        binding.popularTitle.text = getString(
                            R.string.welcome_to,
                            bookingController.pickup.addressName
                        )
                        if (bookingController.pickup.isAirport) {
                            binding.popularIcon.text = RalvirexIcons.Icon.aci_airport.formattedName
                        } else {
                            binding.popularIcon.text = RalvirexIcons.Icon.aci_poi.formattedName
                        }
                    }
                } else {
                    binding.enhancedPopularBar.visibility = View.GONE
                }
                setText(
                    binding.addPickup.editAddress,
                    textWatcher,
                    bookingController.pickup.addressText
                )
            } else {
                setText(binding.addPickup.editAddress, textWatcher, "")
                binding.enhancedPopularBar.visibility = View.GONE
            }
            if (bookingController.hasDestination()) {
                setText(
                    binding.addDestination.editAddress,
                    textWatcher,
                    bookingController.destination.addressText
                )
            } else {
                setText(binding.addDestination.editAddress, textWatcher, "")
            }
            changeFooterHeight()
        }
    }

    /**
     * The button shows only when the map is not centred on the user and location permission is
     * granted. handleMapMoving calls this on every EVENT_MAP_MOVE.
     */
    private fun updateMyLocationUI() {
        if (!LocationController.isCentreOnMe && PermissionsController.hasModulePermission(
                Modules.Location
            )
        ) {
            binding.myLocation.show()
        } else {
            binding.myLocation.hide()
        }
    }

    /**
     * Without location permission the root gets a translucent white background and the enable bar
     * appears. Tapping either enable view starts the permission check in onClick.
     */
    private fun updateLocationBarUI() {
        if (!PermissionsController.hasModulePermission(Modules.Location)) {
            binding.root.setBackgroundResource(R.color.white_transparent75)
            binding.locationEnableBar.visibility = View.VISIBLE
        } else {
            binding.root.setBackgroundResource(R.color.transparent)
            binding.locationEnableBar.visibility = View.GONE
        }
        changeFooterHeight()
    }

    /**
     * Shows a card for the latest active booking only when at least one active booking exists and
     * that booking has a UTC pickup date. A second card shows behind it when there is more than
     * one, and onClick reads that card's visibility to choose between one booking and the list.
     */
    private fun updateBookingNotificationUI() {
        if (_binding != null) {
            val activeBookingCount = bookingListController.activeBookingCount
            if (activeBookingCount > 0) {
                // The !! relies on getLatestActiveBooking returning a booking whenever
                // activeBookingCount is above zero.
                val latestBooking = bookingListController.getLatestActiveBooking()
                if (latestBooking!!.utcPickupDate != null) {
                    binding.latestBookingContainer.visibility = View.VISIBLE
                    if (latestBooking.isFlight) {
                        binding.latestBookingIcon.text =
                            RalvirexIcons.Icon.aci_plane.formattedName
                    } else {
                        binding.latestBookingIcon.text =
                            RalvirexIcons.Icon.aci_calendar_tick.formattedName
                    }
                    // The pickup counts as soon when it is less than a day away, either way
                    val soon = TimeUnit.MILLISECONDS.toDays(
                        Math.abs(latestBooking.utcPickupDate!!.timeInMillis - Calendar.getInstance().timeInMillis)
                    ) < 1L

                    // For a flight 23 hours away, toDays truncates 82,800,000 ms to 0, so soon is
                    // true. With a confirmation and a pickup message the card reads ready to / go.
                    // At 25 hours the value is 1 and the date and time show instead.
                    if (latestBooking.isFlight && bookingListController.showBookingConfirmation(
                            latestBooking
                        ) && !latestBooking.pickupMessage.isNullOrEmpty() && soon
                    ) {
                        binding.latestBookingDateText.setText(R.string.ready_to)
                        binding.latestBookingTimeText.setText(R.string.go)
                    } else {
                        // The "soon" test uses utcPickupDate, but the displayed text comes from
                        // pickupDate through the getDateText and timeFormat extensions.
                        val pickupDate = latestBooking.pickupDate
                        binding.latestBookingDateText.text = pickupDate.getDateText()
                        binding.latestBookingTimeText.text = pickupDate.timeFormat()
                    }
                    if (activeBookingCount > 1) {
                        binding.backgroundBookingCard.visibility = View.VISIBLE
                    } else {
                        binding.backgroundBookingCard.visibility = View.GONE
                    }
                } else {
                    binding.latestBookingContainer.visibility = View.GONE
                }
            } else {
                binding.latestBookingContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Runs only while no booking exists. It picks a greeting by the hour of day, uses the "_first"
     * strings when there are no recent addresses, chooses the two suggestion entries and renders
     * them.
     */
    private fun updateRecentUI() {
        if (!bookingController.hasBooking()) {
            val recentLocations = addressController.recentAddressesForLocation
            // homeSet is true unless the current pickup is itself the Home favourite, so the Home
            // favourite is offered only when it is not already the pickup. workSet works the same
            // way for Work.
            val homeSet = !bookingController.hasPickup() || bookingController.pickup.favouriteCategory != Category.Home
            val workSet = !bookingController.hasPickup() || bookingController.pickup.favouriteCategory != Category.Work
            if (recentLocations.isNotEmpty()) {
                // The hour is read again in each branch. For example, at 14:00 the first test
                // fails and the second passes, giving the afternoon icon and greeting.
                // Html.fromHtml renders markup in the formatted string, which includes the profile
                // first name.
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) {
                    binding.todIcon.text = RalvirexIcons.Icon.aci_morning.formattedName
                    binding.greeting.text = Html.fromHtml(getString(R.string.good_morning, ProfileController.firstName))
                } else if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 17) {
                    binding.todIcon.text = RalvirexIcons.Icon.aci_afternoon.formattedName
                    binding.greeting.text = Html.fromHtml(getString(R.string.good_afternoon, ProfileController.firstName))
                } else {
                    binding.todIcon.text = RalvirexIcons.Icon.aci_evening.formattedName
                    binding.greeting.text = Html.fromHtml(getString(R.string.good_evening, ProfileController.firstName))
                }
                // Two or more recent addresses give the first two. With exactly one, the second
                // slot falls back to Home, then Work, then the favourites link. Example: pickup is
                // the Home favourite, so homeSet is false and workSet is true, giving the recent
                // address plus workFavourites.
                if(recentLocations.size > 1){
                    suggestionAddress1 = recentLocations[0]
                    suggestionAddress2 = recentLocations[1]
                } else {
                    if (homeSet){
                        suggestionAddress1 = recentLocations[0]
                        suggestionAddress2 = addressController.homeFavourites
                    } else {
                        if (workSet) {
                            suggestionAddress1 = recentLocations[0]
                            suggestionAddress2 = addressController.workFavourites
                        } else {
                            suggestionAddress1 = recentLocations[0]
                            suggestionAddress2 = AddressSearchAdapter.GO_TO_FAVOURITES
                        }
                    }
                }
            } else {
                if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) {
                    binding.todIcon.text = RalvirexIcons.Icon.aci_morning.formattedName
                    binding.greeting.text = Html.fromHtml(getString(R.string.good_morning_first, ProfileController.firstName))
                } else if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 17) {
                    binding.todIcon.text = RalvirexIcons.Icon.aci_afternoon.formattedName
                    binding.greeting.text = Html.fromHtml(getString(R.string.good_afternoon_first, ProfileController.firstName))
                } else {
                    binding.todIcon.text = RalvirexIcons.Icon.aci_evening.formattedName
                    binding.greeting.text = Html.fromHtml(getString(R.string.good_evening_first, ProfileController.firstName))
                }
                // With no recent addresses, Home and Work fill the slots when both can be offered,
                // and the favourites link fills in for a missing one. When neither can be offered,
                // nothing is assigned and the previous values stay.
                if (homeSet && workSet) {
                    suggestionAddress1 = addressController.homeFavourites
                    suggestionAddress2 = addressController.workFavourites
                } else if (homeSet) {
                    suggestionAddress1 = addressController.homeFavourites
                    suggestionAddress2 = AddressSearchAdapter.GO_TO_FAVOURITES
                } else if (workSet) {
                    suggestionAddress1 = addressController.workFavourites
                    suggestionAddress2 = AddressSearchAdapter.GO_TO_FAVOURITES
                }
            }
            // The first card is always rendered, and a null entry draws as the favourites link.
            // The second card is rendered only for a non-null entry, so otherwise it keeps its
            // last content.
            setSuggestedAddresses(suggestionAddress1, binding.suggestion1)
            if (suggestionAddress2 != null) {
                setSuggestedAddresses(suggestionAddress2, binding.suggestion2)
            }
            // The suggestion cards can change the sheet's height, so a footer relayout is
            // requested.
            changeFooterHeight()
        }
    }

    /**
     * Detaches the watcher around the set so that filling a field in code does not run
     * onQueryTextChange and start an address search. It reattaches the watcher afterwards, so
     * typing is still tracked.
     */
    private fun setText(editText: EditText, textWatcher: TextWatcher?, text: String) {
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher)
            editText.setText(text)
            editText.addTextChangedListener(textWatcher)
        } else {
            editText.setText(text)
        }
    }

    @Subscribe
    fun handleMapMoving(event_map_move: EVENT_MAP_MOVE?) {
        if (_binding != null) {
            updateMyLocationUI()
        }
    }

    /**
     * Handles only the stage named in the event, and treats any stage other than PICKUP as the
     * destination. It acts only when that stage has an address that did not come from GPS. A
     * complete booking opens the booking screen. Otherwise the sheet expands and focus moves to
     * the other field.
     */
    @Subscribe
    fun handleAddressSet(addressSet: EVENT_ADDRESS_SET) {
        if(_binding != null){
            if (addressSet.stageType == StageType.PICKUP) {
                if (bookingController.hasPickup() && !bookingController.pickup.isGPS) {
                    // If a booking exists but the fragment is not resumed, nothing happens here.
                    // onResume later opens the booking screen once both pickup and destination are
                    // set.
                    if (isResumed && bookingController.hasBooking()) {
                        updateUI()
                        goToBookingFragment()
                    } else if(!bookingController.hasBooking()){
                        updateUI()
                        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED){
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        hideKeyboard()
                        binding.addPickup.editAddress.clearFocus()
                        highlightAddress(StageType.DROP_OFF)
                        // Runs the query again with the destination field's own text, so the list
                        // matches the field that is now highlighted. Text shorter than three
                        // characters just clears the results.
                        onQueryTextChange(binding.addDestination.editAddress.text.toString())
                    }
                } else {
                    // A GPS-derived pickup updates only the pickup field's text, and only while
                    // the sheet is collapsed, so an expanded sheet keeps what the user is editing.
                    if(bookingController.hasPickup()){
                        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED){
                            setText(binding.addPickup.editAddress, textWatcher, bookingController.pickup.addressText)
                            updateAddressUI()
                        }
                    }
                }
            } else {
                if (bookingController.hasDestination() && !bookingController.destination.isGPS) {
                    if (isResumed && bookingController.hasBooking()) {
                        updateUI()
                        goToBookingFragment()
                    } else if(!bookingController.hasBooking()){
                        updateUI()
                        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED){
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        hideKeyboard()
                        binding.addDestination.editAddress.clearFocus()
                        highlightAddress(StageType.PICKUP)
                        onQueryTextChange(binding.addPickup.editAddress.text.toString())
                    }
                }
            }
        }
    }

    /**
     * Does nothing while the fragment is not visible. An open sheet is collapsed and reset. A
     * collapsed sheet hands back to presentationController.finish. Setting the state also fires
     * bottomSheetCallback's collapsed branch, which repeats some of these steps once the sheet
     * settles.
     */
    override fun onBackKeyPressed() {
        if (isVisible) {
            if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
                binding.deliveryLink.visibility =
                    if (settingsController.hasBookingPointURL()) View.VISIBLE else View.GONE
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                EVENT_SHOW_MAP(true, true, false)
                EVENT_SET_ACTION_BAR_TITLE(
                    navigationMode = NavigationMode.BURGER
                )
                clearBottomSheet()
            } else {
                presentationController.finish()
            }
        }
    }

    /**
     * Restores both fields from the booking data, drops focus and the keyboard, and returns the
     * adapter to its loading state. It needs addressAdapter to exist.
     */
    private fun clearBottomSheet() {
        updateAddressUI()
        binding.addPickup.editAddress.clearFocus()
        binding.addDestination.editAddress.clearFocus()
        addressAdapter!!.startLoading()
        hideKeyboard()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view.
        _binding = CurrentLocationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Cancels any pending text query and removes the shared watcher while binding is still valid.
     * _binding is cleared only after super, and later bus events see null and skip their view
     * work.
     */
    override fun onDestroyView() {
        addressController.cancelQueryAddressText()
        binding.addDestination.editAddress.removeTextChangedListener(textWatcher)
        binding.addPickup.editAddress.removeTextChangedListener(textWatcher)
        textWatcher = null
        super.onDestroyView()
        _binding = null
    }

    /**
     * The default argument lets onViewCreated call this with no event. The top frame takes the
     * system top inset as its top padding and keeps its bottom padding. The results list's bottom
     * padding is the top inset plus 22 dp. Example: a 63 px inset and 66 px for 22 dp give 129 px.
     */
    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        if (_binding != null && presentationController.insets != null) {
            _binding?.currentLocationTopFrame?.setPadding(
                0,
                presentationController.insets.systemWindowInsetTop,
                0,
                _binding?.currentLocationTopFrame!!.paddingBottom
            )
            _binding?.destinationRecyclerView?.setPadding(
                0,
                0,
                0,
                (presentationController.insets.systemWindowInsetTop
                        + (Utility.getDPToPixels(22)
                    ))
                .toInt()
            )
        }
    }

    /**
     * Restores state, applies insets, themes the views, builds the adapter, sheet behaviour,
     * listeners and hint overlay, then resets the pickup to GPS and centres the map.
     * highlightAddress must follow the adapter's creation because it dereferences it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved values override the ANIMATE parameter, so a recreated fragment whose intro already
        // ran keeps startingAnimation false.
        if (savedInstanceState != null) {
            stageType = savedInstanceState.getSerializable(STAGE_TYPE) as StageType
            startingAnimation = savedInstanceState.getBoolean(STARTING)
        }

        handleEventInset()

        val loadingAnimation = settingsController.loadingAnimation
        // The JSON string's hashCode is passed as the second argument, so identical animation JSON
        // always produces the same key.
        binding.loadingAnim.setAnimationFromJson(loadingAnimation, loadingAnimation.hashCode().toString())

        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the highlight
        // colour. The same is done for the destination box below.
        var background: Drawable = binding.addPickup.selectedBox.background
        background.setColorFilter(settingsController.highlightColour, PorterDuff.Mode.SRC_IN)
        binding.addPickup.selectedBox.background = background
        binding.addPickup.selected.setColour(settingsController.highlightColour)
        background = binding.addDestination.selectedBox.background
        background.setColorFilter(settingsController.highlightColour, PorterDuff.Mode.SRC_IN)
        binding.addDestination.selectedBox.background = background
        binding.addDestination.selected.setColour(settingsController.highlightColour)
        // The move and dotted-line controls are hidden on this screen. The add-via control appears
        // only on the destination row, and only when vias are allowed.
        binding.addPickup.moveIcon.setVisibility(View.GONE)
        binding.addPickup.addViaIcon.setVisibility(View.GONE)
        binding.addDestination.moveIcon.setVisibility(View.GONE)
        binding.addDestination.dottedLine.setVisibility(View.GONE)
        binding.addDestination.addViaIcon.setVisibility(if (settingsController.isCanAddVias) View.VISIBLE else View.GONE)
        binding.addDestination.div.setVisibility(View.GONE)
        binding.latestBookingArrow.text = RalvirexIcons.Icon.aci_right_arrow.formattedName
        binding.myLocationIcon.text =
            RalvirexIcons.Icon.aci_current_location.formattedName
        binding.addPickup.editAddress.setHint(R.string.where_are_you)
        binding.addDestination.editAddress.setHint(R.string.where_are_we_going)
        binding.addPickup.title.setText(R.string.pickup_title)
        binding.addDestination.title.setText(R.string.dropoff_title)
        binding.addDestination.addViaIcon.text = RalvirexIcons.Icon.aci_plus.formattedName
        binding.addDestination.addViaIcon.setOnClickListener(this)
        binding.setOnMapIcon.text = RalvirexIcons.Icon.aci_set_on_map.formattedName
        binding.setOnMapCard.setCardBackgroundColor(settingsController.highlightColour)
        binding.locationPinText.setTextColor(settingsController.highlightColour)
        binding.bottomSheetLayout.clipChildren = false
        binding.footer.clipChildren = false
        // onLayoutChange keeps the background booking card as wide as this button.
        binding.latestBookingButton.addOnLayoutChangeListener(this)
        binding.latestBookingButton.setOnClickListener(this)
        binding.deliveryLinkIcon.text = RalvirexIcons.Icon.aci_basket.formattedName
        binding.deliveryLinkIcon.setTextColor(settingsController.highlightColour)
        addressAdapter = AddressSearchAdapter(
            true,
            true,
            addressController,
            settingsController,
            presentationController,
            bookingController
        )
        // textWatcher is still null here, so the setText calls inside highlightAddress set text
        // without detaching a watcher.
        highlightAddress(stageType)
        binding.destinationRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.destinationRecyclerView.adapter = addressAdapter
        // With no item animator, list updates appear at once without change animations.
        binding.destinationRecyclerView.itemAnimator = null
        // Any change in scroll state, including the start of a drag, hides the keyboard.
        binding.destinationRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideKeyboard()
            }
        })
        binding.locationEnable.setOnClickListener(this)
        binding.locationEnableBtn.setOnClickListener(this)
        // BottomSheetBehavior.from throws unless bottomSheetLayout is a CoordinatorLayout child
        // that has this behaviour.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheetLayout)
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        binding.locationPinLayout.setOnClickListener(this)
        binding.whereContainer.setOnClickListener(this)
        // Focusing the pickup field makes it active. If the field still shows the stored pickup
        // text, an empty query is sent instead. Example: the field shows the pickup's addressText,
        // so onQueryTextChange("") turns searching off and clears the results rather than
        // searching for the saved address.
        binding.addPickup.editAddress.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                highlightAddress(StageType.PICKUP)
                if (bookingController.hasPickup() && binding.addPickup.editAddress.text.toString() == bookingController.pickup.addressText) {
                    onQueryTextChange("")
                } else {
                    onQueryTextChange(binding.addPickup.editAddress.text.toString())
                }
            }
        }
        binding.addDestination.editAddress.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
                if (hasFocus) {
                    highlightAddress(StageType.DROP_OFF)
                    if (bookingController.hasDestination() && binding.addDestination.editAddress.text.toString() == bookingController.destination.addressText) {
                        onQueryTextChange("")
                    } else {
                        onQueryTextChange(binding.addDestination.editAddress.text.toString())
                    }
                }
            }
        // The search key only hides the keyboard and consumes the action. Searching itself is
        // driven by the text watcher.
        binding.addPickup.editAddress.setOnEditorActionListener { editView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utility.hideKeyboard(editView)
                true
            } else {
                false
            }
        }
        binding.addDestination.editAddress.setOnEditorActionListener { editView, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utility.hideKeyboard(editView)
                true
            } else {
                false
            }
        }
        // Both fields share this watcher, so onQueryTextChange relies on stageType, which the
        // focus listeners set, to know which field the text belongs to.
        textWatcher = object : TextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onQueryTextChange(s.toString())
            }
        }
        binding.addDestination.editAddress.addTextChangedListener(textWatcher)
        binding.addPickup.editAddress.addTextChangedListener(textWatcher)
        binding.addPickup.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.addDestination.editAddress.imeOptions = EditorInfo.IME_ACTION_SEARCH
        binding.myLocationIcon.setOnClickListener(this)
        // The target listener and the dismiss listener both record the hint as dismissed and
        // refresh the address area, so the welcome bar can reappear. A tap on the target also
        // opens the delivery screen.
        highlightView = HighlightView.Builder(requireActivity())
            .setParentView(binding.highlightParent)
            .setContentView(
                LayoutInflater.from(activity).inflate(R.layout.delivery_layout, null)
            ).setTargetView(binding.deliveryLink)
            .setTargetListener {
                preferencesController.setDeliveryHintDismissed()
                updateAddressUI()
                presentationController.showDeliveryScreen()
            }
            .setDismissListener {
                preferencesController.setDeliveryHintDismissed()
                updateAddressUI()
            }.build()
        // During the intro, handleShowFooter runs this check instead.
        if (!startingAnimation) {
            updateHighlightUI()
        }
        binding.deliveryLinkIcon.setOnClickListener(this)
        addressAdapter!!.startLoading()


        // Each new view resets the pickup to GPS, centres the map on the user and shows the map in
        // its current-location configuration. onResume then asks for the address of that location.
        addressController.setPickupFromGPS(true)
        LocationController.isCentreOnMe = true
        val location = LocationController.currentLatLng
        EVENT_MOVE_MAP_POSITION(location)
        EVENT_SHOW_MAP(true, true)
        EVENT_MAP_CONFIG(MapViewFragment.STATE.CURRENT_LOCATION)

        EVENT_SHOW_NAVIGATION_FAB(true)
        bookingController.resetVehicleSpecification()
    }

    /**
     * Refreshes the GPS pickup address and recentres the map when it is centred on the user. It
     * matches the delivery link and title to the sheet state and redraws everything. It opens the
     * booking screen when both ends are set, and registers for one global layout pass.
     */
    override fun onResume() {
        super.onResume()
        if (!bookingController.hasPickup()) {
            addressController.setPickupFromGPS(true)
            if (LocationController.isCentreOnMe) {
                // Recentring uses bestLatLng, while the address request uses currentLatLng.
                val location = LocationController.bestLatLng
                EVENT_MOVE_MAP_POSITION(location)
            }
            addressController.requestAddress(
                LocationController.currentLatLng,
                StageType.PICKUP, true
            )
        } else {
            if (LocationController.isCentreOnMe) {
                val location = LocationController.bestLatLng
                EVENT_MOVE_MAP_POSITION(location)
            }
            if (bookingController.pickup.isGPS) {
                addressController.requestAddress(
                    LocationController.currentLatLng,
                    StageType.PICKUP,
                    true
                )
            }
        }
        // After the booking is cleared, the destination field becomes the active one again.
        if (bookingController.isCleared) {
            highlightAddress(StageType.DROP_OFF)
        }
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
            binding.deliveryLink.visibility =
                if (settingsController.hasBookingPointURL()) View.VISIBLE else View.GONE

            EVENT_SET_ACTION_BAR_TITLE(
                navigationMode = NavigationMode.BURGER
            )
        } else {
            // INVISIBLE keeps the link's space in the layout while hiding it, unlike GONE.
            binding.deliveryLink.visibility = View.INVISIBLE
            EVENT_SET_ACTION_BAR_TITLE(false)
        }
        updateUI()
        if (bookingController.hasPickup() && bookingController.hasDestination()) {
            goToBookingFragment()
        }
        // A listener is added on each resume. onGlobalLayout removes it after its first run while
        // the fragment is visible.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    /**
     * Only the latestBookingButton is registered. Example: a new layout from left 40 to right 1020
     * gives a width of 980. The params are reassigned only when the width differs, because each
     * assignment asks for another layout.
     */
    override fun onLayoutChange(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (_binding != null) {
            val params = binding.backgroundBookingCard.layoutParams
            if (params.width != right - left) {
                params.width = right - left
                binding.backgroundBookingCard.layoutParams = params
            }
        }
    }

    @Subscribe
    fun handleGetAddressByQueryResponse(event_get_address_by_query_response: EVENT_GET_ADDRESS_BY_QUERY_RESPONSE) {
        // The safe call drops results that arrive before the adapter exists.
        addressAdapter?.setCustomAddressList(event_get_address_by_query_response.addresses)
    }

    @Subscribe
    fun handleAutocompleteAvailable(event_autocomplete_available: EVENT_AUTOCOMPLETE_AVAILABLE) {
        addressAdapter?.setAutocompleteAddressList(event_autocomplete_available.addresses)
    }

    @Subscribe
    fun handleRecentAddressesForLocationAvailable(recent_locations: EVENT_RECENT_ADDRESSES_FOR_LOCATION?) {
        // This and the next two handlers share a pattern: notify the adapter that address data
        // changed, and redraw the suggestion cards when a view exists.
        addressAdapter?.addressManagerUpdated()
        if (_binding != null) {
            updateRecentUI()
        }
    }

    @Subscribe
    fun handleRecentAddressesAvailable(recent_locations: EVENT_RECENT_ADDRESSES?) {
        addressAdapter?.addressManagerUpdated()
        if (_binding != null) {
            updateRecentUI()
        }
    }

    @Subscribe
    fun handleGetFavouriteAddressesResponse(getFavouriteAddressesResponse: EVENT_GET_FAVOURITE_ADDRESSES_RESPONSE?) {
        addressAdapter?.addressManagerUpdated()
        if (_binding != null) {
            updateRecentUI()
        }
    }

    /**
     * Fills one suggestion card and hides its loading placeholders. An AppAddress picks its icon
     * in this order: airport, favourite category, recent, then POI. Tapping it sets the
     * destination, or opens add-favourite for an empty favourite. Any other entry becomes a link
     * to the favourites screen for the current stage.
     */
    private fun setSuggestedAddresses(entry: Any?, itemBinding: AddressSearchListItemBinding) {
        itemBinding.iconCard.visibility = View.VISIBLE
        itemBinding.addressTextView.visibility = View.VISIBLE
        itemBinding.iconCardLoader.visibility = View.GONE
        itemBinding.addressTextViewLoader.visibility = View.GONE
        itemBinding.subAddressTextViewLoader.visibility = View.GONE
        itemBinding.favIcon.visibility = View.GONE
        if (entry is AppAddress) {
            val appAddress = entry as AppAddress?
            if (appAddress!!.isAirport) {
                itemBinding.icon.text = RalvirexIcons.Icon.aci_plane.formattedName
            } else if (appAddress.isFavourite) {
                // A category outside these three leaves the icon text as it was before.
                when (appAddress.favouriteCategory!!) {
                    Category.Work -> itemBinding.icon.text =
                        RalvirexIcons.Icon.aci_work.formattedName
                    Category.Home -> itemBinding.icon.text =
                        RalvirexIcons.Icon.aci_home.formattedName
                    Category.Custom -> itemBinding.icon.text =
                        RalvirexIcons.Icon.aci_favourite_outline.formattedName
                    else -> {}
                }
            } else if (appAddress.isRecent) {
                itemBinding.icon.text = RalvirexIcons.Icon.aci_recents.formattedName
            } else {
                itemBinding.icon.text = RalvirexIcons.Icon.aci_poi.formattedName
            }
            itemBinding.icon.setTextColor(settingsController.highlightColour)
            // A favourite shows its saved name, with its address lines or, when empty, the add
            // prompt. Other addresses show their first and second lines.
            if (appAddress.isFavourite) {
                itemBinding.addressTextView.text = appAddress.favouriteName
                if (appAddress.isEmptyFavourite) {
                    itemBinding.subAddressTextView.setText(R.string.favourite_add)
                } else {
                    itemBinding.subAddressTextView.text = appAddress.addressLines
                }
            } else {
                itemBinding.addressTextView.text = appAddress.addressFirstLine
                itemBinding.subAddressTextView.text = appAddress.addressSecondLine
            }
            // The second line is shown only when it has text. For example, an empty
            // addressSecondLine hides it.
            itemBinding.subAddressTextView.visibility =
                if (itemBinding.subAddressTextView.length() > 0) View.VISIBLE else View.GONE
            itemBinding.addressItemView.setOnClickListener {
                if (appAddress.isEmptyFavourite) {
                    presentationController.showAddFavouriteAddress(
                        appAddress.favouriteCategory,
                        null,
                        false
                    )
                } else {
                    // A suggestion always sets the destination, whatever stageType is.
                    addressController.handleAddressConfirm(appAddress, StageType.DROP_OFF)
                }
            }
        } else {
            itemBinding.icon.text = RalvirexIcons.Icon.aci_favourite.formattedName
            itemBinding.icon.setTextColor(settingsController.highlightColour)
            itemBinding.addressTextView.setText(R.string.my_favourites)
            itemBinding.subAddressTextView.setText(R.string.view_my_favourites)
            itemBinding.addressItemView.setOnClickListener {
                presentationController.showFavourites(
                    true, stageType
                )
            }
        }
    }

    /**
     * The object is created once per fragment instance, so its cached heights survive view
     * recreation. States other than collapsed, expanded and dragging, such as settling, are
     * ignored.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // Filled on the first onSlide call and never reset afterwards.
            private var addressContainerHeight: Int? = null
            private var whereContainerHeight: Int? = null
            private var translateY: Int? = null

            // Collapsed restores the map, the collapsed transitions, the tappable "where" row, the
            // destination focus, GPS pickup where it applies, and a cleared sheet. Expanded
            // installs the expanded transitions and turns GPS pickup off. Dragging hides the
            // keyboard.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (_binding != null) {
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            EVENT_SHOW_MAP(true, true, false)
                            setupAnimations()
                            binding.deliveryLink.visibility =
                                if (settingsController.hasBookingPointURL()) View.VISIBLE else View.GONE
                            binding.whereContainer.isClickable = true
                            addressController.cancelQueryAddressText()
                            highlightAddress(StageType.DROP_OFF)
                            // The GPS pickup is turned back on unless the user has chosen a pickup
                            // that did not come from GPS.
                            if (bookingController.hasPickup() && bookingController.pickup.isGPS) {
                                addressController.setPickupFromGPS(true)
                            } else if (!bookingController.hasPickup()) {
                                addressController.setPickupFromGPS(true)
                            }
                            if (isVisible) {
                                EVENT_SET_ACTION_BAR_TITLE(
                                    navigationMode = NavigationMode.BURGER
                                )
                            }
                            clearBottomSheet()
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            EVENT_SHOW_MAP(false, true, false)
                            expandedTransitions()
                            binding.whereContainer.isClickable = false
                            EVENT_SET_ACTION_BAR_TITLE(false)
                            addressController.setPickupFromGPS(false)
                        }
                        BottomSheetBehavior.STATE_DRAGGING -> {
                            EVENT_SHOW_MAP(true, true, false)
                            binding.deliveryLink.visibility =
                                if (settingsController.hasBookingPointURL()) View.VISIBLE else View.GONE
                            hideKeyboard()
                            EVENT_SET_ACTION_BAR_TITLE()
                            addressController.setPickupFromGPS(false)
                        }
                    }
                }
            }

            // slideOffset runs from 0 when collapsed to 1 when expanded. Example: at 0.75,
            // background alpha is 0.25, content alpha is (0.75-0.5)*2 = 0.5, and views shift down
            // by 0.75*translateY. Content views therefore fade in only over the second half of the
            // slide.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if(_binding != null){
                    // translateY is the top system inset plus 8 dp, or just 8 dp when no insets
                    // are known.
                    if (translateY == null) {
                        translateY =
                            if (presentationController.insets != null) presentationController.insets.systemWindowInsetTop + Utility.getDPToPixels(
                                8
                            )
                                .toInt() else Utility.getDPToPixels(8).toInt()
                    }
                    if (whereContainerHeight == null) {
                        whereContainerHeight = binding.whereContainer.measuredHeight
                    }
                    if (addressContainerHeight == null) {
                        addressContainerHeight = binding.addressesContainer.measuredHeight
                    }
                    val background = 1 - slideOffset
                    val moveOffset = translateY!! * slideOffset
                    val content =
                        ((slideOffset - .5f) * 2).coerceAtLeast(0f)
                    val addressContainerParams =
                        binding.sizeContainer.layoutParams
                    // The container height moves linearly between the two measured heights.
                    // Example: where 200 px, addresses 600 px, offset 0.5 gives (400*0.5)+200 =
                    // 400 px.
                    addressContainerParams.height =
                        (((addressContainerHeight!! - whereContainerHeight!!) * slideOffset) + whereContainerHeight!!).toInt()
                    binding.sizeContainer.layoutParams = addressContainerParams
                    binding.greetingContainer.alpha = background
                    binding.whereContainer.alpha = background
                    binding.locationEnableBar.alpha = background
                    binding.enhancedPopularBar.alpha = background
                    binding.destinationRecyclerView.alpha = content
                    binding.suggestionsContainer.alpha = background
                    // From 0.99 onward the suggestions become INVISIBLE rather than just
                    // transparent.
                    binding.suggestionsContainer.visibility = if (slideOffset < 0.99) View.VISIBLE else View.INVISIBLE
                    binding.addressesContainer.alpha = content
                    binding.bottomSheetBackground.translationY = moveOffset
                    binding.pill.translationY = moveOffset
                    binding.greetingContainer.translationY = moveOffset
                    binding.addressCard.translationY = moveOffset
                    binding.suggestionsContainer.translationY = moveOffset
                    binding.destinationRecyclerView.translationY = moveOffset
                    binding.enhancedPopularBar.translationY = moveOffset
                    binding.locationEnableBar.translationY = moveOffset
                }
            }
        }

    /**
     * onSlide runs only on drags, so this applies offset 0 or 1 once after layout, when the
     * measured heights are available. It matches the views to the current state. While the
     * fragment is not visible, the listener stays registered and waits for a later pass.
     */
    override fun onGlobalLayout() {
        if (_binding != null && isVisible) {
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                binding.whereContainer.isClickable = true
                bottomSheetCallback.onSlide(binding.bottomSheetLayout, 0f)
            } else {
                binding.whereContainer.isClickable = false
                bottomSheetCallback.onSlide(binding.bottomSheetLayout, 1f)
            }
            updateLocationBarUI()
            updateRecentUI()
        }
    }

    /**
     * Each branch compares the clicked view by identity. Opening another screen first hides the
     * keyboard and turns GPS pickup off, except the permission and centring taps.
     */
    override fun onClick(v: View?) {
        if (_binding != null) {
            if (v === binding.locationPinLayout) {
                hideKeyboard()
                addressController.setPickupFromGPS(false)
                presentationController.showLocationPicker(stageType)
            } else if (v === binding.addDestination.addViaIcon) {
                hideKeyboard()
                addressController.setPickupFromGPS(false)
                presentationController.showAddVia(
                    bookingController.pickup,
                    bookingController.getVia1(),
                    bookingController.getVia2(),
                    bookingController.destination
                )
            } else if (v === binding.locationEnableBtn || v === binding.locationEnable) {
                PermissionsController.checkModulePermission(Modules.Location, true)
            } else if (v === binding.whereContainer) {
                highlightAddress(StageType.DROP_OFF)
                EVENT_SET_ACTION_BAR_TITLE()
                // Tapping the "where" row makes the destination active and then expands the sheet,
                // and the expanded callback does the rest.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else if (v === binding.myLocationIcon) {
                LocationController.isCentreOnMe = true
                EVENT_MOVE_MAP_POSITION(LocationController.currentLatLng)
            } else if (v === binding.latestBookingButton) {
                hideKeyboard()
                // The background card is visible only when more than one booking is active. One
                // booking opens its own screen, and more open the list.
                if (binding.backgroundBookingCard.visibility == View.GONE) {
                    presentationController.showBookingScreen(bookingListController.getLatestActiveBooking())
                } else {
                    presentationController.showBookingListScreen()
                }
            } else if (v === binding.deliveryLinkIcon) {
                presentationController.showDeliveryScreen()
            }
        }
    }

    private fun hideKeyboard() {
        Utility.hideKeyboard(binding.addPickup.editAddress)
        Utility.hideKeyboard(binding.addDestination.editAddress)
    }

    /**
     * Makes the given stage the active one for the adapter, the pin text, the selected markers and
     * the ripple. The other field is reset to its stored address, so half-typed text there is
     * replaced. Example: switching to PICKUP turns a destination field reading "Sta" back into the
     * destination's addressText, if one exists.
     */
    private fun highlightAddress(stageType: StageType) {
        this.stageType = stageType
        addressAdapter!!.setStageType(stageType)
        binding.locationPinText.setText(
            if (stageType == StageType.PICKUP) R.string.set_pickup_on_map else R.string.set_destination_on_map
        )
        binding.addPickup.selected.visibility =
            if (stageType == StageType.PICKUP) View.VISIBLE else View.INVISIBLE
        binding.addPickup.unselected.visibility =
            if (stageType == StageType.PICKUP) View.INVISIBLE else View.VISIBLE
        binding.addDestination.selected.visibility =
            if (stageType == StageType.PICKUP) View.INVISIBLE else View.VISIBLE
        binding.addDestination.unselected.visibility =
            if (stageType == StageType.PICKUP) View.VISIBLE else View.INVISIBLE
        if (stageType == StageType.PICKUP) {
            binding.addPickup.selected.startRippleAnimation()
            binding.addDestination.selected.stopRippleAnimation()
            if (bookingController.hasDestination()) {
                setText(binding.addDestination.editAddress, textWatcher, bookingController.destination.addressText)
            }
        } else {
            binding.addDestination.selected.startRippleAnimation()
            binding.addPickup.selected.stopRippleAnimation()
            if (bookingController.hasPickup()) {
                setText(binding.addPickup.editAddress, textWatcher, bookingController.pickup.addressText)
            }
        }
    }

    /**
     * Non-empty text switches the adapter into searching mode. Fewer than three characters clears
     * the results and cancels pending queries. Example: "ab" clears, "abc" queries for the active
     * stage, and the results return through the query and autocomplete handlers.
     */
    private fun onQueryTextChange(query: String) {
        addressAdapter!!.setSearching(query.isNotEmpty())
        if (query.length < 3) {
            addressAdapter!!.clearSearchResults()
            addressController.cancelQueryAddressText()
        } else {
            addressController.queryAddressText(query, stageType)
        }
    }

    /**
     * GPS pickup is turned off before leaving, so the chosen pickup is not replaced by a location
     * update while the booking screen is open.
     */
    private fun goToBookingFragment() {
        hideKeyboard()
        addressController.setPickupFromGPS(false)
        presentationController.showBookingScreen()
    }

    @Subscribe
    fun handlePermissionActionRequest(event_permission_action_request: EVENT_PERMISSION_ACTION_REQUEST) {
        // The module is compared by reference. For location it fetches the GPS address, makes it
        // the pickup and recentres the map, and redraws the permission bar only when a view
        // exists.
        if (event_permission_action_request.moduleId === Modules.Location) {
            addressController.requestAddress(
                LocationController.currentLatLng, StageType.PICKUP, true
            )
            addressController.setPickupFromGPS(true)
            LocationController.isCentreOnMe = true
            val location = LocationController.currentLatLng
            EVENT_MOVE_MAP_POSITION(location)
            if (_binding != null) {
                updateLocationBarUI()
            }
        }
    }

    /**
     * Runs the intro only while startingAnimation is true, and clears that flag first so later
     * footer events are ignored. Posted work checks _binding because it can run after the view is
     * destroyed. The adapter refreshes after 1 s, and the loader hides after 3 s.
     */
    @Subscribe
    fun handleShowFooter(eventShowFooter: EVENT_SHOW_FOOTER?) {
        if (_binding != null) {
            if (startingAnimation) {
                startingAnimation = false
                completedBooking = bookingListController.getLatestCompletedBooking()
                binding.loadingAnim.playAnimation()
                binding.loadingAnim.setVisibility(View.VISIBLE)
                if (bookingListController.activeBookingCount > 0) {
                    val latestBooking = bookingListController.getLatestActiveBooking()
                    if (latestBooking!!.utcPickupDate != null) {
                        val listAnimation = AnimationUtils.loadAnimation(
                            context, R.anim.bookings_animation
                        )
                        // The booking card is filled in as its animation starts.
                        listAnimation.setAnimationListener(object : AnimationListener() {
                            override fun onAnimationStart(animation: Animation) {
                                updateBookingNotificationUI()
                            }
                        })
                        binding.latestBookingContainer.startAnimation(listAnimation)
                    }
                }
                Handler().postDelayed({
                    if (_binding != null) {
                        if (addressAdapter != null) {
                            addressAdapter!!.addressManagerUpdated()
                        }
                        changeFooterHeight()
                    }
                }, 1000)
                updateHighlightUI()
                Handler().postDelayed({
                    if (_binding != null) {
                        binding.loadingAnim.visibility = View.GONE
                    }
                }, 3000)


                changeFooterHeight()
                updateUI()
            }
        }
    }

    /**
     * Removing any pending runnable before posting merges calls in the same pass. Example:
     * updateUI reaches this three times, through the location bar, recent and address updates, yet
     * the footer gets one requestLayout on the next loop turn.
     */
    private fun changeFooterHeight() {
        footerHeight.removeCallbacks(footerHeightRunnable)
        footerHeight.post(footerHeightRunnable)
    }

    companion object {
        private const val ANIMATE = "ANIMATE"
        private const val STARTING = "STARTING"
        private const val STAGE_TYPE = "STAGE_TYPE"
        /**
         * Taken from the class's simple name, and used as the tag when show() hands over a new
         * instance.
         */
        val FRAGMENT_TAG = CurrentLocationFragment::class.java.simpleName

        /**
         * Puts the animate flag under ANIMATE in a new parameters bundle and hands a new instance
         * to presentationController with FRAGMENT_TAG.
         */
        fun show(
            presentationController: PresentationController,
            animate: Boolean
        ) {
            val parameters = Bundle()
            parameters.putBoolean(ANIMATE, animate)
            presentationController.show(CurrentLocationFragment(), FRAGMENT_TAG, parameters)
        }
    }
}
