package com.ralvirex.premiumapp3.jobs.f2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/** Section F steps: the device's position, the app's clock, a booking made on the backend and
 *  the backend's own log of calls. */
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

    /** Books a cash ride now, as the app does (search, then confirm), from a point to Waterloo; returns its id. */
    static int book(String email, String token, double lat, double lng) throws Exception {
        int cash = Backend.user(email).getAsJsonArray("payMethods").get(0).getAsJsonObject().get("id").getAsInt();
        JsonObject offer = Backend.call("SearchBestOfferPapp3", "token", token, "bookingType", 2, "vehicleSpecification", 1,
                "paymentType", Map.of("Id", cash, "Type", 1), "pickupAddress", Map.of("FirstLine", "Pickup", "Latitude", lat, "Longitude", lng),
                "destinationAddress", Map.of("FirstLine", "Waterloo Station", "Latitude", 51.5031, "Longitude", -0.1132));
        return Backend.call("AppConfirmOffer", "token", token, "offerId", offer.getAsJsonObject("Content").get("OfferId").getAsInt(),
                "detectDuplicateBookings", false).getAsJsonObject("Content").get("BookingId").getAsInt();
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
