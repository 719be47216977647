package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertNull;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import org.junit.Test;

/**
 * Job 17, ETA wait: no car can come at once (the backend gives a booking for now no offer), so the app offers the
 * average wait; accepting books the taxi as ASAP.
 */
public class EtaWaitTest extends AppTest {
    @Test
    public void booksAsapAfterAcceptingTheWait() throws Exception {
        System.setProperty("backend.nowEtaSeconds", "0");
        Trip trip = Trip.signIn(email -> { }).to("Waterloo Station", "British Museum");
        trip.app.tap(R.id.placeBookingLayoutConfirm).untilScreen(PlaceBookingFragment.class);
        trip.dialog("The average waiting time is");
        assertNull(trip.booking());
        trip.dialogTap(R.id.confirmButton);
        trip.app.until("the tracking screen", 40_000, () -> trip.app.screen() instanceof BookingDetailsFragment);
    }
}
