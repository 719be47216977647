/*
 * Drives placing one taxi booking from offer search to a found driver, confirmation or failure,
 * and keeps the result in a single shared BookingState that screens read through the getters.
 * placeBooking() registers on the event bus and, after a short delay, searches for the best offer.
 * An offer found is confirmed, and the confirm result either starts booking status polling at once
 * or routes through a 3-D Secure web page that WebClient watches. That page's return starts
 * transaction status polling, and an accepted card payment then starts booking polling.
 * ThreeDSecureHandler schedules both polls until clear() unregisters, cancels pending polls and
 * resets the state.
 */
package com.ralvirex.premiumapp3.services;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_CHECK_BOOKING_STATUS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PLACE_BOOKING_STATE;
import com.ralvirex.premiumapp3.events.EVENT_UI_USER_EVENT_MESSAGE;
import com.ralvirex.premiumapp3.feed.AppConfirmOffer;
import com.ralvirex.premiumapp3.feed.CheckTransactionStatus;
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp;
import com.ralvirex.premiumapp3.feeddata.AppConfirmOfferResult;
import com.ralvirex.premiumapp3.feeddata.AppEvent;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferPappResult;
import com.ralvirex.premiumapp3.feeddata.ThreeDSecureResult;
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult;
import com.ralvirex.premiumapp3.services.data.JourneyDetails;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.ralvirex.premiumapp3.utils.Utility;
import com.bugsee.library.Bugsee;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Currency;
import java.util.EnumSet;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * Holds state for only one booking at a time, so clear() has to run before it tracks another
 * booking.
 */
@SuppressWarnings("FieldCanBeLocal")
public class PlaceBookingController {

    /**
     * Values are set as follows. Searching comes from placeBooking. UpdateTimeWaiting, CantBookAtm
     * and DuplicateBooking come from search or confirm failures. ThreeDSecurePage, PageLoadStarted
     * and PageLoadFinished come from the web page. CheckingTransactionStatus,
     * TimeoutTransactionStatus and FailedTransaction come from transaction polling. HoldTight,
     * TimeToCancel, FoundDriver and BookingStopped come from booking polling and user events.
     */
    public enum BookingState {
        NoBooking,
        UpdateTimeWaiting,
        DuplicateBooking,
        CantBookAtm,
        TimeoutTransactionStatus,
        FailedTransaction,
        ThreeDSecurePage,
        PageLoadStarted,
        PageLoadFinished,
        CheckingTransactionStatus,
        HoldTight,
        TimeToCancel,
        FoundDriver,
        Searching,
        BookingStopped;
    }

    /**
     * onPageStarted treats any URL containing either marker as the end of the 3-D Secure page and
     * switches to transaction status polling.
     */
    private static final String SAGE_PAY_UNAUTHORIZED_BOOKING = "termurl";
    private static final String SAGE_PAY_AUTHORIZED_BOOKING = "ViewBooking";

    /**
     * Created lazily by placeBookingController(). ThreeDSecureHandler and WebClient reach the
     * controller only through this field, so that method must have run before they fire.
     */
    private static PlaceBookingController placeBookingController;

    /**
     * Kept so that starting a new request can cancel the previous task of the same kind.
     */
    private AsyncTask<Void, Void, Tasks.Result<SearchBestOfferPapp>> mSearchBestOfferTask;
    private AsyncTask<Void, Void, Tasks.Result<AppConfirmOffer>> mSearchConfirmBestOfferTask;

    private SettingsController settingsController;
    private BookingController bookingController;
    private BookingListController bookingListController;

    private JourneyDetails journeyDetails;
    /**
     * Set by a successful or 3-D Secure confirm, or by bookingPlaced(BookingContent). The polling,
     * logging and URL methods dereference it and so need it non-null.
     */
    private BookingContent mBooking;
    private boolean bookingConfirmation;
    private boolean bookingAsap;

    /**
     * Latches to true once the web view reaches a return URL, reports an error or times out. After
     * that the three page callbacks do nothing until clear() resets it.
     */
    private boolean pageLoadCompleted;

    /**
     * bookingTimeOut ends transaction polling, bookingPlaced marks when booking polling moves to
     * TimeToCancel, and goToConfirmation marks when an ASAP booking may show its confirmation.
     */
    private Calendar bookingTimeOut;
    private Calendar bookingPlaced;
    private Calendar goToConfirmation;
    private String error;
    private boolean forceASAP;
    /**
     * Both flags are copied out of journeyDetails in placeBooking and written back in
     * doPlaceBooking, so setter calls made during the 1250 ms delay still reach the search.
     */
    private boolean detectDuplicateBookings;

