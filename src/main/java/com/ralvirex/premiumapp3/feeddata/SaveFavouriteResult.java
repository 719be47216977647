/*
 * Save-favourite response carrying the favourite id from Content as a boxed Long, which is null
 * when the key is missing.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

public class SaveFavouriteResult extends BaseResult {

    @SerializedName("Content")
    public Long favouriteId;

}
