/*
 * Books a ride now on a backend whose step time is ten seconds and waits just past one step. It
 * then signs in from the landing page and expects the booking's details screen to open by itself.
 * The call dialog's driver and office rows are each checked against the dial intent they start.
 */
package com.ralvirex.premiumapp3.jobs.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;

import org.junit.Test;

/** Job 28: calling the driver or the office from a dispatched booking's screen; the own fleet has no vendor row. */
public class CallBookingTest extends AppTest {
    @Test
    public void dialsTheDriverAndTheOffice() throws Exception {
        // Set before Trips.user starts the backend; the sleep of 10,500 ms below is just over one
        // 10,000 ms step.
        System.setProperty("backend.stepMillis", "10000");
        String email = Trips.user("Dee");
        int id = Trips.now(email).get("BookingId").getAsInt();
        Thread.sleep(10_500);

        // a single current booking opens by itself after sign-in
        AppDriver app = AppDriver.launch();
        // Signs in by hand instead of Trips.signInAndOpenBanner, because here the details screen
        // must open without the home banner being tapped.
        app.untilShown("Sign up").type(R.id.landingEmail, email).type(R.id.landingPassword, Trips.PASSWORD).tap(R.id.landingPageConfirm);
        app.untilScreen(BookingDetailsFragment.class).run(3_000);
        // The expected number comes from the backend, so the check does not depend on a fixed
        // driver.
        String driver = Backend.call("GetCarDetails", "token", Trips.token(email), "bookingId", id)
                .getAsJsonObject("Content").get("DriverTelephoneNumber").getAsString();

        // Uses whichever of the two call icons is shown.
        View call = app.view(R.id.callDriverIcon1).isShown() ? app.view(R.id.callDriverIcon1) : app.view(R.id.callDriverIcon2);
        app.tap(call).untilShown("Call driver");
        assertFalse(app.view(R.id.callIgoLayout).isShown());
        app.tap(R.id.callDriverLayout);
        // dialled takes the next started activity off Robolectric's queue, so each dial has to be
        // checked before the next tap.
        assertEquals("tel:" + driver, dialled(app));

        app.tap(call).untilShown("Call driver").tap(R.id.callOfficeLayout);
        assertEquals("tel:+442079460000", dialled(app));
    }

    /**
     * Asserts the intent is ACTION_DIAL and returns its tel: URI.
     */
    private static String dialled(AppDriver app) {
        Intent dial = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }
}
