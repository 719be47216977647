package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.RateJourneyResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

public class RateJourney extends BaseClass {

    private static class MetaData {
        private static final String BOOKING_ID = "bookingId";
        private static final String RATING = "rating";
        private static final String FEEDBACK = "feedback";
    }

    public enum StarRating {
        /**
         * The ordinal is the star count and the constant name is the value sent, so reordering or
         * renaming constants changes what the server receives.
         */
        ZeroStar, OneStar, TwoStar, ThreeStar, FourStar, FiveStar
    }

    @SerializedName("RateJourneyResult")
    public RateJourneyResult payload;

    @Override
    public boolean isSuccess() {
        return payload != null && payload.content;
    }

    /**
     * @return The booking id.
     */
    public int getBookingId() {
        return parameters.getInt(MetaData.BOOKING_ID);
    }

    /**
     * @return The rating for the booking.
     */
    public int getRating() {
        // This is the numeric rating as passed in, not the enum name that was sent.
        return parameters.getInt(MetaData.RATING);
    }

    /**
     * Builds up the API call and executes the feed call, returning the {@link AsyncTask} for it.
     *
     * @param bookingId The booking Id.
     * @param rating The rating to save.
     * @param feedback The feedback on the rating.
     * @return The task to perform i.e. the request to the feed.
     */
    public static AsyncTask<Void, Void, Tasks.Result<RateJourney>> perform(int bookingId, int rating, String feedback) {
        Bundle parameters = new Bundle();

        // Save the parameters
        parameters.putInt(MetaData.BOOKING_ID, bookingId);
        // Feedback is sent but not kept here, so no getter can return it.
        parameters.putInt(MetaData.RATING, rating);

        // Build our body with all details.
        Bundle body = new Bundle();
        body.putInt(MetaData.BOOKING_ID, bookingId);
        body.putString(MetaData.FEEDBACK, feedback);
        // rating indexes StarRating, so it must be 0 to 5. For example, 3 sends "ThreeStar", while
        // 6 throws ArrayIndexOutOfBoundsException before any request starts.
        body.putString(MetaData.RATING, StarRating.values()[rating].toString());

        // Now we need to execute and await.
        return new Tasks.Builder<>(RateJourney.class)
                .setBody(body)
                .setParameters(parameters)
                .setUrl(AppGlobals.getRateJourney())
                .execute();
    }

}
