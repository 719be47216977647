/*
 * Address record parsed from JSON that answers the EnhancedAddress getters from its own fields.
 * The coordinates feed both getLatLng() and getAddress(), which builds a platform Address in the
 * default locale from the first line, second line and postcode. The recent flag is not part of the
 * JSON mapping and is set by callers through setRecent. Equality and hashing use every field
 * except favourite, and they include the client-set recent flag.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Objects;

public class PopularAddress extends EnhancedAddress {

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

    @SerializedName("DisplaySecondLine")
    String displaySecondLine;

    /**
     * Read from the lowercase enhanced_popular key, unlike the capitalised keys around it.
     */
    @SerializedName("enhanced_popular")
    EnhancedPopular enhancedPopular;

    @SerializedName("Favourite")
    Favourite favourite;

    @SerializedName("Feature")
    String feature;

    @SerializedName("FirstLine")
    String firstLine;

    @SerializedName("Locality")
    String locality;

    /**
     * Primitive doubles, so missing coordinates read as 0.0 rather than null.
     */
    @SerializedName("Latitude")
    double latitude;

    @SerializedName("Longitude")
    double longitude;

    @SerializedName("OriginalFirstLine")
    String originalFirstLine;

    @SerializedName("Postcode")
    String postcode;

    @SerializedName("RecentId")
    String recentId;

    @SerializedName("RecentType")
    String recentType;

    @SerializedName("SecondLine")
    String secondLine;

    @SerializedName("Source")
    String source;

    @SerializedName("SubLocality")
    String subLocality;

    @SerializedName("Thoroughfare")
    String thoroughfare;

    /**
     * Client-side flag with no SerializedName. It takes part in equals and hashCode, so toggling
     * it changes identity in hash-based collections.
     */
    boolean recent;

    @Override
    public EnhancedPopular getEnhancedPopular() {
        return enhancedPopular;
    }

    @Override
    public Favourite getFavourite() {
        return favourite;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public Address getAddress() {
        // Line order is fixed: index 0 is the first line, 1 the second line and 2 the postcode.
        // Fields such as locality, country and businessName are not copied into the Address.
        Address address = new Address(Locale.getDefault());

        address.setAddressLine(0, firstLine);
        address.setAddressLine(1, secondLine);
        address.setAddressLine(2, postcode);
        address.setLatitude(latitude);
        address.setLongitude(longitude);

        return address;
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    /**
     * This type carries no place id, so the result is always null.
     */
    @Override
    public String getPlaceId() {
        return null;
    }

    /**
     * Coordinates use Double.compare, so two NaN values count as equal while 0.0 and -0.0 differ.
     * The favourite field is left out of both equals and hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PopularAddress that = (PopularAddress) o;
        return addressId == that.addressId &&
                Double.compare(that.latitude, latitude) == 0 &&
                Double.compare(that.longitude, longitude) == 0 &&
                recent == that.recent &&
                Objects.equals(administrativeArea, that.administrativeArea) &&
                Objects.equals(area, that.area) &&
                Objects.equals(businessName, that.businessName) &&
                Objects.equals(country, that.country) &&
                Objects.equals(displaySecondLine, that.displaySecondLine) &&
                Objects.equals(feature, that.feature) &&
                Objects.equals(firstLine, that.firstLine) &&
                Objects.equals(locality, that.locality) &&
                Objects.equals(originalFirstLine, that.originalFirstLine) &&
                Objects.equals(postcode, that.postcode) &&
                Objects.equals(recentId, that.recentId) &&
                Objects.equals(recentType, that.recentType) &&
                Objects.equals(secondLine, that.secondLine) &&
                Objects.equals(source, that.source) &&
                Objects.equals(subLocality, that.subLocality) &&
                Objects.equals(thoroughfare, that.thoroughfare) &&
                Objects.equals(enhancedPopular, that.enhancedPopular);
    }

    @Override
    public int hashCode() {
        return Objects.hash(addressId, administrativeArea, area, businessName, country,
                displaySecondLine, feature, firstLine, locality, latitude, longitude,
                originalFirstLine, postcode, recentId, recentType, secondLine,
                source, subLocality, thoroughfare, enhancedPopular, recent);
    }

    public boolean isRecent() {
        return recent;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

}
