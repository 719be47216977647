/*
 * Carries a single BookingContent read from the "Content" key.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class GetAppBookingByIdResult extends BaseResult {

	@SerializedName("Content")
	public BookingContent content;

}
