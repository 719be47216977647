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
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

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

    /** Books a trip for tomorrow through the backend's API, as the app does; its stops become the user's recents. */
    static void preBook(String email, String password, Map<String, Object> from, Map<String, Object> to) throws Exception {
        String token = Backend.call("Login", "userName", email, "password", Backend.md5(password))
                .getAsJsonObject("Content").get("Token").getAsString();
        long cash = Backend.user(email).getAsJsonArray("payMethods").get(0).getAsJsonObject().get("id").getAsLong();
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(new Date(System.currentTimeMillis() + 86_400_000L));
        int offer = Backend.call("SearchBestOfferPapp3", "token", token, "bookingType", 0, "pickUpDate", tomorrow,
                "pickupAddress", from, "destinationAddress", to, "paymentType", Map.of("Id", cash))
                .getAsJsonObject("Content").get("OfferId").getAsInt();
        Backend.call("AppConfirmOffer", "token", token, "offerId", offer);
    }

    static Map<String, Object> place(String firstLine, double lat, double lng) {
        return Map.of("FirstLine", firstLine, "Latitude", lat, "Longitude", lng);
    }
}
