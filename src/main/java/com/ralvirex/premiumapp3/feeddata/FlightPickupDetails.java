/*
 * Flattens a FlightDetails into a single-level record whose JSON keys are the capitalised field
 * names, copying flight, airport, terminal and airline values. The nested airport and airline
 * objects are reduced to their name and code strings. Only the local departure and arrival dates
 * are carried; the plain and UTC variants are left out.
 */
package com.ralvirex.premiumapp3.feeddata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FlightPickupDetails implements Serializable {

    @SerializedName("FlightNumber")
    public String FlightNumber;

    @SerializedName("FlightDirection")
    public String FlightDirection;

    @SerializedName("DepartureDateLocal")
    public String DepartureDateLocal;

    @SerializedName("ArrivalDateLocal")
    public String ArrivalDateLocal;

    @SerializedName("DepartureAirportCode")
    public String DepartureAirportCode;

    @SerializedName("DepartureAirportName")
    public String DepartureAirportName;

    @SerializedName("ArrivalAirportCode")
    public String ArrivalAirportCode;

    @SerializedName("ArrivalAirportName")
    public String ArrivalAirportName;

    @SerializedName("DepartureTerminal")
    public String DepartureTerminal;

    @SerializedName("ArrivalTerminal")
    public String ArrivalTerminal;

    @SerializedName("AirlineCode")
    public String AirlineCode;

    @SerializedName("AirlineName")
    public String AirlineName;


    // Custom
    public FlightPickupDetails(FlightDetails flightDetails) {
        // The values are copied once, at construction. Reassigning fields on flightDetails
        // afterwards does not reach this object. departureAirport, arrivalAirport and
        // flightAirline must be non-null, because their fields are read directly.
        this.FlightNumber = flightDetails.flightNumber;
        this.FlightDirection = flightDetails.flightDirection;
        this.DepartureDateLocal = flightDetails.departureDateLocal;
        this.ArrivalDateLocal = flightDetails.arrivalDateLocal;
        this.DepartureAirportCode = flightDetails.departureAirportCode;
        this.DepartureAirportName = flightDetails.departureAirport.name;
        this.ArrivalAirportCode = flightDetails.arrivalAirportCode;
        this.ArrivalAirportName = flightDetails.arrivalAirport.name;
        this.DepartureTerminal = flightDetails.departureTerminal;
        this.ArrivalTerminal = flightDetails.arrivalTerminal;
        this.AirlineCode = flightDetails.flightAirline.code;
        this.AirlineName = flightDetails.flightAirline.name;
    }

}