    /**
     * Created with the Looper of the thread that first builds the singleton, and used to queue the
     * delayed status polls.
     */
    private final ThreeDSecureHandler handler = new ThreeDSecureHandler();
    /**
     * The first booking status poll waits 1 s and later polls wait 15 s. The flag turns false on
     * the first response or error for the tracked booking and back to true in clear().
     */
    private boolean firstBookingCheck = true;

    private PlaceBookingController() {
    }

    private BookingState state = BookingState.NoBooking;

    /**
     * The first call builds the instance and wires in the other controllers' singletons. Later
     * calls return that same instance.
     */
    public static PlaceBookingController placeBookingController() {
        if (placeBookingController == null) {
            placeBookingController = new PlaceBookingController();
            placeBookingController.settingsController = SettingsController.settingsController();
            placeBookingController.bookingController = BookingController.bookingController();
            placeBookingController.bookingListController = BookingListController.bookingListController();
        }
        return placeBookingController;
    }

    /**
     * When settings are not loaded nothing is sent. Retries are only scheduled from
     * checkTransactionSuccess, so polling continues only if a status event arrives.
     */
    public void sendCheckTransactionStatus(int bookingId) {
        if (settingsController.isSettingsLoaded()) {
            CheckTransactionStatus.perform(bookingId);
        }
    }

    /**
     * SUCCESS passes the card status on. FAILED and TIMEOUT pass null, which
     * checkTransactionSuccess treats as not yet known and retries until bookingTimeOut.
     */
    @Subscribe
    public void handleCheckTransactionStatus(CheckTransactionStatus event) {
        switch (event.state) {
            case SUCCESS:
                TransactionStatusResult.CreditCardTransactionStatus transactionStatus = event.payload.content;
                checkTransactionSuccess(transactionStatus);
                break;
            case FAILED:
            case TIMEOUT:
                checkTransactionSuccess(null);
                break;
        }
    }

    /**
     * Cancels any running search so that only the newest search task is kept.
     */
    public void internalGetBestOfferRequest(JourneyDetails journeyDetails) {
        if (mSearchBestOfferTask != null) {
            mSearchBestOfferTask.cancel(true);
        }
        mSearchBestOfferTask = SearchBestOfferPapp.perform(journeyDetails);
    }

    /**
     * Ignores events where isBooking() is false. Without an offer, the error text is the first
     * message's details when the status is "ERROR", otherwise a non-empty failureReason, otherwise
     * null. For example, an "ERROR" status with no messages and failureReason "X" gives error "X"
     * and CantBookAtm, unless content.isAvailable sends it to UpdateTimeWaiting.
     */
    @Subscribe
    public void handleSearchBestOfferPapp(SearchBestOfferPapp message) {
        if (message.isBooking()) {
            String errorMessage = null;
            switch (message.state) {
                case SUCCESS:
                    // An offer id above zero means an offer exists and goes on to be confirmed.
                    // Zero or negative falls through to the error extraction.
                    if (message.payload.getOfferId() > 0) {
                        sendGetConfirmOfferRequest(message);
                    } else {
                        SearchBestOfferPappResult payload = message.payload;
                        if (payload != null) {
                            if (payload.info.status.contentEquals("ERROR")) {
                                if (payload.info.messages != null && payload.info.messages.size() > 0) {
                                    errorMessage = payload.info.messages.get(0).details;
                                }
                            }
                            if (errorMessage == null) {
                                if ((payload.content != null) && (payload.content.failureReason != null) && (!payload.content.failureReason.isEmpty())) {
                                    errorMessage = payload.content.failureReason;
                                }
                            }
                        }
                        searchBestOfferCarUnavailable(payload != null && payload.content != null && payload.content.isAvailable, errorMessage);
                    }
                    break;
                // FAILED and TIMEOUT build the same error text and state as a successful search
                // that has no offer.
                case FAILED:
                case TIMEOUT:
                    SearchBestOfferPappResult payload = message.payload;
                    if (payload != null) {
                        if (payload.info.status.contentEquals("ERROR")) {
                            if (payload.info.messages != null && payload.info.messages.size() > 0) {
                                errorMessage = payload.info.messages.get(0).details;
                            }
                        }
                        if (errorMessage == null) {
                            if ((payload.content != null) && (payload.content.failureReason != null) && (!payload.content.failureReason.isEmpty())) {
                                errorMessage = payload.content.failureReason;
                            }
                        }
                    }
                    searchBestOfferCarUnavailable(payload != null && payload.content != null && payload.content.isAvailable, errorMessage);
                    break;
            }
        }
    }

