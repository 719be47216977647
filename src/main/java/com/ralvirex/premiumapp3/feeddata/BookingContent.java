/*
 * Holds one booking as read from the server through Gson field names, and derives display and
 * decision values from it. The reference getters pull the trailing digit group out of the booking
 * and authorization references, and their numeric variants fall back to bookingId when no pattern
 * matches. The status field is the shared state read by isActive, isComplete, isCurrent,
 * isUpcoming and canRate. The setBooking* methods and setBookingState rewrite status and
 * statusLabel together, and PassengerOnBoard also stores the stage that getBookingStageType reads
 * along with the via addresses. Prices and dates are combined or parsed on each call rather than
 * cached.
 */
package com.ralvirex.premiumapp3.feeddata;

import androidx.core.util.ObjectsCompat;

import com.ralvirex.premiumapp3.feed.SearchBestOfferPapp;
import com.ralvirex.premiumapp3.utils.DateUtility;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookingContent implements Serializable {

	@SerializedName("BookingId")
	int bookingId;

	@SerializedName("BookingReference")
	String bookingReference;

	@SerializedName("AuthorizationReference")
	String authorizationReference;

	@SerializedName("CabExchangeVendorId")
	String cabExchangeVendorId;

	@SerializedName("ConfirmedPrice")
	double confirmedPrice;

	@SerializedName("Currency")
	String currency;

	@SerializedName("FromAddress")
	BookingAddress fromAddress;

	@SerializedName("Via1Address")
	BookingAddress via1Address;

	@SerializedName("Via2Address")
	BookingAddress via2Address;

	@SerializedName("ToAddress")
	BookingAddress toAddress;

	@SerializedName("VehicleDetails")
	VehicleDetails vehicleDetails;

	@SerializedName("IsAvailable")
	boolean isAvailable;

	@SerializedName("IsChanged")
	boolean isChanged;

	@SerializedName("JobNumber")
	int jobNumber;

	@SerializedName("PaymentMethod")
	PaymentMethod paymentMethod;

	@SerializedName("PaymentType")
	int paymentType;

	@SerializedName("PickUpASAP")
	boolean pickUpASAP;

	@SerializedName("BookingType")
	int bookingType;

	@SerializedName("LocalPickupDate")
	String localPickupDate;

	@SerializedName("PickupMessage")
	String pickupMessage;

	@SerializedName("PickupMessageLabel")
	String pickupMessageLabel;

	@SerializedName("Price")
	double price;

	@SerializedName("PricingMethod")
	PricingMethod pricingMethod;

	@SerializedName("PromotionCodeDiscount")
	double promotionCodeDiscount;

	@SerializedName("Status")
	BookingStatus status;

	@SerializedName("StatusLabel")
	String statusLabel;

	/**
	 * Boxed so that a missing stage stays null, which getBookingStageType treats as its own case.
	 */
	@SerializedName("Stage")
	Integer stage;

	@SerializedName("PaymentAccount")
	String paymentAccount;

	@SerializedName("VehicleSpecification")
	String vehicleSpecification;

	@SerializedName("VendorName")
	String vendorName;

	@SerializedName("FlightNumber")
	String flightNumber;

	@SerializedName("VendorPhone")
	String vendorPhone;

	@SerializedName("utcBookingDate")
	String utcBookingDate;

	@SerializedName("utcPickUpDate")
	String utcPickupDate;

	@SerializedName("ThreeDAuthResult")
	ThreeDSecureResult threeDSecureResult;

	/**
	 * Boxed flags stay null when the JSON omits them.
	 */
	@SerializedName("HasLoyalty")
	Boolean hasLoyalty;

	@SerializedName("HasPromo")
	Boolean hasPromo;

	@SerializedName("VendorRating")
	int vendorRating;

	public int getBookingId() {
		return bookingId;
	}

	/**
	 * Returns the last digit group of a reference such as "V12-A3-4567", giving "4567"; any other
	 * shape, such as "ABC", is returned whole.
	 */
	public String getBookingReferenceShort() {
		String shortBookingNumber = "";
		final String referencePattern = "^V[0-9]+-A[0-9]+-([0-9]+)$";

		Pattern regex = Pattern.compile(referencePattern);
		Matcher matches = regex.matcher(bookingReference);

		if (matches.find()) {
			shortBookingNumber = matches.group(1);
		}

		// The captured group needs at least one digit, so the string is only empty here when the
		// pattern did not match.
		if (shortBookingNumber.length() == 0) {
			shortBookingNumber = bookingReference;
		}

		return shortBookingNumber;
	}

	/**
	 * A short reference differs from the full one only when the pattern matched, so "V12-A3-4567"
	 * yields 4567; an unmatched reference yields bookingId instead.
	 */
	public long getBookingReferenceAsNumber() {
		long value = 0;
		final String shortReference = getBookingReferenceShort();

		if (shortReference.length() > 0 && !bookingReference.equals(shortReference)) {
			value = Integer.parseInt(shortReference);
		} else {
			value = bookingId;
		}

		return value;
	}

	public long getAuthorizationReferenceAsNumber() {
		long value;
		final String shortReference = getAuthorizationReferenceShort();

		// For a null authorizationReference the short form is "", so the length test fails first
		// and equals is never called on null; the result is then bookingId.
		if (shortReference.length() > 0 && !authorizationReference.equals(shortReference)) {
			value = Integer.parseInt(shortReference);
		} else {
			value = bookingId;
		}

		return value;
	}

	public boolean isFlight() {
		return !Utility.isNullOrEmpty(flightNumber);
	}

	public String getAuthorizationReference() {
		return authorizationReference;
	}

	/**
	 * Same idea without the letter prefixes: "10-20-345" gives "345", null gives "", and a
	 * non-matching value is returned unchanged.
	 */
	public String getAuthorizationReferenceShort() {
		String shortBookingNumber = "";
		final String referencePattern = "^[0-9]+-[0-9]+-([0-9]+)$";

		if (authorizationReference != null) {
			Pattern regex = Pattern.compile(referencePattern);
			Matcher matches = regex.matcher(authorizationReference);

			if (matches.find()) {
				shortBookingNumber = matches.group(1);
			}

			if (shortBookingNumber.length() == 0) {
				shortBookingNumber = authorizationReference;
			}
		}

		return shortBookingNumber;
	}

	/**
	 * Parses the local pickup string; the two UTC getters below parse with the UTC time zone and
	 * then convert to Calendar.
	 */
	public Calendar getPickupDate() {
		return DateUtility.parseServerDate(localPickupDate);
	}

	public Calendar getUTCPickupDate() {
		return DateUtility.toCalendar(DateUtility.parseServerDateWithUTCTimeZone(utcPickupDate));
	}

	public Calendar getUTCBookingDate() {
		return DateUtility.toCalendar(DateUtility.parseServerDateWithUTCTimeZone(utcBookingDate));
	}

	public String getCurrency() {
		return currency;
	}

	public String getVendorName() {
		return vendorName;
	}

	public String getVendorId() {
		return cabExchangeVendorId;
	}

	public BookingAddress getFromAddress() {
		return fromAddress;
	}

	public BookingAddress getToAddress() {
		return toAddress;
	}

	public BookingAddress getVia1Address() {
		return via1Address;
	}

	public BookingAddress getVia2Address() {
		return via2Address;
	}

	public PaymentMethod getPaymentMethod() {
		PaymentMethod paymentType = paymentMethod;

		return paymentType;
	}

	public String getPaymentAccount() {
		return paymentAccount;
	}

	public boolean hasPaymentAccount() {
		return paymentAccount != null && !paymentAccount.isEmpty();
	}

	/**
	 * Mapping null to Unknown keeps every status switch below from switching on null, which would
	 * throw NullPointerException.
	 */
	public BookingStatus getBookingStatus() {
		BookingStatus bookingStatus = status;

		if (bookingStatus == null) {
			bookingStatus = BookingStatus.Unknown;
		}

		return bookingStatus;
	}

	public Integer getBookingStage() {
		return stage;
	}

	public enum StageType {
		PICKUP,
		VIA_1,
		VIA_2,
		DROP_OFF
	}

	/**
	 * Picks the next leg: stage 1 gives VIA_1 only if a first via exists, stage 2 gives VIA_2 only
	 * if a second via exists, otherwise DROP_OFF.
	 */
	public StageType getBookingStageType() {
		StageType stageType;

		// A passenger on board with no stage is heading to the drop-off; with no stage and any
		// other status the next leg is the pickup.
		if (stage == null && status == BookingStatus.PassengerOnBoard) {
			stageType = StageType.DROP_OFF;
		} else {
			if (stage == null) {
				stageType = StageType.PICKUP;
			} else {
				switch (stage) {
					case 1:
						stageType = hasVia1() ? StageType.VIA_1 : StageType.DROP_OFF;
						break;

					case 2:
						stageType = hasVia2() ? StageType.VIA_2 : StageType.DROP_OFF;
						break;

					case 3:
					case 4:
						stageType = StageType.DROP_OFF;
						break;

					// Stages outside 1 to 4, such as 0 or 5, are handled as stage 1.
					default:
						stageType = hasVia1() ? StageType.VIA_1 : StageType.DROP_OFF;
						break;
				}
			}
		}

		return stageType;
	}

	/**
	 * Each status setter writes status and statusLabel together, the label being the constant name
	 * such as "NoFare", so both stay in step.
	 */
	public void setBookingNoFare() {
		status = BookingStatus.NoFare;
		statusLabel = BookingStatus.NoFare.toString();
	}

	public void setBookingStopped() {
		status = BookingStatus.Stopped;
		statusLabel = BookingStatus.Stopped.toString();
	}


	public void setBookingCancelled() {
		status = BookingStatus.Cancelled;
		statusLabel = BookingStatus.Cancelled.toString();
	}

	public void setBookingDispatched() {
		status = BookingStatus.Dispatched;
		statusLabel = BookingStatus.Dispatched.toString();
	}

	public void setBookingCompleted() {
		status = BookingStatus.Completed;
		statusLabel = BookingStatus.Completed.toString();
	}

	/**
	 * The stage passed here is what getBookingStageType later uses to choose between via and
	 * drop-off legs.
	 */
	public void setBookingPassengerOnBoard(Integer stage) {
		this.stage = stage;

		status = BookingStatus.PassengerOnBoard;
		statusLabel = BookingStatus.PassengerOnBoard.toString();
	}

	public void setBookingVehicleArrived() {
		status = BookingStatus.VehicleArrived;
		statusLabel = BookingStatus.VehicleArrived.toString();
	}

	public LatLng getFromAddressLatLng() {
		LatLng latLong = null;

		if (getFromAddress() != null) {
			latLong = getFromAddress().getLatLong();
		}

		return latLong;
	}

	public LatLng getToAddressLatLng() {
		LatLng latLong = null;
		BookingAddress address = getToAddress();

		if (address != null) {
			latLong = address.getLatLong();
		}

		return latLong;
	}

	public LatLng getVia1AddressLatLng() {
		LatLng latLong = null;
		BookingAddress address = getVia1Address();

		if (address != null) {
			latLong = address.getLatLong();
		}

		return latLong;
	}

	public LatLng getVia2AddressLatLng() {
		LatLng latLong = null;
		BookingAddress address = getVia2Address();

		if (address != null) {
			latLong = address.getLatLong();
		}

		return latLong;
	}

	/**
	 * An address counts only when it exists and its first line is not empty; hasVia1 and hasVia2
	 * apply the same test.
	 */
	public boolean hasDestination() {
		return toAddress != null && toAddress.getAddressFirstLine().length() != 0;
	}

	public boolean hasVia1() {
		return via1Address != null && via1Address.getAddressFirstLine().length() != 0;
	}

	public boolean hasVia2() {
		return via2Address != null && via2Address.getAddressFirstLine().length() != 0;
	}

	public String getVehicleSpecification() {
		return vehicleSpecification;
	}

	public boolean hasVehicleDetails() {
		return vehicleDetails != null;
	}

	public VehicleDetails getVehicleDetails() {
		return vehicleDetails;
	}

	public void setVehicleDetails(VehicleDetails vehicleDetails) {
		this.vehicleDetails = vehicleDetails;
	}

	public String getDriverTelephoneNumber() {
		return vehicleDetails == null ? null : vehicleDetails.getDriverTelephoneNumber();
	}

	/**
	 * A positive confirmed price overrides the quoted one: price 20 with confirmedPrice 18.5 gives
	 * 18.5, while confirmedPrice 0 gives 20.
	 */
	public Double getPrice() {
		double price = this.price;

		if (confirmedPrice > 0) {
			price = confirmedPrice;
		}

		return price;
	}

	public String getFormattedPrice() {
		return Utility.getFormattedPrice(currency, getPrice().doubleValue());
	}

	public Double getPromoDiscount() {
		return promotionCodeDiscount;
	}

	/**
	 * Adds the promotion discount back onto the effective price, so 18.5 plus a discount of 3
	 * formats as 21.5 in the booking currency.
	 */
	public String getFormattedTotalPrice() {
		return Utility.getFormattedPrice(currency, getPrice().doubleValue() + getPromoDiscount().doubleValue());
	}

	/**
	 * Both spellings are matched by is3dSecureAuthorised.
	 */
	private static final String PENDING_AUTHORISATION = "pendingauthorisation";
	private static final String PENDING_AUTHORIZATION = "pendingauthorization";

	/**
	 * Live statuses count as active and final ones do not; only Any, Unknown or another status
	 * falls back to whether the UTC pickup is still in the future.
	 */
	public boolean isActive() {
		boolean isActive;
		boolean dated;

		try {
			Calendar now = Calendar.getInstance();
			Calendar pickup = getUTCPickupDate();

			dated = now.before(pickup);
		} catch (Exception e) {
			dated = false;
		}

		switch (getBookingStatus()) {
			case BookedNotActive:
			case BookedActive:
			case Confirmed:
			case Dispatched:
			case VehicleArrived:
			case PassengerOnBoard:
				isActive = true;
				break;

			case Cancelled:
			case NoFare:
			case Completed:
			case Stopped:
				isActive = false;
				break;

			// The default label sits with Any and Unknown, so all three share the date fallback.
			default:
			case Any:
			case Unknown:
				isActive = dated;
				break;
		}

		return isActive;
	}

	public boolean isComplete() {
		boolean isComplete;

		switch (getBookingStatus()) {
			case BookedActive:
			case BookedNotActive:
			case Confirmed:
			case Dispatched:
			case VehicleArrived:
			case PassengerOnBoard:
			case Unknown:
			case Any:
				isComplete = false;
				break;

			case Cancelled:
			case NoFare:
			case Completed:
			case Stopped:
				isComplete = true;
				break;

			default:
				isComplete = false;
				break;
		}

		return isComplete;
	}

	/**
	 * Only a dispatched booking, an arrived vehicle or a passenger on board counts as in progress.
	 */
	public boolean isCurrent() {
		boolean isCurrent;

		switch (getBookingStatus()) {
			case Dispatched:
			case VehicleArrived:
			case PassengerOnBoard:
				isCurrent = true;
				break;

			default:
				isCurrent = false;
				break;
		}

		return isCurrent;
	}

	/**
	 * Unlike isActive, Cancelled is judged by the pickup date here, while NoFare, Completed and
	 * Stopped fall to the default and are never upcoming.
	 */
	public boolean isUpcoming() {
		boolean isUpcoming;
		boolean dated;

		try {
			Calendar now = Calendar.getInstance();
			Calendar pickup = getUTCPickupDate();

			dated = now.before(pickup);
		} catch (Exception e) {
			dated = false;
		}

		switch (getBookingStatus()) {
			case Any:
			case Cancelled:
			case Unknown:
				isUpcoming = dated;
				break;

			case BookedNotActive:
			case BookedActive:
			case Confirmed:
			case Dispatched:
			case VehicleArrived:
			case PassengerOnBoard:
				isUpcoming = true;
				break;

			default:
				isUpcoming = false;
				break;
		}

		return isUpcoming;
	}

	public String getPickupMessage() {
		return pickupMessage;
	}

	public void setPickupMessage(String message) {
		pickupMessage = message;
	}

	public String getPickupMessageLabel() {
		return pickupMessageLabel;
	}

	public void setPickupMessageLabel(String messageLabel) {
		pickupMessageLabel = messageLabel;
	}

	public ThreeDSecureResult getThreeDSecureResult() {
		return threeDSecureResult;
	}

	public void setThreeDSecureResult(ThreeDSecureResult threeDSecureResult) {
		this.threeDSecureResult = threeDSecureResult;
	}

	public String getVendorPhone() {
		return vendorPhone;
	}

	public void setVendorPhone(String vendorPhone) {
		this.vendorPhone = vendorPhone;
	}

	/**
	 * True for every vendor id except the single fixed value compared here, including a null id.
	 */
	public boolean isNational() {
		return !"72877".equals(cabExchangeVendorId);
	}

	/**
	 * A booking is pre-booked unless its type matches Now or ASAP as judged by
	 * SearchBestOfferPapp.BookingType.is.
	 */
	public boolean isPreBook() {
		return !(SearchBestOfferPapp.BookingType.Now.is(bookingType) || SearchBestOfferPapp.BookingType.ASAP.is(bookingType));
	}

	public boolean isCancelled() {
		return status == BookingStatus.Cancelled;
	}

	public boolean hasLoyalty() {
		return hasLoyalty;
	}

	public int getVendorRating() {
		return vendorRating;
	}

	public void setVendorRating(int vendorRating) {
		this.vendorRating = vendorRating;
	}

	public Boolean getHasPromo() {
		return hasPromo;
	}

	/**
	 * False only when the booking reference equals either pending marker ignoring case; a null
	 * reference gives true.
	 */
	public boolean is3dSecureAuthorised() {
		return !(PENDING_AUTHORIZATION.equalsIgnoreCase(bookingReference) || PENDING_AUTHORISATION.equalsIgnoreCase(bookingReference));
	}

	/**
	 * Rating is allowed for a completed booking that is unrated (rating 0) or whose UTC pickup
	 * falls within the last 24 hours; the pickup date is only parsed when a rating already exists.
	 */
	public boolean canRate() {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -1);

		return this.getBookingStatus() == BookingStatus.Completed
				&& (vendorRating == 0 || getUTCPickupDate().after(cal));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		BookingContent that = (BookingContent) o;

		// Compares the fields one by one; doubles are boxed through ObjectsCompat.equals, so NaN
		// equals NaN but 0.0 and -0.0 differ, and flightNumber and paymentAccount take no part.
		return bookingId == that.bookingId &&
				ObjectsCompat.equals(confirmedPrice, that.confirmedPrice) &&
				isAvailable == that.isAvailable &&
				isChanged == that.isChanged &&
				jobNumber == that.jobNumber &&
				paymentType == that.paymentType &&
				pickUpASAP == that.pickUpASAP &&
				bookingType == that.bookingType &&
				ObjectsCompat.equals(price, that.price) &&
				ObjectsCompat.equals(bookingReference, that.bookingReference) &&
				ObjectsCompat.equals(authorizationReference, that.authorizationReference) &&
				ObjectsCompat.equals(cabExchangeVendorId, that.cabExchangeVendorId) &&
				ObjectsCompat.equals(currency, that.currency) &&
				ObjectsCompat.equals(fromAddress, that.fromAddress) &&
				ObjectsCompat.equals(via1Address, that.via1Address) &&
				ObjectsCompat.equals(via2Address, that.via2Address) &&
				ObjectsCompat.equals(toAddress, that.toAddress) &&
				ObjectsCompat.equals(vehicleDetails, that.vehicleDetails) &&
				ObjectsCompat.equals(paymentMethod, that.paymentMethod) &&
				ObjectsCompat.equals(localPickupDate, that.localPickupDate) &&
				ObjectsCompat.equals(pickupMessage, that.pickupMessage) &&
				ObjectsCompat.equals(pickupMessageLabel, that.pickupMessageLabel) &&
				pricingMethod == that.pricingMethod &&
				ObjectsCompat.equals(promotionCodeDiscount, that.promotionCodeDiscount) &&
				status == that.status &&
				ObjectsCompat.equals(statusLabel, that.statusLabel) &&
				ObjectsCompat.equals(stage, that.stage) &&
				ObjectsCompat.equals(vehicleSpecification, that.vehicleSpecification) &&
				ObjectsCompat.equals(vendorName, that.vendorName) &&
				ObjectsCompat.equals(vendorPhone, that.vendorPhone) &&
				ObjectsCompat.equals(utcBookingDate, that.utcBookingDate) &&
				ObjectsCompat.equals(utcPickupDate, that.utcPickupDate) &&
				ObjectsCompat.equals(threeDSecureResult, that.threeDSecureResult) &&
				ObjectsCompat.equals(hasLoyalty, that.hasLoyalty) &&
				ObjectsCompat.equals(hasPromo, that.hasPromo) &&
				ObjectsCompat.equals(vendorRating, that.vendorRating);
	}

	/**
	 * Hashes a subset of the fields compared in equals (stage is left out), so equal objects still
	 * get equal hashes.
	 */
	@Override
	public int hashCode() {
		return ObjectsCompat.hash(bookingId, bookingReference, authorizationReference, cabExchangeVendorId, confirmedPrice,
				currency, fromAddress, via1Address, via2Address, toAddress, vehicleDetails, isAvailable, isChanged,
				jobNumber, paymentMethod, paymentType, pickUpASAP, bookingType, localPickupDate, pickupMessage,
				pickupMessageLabel, price, pricingMethod, promotionCodeDiscount, status, statusLabel,
				vehicleSpecification, vendorName, vendorPhone, utcBookingDate, utcPickupDate, threeDSecureResult,
				hasLoyalty, hasPromo, vendorRating);
	}

	/**
	 * Applies a pushed event to the local status; event types without a case leave the booking
	 * unchanged.
	 */
	public void setBookingState(AppEvent event) {
		switch (event.getEventType()) {
			case BookingCancelled:
				setBookingCancelled();
				break;

			case BookingCompleted:
				setBookingCompleted();
				break;

			case BookingDispatched:
				setBookingDispatched();
				break;

			case NoFare:
				setBookingNoFare();
				break;

			case PassengerOnBoard:
				// Event details carry the stage number; empty details give a null stage, and
				// non-numeric text makes Integer.valueOf throw NumberFormatException.
				setBookingPassengerOnBoard(Utility.isNullOrEmpty(event.details) ? null : Integer.valueOf(event.details));
				break;

			case Stopped:
				setBookingStopped();
				break;

			case VehicleArrived:
				setBookingVehicleArrived();
				break;

			default:
				break;
		}
	}
}
