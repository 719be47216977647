/*
 * Asks the server to cancel one booking by its numeric id and exposes the reply. perform sends the
 * id through Tasks.Builder, and isSuccess checks the reply's success flag. getBookingId prefers
 * the id the server returned when state is SUCCESS, and otherwise reads it from the inherited
 * parameters bundle under the key that perform writes.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.CancelBookingResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Cancel booking
 */
public class AppCancelBooking extends BaseClass
{
    private static class MetaData
    {
        private static final String BOOKING_ID = "bookingId";
    }

    @SerializedName("AppCancelBookingResult")
    public CancelBookingResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<AppCancelBooking>> perform(
            final int bookingId
    )
    {
        // The same bundle is used for both the parameters and the body
        final Bundle parameters = new Bundle();
        parameters.putInt(MetaData.BOOKING_ID, bookingId);

        return new Tasks.Builder<>(AppCancelBooking.class)
                .setUrl(AppGlobals.getBookingCancellation())
                .setParameters(parameters)
                .setBody(parameters)
                .execute();
    }

    @Override
    public boolean isSuccess()
    {
        // Each level is null-checked before success is read, so a missing payload or content
        // counts as failure.
        return payload != null && payload.content != null && payload.content.success;
    }

    public int getBookingId()
    {
        if (state == Tasks.State.SUCCESS)
        {
            return payload.content.bookingId;
        }

        // Falls back to the BOOKING_ID key in parameters whenever state is not SUCCESS.
        return parameters.getInt(MetaData.BOOKING_ID);
    }
}
