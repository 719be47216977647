package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 40: with a delivery URL in the settings, the home screen's link opens it at the user's position. */
public class DeliveryLinkTest extends AppTest {
    @Test
    public void opensTheDeliveryPage() throws Exception {
        System.setProperty("backend.pref.BookingPointDeliveryUrl", "String:https://shop.taxi-api.example/order");
        Account a = Account.signedIn("Pat");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.77);
        here.setLongitude(0.09);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) a.app.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        a.app.frames(2_000).untilShown("Tap here to book a delivery");
        a.app.tap(R.id.deliveryLinkIcon);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.taxi-api.example/order?lat=51.77&lng=0.09", view.getDataString());
    }
}
