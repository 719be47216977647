/*
 * Wraps a VehicleDetails payload under "Content" and forwards position, heading, call sign and ETA
 * queries to it, so content must be non-null.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

public class GetCarDetailsResult extends BaseResult {

    @SerializedName("Content")
    public VehicleDetails content;

    public LatLng getVehicleLatLng() {
        return content.getVehicleLatLng();
    }

    public float getVehicleHeading() {
        return content.getVehicleHeading();
    }

    public Long getETAMinutes() {
        // Integer division truncates, e.g. 119 seconds yields 1 minute; the result is boxed into a
        // Long.
        return content.etaSeconds / 60L;
    }

    public String getVehicleCallSign(){
        return content.getVehicleCallSign();
    }

}
