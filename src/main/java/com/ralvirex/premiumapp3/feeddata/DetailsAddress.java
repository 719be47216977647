/*
 * Models one place-lookup result that Gson reads from JSON through the @SerializedName keys, and
 * exposes it through the EnhancedAddress contract. The nested geometry, location, viewport and
 * component classes mirror the nested JSON objects. Every coordinate getter reads
 * geometry.location. getAddress turns the result into a two-line android.location.Address,
 * preferring the structured formatting block over the name and formatted address. Identity rests
 * on the id field alone.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class DetailsAddress extends EnhancedAddress {

    @SerializedName("types")
    private ArrayList<String> mTypes;

    @SerializedName("id")
    private String mId;

    @SerializedName("place_id")
    private String placeId;

    @SerializedName("name")
    private String mPlaceName;

    @SerializedName("formatted_address")
    private String mFormattedAddress;

    @SerializedName("url")
    private String mMapUrl;

    @SerializedName("icon")
    private String mIconUrl;

    @SerializedName("scope")
    private String mScope;

    @SerializedName("utc_offset")
    private double mUTCOffset;

    @SerializedName("address_components")
    private ArrayList<GooglePlaceLookupAddressComponent> mAddressComponents;

    @SerializedName("reference")
    private String mReferenceId;

    @SerializedName("geometry")
    public GooglePlaceLookupGeometry mGeometry;

    /**
     * When present, this block supplies both address lines in getAddress in place of mPlaceName
     * and mFormattedAddress.
     */
    @SerializedName("structured_formatting")
    public AutocompleteAddress.AutocompleteStructuredFormat mStructuredFormat;


    /**
     * getFavourite returns this field as it is, so it stays null when the JSON has no "Favourite"
     * key.
     */
    @SerializedName("Favourite")
    public Favourite favourite;

    @SerializedName("enhanced_popular")
    EnhancedPopular enhancedPopular;

    @Override
    public Address getAddress() {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, mStructuredFormat != null ? mStructuredFormat.mMainText : mPlaceName);
        address.setAddressLine(1, mStructuredFormat != null ? mStructuredFormat.mSecondaryText : mFormattedAddress);

        // The coordinates come from geometry.location, the same values that getLatLng, getLatitude
        // and getLongitude return.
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
        return favourite;
    }

    @Override
    public EnhancedPopular getEnhancedPopular() {
        return enhancedPopular;
    }

    @Override
    public double getLatitude() {
        return mGeometry.mLocation.mLatitude;
    }

    @Override
    public double getLongitude() {
        return mGeometry.mLocation.mLongitude;
    }

    @Override
    public String getPlaceId() {
        return placeId;
    }

    // Overrides
    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use only mId, so two results with the same id are equal even if
        // their names or coordinates differ, and two results with null ids are also equal. The
        // getClass check means a subclass instance never equals a DetailsAddress.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DetailsAddress that = (DetailsAddress) o;
        return Objects.equals(mId, that.mId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mId);
    }

    // Nested Classes
    public static class GooglePlaceLookupGeometry implements Serializable {

        /**
         * Public, so the outer class reads its latitude and longitude directly.
         */
        @SerializedName("location")
        public GooglePlaceLookupLocation mLocation;

        @SerializedName("viewport")
        private GooglePlaceLookupViewPort mViewPort;

        /**
         * Builds a new LatLng from mLocation each time it is called.
         */
        private LatLng getLocation() {
            return new LatLng(mLocation.mLatitude, mLocation.mLongitude);
        }
    }

    public static class GooglePlaceLookupLocation implements Serializable {

        @SerializedName("lat")
        public double mLatitude;

        @SerializedName("lng")
        public double mLongitude;
    }

    private static class GooglePlaceLookupViewPort implements Serializable {

        /**
         * The viewport corners reuse the location shape with its "lat" and "lng" keys.
         */
        @SerializedName("southwest")
        private GooglePlaceLookupLocation mSouthwest;

        @SerializedName("northeast")
        private GooglePlaceLookupLocation mNortheast;
    }

    private static class GooglePlaceLookupAddressComponent implements Serializable {

        @SerializedName("long_name")
        private String mLongName;

        @SerializedName("short_name")
        private String mShortName;

        @SerializedName("types")
        private ArrayList<String> mTypes;
    }

}
