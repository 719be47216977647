/*
 * Drives one pre-booked ride through its confirmation screen. The booking is made on the backend a
 * day ahead, with a driver note and a flight number, before the app signs in. The test then checks
 * the calendar intent, releases the booking, and lets the clock run until the screen hands over to
 * the booking details.
 */
package com.ralvirex.premiumapp3.jobs.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.CalendarContract;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;

import org.junit.Test;

/**
 * Job 26: a pre-booked flight pickup's confirmation screen: add to calendar, the driver-ready release, and the
 * screen's refresh handing over to tracking once the booking is dispatched.
 */
public class BookingConfirmationTest extends AppTest {
    @Test
    public void addsToCalendarReleasesAndHandsOverOnRefresh() throws Exception {
        String email = Trips.user("Cal");
        // One day ahead is 24 × 3,600,000 = 86,400,000 ms; since that is not 0, Trips.book sends
        // bookingType 0 rather than the 3 it uses for a ride now.
        long pickup = System.currentTimeMillis() + 24 * 3_600_000L;
        // The last three arguments are the driver note, the flight number and vehicle type 1; the
        // note is the text later awaited to prove this booking's screen is open.
        JsonObject booking = Trips.book(email, "British Museum", Trips.MUSEUM, "The O2", Trips.O2, pickup, "Meet at arrivals", "BA117", 1);
        int id = booking.get("BookingId").getAsInt();

        AppDriver app = Trips.signInAndOpenBanner(email).untilScreen(BookingConfirmationFragment.class).untilShown("Meet at arrivals");

        app.run(3_000).tap(R.id.calendarLink);
        // Robolectric records started activities instead of launching them, so the calendar intent
        // is read back from the application's shadow.
        Intent calendar = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
        // Both sides are whole minutes after integer division by 60,000, so the begin time must
        // fall in the same clock minute as the booked pickup, not match it to the millisecond.
        assertEquals(pickup / 60_000, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 60_000);
        assertTrue(calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) > calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        assertTrue(calendar.getStringExtra(CalendarContract.Events.DESCRIPTION).contains("British Museum"));

        // Trips.status reads the booking's status from the user's bookings list on the backend;
        // BOOKEDNOTACTIVE is the state before the release.
        assertEquals("BOOKEDNOTACTIVE", Trips.status(email, id));
        app.tap(R.id.readyButton).untilShown(app.activity.getString(R.string.booking_details_released_message));
        // Only checks that the release changed the status, not which status it became.
        assertNotEquals("BOOKEDNOTACTIVE", Trips.status(email, id));
        app.back();

        // the backend dispatches a car; the screen's two-minute refresh moves on to tracking
        app.run(11_000);
        // idleFor moves the main looper's clock on two minutes, so the screen's delayed refresh
        // runs without two minutes of real waiting.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(2));
        app.untilScreen(BookingDetailsFragment.class);
    }
}
