package com.ralvirex.premiumapp3.jobs.c4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.ConfirmPickupFragment;

import org.junit.Test;

/**
 * Job 23: a pickup from a vague fix of the device's location (250 m) is confirmed on the map before the booking is
 * placed; the user drags the map to the right spot (confirm waits while it moves), confirms, and placing resumes.
 */
public class ConfirmPickupTest extends AppTest {
    @Test
    public void confirmsAVagueGpsPickupOnTheMap() throws Exception {
        Pickup trip = Pickup.at(51.5080, -0.1281, 250, "Trafalgar Square").to("British Museum");
        AppDriver app = trip.app;
        app.tap(R.id.placeBookingLayoutConfirm).untilScreen(ConfirmPickupFragment.class).untilShown("Trafalgar Square");
        assertTrue(Backend.user(trip.email).getAsJsonArray("bookings").isEmpty());

        app.startDrag(51.5014, -0.1419);
        assertFalse(app.view(R.id.confirm).isEnabled());
        app.drop();
        app.untilShown("Buckingham Palace");
        app.tap(R.id.confirm);
        assertEquals("Buckingham Palace", trip.placed());
    }
}
