/*
 * Represents a saved favourite place as an EnhancedAddress, holding an id, a category, a title,
 * one comma-separated address text and coordinates read from JSON. getAddress splits that text
 * into two Address lines, and getFavourite copies the favourite fields into a new Favourite.
 * setAddress overwrites the text and coordinates from an AppAddress. getCategory and getName read
 * a null category as Custom, and isEmpty reports whether a favourite id has been assigned.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Objects;

public class FavouriteAddress extends EnhancedAddress {

    @SerializedName("AddressId")
    String addressId;

    @SerializedName("FavouriteId")
    Long favouriteId;

    @SerializedName("Title")
    String title;

    @SerializedName("Text")
    String addressText;

    @SerializedName("FavouriteCategoryType")
    Category category;

    @SerializedName("Latitude")
    double latitude;

    @SerializedName("Longitude")
    double longitude;

    @SerializedName("EnhancedPopular")
    EnhancedPopular enhancedPopular;


    // Custom
    public FavouriteAddress(Category category) {
        // Only the category is set. favouriteId stays null, so isEmpty returns true, and the
        // coordinates stay 0 until setAddress runs.
        this.category = category;
    }

    @Override
    public EnhancedPopular getEnhancedPopular() {
        return enhancedPopular;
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
    public String getPlaceId() {
        // Favourites carry no place id, so this is always null.
        return null;
    }

    public Long getFavouriteId() {
        return favouriteId;
    }

    @Override
    public Favourite getFavourite() {
        // A new Favourite is built on each call from category, favouriteId and title, so changing
        // it has no effect on this address. It copies the raw category field, which can be null
        // where getCategory would give Custom.
        Favourite favourite = new Favourite();

        favourite.category = category;
        favourite.favouriteId = favouriteId;
        favourite.title = title;

        return favourite;
    }

    @Override
    public Address getAddress() {
        String addressLine1 = addressText, addressLine2 = "";
        if (addressText != null && !addressText.trim().isEmpty()) {
            // The limit of 2 splits at the first comma only. For example, "A, B, C" gives "A" and
            // " B, C", and the leading space is kept.
            String[] addressParts = addressText.split(",", 2);
            if (addressParts.length > 1) {
                addressLine1 = addressParts[0];
                addressLine2 = addressParts[1];
            }
            else {
                addressLine1 = addressText;
            }
        }

        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, addressLine1);
        address.setAddressLine(1, addressLine2);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public String getName() {

        // Goes through getCategory, so a null category falls through to title.
        switch (getCategory()) {
            case Home:
                return ApplicationInstance.getContext().getString(R.string.favourite_home);

            case Work:
                return ApplicationInstance.getContext().getString(R.string.favourite_work);

            case Custom:
            default:
                return title;
        }
    }

    public String getAddressText() {
        return addressText;
    }

    public Category getCategory() {
        // Turns null into Custom here only. equals and hashCode still use the raw field, so there
        // a null category and Custom are not equal.
        return this.category != null ? this.category : FavouriteAddress.Category.Custom;
    }

    public boolean isEmpty() {
        // True for any instance whose favouriteId was never set, such as one built by the
        // constructor.
        return favouriteId == null;
    }

    public void setAddress(AppAddress address) {
        // Only the text and coordinates change; the ids, title, category and enhancedPopular are
        // kept.
        this.addressText = address.getAddressLines();

        LatLng location = address.getLatLng();
        this.longitude = location.longitude;
        this.latitude = location.latitude;
    }

    // Overrides
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FavouriteAddress that = (FavouriteAddress) o;
        // Coordinates are compared with Double.compare and the other six fields with
        // Objects.equals. hashCode covers the same eight fields.
        return Double.compare(that.latitude, latitude) == 0
                && Double.compare(that.longitude, longitude) == 0
                && Objects.equals(addressId, that.addressId)
                && Objects.equals(favouriteId, that.favouriteId)
                && Objects.equals(title, that.title)
                && Objects.equals(addressText, that.addressText)
                && Objects.equals(category, that.category)
                && Objects.equals(enhancedPopular, that.enhancedPopular);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                addressId, favouriteId, title,
                addressText, category, latitude,
                longitude, enhancedPopular
        );
    }

    // Nested Classes
    public enum Category {
        /**
         * Gson maps the values "1", "2" and "0" to Home, Work and Custom, and writes those same
         * values when serialising.
         */
        @SerializedName("1")
        Home,

        @SerializedName("2")
        Work,

        @SerializedName("0")
        Custom
    }
}
