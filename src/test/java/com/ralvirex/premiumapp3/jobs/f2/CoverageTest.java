package com.ralvirex.premiumapp3.jobs.f2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 45: a national app fetches the operators' coverage at start, refreshes it every 5 minutes once read and retries
 * a failure after 30 s; cash needs a pickup inside it.
 */
public class CoverageTest extends AppTest {
    private static final String COVERAGE = "GetCabXOperatorCoverage";

    @Test
    public void fetchesCoverageAndAllowsCashOnlyForAPickupInside() throws Exception {
        System.setProperty("backend.pref.NationalApp", "Boolean:true");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AppDriver app = AppDriver.launch();
        app.untilScreen(LandingPageFragment.class);
        assertEquals(1, Cover.calls(COVERAGE));
        app.signIn(Backend.register("Ada", "secret12"), "secret12");

        // North of Barnet: 13 km from the nearest spot of the fleet, so outside its 8 km circles.
        Cover.at(app, 51.68, -0.20);
        app.run(3_000).tap(R.id.whereContainer);
        app.search(R.id.addDestination, "Waterloo Station");
        app.untilScreen(BookingFragment.class).untilShown("Choose a payment method");
        app.tap(R.id.paymentLayout).untilShown("Pay the driver (not available)");

        app.back().back().run(1_000).tap(R.id.whereContainer);
        app.search(R.id.addPickup, "King's Cross Station");
        app.search(R.id.addDestination, "Waterloo Station");
        app.untilScreen(BookingFragment.class).untilShown("Cash");
        app.tap(R.id.paymentLayout).untilShown("Pay the driver");
        assertNull(app.findText("not available"));

        // The first read of the coverage fetched it again and started the 5-minute refresh.
        assertEquals(2, Cover.calls(COVERAGE));
        Cover.minutes(app, 5);
        app.until("the refresh", 5_000, () -> Cover.calls(COVERAGE) == 3);

        backend.BackendProcess.stop();
        Cover.minutes(app, 5);
        app.run(2_000);
        backend.BackendProcess.start();
        assertEquals(0, Cover.calls(COVERAGE));
        Cover.minutes(app, 0.5);
        app.until("the retry", 5_000, () -> Cover.calls(COVERAGE) == 1);
    }
}
