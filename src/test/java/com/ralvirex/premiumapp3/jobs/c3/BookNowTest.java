package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import org.junit.Test;

/**
 * Job 17: a taxi booked for now: the place-booking screen holds on until the backend sends a driver, then the
 * booking's tracking screen shows the driver (ShowBookingConfirmationOnAsapBookings is off).
 */
public class BookNowTest extends AppTest {
    @Test
    public void booksATaxiNowAndShowsTheDriver() throws Exception {
        Trip trip = Trip.signIn(email -> { }).to("Waterloo Station", "British Museum");
        trip.app.tap(R.id.placeBookingLayoutConfirm).untilScreen(PlaceBookingFragment.class).untilShown("Hold on tight, Cara");
        JsonObject booking = trip.booking();
        assertEquals("CONFIRMED", booking.get("status").getAsString());

        trip.app.until("the tracking screen", 40_000, () -> trip.app.screen() instanceof BookingDetailsFragment);
        JsonObject car = Backend.call("GetCarDetails", "token", Backend.token(trip.email, Trip.PASSWORD), "bookingId", booking.get("id").getAsInt())
                .getAsJsonObject("Content");
        trip.app.untilShown(car.get("DriverForename").getAsString() + " " + car.get("DriverSurname").getAsString());
    }
}
