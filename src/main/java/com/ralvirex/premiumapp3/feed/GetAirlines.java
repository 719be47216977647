/*
 * Requests the airline list for a search text and a day. The text, the day formatted as
 * year-month-day and a fixed direction value of 2 go in the body, and success needs a non-null
 * airlines list in the reply.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.AirlinesResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Gets airlines matching a search text for a date
 */

public class GetAirlines extends BaseClass {

    @SerializedName("GetAirlinesResult")
    @Nullable
    public AirlinesResult payload;

    /**
     * Kicks off the worker
     */
    @Nullable
    public static AsyncTask<Void, Void, Tasks.Result<GetAirlines>> perform(@NonNull String airportCode, @NonNull Calendar bookingDate) {

        Bundle bundle = new Bundle();
        // airportCode is sent under the key "searchText", as MetaData defines it.
        bundle.putString(MetaData.AIRPORT_CODE, airportCode);
        // Locale.UK fixes the output to ASCII digits; the pattern uses the default time zone and
        // drops the time of day, so only the date is sent.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        bundle.putString(MetaData.DATE_TIME, format.format(bookingDate.getTime()));
        bundle.putInt(MetaData.DIRECTION, MetaData.DIRECTION_VALUE);

        return new Tasks.Builder<>(GetAirlines.class).setUrl(AppGlobals.getFlightAirlines()).setBody(bundle).execute();
    }

    @Override
    public boolean isSuccess() {
        return payload != null && payload.airlines != null;
    }

    private static class MetaData {
        private final static String AIRPORT_CODE = "searchText";
        private final static String DATE_TIME = "dateTime";

        private final static int DIRECTION_VALUE = 2;
        private final static String DIRECTION = "direction";
    }
}
