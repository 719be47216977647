package com.ralvirex.premiumapp3.jobs.c4;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;

import org.junit.Test;

/** Job 23: a pickup from an exact fix of the device's location, at that spot, is booked without asking to confirm it. */
public class ExactGpsPickupTest extends AppTest {
    @Test
    public void booksAnExactGpsPickupStraightAway() throws Exception {
        Pickup trip = Pickup.at(51.5080, -0.1281, 10, "Trafalgar Square").to("British Museum");
        trip.app.tap(R.id.placeBookingLayoutConfirm);
        assertEquals("Trafalgar Square", trip.placed()); // placed at once: no ConfirmPickupFragment came between
    }
}
