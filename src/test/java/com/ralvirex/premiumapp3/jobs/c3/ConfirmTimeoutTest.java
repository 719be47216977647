package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import org.junit.Test;

/**
 * Job 17, timeout: the backend takes longer than the app's 30 s to confirm the offer; the app can't tell whether the
 * booking went through and offers to call the operator.
 */
public class ConfirmTimeoutTest extends AppTest {
    @Test
    public void offersToCallWhenTheConfirmationTimesOut() throws Exception {
        System.setProperty("backend.slowConfirmMillis", "40000");
        Trip trip = Trip.signIn(email -> { }).to("Waterloo Station", "British Museum");
        trip.app.tap(R.id.placeBookingLayoutConfirm).untilScreen(PlaceBookingFragment.class);
        trip.app.until("the dialog", 45_000, () -> trip.app.findText("We couldn't confirm your booking") != null);
        trip.dialogTap(R.id.confirmButton).untilScreen(BookingFragment.class);
        Intent dial = shadowOf(trip.app.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }
}
