/*
 * Holds FavouriteAddress entries from "Content"; unlike its neighbours, it does not extend
 * BaseResult.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetFavouritesResult{
	
	@SerializedName("Content")
	public List<FavouriteAddress> content;
}
