/*
 * Models one flight read from JSON and lets it stand in as an EnhancedAddress for its arrival
 * point. The coordinates have no @SerializedName key and stay 0.0 until setEnhancedAddress fills
 * them. That method prefers the meeting point whose terminal id matches arrivalTerminal and
 * otherwise takes the attached address's own coordinates. Favourite and enhanced-popular data come
 * from the attached enhancedAddress. getAddress builds two lines from the arrival airport, and the
 * time helpers cut the HH:mm part out of the date strings.
 */
package com.ralvirex.premiumapp3.feeddata;

import android.location.Address;

import com.ralvirex.premiumapp3.utils.Utility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlightDetails extends EnhancedAddress implements Serializable {

    // Airline
    @SerializedName("FlightId")
    public String flightId;

    @SerializedName("Airline")
    public FlightAirline flightAirline;

    @SerializedName("FlightNumber")
    public String flightNumber;

    // Departure
    @SerializedName("DepartureAirportCode")
    public String departureAirportCode;

    @SerializedName("DepartureAirport")
    public FlightAirport departureAirport;

    @SerializedName("DepartureDate")
    public String departureDate;

    @SerializedName("DepartureGate")
    public String departureGate;

    @SerializedName("DepartureTerminal")
    public String departureTerminal;

    // Arrival
    @SerializedName("ArrivalAirportCode")
    public String arrivalAirportCode;

    @SerializedName("ArrivalAirport")
    public FlightAirport arrivalAirport;

    @SerializedName("ArrivalDate")
    public String arrivalDate;

    @SerializedName("ArrivalGate")
    public String arrivalGate;

    @SerializedName("ArrivalTerminal")
    public String arrivalTerminal;

    // Shared
    @SerializedName("FlightDirection")
    public String flightDirection;

    @SerializedName("Status")
    public String status;

    @SerializedName("ReferenceCode")
    public String referenceCode;


    // Other
    @SerializedName("ArrivalDateLocal")
    public String arrivalDateLocal;

    @SerializedName("ArrivalDateUtc")
    public String arrivalDateUtc;

    @SerializedName("DepartureDateLocal")
    public String departureDateLocal;

    @SerializedName("DepartureDateUtc")
    public String departureDateUtc;

    /**
     * setEnhancedAddress is where these are assigned; getLatLng, getAddress and the coordinate
     * getters return 0.0 values until it runs.
     */
    private double latitude;
    private double longitude;

    /**
     * getEnhancedPopular and getFavourite delegate to this field, so it must be non-null before
     * either is called.
     */
    public EnhancedAddress enhancedAddress;


    // Custom
    private static final Pattern TIME_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2} (\\d{2}:\\d{2}).*");
    private static final int VIEW_TYPE = 1;


    // Custom
    public String getDepartureTime() {
        // find searches anywhere in departureDate for digits shaped yyyy-MM-dd, then a space, then
        // HH:mm, and returns that HH:mm group. For example, a value with "14:35:00" after the date
        // gives "14:35". If 'T' joins the date and time instead of a space, nothing matches and
        // the result is "".
        Matcher parserMatcher = TIME_PATTERN.matcher(departureDate);
        return parserMatcher.find() ? parserMatcher.group(1) : "";
    }

    public String getArrivalTime() {
        // Applies the same pattern and the same empty-string rule to arrivalDate.
        Matcher parserMatcher = TIME_PATTERN.matcher(arrivalDate);
        return parserMatcher.find() ? parserMatcher.group(1) : "";
    }

    // Overrides
    @Override
    public String toString() {
        // Puts the airline code and the flight number together with no separator, so code "XY" and
        // number "123" give "XY123". filterText returns the same string.
        return this.flightAirline.code + this.flightNumber;
    }

    public String filterText() {
        return this.flightAirline.code + this.flightNumber;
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
    public EnhancedPopular getEnhancedPopular() {
        return enhancedAddress.getEnhancedPopular();
    }

    @Override
    public Favourite getFavourite() {
        return enhancedAddress.getFavourite();
    }

    @Override
    public String getPlaceId() {
        return null;
    }

    // Address Compatibility
    @Override
    public Address getAddress() {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, arrivalAirport.name + (Utility.isNullOrEmpty(arrivalTerminal) ? "" : (" Terminal " + arrivalTerminal)));
        address.setAddressLine(1, arrivalAirport.cityName + ", " + arrivalAirport.countryName);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }

    public EnhancedAddress getEnhancedAddress() {
        return enhancedAddress;
    }


    // Set Enhanced Address
    public void setEnhancedAddress(EnhancedAddress pEnhancedAddress) {
        // The reference is stored before any checks. Passing null therefore clears it while the
        // coordinates keep their previous values.
        this.enhancedAddress = pEnhancedAddress;

        // Attempt to get coordinates from terminal ID
        if (this.arrivalTerminal != null && !this.arrivalTerminal.trim().isEmpty() && pEnhancedAddress != null && pEnhancedAddress.getEnhancedPopular() != null && pEnhancedAddress.getEnhancedPopular().getMeetingPoints() != null) {
            for (EnhancedPopular.MeetingPoint meetingPoint : pEnhancedAddress.getEnhancedPopular().getMeetingPoints()) {
                // The match is an exact String.equals against the untrimmed arrivalTerminal, and
                // the first matching meeting point with a location wins. For example, with
                // arrivalTerminal "2" and points for terminals "1" and "2", the second point's
                // coordinates are used.
                if (meetingPoint != null && meetingPoint.getTerminalId() != null && !meetingPoint.getTerminalId().trim().isEmpty() && meetingPoint.getLocation() != null && this.arrivalTerminal.equals(meetingPoint.getTerminalId())) {
                    this.latitude = meetingPoint.getLocation().latitude;
                    this.longitude = meetingPoint.getLocation().longitude;
                    // Returning here skips the fallback, so terminal coordinates take priority
                    // over the address's own coordinates.
                    return;
                }
            }
        }

        // Fallback coordinates from enhanced address
        if (pEnhancedAddress != null) {
            // Reached when no terminal matched or there are no meeting points; the coordinates
            // become those of the attached address.
            this.latitude = pEnhancedAddress.getLatitude();
            this.longitude = pEnhancedAddress.getLongitude();
        }
    }

    // Overrides
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FlightDetails flightDetails = (FlightDetails) o;
        // Compares the coordinates with Double.compare and every other field, including
        // enhancedAddress, with Objects.equals. hashCode covers the same set. Two flights with the
        // same data but a different attached address or different coordinates are therefore not
        // equal.
        return Double.compare(flightDetails.latitude, latitude) == 0
                && Double.compare(flightDetails.longitude, longitude) == 0
                && Objects.equals(flightAirline, flightDetails.flightAirline)
                && Objects.equals(arrivalAirport, flightDetails.arrivalAirport)
                && Objects.equals(arrivalAirportCode, flightDetails.arrivalAirportCode)
                && Objects.equals(arrivalDate, flightDetails.arrivalDate)
                && Objects.equals(arrivalDateLocal, flightDetails.arrivalDateLocal)
                && Objects.equals(arrivalDateUtc, flightDetails.arrivalDateUtc)
                && Objects.equals(arrivalGate, flightDetails.arrivalGate)
                && Objects.equals(arrivalTerminal, flightDetails.arrivalTerminal)
                && Objects.equals(departureAirport, flightDetails.departureAirport)
                && Objects.equals(departureAirportCode, flightDetails.departureAirportCode)
                && Objects.equals(departureDate, flightDetails.departureDate)
                && Objects.equals(departureDateLocal, flightDetails.departureDateLocal)
                && Objects.equals(departureDateUtc, flightDetails.departureDateUtc)
                && Objects.equals(departureGate, flightDetails.departureGate)
                && Objects.equals(departureTerminal, flightDetails.departureTerminal)
                && Objects.equals(flightDirection, flightDetails.flightDirection)
                && Objects.equals(flightId, flightDetails.flightId)
                && Objects.equals(flightNumber, flightDetails.flightNumber)
                && Objects.equals(referenceCode, flightDetails.referenceCode)
                && Objects.equals(status, flightDetails.status)
                && Objects.equals(enhancedAddress, flightDetails.enhancedAddress);
    }

    @Override
    public int hashCode() {
        return Objects.hash(flightAirline, arrivalAirport, arrivalAirportCode, arrivalDate, arrivalDateLocal, arrivalDateUtc, arrivalGate, arrivalTerminal, departureAirport, departureAirportCode, departureDate, departureDateLocal, departureDateUtc, departureGate, departureTerminal, flightDirection, flightId, flightNumber, referenceCode, status, enhancedAddress, latitude, longitude);
    }
}