    /**
     * Sends the chosen offer with the profile's name and phone, first cancelling any confirm
     * request still running.
     */
    public void sendGetConfirmOfferRequest(SearchBestOfferPapp event) {
        String fullName = ProfileController.getFullName();
        String telephone = ProfileController.getTelephone();
        if (mSearchConfirmBestOfferTask != null) {
            mSearchConfirmBestOfferTask.cancel(true);
        }
        mSearchConfirmBestOfferTask = AppConfirmOffer.perform(event, fullName, telephone);
    }

    /**
     * SUCCESS stores the booking, adds it to the list, logs analytics and starts booking polling.
     * FAILED splits into car unavailable (UpdateTimeWaiting), duplicate (DuplicateBooking), or
     * searchBestOfferConfirmError, which also handles the 3-D Secure case. TIMEOUT sets
     * TimeoutTransactionStatus.
     */
    @Subscribe
    public void handleAppConfirmOffer(AppConfirmOffer message) {
        AppConfirmOfferResult confirmOfferResult = message.payload;
        switch (message.state) {
            case SUCCESS:
                mBooking = message.payload.content;
                bookingListController.addBooking(mBooking);
                logBookingConfirmed();
                bookingPlaced();
                return;
            case FAILED:
                if (confirmOfferResult != null && confirmOfferResult.isCarUnavailable()) {
                    searchBestOfferCarUnavailable(true, null);
                } else if (confirmOfferResult != null && confirmOfferResult.isDuplicateBooking()) {
                    duplicateBookingError();
                } else {
                    searchBestOfferConfirmError(confirmOfferResult);
                }
                return;
            case TIMEOUT:
                this.state = BookingState.TimeoutTransactionStatus;
                new EVENT_PLACE_BOOKING_STATE();
        }
    }

    /**
     * Takes up an existing booking. Both deadlines are the booking's UTC date plus 30 s. A booking
     * with 3-D Secure authorised gets TimeToCancel if that moment has passed, otherwise HoldTight,
     * and then booking polling. Otherwise a passed deadline gives TimeoutTransactionStatus with no
     * polling, else transaction polling starts. For example, an authorised booking dated 40 s ago
     * goes straight to TimeToCancel.
     */
    public void bookingPlaced(BookingContent booking) {
        if (!Bus.isRegisteredSubscriber(this)) {
            Bus.registerSubscriber(this);
        }
        mBooking = booking;
        bookingTimeOut = mBooking.getUTCBookingDate();
        bookingTimeOut.add(Calendar.SECOND, 30);
        bookingPlaced = mBooking.getUTCBookingDate();
        bookingPlaced.add(Calendar.SECOND, 30);
        if (mBooking.is3dSecureAuthorised()) {
            goToConfirmation = mBooking.getUTCBookingDate();
            // The confirmation delay is counted from the booking date in seconds, taken from
            // settings.
            goToConfirmation.add(Calendar.SECOND, settingsController.getBookingConfirmationTimeout());
            if (Calendar.getInstance().after(bookingPlaced)) {
                state = BookingState.TimeToCancel;
            } else {
                state = BookingState.HoldTight;
            }
            checkBookingStatus();
        } else {
            Calendar now = Calendar.getInstance();
            if (now.after(bookingTimeOut)) {
                state = BookingState.TimeoutTransactionStatus;
            } else {
                state = BookingState.CheckingTransactionStatus;
                checkTransactionStatus();
            }
        }

        new EVENT_PLACE_BOOKING_STATE();
    }

    /**
     * Announces Searching at once but posts the real search 1250 ms later on the current thread's
     * Looper. The journey is built from the booking and settings controllers as they stand now.
     */
    public void placeBooking() {
        if (!Bus.isRegisteredSubscriber(this)) {
            Bus.registerSubscriber(this);
        }
        state = BookingState.Searching;
        this.journeyDetails = new JourneyDetails(
                bookingController.getSecurityCheck(),
                SearchBestOfferPapp.SearchType.Booking,
                true,
                false,
                bookingController.getPromoCode(),
                bookingController.getVendorId(),
                bookingController,
                settingsController);

        detectDuplicateBookings = this.journeyDetails.mDetectDuplicateBookings;
        forceASAP = this.journeyDetails.mForceAsap;

        new Handler().postDelayed(this::doPlaceBooking, 1250);

        new EVENT_PLACE_BOOKING_STATE();
    }

