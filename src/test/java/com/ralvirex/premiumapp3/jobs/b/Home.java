package com.ralvirex.premiumapp3.jobs.b;

import com.ralvirex.premiumapp3.Backend;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Shared steps of section B: bookings made before the app starts, whose stops become the user's recents. */
final class Home {
    private Home() {
    }

    /** Books a trip for tomorrow through the backend's API, as the app does; its stops become the user's recents. */
    static void preBook(String email, String password, Map<String, Object> from, Map<String, Object> to) throws Exception {
        String token = Backend.token(email, password);
        long cash = Backend.user(email).getAsJsonArray("payMethods").get(0).getAsJsonObject().get("id").getAsLong();
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(new Date(System.currentTimeMillis() + 86_400_000L));
        int offer = Backend.call("SearchBestOfferPapp3", "token", token, "bookingType", 0, "pickUpDate", tomorrow,
                "pickupAddress", from, "destinationAddress", to, "paymentType", Map.of("Id", cash))
                .getAsJsonObject("Content").get("OfferId").getAsInt();
        Backend.call("AppConfirmOffer", "token", token, "offerId", offer);
    }

    static Map<String, Object> place(String firstLine, double lat, double lng) {
        return Map.of("FirstLine", firstLine, "Latitude", lat, "Longitude", lng);
    }
}
