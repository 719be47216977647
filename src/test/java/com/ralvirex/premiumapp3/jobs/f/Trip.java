package com.ralvirex.premiumapp3.jobs.f;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.Backend;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/** Section F helper: bookings made on the backend for a test user, and the backend's own log of calls. */
final class Trip {
    private Trip() {
    }

    /** Books a cash ride from King's Cross to Waterloo the way the app does (search, then confirm): now (ASAP), or
     *  in two hours; returns the booking's id. */
    static int book(String email, String token, boolean now) throws Exception {
        int cash = Backend.user(email).getAsJsonArray("payMethods").get(0).getAsJsonObject().get("id").getAsInt();
        String later = java.time.ZonedDateTime.now().plusHours(2)
                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSZ"));
        JsonObject offer = Backend.call("SearchBestOfferPapp3", "token", token, "bookingType", now ? 2 : 0, "pickUpDate", later,
                "vehicleSpecification", 1, "paymentType", Map.of("Id", cash, "Type", 1),
                "pickupAddress", Map.of("FirstLine", "King's Cross Station", "Latitude", "51.5308", "Longitude", "-0.1238"),
                "destinationAddress", Map.of("FirstLine", "Waterloo Station", "Latitude", "51.5031", "Longitude", "-0.1132"));
        return Backend.call("AppConfirmOffer", "token", token, "offerId", offer.getAsJsonObject("Content").get("OfferId").getAsInt(),
                "detectDuplicateBookings", false).getAsJsonObject("Content").get("BookingId").getAsInt();
    }

    /** The booking's status now (asking as its user moves the backend's bookings on). */
    static String status(String token, int bookingId) throws Exception {
        return Backend.call("GetAppBookingById", "token", token, "bookingId", bookingId).getAsJsonObject("Content").get("Status").getAsString();
    }

    /** How many times the backend has been called with this API method so far. */
    static long calls(String method) throws Exception {
        return Files.readAllLines(Path.of("target/backend/server.log")).stream().filter(l -> l.endsWith("/" + method)).count();
    }
}
