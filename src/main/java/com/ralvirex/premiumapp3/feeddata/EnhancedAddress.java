/*
 * Abstract contract shared by DetailsAddress, FavouriteAddress and FlightDetails. Callers can read
 * an Address, coordinates, favourite data, enhanced-popular data and a place id from any of them
 * without knowing the concrete type.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

public abstract class EnhancedAddress implements Serializable {

    public abstract Address getAddress();

    public abstract LatLng getLatLng();

    public abstract double getLatitude();

    public abstract double getLongitude();

    public abstract Favourite getFavourite();

    public abstract EnhancedPopular getEnhancedPopular();

    public abstract String getPlaceId();

}
