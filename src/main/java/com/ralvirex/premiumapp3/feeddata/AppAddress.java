/*
 * Wraps one of three address sources (an empty coordinate-only address, an autocomplete prediction
 * or an enhanced address subtype), together with optional user-edited text and a GPS flag. It
 * answers what kind of address it is and how to display it. Each constructor sets one source, and
 * getAddress picks autocomplete first, then enhanced, then empty. The text getters split that
 * Address into comma-separated parts through getAddressParts. A non-blank editedAddress replaces
 * the source text in every line getter except getOriginalFirstLine, and favourite data may come
 * from either the enhanced or the autocomplete source.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class AppAddress implements Serializable {

    /**
     * Set only through setGPS; it is left out of equals and hashCode, so two addresses differing
     * only in this flag are equal.
     */
    @SerializedName("isGPS")
    private boolean isGPS;

    @SerializedName("emptyAddress")
    private EmptyAddress emptyAddress;
    @SerializedName("autocompleteAddress")
    private AutocompleteAddress autocompleteAddress;
    @SerializedName("enhancedAddress")
    private EnhancedAddress enhancedAddress;
    /**
     * Free text the user typed over the address; commas in it separate the parts that the line
     * getters return.
     */
    @SerializedName("editedAddress")
    private String editedAddress;

    public AppAddress(EnhancedAddress address) {
        this.enhancedAddress = address;
    }

    public AppAddress(AutocompleteAddress address) {
        this.autocompleteAddress = address;
    }

    public AppAddress(EmptyAddress address) {
        this.emptyAddress = address;
    }

    public boolean isGPS() {
        return isGPS;
    }

    public void setGPS(boolean GPS) {
        isGPS = GPS;
    }

    /**
     * Whether or not this address is an airport
     */
    public boolean isAirport() {
        // The enhanced address's popular-place category is checked first, then the autocomplete
        // prediction's; either one being AIRPORT is enough.
        if (enhancedAddress != null && enhancedAddress.getEnhancedPopular() != null) {
            var isAirport = enhancedAddress.getEnhancedPopular().locationCategory == LocationCategory.AIRPORT;
            if (isAirport) {
                return true;
            }
        }
        if (autocompleteAddress != null) {
            var isAirport = autocompleteAddress.locationCategory == LocationCategory.AIRPORT;
            if (isAirport) {
                return true;
            }
        }

        return false;
    }

    public boolean isFlight() {
        return enhancedAddress instanceof FlightDetails;
    }

    public boolean isRecent() {
        return enhancedAddress instanceof PopularAddress && ((PopularAddress) enhancedAddress).isRecent();
    }

    public boolean isAutoCompleteAddress() {
        return autocompleteAddress != null;
    }

    public boolean isGoogleAddress() {
        // Detail and geocode results count only when they are not also an enhanced popular place
        // or a favourite.
        return (enhancedAddress instanceof DetailsAddress || enhancedAddress instanceof GeocodeAddress) && !isEnhancedPopular() && !isFavourite();
    }

    public boolean isFavourite() {
        return (enhancedAddress != null && enhancedAddress.getFavourite() != null) || (autocompleteAddress != null && autocompleteAddress.getFavourite() != null);
    }

    /**
     * Callers must check isFavourite first: when the enhanced source has no favourite, this reads
     * the autocomplete source without a null check.
     */
    private Favourite getFavourite() {
        if (enhancedAddress != null && enhancedAddress.getFavourite() != null) {
            return enhancedAddress.getFavourite();
        } else {
            return autocompleteAddress.getFavourite();
        }
    }

    public Long getFavouriteId() {
        return isFavourite() ? getFavourite().getFavouriteId() : null;
    }

    public FavouriteAddress.Category getFavouriteCategory() {
        return isFavourite() ? getFavourite().getCategory() : null;
    }

    public String getFavouriteName() {
        return isFavourite() ? getFavourite().getName() : null;
    }

    public boolean isEmptyFavourite() {
        return enhancedAddress instanceof FavouriteAddress && ((FavouriteAddress) enhancedAddress).isEmpty();
    }

    public String getAddressText() {
        // A favourite shows its saved name instead of its address text.
        return isFavourite() ? getFavourite().getName() : getAddressLines();
    }

    public AutocompleteAddress getAutocompleteAddress() {
        return autocompleteAddress;
    }

    public LatLng getLatLng() {
        // An autocomplete prediction wins even if other sources are set, and it carries no
        // coordinates, so the result is null rather than falling through to the other sources.
        if (autocompleteAddress != null) {
            return null;
        }

        if (enhancedAddress != null) {
            return enhancedAddress.getLatLng();
        }

        if (emptyAddress != null) {
            return emptyAddress.getLatLng();
        }

        return null;
    }

    /**
     * Valid only when isFlight is true; for any other non-null enhanced subtype the cast throws
     * ClassCastException.
     */
    public FlightDetails getFlightDetails() {
        return (FlightDetails) enhancedAddress;
    }

    public Address getAddress() {
        // Same priority order as getLatLng, but an autocomplete prediction yields a text-only
        // Address built from its structured formatting.
        if (autocompleteAddress != null) {
            return autocompleteAddress.getAddress();
        }

        if (enhancedAddress != null) {
            return enhancedAddress.getAddress();
        }

        if (emptyAddress != null) {
            // An empty address has only coordinates, so this Address has no lines and the line
            // getters return empty strings for it.
            var address = new Address(Locale.getDefault());
            address.setLatitude(emptyAddress.latitude);
            address.setLongitude(emptyAddress.longitude);
            return address;
        }

        return null;
    }

    public void setEditedAddressLines(String editedAddressLines) {
        editedAddress = editedAddressLines;
    }

    public String getAddressLines() {
        // A non-empty edit is returned verbatim, without splitting or rejoining; past this check
        // editedAddress is null or empty, so the parts below come from getAddress.
        if (editedAddress != null && !editedAddress.isEmpty()) {
            return editedAddress;
        }

        var addressParts = getAddressParts(getAddress(), editedAddress);

        if (!addressParts.isEmpty()) {
            // Example: lines "10 High St, Flat 2" and "London" give parts [10 High St, Flat 2,
            // London] and the result "10 High St, Flat 2, London".
            var lines = new StringBuilder();
            for (int i = 0; i < addressParts.size(); i++) {
                var line = addressParts.get(i);

                if (!Utility.isNullOrEmpty(line) && !line.trim().isEmpty()) {
                    String part;
                    if (i == 0) {
                        part = line;
                    } else {
                        part = ", " + line;
                    }
                    lines.append(part);
                }
            }
            return lines.toString();
        }

        return "";
    }

    public String getOriginalFirstLine() {
        // Passing null ignores any edit, so this always reflects the source address.
        var addressParts = getAddressParts(getAddress(), null);
        if (!addressParts.isEmpty()) {
            return addressParts.get(0);
        }

        return "";
    }

    public String getFirstLine() {
        var addressParts = getAddressParts(getAddress(), editedAddress);
        if (!addressParts.isEmpty()) {
            return addressParts.get(0);
        }
        return "";
    }

    public String getAddressFirstLine() {
        var addressParts = getAddressParts(getAddress(), editedAddress);

        if (!addressParts.isEmpty()) {
            // For the example above this returns "10 High St,", with a trailing comma that
            // getFirstLine and getAddressName omit.
            return addressParts.get(0) + ",";
        }

        return "";
    }

    public String getAddressName() {
        var addressParts = getAddressParts(getAddress(), editedAddress);

        if (!addressParts.isEmpty()) {
            return addressParts.get(0);
        }

        return "";
    }

    public String getAddressSecondLine() {
        var addressParts = getAddressParts(getAddress(), editedAddress);

        // Needs at least two parts; the first part is dropped and the rest are joined, so the
        // example yields "Flat 2, London", while a single-part address gives an empty string.
        if (addressParts.size() > 1) {
            var lines = new StringBuilder();
            for (int i = 1; i < addressParts.size(); i++) {
                var line = addressParts.get(i);

                if (!Utility.isNullOrEmpty(line) && !line.trim().isEmpty()) {
                    String part;
                    if (i == 1) {
                        part = line;
                    } else {
                        part = ", " + line;
                    }
                    lines.append(part);
                }
            }
            return lines.toString();
        }

        return "";
    }

    /**
     * A non-blank edit is split instead of the Address; otherwise every Address line is split on
     * commas. Parts are trimmed and blank ones dropped, so "A, , B" gives [A, B].
     */
    private List<String> getAddressParts(Address address, String edited) {
        var count = 0;
        var addressParts = new ArrayList<String>();

        if(edited != null && !edited.trim().isEmpty()){
            var line = edited;
            var splits = line.split(",");
            if(splits.length > 0){
                for (var split : splits) {
                    if (split != null &&  split.trim().length() > 0) {
                        addressParts.add(split.trim());
                    }
                }
            }
        }
        else if (address != null) {
            // getMaxAddressLineIndex is -1 when the Address has no lines, so the loop does not run
            // and the list stays empty.
            while (count <= address.getMaxAddressLineIndex()) {
                var line = address.getAddressLine(count);

                if (line != null && !line.trim().isEmpty()) {
                    var splits = line.split(",");

                    if (splits.length > 0) {
                        for (var split : splits) {
                            if (split != null &&  split.trim().length() > 0) {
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

    public boolean isEdited() {
        return editedAddress != null && !editedAddress.trim().isEmpty();
    }

    public boolean isGeocode() {
        return enhancedAddress != null && enhancedAddress instanceof GeocodeAddress;
    }

    public boolean isEnhancedPopular() {
        return enhancedAddress != null && enhancedAddress.getEnhancedPopular() != null;
    }

    public EnhancedAddress getEnhancedAddress() {
        return enhancedAddress;
    }

    public boolean hasMeetingPoints() {
        // Selected and flight addresses never report meeting points, even when their popular-place
        // data lists some.
        return enhancedAddress != null && !isSelectedAddress() && !isFlight() &&
               enhancedAddress.getEnhancedPopular() != null &&
               enhancedAddress.getEnhancedPopular().getMeetingPoints() != null &&
               !enhancedAddress.getEnhancedPopular().getMeetingPoints().isEmpty();
    }

    public boolean isSelectedAddress() {
        return enhancedAddress instanceof SelectedAddress;
    }

    public boolean isEmpty() {
        return emptyAddress != null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AppAddress that = (AppAddress) o;
        // isGPS is not compared, which matches hashCode.
        return Objects.equals(emptyAddress, that.emptyAddress) && Objects.equals(autocompleteAddress, that.autocompleteAddress) && Objects.equals(enhancedAddress, that.enhancedAddress) && Objects.equals(editedAddress, that.editedAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(emptyAddress, autocompleteAddress, enhancedAddress, editedAddress);
    }
}
