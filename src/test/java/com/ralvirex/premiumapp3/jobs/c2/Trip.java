package com.ralvirex.premiumapp3.jobs.c2;

import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import java.lang.reflect.Field;

/** Section C steps (as jobs.c.Journey, which this package can't reach): sign in, search a journey up to its quote. */
final class Trip {
    final AppDriver app;
    final String email;

    private Trip(AppDriver app, String email) {
        this.app = app;
        this.email = email;
    }

    /** Launches the app and signs in a new user (e-mail at the given domain, or a plain test account). */
    static Trip signIn(String domain) throws Exception {
        return signIn(domain, email -> { });
    }

    interface Setup {
        void run(String email) throws Exception;
    }

    /** As signIn(domain), with a setup of the new account on the backend before the user signs in. */
    static Trip signIn(String domain, Setup setup) throws Exception {
        AppDriver app = AppDriver.launch();
        String email = domain == null ? Backend.register("Cara", "secret12") : register(domain);
        setup.run(email);
        app.signIn(email, "secret12").untilShown("Allow location access").back();
        return new Trip(app, email);
    }

    private static String register(String domain) throws Exception {
        String id = String.valueOf(System.nanoTime() % 1_000_000), email = "cara" + id + "@" + domain, phone = "+447711" + id;
        Backend.call("SendValidationCode", "telephone", phone);
        String token = Backend.call("ConfirmValidationCode", "telephone", phone, "code", Backend.code(phone)).get("Content").getAsString();
        Backend.call("Register", "fullName", "Cara Tester", "email", email, "clearPassword", "secret12",
                "password", Backend.md5("secret12"), "phoneNo", phone, "countrycode", "826", "validationToken", token);
        return email;
    }

    /** The user's last booking on the backend, or null. */
    JsonObject booking() throws Exception {
        JsonArray list = Backend.user(email).getAsJsonArray("bookings");
        return list.size() == 0 ? null : list.get(list.size() - 1).getAsJsonObject();
    }

    /** Places the booking and waits until the backend holds it. */
    JsonObject book() {
        app.tap(R.id.placeBookingLayoutConfirm);
        return placed();
    }

    /** Waits for the place-booking screen and until the backend holds the booking. */
    JsonObject placed() {
        app.untilScreen(PlaceBookingFragment.class);
        app.until("the booking on the backend", 20_000, () -> {
            try {
                return booking() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        try {
            return booking();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** From the home screen, searches the pickup and the destination and waits for the booking screen's quote. */
    Trip to(String pickup, String destination) {
        app.tap(R.id.whereContainer);
        app.search(R.id.addPickup, pickup).search(R.id.addDestination, destination);
        app.untilScreen(BookingFragment.class).untilShown("£");
        return this;
    }

    /** Taps the drop-down entry of an auto-complete field that holds the given text. */
    void pick(AutoCompleteTextView field, String text) throws Exception {
        app.until(text + " in the drop-down", 10_000, () -> entry(field, text) >= 0);
        Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(field)).getListView();
        int i = entry(field, text);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        app.run(200);
    }

    private static int entry(AutoCompleteTextView field, String text) {
        for (int i = 0; field.isPopupShowing() && i < field.getAdapter().getCount(); i++)
            if (field.getAdapter().getItem(i).toString().contains(text)) return i;
        return -1;
    }
}
