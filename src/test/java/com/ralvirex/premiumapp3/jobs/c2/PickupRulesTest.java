/*
 * Plain unit test with no Android runtime: addresses are built from JSON with Gson and the
 * AppAddress rules are checked case by case. An airport address with meeting points offers them. A
 * flight pickup at the same airport is a flight and an airport but offers none. An address with a
 * chosen meeting point offers none. An address without airport data is not an airport.
 */
package com.ralvirex.premiumapp3.jobs.c2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ralvirex.premiumapp3.feeddata.AppAddress;
import com.ralvirex.premiumapp3.feeddata.FlightDetails;
import com.ralvirex.premiumapp3.feeddata.PopularAddress;
import com.ralvirex.premiumapp3.feeddata.SelectedAddress;

import org.junit.Test;

/** Jobs 19 and 22: an airport pickup offers flights and meeting points; a flight or a chosen meeting point asks no more. */
public class PickupRulesTest {
    @Test
    public void onlyAPlainAirportPickupAsksForAMeetingPoint() {
        // The JSON carries what the rules read: location_category AIRPORT and a meeting_points
        // list with one entry.
        PopularAddress heathrow = new Gson().fromJson("{\"FirstLine\":\"Heathrow Airport Terminal 5\",\"enhanced_popular\":"
                + "{\"location_code\":\"LHR\",\"location_category\":\"AIRPORT\",\"meeting_points\":[{\"meeting_point_id\":401}]}}", PopularAddress.class);
        AppAddress airport = new AppAddress(heathrow);
        assertTrue(airport.isAirport() && airport.hasMeetingPoints());

        FlightDetails flight = new Gson().fromJson("{\"FlightNumber\":\"305\",\"Airline\":{\"Code\":\"BA\"}}", FlightDetails.class);
        // The flight is tied to the same Heathrow address, so being a flight is the only
        // difference from the first case.
        flight.setEnhancedAddress(heathrow);
        AppAddress flightPickup = new AppAddress(flight);
        assertTrue(flightPickup.isFlight() && flightPickup.isAirport());
        assertFalse(flightPickup.hasMeetingPoints());

        // Built from the airport's first meeting point: once a point is chosen, none are offered.
        assertFalse(new AppAddress(new SelectedAddress(heathrow.getEnhancedPopular().getMeetingPoints().get(0), heathrow)).hasMeetingPoints());
        assertFalse(new AppAddress(new Gson().fromJson("{\"FirstLine\":\"British Museum\"}", PopularAddress.class)).isAirport());
    }
}
