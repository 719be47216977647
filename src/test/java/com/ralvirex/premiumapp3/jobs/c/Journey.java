package com.ralvirex.premiumapp3.jobs.c;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;

/**
 * Section C steps: a user signs in and sets a pickup and a destination by address search on the home screen. The
 * fragments run with the old state manager: with the new one, an entering fragment waits at STARTED for its
 * transitions, which never end under Robolectric.
 */
final class Journey {
    final AppDriver app;
    final String email;

    private Journey(AppDriver app, String email) {
        this.app = app;
        this.email = email;
    }

    /** Launches the app and signs in a new test account. */
    static Journey signIn() throws Exception {
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Cara", "secret12");
        app.signIn(email, "secret12");
        return new Journey(app, email);
    }

    /** From the home screen, searches the pickup and the destination and waits for the booking screen's quote. */
    Journey to(String pickup, String destination) {
        app.tap(R.id.whereContainer);
        app.search(R.id.addPickup, pickup).search(R.id.addDestination, destination);
        app.untilScreen(BookingFragment.class).untilShown("£");
        return this;
    }
}
