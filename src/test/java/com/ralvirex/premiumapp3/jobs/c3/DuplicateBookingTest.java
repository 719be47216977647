/*
 * Before the user signs in, a booking from Waterloo Station is made straight on the backend. The
 * test then places the same trip in the app and accepts the duplicate warning with the confirm
 * button. It waits for the tracking screen, and the backend must then hold two bookings for the
 * user.
 */
package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

/**
 * Job 17, duplicate booking: the user already has a booking from the same place within half an hour; the backend
 * warns, and "Book again" places this one without the duplicate check.
 */
public class DuplicateBookingTest extends AppTest {
    @Test
    public void booksAgainDespiteTheDuplicate() throws Exception {
        Trip trip = Trip.signIn(DuplicateBookingTest::bookInTwentyMinutes).to("Waterloo Station", "British Museum");
        trip.app.tap(R.id.placeBookingLayoutConfirm).untilScreen(PlaceBookingFragment.class);
        trip.dialog("You already have a booking like this one").dialogTap(R.id.confirmButton);
        trip.app.until("the tracking screen", 40_000, () -> trip.app.screen() instanceof BookingDetailsFragment);
        // The two bookings are the one made during setup and the one placed after the warning.
        assertEquals(2, Backend.user(trip.email).getAsJsonArray("bookings").size());
    }

    /** A booking from Waterloo Station, 20 minutes from now, made straight on the backend. */
    private static void bookInTwentyMinutes(String email) throws Exception {
        String token = Backend.token(email, Trip.PASSWORD);
        // The first payment method listed for the new account is used, named cash here. Its id is
        // sent with Type 1 in the search below.
        JsonObject cash = Backend.call("GetPaymentMethods", "token", token).getAsJsonArray("Content").get(0).getAsJsonObject()
                .getAsJsonObject("PaymentMethodId");
        // 20 * 60_000 ms is twenty minutes ahead. The same formatted string is sent as both
        // pickUpDate and localPickupDate.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ").format(new Date(System.currentTimeMillis() + 20 * 60_000));
        Map<String, Object> from = Map.of("Latitude", "51.50310", "Longitude", "-0.11320", "FirstLine", "Waterloo Station", "SecondLine", "London");
        Map<String, Object> to = Map.of("Latitude", "51.51940", "Longitude", "-0.12700", "FirstLine", "British Museum", "SecondLine", "London");
        JsonObject offer = Backend.call("SearchBestOfferPapp3", "token", token, "pickupAddress", from, "destinationAddress", to,
                "bookingType", 0, "vehicleSpecification", 1, "paymentType", Map.of("Id", cash.get("Id").getAsInt(), "Type", 1), "pickUpDate", date,
                "localPickupDate", date).getAsJsonObject("Content");
        // detectDuplicateBookings is false, so this first booking is confirmed without a warning
        // of its own.
        Backend.call("AppConfirmOffer", "token", token, "offerId", offer.get("OfferId").getAsInt(), "detectDuplicateBookings", false);
    }
}
