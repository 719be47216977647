/*
 * Makes two pre-bookings, one 20 minutes ahead and one a day ahead, on the backend. The far one is
 * cancelled straight on the backend while its dialog is open, so the app's cancel fails and the
 * screen stays put. The near one shows the lose-your-place warning, is cancelled through the app,
 * and its status is read back.
 */
package com.ralvirex.premiumapp3.jobs.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingListFragment;

import org.junit.Test;

/**
 * Job 27: cancelling from the confirmation screen: the lose-your-place warning for a pickup within 30 minutes,
 * the failure dialog when the backend refuses, and the screen closing on success.
 */
public class CancelBookingTest extends AppTest {
    @Test
    public void warnsFailsThenCancels() throws Exception {
        String email = Trips.user("Cy");
        // 20 × 60,000 = 1,200,000 ms ahead, inside the 30-minute window, so this booking's dialog
        // should show losePosition; the day-ahead one should not.
        int soon = Trips.book(email, "British Museum", Trips.MUSEUM, "The O2", Trips.O2, System.currentTimeMillis() + 20 * 60_000L)
                .get("BookingId").getAsInt();
        int later = Trips.book(email, "Tate Modern", Trips.TATE, "The O2", Trips.O2, System.currentTimeMillis() + 24 * 3_600_000L)
                .get("BookingId").getAsInt();

        AppDriver app = Trips.signInAndOpenBanner(email).untilScreen(BookingListFragment.class);
        // Each dialog is awaited by its own confirm text: booking_details_cancellation_yes here,
        // and cancel_yes for the near booking.
        app.tapText("Tate Modern").untilScreen(BookingConfirmationFragment.class).tap(R.id.cancelAction)
                .untilShown(app.activity.getString(R.string.booking_details_cancellation_yes));
        assertFalse(app.view(R.id.losePosition).isShown());

        // cancelled meanwhile elsewhere, so the backend refuses
        Backend.call("AppCancelBooking", "token", Trips.token(email), "bookingId", later);
        Trips.tapIn(app, R.id.cancelBookingDialogFragment, R.id.confirmButton)
                .untilShown(app.activity.getString(R.string.booking_cancellation_failed));
        app.tapText(app.activity.getString(R.string.booking_cancellation_close)).run(500);
        // After the failure dialog closes, the app must stay on the confirmation screen rather
        // than leave it.
        assertTrue(app.screen() instanceof BookingConfirmationFragment);

        app.back().untilScreen(BookingListFragment.class).tapText("British Museum").untilScreen(BookingConfirmationFragment.class)
                .tap(R.id.cancelAction).untilShown(app.activity.getString(R.string.cancel_yes));
        assertTrue(app.view(R.id.losePosition).isShown());
        Trips.tapIn(app, R.id.cancelBookingDialogFragment, R.id.confirmButton);
        // Success is judged by the confirmation screen going away within 15 s, then confirmed by
        // the backend status.
        app.until("the screen to close", 15_000, () -> !(app.screen() instanceof BookingConfirmationFragment));
        assertEquals("CANCELLED", Trips.status(email, soon));
    }
}
