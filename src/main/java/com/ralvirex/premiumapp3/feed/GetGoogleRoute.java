package com.ralvirex.premiumapp3.feed;

import android.os.AsyncTask;
import android.os.Bundle;

import com.ralvirex.premiumapp3.AppGlobals;
import com.ralvirex.premiumapp3.feeddata.GetGoogleRouteResult;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import java.util.List;
import java.util.Locale;

/**
 * Driving route from the routing service. The polyline, duration and bounds are all read from the
 * first route only.
 */
public class GetGoogleRoute extends BaseClass {

    @SerializedName("routes")
    public List<GetGoogleRouteResult> payload;

    @SerializedName("status")
    public String status;

    public enum RouteType {
        ETA,
        ARRIVE_BY_TIME,
        CONFIRMED,
        ACTIVE_BOOKING
    }

    /**
     * Method to get the route of a journey for a requested route type.
     *
     * @param origin  LatLng of the start of the journey
     * @param via1    Optional param of waypoint LatLng (use null if not required)
     * @param via2    Optional param of second waypoint LatLng (use null if not required)
     * @param dest    LatLng of the destination of the journey
     * @param routeType - reference as to the type of route being fetched
     * @param apiKey  Google API key
     * @return AsyncTask
     */
    public static AsyncTask<Void, Void, Tasks.Result<GetGoogleRoute>> perform(LatLng origin, LatLng via1, LatLng via2, LatLng dest, RouteType routeType, String apiKey) {

        Bundle query = new Bundle();

        // Locale.UK keeps a dot decimal separator, so the value stays "lat,lng", e.g.
        // "51.500000,-0.120000".
        query.putString(MetaData.GOOGLE_ORIGIN,
                String.format(Locale.UK, "%f,%f", origin.latitude, origin.longitude));
        query.putString(MetaData.GOOGLE_DESTINATION,
                String.format(Locale.UK, "%f,%f", dest.latitude, dest.longitude));

        if (via1 != null) query.putString(MetaData.GOOGLE_WAYPOINT,
                String.format(Locale.UK, "%f,%f", via1.latitude, via1.longitude));

        // When via1 is present, the second waypoint is joined after the first with '|', e.g.
        // "51.100000,-0.100000|51.200000,-0.200000".
        if (via2 != null) query.putString(MetaData.GOOGLE_WAYPOINT,
                (via1 != null ? query.getString(MetaData.GOOGLE_WAYPOINT) + "|" : "")
                        + String.format(Locale.UK, "%f,%f", via2.latitude, via2.longitude));

        query.putString(MetaData.GOOGLE_TRAVEL_MODE, "driving");
        // getDurationInSeconds prefers duration_in_traffic on each leg when the response includes
        // it.
        query.putString(MetaData.GOOGLE_DEPARTURE_TIME, "now");

        // The key is added only when it is non-null and non-empty.
        if (apiKey != null && apiKey.length() > 0) {
            query.putString(MetaData.GOOGLE_KEY, apiKey);
        }

        // The inputs are kept in parameters so the response can be tied to its request. Null
        // waypoints are stored as null, and getVia1 and getVia2 then decide how many legs
        // getDurationInSeconds adds.
        Bundle bundle = new Bundle();
        bundle.putParcelable(MetaData.ORIGIN, origin);
        bundle.putParcelable(MetaData.VIA1, via1);
        bundle.putParcelable(MetaData.VIA2, via2);
        bundle.putParcelable(MetaData.DESTINATION, dest);
        bundle.putSerializable(MetaData.ROUTE_TYPE, routeType);

        return new Tasks.Builder<>(GetGoogleRoute.class)
                .setMethod(Tasks.Method.GET)
                .setUrl(AppGlobals.getRouting())
                .setQuery(query)
                .setParameters(bundle)
                .setRetry(false)
                .execute();

    }

    /**
     * Success needs a decoded polyline from the first route and a status of exactly "OK".
     */
    @Override public boolean isSuccess() {
        return getRoute() != null &&
                status.equals("OK");
    }

    /**
     * Returns null when there are no routes, the first route is null, or decoding throws.
     */
    public List<LatLng> getRoute() {
        List<LatLng> decodedPoly = null;

        if (payload != null && !payload.isEmpty() && payload.get(0) != null) {
            try {
                decodedPoly = PolyUtil.decode(payload.get(0).getOverviewPolyline());
            } catch (Exception e) {
                return null;
            }
        }
        return decodedPoly;
    }

