/*
 * Polls for a user's app events, collapses them per booking and hands them to the UI one at a
 * time. startEventsCycle runs two loops on EventsCycleHandler. EVENT_CYCLE sends a
 * GetAppEventsForUser request 5 s after start and every 30 s after that. NEW_EVENT takes one event
 * off mAppEventQueue every 100 ms. Bus results go through handleGetAppEventsForUser into
 * addToQueue, where trimEvents drops superseded or already-known events; both loops act only while
 * isReady holds, and stopEventProcessing cancels them.
 */
package com.ralvirex.premiumapp3.services

import android.os.Handler
import android.os.Message
import com.ralvirex.premiumapp3.R
import com.ralvirex.premiumapp3.events.EVENT_UI_SHOW_TOAST
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE
import com.ralvirex.premiumapp3.feed.GetAppEventsForUser
import com.ralvirex.premiumapp3.feeddata.AppEvent
import com.ralvirex.premiumapp3.feeddata.AppEventType
import com.ralvirex.premiumapp3.feeddata.BookingStatus
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.bugsee.library.util.ObjectUtils
import org.greenrobot.eventbus.Subscribe
import java.util.LinkedList
import java.util.Queue

object EventController {
    private const val CYCLIC_REFRESH_EVENT_START_PERIOD = 5000       // Delay before the first poll for events
    private const val CYCLIC_REFRESH_EVENT_PERIOD = 30000            // How often we poll for events

    private val eventsCycleHandler = EventsCycleHandler()

    init {
        // Registration lets the bus deliver finished GetAppEventsForUser tasks to
        // handleGetAppEventsForUser, starting from the first access to the object.
        Bus.registerSubscriber(this)
    }

    private fun isReady(): Boolean {
        // All three must hold for both polling and dispatch; while any is false the loops keep
        // ticking but do nothing, and queued events wait.
        return (ServiceController.isRunning && settingsController.isSettingsLoaded()
                && ProfileController.isLoggedIn)
    }

    @JvmStatic
    fun sendGetAppEventsForUserRequest() {
        if (isReady()) {
            // Sends the stored event marker; a successful response replaces it with its lastEvent,
            // so each poll carries the marker from the previous successful one.
            GetAppEventsForUser.perform(ProfileController.lastEventUpdate)
        }
    }

    @Subscribe
    fun handleGetAppEventsForUser(getAppEventsForUser: GetAppEventsForUser) {
        // Unsuccessful tasks are ignored, leaving the marker unchanged, so the next poll sends the
        // same value again.
        if (getAppEventsForUser.state == Tasks.State.SUCCESS) {
            val profile = ProfileController.profile
            profile.lastEventUpdate = getAppEventsForUser.payload!!.lastEvent
            ProfileController.updateUserProfile(profile)
            addToQueue(getAppEventsForUser.payload!!.userEvents)
        }
    }

    @JvmStatic
    fun startEventsCycle() {
        if (isReady()) {
            startEventProcessing()
        }
    }

    /**
     * Shared by the bus callback (addToQueue) and the handler loop (handleEvent), both of which
     * lock on the queue itself; trimEvents relies on being called while that lock is held.
     */
    private val mAppEventQueue: Queue<AppEvent> = LinkedList()

    private val addressController    by lazy { AddressController.addressController() }
    private val bookingListController by lazy { BookingListController.bookingListController() }
    private val settingsController    by lazy { SettingsController.settingsController() }
    private val presentationController by lazy { PresentationController.presentationController() }
    private val preferencesController by lazy { PreferencesController.preferencesController() }

    private fun handleEvent() {
        if (isReady()) {
            synchronized(mAppEventQueue) {
                // Only one event is dispatched per 100 ms tick, so a batch of 10 events takes
                // about a second to reach the UI.
                if (mAppEventQueue.size > 0) {
                    processAppEvent(mAppEventQueue.remove())
                }
            }
        }
    }

