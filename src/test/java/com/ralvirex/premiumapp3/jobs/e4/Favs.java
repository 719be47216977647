package com.ralvirex.premiumapp3.jobs.e4;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the favourites job: the device at a place, the drawer, and the favourites the backend holds. */
final class Favs {
    static final String PASSWORD = "secret12";

    private Favs() {
    }

    /** Location granted and the device at the given point. */
    static void at(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /** Runs the app while the window draws frames (the drawer slides in on draw). */
    static AppDriver frames(AppDriver app, long millis) {
        View root = app.root();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += 20) {
            app.run(20);
            root.draw(new Canvas(bitmap));
        }
        return app;
    }

    /** Opens the drawer with the burger button and taps the row holding the text. */
    static AppDriver drawer(AppDriver app, String text) {
        app.tap(R.id.navigationIconLayout);
        frames(app, 600);
        app.tapText(text);
        return frames(app, 800);
    }

    /** Moves the map's camera to a point as a user's drag does: move started (gesture), move, idle. */
    static void drag(AppDriver app, double lat, double lng) throws Exception {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) app.activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBase))
                .getMapAsync(m -> map[0] = m);
        app.until("the map", 5_000, () -> map[0] != null);
        ((GoogleMap.OnCameraMoveStartedListener) field(map[0], "cameraMoveStartedListener"))
                .onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        Field camera = GoogleMap.class.getDeclaredField("camera");
        camera.setAccessible(true);
        camera.set(map[0], new CameraPosition(new LatLng(lat, lng), map[0].getCameraPosition().zoom));
        ((GoogleMap.OnCameraMoveListener) field(map[0], "cameraMoveListener")).onCameraMove();
        app.run(300);
        ((GoogleMap.OnCameraIdleListener) field(map[0], "cameraIdleListener")).onCameraIdle();
        app.run(200);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Taps the clickable view holding the text inside the container with the given id. */
    static AppDriver tapIn(AppDriver app, int container, String text) {
        app.until("'" + text + "'", 10_000, () -> find(app.view(container), text) != null);
        View v = find(app.view(container), text);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        return app.tap(v);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves a favourite through the backend's API as the app does, before the app starts. */
    static void save(String token, String category, String name, String text, double lat, double lng) throws Exception {
        Backend.call("SaveFavourite", "token", token, "favouriteName", name, "address", text, "addressText", text,
                "latitude", String.format(java.util.Locale.UK, "%f", lat), "longitude", String.format(java.util.Locale.UK, "%f", lng),
                "categoryType", category);
    }

    static String token(String email) throws Exception {
        return Backend.call("Login", "userName", email, "password", Backend.md5(PASSWORD))
                .getAsJsonObject("Content").get("Token").getAsString();
    }

    /** The backend's favourites of the user, each as "category:name:text". */
    static List<String> held(String email) throws Exception {
        List<String> out = new ArrayList<>();
        JsonArray list = Backend.user(email).getAsJsonArray("favourites");
        for (JsonElement e : list) {
            JsonObject f = e.getAsJsonObject();
            out.add(f.get("category").getAsString() + ":" + f.get("name").getAsString() + ":" + f.get("text").getAsString());
        }
        return out;
    }
}