    public LatLng getOrigin() {
        return parameters.getParcelable(MetaData.ORIGIN);
    }

    public LatLng getVia1() {
        return parameters.getParcelable(MetaData.VIA1);
    }

    public LatLng getVia2() {
        return parameters.getParcelable(MetaData.VIA2);
    }

    public LatLng getDestination() {
        return parameters.getParcelable(MetaData.DESTINATION);
    }

    /**
     * Method to get the duration of the journey, taking into account traffic conditions where
     * possible.
     * <p/>
     * Method processes the first leg of the route and the legs after each waypoint.
     *
     * @return Long duration in seconds
     */
    public long getDurationInSeconds() {
        // Each leg uses duration_in_traffic when present, otherwise duration. Leg 0 is always
        // counted, leg 1 when via1 was set and the next leg (2, or 1 without via1) when via2 was
        // set. For example, legs of 600
        // s, 300 s and 120 s with both waypoints give 1020 s. With no routes the result is 0.
        long totalDurationInSeconds = 0;

        if (payload != null && payload.size() > 0) {
            GetGoogleRouteResult result = payload.get(0);

            long waypointDurationInSeconds = 0L;

            // A first waypoint means the route has a second leg, at index 1.
            if (getVia1() != null) {
                GetGoogleRouteResult.Legs nextRouteLeg = result.legs.get(1);
                GetGoogleRouteResult.Value waypointLegDuration = (nextRouteLeg.duration_in_traffic != null) ? nextRouteLeg.duration_in_traffic : nextRouteLeg.duration;
                waypointDurationInSeconds += waypointLegDuration.value;
            }

            if (getVia2() != null) {
                GetGoogleRouteResult.Legs nextRouteLeg = result.legs.get(getVia1() != null ? 2 : 1);
                GetGoogleRouteResult.Value waypointLegDuration = (nextRouteLeg.duration_in_traffic != null) ? nextRouteLeg.duration_in_traffic : nextRouteLeg.duration;
                waypointDurationInSeconds += waypointLegDuration.value;
            }

            // If the first leg is missing, the total holds only the waypoint legs.
            if (result != null && result.legs != null && result.legs.get(0) != null) {
                //first leg
                GetGoogleRouteResult.Value firstLegDuration = (result.legs.get(0).duration_in_traffic != null) ? result.legs.get(0).duration_in_traffic : result.legs.get(0).duration;

                totalDurationInSeconds = firstLegDuration.value;
            }

            totalDurationInSeconds += waypointDurationInSeconds;
        }
        return totalDurationInSeconds;
    }

    /**
     * Returns null when there are no routes or the first route has no bounds.
     */
    public LatLngBounds getBounds() {
        LatLngBounds latLngbounds = null;

        if (payload != null && payload.size() > 0) {
            GetGoogleRouteResult result = payload.get(0);

            //Calculate the bounds to fit the route, using the result of the Route Directions call
            GetGoogleRouteResult.Bounds boundsRoute = null;
            if (result != null && result.bounds != null) {
                boundsRoute = result.bounds;
            }

            if (boundsRoute != null) {
                LatLng southWest = boundsRoute.getSouthWestLatLng();
                LatLng northEast = boundsRoute.getNorthEastLatLng();
                latLngbounds = new LatLngBounds(
                        southWest, northEast);
            }
        }
        return latLngbounds;
    }

    public RouteType getRouteType(){
        return (RouteType) parameters.getSerializable(MetaData.ROUTE_TYPE);
    }

    private static class MetaData {

        /**
         * ORIGIN and DESTINATION share their strings with the GOOGLE_ keys. They do not clash,
         * because one set goes into parameters and the other into the query.
         */
        private static final String VIA2 = "via2";
        private static final String GOOGLE_TRAVEL_MODE = "travel_mode";
        private static final String GOOGLE_DEPARTURE_TIME = "departure_time";
        private static final String VIA1 = "via1";
        private static final String ROUTE_TYPE = "routeType";
        private static final String DESTINATION = "destination";
        private static final String GOOGLE_DESTINATION = "destination";
        private static final String ORIGIN = "origin";
        private static final String GOOGLE_ORIGIN = "origin";
        private static final String GOOGLE_WAYPOINT = "waypoints";
        private static final String GOOGLE_KEY = "key";
    }
}
