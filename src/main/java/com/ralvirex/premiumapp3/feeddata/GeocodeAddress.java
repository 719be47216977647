/*
 * Holds one geocoding result that Gson fills from JSON with formatted_address, address_components,
 * geometry and place_id keys, and exposes it through the EnhancedAddress accessors. The private
 * nested classes mirror the nested JSON objects. Every coordinate accessor reads
 * geometry.location, so that path must be non-null before any of them is called. setLocation
 * overwrites the same latitude and longitude the getters read, so later getLatLng, getAddress or
 * getLocation calls return the new position. Equality and hashing depend on the place id alone.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class GeocodeAddress extends EnhancedAddress {
	private static class ReverseGeocodeLatLng implements Serializable {
		@SerializedName("lat")
		private double mLatitude;

		@SerializedName("lng")
		private double mLongitude;
	}

	private static class ReverseGeocodeViewport implements Serializable {
		@SerializedName("northeast")
		private ReverseGeocodeLatLng mNortheast;

		@SerializedName("southwest")
		private ReverseGeocodeLatLng mSouthwest;
	}

	private static class ReverseGeocodeGeometry implements Serializable {
		@SerializedName("location")
		private ReverseGeocodeLatLng mLocation;

		@SerializedName("location_type")
		private String mLocationType;

		@SerializedName("viewport")
		private ReverseGeocodeViewport mViewport;
	}

	private static class ReverseGeocodeAddressComponent implements Serializable {
		@SerializedName("long_name")
		private String mLongName;

		@SerializedName("short_name")
		private String mShortName;

		@SerializedName("types")
		private ArrayList<String> mTypes;
	}

	@SerializedName("formatted_address")
	private String mAddress;

	@SerializedName("address_components")
	private ArrayList<ReverseGeocodeAddressComponent> mAddressComponents;

	@SerializedName("geometry")
	private ReverseGeocodeGeometry mGeometry;

	@SerializedName("place_id")
	private String mPlaceId;

	@SuppressWarnings("unused")
	@SerializedName("types")
	private ArrayList<String> mTypes;

	@SerializedName("Favourite")
	public Favourite favourite;

	@SerializedName("enhanced_popular")
	EnhancedPopular enhancedPopular;

	@Override
	public double getLatitude() {
		return mGeometry.mLocation.mLatitude;
	}

	@Override
	public double getLongitude() {
		return mGeometry.mLocation.mLongitude;
	}

	@Override
	public Address getAddress() {
		final Address address = new Address(Locale.getDefault());
		address.setAddressLine(0, mAddress);
		formatSingleLineAddress(address);
		address.setLatitude(mGeometry.mLocation.mLatitude);
		address.setLongitude(mGeometry.mLocation.mLongitude);
		return address;
	}

    @Override
    public LatLng getLatLng() {
        return new LatLng(mGeometry.mLocation.mLatitude, mGeometry.mLocation.mLongitude);
    }

    @Override
	public Favourite getFavourite() {
		return this.favourite;
	}

	@Override
	public EnhancedPopular getEnhancedPopular() {
		return enhancedPopular;
	}

	public Location getLocation(){
		// The formatted address is passed as the Location's provider name; only latitude and
		// longitude are set, so every other Location field keeps its default.
		final Location location = new Location(this.mAddress);
		location.setLatitude(mGeometry.mLocation.mLatitude);
		location.setLongitude(mGeometry.mLocation.mLongitude);
		return location;
	}

	public void setLocation(Location location) {
		this.mGeometry.mLocation.mLatitude = location.getLatitude();
		this.mGeometry.mLocation.mLongitude = location.getLongitude();
	}

	private void formatSingleLineAddress(Address address){									//Two line address formatting
		if (address.getMaxAddressLineIndex() == 0){
			final String addressLine = address.getAddressLine(0);
			final int i = addressLine.lastIndexOf(',');
			if (i>-1){
				address.setAddressLine(0,addressLine.substring(0,i).trim());
				address.setAddressLine(1,addressLine.substring(i+1).trim());
			}
		}}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;

		if (o == null || (getClass() != o.getClass()))
			return false;

		GeocodeAddress that = (GeocodeAddress) o;
		// Two results with the same place id are equal even when their coordinates differ, and two
		// null ids also compare equal.
		return Objects.equals(mPlaceId, that.mPlaceId);
	}

	@Override
	public int hashCode() {
		return Objects.hash(mPlaceId);
	}

    @Override
    public String getPlaceId() {
        return mPlaceId;
    }
}
