/*
 * Types into the destination and pickup search fields and checks the results. A full query lists
 * matches, while a two-letter query and a bare house number list nothing. Picking a result opens
 * the booking screen, where the pickup marker opens the address editor to replace the pickup. The
 * destination chosen first must survive the pickup change.
 */
package com.ralvirex.premiumapp3.jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.UpdateAddressFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Job 12: search the destination by text (too short a text or a bare house number lists nothing), pick it, reach the
 * booking screen; job 15: change the pickup from the booking screen.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchAddressTest extends AppTest {
    @Test
    public void searchesDestinationThenChangesPickupFromBookingScreen() throws Exception {
        AppDriver.grantLocation();
        AppDriver.locate(51.5080, -0.1281, 10);
        AppDriver app = AppDriver.launch();
        app.signIn(Backend.register("Ann", "secret12"), "secret12");
        app.untilShown("Trafalgar Square").tap(R.id.whereContainer);

        View destination = app.view(R.id.addDestination);
        RecyclerView list = app.view(R.id.destinationRecyclerView);
        // Proves that results do appear at all, so the empty checks below cannot pass merely
        // because search returns nothing.
        app.type(destination, "Tower").until("results", 10_000, () -> app.findText("Tower Hill") != null);
        // A fixed wait rather than until, because the expected outcome is that nothing appears and
        // there is no condition to poll for.
        app.type(destination, "To").run(1_500);
        assertEquals(0, list.getAdapter().getItemCount());
        app.type(destination, "12a").run(1_500);
        // The absence of Tower Hill shows that "12a" listed nothing and that the earlier results
        // were cleared.
        assertNull(app.findText("Tower Hill"));

        app.type(destination, "Tower of").untilShown("Tower Hill");
        app.tapText("Tower Hill").untilScreen(BookingFragment.class).untilShown("Request");
        assertNotNull(app.findText("Tower of London"));

        // The marker view inside the pickup row is the tap target that opens
        // UpdateAddressFragment.
        app.tap(app.view(R.id.pickupMarkerAddress).findViewById(R.id.marker)).untilScreen(UpdateAddressFragment.class);
        app.type(app.view(R.id.addPickup), "Waterloo").untilShown("Waterloo Road");
        app.tapText("Waterloo Road").untilScreen(BookingFragment.class).untilShown("Waterloo Station");
        assertNotNull(app.findText("Tower of London"));
        // Trafalgar Square gone shows the pickup was replaced, while Tower of London above shows
        // the destination was kept.
        assertNull(app.findText("Trafalgar Square"));
    }
}
