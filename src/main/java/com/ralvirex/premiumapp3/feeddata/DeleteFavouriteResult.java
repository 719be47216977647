/*
 * Response wrapper whose Content is the id of the removed favourite.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class DeleteFavouriteResult extends BaseResult {
	@SerializedName("Content")
	public Long favouriteId;
}
