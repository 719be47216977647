package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The agent's coverage area: a polygon given by its corner points, in order.
 */
public class AgentCoverage implements Serializable {

    @SerializedName("Region")
    Region region;

    public Region getRegion() {
        return region;
    }

    public static class Region implements Serializable {

        @SerializedName("Points")
        List<CabXOperatorCoverageCentre> points;

        /**
         * Null when the region has no points.
         */
        public List<LatLng> toLatLngList() {
            if (points == null) {
                return null;
            }
            List<LatLng> list = new ArrayList<>(points.size());
            for (CabXOperatorCoverageCentre point : points) {
                list.add(new LatLng(point.latitude, point.longitude));
            }
            return list;
        }
    }
}
