/*
 * Response wrapper whose Content holds the booking id a cancel request applied to and whether it
 * succeeded.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelBookingResult extends BaseResult {

	@SerializedName("Content")
	public CancelBookingContent content;

	public static class CancelBookingContent implements Serializable {

		@SerializedName("BookingId")
		public int bookingId;

		@SerializedName("Success")
		public boolean success;
	}
}
