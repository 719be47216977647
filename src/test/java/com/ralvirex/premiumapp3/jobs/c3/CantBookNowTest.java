package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;

import java.util.Map;

import org.junit.Test;

/**
 * Job 17, can't book now: the card quoted with was removed (on another device) before the booking was placed; the
 * backend's reason shows in the error dialog, which closes back to the booking screen.
 */
public class CantBookNowTest extends AppTest {
    @Test
    public void showsWhyTheBookingCantBePlaced() throws Exception {
        Trip trip = Trip.signIn(Trip::card).to("Waterloo Station", "British Museum");
        String token = Backend.token(trip.email, Trip.PASSWORD);
        for (var method : Backend.call("GetPaymentMethods", "token", token).getAsJsonArray("Content")) {
            JsonObject id = method.getAsJsonObject().getAsJsonObject("PaymentMethodId");
            if (id.get("Type").getAsInt() == 2)
                Backend.call("AppDeletePaymentMethod", "token", token, "paymentMethod", Map.of("Id", id.get("Id").getAsInt(), "Type", 2));
        }

        trip.app.tap(R.id.placeBookingLayoutConfirm);
        trip.dialog("Enter the 3-digit security code");
        trip.app.type(R.id.editTextView, "123");
        trip.dialogTap(R.id.confirmButton);
        trip.dialog("Please choose a payment method").dialogTap(R.id.confirmButton);
        trip.app.untilScreen(BookingFragment.class);
        assertNull(trip.booking());
    }
}