    /**
     * Returns without searching if clear() ran during the delay, because clear() nulls
     * journeyDetails.
     */
    public void doPlaceBooking() {
        if (journeyDetails == null) {
            return;
        }
        state = BookingState.Searching;
        journeyDetails.mDetectDuplicateBookings = detectDuplicateBookings;
        journeyDetails.mForceAsap = forceASAP;
        // Clears any error left from an earlier attempt before the new search.
        error = null;
        internalGetBestOfferRequest(journeyDetails);
        new EVENT_PLACE_BOOKING_STATE();
    }

    /**
     * Removing the queued message first keeps at most one transaction poll pending. The poll fires
     * 5 s later with the booking id, which the handler passes to sendCheckTransactionStatus.
     */
    private void checkTransactionStatus() {
        handler.removeMessages(ThreeDSecureHandler.REQUEST_TRANSACTION_UPDATE);
        Message msg = Message.obtain(handler, ThreeDSecureHandler.REQUEST_TRANSACTION_UPDATE);
        Bundle bundle = new Bundle();
        bundle.putInt(ThreeDSecureHandler.BOOKING_ID, mBooking.getBookingId());
        msg.setData(bundle);
        handler.sendMessageDelayed(msg, 5 * 1000);
    }

    /**
     * Keeps at most one booking poll pending, using the same replace-then-post pattern as
     * checkTransactionStatus.
     */
    private void checkBookingStatus() {
        handler.removeMessages(ThreeDSecureHandler.REQUEST_BOOKING_UPDATE);
        Message msg = Message.obtain(handler, ThreeDSecureHandler.REQUEST_BOOKING_UPDATE);
        msg.what = ThreeDSecureHandler.REQUEST_BOOKING_UPDATE;
        Bundle bundle = new Bundle();
        bundle.putInt(ThreeDSecureHandler.BOOKING_ID, mBooking.getBookingId());
        msg.setData(bundle);
        handler.sendMessageDelayed(msg, firstBookingCheck ? 1000 : 15 * 1000);
    }

    /**
     * The checkBookingStatus subscribers below handle response and error events whose booking id
     * matches mBooking.
     */
    public void sendCheckBookingStatus(int bookingId) {
        bookingListController.sendCheckBookingStatus(bookingId);
    }

    /**
     * Needs mBooking set.
     */
    public int getBookingId() {
        return mBooking.getBookingId();
    }

    /**
     * Ends the flow by cancelling both kinds of pending poll, so no status check fires after a
     * driver or confirmation is shown.
     */
    public void showFoundDriver(boolean showConfirmation, boolean bookingAsap) {
        state = BookingState.FoundDriver;
        this.bookingConfirmation = showConfirmation;
        this.bookingAsap = bookingAsap;
        handler.removeMessages(ThreeDSecureHandler.REQUEST_BOOKING_UPDATE);
        handler.removeMessages(ThreeDSecureHandler.REQUEST_TRANSACTION_UPDATE);
        new EVENT_PLACE_BOOKING_STATE();
    }

    /**
     * Does nothing before a booking exists or after the latch. A return-marker URL latches,
     * restarts the 30 s transaction deadline from now and begins polling. The 3-D Secure post page
     * itself changes nothing, so the state stays ThreeDSecurePage, and any other URL gives
     * PageLoadStarted.
     */
    public void onPageStarted(String url) {
        if (!pageLoadCompleted && (mBooking != null)) {
            if (url.contains(SAGE_PAY_UNAUTHORIZED_BOOKING) || url.contains(SAGE_PAY_AUTHORIZED_BOOKING)) {
                pageLoadCompleted = true;
                bookingTimeOut = Calendar.getInstance();
                bookingTimeOut.add(Calendar.SECOND, 30);
                state = BookingState.CheckingTransactionStatus;
                checkTransactionStatus();
                new EVENT_PLACE_BOOKING_STATE();
            } else if (!url.equals(getThreeDSecureURL())) {
                state = BookingState.PageLoadStarted;
                new EVENT_PLACE_BOOKING_STATE();
            }
        }
    }

