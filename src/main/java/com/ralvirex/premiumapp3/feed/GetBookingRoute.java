/*
 * Fetches the route for a booking id, sending the id in separate body and parameters bundles.
 * Success needs a booking route and an info status of exactly "SUCCESS".
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetBookingRouteResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Gets a booking route
 */
public class GetBookingRoute extends BaseClass {

    @SerializedName("GetBookingRouteResult")
    @Nullable
    public GetBookingRouteResult payload;

    /**
     * Kicks off the worker
     */
    @Nullable
    public static AsyncTask<Void, Void, Tasks.Result<GetBookingRoute>> perform(final int bookingId) {

        // The id is put in both bundles; parameters are what getBookingId reads back.
        Bundle parameters = new Bundle();
        parameters.putInt(MetaData.BOOKING_ID, bookingId);

        Bundle bundle = new Bundle();
        bundle.putInt(MetaData.BOOKING_ID, bookingId);

        return new Tasks.Builder<>(GetBookingRoute.class).setBody(bundle).setParameters(parameters).setUrl(AppGlobals.getBookingRoute()).execute();
    }

    @Override
    public boolean isSuccess() {

        return payload != null && payload.bookingRoute != null && payload.info.status.contentEquals("SUCCESS");
    }

    public int getBookingId() {
        // Returns the id stored under the parameters key in perform; getInt yields 0 if it is
        // absent.
        return parameters.getInt(MetaData.BOOKING_ID);
    }

    private static class MetaData {
        private final static String BOOKING_ID = "bookingId";
    }
}
