/*
 * Flattens an AppAddress into the shape the JSON keys expect. Coordinates are stored as strings
 * and each instance is tagged with a source. Equality and hashing cover all seven fields, so two
 * stages match only when text, coordinates, source and favourite id all agree.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class StageAddress implements Serializable {

    @SerializedName("Latitude")
    public String latitude;

    @SerializedName("Longitude")
    public String longitude;

    @SerializedName("FirstLine")
    public String firstLine;

    @SerializedName("SecondLine")
    public String secondLine;

    @SerializedName("OriginalFirstLine")
    public String originalFirstLine;

    @SerializedName("Source")
    public String source = "GOOGLE_GEOCODE_SOURCE";

    @SerializedName("FavouriteId")
    public Long favouriteId;

    public StageAddress(AppAddress appAddress) {
        originalFirstLine = appAddress.getOriginalFirstLine();
        firstLine = appAddress.getFirstLine();
        secondLine = appAddress.getAddressSecondLine();
        favouriteId = appAddress.getFavouriteId();
        // Coordinates are stored as String.valueOf text, so 51.5 becomes "51.5", and equals
        // compares that text rather than numbers.
        latitude = String.valueOf(appAddress.getLatLng().latitude);
        longitude = String.valueOf(appAddress.getLatLng().longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StageAddress that = (StageAddress) o;
        return Objects.equals(latitude, that.latitude) &&
                Objects.equals(longitude, that.longitude) &&
                Objects.equals(firstLine, that.firstLine) &&
                Objects.equals(secondLine, that.secondLine) &&
                Objects.equals(originalFirstLine, that.originalFirstLine) &&
                Objects.equals(source, that.source) &&
                Objects.equals(favouriteId, that.favouriteId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(latitude, longitude, firstLine, secondLine, originalFirstLine, source, favouriteId);
    }
}
