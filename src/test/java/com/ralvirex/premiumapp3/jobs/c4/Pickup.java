package com.ralvirex.premiumapp3.jobs.c4;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;

/** Job 23 steps: the device's location as the pickup, a destination searched, the quote (as jobs.b.Home, jobs.c2.Trip). */
final class Pickup {
    final AppDriver app;
    final String email;

    private Pickup(AppDriver app, String email) {
        this.app = app;
        this.email = email;
    }

    /** With location allowed and the device at a point with the given accuracy, signs in a new user; the pickup is that point's address. */
    static Pickup at(double lat, double lng, float accuracy, String address) throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Cal", "secret12");
        app.signIn(email, "secret12").untilShown(address);
        return new Pickup(app, email);
    }

    /** Searches the destination from the home screen and waits for the booking screen's quote. */
    Pickup to(String destination) {
        app.tap(R.id.whereContainer);
        search(R.id.addDestination, destination);
        app.untilScreen(BookingFragment.class).untilShown("£");
        return this;
    }

    void search(int field, String place) {
        app.type(app.view(field), place);
        app.until(place + " in the results", 10_000, () -> row(app.root(), place) != null).tap(row(app.root(), place));
    }

    /** The clickable row of a list on screen whose texts hold the given text, or null. */
    View row(View v, String text) {
        if (!v.isShown()) return null;
        if (v.getParent() instanceof RecyclerView && (v.isClickable() || v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0).isClickable())) {
            View c = v.isClickable() ? v : ((ViewGroup) v).getChildAt(0);
            return String.join(" ", app.texts(v)).contains(text) ? c : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Starts moving the map's camera to a point as a user's drag does (move started by a gesture, move); drop() ends it. */
    void drag(double lat, double lng) throws Exception {
        GoogleMap map = map();
        ((GoogleMap.OnCameraMoveStartedListener) field(map, "cameraMoveStartedListener"))
                .onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        Field camera = GoogleMap.class.getDeclaredField("camera");
        camera.setAccessible(true);
        camera.set(map, new CameraPosition(new LatLng(lat, lng), map.getCameraPosition().zoom));
        ((GoogleMap.OnCameraMoveListener) field(map, "cameraMoveListener")).onCameraMove();
        app.run(300);
    }

    void drop() throws Exception {
        ((GoogleMap.OnCameraIdleListener) field(map(), "cameraIdleListener")).onCameraIdle();
        app.run(200);
    }

    private GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) app.activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBase)).getMapAsync(m -> map[0] = m);
        app.until("the map", 5_000, () -> map[0] != null);
        return map[0];
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Waits for the place-booking screen and the booking on the backend; returns the first line of its pickup. */
    String placed() throws Exception {
        app.untilScreen(PlaceBookingFragment.class).until("the booking on the backend", 20_000, () -> {
            try {
                return !Backend.user(email).getAsJsonArray("bookings").isEmpty();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        String token = Backend.call("Login", "userName", email, "password", Backend.md5("secret12"))
                .getAsJsonObject("Content").get("Token").getAsString();
        var list = Backend.user(email).getAsJsonArray("bookings");
        int id = list.get(list.size() - 1).getAsJsonObject().get("id").getAsInt();
        JsonObject booking = Backend.call("GetAppBookingById", "token", token, "bookingId", id).getAsJsonObject("Content");
        return booking.getAsJsonObject("FromAddress").get("FirstLine").getAsString();
    }
}
