/*
 * Walks the permission flow without granting location first. The home screen shows an explanation,
 * and its confirm icon makes a request, which Robolectric's ShadowActivity records. A refusal is
 * delivered by calling onRequestPermissionsResult directly with the recorded request code. The
 * enable bar's button must then make a fresh request, and granting it lets the app fill the pickup
 * from the faked location. The refused case is checked before the granted one because the enable
 * bar only appears after a refusal.
 */
package com.ralvirex.premiumapp3.jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.view.View;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 41: without location permission the home screen explains and asks; refused, the enable button asks again;
 * granted, the pickup is filled from the device's location.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LocationPermissionTest extends AppTest {
    @Test
    public void asksAgainAfterARefusalAndFillsThePickupOnceGranted() throws Exception {
        AppDriver.locate(51.5080, -0.1281, 10);
        AppDriver app = AppDriver.launch();
        app.signIn(Backend.register("Ann", "secret12"), "secret12");
        app.untilShown(app.activity.getString(R.string.location_permission_message));
        ShadowActivity activity = shadowOf(app.activity);
        // No request yet: asking waits for the user to confirm the explanation.
        assertNull(activity.getLastRequestedPermission());

        app.tap(R.id.confirmIcon);
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        // Robolectric shows no system dialog, so the answer is handed to the activity's callback
        // directly, using the code and permissions of the recorded request.
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        app.run(500);
        assertEquals(View.VISIBLE, app.view(R.id.locationEnableBar).getVisibility());
        // While permission is refused, the address at the faked location must not appear as the
        // pickup.
        assertNull(app.findText("Trafalgar Square"));

        ShadowActivity.PermissionsRequest refused = request;
        app.tap(R.id.locationEnableBtn);
        request = activity.getLastRequestedPermission();
        // Proves the button made a new request rather than leaving the refused one as the last
        // recorded.
        assertNotSame(refused, request);
        // Granting first keeps the shadow's permission state in line with the granted result that
        // the callback is about to report.
        AppDriver.grantLocation();
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        app.untilShown("Trafalgar Square");
        assertEquals(View.GONE, app.view(R.id.locationEnableBar).getVisibility());
    }
}
