/*
 * Builds and sends the best-offer search request for a journey and reads back its result. perform
 * flattens a JourneyDetails into a body bundle of named fields, keeps the whole JourneyDetails in
 * a separate parameters bundle, and hands both to Tasks.Builder, which runs the request as an
 * AsyncTask. Gson fills payload from the response. The accessors later read the stored
 * JourneyDetails back from parameters, so a caller can tell which search produced this result.
 * BookingType folds a set of booking flags into the single integer the request carries.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.SearchBestOfferPappResult;
import com.ralvirex.premiumapp3.services.data.JourneyDetails;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.EnumSet;

public class SearchBestOfferPapp extends BaseClass {

	/**
	 * Used for Quote and Promo searches; Booking searches get LONG_TIMEOUT instead and are not
	 * retried.
	 */
	private static final int SHORT_TIMEOUT = 15000;
	private static final int LONG_TIMEOUT = 30000;

	/**
	 * Keys under which perform stores each value in the body or parameters bundle; JOURNEY_DETAILS
	 * is used only for parameters.
	 */
	private static class MetaData {

		private static final String BOOKING_TYPE = "bookingType";
		private static final String VENDOR_IDS = "vendorIds";
		private static final String VEHICLE_SPECIFICATION = "vehicleSpecification";
		private static final String LOCAL_PICKUP_DATE = "localPickupDate";
		private static final String PICKUP_DATE = "pickUpDate";
		private static final String AVERAGE_ETA_DETAILS = "averageETA";
		private static final String PUBLISHED_ETA = "publishedETA";
		private static final String ROUTE_ETA = "routeETA";
		private static final String PAYMENT_METHOD = "paymentType";
		private static final String USE_LOYALTY = "useLoyalty";
		private static final String LOYALTY_CARD_NUMBER = "loyaltyCardNumber";
		private static final String LUGGAGE = "luggage";
		private static final String DRIVER_NOTE = "driverNote";
		private static final String PICKUP_ADDRESS = "pickupAddress";
		private static final String VIA_1_ADDRESS = "via1Address";
		private static final String VIA_2_ADDRESS = "via2Address";
		private static final String DESTINATION_ADDRESS = "destinationAddress";
		private static final String JOURNEY_DETAILS = "JOURNEY_DETAILS";
		private static final String TRAVEL_PROGRAM_ID = "travelProgramId";
		private static final String VALIDATION_QUESTIONS = "validationQuestions";
	}

	/**
	 * Gson maps the response's SearchBestOfferPapp3Result object onto payload.
	 */
	@SerializedName(value = "SearchBestOfferPapp3Result")
	public SearchBestOfferPappResult payload;

	public static AsyncTask<Void, Void, Tasks.Result<SearchBestOfferPapp>> perform(JourneyDetails journeyDetails) {

		Bundle parameters = new Bundle();
		// Kept so getJourneyDetails and the accessors built on it can recover the original request
		// when the result arrives.
		parameters.putSerializable(MetaData.JOURNEY_DETAILS, journeyDetails);

		Bundle body = new Bundle();

		// The five journey flags choose which BookingType members apply; getValue then folds them
		// into one integer for the body.
		EnumSet<BookingType> bookingTypeSet = Utility.getBookingType(
				journeyDetails.isNowBooking, journeyDetails.isNationalBooking,
				journeyDetails.hasGoogleEta, journeyDetails.searchType,
				journeyDetails.mForceAsap);

		int bookingType = BookingType.getValue(bookingTypeSet);

		// Travel program id and validation questions are sent only for travel-program journeys;
		// otherwise those keys are absent from the body.
		if (journeyDetails.isTravelProgram) {
			body.putLong(MetaData.TRAVEL_PROGRAM_ID, journeyDetails.travelProgramId);
			body.putSerializable(MetaData.VALIDATION_QUESTIONS, journeyDetails.validationQuestions);
		}
		body.putSerializable(MetaData.PICKUP_ADDRESS, journeyDetails.pickupAddress);
		body.putSerializable(MetaData.VIA_1_ADDRESS, journeyDetails.via1Address);
		body.putSerializable(MetaData.VIA_2_ADDRESS, journeyDetails.via2Address);
		body.putSerializable(MetaData.DESTINATION_ADDRESS, journeyDetails.destinationAddress);
		body.putString(MetaData.DRIVER_NOTE, journeyDetails.driverNote);
		// Both date keys carry the same pickUpDateString.
		body.putString(MetaData.LOCAL_PICKUP_DATE, journeyDetails.pickUpDateString);
		body.putString(MetaData.PICKUP_DATE, journeyDetails.pickUpDateString);
		body.putString(MetaData.LUGGAGE, journeyDetails.luggage);
		body.putInt(MetaData.VEHICLE_SPECIFICATION, journeyDetails.vehicleSpecification);
		body.putInt(MetaData.BOOKING_TYPE, bookingType);
		body.putSerializable(MetaData.PAYMENT_METHOD, journeyDetails.paymentType);
		body.putString(MetaData.LOYALTY_CARD_NUMBER, journeyDetails.loyaltyCardNumber);
		body.putSerializable(MetaData.AVERAGE_ETA_DETAILS, journeyDetails.etaDetails);
		body.putLong(MetaData.PUBLISHED_ETA, journeyDetails.publishedETA);
		body.putLong(MetaData.ROUTE_ETA, journeyDetails.routeETA);
		body.putString(MetaData.USE_LOYALTY, journeyDetails.useLoyalty);

		// The request always carries a vendor list: empty when no vendorId is set, otherwise
		// holding that single id.
		ArrayList<String> vendorIds = new ArrayList<>();

		if (journeyDetails.vendorId != null) {
			vendorIds.add(journeyDetails.vendorId);
		}

		body.putStringArrayList(MetaData.VENDOR_IDS, vendorIds);

		// Booking searches are not retried and get LONG_TIMEOUT, while Quote and Promo searches
		// may retry with SHORT_TIMEOUT; every search uses a delay of 100.
		return new Tasks.Builder<>(SearchBestOfferPapp.class)
				.setUrl(AppGlobals.getSearchBestOffer())
				.setParameters(parameters)
				.setBody(body)
				.setRetry(journeyDetails.searchType != SearchType.Booking)
				.setTimeout(journeyDetails.searchType != SearchType.Booking ? SHORT_TIMEOUT : LONG_TIMEOUT).setDelay(100)
				.execute();
	}

	@Override
	public boolean isSuccess() {
		// Success needs a payload with content and an info status equal to SUCCESS, matched
		// case-sensitively.
		return payload != null && payload.content != null
				&& payload.info.status.contentEquals("SUCCESS");
	}

	/**
	 * Reads back the JourneyDetails that perform stored under JOURNEY_DETAILS; every accessor
	 * below goes through it.
	 */
	public JourneyDetails getJourneyDetails() {
		return (JourneyDetails) parameters.getSerializable(MetaData.JOURNEY_DETAILS);
	}

	public AppAddress getPickup() {
		return getJourneyDetails().pickup;
	}

	public boolean isQuote() {
		return getJourneyDetails().searchType == SearchType.Quote;
	}

	public boolean isPromotion() {
		return getJourneyDetails().searchType == SearchType.Promo;
	}

	public boolean isBooking() {
		return getJourneyDetails().searchType == SearchType.Booking;
	}

	public String getSecurityCheck() {
		return getJourneyDetails().mSecurityCheck;
	}

	public boolean isDetectDuplicateBookings() {
		return getJourneyDetails().mDetectDuplicateBookings;
	}

	public enum SearchType {
		Booking, Quote, Promo
	}

	public enum BookingType {
		PreBook, Now, ASAP, Now_ASAP, National;

		/**
		 * Combines members by OR-ing their ordinals, so PreBook adds 0 and an empty set gives 0;
		 * for example {Now, National} gives 1 | 4 = 5.
		 */
		public static int getValue(EnumSet<BookingType> set) {
			int rtnValue = 0;
			for (BookingType bt : set) {
				rtnValue |= bt.ordinal();
			}
			return rtnValue;
		}

		@SuppressWarnings("SameParameterValue")
		public boolean is(int value) {
			// True when every bit of this member's ordinal is set in value; with value 5, National
			// (4) gives true and ASAP (2) gives false, and PreBook (0) is true for any value.
			return (value & ordinal()) == this.ordinal();
		}
	}
}
