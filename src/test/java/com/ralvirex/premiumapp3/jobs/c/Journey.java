package com.ralvirex.premiumapp3.jobs.c;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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

    /** Launches the app and signs in a new user (e-mail at the given domain, or a plain test account). */
    static Journey signIn(String domain) throws Exception {
        AppDriver app = AppDriver.launch();
        String email = domain == null ? Backend.register("Cara", "secret12") : register(domain);
        app.signIn(email, "secret12");
        return new Journey(app, email);
    }

    private static String register(String domain) throws Exception {
        String id = String.valueOf(System.nanoTime() % 1_000_000), email = "cara" + id + "@" + domain, phone = "+447711" + id;
        Backend.call("SendValidationCode", "telephone", phone);
        String token = Backend.call("ConfirmValidationCode", "telephone", phone, "code", Backend.code(phone)).get("Content").getAsString();
        Backend.call("Register", "fullName", "Cara Tester", "email", email, "clearPassword", "secret12",
                "password", Backend.md5("secret12"), "phoneNo", phone, "countrycode", "826", "validationToken", token);
        return email;
    }

    /** From the home screen, searches the pickup and the destination and waits for the booking screen's quote. */
    Journey to(String pickup, String destination) {
        app.tap(R.id.whereContainer);
        search(app, R.id.addPickup, pickup);
        search(app, R.id.addDestination, destination);
        app.untilScreen(BookingFragment.class).untilShown("£");
        return this;
    }

    /** Types a place's name in an address field and taps the first search result that holds it. */
    static void search(AppDriver app, int field, String place) {
        app.type(app.view(field), place);
        app.until(place + " in the results", 10_000, () -> row(app, place) != null).tap(row(app, place));
    }

    /** The clickable row of a list on screen whose texts hold the given text, or null. */
    static View row(AppDriver app, String text) {
        return row(app, app.root(), text);
    }

    private static View row(AppDriver app, View v, String text) {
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
}