    /**
     * Reached from main-frame errors and from WebClient's timeout. An error while later pages load
     * gives TimeoutTransactionStatus, and one while still on the 3-D Secure page gives
     * FailedTransaction. Any other state is kept, but the event is still raised.
     */
    public void onReceivedError() {
        if (!pageLoadCompleted && (mBooking != null)) {
            pageLoadCompleted = true;
            if (state == PlaceBookingController.BookingState.PageLoadStarted || state == PlaceBookingController.BookingState.PageLoadFinished) {
                state = PlaceBookingController.BookingState.TimeoutTransactionStatus;
            } else if (state == PlaceBookingController.BookingState.ThreeDSecurePage) {
                state = BookingState.FailedTransaction;
            }
            new EVENT_PLACE_BOOKING_STATE();
        }
    }

    /**
     * The post page's own finish is ignored. Other pages give PageLoadFinished, and the event is
     * built with a 1000 ms delay argument.
     */
    public void onPageFinished(String url) {
        if (!pageLoadCompleted && (mBooking != null)) {
            if (!url.equals(getThreeDSecureURL())) {
                state = BookingState.PageLoadFinished;
                int delay = 1000;
                new EVENT_PLACE_BOOKING_STATE(delay);
            }
        }
    }

    /**
     * Acts only while Searching, so a late confirm result cannot overwrite a state that has
     * already moved on. reloadThreeDSecurePage below has no such guard.
     */
    public void showThreeDSecurePage() {
        if (state == BookingState.Searching) {
            state = PlaceBookingController.BookingState.ThreeDSecurePage;
            new EVENT_PLACE_BOOKING_STATE();
        }
    }

    public void reloadThreeDSecurePage() {
        state = BookingState.ThreeDSecurePage;
        new EVENT_PLACE_BOOKING_STATE();
    }

    /**
     * Only the CantBookAtm branch stores the error text. UpdateTimeWaiting keeps whatever error
     * was already set.
     */
    public void searchBestOfferCarUnavailable(boolean showUpdateBooking, String errorMessage) {
        if (showUpdateBooking) {
            state = BookingState.UpdateTimeWaiting;
        } else {
            state = BookingState.CantBookAtm;
            error = errorMessage;
        }
        new EVENT_PLACE_BOOKING_STATE();
    }

    public void duplicateBookingError() {
        state = BookingState.DuplicateBooking;
        new EVENT_PLACE_BOOKING_STATE();
    }

    /**
     * Builds the same facts twice: a map with spaced keys and typed values for Bugsee, and a
     * Bundle with underscore keys and string values for analytics. Journey fields are added only
     * when journeyDetails is present. The time type is ASAP if that flag is set, else INSTANT for
     * Now, else PRE_BOOK.
     */
    private void logBookingConfirmed() {
        Bundle params = new Bundle();
        HashMap<String, Object> bugSeeCustomEvent = new HashMap<>();

        if (journeyDetails != null) {
            EnumSet<SearchBestOfferPapp.BookingType> bookingTypeEnumSet = Utility.getBookingType(journeyDetails.isNowBooking, journeyDetails.isNationalBooking, journeyDetails.hasGoogleEta, SearchBestOfferPapp.SearchType.Booking, forceASAP);

            BookingController.TimeType timeType;
            if (bookingTypeEnumSet.contains(SearchBestOfferPapp.BookingType.ASAP)) {
                timeType = BookingController.TimeType.ASAP;
            } else if (bookingTypeEnumSet.contains(SearchBestOfferPapp.BookingType.Now)) {
                timeType = BookingController.TimeType.INSTANT;
            } else {
                timeType = BookingController.TimeType.PRE_BOOK;
            }

            bugSeeCustomEvent.put("Pickup type", journeyDetails.bookingPickupState.getName());
            params.putString("Pickup_type", journeyDetails.bookingPickupState.getName());
            bugSeeCustomEvent.put("Pickup address edited", journeyDetails.isBookingPickupEdited);
            params.putString("Pickup_address_edited", String.valueOf(journeyDetails.isBookingPickupEdited));
            bugSeeCustomEvent.put("Destination type", journeyDetails.bookingDestinationState.getName());
            params.putString("Destination_type", journeyDetails.bookingDestinationState.getName());
            bugSeeCustomEvent.put("Destination address edited", journeyDetails.isBookingDestinationEdited);
            params.putString("Destination_address_edited", String.valueOf(journeyDetails.isBookingDestinationEdited));
            bugSeeCustomEvent.put("Time type", timeType.getName());
            params.putString("Time_type", timeType.getName());
            bugSeeCustomEvent.put("Payment type", journeyDetails.paymentType.getPaymentType().getPrettyName());
            params.putString("Payment_type", journeyDetails.paymentType.getPaymentType().getPrettyName());
            bugSeeCustomEvent.put("Loyalty used", false);
            params.putString("Loyalty_used", String.valueOf(false));
            bugSeeCustomEvent.put("Promo code used", journeyDetails.loyaltyCardNumber != null);
            params.putString("Promo_code_used", String.valueOf(journeyDetails.loyaltyCardNumber != null));
        }

        // The new booking is excluded by id, because it was added to the list just before this
        // method runs.
        bugSeeCustomEvent.put("Has current booking/s", bookingCurrentExists(mBooking.getBookingId()));
        params.putString("Has_current_bookings", String.valueOf(bookingCurrentExists(mBooking.getBookingId())));
        bugSeeCustomEvent.put("Has Upcoming booking/s", bookingUpcomingExist(mBooking.getBookingId()));
        params.putString("Has_Upcoming_bookings", String.valueOf(bookingUpcomingExist(mBooking.getBookingId())));

        Bugsee.event("Booking Details", bugSeeCustomEvent);
        ApplicationInstance.getAnalytics().logEvent("Booking_Details", params);

        // A purchase event is logged only for a positive price. Currency.getInstance throws
        // IllegalArgumentException if getCurrency() is not an ISO 4217 code.
        if (mBooking.getPrice() != null && mBooking.getPrice() > 0) {
            Bundle purchaseParams = new Bundle();
            purchaseParams.putDouble("value", mBooking.getPrice());
            purchaseParams.putString("currency", Currency.getInstance(mBooking.getCurrency()).getCurrencyCode());
            ApplicationInstance.getAnalytics().logEvent("purchase", purchaseParams);
        }
    }

