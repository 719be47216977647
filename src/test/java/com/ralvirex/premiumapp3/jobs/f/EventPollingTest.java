/*
 * Starts the backend with a given step time, books a ride and waits until it is dispatched, then
 * signs in through the landing page so that the booking details screen opens. A second booking is
 * made while the app runs; an event poll must move the open screen on, and cancelling the second
 * booking must bring the cancelled toast at a following poll.
 */
package com.ralvirex.premiumapp3.jobs.f;

import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;

import org.junit.Test;

/** Job 43: events polled while signed in move the open booking screen on, and show the cancelled toast. */
public class EventPollingTest extends AppTest {
    @Test
    public void bookingChangesReachTheOpenScreenAndACancellationShowsItsToast() throws Exception {
        // Set just before BackendProcess.start, so the new process runs with this step time.
        System.setProperty("backend.stepMillis", "6000");
        backend.BackendProcess.start();
        String email = Backend.register("Sam", "secret12");
        String token = Backend.token(email, "secret12");
        int ride = Trip.book(email, token, true);
        // Checks the backend every 200 ms, with no time limit, until the ride reports DISPATCHED.
        while (!"DISPATCHED".equals(Trip.status(token, ride))) {
            Thread.sleep(200);
        }
        AppDriver app = AppDriver.launch();
        app.untilShown("Sign up");
        app.type(R.id.landingEmail, email).type(R.id.landingPassword, "secret12").tap(R.id.landingPageConfirm);
        app.untilScreen(BookingDetailsFragment.class);
        int later = Trip.book(email, token, false);
        app.until("the first event poll moving the ride on", 40_000, () -> app.findText("Your driver is on the way") == null);
        Backend.call("AppCancelBooking", "token", token, "bookingId", later);
        app.until("the next poll's cancelled toast", 35_000, () -> app.toast() != null);
        assertTrue(app.toast(), app.toast().contains(app.activity.getString(R.string.event_booking_cancelled_msg)));
    }
}
