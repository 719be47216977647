/*
 * Places a booking from Heathrow Terminal 5. The place-booking button must first open the
 * meeting-point screen. After the shown point is confirmed, the pickup in BookingController must
 * be a SelectedAddress with meeting point 401.
 */
package com.ralvirex.premiumapp3.jobs.c2;

import static org.junit.Assert.assertEquals;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feeddata.SelectedAddress;
import com.ralvirex.premiumapp3.services.BookingController;
import com.ralvirex.premiumapp3.ui.fragments.MeetingPointFragment;

import org.junit.Test;

/** Job 22: booking from Heathrow asks for a meeting point first; the one confirmed goes with the booking. */
public class MeetingPointTest extends AppTest {
    @Test
    public void booksWithTheTerminalMeetingPoint() throws Exception {
        Trip trip = Trip.signIn(null).to("Heathrow Airport Terminal 5", "British Museum");
        AppDriver app = trip.app;
        app.tap(R.id.placeBookingLayoutConfirm).untilScreen(MeetingPointFragment.class).untilShown("Terminal 5 arrivals");
        // Waiting for this text ensures the point's details have loaded before confirming.
        app.untilShown("name board");
        app.tap(R.id.confirm);
        trip.placed();
        // The cast succeeds only if confirming turned the pickup's enhanced address into a
        // SelectedAddress; otherwise a ClassCastException fails the test.
        SelectedAddress pickup = (SelectedAddress) BookingController.bookingController().getPickup().getEnhancedAddress();
        assertEquals(401, pickup.getSelected().getMeetingPointId());
    }
}
