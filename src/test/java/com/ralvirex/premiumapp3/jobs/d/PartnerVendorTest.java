/*
 * Books a ride now in vehicle type 4 and waits just past one ten-second backend step. It signs in
 * from the landing page, waits for the details screen to show the vendor row and name, then taps
 * the dialog's callIgoLayout row and checks the number dialled.
 */
package com.ralvirex.premiumapp3.jobs.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;

import org.junit.Test;

/** Jobs 28 and 29: a ride that a partner vendor serves (the MPV) names the vendor, and the call dialog dials the vendor. */
public class PartnerVendorTest extends AppTest {
    @Test
    public void namesAndCallsThePartnerVendor() throws Exception {
        System.setProperty("backend.stepMillis", "10000");
        String email = Trips.user("Val");
        // Vehicle type 4 instead of the 1 used in CallBookingTest, where the vendor row stays
        // hidden.
        Trips.now(email, 4);
        Thread.sleep(10_500);

        AppDriver app = AppDriver.launch();
        app.untilShown("Sign up").type(R.id.landingEmail, email).type(R.id.landingPassword, Trips.PASSWORD).tap(R.id.landingPageConfirm);
        app.untilScreen(BookingDetailsFragment.class).run(3_000);
        // Polls up to 10,000 ms for layoutVendor to be shown, then waits for the vendor's name
        // text.
        app.until("the vendor's name", 10_000, () -> app.view(R.id.layoutVendor).isShown()).untilShown("Thames Minibus Co");

        View call = app.view(R.id.callDriverIcon1).isShown() ? app.view(R.id.callDriverIcon1) : app.view(R.id.callDriverIcon2);
        app.tap(call).untilShown("Call driver").tap(R.id.callIgoLayout);
        // Robolectric records the started dial intent instead of launching it, so the test reads
        // it back from the application's shadow.
        Intent dial = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+442079460123", dial.getDataString());
    }
}
