package com.ralvirex.premiumapp3.jobs.d2;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Section D (jobs 29-30) helper: a user with a ride booked now, straight on the backend, before the app starts. */
final class Rides {
    static final String PASSWORD = "secret12";

    private Rides() {
    }

    /** Starts the backend (AppDriver.launch finds it running) and registers a user; returns the e-mail. */
    static String user(String firstName) throws Exception {
        backend.BackendProcess.start();
        return Backend.register(firstName, PASSWORD);
    }

    static String token(String email) throws Exception {
        return Backend.call("Login", "userName", email, "password", Backend.md5(PASSWORD))
                .getAsJsonObject("Content").get("Token").getAsString();
    }

    /** Books King's Cross to Tate Modern now, with the user's cash; returns the booking id. */
    static int now(String email) throws Exception {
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
    static String status(String email, int bookingId) throws Exception {
        return Backend.call("GetAppBookingById", "token", token(email), "bookingId", bookingId).getAsJsonObject("Content").get("Status").getAsString();
    }

    static JsonObject held(String email, int bookingId) throws Exception {
        for (var b : Backend.user(email).getAsJsonArray("bookings")) {
            if (b.getAsJsonObject().get("id").getAsInt() == bookingId) {
                return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** Taps a view inside a container (the dialogs share button ids). */
    static AppDriver tapIn(AppDriver app, int container, int id) {
        return app.tap(app.view(container).findViewById(id));
    }

    /** Signs in from the landing page. */
    static AppDriver signIn(String email) throws Exception {
        AppDriver app = AppDriver.launch();
        return app.untilShown("Sign up").type(R.id.landingEmail, email).type(R.id.landingPassword, PASSWORD).tap(R.id.landingPageConfirm);
    }
}
