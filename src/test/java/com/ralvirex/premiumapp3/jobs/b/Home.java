package com.ralvirex.premiumapp3.jobs.b;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.R;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of section B: the device's location and permission, and the map stand-in moved as a drag does. */
final class Home {
    private Home() {
    }

    static void grantLocation() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static void locate(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    static GoogleMap map(AppDriver app) throws Exception {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) app.activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBase))
                .getMapAsync(m -> map[0] = m);
        app.until("the map", 5_000, () -> map[0] != null);
        return map[0];
    }

    /** Moves the map's camera to a point as a user's drag does: move started (gesture), move, idle. */
    static void drag(AppDriver app, double lat, double lng) throws Exception {
        GoogleMap map = map(app);
        ((GoogleMap.OnCameraMoveStartedListener) field(map, "cameraMoveStartedListener"))
                .onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        Field camera = GoogleMap.class.getDeclaredField("camera");
        camera.setAccessible(true);
        camera.set(map, new CameraPosition(new LatLng(lat, lng), map.getCameraPosition().zoom));
        ((GoogleMap.OnCameraMoveListener) field(map, "cameraMoveListener")).onCameraMove();
        app.run(300);
        ((GoogleMap.OnCameraIdleListener) field(map, "cameraIdleListener")).onCameraIdle();
        app.run(200);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
