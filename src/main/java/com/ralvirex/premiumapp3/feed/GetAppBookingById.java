/*
 * Fetches one booking by integer id. The same id bundle is passed as both body and parameters, and
 * success requires content plus an info status of exactly "SUCCESS".
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetAppBookingByIdResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Gets an app booking by identifier
 */
public class GetAppBookingById extends BaseClass {

    @SerializedName("GetAppBookingByIdResult")
    @Nullable
    public GetAppBookingByIdResult payload;

    /**
     * Kicks off the worker
     */
    @Nullable
    public static AsyncTask<Void, Void, Tasks.Result<GetAppBookingById>> perform(final int bookingId) {

        Bundle bundle = new Bundle();
        bundle.putInt(MetaData.BOOKING_ID, bookingId);

        return new Tasks.Builder<>(GetAppBookingById.class).setBody(bundle).setParameters(bundle).setUrl(AppGlobals.getBookingById()).execute();
    }

    @Override
    public boolean isSuccess() {

        // contentEquals is case-sensitive, so "success" in another case fails.
        return payload != null && payload.content != null && payload.info.status.contentEquals("SUCCESS");
    }

    public int getBookingId() {
        // Returns the id under the key perform stored; Bundle.getInt gives 0 if it is absent.
        return parameters.getInt(MetaData.BOOKING_ID);
    }

    private static class MetaData {
        private final static String BOOKING_ID = "bookingId";
    }
}
