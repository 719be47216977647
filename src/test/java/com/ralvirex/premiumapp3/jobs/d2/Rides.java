package com.ralvirex.premiumapp3.jobs.d2;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.dialogs.RateBookingDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Section D (jobs 29-30) helper, also for jobs.d3: a user with a ride booked now, straight on the backend, before the app starts. */
public final class Rides {
    public static final String PASSWORD = "secret12";

    private Rides() {
    }

    /** Starts the backend (AppDriver.launch finds it running) and registers a user; returns the e-mail. */
    public static String user(String firstName) throws Exception {
        backend.BackendProcess.start();
        return Backend.register(firstName, PASSWORD);
    }

    public static String token(String email) throws Exception {
        return Backend.token(email, PASSWORD);
    }

    /** Books King's Cross to Tate Modern now, with the user's cash; returns the booking id. */
    public static int now(String email) throws Exception {
        String token = token(email);
        JsonObject pay = Backend.call("GetPaymentMethods", "token", token).getAsJsonArray("Content").get(0)
                .getAsJsonObject().getAsJsonObject("PaymentMethodId");
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(new Date());
        JsonObject offer = Backend.call("SearchBestOfferPapp3", "token", token,
                "pickupAddress", stage("King's Cross Station", 51.5308, -0.1238), "destinationAddress", stage("Tate Modern", 51.5076, -0.0994),
                "bookingType", 3, "vehicleSpecification", 1, "paymentType", Map.of("Id", pay.get("Id").getAsInt(), "Type", pay.get("Type").getAsInt()),
                "pickUpDate", date, "localPickupDate", date, "driverNote", "").getAsJsonObject("Content");
        return Backend.call("AppConfirmOffer", "token", token, "offerId", offer.get("OfferId").getAsInt(),
                "price", offer.get("Price").getAsDouble(), "detectDuplicateBookings", false, "flightDetails", Map.of())
                .getAsJsonObject("Content").get("BookingId").getAsInt();
    }

    private static Map<String, Object> stage(String firstLine, double lat, double lng) {
        return Map.of("Latitude", String.valueOf(lat), "Longitude", String.valueOf(lng), "FirstLine", firstLine,
                "SecondLine", "London", "Source", "GOOGLE_GEOCODE_SOURCE");
    }

    /** The booking's status, asked as its user (which moves the backend's bookings on). */
    public static String status(String email, int bookingId) throws Exception {
        return Backend.call("GetAppBookingById", "token", token(email), "bookingId", bookingId).getAsJsonObject("Content").get("Status").getAsString();
    }

    /** Waits (letting the app run, if started) until the backend has moved the booking on to the status. */
    public static void untilStatus(AppDriver app, String email, int bookingId, String status) throws Exception {
        String token = token(email);
        while (!Backend.call("GetAppBookingById", "token", token, "bookingId", bookingId).getAsJsonObject("Content")
                .get("Status").getAsString().equals(status)) {
            if (app == null) Thread.sleep(300); else app.run(500);
        }
    }

    /** The prompt's question about the ride's driver. */
    public static String howDid(String email, int bookingId) throws Exception {
        return "How did " + Backend.call("GetCarDetails", "token", token(email), "bookingId", bookingId).getAsJsonObject("Content")
                .get("DriverForename").getAsString() + " do?";
    }

    /** The rating prompt on screen. */
    public static RateBookingDialogFragment prompt(AppDriver app) {
        return (RateBookingDialogFragment) app.activity.getSupportFragmentManager().findFragmentById(R.id.rateBookingDialogFragment);
    }

    public static JsonObject held(String email, int bookingId) throws Exception {
        for (var b : Backend.user(email).getAsJsonArray("bookings")) {
            if (b.getAsJsonObject().get("id").getAsInt() == bookingId) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps a view inside a container (the dialogs share button ids). */
    public static AppDriver tapIn(AppDriver app, int container, int id) {
        return app.tap(app.view(container).findViewById(id));
    }

    /** Signs in from the landing page. */
    public static AppDriver signIn(String email) throws Exception {
        AppDriver app = AppDriver.launch();
        return app.untilShown("Sign up").type(R.id.landingEmail, email).type(R.id.landingPassword, PASSWORD).tap(R.id.landingPageConfirm);
    }
}
