/*
 * Fetches recent addresses near a point by posting its latitude and longitude to
 * AppGlobals.getAppRecentsForLocation(). It shares the GetRecentAddressesResult type with
 * GetRecentAddresses but reads it from the GetAppRecentsForLocationResult field.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetRecentAddressesResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class GetRecentAddressesForLocation extends BaseClass {

    @SerializedName("GetAppRecentsForLocationResult")
    public GetRecentAddressesResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<GetRecentAddressesForLocation>> perform(LatLng location) {

        Bundle bundle = new Bundle();
        // Coordinates go into the body as raw doubles rather than formatted strings, and location
        // must be non-null or this line throws a NullPointerException.
        bundle.putDouble(MetaData.LATITUDE, location.latitude);
        bundle.putDouble(MetaData.LONGITUDE, location.longitude);

        return new Tasks.Builder<>(GetRecentAddressesForLocation.class)
                .setBody(bundle)
                .setUrl(AppGlobals.getAppRecentsForLocation())
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // Only a missing payload counts as failure.
        return (payload != null);
    }

    private static class MetaData {

        private static final String LATITUDE = "latitude";
        private static final String LONGITUDE = "longitude";

    }


}
