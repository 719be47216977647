/*
 * Checks the location picker. After sign-in with a faked location, the pin screen opens and must
 * show the address at the pin. A map drag to new coordinates must update that address, and
 * confirming opens the booking screen carrying the dragged destination and the unchanged pickup.
 * Each address check polls the TextView for up to 10 seconds rather than reading it once.
 */
package com.ralvirex.premiumapp3.jobs.b;

import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.LocationPickerFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 13: set the destination on the map: the address follows a drag of the map; confirm opens the booking screen. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapPickerTest extends AppTest {
    @Test
    public void dragsTheMapToTheDestinationAndConfirms() throws Exception {
        AppDriver.grantLocation();
        AppDriver.locate(51.5080, -0.1281, 10);
        AppDriver app = AppDriver.launch();
        app.signIn(Backend.register("Ann", "secret12"), "secret12");
        app.untilShown("Trafalgar Square").tap(R.id.locationPinLayout).untilScreen(LocationPickerFragment.class);
        TextView address = app.view(R.id.txtAddress);
        app.until("the address at the pin", 10_000, () -> address.getText().toString().contains("Trafalgar Square"));

        // The test expects the address at 51.50315,-0.11325 to read Waterloo Station.
        app.drag(51.50315, -0.11325);
        app.until("the address after the drag", 10_000, () -> address.getText().toString().contains("Waterloo Station"));
        app.tap(R.id.locationPickerConfirm).untilScreen(BookingFragment.class).untilShown("Request");
        // Both stops must show: the destination from the picker and the pickup kept from the home
        // screen.
        assertNotNull(app.findText("Waterloo Station"));
        assertNotNull(app.findText("Trafalgar Square"));
    }
}
