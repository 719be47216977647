/*
 * Drives the signed-in home screen under Robolectric and checks, in order, the suggestions, the
 * latest-booking banner, vehicle markers, recentring and the banner's navigation. A trip is first
 * booked through the backend so that its two stops become the user's recents. The device location
 * is then set a few metres from the recent pickup. The booking must exist before signIn, and
 * location is granted and set before sign-in, so the home screen sees both when it loads.
 */
package com.ralvirex.premiumapp3.jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Job 11: the home screen after sign-in: the pickup from a recent address at the device's location, a recent and
 * Home as suggestions, vehicles on the map, recentring after a drag, and the latest-booking banner.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest extends AppTest {
    @Test
    public void showsPickupSuggestionsVehiclesAndTheLatestBooking() throws Exception {
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Ann", "secret12");
        // Booked before signIn so both stops are already recents when the home screen loads them
        // after sign-in.
        Home.preBook(email, "secret12", Home.place("Museum Gate", 51.5194, -0.1270), Home.place("Covent Garden Market", 51.5117, -0.1229));
        AppDriver.grantLocation();
        AppDriver.locate(51.51942, -0.12702, 10);
        app.signIn(email, "secret12");

        app.untilShown("Museum Gate").untilShown("Covent Garden Market");
        assertNotNull(app.findText("Home"));
        assertEquals(View.VISIBLE, app.view(R.id.latestBookingContainer).getVisibility());
        GoogleMap map = app.map();
        app.until("vehicles on the map", 10_000, () -> {
            try {
                // Reads the map's private "markers" list by reflection; a reflection failure is
                // rethrown as an unchecked AssertionError, which the supplier may throw, instead
                // of being swallowed.
                return !((List<?>) AppDriver.field(map, "markers")).isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Moves the camera away to 51.50,-0.10 so that the tap on the my-location icon has an
        // offset to undo.
        app.drag(51.50, -0.10);
        app.tap(R.id.myLocationIcon).run(1_000);
        LatLng centre = map.getCameraPosition().target;
        // A tolerance of 1e-4 degrees is about 11 m of latitude; the longitude check adds 0.12702
        // because the expected longitude is negative.
        assertTrue(centre.toString(), Math.abs(centre.latitude - 51.51942) < 1e-4 && Math.abs(centre.longitude + 0.12702) < 1e-4);

        app.tap(R.id.latestBookingButton).untilScreen(BookingConfirmationFragment.class);
    }
}
