/*
 * Carries the booking route as one string taken from "Content".
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class GetBookingRouteResult extends BaseResult {

	@SerializedName("Content")
	public String bookingRoute;

}
