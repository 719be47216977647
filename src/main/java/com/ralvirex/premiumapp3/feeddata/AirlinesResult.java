package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Airlines come under "Content". A missing key leaves the list null.
 */
public class AirlinesResult extends BaseResult {

    @SerializedName("Content")
    public List<FlightAirline> airlines;
}
