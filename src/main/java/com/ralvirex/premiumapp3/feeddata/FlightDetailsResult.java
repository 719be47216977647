package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Flights come under "Content". A missing key leaves the list null.
 */
public class FlightDetailsResult extends BaseResult {

    @SerializedName("Content")
    public List<FlightDetails> flightDetails;
}
