/*
 * Booking release response whose success is the boolean Content flag, which is false when the key
 * is absent.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class ReleaseBookingResult extends BaseResult {
	@SerializedName("Content")
	private boolean content;

	@Override
	public boolean isSuccess() {
		return content;
	}
}
