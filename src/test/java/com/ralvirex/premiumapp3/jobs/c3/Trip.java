package com.ralvirex.premiumapp3.jobs.c3;

import android.provider.Settings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import org.robolectric.RuntimeEnvironment;

/** Section C steps for jobs 17 and 18 (as jobs.c2.Trip, which this package can't reach): sign in, journey, booking. */
final class Trip {
    static final String PASSWORD = "secret12";
    final AppDriver app;
    final String email;

    private Trip(AppDriver app, String email) {
        this.app = app;
        this.email = email;
    }

    interface Setup {
        void run(String email) throws Exception;
    }

    /**
     * Launches the app on a device with animations turned off and signs in a new user, set up on the backend first.
     * The host draws no window, so Lottie would never play the place-booking animation whose end moves the app on;
     * with animations off the app moves on at once, as it does on such a device.
     */
    static Trip signIn(Setup setup) throws Exception {
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0);
        AppDriver app = AppDriver.launch();
        String email = Backend.register("Cara", PASSWORD);
        setup.run(email);
        app.signIn(email, PASSWORD).untilShown("Allow location access").back();
        return new Trip(app, email);
    }

    /** Gives the user a card (their default payment method from then on). */
    static void card(String email) throws Exception {
        Backend.call("SaveJudoPayCreditCardUsingToken", "token", Backend.token(email, PASSWORD), "creditCardNumber", "4976000000003436",
                "judoType", 1, "creditCardToken", "tok", "expirationMonth", "12", "expirationYear", "30");
    }

    /** The user's last booking on the backend, or null. */
    JsonObject booking() throws Exception {
        JsonArray list = Backend.user(email).getAsJsonArray("bookings");
        return list.size() == 0 ? null : list.get(list.size() - 1).getAsJsonObject();
    }

    /** From the home screen, searches the pickup and the destination and waits for the booking screen's quote. */
    Trip to(String pickup, String destination) {
        app.tap(R.id.whereContainer);
        app.search(R.id.addPickup, pickup).search(R.id.addDestination, destination);
        app.untilScreen(BookingFragment.class).untilShown("£");
        return this;
    }

    /** Places the booking paid by card: answers the security-code dialog and waits for the place-booking screen. */
    AppDriver placeWithSecurityCode() {
        app.tap(R.id.placeBookingLayoutConfirm);
        dialog("Enter the 3-digit security code");
        app.type(R.id.editTextView, "123");
        return dialogTap(R.id.confirmButton).untilScreen(PlaceBookingFragment.class);
    }

    /** Waits for the app's message dialog to show the given text. */
    Trip dialog(String text) {
        CustomMessageDialogFragment dialog = (CustomMessageDialogFragment) app.activity.getSupportFragmentManager()
                .findFragmentById(R.id.customMessageDialogFragment);
        app.until("the dialog", 20_000, dialog::isShowing).untilShown(text);
        return this;
    }

    /** Taps a button of the app's message dialog (the dialogs share button ids). */
    AppDriver dialogTap(int id) {
        return app.tap(app.view(R.id.customMessageDialogFragment).findViewById(id));
    }
}