    /**
     * The logic in this method is to show toast and other notifications while application is on.
     */
    private fun processAppEvent(appEvent: AppEvent) {
        // Every event is posted as a user event message; only events flagged displayEventToUser
        // get the extra handling below.
        EVENT_UI_USER_EVENT_MESSAGE(appEvent)
        when {
            appEvent.displayEventToUser -> when (appEvent.eventType) {
                AppEventType.BookingCancelled,
                AppEventType.NoFare           -> EVENT_UI_SHOW_TOAST(
                                                                    R.string.event_booking_cancelled,
                                                                    R.string.event_booking_cancelled_msg,
                                                                    R.color.red,
                                                                    5 * 1000)
                AppEventType.BookingCompleted ->
                    performBookingCompletedLogic(appEvent)
                else -> {}
            }
        }
    }

    private fun performBookingCompletedLogic(appEvent: AppEvent) {
        // The rating dialog is skipped while the booking or rating screen is on the back stack.
        if (!PlaceBookingFragment.isOnBackStack(presentationController)
            && !RateBookingFragment.isOnBackStack(presentationController)
        ) {
            val booking = bookingListController.getBooking(appEvent.bookingId)
            // Needs rating enabled in settings, a rateable booking with vehicle details and no
            // vendor rating yet, and no saved prompted flag for this booking.
            if (booking != null && settingsController.isRatingEnabled() && booking.canRate()
                && booking.vendorRating == 0 && booking.hasVehicleDetails() && !preferencesController.loadBookingRatingPrompted(booking.bookingId)
            ) {
                presentationController.showRateBookingDialog(booking)
            }
        }

        // Refresh the recent address lists
        addressController.sendGetRecentAddresses()
        // Both address refreshes run for every displayed completed event, whether or not the
        // dialog appeared.
        addressController.sendGetRecentAddressesForLocation()
    }

    /**
     * The purpose of this logic is to group events. When multiple events for the same booking
     * are received simultaneously only the latest event is of value
     */
    private fun trimEvents() {
        if (mAppEventQueue.isNotEmpty()) {
            // First -  group events by booking
            val bookingMap: MutableMap<Int, AppEvent?> = LinkedHashMap()
            mAppEventQueue.forEach {
                // Remove then put moves the booking to the end of the LinkedHashMap order, so
                // output follows each booking's latest accepted event. An important event is only
                // replaced by a later important one, while an unimportant one is replaced by
                // anything. For booking 7 the sequence LocationUpdate, BookingDispatched,
                // PaymentAuthorization leaves BookingDispatched. The null check short-circuits, so
                // isImportant never sees null here.
                if (bookingMap[it.bookingId] == null || !isImportant(bookingMap[it.bookingId])) {
                    bookingMap.remove(it.bookingId)
                    bookingMap[it.bookingId] = it
                } else if (isImportant(it)) {
                    // Multiple important events, take the newest
                    bookingMap.remove(it.bookingId)
                    bookingMap[it.bookingId] = it
                }
            }

            val trimmed: Queue<AppEvent> = LinkedList()

            bookingMap.entries.forEach {
                // Status and stage are read before updateBookingListCache applies this event, so
                // the checks below compare against the previously cached state.
                val booking = bookingListController.getBooking(it.key)
                val bookingStage = booking?.bookingStage
                val bookingStatus = booking?.bookingStatus
                bookingListController.updateBookingListCache(it.value!!)
                // An event is dropped when the cached booking already has the matching status;
                // with no cached booking the status is null and the event is kept.
                when (it.value!!.eventType) {
                    AppEventType.BookingDispatched   -> if (bookingStatus !== BookingStatus.Dispatched) {
                        trimmed.add(it.value!!)
                    }
                    AppEventType.VehicleArrived      -> if (bookingStatus !== BookingStatus.VehicleArrived) {
                        trimmed.add(it.value!!)
                    }
                    AppEventType.PassengerOnBoard    -> {
                        // details holds the stage as an integer string, and null or blank becomes
                        // null. The event is kept if status or stage changed, e.g. status
                        // PassengerOnBoard at stage 2 with details "3" is kept.
                        val bookingEventDetails =
                            if (it.value!!.details == null || it.value!!.details!!.isBlank()) null else it.value!!.details!!.toInt()
                        if (bookingStatus !== BookingStatus.PassengerOnBoard
                            || !ObjectUtils.equals(bookingStage, bookingEventDetails)) {
                            trimmed.add(it.value!!)
                        }
                    }
                    AppEventType.NoFare              -> if (bookingStatus !== BookingStatus.NoFare) {
                        trimmed.add(it.value!!)
                    }
                    AppEventType.Stopped             -> if (bookingStatus !== BookingStatus.Stopped) {
                        trimmed.add(it.value!!)
                    }
                    AppEventType.BookingConfirmed    -> if (bookingStatus !== BookingStatus.Confirmed) {
                        trimmed.add(it.value!!)
                    }
                    AppEventType.BookingCancelled    -> if (bookingStatus !== BookingStatus.Cancelled) {
                        trimmed.add(it.value!!)
                    }
                    AppEventType.BookingCompleted    -> if (bookingStatus !== BookingStatus.Completed) {
                        trimmed.add(it.value!!)
                    }
                    else -> trimmed.add(it.value!!)
                }
            }
            // The queue is rebuilt in place because handleEvent shares the same instance; events
            // still waiting from earlier batches are regrouped together with the new ones.
            mAppEventQueue.clear()
            mAppEventQueue.addAll(trimmed)
        }
    }

