/*
 * Takes a snapshot of the current booking from BookingController, SettingsController and
 * ProfileController when it is built, and stores it in mostly final fields named for Gson. The
 * constructor works out how each address was chosen, picks the pickup time, turns null ETAs into
 * 0, and keeps the security code only when settings require CV2. isSame then compares two
 * snapshots to find duplicate bookings. Pickup times under one minute apart count as the same time
 * when the booking types match and the two are either both prebooks or have ETAs within 10 of each
 * other. LocationState labels where each address came from.
 */
package com.ralvirex.premiumapp3.services.data;

import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.ETADetails;
import com.ralvirex.premiumapp3.feeddata.GetTravelProgramContent;
import com.ralvirex.premiumapp3.feeddata.PaymentMethod;
import com.ralvirex.premiumapp3.feeddata.StageAddress;
import com.ralvirex.premiumapp3.services.BookingController;
import com.ralvirex.premiumapp3.services.ProfileController;
import com.ralvirex.premiumapp3.services.SettingsController;
import com.ralvirex.premiumapp3.utils.DateUtility;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class JourneyDetails implements Serializable
{
    //search data
    @SerializedName("searchType")
    public final SearchBestOfferPapp.SearchType searchType;

    @SerializedName("isTravelProgram")
    public final boolean isTravelProgram;

    @SerializedName("validationQuestions")
    public final ArrayList<GetTravelProgramContent.ValidationQuestion> validationQuestions;

    @SerializedName("travelProgramId")
    public final long travelProgramId;

    @SerializedName("mUserId")
    public final int mUserId;

    //booking data
    @SerializedName("pickup")
    public final AppAddress pickup;

    @SerializedName("isBookingPickupEdited")
    public final boolean isBookingPickupEdited;

    @SerializedName("bookingPickupState")
    public final LocationState bookingPickupState;

    @SerializedName("pickupAddress")
    public final StageAddress pickupAddress;

    @SerializedName("via1Address")
    public final StageAddress via1Address;

    @SerializedName("via2Address")
    public final StageAddress via2Address;

    @SerializedName("isBookingDestinationEdited")
    public final boolean isBookingDestinationEdited;

    @SerializedName("bookingDestinationState")
    public final LocationState bookingDestinationState;

    @SerializedName("destinationAddress")
    public final StageAddress destinationAddress;

    @SerializedName("pickUpDate")
    public final Calendar pickUpDate;

    @SerializedName("pickUpDateString")
    public final String pickUpDateString;

    @SerializedName("driverNote")
    public final String driverNote;

    @SerializedName("loyaltyCardNumber")
    public final String loyaltyCardNumber;

    @SerializedName("paymentType")
    public final PaymentMethod paymentType;

    @SerializedName("vehicleSpecification")
    public final int vehicleSpecification;

    @SerializedName("etaDetails")
    public final ETADetails etaDetails;

    @SerializedName("publishedETA")
    public final long publishedETA;

    @SerializedName("routeETA")
    public final long routeETA;

    @SerializedName("averageETA")
    public final long averageETA;

    @SerializedName("useLoyalty")
    public final String useLoyalty;

    @SerializedName("luggage")
    public final String luggage;

    @SerializedName("mSecurityCheck")
    public final String mSecurityCheck;

    @SerializedName("isNowBooking")
    public final boolean isNowBooking;

    @SerializedName("isNationalBooking")
    public final boolean isNationalBooking;

    @SerializedName("hasGoogleEta")
    public final boolean hasGoogleEta;

    /**
     * This and mForceAsap are the only fields that can change after construction, so setting them
     * later changes what isSame reports; mForceAsap also feeds the booking type that isSame
     * compares.
     */
    @SerializedName("mDetectDuplicateBookings")
    public boolean mDetectDuplicateBookings;

    @SerializedName("mForceAsap")
    public boolean mForceAsap;

    @SerializedName("vendorId")
    public final String vendorId;

    public JourneyDetails(String mSecurityCheck, SearchBestOfferPapp.SearchType searchType, boolean mDetectDuplicateBookings, boolean mForceAsap, String loyaltyCardNumber,
            String vendorId, BookingController bookingController, SettingsController settingsController)
    {
        //search
        this.searchType = searchType;
        // getTravelProgram is called only when hasTravelProgram is true; otherwise an empty list
        // and id 0 are stored, so isSame compares these fields without meeting null.
        this.isTravelProgram = bookingController.hasTravelProgram();
        this.validationQuestions = isTravelProgram ? bookingController.getTravelProgram().getValidationQuestions() : new ArrayList<>();
        this.travelProgramId = isTravelProgram ? bookingController.getTravelProgram().getTravelProgramId() : 0;
        // The user id is read from ProfileController at construction time, so two snapshots made
        // under different users never match in isSame.
        this.mUserId = ProfileController.getUserId();
        //pickup
        this.pickup = bookingController.getPickup();
        // The pickup is dereferenced at once, so the controller must already hold a pickup or the
        // constructor throws a NullPointerException.
        this.isBookingPickupEdited = pickup.isEdited();
        // The checks run in order and the first flag that matches wins, so a pickup that is both
        // GPS and recent is reported as Device; only a pickup can be Device, because the
        // destination checks have no GPS branch.
        if (pickup.isGPS()) {
            bookingPickupState = LocationState.Device;
        } else if (pickup.isFlight()) {
            bookingPickupState = LocationState.Airport;
        } else if (pickup.isGeocode()) {
            bookingPickupState = LocationState.Map;
        } else if (pickup.isRecent()) {
            bookingPickupState = LocationState.Recent;
        } else {
            bookingPickupState = LocationState.Search;
        }
        this.pickupAddress = new StageAddress(pickup);
        // An absent via is stored as null, and isSame compares it with Objects.equals, so two
        // snapshots that both lack that via still match.
        this.via1Address = bookingController.hasVia1() ? new StageAddress(bookingController.getVia1()) : null;
        this.via2Address = bookingController.hasVia2() ? new StageAddress(bookingController.getVia2()) : null;

        //destination
        if (bookingController.hasDestination()) {
            AppAddress destination = bookingController.getDestination();
            this.isBookingDestinationEdited = destination.isEdited();
            if (destination.isFlight()) {
                bookingDestinationState = LocationState.Airport;
            } else if (destination.isGeocode()) {
                bookingDestinationState = LocationState.Map;
            } else if (destination.isRecent()) {
                bookingDestinationState = LocationState.Recent;
            } else {
                bookingDestinationState = LocationState.Search;
            }
            this.destinationAddress = new StageAddress(destination);
        } else {
            // With no destination the state is None, the edit flag is false and the address is
            // null.
            this.bookingDestinationState = LocationState.None;
            this.isBookingDestinationEdited = false;
            this.destinationAddress = null;
        }

        // A now booking uses the current time in the booking's time zone, so two now snapshots
        // taken seconds apart differ slightly; isSame's one-minute window absorbs that.
        if (bookingController.isNowBooking()) {
            this.pickUpDate = Calendar.getInstance(bookingController.getTimeZone());
        } else {
            this.pickUpDate = bookingController.getPickupDate();
        }
        this.pickUpDateString = DateUtility.formatDateWithTimezone(pickUpDate);
        this.driverNote = bookingController.getDriverNote();
        this.loyaltyCardNumber = loyaltyCardNumber;
        // getPaymentMethod must return a non-null wrapper, because its paymentMethod field is read
        // directly.
        this.paymentType = bookingController.getPaymentMethod().paymentMethod;
        this.vehicleSpecification = bookingController.getVehicleSpecification();
        this.etaDetails = bookingController.getETADetails();
        // Each ETA getter returns a boxed value, and null is stored as 0. For example, a published
        // ETA of 300 compared with a missing one gives a difference of 300, which fails isSame's
        // under-10 check.
        this.publishedETA = bookingController.getPublishedETA() != null ? bookingController.getPublishedETA() : 0;
        this.routeETA = bookingController.getPickupEta() != null ? bookingController.getPickupEta() : 0;
        this.averageETA = bookingController.getAverageETA() != null ? bookingController.getAverageETA() : 0;
        // The loyalty flag is stored as the string "true" or "false", and luggage is always "0".
        this.useLoyalty = bookingController.isUseLoyalty() ? "true" : "false";
        this.luggage = "0";

        // mSecurityCheck must be non-null because isEmpty is called on it. The code is kept only
        // when it is non-empty and settings ask for CV2; otherwise it is stored as an empty
        // string.
        if (!mSecurityCheck.isEmpty() && settingsController.getCreditCardSecurityCheck() == Utility.CreditCardSecurityType.CV2) {
            this.mSecurityCheck = mSecurityCheck;
        } else {
            this.mSecurityCheck = "";
        }
        this.isNowBooking = bookingController.isNowBooking();
        this.isNationalBooking = bookingController.isNationalBooking();
        this.hasGoogleEta = bookingController.hasGoogleEta();
        this.mDetectDuplicateBookings = mDetectDuplicateBookings;
        this.mForceAsap = mForceAsap;
        // vendorId is kept only for the Booking search type; every other type stores null.
        this.vendorId = searchType == SearchBestOfferPapp.SearchType.Booking ? vendorId : null;
    }

    /**
     * Returns true when both objects are JourneyDetails with matching compared fields and a pickup
     * time that counts as the same. This is a separate method and does not override equals.
     */
    public boolean isSame(Object o)
    {
        if (this == o) { return true; }

        if (o == null || getClass() != o.getClass()) { return false; }

        JourneyDetails that = (JourneyDetails) o;

        long minutesForSameTimeBookings = 1;
        // The absolute difference is truncated to whole minutes, so the check below needs the two
        // times to be under 60 000 ms apart: 59 s gives 0 and matches, 61 s gives 1 and fails.
        long journeyTime = TimeUnit.MILLISECONDS.toMinutes(Math.abs(pickUpDate.getTimeInMillis() - that.pickUpDate.getTimeInMillis()));

        boolean sameTime;
        boolean isPrebook = !isNowBooking && !that.isNowBooking;
        // Both booking types are worked out with this object's searchType, but searchType is
        // compared on its own below. Sameness needs equal booking types, a time gap under one
        // minute, and either two prebooks or route, published and average ETAs each differing by
        // less than 10; for example, routeETA values of 120 and 125 differ by 5 and pass.
        if ((SearchBestOfferPapp.BookingType.getValue(Utility.getBookingType(isNowBooking, isNationalBooking, hasGoogleEta, searchType, mForceAsap)) == SearchBestOfferPapp.BookingType.getValue(
                Utility.getBookingType(that.isNowBooking, that.isNationalBooking, that.hasGoogleEta,
                        searchType, that.mForceAsap))) && ((journeyTime < minutesForSameTimeBookings) && (isPrebook ||
                (Math.abs(routeETA - that.routeETA) < 10 && Math.abs(publishedETA - that.publishedETA) < 10 && Math.abs(averageETA - that.averageETA) < 10)))) {
            sameTime = true;
        } else {
            sameTime = false;
        }

        // Any difference in the listed fields returns false. Location states, edit flags,
        // pickUpDateString and etaDetails are not compared, so a difference only there does not
        // stop a match.
        return (!sameTime || vehicleSpecification != that.vehicleSpecification || mUserId != that.mUserId || travelProgramId != that.travelProgramId || isTravelProgram != that.isTravelProgram ||
                searchType != that.searchType || mDetectDuplicateBookings != that.mDetectDuplicateBookings ||
                !Objects.equals(pickupAddress, that.pickupAddress) || !Objects.equals(via1Address, that.via1Address) || !Objects.equals(via2Address, that.via2Address) || !Objects
                .equals(destinationAddress, that.destinationAddress) || !Objects.equals(driverNote, that.driverNote) || !Objects.equals(luggage, that.luggage) || !Objects
                .equals(paymentType, that.paymentType) || !Objects.equals(loyaltyCardNumber, that.loyaltyCardNumber) || !Objects.equals(useLoyalty, that.useLoyalty) || !Objects
                .equals(validationQuestions, that.validationQuestions)
                || !Objects.equals(vendorId, that.vendorId) || !Objects.equals(pickup, that.pickup) || !Objects.equals(mSecurityCheck, that.mSecurityCheck)) ? false : true;
    }

    /**
     * Each constant carries a display label. getName returns that label, such as "User location"
     * for Device, while the built-in name() still returns the constant identifier.
     */
    public enum LocationState
    {
        None("None"), Device("User location"), Map("Map"), Search("Search"), Airport("Airport"), Recent("Recent list");

        private final String name;

        LocationState(final String name)
        {
            this.name = name;
        }

        public String getName()
        {
            return name;
        }
    }
}
