/*
 * Shows the user's bookings in a tabbed list, where tab 0 holds upcoming bookings and tab 1 holds
 * completed ones, with pull-to-refresh. Requests go out through bookingListController. Results
 * come back as event-bus events that the @Subscribe handlers turn into flag changes (mError,
 * mRefresh) and a copy of the controller's list for the adapter. Each handler then calls updateUI,
 * which picks the error view, an empty-state message, the list, or nothing, based on those flags
 * and the current tab. The selected tab is saved and restored across recreation.
 */
package com.ralvirex.premiumapp3.ui.fragments

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.databinding.BookingListScreenBinding
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_CANCELLATION_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_ERROR
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_LIST_FOR_USER_RESPONSE
import com.ralvirex.premiumapp3.events.EVENT_INSETS
import com.ralvirex.premiumapp3.events.EVENT_SET_ACTION_BAR_TITLE
import com.ralvirex.premiumapp3.events.EVENT_SHOW_MAP
import com.ralvirex.premiumapp3.events.EVENT_SHOW_NAVIGATION_FAB
import com.ralvirex.premiumapp3.events.EVENT_UI_BOOKING_LIST_UPDATED
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.feeddata.BookingContent
import com.ralvirex.premiumapp3.services.PresentationController
import com.ralvirex.premiumapp3.ui.adapters.BookingListRecyclerAdapter
import com.ralvirex.premiumapp3.utils.ScaleAndFade
import com.google.android.material.tabs.TabLayout
import org.greenrobot.eventbus.Subscribe

class BookingListFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    companion object {
        val FRAGMENT_TAG: String = BookingListFragment::class.java.simpleName

