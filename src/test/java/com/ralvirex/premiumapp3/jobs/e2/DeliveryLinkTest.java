/*
 * With a delivery URL in the settings, feeds one GPS fix to the location manager shadow and waits
 * for the home screen's delivery hint. Two taps on the centre of the hint's target, 100 ms apart,
 * must start exactly one activity. The link icon must then start a VIEW intent for the same URL,
 * with the fix's latitude and longitude added as query parameters.
 */
package com.ralvirex.premiumapp3.jobs.e2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 40: with a delivery URL in the settings, the home screen's link opens it at the user's position. A second tap
 * on the hint's target while the hint fades out opens nothing more.
 */
public class DeliveryLinkTest extends AppTest {
    @Test
    public void opensTheDeliveryPage() throws Exception {
        System.setProperty("backend.pref.BookingPointDeliveryUrl", "String:https://shop.taxi-api.example/order");
        Account a = Account.signedIn("Pat");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.77);
        here.setLongitude(0.09);
        here.setTime(System.currentTimeMillis());
        // The fix is delivered before the hint is awaited, so the link is built from 51.77 and
        // 0.09.
        shadowOf((LocationManager) a.app.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        a.app.frames(2_000).untilShown("Tap here to book a delivery");
        a.app.run(1_000);
        // The hint's overlay lies under the bottom sheet here, so the taps go to the overlay itself.
        View hintOverlay = (View) a.app.findText("Tap here to book a delivery").getParent().getParent();
        View target = a.app.view(R.id.deliveryLink);
        // The centre is the target's position plus half its size; getX and getY are relative to
        // the target's parent, so the overlay has to share that coordinate space.
        touch(hintOverlay, target.getX() + target.getWidth() / 2f, target.getY() + target.getHeight() / 2f);
        a.app.run(100);
        touch(hintOverlay, target.getX() + target.getWidth() / 2f, target.getY() + target.getHeight() / 2f);
        a.app.run(1_000);
        Intent hint = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://shop.taxi-api.example/order?lat=51.77&lng=0.09", hint.getDataString());
        // The queue must now be empty: the second tap, made during the fade, started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        a.app.tap(R.id.deliveryLinkIcon);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.taxi-api.example/order?lat=51.77&lng=0.09", view.getDataString());
    }

    /**
     * Sends a down and an up at the same point and time straight to the view's dispatch, which
     * click handling sees as a single tap.
     */
    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
