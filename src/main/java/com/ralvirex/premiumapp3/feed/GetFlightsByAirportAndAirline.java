/*
 * Looks up flights for an airport and airline on one day. It posts the airport code, the airline
 * code, the day as yyyy-MM-dd and a fixed direction value to the
 * AppGlobals.getFlightsByAirportAndAirline() endpoint. Gson fills payload from the
 * GetFlightsByAirportAndAirlineResult field, and isSuccess requires its flightDetails to be
 * present. Unlike the booking-based requests, no parameters bundle is passed to the builder.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.FlightDetailsResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GetFlightsByAirportAndAirline extends BaseClass {

    @SerializedName ("GetFlightsByAirportAndAirlineResult")
    public FlightDetailsResult payload;

    public static AsyncTask<Void, Void, Tasks.Result<GetFlightsByAirportAndAirline>> perform(String airportFrom,
                                                                                       String airlineCode,
                                                                                       Calendar arrivalDate) {

        Bundle bundle = new Bundle();

        bundle.putString(MetaData.AIRPORT_CODE, airportFrom);
        bundle.putString(MetaData.AIRLINE_CODE, airlineCode);

        // Only the calendar day is sent and the time of day is dropped. The day is worked out in
        // the formatter's default time zone, not the Calendar's own zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        String formattedTime = simpleDateFormat.format(arrivalDate.getTime());

        bundle.putString(MetaData.DATE_TIME, formattedTime);

        bundle.putInt(MetaData.DIRECTION, MetaData.DIRECTION_VALUE);

        return new Tasks.Builder<>(GetFlightsByAirportAndAirline.class)
                .setUrl(AppGlobals.getFlightsByAirportAndAirline())
                .setBody(bundle)
                .execute();
    }

    @Override
    public boolean isSuccess() {
        // flightDetails is checked too, so a reply that has a result object but no flight list
        // counts as failure.
        return payload != null && payload.flightDetails != null;
    }

    private static class MetaData {

        private static final String AIRPORT_CODE = "airportCode";
        private static final String AIRLINE_CODE = "airlineCode";
        private static final String DATE_TIME = "dateTime";

        private static final String DIRECTION = "direction";
        private static final int DIRECTION_VALUE = 2;
    }
}