    private fun isImportant(appEvent: AppEvent?): Boolean {
        // Payment authorization, payment cancellation and location updates are unimportant; every
        // other type is important.
        return appEvent!!.eventType != AppEventType.PaymentAuthorization && appEvent.eventType != AppEventType.PaymentCancellation && appEvent.eventType != AppEventType.LocationUpdate
    }

    private fun startEventProcessing() {
        // Dispatch starts at once; the poll is scheduled only if not already pending, so repeated
        // starts keep a single poll cycle.
        eventsCycleHandler.sendEmptyMessage(EventsCycleHandler.NEW_EVENT)
        if (!eventsCycleHandler.hasMessages(EventsCycleHandler.EVENT_CYCLE)) {
            eventsCycleHandler.sendEmptyMessageDelayed(EventsCycleHandler.EVENT_CYCLE, CYCLIC_REFRESH_EVENT_START_PERIOD.toLong())
        }
    }

    @JvmStatic
    fun stopEventProcessing() {
        // Removing both pending messages ends both loops, because each loop reschedules itself
        // only from handleMessage.
        eventsCycleHandler.removeMessages(EventsCycleHandler.NEW_EVENT)
        eventsCycleHandler.removeMessages(EventsCycleHandler.EVENT_CYCLE)
    }

    private fun addToQueue(collection: Collection<AppEvent>?) {
        synchronized(mAppEventQueue) {
            // Trimming after each append leaves at most one event per booking in the queue.
            mAppEventQueue.addAll(collection!!)
            trimEvents()
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that first accesses
     * EventController, so that thread must have a looper and both loops run on it.
     */
    private class EventsCycleHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == EVENT_CYCLE) {
                sendGetAppEventsForUserRequest()
                // Reschedules even when the request was skipped as not ready, so polling resumes
                // by itself once isReady becomes true.
                this@EventsCycleHandler.sendEmptyMessageDelayed(EVENT_CYCLE, CYCLIC_REFRESH_EVENT_PERIOD.toLong())
            } else if (msg.what == NEW_EVENT) {
                handleEvent()
                // Reschedules every 100 ms whether or not an event was handled.
                sendEmptyMessageDelayed(NEW_EVENT, 100)
            }
        }

        companion object {
            /**
             * Message codes distinguishing the 30 s poll loop from the 100 ms dispatch loop.
             */
            const val EVENT_CYCLE = 1
            const val NEW_EVENT   = 2
        }
    }
}
