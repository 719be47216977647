/*
 * Holds the state of one booking being built (addresses, pickup time, payment method, travel
 * program, promo code and the current quote) in a lazily created singleton, and keeps the quote up
 * to date as that state changes. Setters for addresses, dates, payment methods and promo codes
 * call searchOffers, which validates the booking. It then checks the offer cache, and on a miss
 * starts a network search. Results come back through @Subscribe event-bus handlers that fill the
 * quote fields and create an EVENT_BOOKING_UPDATE. Arrive-by-time journey durations follow the
 * same cache-then-request path. A Handler timer runs once a minute and moves a future pickup that
 * has come within the ASAP window back to ASAP.
 */
package com.ralvirex.premiumapp3.services;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.events.EVENT_ADDRESS_SET;
import com.ralvirex.premiumapp3.events.EVENT_BOOKING_UPDATE;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_AIRLINES_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_FLIGHT_DETAILS_RESPONSE;
import com.ralvirex.premiumapp3.events.EVENT_PAYMENT_METHODS_UPDATED;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR;
import com.ralvirex.premiumapp3.events.EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE;
import com.ralvirex.premiumapp3.feed.CheckRouteCache;
import com.ralvirex.premiumapp3.feed.CheckSearchBestOfferPappCache;
import com.ralvirex.premiumapp3.feed.GetAirlines;
import com.ralvirex.premiumapp3.feed.GetFlightsByAirportAndAirline;
import com.ralvirex.premiumapp3.feed.GetGoogleRoute;
import com.ralvirex.premiumapp3.feed.GetTravelPrograms;
import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp;
import com.ralvirex.premiumapp3.feed.ValidateTravelProgramQA;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.BookingContent;
import com.ralvirex.premiumapp3.feeddata.ETADetails;
import com.ralvirex.premiumapp3.feeddata.GetPaymentMethodsContent;
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent;
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramsResult;
import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferPappResult;
import com.ralvirex.premiumapp3.services.data.JourneyDetails;
import com.ralvirex.premiumapp3.services.data.Route;
import com.ralvirex.premiumapp3.services.data.TranslatedSettings;
import com.ralvirex.premiumapp3.services.data.VehicleMarkerList;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.AddViaFragment;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.LocationPickerFragment;
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment;
import com.ralvirex.premiumapp3.utils.Bus;
import com.ralvirex.premiumapp3.utils.DateUtility;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import us.dustinj.timezonemap.TimeZoneMap;

public class BookingController {

    /**
     * Period of the repeating timer, 60000 ms.
     */
    private static final long ONE_MINUTE = TimeUnit.MINUTES.toMillis(1);
    /**
     * Minutes ahead of now below which a pickup counts as ASAP. isNowBooking and setPickupDate
     * compare against it, and setPickup uses the same literal 19 for flight pickups.
     */
    private static final int ASAP_OFFSET_TIME = 19;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first call to bookingController() must happen on a Looper thread (normally the main thread).
     */
    private final Handler oneMinutePassedHandler = new Handler();

    /**
     * Each in-flight task is stored with the JourneyDetails it was started for, so
     * sendGetBestOfferRequest can skip a repeat request for the same journey.
     */
    private AsyncTask<Void, Void, Tasks.Result<SearchBestOfferPapp>> mSearchBestOfferTask;
    private JourneyDetails mSearchBestOfferJourneyDetails;
    private AsyncTask<Void, Void, SearchBestOfferPapp> mCheckCacheSearchBestOfferTask;
    private JourneyDetails mCheckCacheSearchBestOfferJourneyDetails;

    private AddressController addressController;
    private SettingsController settingsController;
    private VehicleController vehicleController;
    /**
     * Starts as STALE, so a "now" national booking shows CALCULATING rather than INVALID until
     * vehicle or ETA data arrives.
     */
    private VehicleMarkerList.State vehicleState = VehicleMarkerList.State.STALE;
    private AppAddress pickupAddress;
    private AppAddress via1Address;
    private AppAddress via2Address;
    private AppAddress destinationAddress;
    private Calendar mPickupDate;
    private TimeZone timeZone;
    /**
     * Cached region around the last pickup for which timeZoneMap was built; checkTimeZone rebuilds
     * the map only when the pickup leaves it.
     */
    private LatLngBounds timeZoneBounds;
    private TimeZoneMap timeZoneMap;
    private ETADetails etaDetails;
    private String mDriverNote;
    private boolean showLoading = true;
    private boolean calendarShake;
    private ArrayList<GetPaymentMethodsContent> paymentMethods;
    private GetPaymentMethodsContent paymentMethod;
    private ArrayList<GetTravelProgramContent> travelPrograms;
    private GetTravelProgramContent travelProgram;
    private String mPromotionCode;
    private String mQuoteCurrency;
    private double mQuote;
    private double mPromoDiscount;
    private String mVendorId;
    private boolean isFixedPrice;
    private QuoteState quoteState;
    private boolean useLoyalty;
    private AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>> mGetGoogleArriveByTimeTask;
    private AsyncTask<Void, Void, Route> mCheckCacheArriveByTimeTask;
    /**
     * Journey duration in whole minutes: null while unknown or being fetched, -1 after a failed
     * route request, otherwise the route duration.
     */
    private Long mSelectedJourneyDuration;
    private boolean travelProgramWarning;
    private int mVehicleSpecification;
    private Long averageEta;
    private Long routeEta;

    private String mLastVendorMessage;
    private String vendorReason;
    private String mLastFailureMessage;
    private String failureReason;

    /**
     * Sent with every quote request inside JourneyDetails; clear() resets it to an empty string.
     */
    private String mSecurityCheck = "";
    /**
     * One-shot flag read and reset by isCleared(); it starts true, so the first isCleared() call
     * after construction also returns true.
     */
    private boolean cleared = true;

    private static BookingController bookingController;

    public static BookingController bookingController() {
        if (bookingController == null) {
            bookingController = new BookingController();
            bookingController.addressController = AddressController.addressController();
            bookingController.settingsController = SettingsController.settingsController();
            bookingController.vehicleController = VehicleController.vehicleController();

            Bus.registerSubscriber(bookingController);

            //Booking Controller one minute Timer
             bookingController.oneMinutePassedHandler.postDelayed(bookingController.oneMinutePassedRunnable, TimeUnit.SECONDS.toMillis(61 - Calendar.getInstance().get(Calendar.SECOND)));
        }
        return bookingController;
    }

