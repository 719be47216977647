/*
 * Lists booking statuses, each bound through Gson to an upper-case wire value such as "NOFARE" and
 * to a string resource id. BookingContent maps a null status to Unknown and groups these constants
 * into active, complete, current and upcoming sets.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.ralvirex.premiumapp3.R;
import com.google.gson.annotations.SerializedName;

public enum BookingStatus {
	@SerializedName("ANY")
	Any(R.string.booking_status_any),

	@SerializedName("CANCELLED")
	Cancelled(R.string.booking_status_cancelled),

	@SerializedName("NOFARE")
	NoFare(R.string.booking_status_nofare),

	@SerializedName("STOPPED")
	Stopped(R.string.booking_status_stopped),

	@SerializedName("COMPLETED")
	Completed(R.string.booking_status_completed),

	@SerializedName("BOOKEDNOTACTIVE")
	BookedNotActive(R.string.booking_status_bookednotactive),

	@SerializedName("BOOKEDACTIVE")
	BookedActive(R.string.booking_status_bookedactive),

	@SerializedName("CONFIRMED")
	Confirmed(R.string.booking_status_bookedconfirmed),

	@SerializedName("DISPATCHED")
	Dispatched(R.string.booking_status_bookeddispatched),

	@SerializedName("VEHICLEARRIVED")
	VehicleArrived(R.string.booking_status_booked_vehiclearrived),

	@SerializedName("PASSENGERONBOARD")
	PassengerOnBoard(R.string.booking_status_booked_passengeronboard),

	@SerializedName("UNKNOWN")
	Unknown(R.string.booking_status_unknown);

	/**
	 * Android string resource id for the display text, not the text itself.
	 */
	private final int bookingStatusText;

	BookingStatus(int bookingStatusText) {
		this.bookingStatusText = bookingStatusText;
	}

	/**
	 * Returns the resource id; callers must resolve it to text through resources.
	 */
	public int getStatusAsString() {
		return bookingStatusText;
	}
}
