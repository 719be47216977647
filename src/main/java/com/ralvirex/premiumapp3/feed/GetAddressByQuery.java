/*
 * Searches addresses by free text near a map point. The query and filter flag go into parameters,
 * while the query and the point's latitude and longitude go into the body. Success needs a payload
 * with content whose own isSuccess holds.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetAddressByQueryResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

/**
 * Gets an address by query.
 */
public class GetAddressByQuery extends BaseClass {

    @SerializedName("AppGetAddressesByQueryResult")
    @Nullable
    public GetAddressByQueryResult payload;


    /**
     * Kicks off the worker
     */
    @Nullable
    public static AsyncTask<Void, Void, Tasks.Result<GetAddressByQuery>> perform(@NonNull String query, @NonNull LatLng centre, boolean filter) {

        Bundle parameters = new Bundle();
        parameters.putString(MetaData.QUERY, query);
        // filter is sent only in parameters, not in the body, and isFilter reads it back.
        parameters.putBoolean(MetaData.FILTER, filter);

        Bundle bundle = new Bundle();
        bundle.putString(MetaData.QUERY, query);
        // The LatLng is split into two separate double fields.
        bundle.putDouble(MetaData.LATITUDE, centre.latitude);
        bundle.putDouble(MetaData.LONGITUDE, centre.longitude);

        return new Tasks.Builder<>(GetAddressByQuery.class).setParameters(parameters).setBody(bundle).setUrl(AppGlobals.getAddressByQuery()).execute();
    }

    @Override
    public boolean isSuccess() {
        // All three checks must pass; content alone is not enough.
        return payload != null && payload.content != null && payload.isSuccess();
    }

    public boolean isFilter() {
        // Bundle.getBoolean returns false when the key is absent.
        return parameters.getBoolean(MetaData.FILTER);
    }

    private static class MetaData {
        private final static String QUERY = "query";
        private final static String LATITUDE = "latitude";
        private final static String LONGITUDE = "longitude";
        private final static String FILTER = "filter";
    }
}
