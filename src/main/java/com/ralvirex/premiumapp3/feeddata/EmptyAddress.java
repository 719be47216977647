/*
 * Holds a bare latitude/longitude pair with no address text, taken from a LatLng, and compares
 * instances by those two values.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class EmptyAddress implements Serializable {

    @SerializedName("longitude")
    double longitude;

    @SerializedName("latitude")
    double latitude;


    public EmptyAddress(LatLng location) {
        // Only the two doubles are kept; the LatLng itself is not stored.
        this.latitude = location.latitude;
        this.longitude = location.longitude;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    // Overrides
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EmptyAddress that = (EmptyAddress) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // how Objects.hash hashes the boxed doubles in hashCode.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude);
    }
}
