/*
 * Gson fills an airport's name, city and country from the feed. Equality and hashing are both
 * built on all three names, which keeps them consistent for sets and map keys.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class FlightAirport implements Serializable {

    @SerializedName("Name")
    public String name;

    @SerializedName("CityName")
    public String cityName;

    @SerializedName("CountryName")
    public String countryName;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes instead of using instanceof means a subclass instance never equals a
        // plain FlightAirport.
        if (o == null || getClass() != o.getClass()) return false;
        FlightAirport that = (FlightAirport) o;
        return Objects.equals(name, that.name)
                && Objects.equals(cityName, that.cityName)
                && Objects.equals(countryName, that.countryName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, cityName, countryName);
    }
}
