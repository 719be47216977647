/*
 * Pins an EnhancedAddress to one chosen meeting point. Location getters answer from the meeting
 * point's coordinates, while favourite and popular-place data come from the wrapped address.
 * getAddress also prefixes the address text with the meeting point's name. Both fields are set
 * only by the constructor and are used without null checks, so neither may be null when these
 * getters run.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SelectedAddress extends EnhancedAddress{

    @SerializedName("selected")
    EnhancedPopular.MeetingPoint selected;

    @SerializedName("enhancedAddress")
    EnhancedAddress enhancedAddress;

    public SelectedAddress(EnhancedPopular.MeetingPoint selected, EnhancedAddress enhancedAddress) {
        this.selected = selected;
        this.enhancedAddress = enhancedAddress;
    }

    public EnhancedPopular.MeetingPoint getSelected() {
        return selected;
    }

    public EnhancedAddress getEnhancedAddress() {
        return enhancedAddress;
    }

    @Override
    public Favourite getFavourite() {
        return enhancedAddress.getFavourite();
    }

    @Override
    public double getLatitude() {
        return selected.location.latitude;
    }

    @Override
    public double getLongitude() {
        return selected.location.longitude;
    }

    @Override
    public String getPlaceId() {
        // Returns null even when the wrapped address has a place id.
        return null;
    }

    @Override
    public EnhancedPopular getEnhancedPopular() {
        return enhancedAddress.getEnhancedPopular();
    }

    @Override
    public Address getAddress() {
        Address address = enhancedAddress.getAddress();
        String adr = address.getAddressLine(0);
        address.setAddressLine(0, selected.name + ": " + adr);
        address.setLatitude(selected.location.latitude);
        address.setLongitude(selected.location.longitude);
        return address;
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(selected.location.latitude, selected.location.longitude);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the meeting point and the wrapped address are compared; state inherited from
        // EnhancedAddress plays no part, which matches hashCode.
        if (o == null || getClass() != o.getClass()) return false;
        SelectedAddress that = (SelectedAddress) o;
        return Objects.equals(selected, that.selected) &&
                Objects.equals(enhancedAddress, that.enhancedAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(selected, enhancedAddress);
    }
}