    private BookingController() {
    }

    /**
     * Starts a quote lookup by checking the offer cache first; handleCheckCacheSearchBestOfferPapp
     * then decides whether a network search is needed. Any older cache check or search is
     * cancelled, so only the newest request's result is acted on.
     */
    public void sendGetBestOfferRequest(JourneyDetails journeyDetails) {
        // Do not wipe existing results if currently executing and the details are exactly the same
        if (mCheckCacheSearchBestOfferTask != null && mCheckCacheSearchBestOfferTask.getStatus() != AsyncTask.Status.FINISHED && mCheckCacheSearchBestOfferJourneyDetails.isSame(journeyDetails)) {
            return;
        } else if (mSearchBestOfferTask != null && mSearchBestOfferTask.getStatus() != AsyncTask.Status.FINISHED && mSearchBestOfferJourneyDetails.isSame(journeyDetails)) {
            return;
        }

        // Cancel any running task and pre-request cache check
        if (mCheckCacheSearchBestOfferTask != null) {
            mCheckCacheSearchBestOfferTask.cancel(true);
        }
        if (mSearchBestOfferTask != null) {
            mSearchBestOfferTask.cancel(true);
        }

        // Clears the calendar-shake flag for the new search; handleSearchBestOfferResponse sets it
        // again only if this search fails as a "now" booking with no vehicles.
        BookingController.this.calendarShake = false;

        mCheckCacheSearchBestOfferJourneyDetails = journeyDetails;
        mCheckCacheSearchBestOfferTask = CheckSearchBestOfferPappCache.perform(journeyDetails);
    }


    /**
     * Receives the cache-check result. A hit is handled as a normal offer response without any
     * network call. A miss starts the real search using the journey details carried on the event,
     * which are the ones the check was started with.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void handleCheckCacheSearchBestOfferPapp(final CheckSearchBestOfferPappCache checkSearchBestOfferPappCache) {
        if (checkSearchBestOfferPappCache.isSuccess()) {
            handleSearchBestOfferResponse(checkSearchBestOfferPappCache.result.payload);
        } else {
            internalGetBestOfferRequest(checkSearchBestOfferPappCache.journeyDetails);
        }
    }

    /**
     * Records the journey details with the task so later duplicate requests for the same journey
     * can be detected while the search runs.
     */
    public void internalGetBestOfferRequest(JourneyDetails journeyDetails) {
        mSearchBestOfferJourneyDetails = journeyDetails;
        mSearchBestOfferTask = SearchBestOfferPapp.perform(journeyDetails);
    }

    /**
     * Handles network search results for quote searches only; other search types and any other
     * states are ignored here. A successful result is cached under its journey details before
     * processing, so the next identical request is served from the cache. FAILED and TIMEOUT only
     * mark the quote INVALID and leave the previous failure message untouched.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void handleSearchBestOfferPapp(SearchBestOfferPapp searchBestOfferPapp) {
        if (searchBestOfferPapp.isQuote()) {
            switch (searchBestOfferPapp.state) {
                case SUCCESS:
                    // Add to cache
                    CheckSearchBestOfferPappCache.addToCache(searchBestOfferPapp.getJourneyDetails(), searchBestOfferPapp);

                    handleSearchBestOfferResponse(searchBestOfferPapp.payload);
                    break;
                case FAILED:
                case TIMEOUT:
                    setQuoteState(QuoteState.INVALID);
                    new EVENT_BOOKING_UPDATE();

                    break;
            }
        }
    }

    /**
     * Turns an offer result into quote state and messages, and always ends by creating an
     * EVENT_BOOKING_UPDATE. Errors either clear the promo code and search again, or mark the quote
     * INVALID with a message. Successes store price, currency, fixed-price flag, vendor id, promo
     * discount and average ETA.
     */
    public void handleSearchBestOfferResponse(SearchBestOfferPappResult result) {
        if (result.isError()) {
            Context context = ApplicationInstance.getContext();

            String errorMessage = null;

            boolean invalidPromo = false;
            // Codes 70 and 115–120 pick a localized promotion message and mark the promo as
            // invalid. Codes 121 and 122 prefer the vendor's message over the failure reason. Any
            // other code uses the failure reason as given.
            switch (result.getFailureCode()) {
                case 70:
                    invalidPromo = true;
                    errorMessage = context.getString(R.string.booking_screen_promotions_invalid_message);
                    break;

                case 115:
                    invalidPromo = true;
                    errorMessage =context.getString(R.string.booking_screen_promotions_invalid_ended);
                    break;

                case 116:
                    invalidPromo = true;
                    errorMessage = context.getString(R.string.booking_screen_promotions_invalid_datetime);
                    break;

                case 117:
                    invalidPromo = true;
                    errorMessage = context.getString(R.string.booking_screen_promotions_invalid_used);
                    break;

                case 118:
                    invalidPromo = true;
                    errorMessage = context.getString(R.string.booking_screen_promotions_invalid_area);
                    break;

                case 119:
                    invalidPromo = true;
                    errorMessage = context.getString(R.string.booking_screen_promotions_invalid_accounts);
                    break;

                case 120:
                    invalidPromo = true;
                    errorMessage = context.getString(R.string.booking_screen_promotions_invalid_igo);
                    break;

                case 121:
                    errorMessage = result.getVendorMessage() != null ? result.getVendorMessage() : result.getFailureReason();
                    break;

                case 122:
                    errorMessage = result.getVendorMessage() != null ? result.getVendorMessage() : result.getFailureReason();
                    break;

                default:
                    errorMessage = result.getFailureReason();
                    break;
            }

            // Read before setFailureMessage changes it, so the comparison further down sees the
            // previous message.
            String oldError = getFailureMessage();
            if (invalidPromo) {
                // An invalid promo is dropped and the search re-run without it, instead of leaving
                // the quote INVALID. The nested searchOffers creates its own update event before
                // this method creates one as well.
                setPromoCode(null);
                setPromoDiscount(0f);
                searchOffers();
            } else {
                // The shake is requested only when an ASAP booking fails while the vehicle state
                // reports no vehicles.
                if (isNowBooking() && getVehicleState() == VehicleMarkerList.State.NO_VEHICLES)
                    BookingController.this.calendarShake = true;
                setFailureMessage(errorMessage);

                setQuoteState(QuoteState.INVALID);
            }

            // failureReason changes only when the message differs from the previous failure
            // message. For example, the same error returned twice sets it on the first response
            // and leaves it as is on the second, so a reason cleared elsewhere is not set back for
            // a repeat.
            if (errorMessage != null && !errorMessage.equals(oldError)) {
                setFailureReason(errorMessage);
            }

        } else {
            setFailureMessage(null);
            setFailureReason(null);

            // A successful response without a destination or with an invalid payment method still
            // clears the errors, but no price is stored.
            if (!hasDestination() || !isPaymentMethodValid()) {
                setQuoteState(QuoteState.INVALID);

            } else {
                // National bookings show the pre-authorised price; local ones show the plain
                // price.
                setQuote(isNationalBooking() ? result.getPreAuthPrice() : result.getPrice());
                setQuoteCurrency(result.getCurrency());
                setFixedPrice(result.isFixedPrice());
                setVendorId(result.getCabExchangeVendorId());

                setQuoteState(QuoteState.GOOD);
            }

            // Promo discount and average ETA are taken even when the quote itself was marked
            // INVALID above.
            setPromoDiscount(result.getPromotionDiscount());
            setAverageETA(result.getAverageETA());

            String vendorMessage = result.getVendorMessage();
            // Vendor message handling mirrors the failure handling: vendorReason is set only when
            // the message changes, and both fields are cleared when the response has no message or
            // an empty one.
            if (vendorMessage != null && vendorMessage.length() > 0) {
                String oldVendorMessage = getVendorMessage();
                setVendorMessage(vendorMessage);
                if (!vendorMessage.equals(oldVendorMessage)) {
                    setVendorReason(vendorMessage);
                }
            } else {
                setVendorMessage(null);
                setVendorReason(null);
            }
        }

        new EVENT_BOOKING_UPDATE();
    }

