/*
 * Snaps a path of points to roads with a GET to AppGlobals.getSnapToRoad(). The query carries the
 * points as one string, with interpolation on and a radius of 50, and Gson reads snappedPoints
 * from the reply. The original path, heading and call sign go only into the parameters bundle, not
 * the query, and the getters read them back from the inherited parameters field. isSuccess needs
 * at least one snapped point.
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

public class GetPointSnapToRoad extends BaseClass {

    @SerializedName("snappedPoints")
    public List<GetSnapToRoadResult> payload;

    /**
     * PATH and PARAM_PATH share the value path but key different bundles: PATH is used in the
     * query and PARAM_PATH in the parameters bundle.
     */
    private static class MetaData {

        static final String PARAM_RADIUS = "radius";
        static final String PARAM_HEADING = "heading";
        static final String PARAM_PATH = "path";

        private static final String PATH = "path";
        private static final String PARAM_CALLSIGN = "callsign";
        private static final String GOOGLE_KEY = "key";
        private static final String INTERPOLATE = "interpolate";
    }

    public static AsyncTask<Void, Void, Tasks.Result<GetPointSnapToRoad>> perform(ArrayList<LatLng> path, float heading, String callSign, String googleApiKey) {

        Bundle query = new Bundle();
        query.putString(MetaData.PATH, getSerialisedPath(path));
        query.putBoolean(MetaData.INTERPOLATE, true);
        query.putInt(MetaData.PARAM_RADIUS, 50);

        // The key is added only when it is non-null and non-empty.
        if (googleApiKey != null && googleApiKey.length() > 0) {
            query.putString(MetaData.GOOGLE_KEY, googleApiKey);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(MetaData.PARAM_PATH, path);
        bundle.putFloat(MetaData.PARAM_HEADING, heading);
        bundle.putString(MetaData.PARAM_CALLSIGN, callSign);

        return new Tasks.Builder<>(GetPointSnapToRoad.class)
                .setMethod(Tasks.Method.GET)
                .setUrl(AppGlobals.getSnapToRoad())
                .setQuery(query)
                .setParameters(bundle)
                .setRetry(false)
                .execute();
    }

    /**
     * Joins the points as latitude,longitude pairs separated by '|', so (51.5,-0.1) and
     * (51.6,-0.2) give "51.5,-0.1|51.6,-0.2". StringBuilder appends doubles through
     * Double.toString, so the output does not depend on the device locale, and an empty list gives
     * an empty string.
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

    public float getHeading() {
        return parameters.getFloat(MetaData.PARAM_HEADING);
    }

    public String getCallSign() {
        return parameters.getString(MetaData.PARAM_CALLSIGN);
    }

    public ArrayList<LatLng> getPath() {
        return parameters.getParcelableArrayList(MetaData.PARAM_PATH);
    }

}
