/*
 * Takes one booking through dispatch to completion while the app is open and checks both rating
 * paths. The first is the prompt that completion brings up, closed without rating. The second is
 * the rating screen opened from the booking details. Four stars, one chip and an Other message are
 * given, and the test ends by reading what the backend stored for that booking.
 */
package com.ralvirex.premiumapp3.jobs.d3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.jobs.d2.Rides;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment;

import org.junit.Test;

/**
 * Job 30: a tracked ride completes; the rating prompt comes with the completion event; closed, the ride is rated from
 * its own screen: stars, a chip, "Other" with a message, confirm, thanks, and the backend holds rating and feedback.
 */
public class RateBookingTest extends AppTest {
    @Test
    public void ratesTheCompletedRide() throws Exception {
        // Set before the backend process starts, so the value is in place when the process starts.
        System.setProperty("backend.stepMillis", "6000");
        backend.BackendProcess.start();
        String email = Backend.register("Rae", Rides.PASSWORD);
        AppDriver app = AppDriver.launch().untilShown("Sign up");
        int id = Rides.now(email);
        Rides.untilStatus(app, email, id, "DISPATCHED");

        app.type(R.id.landingEmail, email).type(R.id.landingPassword, Rides.PASSWORD).tap(R.id.landingPageConfirm);
        app.untilScreen(BookingDetailsFragment.class).run(1_000).back();
        // Completion may come long after dispatch, so the prompt gets up to 120 s; its text must
        // match the line built for this booking.
        app.until("the rating prompt", 120_000, () -> Rides.prompt(app).isShowing()).untilShown(Rides.howDid(email, id));
        Rides.tapIn(app, R.id.rateBookingDialogFragment, R.id.close);
        assertFalse(Rides.prompt(app).isShowing());

        app.tapText("Rate this ride").untilScreen(RateBookingFragment.class);
        // With no star chosen there is nothing to confirm, so the button is hidden. Four stars
        // show the positive question and the button, while the message field stays hidden until
        // Other is picked.
        assertFalse(app.view(R.id.confirmBtn).isShown());
        app.tap(R.id.star4).untilShown("What did you like?");
        assertTrue(app.view(R.id.confirmBtn).isShown());
        assertFalse(app.view(R.id.messageTxt).isShown());
        app.tapText("Clean car").tapText("Other");
        app.type(R.id.messageTxt, "Lovely chat").tap(R.id.confirmBtn);
        app.untilShown("Thanks for your feedback.");
        // The thanks dialog must be dismissed before the booking details come back.
        Rides.tapIn(app, R.id.customMessageDialogFragment, R.id.confirmIcon);
        app.untilScreen(BookingDetailsFragment.class).untilShown("Change rating");

        JsonObject held = Rides.held(email, id);
        assertEquals(4, held.get("rating").getAsInt());
        // The chip label comes first, then the Other message, joined by a comma and a space.
        assertEquals("Clean car, Lovely chat", held.get("feedback").getAsString());
    }
}
