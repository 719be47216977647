/*
 * Snaps a booking's path to roads with a GET to AppGlobals.getSnapToRoad(), the same endpoint
 * GetPointSnapToRoad uses. The query carries the serialised path, with interpolation on and a
 * radius of 50. The path and booking id go only into the parameters bundle, so getPath and
 * getBookingId read them from the inherited parameters field with the reply. isSuccess needs at
 * least one snapped point.
 */
package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetSnapToRoadResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetRouteSnapToRoad extends BaseClass {

    @SerializedName("snappedPoints")
    public List<GetSnapToRoadResult> payload;

    /**
     * PATH and PARAM_PATH both equal path but key the query and the parameters bundle
     * respectively, while PARAM_RADIUS is used as a query key.
     */
    private static class MetaData {

        static final String PARAM_PATH = "path";
        static final String PARAM_RADIUS = "radius";
        static final String PARAM_BOOKING_ID = "bookingID";

        private static final String PATH = "path";
        private static final String GOOGLE_KEY = "key";
        private static final String INTERPOLATE = "interpolate";
    }

    public static AsyncTask<Void, Void, Tasks.Result<GetRouteSnapToRoad>> perform(int bookingId, ArrayList<LatLng> path, String apiKey) {

        Bundle query = new Bundle();
        query.putString(MetaData.PATH, getSerialisedPath(path));
        query.putBoolean(MetaData.INTERPOLATE, true);
        query.putInt(MetaData.PARAM_RADIUS, 50);

        // The key is sent only when it is non-null and non-empty.
        if (apiKey != null && apiKey.length() > 0) {
            query.putString(MetaData.GOOGLE_KEY, apiKey);
        }

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(MetaData.PARAM_PATH, path);
        bundle.putInt(MetaData.PARAM_BOOKING_ID, bookingId);

        return new Tasks.Builder<>(GetRouteSnapToRoad.class)
                .setMethod(Tasks.Method.GET)
                .setUrl(AppGlobals.getSnapToRoad())
                .setQuery(query)
                .setParameters(bundle)
                .setRetry(false)
                .execute();
    }


    /**
     * Gives latitude,longitude pairs joined by '|', so (1.5,2.0) and (3.0,4.25) give
     * "1.5,2.0|3.0,4.25". Double.toString keeps the output independent of locale, and an empty
     * path gives an empty string.
     */
    private static String getSerialisedPath(List<LatLng> path) {

        StringBuilder pathSb = new StringBuilder();
        boolean first = true;
        for (LatLng latLng : path) {
            if (!first) {
                pathSb.append('|');
            }

            pathSb.append(latLng.latitude);
            pathSb.append(',');
            pathSb.append(latLng.longitude);
            first = false;
        }
        return pathSb.toString();
    }

    @Override
    public boolean isSuccess() {
        return (payload != null && !payload.isEmpty());
    }

    public ArrayList<LatLng> getPath() {
        return parameters.getParcelableArrayList(MetaData.PARAM_PATH);
    }

    public int getBookingId() {
        // Reads back the id stored under bookingID, and Bundle.getInt returns 0 if that key is
        // absent.
        return parameters.getInt(MetaData.PARAM_BOOKING_ID);
    }
}
