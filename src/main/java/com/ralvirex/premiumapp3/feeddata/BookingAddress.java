/*
 * Gson model of an address attached to a booking, storing location parts, two display lines,
 * coordinates and recent and favourite identifiers. getAddress turns the two lines and the
 * coordinates into an Android Address. getAddressLines splits those lines on commas and rejoins at
 * most three parts for display.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import androidx.core.util.ObjectsCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookingAddress implements Serializable {
    @SerializedName("AddressId")
    int addressId;

    @SerializedName("AdministrativeArea")
    String administrativeArea;

    @SerializedName("Area")
    String area;

    @SerializedName("BusinessName")
    String businessName;

    @SerializedName("Country")
    String country;

    @SerializedName("Feature")
    String feature;

    @SerializedName("FirstLine")
    public String firstLine;

    /**
     * Primitive coordinates default to 0.0 when absent from the JSON, so getLatLong then returns
     * (0, 0) rather than null.
     */
    @SerializedName("Latitude")
    double latitude;

    @SerializedName("Locality")
    String locality;

    @SerializedName("Longitude")
    double longitude;

    @SerializedName("OriginalFirstLine")
    String originalFirstLine;

    @SerializedName("Postcode")
    String postcode;

    @SerializedName("RecentId")
    String recentId;

    @SerializedName("RecentType")
    int recentType;

    @SerializedName("SecondLine")
    String secondLine;

    @SerializedName("Source")
    String source;

    @SerializedName("SubLocality")
    String subLocality;

    @SerializedName("Thoroughfare")
    String thoroughfare;

    /**
     * Boxed so that a missing favourite reads as null; this field is left out of equals and
     * hashCode.
     */
    @SerializedName("FavouriteId")
    Long favouriteId;

    public LatLng getLatLong() {
        return new LatLng(latitude, longitude);
    }

    public String getAddressFirstLine() {
        // Returns the stored FirstLine as is, without the trailing comma that
        // AppAddress.getAddressFirstLine adds.
        return firstLine;
    }

    public Long getFavouriteId() {
        return favouriteId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BookingAddress that = (BookingAddress) o;
        // Double.compare makes NaN equal to NaN and 0.0 differ from -0.0, which matches how the
        // boxed doubles hash in hashCode.
        return addressId == that.addressId &&
                Double.compare(that.latitude, latitude) == 0 &&
                Double.compare(that.longitude, longitude) == 0 &&
                recentType == that.recentType &&
                ObjectsCompat.equals(administrativeArea, that.administrativeArea) &&
                ObjectsCompat.equals(area, that.area) &&
                ObjectsCompat.equals(businessName, that.businessName) &&
                ObjectsCompat.equals(country, that.country) &&
                ObjectsCompat.equals(feature, that.feature) &&
                ObjectsCompat.equals(firstLine, that.firstLine) &&
                ObjectsCompat.equals(locality, that.locality) &&
                ObjectsCompat.equals(originalFirstLine, that.originalFirstLine) &&
                ObjectsCompat.equals(postcode, that.postcode) &&
                ObjectsCompat.equals(recentId, that.recentId) &&
                ObjectsCompat.equals(secondLine, that.secondLine) &&
                ObjectsCompat.equals(source, that.source) &&
                ObjectsCompat.equals(subLocality, that.subLocality) &&
                ObjectsCompat.equals(thoroughfare, that.thoroughfare);
    }

    @Override
    public int hashCode() {
        return ObjectsCompat.hash(addressId, administrativeArea, area, businessName, country, feature, firstLine, latitude, locality, longitude, originalFirstLine, postcode, recentId, recentType, secondLine, source, subLocality, thoroughfare);
    }

    public Address getAddress() {
        Address address = new Address(Locale.getDefault());
        // Both lines are set even when null; getAddressParts skips any line that is null or blank.
        address.setAddressLine(0, firstLine);
        address.setAddressLine(1, secondLine);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    public String getAddressLines() {
        List<String> addressParts = getAddressParts(getAddress());
        if (!addressParts.isEmpty()) {
            StringBuilder lines = new StringBuilder();
            for (int i = 0; i < addressParts.size(); i++) {
                // Stops after three parts: lines "10 High St, Flat 2" and "London, N1 1AA" give
                // four parts but display as "10 High St, Flat 2, London".
                if (i==3) {
                    break;
                }

                String part;
                if (i == 0) {
                    part = addressParts.get(i);
                } else {
                    part = ", " + addressParts.get(i);
                }
                lines.append(part);
            }
            return lines.toString();
        }
        return "";
    }

    /**
     * Splits the same way as AppAddress.getAddressParts but takes no edited text: each line is
     * split on commas, parts are trimmed and blank ones dropped, and a null Address gives an empty
     * list.
     */
    private List<String> getAddressParts(Address address) {
        int count = 0;
        List<String> addressParts = new ArrayList<>();
        if (address != null) {
            while (count <= address.getMaxAddressLineIndex()) {
                String line = address.getAddressLine(count);

                if (line != null && !line.trim().isEmpty()) {
                    String [] splits = line.split(",");
                    if(splits.length>0) {
                        for (String split : splits
                        ) {
                            if (split != null && split.trim().length() > 0) {
                                addressParts.add(split.trim());
                            }
                        }
                    }
                }

                count++;
            }
        }
        return addressParts;
    }
}
