package com.ralvirex.premiumapp3.jobs.c3;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import org.junit.Test;

/**
 * Job 17 with ShowBookingConfirmationOnAsapBookings on: once the confirmation timeout has passed, a booking the
 * backend holds as confirmed (no driver yet) shows its confirmation screen.
 */
public class BookNowConfirmationTest extends AppTest {
    @Test
    public void showsTheConfirmationOfAnAsapBooking() throws Exception {
        System.setProperty("backend.pref.ShowBookingConfirmationOnAsapBookings", "Boolean:true");
        System.setProperty("backend.pref.BookingConfirmationTimeout", "Int:1");
        Trip trip = Trip.signIn(email -> { }).to("Waterloo Station", "British Museum");
        trip.app.tap(R.id.placeBookingLayoutConfirm).untilScreen(PlaceBookingFragment.class);
        trip.app.until("the confirmation screen", 20_000, () -> trip.app.screen() instanceof BookingConfirmationFragment);
        trip.app.untilShown("Your car is on its way").untilShown("Waterloo Station");
    }
}
