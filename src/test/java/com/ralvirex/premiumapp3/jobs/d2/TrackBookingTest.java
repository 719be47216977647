/*
 * Drives one booking from request to dispatch through the running app, then checks the tracking
 * screen against the backend's car record. A user is created and a booking is made before sign-in,
 * and the loop advances the app until the backend reports the booking as dispatched. After
 * sign-in, the booking screen that opens is left with back. The driver line, vehicle line and ETA
 * text are then matched to fields of the GetCarDetails reply. The map is read through reflection
 * to check for a drawn route and a camera frame that holds both points, and the share button's
 * chooser intent is inspected.
 */
package com.ralvirex.premiumapp3.jobs.d2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Job 29: a dispatched booking tracked on the map: the driver and car with the driver's photo, the car's marker,
 * its route to the pickup with the ETA, the camera framing car and pickup, and sharing the tracking link.
 */
@Config(shadows = RealViewAnimator.class)
public class TrackBookingTest extends AppTest {
    @Test
    public void tracksTheCarToThePickup() throws Exception {
        // Set first, before any launch or backend call, so that every later step runs under this
        // setting.
        System.setProperty("backend.stepMillis", "20000");
        String email = Rides.user("Tia");
        AppDriver app = AppDriver.launch().untilShown("Sign up");
        // The booking is made after launch but before sign-in. The loop below advances the app
        // half a second at a time and has no time limit of its own, so it ends only when the
        // status equals DISPATCHED.
        int id = Rides.now(email);
        while (!Rides.status(email, id).equals("DISPATCHED")) app.run(500);

        // the single current booking opens by itself after sign-in
        app.type(R.id.landingEmail, email).type(R.id.landingPassword, Rides.PASSWORD).tap(R.id.landingPageConfirm);
        // run(1_000) lets the booking screen settle before back leaves it; the driver and vehicle
        // texts are then expected on the screen that back returns to.
        app.untilScreen(BookingDetailsFragment.class).run(1_000).back();
        // The backend's car record is the reference for the expected texts, so the checks hold
        // whichever car was assigned.
        JsonObject car = Backend.call("GetCarDetails", "token", Rides.token(email), "bookingId", id).getAsJsonObject("Content");
        app.untilShown(car.get("DriverForename").getAsString() + " " + car.get("DriverSurname").getAsString());
        // Make and model are joined by a space, then a comma and the registration, then a spaced
        // bar and the colour.
        app.untilShown(car.get("VehicleMake").getAsString() + " " + car.get("VehicleModel").getAsString() + ", "
                + car.get("VehicleRegistrationNumber").getAsString() + " | " + car.get("VehicleColour").getAsString());
        // The photo may appear after the texts, so it gets its own wait of up to 10 s rather than
        // a single check.
        app.until("the driver's photo", 10_000, () -> app.view(R.id.driverImage2).isShown());
        // the car sets out some 130 m from the pickup: the route's ETA, in whole minutes, at least 1
        app.untilShown("Your ride will be with you in 1 min");

        // The map and its polylines are private fields of the fragment, reached through the field
        // helper; a non-empty polyline list stands for the drawn route.
        GoogleMap map = map(app);
        assertFalse(((List<?>) field(map, "polylines")).isEmpty());
        LatLng pickup = new LatLng(51.5308, -0.1238);
        // The car's position comes from the same backend reply as the texts, so it matches what
        // the app was sent.
        LatLng taxi = new LatLng(car.get("LocationLatitude").getAsDouble(), car.get("LocationLongitude").getAsDouble());
        VisibleRegion seen = map.getProjection().getVisibleRegion();
        // Two opposite corners are enough for the builder to span the visible rectangle: farLeft
        // is the top-left corner and nearRight the bottom-right on an untilted map.
        LatLngBounds frame = new LatLngBounds.Builder().include(seen.farLeft).include(seen.nearRight).build();
        assertTrue(frame.contains(pickup));
        assertTrue(frame.contains(taxi));

        // Sharing starts a chooser, so the real send intent is the one wrapped in its
        // EXTRA_INTENT.
        app.tap(R.id.shareBookingBtn2);
        Intent chooser = shadowOf(app.activity.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text must end with a space and a share link whose last part is two runs of word
        // characters joined by a hyphen.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches(".* http://share\\.example/\\w+-\\w+"));
    }

    /**
     * Returns the _map field of the fragment in the base container; throws NoSuchFieldException if
     * no class in that fragment's chain declares it.
     */
    private static GoogleMap map(AppDriver app) throws Exception {
        return (GoogleMap) field(app.activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainerBase), "_map");
    }

    /**
     * Reads a field by name even if it is private, walking from the object's own class up through
     * each superclass, so fields declared in a parent are found too; when names are shadowed, the
     * nearest declaration wins.
     */
    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look further up
            }
        }
        // Reached only after every class up to Object has been searched.
        throw new NoSuchFieldException(name);
    }
}
