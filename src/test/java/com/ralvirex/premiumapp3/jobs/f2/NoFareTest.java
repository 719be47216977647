/*
 * Signs a newly registered user in to the app, books a cash ride for them directly on the backend
 * from a point far from the fleet, then waits for the app's toast and checks that the toast
 * carries the cancelled-booking message and the backend reports NOFARE.
 */
package com.ralvirex.premiumapp3.jobs.f2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;

import org.junit.Test;

/** Job 43: a ride with no car within reach of its pickup gets no fare; the next event poll shows the red toast. */
public class NoFareTest extends AppTest {
    @Test
    public void aRideFarFromTheFleetShowsTheNoFareToast() throws Exception {
        System.setProperty("backend.stepMillis", "2000");
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Noor", "secret12");
        app.signIn(email, "secret12");
        String token = Backend.token(email, "secret12");
        // The same point that CoverageTest puts 13 km from the fleet, outside its 8 km circles.
        int ride = Cover.book(email, token, 51.68, -0.20);
        app.until("the no-fare toast", 40_000, () -> app.toast() != null);
        // The toast text is the assertion message, so a failure shows what actually appeared.
        assertTrue(app.toast(), app.toast().contains(app.activity.getString(R.string.event_booking_cancelled_msg)));
        assertEquals("NOFARE", Backend.call("GetAppBookingById", "token", token, "bookingId", ride)
                .getAsJsonObject("Content").get("Status").getAsString());
    }
}
