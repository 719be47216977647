package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.ReleaseBookingResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class ReleaseBooking extends BaseClass {

    private static class MetaData {
        private static final String BOOKING_ID = "bookingId";
    }

    @SerializedName("ReleaseBookingResult")
    public ReleaseBookingResult payload;

    @Override
    public boolean isSuccess() {
        // Any parsed result counts as success; its content is not checked.
        return payload != null;
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param bookingId The booking id.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<ReleaseBooking>> perform(int bookingId) {
        // Build our body with all details.
        Bundle body = new Bundle();
        // Only the booking id is sent and no parameters are kept, so the result object cannot
        // report which booking it concerned.
        body.putInt(MetaData.BOOKING_ID, bookingId);

        // Now we need to execute and await.
        return new Tasks.Builder<>(ReleaseBooking.class)
                .setUrl(AppGlobals.getBookingRelease())
                .setBody(body)
                .execute();
    }
}