    /**
     * Central re-quote entry point, called after almost every state change. It sets quoteState to
     * CALCULATING or INVALID, starts a search only when the booking is complete, and always
     * creates an EVENT_BOOKING_UPDATE.
     */
    public void searchOffers() {
        // Validation
        if (!isTravelAccount() || !getAccountTravelPrograms().isEmpty()) {
            if (!isPaymentMethodValid() || !hasBooking()) {
                setQuoteState(QuoteState.INVALID);
            }else if (isNowBooking() && isNationalBooking() && !hasGoogleEta()) {
                if (getVehicleState() == VehicleMarkerList.State.LOADING || getVehicleState() == VehicleMarkerList.State.STALE) {
                    setQuoteState(QuoteState.CALCULATING);
                } else {
                    setQuoteState(QuoteState.INVALID);
                }
            } else {
                setQuoteState(QuoteState.CALCULATING);
                // Clears the previous average ETA so a stale value is not shown while the new
                // quote is pending; the response sets it again.
                setAverageETA(null);
                sendGetBestOfferRequest(new JourneyDetails(mSecurityCheck,
                        SearchBestOfferPapp.SearchType.Quote, true, false, getPromoCode(), getVendorId(), this, settingsController));
            }
        } else {
            // A travel account with a loaded program list (even one with no programs for this
            // account) shows CALCULATING; with no list loaded it shows INVALID.
            setQuoteState(hasTravelPrograms() ? QuoteState.CALCULATING : QuoteState.INVALID);
        }

        // Trigger update
        new EVENT_BOOKING_UPDATE();

    }

    /**
     * Replaces the payment-method list. Travel accounts first need their programs: the program
     * request's handler calls searchOffers once the programs arrive.
     */
    @Subscribe
    @SuppressWarnings("unused")
    public void handlePaymentMethodsUpdated(EVENT_PAYMENT_METHODS_UPDATED event_payment_methods_updated) {
        setPaymentMethods(event_payment_methods_updated.getPaymentMethodsResult());

        if (isTravelAccount() && !hasTravelPrograms()) {
            sendGetTravelProgramsRequest();
        } else {
            searchOffers();
        }
    }

    public void handlePaymentMethodSelected(GetPaymentMethodsContent paymentMethod) {
        // Read before the new selection is stored, so the loading indicator is shown only when the
        // payment type actually changes.
        PaymentMethod.PaymentType lastPaymentType = getPaymentMethod().getPaymentType();

        setPaymentMethod(paymentMethod);

        PaymentMethod.PaymentType paymentType = getPaymentMethod().getPaymentType();

        if (isTravelAccount() && !hasTravelPrograms()) {
            sendGetTravelProgramsRequest();
        } else {
            setShowLoading(lastPaymentType != paymentType);
            searchOffers();
        }
    }

    /**
     * Stores the fetched programs. The warning flag is only ever set to true here; clear() is what
     * resets it. Only travel accounts trigger a re-quote, because the programs affect nothing
     * else.
     */
    public void handleTravelProgramsUpdated(GetTravelProgramsResult result) {
        setTravelPrograms(result.content);
        if (isTravelAccount() && getAccountTravelPrograms().isEmpty())
            BookingController.this.setTravelProgramWarning(true);

        if (isTravelAccount()) {
            searchOffers();
        } else {
            new EVENT_BOOKING_UPDATE();
        }
    }

    public boolean isTravelProgramWarning() {
        return travelProgramWarning;
    }

    public void setTravelProgramWarning(boolean travelProgramWarning) {
        this.travelProgramWarning = travelProgramWarning;
    }

    /**
     * Failure path of the program request: the program list stays null, as
     * sendGetTravelProgramsRequest left it, so a travel account's quote becomes INVALID.
     */
    public void handleTravelProgramsUpdated() {
        if (isTravelAccount()) {
            setQuoteState(QuoteState.INVALID);
        }
        new EVENT_BOOKING_UPDATE();
    }

