package com.ralvirex.premiumapp3.jobs.f2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvirex.premiumapp3.AppDriver;

import java.nio.file.Files;
import java.nio.file.Path;

/** Section F steps: the device's position, address search rows, and the backend's own log of calls. */
final class Cover {
    private Cover() {
    }

    /** The device's GPS reports this position. */
    static void at(AppDriver app, double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** Moves the app's clock on by the given minutes at once, running its timers. */
    static void minutes(AppDriver app, double minutes) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds((long) (minutes * 60)));
    }

    /** Types a place's name in an address field and taps the first search result that holds it. */
    static void search(AppDriver app, int field, String place) {
        app.type(app.view(field), place);
        app.until(place + " in the results", 10_000, () -> row(app, app.root(), place) != null).tap(row(app, app.root(), place));
    }

    /** The clickable row of a list on screen whose texts hold the given text, or null. */
    static View row(AppDriver app, View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getParent() instanceof RecyclerView && v.isClickable() || v.getParent() instanceof RecyclerView
                && v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0).isClickable()) {
            View c = v.isClickable() ? v : ((ViewGroup) v).getChildAt(0);
            return String.join(" ", app.texts(v)).contains(text) ? c : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = row(app, ((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** How many times the backend has been called with this API method so far. */
    static long calls(String method) {
        try {
            return Files.readAllLines(Path.of("target/backend/server.log")).stream().filter(l -> l.endsWith("/" + method)).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
