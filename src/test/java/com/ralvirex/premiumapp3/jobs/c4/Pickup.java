package com.ralvirex.premiumapp3.jobs.c4;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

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
        AppDriver.grantLocation();
        AppDriver.locate(lat, lng, accuracy);
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Cal", "secret12");
        app.signIn(email, "secret12").untilShown(address);
        return new Pickup(app, email);
    }

    /** Searches the destination from the home screen and waits for the booking screen's quote. */
    Pickup to(String destination) {
        app.tap(R.id.whereContainer);
        app.search(R.id.addDestination, destination);
        app.untilScreen(BookingFragment.class).untilShown("£");
        return this;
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
        String token = Backend.token(email, "secret12");
        var list = Backend.user(email).getAsJsonArray("bookings");
        int id = list.get(list.size() - 1).getAsJsonObject().get("id").getAsInt();
        JsonObject booking = Backend.call("GetAppBookingById", "token", token, "bookingId", id).getAsJsonObject("Content");
        return booking.getAsJsonObject("FromAddress").get("FirstLine").getAsString();
    }
}