    /**
     * Returns true as soon as any other listed booking would show the place-booking or
     * booking-confirmation screen.
     */
    private boolean bookingUpcomingExist(int bookingIgnore) {
        for (BookingContent booking : bookingListController.getBookingList()) {
            if (booking.getBookingId() != bookingIgnore) {
                if (bookingListController.showPlaceBooking(booking) || bookingListController.showBookingConfirmation(booking)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any other listed booking reports isCurrent().
     */
    private boolean bookingCurrentExists(int bookingIgnore) {
        for (BookingContent booking : bookingListController.getBookingList()) {
            if (booking.getBookingId() != bookingIgnore) {
                if (booking.isCurrent()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A 3-D Secure result is a failed confirm that still carries a booking: that booking is stored
     * and listed, and the page is shown. Any other failure gives CantBookAtm with the first
     * message's details, or a null error when there are no messages.
     */
    public void searchBestOfferConfirmError(AppConfirmOfferResult appConfirmOfferResult) {
        if (appConfirmOfferResult != null && appConfirmOfferResult.is3DSecure()) {
            mBooking = appConfirmOfferResult.content;
            bookingListController.addBooking(mBooking);
            showThreeDSecurePage();
        } else if (appConfirmOfferResult != null && appConfirmOfferResult.info.messages != null && appConfirmOfferResult.info.messages.size() > 0) {
            state = BookingState.CantBookAtm;
            error = appConfirmOfferResult.info.messages.get(0).details;
            new EVENT_PLACE_BOOKING_STATE();
        } else {
            state = BookingState.CantBookAtm;
            error = null;
            new EVENT_PLACE_BOOKING_STATE();
        }
    }

    /**
     * Responses for other bookings are ignored. The first matching response switches later polls
     * to the 15 s interval.
     */
    @Subscribe
    public void checkBookingStatus(EVENT_CHECK_BOOKING_STATUS_RESPONSE event) {
        if (mBooking != null && mBooking.getBookingId() == event.getBooking().getBookingId()) {
            firstBookingCheck = false;
            BookingContent booking = event.getBooking();
            checkBookingSuccess(booking);
        }
    }

    /**
     * An error for the tracked booking is passed on as a null booking, which keeps polling.
     */
    @Subscribe
    public void checkBookingStatus(EVENT_CHECK_BOOKING_STATUS_ERROR event) {
        if (mBooking != null && mBooking.getBookingId() == event.getBookingId()) {
            firstBookingCheck = false;
            checkBookingSuccess(null);
        }
    }

    /**
     * Unregisters first so no late bus event changes the reset state, then cancels both pending
     * polls and returns every tracking field to its starting value.
     */
    public void clear() {
        Bus.unregisterSubscriber(this);
        handler.removeMessages(ThreeDSecureHandler.REQUEST_BOOKING_UPDATE);
        handler.removeMessages(ThreeDSecureHandler.REQUEST_TRANSACTION_UPDATE);
        firstBookingCheck = true;
        mBooking = null;
        journeyDetails = null;
        pageLoadCompleted = false;
        bookingTimeOut = null;
        bookingPlaced = null;
        error = null;
        forceASAP = false;
        detectDuplicateBookings = false;
        bookingConfirmation = false;
        state = BookingState.NoBooking;
    }

    /**
     * Acts only during HoldTight or TimeToCancel, and only for the tracked booking id. Driver
     * movement and arrival events show the driver without a confirmation. Cancel, complete, stop
     * and no-fare events give BookingStopped. Other event types are ignored.
     */
    @Subscribe
    public void handleUserEventMessage(EVENT_UI_USER_EVENT_MESSAGE event) {
        if (state == BookingState.HoldTight || state == BookingState.TimeToCancel) {
            AppEvent appEvent = event.getEvent();
            if (appEvent.getBookingId() == mBooking.getBookingId()) {
                switch (appEvent.getEventType()) {
                    case LocationUpdate:
                    case PassengerOnBoard:
                    case BookingDispatched:
                    case VehicleArrived:
                        showFoundDriver(false, false);
                        break;
                    case BookingCancelled:
                    case BookingCompleted:
                    case Stopped:
                    case NoFare:
                        state = BookingState.BookingStopped;
                        new EVENT_PLACE_BOOKING_STATE();
                        break;
                }
            }
        }
    }

    /**
     * ACCEPTED moves on to booking polling and DECLINED fails. Anything else, including null from
     * a failed request, polls again 5 s later until bookingTimeOut passes. With the 30 s deadline
     * set in onPageStarted, that allows at most about six checks.
     */
    private void checkTransactionSuccess(TransactionStatusResult.CreditCardTransactionStatus transactionStatus) {
        if (transactionStatus == TransactionStatusResult.CreditCardTransactionStatus.ACCEPTED) {
            bookingPlaced();
        } else if (transactionStatus == TransactionStatusResult.CreditCardTransactionStatus.DECLINED) {
            state = BookingState.FailedTransaction;
            new EVENT_PLACE_BOOKING_STATE();
        } else {
            Calendar now = Calendar.getInstance();
            if (now.after(bookingTimeOut)) {
                state = BookingState.TimeoutTransactionStatus;
                new EVENT_PLACE_BOOKING_STATE();
            } else {
                checkTransactionStatus();
            }
        }
    }

    /**
     * Conditions are checked in order, so complete beats current and current beats pre-book. An
     * ASAP booking shows its confirmation at once when the timeout setting is 0, or after
     * goToConfirmation when it is positive. For example, with 60 s an ASAP booking that is still
     * not current after 60 s gets the confirmation. A null or pending booking keeps polling and
     * announces TimeToCancel on each poll after the bookingPlaced deadline.
     */
    private void checkBookingSuccess(BookingContent booking) {
        if ((booking != null) && (booking.isComplete())) {
            // Show Booking Complete.
            state = BookingState.BookingStopped;
            new EVENT_PLACE_BOOKING_STATE();
        } else if ((booking != null) && (booking.isCurrent())) {
            showFoundDriver(false, false);
            // Show Driver found.
        } else if ((booking != null) && (booking.isPreBook())) {
            showFoundDriver(true, false);
            // Show Prebook Confirmation.
        } else if ((booking != null) && (!booking.isPreBook()) && (settingsController.isShowBookingConfirmationOnAsapBookings()) && (settingsController.getBookingConfirmationTimeout() == 0)) {
            // Show ASAP Booking Confirmation.
            showFoundDriver(true, true);
        } else if ((booking != null) && (!booking.isPreBook()) && (settingsController.isShowBookingConfirmationOnAsapBookings()) && (Calendar.getInstance().after(goToConfirmation))) {
            // Show ASAP Booking Confirmation.
            showFoundDriver(true, true);
        } else {
            Calendar now = Calendar.getInstance();
            if (now.after(bookingPlaced)) {
                state = BookingState.TimeToCancel;
                checkBookingStatus();
                new EVENT_PLACE_BOOKING_STATE();
            } else {
                checkBookingStatus();
            }
        }
    }

    /**
     * For a non-pre-book booking both deadlines restart from now and the state becomes HoldTight.
     * A pre-book booking keeps its current state and is only polled, so its confirmation comes
     * from checkBookingSuccess.
     */
    private void bookingPlaced() {
        if (!mBooking.isPreBook()) {
            bookingPlaced = Calendar.getInstance();
            bookingPlaced.add(Calendar.SECOND, 30);
            goToConfirmation = Calendar.getInstance();
            goToConfirmation.add(Calendar.SECOND, settingsController.getBookingConfirmationTimeout());
            state = BookingState.HoldTight;
            new EVENT_PLACE_BOOKING_STATE();
        }
        checkBookingStatus();
    }

    public BookingContent getBooking() {
        return mBooking;
    }

    public BookingState getState() {
        return state;
    }

    public String getError() {
        return error;
    }

    public boolean isBookingConfirmation() {
        return bookingConfirmation;
    }

    public boolean isBookingAsap() {
        return bookingAsap;
    }

    /**
     * Message codes keep the two polls apart so each can be removed on its own. Being static, the
     * handler reaches the controller through the static singleton field.
     */
    private static class ThreeDSecureHandler extends Handler {
        static final private int REQUEST_BOOKING_UPDATE = 22;
        static final private int REQUEST_TRANSACTION_UPDATE = 23;
        static final private String BOOKING_ID = "BOOKING_ID";

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REQUEST_BOOKING_UPDATE) {
                placeBookingController.sendCheckBookingStatus(msg.getData().getInt(BOOKING_ID));
            }
            if (msg.what == REQUEST_TRANSACTION_UPDATE) {
                placeBookingController.sendCheckTransactionStatus(msg.getData().getInt(BOOKING_ID));
            }
        }
    }

    public void setDetectDuplicateBookings(boolean detectDuplicateBookings) {
        this.detectDuplicateBookings = detectDuplicateBookings;
    }

    public void setForceASAP(boolean forceASAP) {
        this.forceASAP = forceASAP;
    }

    /**
     * Needs journeyDetails, which clear() sets to null.
     */
    public int getAverageETA() {
        return (int) journeyDetails.averageETA;
    }

    /**
     * True from placeBooking, or while a booking is held, until clear().
     */
    public boolean isPlacingBooking() {
        return journeyDetails != null || mBooking != null;
    }

    public String getThreeDSecureURL() {
        return getBooking().getThreeDSecureResult().getThreeDSecurePostPage().replace("\\", "");
    }

    /**
     * Builds a form-encoded body with backslashes removed. Spaces in PaReq become "%2b", the
     * percent-encoding of '+'. The text is returned as UTF-8 bytes.
     */
    public byte[] getThreeDSecurePostData() {
        ThreeDSecureResult threeDSecureResult = getBooking().getThreeDSecureResult();
        String postParams = String.format("PaReq=%s&AcsUrl=%s",
                threeDSecureResult.getPaReq().replace("\\", "").replace(" ", "%2b"),
                threeDSecureResult.getAcsUrl().replace("\\", ""));
        return postParams.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Passes page events to the singleton and adds a 20 s watchdog. Each page start restarts it,
     * and a page finish or main-frame error cancels it. If it expires, it reports an error exactly
     * as a failed load would. Errors in sub-frames are ignored.
     */
    public static class WebClient extends WebViewClient {
        public static final long TIMEOUT = 20 * 1000;

        /**
         * A single Runnable instance is kept so that removeCallbacks can find and cancel the
         * posted one.
         */
        private final Runnable timeoutRunnable = this::onTimeout;
        private final Handler timeoutHandler = new Handler();

        public void startTimeout() {
            String tag = "WebViewClient";
            Log.d(tag, "startTimeout");
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            String tag = "WebViewClient";
            Log.d(tag, String.format("onPageStarted: %s", url));
            placeBookingController.onPageStarted(url);
            startTimeout();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            String tag = "WebViewClient";
            Log.d(tag, String.format("onPageFinished: %s", url));
            placeBookingController.onPageFinished(url);
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            String tag = "WebViewClient";
            Log.d(tag, "onReceivedError");
            if (request.isForMainFrame()) {
                placeBookingController.onReceivedError();
                timeoutHandler.removeCallbacks(timeoutRunnable);
            }
        }

        public void onTimeout() {
            String tag = "WebViewClient";
            Log.d(tag, "onTimeout");
            placeBookingController.onReceivedError();
        }
    }

}
