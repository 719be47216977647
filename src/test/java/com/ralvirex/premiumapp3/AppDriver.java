package com.ralvirex.premiumapp3;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import com.ralvirex.premiumapp3.ui.activities.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: starts the app as Android does (the manifest's application, then the launcher activity) against the
 * replacement backend, and drives it the way a user does. The app's timers run on Robolectric's clock, which this
 * driver keeps in step with real time while network replies arrive on their own threads.
 */
public final class AppDriver {
    private static final long STEP_MS = 20;

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private AppDriver(ActivityController<MainActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Launches the app from the launcher intent, on a device that has Google Play services. */
    public static AppDriver launch() throws Exception {
        return launch(true);
    }

    public static AppDriver launch(boolean playServices) throws Exception {
        if (playServices) {
            android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
            gms.packageName = "com.google.android.gms";
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
        }
        if (Boolean.getBoolean("app.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        backend.BackendProcess.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        AppDriver app = new AppDriver(Robolectric.buildActivity(MainActivity.class, launcher).setup());
        return app;
    }

    /** Grants the location permission before a launch, so no explanation dialog covers the home screen. */
    public static void grantLocation() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Puts the device at a point, with a fix of the given accuracy in metres. */
    public static void locate(double lat, double lng, float accuracy) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(accuracy);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(l);
    }

    /** Runs the app while the window draws frames, as a screen does (the drawer slides in and swiped rows settle on draw). */
    public AppDriver frames(long millis) {
        View root = root();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (long t = 0; t < millis; t += STEP_MS) {
            run(STEP_MS);
            root.draw(new Canvas(bitmap));
        }
        return this;
    }

    /** Opens the drawer with the burger button and taps the row or view holding the text. */
    public AppDriver drawer(String text) {
        tap(R.id.navigationIconLayout);
        frames(600);
        tapText(text);
        return frames(800);
    }

    /** Types a place's name in an address field and taps the first search result that holds it. */
    public AppDriver search(int field, String place) {
        type(view(field), place);
        return until(place + " in the results", 10_000, () -> row(place) != null).tap(row(place));
    }

    /** The clickable row of a list on screen whose texts hold the given text, or null. */
    public View row(String text) {
        return row(root(), text);
    }

    private View row(View v, String text) {
        if (!v.isShown()) return null;
        if (v.getParent() instanceof RecyclerView && (v.isClickable() || v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0).isClickable())) {
            View c = v.isClickable() ? v : ((ViewGroup) v).getChildAt(0);
            return String.join(" ", texts(v)).contains(text) ? c : null;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The map stand-in of the main screen. */
    public GoogleMap map() {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBase)).getMapAsync(m -> map[0] = m);
        until("the map", 5_000, () -> map[0] != null);
        return map[0];
    }

    /** Moves the map's camera to a point as a user's drag does: move started (gesture), move, idle. */
    public AppDriver drag(double lat, double lng) throws Exception {
        return startDrag(lat, lng).drop();
    }

    /** Starts moving the map's camera to a point as a drag does (move started by a gesture, move); drop() ends it. */
    public AppDriver startDrag(double lat, double lng) throws Exception {
        GoogleMap map = map();
        ((GoogleMap.OnCameraMoveStartedListener) field(map, "cameraMoveStartedListener"))
                .onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
        Field camera = GoogleMap.class.getDeclaredField("camera");
        camera.setAccessible(true);
        camera.set(map, new CameraPosition(new LatLng(lat, lng), map.getCameraPosition().zoom));
        ((GoogleMap.OnCameraMoveListener) field(map, "cameraMoveListener")).onCameraMove();
        return run(300);
    }

    /** Ends a drag: the map's camera comes to rest. */
    public AppDriver drop() throws Exception {
        ((GoogleMap.OnCameraIdleListener) field(map(), "cameraIdleListener")).onCameraIdle();
        return run(200);
    }

    /** A private field of an object, such as the map stand-in's listeners and shapes. */
    public static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Lets the app run for the given time: real time for the network, the same on the app's clock. */
    public AppDriver run(long millis) {
        for (long t = 0; t < millis; t += STEP_MS) {
            step();
        }
        return this;
    }

    private void step() {
        try {
            Thread.sleep(STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
    }

    /** Runs the app until the condition holds; fails after the timeout. */
    public AppDriver until(String what, long timeoutMillis, BooleanSupplier condition) {
        for (long t = 0; t < timeoutMillis; t += STEP_MS) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return this;
            }
            step();
        }
        throw new AssertionError("timed out waiting for " + what + "; the screen shows " + visibleTexts());
    }

    public AppDriver untilShown(String text) {
        return until("'" + text + "'", 20_000, () -> findText(text) != null);
    }

    /** The fragment on top of the main container. */
    public Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    public <T extends Fragment> AppDriver untilScreen(Class<T> type) {
        return until(type.getSimpleName(), 30_000, () -> type.isInstance(screen()));
    }

    public View root() {
        return activity.getWindow().getDecorView();
    }

    /** Every text a user can see, in layout order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(root(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The shown TextView whose text contains the given text, or null. */
    public TextView findText(String text) {
        return findText(root(), text);
    }

    private static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id) + " on " + visibleTexts());
        }
        return (T) v;
    }

    /** Taps a view as a user does, then lets the app react. */
    public AppDriver tap(View v) {
        if (!v.isShown() || !v.isEnabled()) {
            throw new AssertionError("can't tap " + v + ": not shown or disabled");
        }
        v.performClick();
        return run(100);
    }

    public AppDriver tap(int id) {
        return tap(view(id));
    }

    /** Taps the clickable view that holds the given text. */
    public AppDriver tapText(String text) {
        untilShown(text);
        View v = findText(text);
        while (v != null && !v.isClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("nothing clickable holds '" + text + "'");
        }
        return tap(v);
    }

    /** Types into an EditText (the first one inside the view, for the app's own input controls). */
    public AppDriver type(View v, String text) {
        EditText edit = firstEditText(v);
        if (edit == null) {
            throw new AssertionError("no text field in " + v);
        }
        edit.requestFocus();
        edit.setText(text);
        return run(100);
    }

    public AppDriver type(int id, String text) {
        return type(view(id), text);
    }

    private static EditText firstEditText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Signs in on the landing page as a user does, and waits for the home screen. */
    public AppDriver signIn(String email, String password) {
        untilScreen(com.ralvirex.premiumapp3.ui.fragments.registration.LandingPageFragment.class);
        type(R.id.landingEmail, email);
        type(R.id.landingPassword, password);
        tap(R.id.landingPageConfirm);
        return untilScreen(com.ralvirex.premiumapp3.ui.fragments.CurrentLocationFragment.class);
    }

    /** The title and message of the app's drop-down toast while it shows, else null. */
    public String toast() {
        View toast = activity.findViewById(R.id.toast);
        return toast != null && toast.getVisibility() == View.VISIBLE ? String.join(" ", texts(toast)) : null;
    }

    public List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    public AppDriver back() {
        activity.onBackPressed();
        return run(200);
    }
}
