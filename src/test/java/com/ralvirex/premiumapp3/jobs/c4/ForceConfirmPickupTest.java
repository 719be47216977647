package com.ralvirex.premiumapp3.jobs.c4;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.AddAddressFragment;
import com.ralvirex.premiumapp3.ui.fragments.ConfirmPickupFragment;

import org.junit.Test;

/**
 * Job 23: with the setting ForceConfirmPickupAddress on, even an exact fix of the device's location is confirmed
 * first; the user searches another pickup from there, confirms it, and the booking is placed from it.
 */
public class ForceConfirmPickupTest extends AppTest {
    @Test
    public void confirmsEveryGpsPickupAndSearchesAnother() throws Exception {
        System.setProperty("backend.pref.ForceConfirmPickupAddress", "Boolean:true");
        Pickup trip = Pickup.at(51.5080, -0.1281, 10, "Trafalgar Square").to("British Museum");
        AppDriver app = trip.app;
        app.tap(R.id.placeBookingLayoutConfirm).untilScreen(ConfirmPickupFragment.class).untilShown("Trafalgar Square");

        app.tap(R.id.searchBtn).untilScreen(AddAddressFragment.class);
        trip.app.search(R.id.editAddress, "King's Cross");
        app.untilScreen(ConfirmPickupFragment.class).untilShown("King's Cross Station");
        app.tap(R.id.confirm);
        assertEquals("King's Cross Station", trip.placed());
    }
}
