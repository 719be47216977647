package com.ralvirex.premiumapp3.jobs.d3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.jobs.d2.Rides;
import com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment;
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 30: at start the home screen asks once to rate the latest completed ride; Rate opens its rating screen, where a
 * rating that can't be sent shows a red toast.
 */
public class RatePromptTest extends AppTest {
    @Test
    public void asksOnceForTheLatestCompletedRide() throws Exception {
        System.setProperty("backend.stepMillis", "300");
        backend.BackendProcess.start();
        String email = Backend.register("Rex", Rides.PASSWORD);
        int id = Rides.now(email);
        Rides.untilStatus(null, email, id, "COMPLETED");
        // signed in before: the app starts with the stored credentials and its intro
        RuntimeEnvironment.getApplication().getSharedPreferences("AUTOLOGIN_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("AUTOLOGIN_USERNAME_KEY", email).putString("AUTOLOGIN_PASSWORD_KEY", Backend.md5(Rides.PASSWORD)).commit();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        AppDriver app = AppDriver.launch();
        app.view(R.id.startingAnimation).onVisibilityAggregated(true); // Robolectric doesn't tell the intro it shows

        app.untilScreen(CurrentLocationFragment.class).until("the rating prompt", 30_000, () -> Rides.prompt(app).isShowing()).untilShown(Rides.howDid(email, id));
        Rides.tapIn(app, R.id.rateBookingDialogFragment, R.id.confirmButton);
        app.untilScreen(RateBookingFragment.class).tap(R.id.star2).untilShown("What went wrong?");

        // the rating can't be sent: a red toast, and confirm can be tapped again
        backend.BackendProcess.stop();
        app.tap(R.id.confirmBtn).until("the failure toast", 20_000, () -> app.toast() != null && app.toast().contains("Rating not sent"));
        assertTrue(app.view(R.id.confirmBtn).isEnabled());
        // dismissed, the prompt is not shown again for that ride when home comes back
        app.back().untilScreen(CurrentLocationFragment.class).run(5_000);
        assertFalse(Rides.prompt(app).isShowing());
    }
}
