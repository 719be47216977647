package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

/**
 * Category of an enhanced location. Gson reads an unknown value as null.
 */
public enum LocationCategory {
    @SerializedName(value = "airport", alternate = {"Airport", "AIRPORT"})
    AIRPORT
}
