/*
 * Holds a route JSON object with its bounding box, the durations of each leg and an overview
 * polyline. Bounds turns its two corner objects into map LatLng values.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetGoogleRouteResult implements Serializable {


    @SerializedName("bounds")
    public Bounds bounds;

    @SerializedName("legs")
    public List<Legs> legs;

    @SerializedName("overview_polyline")
    public Polyline overview_polyline;



    /**
     * Returns the points string exactly as received; overview_polyline must be present in the
     * JSON.
     */
    public String getOverviewPolyline(){
        return this.overview_polyline.points;
    }


    public static class Legs implements Serializable {

        @SerializedName("duration")
        public Value duration;

        /**
         * Stays null when the JSON omits this key, because Gson leaves absent fields at their
         * defaults.
         */
        @SerializedName("duration_in_traffic")
        public Value duration_in_traffic;

    }

    /**
     * Both duration fields of a leg use this type: a text form plus a numeric long value.
     */
    public static class Value implements Serializable {

        @SerializedName("text")
        public String text;

        @SerializedName("value")
        public long value;


    }


    public static class Bounds implements Serializable {

        @SerializedName("northeast")
        GoogleLatLng northeast;

        @SerializedName("southwest")
        GoogleLatLng southwest;


        /**
         * Each call builds a new LatLng from the stored corner, which must be present.
         */
        public LatLng getNorthEastLatLng(){
            return new LatLng(this.northeast.lat, this.northeast.lng);
        }

        public LatLng getSouthWestLatLng(){
            return new LatLng(this.southwest.lat, this.southwest.lng);
        }
    }


    public static class GoogleLatLng implements Serializable {
        @SerializedName("lat")
        double lat;

        @SerializedName("lng")
        double lng;

    }


    public static class Polyline implements Serializable {

        @SerializedName("points")
        String points;
    }




}
