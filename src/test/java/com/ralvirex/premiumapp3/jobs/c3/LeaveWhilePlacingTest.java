/*
 * During sign-in, a booking two hours ahead is made on the backend. With the activity stopped, the
 * messaging service receives a push message for that booking and posts a notification, which the
 * test captures. After the quote, the test taps Book and at once hands the notification's intent
 * to the paused activity. The app must land on the earlier booking's confirmation and still be
 * there after two more seconds. The backend's last booking must still be the earlier one.
 */
package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.receivers.FirebaseMsgService;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 17: the user taps Book and at once taps the notification of an earlier booking: the app opens that booking
 * instead, and the booking it had not yet sent is dropped.
 */
public class LeaveWhilePlacingTest extends AppTest {
    @Test
    public void opensANotificationRightAfterTappingBook() throws Exception {
        // A lambda can't assign a local variable, so the sign-in setup stores the earlier
        // booking's id in this one-element array.
        int[] earlier = new int[1];
        Trip trip = Trip.signIn(email -> earlier[0] = bookInTwoHours(email)).to("Waterloo Station", "British Museum");
        AppDriver app = trip.app;

        // in the background, the earlier booking's confirmation is notified
        app.controller.pause().stop();
        // The message carries event type "10", the earlier booking's id as a string, and an empty
        // JSON array as parameters.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("event_type", "10")
                .putExtra("booking_id", String.valueOf(earlier[0])).putExtra("parameters", "[]");
        // The service is created, started once with the message and destroyed, so exactly one
        // notification is expected.
        Robolectric.buildService(FirebaseMsgService.class, message).create().startCommand(0, 1).destroy();
        NotificationManager manager = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        app.controller.restart().resume();
        app.untilShown("£");

        app.tap(R.id.placeBookingLayoutConfirm).untilScreen(PlaceBookingFragment.class);
        // The saved intent behind the notification's PendingIntent goes to the activity as a new
        // intent between pause and resume, as a tap on the notification would deliver it.
        app.controller.pause().newIntent(shadowOf(shown.get(0).contentIntent).getSavedIntent()).resume();
        // Running two more seconds lets any late navigation happen, so the next assertion catches
        // a screen that only briefly showed the confirmation.
        app.untilScreen(BookingConfirmationFragment.class).run(2_000);
        assertTrue(app.screen() instanceof BookingConfirmationFragment);
        assertEquals(earlier[0], trip.booking().get("id").getAsInt());
    }

    /** Books a cash ride for two hours ahead on the backend, as the app does (search, then confirm). */
    private static int bookInTwoHours(String email) throws Exception {
        String token = Backend.token(email, Trip.PASSWORD);
        // The first of the user's pay methods is sent below with Type 1, as the cash payment.
        int cash = Backend.user(email).getAsJsonArray("payMethods").get(0).getAsJsonObject().get("id").getAsInt();
        String later = ZonedDateTime.now().plusHours(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSZ"));
        JsonObject offer = Backend.call("SearchBestOfferPapp3", "token", token, "bookingType", 0, "pickUpDate", later,
                "vehicleSpecification", 1, "paymentType", Map.of("Id", cash, "Type", 1),
                "pickupAddress", Map.of("FirstLine", "King's Cross Station", "Latitude", "51.5308", "Longitude", "-0.1238"),
                "destinationAddress", Map.of("FirstLine", "Waterloo Station", "Latitude", "51.5031", "Longitude", "-0.1132"));
        // The id of the confirmed booking is returned so the test can compare it with the
        // backend's last booking.
        return Backend.call("AppConfirmOffer", "token", token, "offerId", offer.getAsJsonObject("Content").get("OfferId").getAsInt())
                .getAsJsonObject("Content").get("BookingId").getAsInt();
    }
}
