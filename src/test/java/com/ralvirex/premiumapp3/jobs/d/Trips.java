package com.ralvirex.premiumapp3.jobs.d;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.dialogs.CustomMessageDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Section D helper: bookings made for a test user straight on the backend, before the app starts. */
final class Trips {
    static final String PASSWORD = "secret12";

    private Trips() {
    }

    /** Starts the backend (AppDriver.launch finds it running) and registers a user; returns the e-mail. */
    static String user(String firstName) throws Exception {
        backend.BackendProcess.start();
        return Backend.register(firstName, PASSWORD);
    }

    static String token(String email) throws Exception {
        return Backend.token(email, PASSWORD);
    }

    /** Books from one address to another (first lines as in the backend's table) with the user's cash; pickupMs 0 = now. */
    static JsonObject book(String email, String from, double[] fromAt, String to, double[] toAt, long pickupMs) throws Exception {
        return book(email, from, fromAt, to, toAt, pickupMs, "", null, 1);
    }

    /** As above, with a note for the driver, a flight number (null for none) and the vehicle type. */
    static JsonObject book(String email, String from, double[] fromAt, String to, double[] toAt, long pickupMs, String note,
            String flight, int spec) throws Exception {
        String token = token(email);
        JsonObject pay = Backend.call("GetPaymentMethods", "token", token).getAsJsonArray("Content").get(0)
                .getAsJsonObject().getAsJsonObject("PaymentMethodId");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(new Date(pickupMs == 0 ? System.currentTimeMillis() : pickupMs));
        JsonObject offer = Backend.call("SearchBestOfferPapp3", "token", token, "pickupAddress", stage(from, fromAt),
                "destinationAddress", stage(to, toAt), "bookingType", pickupMs == 0 ? 3 : 0, "vehicleSpecification", spec,
                "paymentType", Map.of("Id", pay.get("Id").getAsInt(), "Type", pay.get("Type").getAsInt()),
                "pickUpDate", date, "localPickupDate", date, "driverNote", note).getAsJsonObject("Content");
        return Backend.call("AppConfirmOffer", "token", token, "offerId", offer.get("OfferId").getAsInt(),
                "price", offer.get("Price").getAsDouble(), "detectDuplicateBookings", false,
                "flightDetails", flight == null ? Map.of() : Map.of("FlightNumber", flight)).getAsJsonObject("Content");
    }

    static final double[] KINGS_CROSS = {51.5308, -0.1238}, TATE = {51.5076, -0.0994}, MUSEUM = {51.5194, -0.1270}, O2 = {51.5030, 0.0032};

    /** Kings Cross to Tate Modern, now. */
    static JsonObject now(String email) throws Exception {
        return now(email, 1);
    }

    /** Kings Cross to Tate Modern, now, in a car of the given vehicle type. */
    static JsonObject now(String email, int spec) throws Exception {
        return book(email, "King's Cross Station", KINGS_CROSS, "Tate Modern", TATE, 0, "", null, spec);
    }

    /** British Museum to the O2, in the given number of hours. */
    static JsonObject later(String email, int hours) throws Exception {
        return book(email, "British Museum", MUSEUM, "The O2", O2, System.currentTimeMillis() + hours * 3_600_000L);
    }

    private static Map<String, Object> stage(String firstLine, double[] at) {
        return Map.of("Latitude", String.valueOf(at[0]), "Longitude", String.valueOf(at[1]), "FirstLine", firstLine,
                "SecondLine", "London", "Source", "GOOGLE_GEOCODE_SOURCE");
    }

    static JsonObject held(String email, int bookingId) throws Exception {
        for (var b : Backend.user(email).getAsJsonArray("bookings")) {
            if (b.getAsJsonObject().get("id").getAsInt() == bookingId) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    static String status(String email, int bookingId) throws Exception {
        return held(email, bookingId).get("status").getAsString();
    }

    /** Taps a view inside a container (the dialogs share button ids). */
    static AppDriver tapIn(AppDriver app, int container, int id) {
        return app.tap(app.view(container).findViewById(id));
    }

    /** Signs in and opens the active bookings from the home screen's banner. */
    static AppDriver signInAndOpenBanner(String email) throws Exception {
        AppDriver app = AppDriver.launch().signIn(email, PASSWORD);
        // the home screen first explains why it wants the location; the user closes that with back
        CustomMessageDialogFragment dialog = (CustomMessageDialogFragment) app.activity.getSupportFragmentManager()
                .findFragmentById(R.id.customMessageDialogFragment);
        app.until("the location explanation", 10_000, dialog::isShowing).run(500).back().run(500);
        app.until("the bookings banner", 10_000, () -> app.view(R.id.latestBookingButton).isShown()).tap(R.id.latestBookingButton);
        return app.run(1_000);
    }
}
