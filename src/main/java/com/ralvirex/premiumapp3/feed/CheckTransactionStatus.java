/*
 * Requests the transaction status of one booking, sends the id both as a parameter and in the
 * body, and treats any reply that has content as a success.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.TransactionStatusResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

/**
 * Check a bookings transaction status
 */
public class CheckTransactionStatus extends BaseClass
{
    private static class MetaData
    {
        private static final String BOOKING_ID = "bookingId";
    }

    @SerializedName("GetTransactionStatusResult")
    public TransactionStatusResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<CheckTransactionStatus>> perform(
            final int bookingId
    )
    {
        final Bundle parameters = new Bundle();
        parameters.putInt(MetaData.BOOKING_ID, bookingId);

        // The same id goes into a second, separate bundle under the same key.
        final Bundle body = new Bundle();
        body.putInt(MetaData.BOOKING_ID, bookingId);

        return new Tasks.Builder<>(CheckTransactionStatus.class)
                .setBody(body)
                .setParameters(parameters)
                .setUrl(AppGlobals.getTransactionStatus())
                .execute();
    }

    @Override
    public boolean isSuccess()
    {
        // Only the presence of content is checked; nothing inside it is inspected here.
        return payload != null && payload.content != null;
    }

    public int getBookingId()
    {
        // Reads the id from parameters under the BOOKING_ID key that perform uses.
        return parameters.getInt(MetaData.BOOKING_ID);
    }
}
