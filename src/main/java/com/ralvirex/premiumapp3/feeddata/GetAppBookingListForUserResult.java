/*
 * Carries the list of BookingContent entries read from the "Content" key.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAppBookingListForUserResult extends BaseResult {
	
	@SerializedName("Content")
	public List<BookingContent> content;

}
