/*
 * Holds one LatLng read from the "location" key and returns it unchanged through getPoint.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class GetSnapToRoadResult {

    @SerializedName("location")
    LatLng snappedPoint;

    public LatLng getPoint(){
        return snappedPoint;
    }
}