        /**
         * Bundle key under which onSaveInstanceState stores selectedTab and onViewCreated reads it
         * back.
         */
        private const val STATE_TAB_POSITION = "tabPosition"
        /**
         * Builds a new instance each call and registers it under FRAGMENT_TAG, the tag that
         * tag-based fragment lookups use.
         */
        fun show(presentationController: PresentationController) {
            presentationController.show(BookingListFragment(), FRAGMENT_TAG)
        }
    }

    private var _binding: BookingListScreenBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws,
     * which is why handleEventInset checks _binding instead.
     */
    private val binding get() = _binding!!

    /**
     * Set by the error event and cleared by refresh() or a successful response; while true,
     * updateUI shows only the error view.
     */
    private var mError = false
    /**
     * True from refresh() until a list response or update arrives; meanwhile updateUI hides both
     * the list and the error view.
     */
    private var mRefresh = false

    /**
     * Created only when null, so it outlives view recreation and keeps its data when the fragment
     * comes back from the back stack.
     */
    private var mAdapter: BookingListRecyclerAdapter? = null

    /**
     * If set, onResume replays it once through handleUserEventMessage and then clears it.
     */
    private var mUserEventMessage: EVENT_UI_USER_EVENT_MESSAGE? = null

    /**
     * -1 means no tab has been chosen yet, and onViewCreated then falls back to tab 0.
     */
    private var selectedTab = -1

    /**
     * On enter and reenter the header slides in from the top and the contents scale and fade in
     * with deceleration; exit and return run the same 350 ms pair with acceleration.
     */
    override fun setupAnimations() {
        val set = TransitionSet()

        val slideTransition = Slide(Gravity.TOP)
        slideTransition.addTarget(R.id.topLayout)
        slideTransition.duration = 350
        slideTransition.interpolator = DecelerateInterpolator()
        set.addTransition(slideTransition)

        val fadeTransition = ScaleAndFade()
        fadeTransition.duration = 350
        fadeTransition.addTarget(R.id.tabContents)
        fadeTransition.interpolator = DecelerateInterpolator()
        set.addTransition(fadeTransition)

        enterTransition = set
        reenterTransition = set


        val set2 = TransitionSet()
        val slideTransition2 = Slide(Gravity.TOP)
        slideTransition2.addTarget(R.id.topLayout)
        slideTransition2.duration = 350
        slideTransition2.interpolator = AccelerateInterpolator()
        set2.addTransition(slideTransition2)

        val fadeTransition2 = ScaleAndFade()
        fadeTransition2.duration = 350
        fadeTransition2.addTarget(R.id.tabContents)
        fadeTransition2.interpolator = AccelerateInterpolator()
        set2.addTransition(fadeTransition2)

        exitTransition = set2
        returnTransition = set2
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = BookingListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is gone; later binding access would throw.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called directly with no event, so insets that are already known get applied even if the
        // inset event fired before this view existed.
        handleEventInset()

        if (savedInstanceState != null) {
            selectedTab = savedInstanceState.getInt(STATE_TAB_POSITION)
        }

        // Registered before the tab is selected below so that selection reaches onTabSelected, or
        // onTabReselected if TabLayout already has that tab selected.
        binding.tabManager.addOnTabSelectedListener(this)
        // A swipe already shows the spinner, so refresh does not need to set it.
        binding.refresher.setOnRefreshListener { refresh(false) }

        binding.bookingListRecyclerView.layoutManager = LinearLayoutManager(context)

        if (mAdapter == null) {
            mAdapter = BookingListRecyclerAdapter(
                requireContext(),
            ) { item: BookingContent ->
                presentationController.showBookingScreen(item)
            }
        }

        binding.bookingListRecyclerView.adapter = mAdapter

        // The !! throws if the restored position has no matching tab.
        binding.tabManager.getTabAt(if (selectedTab == -1) 0 else selectedTab)!!.select()

        // these events dispatch themselves when constructed
        EVENT_SHOW_MAP(false)
        EVENT_SET_ACTION_BAR_TITLE(navigationMode = EVENT_SET_ACTION_BAR_TITLE.NavigationMode.BACK)
        EVENT_SHOW_NAVIGATION_FAB(true)
    }

    @Subscribe
    fun handleEventInset(eventInsets: EVENT_INSETS? = null) {
        // Skipped while there is no view or no insets are known yet; otherwise the header is
        // padded by the top system inset.
        if (_binding != null && presentationController.insets != null)
            binding.header.setPadding(
                0, presentationController.insets.systemWindowInsetTop, 0, 0
            )
    }

    override fun onResume() {
        super.onResume()

        // While the error view is showing, resuming does not re-fetch; the user has to pull to
        // refresh, which hides the error first.
        if (binding.bookingListEntriesError.visibility != View.VISIBLE) {
            if (mUserEventMessage != null) {
                handleUserEventMessage(mUserEventMessage!!)
                mUserEventMessage = null
            }

            bookingListController.sendGetAppBookingList(false)
            // Shows the list the controller already holds while the request above is in flight.
            handleBookingListUpdated(null)
        }
    }

    override fun onPause() {
        // Stops the spinner so it is not left running while the fragment is paused.
        binding.refresher.isRefreshing = false
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_TAB_POSITION, selectedTab)
        super.onSaveInstanceState(outState)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        selectedTab = tab.position

        if (binding.bookingListEntriesError.visibility != View.VISIBLE) updateUI(selectedTab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {
        selectedTab = tab.position
        if (binding.bookingListEntriesError.visibility != View.VISIBLE) updateUI(selectedTab)
    }

    /**
     * showRefreshing is true for refreshes driven by code (booking events, cancellation), where no
     * swipe has already started the spinner.
     */
    private fun refresh(showRefreshing: Boolean) {
        binding.bookingListEntriesError.visibility = View.GONE
        mError = false
        mRefresh = true
        if (showRefreshing) {
            binding.refresher.isRefreshing = true
        }
        bookingListController.sendGetAppBookingList(true)
        updateUI()
    }

    @Subscribe
    fun handleUserEventMessage(message: EVENT_UI_USER_EVENT_MESSAGE) {
        // Status changes that alter the booking list trigger a refresh with the spinner; any other
        // message just stops the spinner.
        when (message.event.eventType) {
            AppEventType.VehicleArrived,
            AppEventType.BookingDispatched,
            AppEventType.BookingCompleted,
            AppEventType.BookingCancelled   -> refresh(true)
            else                            -> binding.refresher.isRefreshing = false
        }
    }

    /**
     * selected = -1 means use the tab currently selected in the TabLayout, and nothing happens
     * unless the fragment is resumed. Error wins over refreshing, which wins over data. Example:
     * tab 1, no error, not refreshing, adapter data empty leads to the completed-empty message
     * being shown and the list hidden.
     */
    private fun updateUI(selected: Int = -1) {
        if (isResumed()) {
            val tab = if (selected == -1) binding.tabManager.selectedTabPosition else selected
            mAdapter!!.setDisplayCompleted(tab == 1)
            if (mError) {
                binding.bookingListEntriesError.visibility = View.VISIBLE
                binding.bookingListNoEntriesCompleted.visibility = View.GONE
                binding.bookingListNoEntriesUpcoming.visibility = View.GONE
                binding.bookingListRecyclerView.visibility = View.GONE
            } else if (!mRefresh) {
                binding.bookingListEntriesError.visibility = View.GONE
                if (mAdapter!!.getData().size == 0) {
                    when (tab) {
                        0 -> {
                            binding.bookingListNoEntriesUpcoming.visibility = View.VISIBLE
                            binding.bookingListNoEntriesCompleted.visibility = View.GONE
                        }
                        1 -> {
                            binding.bookingListNoEntriesCompleted.visibility = View.VISIBLE
                            binding.bookingListNoEntriesUpcoming.visibility = View.GONE
                        }
                    }
                    binding.bookingListRecyclerView.visibility = View.GONE
                } else {
                    binding.bookingListNoEntriesUpcoming.visibility = View.GONE
                    binding.bookingListNoEntriesCompleted.visibility = View.GONE
                    binding.bookingListRecyclerView.visibility = View.VISIBLE
                }
            } else {
                // While refreshing, only the empty message of the current tab is hidden.
                binding.bookingListEntriesError.visibility = View.GONE
                binding.bookingListRecyclerView.visibility = View.GONE
                when (tab) {
                    0    -> binding.bookingListNoEntriesUpcoming.visibility = View.GONE
                    1    -> binding.bookingListNoEntriesCompleted.visibility = View.GONE
                }
            }
        }
    }

    @Subscribe
    fun handleBookingListResponse(response: EVENT_BOOKING_LIST_FOR_USER_RESPONSE) {
        // A successful response ends both the refreshing and error states before the new list is
        // loaded.
        mRefresh = false
        mError = false
        getBookingLists()
        updateUI()
    }

    @Subscribe
    fun handleBookingListResponse(error: EVENT_BOOKING_LIST_FOR_USER_ERROR) {
        mRefresh = false
        mError = true
        binding.refresher.isRefreshing = false
        updateUI()
    }

    @Subscribe
    fun handleBookingListUpdated(updated: EVENT_UI_BOOKING_LIST_UPDATED?) {
        mRefresh = false
        getBookingLists()
        updateUI()
    }

    @Subscribe
    fun handleBookingCancellation(cancellation: EVENT_BOOKING_CANCELLATION_RESPONSE) {
        refresh(true)
    }

    private fun getBookingLists() {
        binding.refresher.isRefreshing = false
        // Hands the adapter a copy, so later changes to the controller's list do not reach the
        // adapter until the next load.
        mAdapter!!.setBookingList(ArrayList(bookingListController.bookingList))
    }

    override fun onBackKeyPressed() {
        // If PlaceBookingFragment is still registered, back returns to the home screen instead of
        // to the booking flow; otherwise it pops one entry.
        if (isVisible) {
            // check we have not come from place booking
            if (presentationController.findFragmentByTag(PlaceBookingFragment.FRAGMENT_TAG) != null)
                presentationController.popToHomeFragment()
            else presentationController.popBackStack()
        }
    }
}
