/*
 * Holds an airline's code and name from JSON; toString gives the code and filterText gives the
 * name.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightAirline implements Serializable {

    @SerializedName("Code")
    public String code;

    @SerializedName("Name")
    public String name;

    @Override
    public String toString() {
        return code;
    }

    public String filterText() {
        return name;
    }

}
