/*
 * Gson model of a preferences response: a list of preferences, empty by default, plus an expiry in
 * seconds and a last-modified string.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppPreferencesResult extends BaseResult {

    @SerializedName("Content")
    public Content content;

    public static class Content{
        @SerializedName("Preferences")
        public List<Preference> preferences = new ArrayList<>();
        @SerializedName("ExpiryTimeInSeconds")
        public Integer preferencesExpiryTimeInSeconds;
        @SerializedName("LastModified")
        public String lastModified;


    }
}
