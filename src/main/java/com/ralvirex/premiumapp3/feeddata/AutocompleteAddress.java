/*
 * Gson model of one place-autocomplete prediction. It holds the place id, description, structured
 * main and secondary text, matched term offsets, types, and an optional favourite and location
 * category. AppAddress reads its favourite and category and turns it into a text-only Address
 * through getAddress.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class AutocompleteAddress implements Serializable{

    @SerializedName("place_id")
    public String mPlacesId;

    @SerializedName("id")
    private String mId;
    @SerializedName("description")
    private String mAddress;
    @SerializedName("favourite")
    public Favourite favourite;
    @SerializedName("location_category")
    public LocationCategory locationCategory;
    @SerializedName("structured_formatting")
    public AutocompleteStructuredFormat mStructuredFormat;
    @SerializedName("terms")
    private ArrayList<AutocompleteMatchedSubstring> mTerms;
    @SerializedName("types")
    private ArrayList<String> mAddressTypes;
    @SerializedName("matched_substrings")
    private ArrayList<AutocompleteMatchedSubstring> mMatchedSubstrings;
    @SerializedName("reference")
    private String mReference;

    public Favourite getFavourite() {
        return favourite;
    }

    public static class AutocompleteStructuredFormat implements Serializable {

        @SerializedName("main_text")
        public String mMainText;

        @SerializedName("secondary_text")
        public String mSecondaryText;

        @SerializedName("main_text_matched_substrings")
        private ArrayList<AutocompleteMatchedSubstring> mMatchedSubstrings;
    }

    /**
     * Used both for matched substrings and for the terms list, each stored as an offset and a
     * length.
     */
    public static class AutocompleteMatchedSubstring implements Serializable {

        @SerializedName("length")
        private int mLength;

        @SerializedName("offset")
        private int mOffset;
    }

    public Address getAddress(){
        var address = new Address(Locale.getDefault());
        address.setAddressLine(0, mStructuredFormat.mMainText);
        address.setAddressLine(1, mStructuredFormat.mSecondaryText);
        return address;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AutocompleteAddress that = (AutocompleteAddress) o;
        // Two predictions are equal when their place ids match, whatever their other fields hold;
        // hashCode uses the same id, and two null ids also count as equal.
        return Objects.equals(mPlacesId, that.mPlacesId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mPlacesId);
    }
}
