/*
 * Fetches favourite addresses by posting a body whose type is the fixed value POI_FAVOURITES to
 * the AppGlobals.getFavouriteAddresses() endpoint, and Gson fills payload from the reply's
 * GetMapMarkersResult field.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetFavouritesResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class GetFavouriteAddresses extends BaseClass {

    @SerializedName("GetMapMarkersResult")
    public GetFavouritesResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<GetFavouriteAddresses>> perform() {

        Bundle body = new Bundle();
        body.putString(MetaData.TYPE, "POI_FAVOURITES");

        return new Tasks.Builder<>(GetFavouriteAddresses.class)
                .setBody(body)
                .setUrl(AppGlobals.getFavouriteAddresses())
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Only a missing payload counts as failure; its contents are not inspected.
        return (payload != null);
    }

    private static class MetaData {

        private static final String TYPE = "type";
    }
}