    /**
     * Sets the code directly and re-quotes. handleSearchBestOfferResponse clears it again if the
     * server rejects it with one of the promotion codes.
     */
    public void handlePromotionCodeChange(String promoCode) {
        mPromotionCode = promoCode;
        setShowLoading(true);
        searchOffers();
    }


    /**
     * The stored duration is cleared before validation, so a missing pickup or destination leaves
     * it null rather than showing the old route's value. Both the cache check and any in-flight
     * route request are cancelled, so only the newest route is applied.
     */
    public void sendGetGoogleArriveByTime(LatLng pickup, LatLng via1, LatLng via2, LatLng destination) {
        clearSelectedJourneyDuration();

        //Validate our locations.
        if (pickup == null || destination == null)
            return;

        if (mGetGoogleArriveByTimeTask != null) {
            mGetGoogleArriveByTimeTask.cancel(true);
        }
        if (mCheckCacheArriveByTimeTask != null) {
            mCheckCacheArriveByTimeTask.cancel(true);
        }

        mCheckCacheArriveByTimeTask = CheckRouteCache.perform(pickup, via1, via2, destination, GetGoogleRoute.RouteType.ARRIVE_BY_TIME);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void handleCheckRouteCache(final CheckRouteCache checkRouteCache) {
        // Route-cache results for other route types are ignored here. A hit is turned from seconds
        // into whole minutes by integer division (1799 s gives 29); a miss requests the route from
        // the network with the same four points.
        if (checkRouteCache.routeType == GetGoogleRoute.RouteType.ARRIVE_BY_TIME) {
            if (checkRouteCache.isSuccess()) {
                mSelectedJourneyDuration = checkRouteCache.result.durationInSeconds / 60L;
                new EVENT_BOOKING_UPDATE();
            } else {
                sendInternalGetGoogleArriveByTime(checkRouteCache.origin, checkRouteCache.via1, checkRouteCache.via2, checkRouteCache.destination);
            }
        }
    }

    public void sendInternalGetGoogleArriveByTime(LatLng origin, LatLng via1, LatLng via2,LatLng destination) {
        // The route is requested with the Directions API key taken from the settings controller.
        mGetGoogleArriveByTimeTask = GetGoogleRoute.perform(origin, via1, via2,destination, GetGoogleRoute.RouteType.ARRIVE_BY_TIME, settingsController.getAndroidDirectionsAPIKey());
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void handleGetGoogleRoute(GetGoogleRoute getGoogleRoute) {
        // Only arrive-by-time routes are handled. On success the route is cached before its
        // duration is stored, so the next identical request is answered by handleCheckRouteCache.
        if (getGoogleRoute.getRouteType() == GetGoogleRoute.RouteType.ARRIVE_BY_TIME) {
            switch (getGoogleRoute.state) {
                case SUCCESS:
                    Route journey = new Route(getGoogleRoute);

                    CheckRouteCache.addToCache(journey);

                    mSelectedJourneyDuration = journey.durationInSeconds / 60L;

                    new EVENT_BOOKING_UPDATE();
                    break;
                case FAILED:
                case TIMEOUT:
                    //A -1 will indicate that Google failed to return a route. Eg. Google were unable to calculate a route.
                    mSelectedJourneyDuration = -1L;

                    new EVENT_BOOKING_UPDATE();
                    break;
            }
        }
    }

    /**
     * Sets the list to null first, so hasTravelPrograms() is false and searchOffers treats
     * programs as not loaded until the response arrives. Programs are checked against the chosen
     * future pickup date. For ASAP or undated bookings they are checked against the current time
     * in the pickup's time zone, or the device zone when none is known.
     */
    public void sendGetTravelProgramsRequest() {
        setTravelPrograms(null);
        Calendar validateDate = getPickupDate();
        if (validateDate == null || isNowBooking())
            validateDate = Calendar.getInstance(getTimeZone());
        GetTravelPrograms.perform(validateDate);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void handleGetTravelPrograms(final GetTravelPrograms getTravelPrograms) {
        // Both outcomes go through handleTravelProgramsUpdated: the overload with a result stores
        // the programs, and the no-argument one handles failure.
        switch (getTravelPrograms.state) {
            case SUCCESS:
                handleTravelProgramsUpdated(getTravelPrograms.payload);
                break;
            case FAILED:
            case TIMEOUT:
                handleTravelProgramsUpdated();
                break;
        }
    }

    /**
     * Only starts the request; handleValidateTravelProgramQA turns the result into a response
     * event that carries the question id, or an error event.
     */
    public void validateTravelProgram(long questionId, long programId, String answer) {
        ValidateTravelProgramQA.perform(questionId, programId, answer );
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void handleValidateTravelProgramQA(ValidateTravelProgramQA validateTravelProgramQA) {
        switch (validateTravelProgramQA.state) {
            case SUCCESS:
                new EVENT_VALIDATE_TRAVEL_PROGRAM_QA_RESPONSE(validateTravelProgramQA.getQuestionId(), validateTravelProgramQA.payload.content);
                break;
            case FAILED:
            case TIMEOUT:
                new EVENT_VALIDATE_TRAVEL_PROGRAM_QA_ERROR();
                break;
        }
    }

    /**
     * Requires a pickup whose enhanced address carries a popular-location code; the airline list
     * is fetched for that location and the given date.
     */
    public void sendGetAirlinesRequest(Calendar flightDate) {
        AppAddress pickup = BookingController.bookingController().getPickup();
        GetAirlines.perform(pickup.getEnhancedAddress().getEnhancedPopular().getLocationCode(), flightDate);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void handleGetAirlines(GetAirlines getAirlines) {
        // Only successful airline lookups produce an event; failures and timeouts are dropped
        // without notifying anyone.
        if (getAirlines.state == Tasks.State.SUCCESS) {
            new EVENT_FLIGHT_AIRLINES_RESPONSE(getAirlines.payload.airlines);
        }
    }

    private AsyncTask<Void, Void, Tasks.Result<GetFlightsByAirportAndAirline>> mAirportAndAirlineTask;

    /**
     * Cancels any earlier flight lookup so only the latest airline and date selection produces
     * results.
     */
    public void sendGetFlightsByAirportAndAirlineRequest(String airlineCode, final Calendar flightDate) {
        if (mAirportAndAirlineTask != null) {
            mAirportAndAirlineTask.cancel(true);
        }
        AppAddress pickup = BookingController.bookingController().getPickup();

         mAirportAndAirlineTask = GetFlightsByAirportAndAirline.perform(pickup.getEnhancedAddress().getEnhancedPopular().getLocationCode(), airlineCode,flightDate);
    }

    @Subscribe
    public void handleGetFlightsByAirportAndAirline(GetFlightsByAirportAndAirline getFlightsByAirportAndAirline) {
        // As with airlines, only success creates a response event.
        if (getFlightsByAirportAndAirline.state == Tasks.State.SUCCESS) {
            new EVENT_FLIGHT_DETAILS_RESPONSE(getFlightsByAirportAndAirline.payload.flightDetails);
        }
    }

    /**
     * Timer body. It re-posts itself each time, so ASAP state keeps moving with the clock while
     * the app is alive.
     */
    private final Runnable oneMinutePassedRunnable = new Runnable() {

        @Override
        public void run() {
            // A stored date that has drifted inside the ASAP window is dropped through
            // setPickupDate(null). That setter also refreshes travel programs, the route duration
            // and the quote.
            if (BookingController.this.hasBooking() && BookingController.this.mPickupDate != null && BookingController.this.isNowBooking()) {
                // if we have booking (ASAP or future) and its now booking we need to set ASAP
                BookingController.this.setPickupDate(null);
            } else if (BookingController.this.hasBooking() && BookingController.this.isNowBooking()) {
                // if we have ASAP booking we need to update app state
                new EVENT_BOOKING_UPDATE();
            }

            // repeat in one minute
            oneMinutePassedHandler.postDelayed(this, ONE_MINUTE);
        }
    };

      /* PICK UP LOGIC */

    public boolean hasBooking() {
        // A booking needs both a pickup and a destination; vias are optional.
        return hasPickup() && hasDestination();
    }

    public AppAddress getPickup() {
        return pickupAddress;
    }

    /**
     * Setting a pickup updates the time zone before anything that depends on it, then passes the
     * location to the address controller. Unlike setPickupDate, this setter writes mPickupDate
     * directly and so does not re-request travel programs.
     */
    public void setPickup(AppAddress pickupAddress) {
        if (pickupAddress == null) {
            this.pickupAddress = null;
            timeZone = null;
            addressController.setPickupLocation(null);
        } else {
            this.pickupAddress = pickupAddress;

            checkTimeZone();

            addressController.setPickupLocation(getPickupLatLng());

            if (pickupAddress.isFlight()) {
                // Flight pickups are timed 30 minutes after the flight's UTC arrival, in the
                // pickup's time zone. If that time is under 19 minutes away the booking becomes
                // ASAP. For example, a flight that landed 10 minutes ago gives a pickup 20 minutes
                // from now, which is kept; one that landed 15 minutes ago gives 15 minutes, which
                // becomes ASAP.
                Calendar date = DateUtility.toCalendar(DateUtility.parseServerDateWithUTCTimeZone(pickupAddress.getFlightDetails().arrivalDateUtc), timeZone);
                date.add(Calendar.MINUTE, 30); // 30 mins after arrival date.
                int timeOffset = getTimeOffsetInMinutes(date);

                mPickupDate = (timeOffset < 19) ? null : date;
            }

            // A route and quote are requested only when a destination is already set.
            if (hasBooking()) {
                setShowLoading(true);
                sendGetGoogleArriveByTime(getPickupLatLng(), getVia1LatLng(), getVia2LatLng(),getDestinationLatLng());
                searchOffers();
            }
        }
    }

    /**
     * Finds the pickup's time zone from an offline TimeZoneMap. The map covers only a region
     * around the pickup and is rebuilt only when the pickup moves outside that region, so nearby
     * pickups reuse it.
     */
    private void checkTimeZone() {
        if (!hasPickup()) {
            timeZone = null;
            return;
        }

        LatLng shortLocation = getPickupLatLng();

        // Define bounds around our location
        if (timeZoneMap == null || timeZoneBounds == null || !timeZoneBounds.contains(shortLocation)) {
            // 100km 45 deg
            LatLng northEast = SphericalUtil.computeOffset(shortLocation, 100000, 45);
            // 100km 225deg
            LatLng southWest = SphericalUtil.computeOffset(shortLocation, 100000, 225);

            timeZoneBounds = new LatLngBounds.Builder().include(northEast).include(southWest).build();

            timeZoneMap = TimeZoneMap.forRegion(southWest.latitude, southWest.longitude, northEast.latitude, northEast.longitude);
        }

        TimeZone shortLocationTimeZone = TimeZone.getTimeZone(timeZoneMap.getOverlappingTimeZone(shortLocation.latitude, shortLocation.longitude).getZoneId());

        // An existing zone object with the same rules as the looked-up zone is kept as it is; a
        // zone is replaced only when its rules differ.
        if (timeZone == null && shortLocationTimeZone == null) {
            // Both null, default to GMT
            timeZone = TimeZone.getTimeZone("GMT");
        } else if (timeZone == null || !timeZone.hasSameRules(shortLocationTimeZone)) {
            timeZone = shortLocationTimeZone;
        }
    }

    public LatLng getPickupLatLng() {
        if (hasPickup()) {
            return pickupAddress.getLatLng();
        } else {
            return null;
        }
    }

    public boolean hasPickup() {
        return pickupAddress != null;
    }

      /* DESTINATION LOGIC */

    public AppAddress getDestination() {
        return destinationAddress;
    }

    public void setDestination(AppAddress destinationAddress) {
        this.destinationAddress = destinationAddress;
    }

    public LatLng getDestinationLatLng() {
        if (hasDestination()) {
            return destinationAddress.getLatLng();
        } else {
            return null;
        }
    }

    public boolean hasDestination() {
        return destinationAddress != null;
    }

    public boolean hasVia1() { return via1Address != null;  }

    public AppAddress getVia1() { return via1Address; }

    public void setVia1(AppAddress via1Address) {this.via1Address = via1Address;    }

    public LatLng getVia1LatLng() {
        if (hasVia1()) {
            return via1Address.getLatLng();
        } else {
            return null;
        }
    }

    public boolean hasVia2() {    return via2Address != null;   }

    public AppAddress getVia2() { return via2Address; }

    public void setVia2(AppAddress via2Address) {    this.via2Address = via2Address;   }

    public LatLng getVia2LatLng() {
        if (hasVia2()) {
            return via2Address.getLatLng();
        } else {
            return null;
        }
    }

    public boolean hasVias() { return via1Address != null || via2Address != null; }

    /* TIME LOGIC */

    public boolean isNowBooking() {
        // A missing date or one under 19 minutes ahead is ASAP. The offset is truncated to whole
        // minutes, so a date 18 min 59 s away gives 18 and counts as ASAP, and any past date gives
        // a negative value and counts as ASAP too.
        return mPickupDate == null || getTimeOffsetInMinutes(mPickupDate) < ASAP_OFFSET_TIME;
    }

    /**
     * Whole minutes from now to cal, truncated toward zero by integer division; null counts as 0.
     */
    private int getTimeOffsetInMinutes(Calendar cal) {
        if (cal == null)
            return 0;

        Calendar nowCal = Calendar.getInstance();
        return (int)((cal.getTimeInMillis()-nowCal.getTimeInMillis())/(60000));
    }

    public boolean isPickupAirport() {
        return pickupAddress != null && pickupAddress.isAirport();
    }

    public boolean isPickupFlight() {
        return pickupAddress != null && pickupAddress.isFlight();
    }

    public Calendar getPickupDate() {
        // Returns a copy, so a caller changing the Calendar cannot change the stored pickup time.
        return mPickupDate != null ? (Calendar) mPickupDate.clone() : null;
    }

    public void setPickupDate(Calendar pickupDate) {

        Calendar minBookingThreshold = Calendar.getInstance();
        minBookingThreshold.add(Calendar.MINUTE, ASAP_OFFSET_TIME);

        // Dates earlier than now plus 19 minutes are stored as null (ASAP). For example, at 10:00
        // a requested 10:15 is before 10:19 and becomes ASAP, while 10:19 or later is kept.
        mPickupDate = (pickupDate == null || !pickupDate.before(minBookingThreshold)) ? pickupDate : null;

        // A date change can change which travel programs apply and how long the route takes, so
        // both are refreshed before re-quoting.
        sendGetTravelProgramsRequest();

        setShowLoading(true);
        //Send the google Arrive by Time request.
        sendGetGoogleArriveByTime(getPickupLatLng(), getVia1LatLng(), getVia2LatLng(), getDestinationLatLng());

        searchOffers();
    }

    /* PAYMENT METHOD LOGIC */

    public GetPaymentMethodsContent getPaymentMethod() {

        // Resolves the method in effect. A no-list state always gives the invalid placeholder. An
        // explicit selection is used only if it is in use, still present in the list by id, and
        // allowed here. Otherwise the placeholder is returned, with no fall-back to the default.
        // With no selection, the first in-use default entry that is allowed is returned.
        if (paymentMethods != null) {
            boolean allowCash = allowCash();
            boolean allowAccount = allowAccount();

            if (paymentMethod != null) {
                if (paymentMethod.isInUse && contains(paymentMethods, paymentMethod)) {
                    // Cash needs allowCash(), account needs allowAccount(), and any other type is
                    // always allowed.
                    if ((paymentMethod.getPaymentType().isCash() && allowCash) || (paymentMethod.getPaymentType().isAccount() && allowAccount) || (!paymentMethod.getPaymentType().isCash() && !paymentMethod.getPaymentType().isAccount())) {
                        return paymentMethod;
                    } else {
                        return GetPaymentMethodsContent.getInvalidPaymentMethod();
                    }
                } else {
                    return GetPaymentMethodsContent.getInvalidPaymentMethod();
                }
            } else {
                for (GetPaymentMethodsContent paymentMethodsContent : paymentMethods) {
                    if (paymentMethodsContent.isInUse && paymentMethodsContent.isDefault) {
                        if ((paymentMethodsContent.getPaymentType().isCash() && allowCash) || (paymentMethodsContent.getPaymentType().isAccount() && allowAccount) || (!paymentMethodsContent.getPaymentType().isCash() && !paymentMethodsContent.getPaymentType().isAccount())) {
                            return paymentMethodsContent;
                        }
                    }
                }
                return GetPaymentMethodsContent.getInvalidPaymentMethod();
            }
        } else {
            return GetPaymentMethodsContent.getInvalidPaymentMethod();
        }
    }

    public void setPaymentMethod(GetPaymentMethodsContent paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Matches by payment method id rather than by object reference, so a selection survives a
     * refreshed list built from new objects.
     */
    private boolean contains(ArrayList<GetPaymentMethodsContent> paymentMethods, GetPaymentMethodsContent paymentMethod) {
        for (GetPaymentMethodsContent paymentMethodsContent : paymentMethods) {
            if (paymentMethodsContent.paymentMethod.getPaymentMethodId() == paymentMethod.paymentMethod.getPaymentMethodId()) {
                return true;
            }
        }

        return false;
    }

    public boolean allowAccount() {
        // Accounts are allowed when either end of the trip is in the local zone, or when the
        // settings always enable accounts.
        return CoverageController.isInLocalZone(getPickupLatLng()) || CoverageController.isInLocalZone(getDestinationLatLng()) || settingsController.isAlwaysEnableAccounts();
    }

    public boolean allowCash() {
        // Cash needs a pickup, and that pickup must be in the local zone.
        return hasPickup() && CoverageController.isInLocalZone(getPickupLatLng());
    }

    /* ETA LOGIC */

    public boolean hasGoogleEta() {
        return vehicleState == VehicleMarkerList.State.GOOGLE_ETA;
    }

    public VehicleMarkerList.State getVehicleState() {
        return vehicleState;
    }

    public String getDriverNote() {
        return mDriverNote;
    }

    public void setDriverNote(String driverNote) {
        mDriverNote = driverNote;
    }

    /**
     * Read-and-reset flag: the first call after clear() returns true and later calls return false
     * until clear() runs again.
     */
    public boolean isCleared() {
        if (cleared) {
            cleared = false;

            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the booking to an empty state. Payment methods, the travel program list,
     * vendorReason, failureReason and any running tasks are left as they are. quoteState becomes
     * null until the next searchOffers.
     */
    public void clear() {
        cleared = true;

        mSecurityCheck = "";

        mDriverNote = null;

        showLoading = true;

        calendarShake = false;

        travelProgramWarning = false;

        if (pickupAddress != null) {
            // Edited address lines are cleared on the address objects themselves, so the edit does
            // not stay on an object that is used again.
            pickupAddress.setEditedAddressLines(null);

            pickupAddress = null;
        }

        if (via1Address != null) {
            via1Address.setEditedAddressLines(null);

            via1Address = null;
        }
        if (via2Address != null) {
            via2Address.setEditedAddressLines(null);

            via2Address = null;
        }
        if (destinationAddress != null) {
            destinationAddress.setEditedAddressLines(null);

            destinationAddress = null;
        }

        mPickupDate = null;

        etaDetails = null;
        averageEta = null;
        routeEta = null;
        vehicleState = VehicleMarkerList.State.STALE;
        // Besides resetting the local value, this pushes the first configured specification to the
        // vehicle controller.
        resetVehicleSpecification();

        paymentMethod = null;
        travelProgram = null;

        mDriverNote = null;

        mPromotionCode = null;

        timeZone = null;
        mQuoteCurrency = null;
        mQuote = 0;
        mPromoDiscount = 0;
        mVendorId = null;
        isFixedPrice = false;
        useLoyalty = false;
        quoteState = null;

        mSelectedJourneyDuration = null;

        mLastVendorMessage = null;
        mLastFailureMessage = null;
    }


    public boolean hasPromoCode() {
        return mPromotionCode != null;
    }

    public String getPromoCode() {
        return mPromotionCode;
    }

    public void setPromoCode(String promoCode) {
        mPromotionCode = promoCode;
    }

    public double getQuote() {
        return mQuote;
    }

    public void setQuote(double quote) {
        mQuote = quote;
    }

    public QuoteState getQuoteState() {
        return quoteState;
    }

    public void setQuoteState(QuoteState quoteState) {
        this.quoteState = quoteState;
    }

    public boolean isUseLoyalty() {
        return useLoyalty;
    }

    public void setUseLoyalty(boolean useLoyalty) {
        this.useLoyalty = useLoyalty;
    }

    public String getVendorId() {
        return mVendorId;
    }

    public void setVendorId(String vendorId) {
        mVendorId = vendorId;
    }

    public boolean isFixedPrice() {
        return isFixedPrice;
    }

    public void setFixedPrice(boolean fixedPrice) {
        isFixedPrice = fixedPrice;
    }

    public double getPromoDiscount() {
        return mPromoDiscount;
    }

    public void setPromoDiscount(double promoDiscount) {
        this.mPromoDiscount = promoDiscount;
    }

    public String getQuoteCurrency() {
        return mQuoteCurrency;
    }

    public void setQuoteCurrency(String quoteCurrency) {
        mQuoteCurrency = quoteCurrency;
    }

    public Long getAverageETA() {
        return averageEta;
    }

    public void setAverageETA(Long averageEta) {
        this.averageEta = averageEta;
    }

    public int getVehicleSpecification() {
        return mVehicleSpecification;
    }

    public void setVehicleSpecification(int vehicleSpecification) {
        mVehicleSpecification = vehicleSpecification;
        vehicleController.setVehicleSpecification(mVehicleSpecification);
    }

    /**
     * Position of the current specification id within the settings' specification list.
     */
    public int getVehicleSpecificationIndex() {
        return settingsController.getVehicleSpecificationsIndex(mVehicleSpecification);
    }

    /**
     * Uses the first entry of the configured specifications; nothing changes when settings have no
     * list.
     */
    public void resetVehicleSpecification() {
        if (settingsController.getVehicleSpecifications() != null) {
            setVehicleSpecification(((TranslatedSettings.VehicleSpecifications) settingsController.getVehicleSpecifications().get(0)).getVehicleSpecificationId());
        }
    }


    public boolean isPaymentMethodValid() {
        return getPaymentMethod().isValid();
    }

    public boolean isCardPaymentType() {
        return getPaymentMethod().isCardPaymentType();
    }

    public void setTravelPrograms(ArrayList<GetTravelProgramContent> travelPrograms) {
        this.travelPrograms = travelPrograms;
    }

    public boolean isTravelAccount() {
        return getPaymentMethod().isTravelAccount();
    }

    /**
     * Builds a new list of the loaded programs whose account id equals the selected payment
     * method's id. It is empty when the method is not a travel account or no programs are loaded.
     */
    public List<GetTravelProgramContent> getAccountTravelPrograms() {
        List<GetTravelProgramContent> results = new ArrayList<>();

        GetPaymentMethodsContent paymentMethod = getPaymentMethod();
        if (paymentMethod.isTravelAccount() && travelPrograms != null && !travelPrograms.isEmpty()) {
            int paymentMethodId = paymentMethod.getPaymentMethodId();

            for (GetTravelProgramContent program : travelPrograms) {
                if (program.getAccountId() == paymentMethodId) {
                    results.add(program);
                }
            }
        }

        return results;
    }

    public boolean hasTravelProgram() {
        return travelProgram != null;
    }

    public GetTravelProgramContent getTravelProgram() {
        return travelProgram;
    }

    public void setTravelProgram(GetTravelProgramContent travelProgram) {
        this.travelProgram = travelProgram;
    }

    /**
     * True once a program list has been stored, even an empty one; it is null while a request is
     * pending or after clear of the list in sendGetTravelProgramsRequest.
     */
    public boolean hasTravelPrograms() {
        return travelPrograms != null;
    }

    public void clearTravelProgram(){
        this.travelProgram = null;
    }

    public void setPaymentMethods(ArrayList<GetPaymentMethodsContent> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public Long getSelectedJourneyDuration() {
        return mSelectedJourneyDuration;
    }

    public String getVendorMessage() {
        return mLastVendorMessage;
    }

    public void setVendorMessage(String vendorMessage) {
        mLastVendorMessage = vendorMessage;
    }

    public String getVendorReason() {
        return vendorReason;
    }

    public void setVendorReason(String vendorReason) {
        this.vendorReason = vendorReason;
    }

    public String getFailureMessage() {
        return mLastFailureMessage;
    }

    public void setFailureMessage(String message) {
        mLastFailureMessage = message;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String reason) {
        failureReason = reason;
    }


    public ETADetails getETADetails() {
        return etaDetails;
    }

    /**
     * Gives the route ETA for GOOGLE_ETA, the average ETA for GHOST_ETA, and null for every other
     * state, unlike getPublishedETA, which falls back to the average ETA.
     */
    public Long getPickupEta() {
        switch (vehicleState) {
            case GOOGLE_ETA:
                return routeEta;
            case GHOST_ETA:
                return averageEta;
        }

        return null;
    }

    public Long getPublishedETA() {
        return vehicleState == VehicleMarkerList.State.GOOGLE_ETA ? routeEta : averageEta;
    }

    public void clearSelectedJourneyDuration() {
        mSelectedJourneyDuration = null;
    }

    public void clearGoogleEta() {
        routeEta = null;
    }


    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Needs both ends of the trip; the booking counts as national only when the pickup lies
     * outside the local zone.
     */
    public boolean isNationalBooking() {
        if (!hasPickup() || !hasDestination()) {
            return false;
        }

        return !CoverageController.isInLocalZone(getPickupLatLng());
    }


    /**
     * Stores a chosen address in the slot for its stage type, where any type other than PICKUP,
     * VIA_1 or VIA_2 goes to the destination. A null address is ignored entirely, with no event.
     * The pickup branch updates the time zone and map location like setPickup, but it skips flight
     * timing.
     */
    void setAddress(AppAddress address,BookingContent.StageType type){
        if (address != null) {
            switch(type){
                case PICKUP:
                    pickupAddress = address;
                    checkTimeZone();

                    addressController.setPickupLocation(getPickupLatLng());
                    break;
                case VIA_1:
                    via1Address = address;
                    break;
                case VIA_2:
                    via2Address = address;
                    break;
                default:
                    destinationAddress = address;
                    break;
            }

            PresentationController presentationController = PresentationController.presentationController();
            String tag= null;

            // Tag of the first visible address screen
            if (presentationController.findFragmentByTag(AddAddressFragment.Companion.getFRAGMENT_TAG()) != null
                    && presentationController.findFragmentByTag(AddAddressFragment.Companion.getFRAGMENT_TAG()).isVisible()){
                tag = AddAddressFragment.Companion.getFRAGMENT_TAG();
            } else if (presentationController.findFragmentByTag(AddViaFragment.Companion.getFRAGMENT_TAG()) != null
                    && presentationController.findFragmentByTag(AddViaFragment.Companion.getFRAGMENT_TAG()).isVisible()){
                tag = AddViaFragment.Companion.getFRAGMENT_TAG();
            } else if (presentationController.findFragmentByTag(UpdateAddressFragment.Companion.getFRAGMENT_TAG()) != null
                    && presentationController.findFragmentByTag(UpdateAddressFragment.Companion.getFRAGMENT_TAG()).isVisible()){
                tag = UpdateAddressFragment.Companion.getFRAGMENT_TAG();
            } else if (presentationController.findFragmentByTag(CurrentLocationFragment.Companion.getFRAGMENT_TAG()) != null
                    && presentationController.findFragmentByTag(CurrentLocationFragment.Companion.getFRAGMENT_TAG()).isVisible()){
                tag = CurrentLocationFragment.Companion.getFRAGMENT_TAG();
            } else if (presentationController.findFragmentByTag(LocationPickerFragment.Companion.getFRAGMENT_TAG()) != null
                    && presentationController.findFragmentByTag(LocationPickerFragment.Companion.getFRAGMENT_TAG()).isVisible()){
                tag = LocationPickerFragment.Companion.getFRAGMENT_TAG();
            }

            // Re-quotes only when the booking is complete, then reports which stage was set and
            // which screen was showing.
            if (BookingController.bookingController().hasBooking()) {
                setShowLoading(true);
                sendGetGoogleArriveByTime(getPickupLatLng(), getVia1LatLng(), getVia2LatLng(),getDestinationLatLng());
                searchOffers();
            }
            new EVENT_ADDRESS_SET(type, tag);
        }
    }

    /**
     * Takes ETA data from a vehicle-marker result. A null result keeps the previous ETA and
     * vehicle state, but searchOffers still runs, so a national ASAP booking that was waiting
     * moves to a quote or INVALID.
     */
    public void handleGetMapMarkersResponseForETA(VehicleMarkerList vehicleMarkerList) {
        if (vehicleMarkerList != null) {
            etaDetails = vehicleMarkerList.getEtaDetails();
            routeEta = vehicleMarkerList.getRouteEta();
            vehicleState = vehicleMarkerList.getState();
        }

        searchOffers();
    }

    /**
     * Marks vehicle data as loading, so an ASAP national booking shows CALCULATING until
     * handleGetMapMarkersResponseForETA supplies new data.
     */
    public void showEtaLoading() {
        vehicleState = VehicleMarkerList.State.LOADING;

        searchOffers();
    }


    public String getSecurityCheck() {
        return mSecurityCheck;
    }

    public void setSecurityCheck(String securityCheck) {
        mSecurityCheck = securityCheck;
    }

    public TimeZone getTimeZone() {
        // Falls back to the device's default zone when no pickup zone is known.
        return (timeZone != null) ? timeZone : TimeZone.getDefault();
    }

    /**
     * Reports the flag that handleSearchBestOfferResponse sets when an ASAP search fails with no
     * vehicles; a new search resets it.
     */
    public boolean startCalendarShake() {
        return calendarShake;
    }


    /**
     * Booking timing kinds, each with a display name returned by getName().
     */
    public enum TimeType {
        ASAP("ASAP"),
        INSTANT("Instant dispatch"),
        PRE_BOOK("Future");

        private final String name;

        TimeType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

   /**
    * CALCULATING while a quote is pending or vehicle data is awaited, INVALID when no quote can be
    * shown, and GOOD after a successful quote for a complete booking.
    */
   public enum QuoteState {
        CALCULATING, INVALID, GOOD
    }
}
