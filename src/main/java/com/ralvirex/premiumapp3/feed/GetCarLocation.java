/*
 * Requests the car location for a booking from the AppGlobals.getCarLocation() endpoint through a
 * Tasks.Builder request, and Gson fills payload from the reply's GetCarLocationResult field.
 * perform puts the booking id in two places: the request body and a separate parameters bundle.
 * That lets getBookingId read it back from the inherited parameters field alongside the response.
 * isSuccess needs both payload and its content to be present.
 */
package com.ralvirex.premiumapp3.feed;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetCarLocationResult;
import com.ralvirex.premiumapp3.utils.GeoUtility;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class GetCarLocation extends BaseClass {

    @SerializedName("GetCarLocationResult")
    public GetCarLocationResult payload;


    public static AsyncTask<Void, Void, Tasks.Result<GetCarLocation>> perform(int bookingId, Location myLocation) {

        Bundle body = new Bundle();
        body.putInt(MetaData.BOOKING_ID, bookingId);

        Bundle parameters = new Bundle();
        parameters.putInt(MetaData.BOOKING_ID, bookingId);

        // Coordinates and accuracy are added only when isNullIsland returns false; otherwise the
        // body carries just the booking id.
        if (!GeoUtility.isNullIsland(myLocation)) {
            // "%f" under Locale.UK gives six decimals with a dot separator whatever the device
            // locale, so -0.1278 becomes "-0.127800".
            body.putString(MetaData.LONGITUDE, String.format(Locale.UK, "%f", myLocation.getLongitude()));
            body.putString(MetaData.LATITUDE, String.format(Locale.UK, "%f", myLocation.getLatitude()));
            // The cast truncates the accuracy, so 12.9 is sent as 12.
            body.putInt(MetaData.GPS_ACCURACY, (int) myLocation.getAccuracy());
        }

        return new Tasks.Builder<>(GetCarLocation.class)
                .setUrl(AppGlobals.getCarLocation())
                .setBody(body)
                .setParameters(parameters)
                .execute();
    }

    @Override
    public boolean isSuccess() {
        return (payload != null && payload.content != null);
    }

    public int getBookingId() {
        // Reads the id from the bundle perform passed to setParameters, not from the response
        // body.
        return parameters.getInt(MetaData.BOOKING_ID);
    }

    private static class MetaData {

        private static final String BOOKING_ID = "bookingId";
        private static final String LONGITUDE = "longitude";
        private static final String LATITUDE = "latitude";
        private static final String GPS_ACCURACY = "gpsAccuracy";
    }
}
