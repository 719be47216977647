/*
 * Drives the messaging service by hand, building it with Robolectric and feeding it data-message
 * intents, and reads the posted notifications through the notification manager's shadow. The test
 * checks that a new messaging token reaches the backend, that a push while the app runs brings the
 * cancelled toast without a notification, and which title, text and actions each event type gives
 * while the app is stopped. A tap on a notification or its rate action is replayed by restarting
 * the activity with the saved intent.
 */
package com.ralvirex.premiumapp3.jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.Backend;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.receivers.FirebaseMsgService;
import com.ralvirex.premiumapp3.ui.fragments.BookingDetailsFragment;
import com.ralvirex.premiumapp3.ui.fragments.RateBookingFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 42: push messages while the app runs and while it is in the background; tapping them; a new messaging token. */
public class PushNotificationTest extends AppTest {
    /**
     * Set by the test and read by the helpers below, which need the running activity and its
     * controller.
     */
    private AppDriver app;

    @Test
    public void notifiesInTheBackgroundAndOpensTheBookingOrTheRating() throws Exception {
        System.setProperty("backend.stepMillis", "2000");
        app = AppDriver.launch();
        String email = Backend.register("Pat", "secret12");
        String token = Backend.token(email, "secret12");
        app.signIn(email, "secret12");

        Robolectric.buildService(FirebaseMsgService.class).create().get().onNewToken("fcm-token-2");
        app.until("the new token on the backend", 10_000, () -> deviceTokens(email).contains("fcm-token-2"));

        // While the app runs a push fetches the events at once (the next poll is 30 s away): the cancellation shows.
        int later = Trip.book(email, token, false);
        // The poll count is taken before waiting, so the wait ends once a new poll has run after
        // the booking.
        long polls = Trip.calls("GetAppEventsForUser");
        app.until("an event poll", 40_000, () -> calls() > polls);
        Backend.call("AppCancelBooking", "token", token, "bookingId", later);
        push(7, later, "[]");
        // Three seconds is well under the poll interval, so only the push can have fetched the
        // cancellation.
        app.until("the cancelled toast", 3_000, () -> app.toast() != null);
        assertTrue(app.toast(), app.toast().contains(app.activity.getString(R.string.event_booking_cancelled)));
        // Nothing is posted while the app is in the foreground.
        assertTrue(notifications().isEmpty());

        int ride = Trip.book(email, token, true);
        // Stops the activity so the pushes that follow arrive while the app is in the background.
        app.controller.pause().stop();
        assertEquals("Driver on the way", push(0, ride, "[]"));
        // The parameters arrive as a JSON array; the text shows its fourth, second, third and then
        // first item.
        assertEquals("Look out for Red, Ford, Focus, AB12 CDE", text(push(2, ride, "[\"AB12 CDE\",\"Ford\",\"Focus\",\"Red\"]")));
        assertEquals("On your way", push(3, ride, "[\"1\"]"));
        // A second event of type 3 with another parameter posts nothing.
        assertNull(push(3, ride, "[\"2\"]"));
        assertNull(push(1, ride, "[]"));
        assertEquals("Booking cancelled", push(4, ride, "[]"));
        assertEquals("Booking confirmed", push(10, ride, "[]"));
        assertEquals(app.activity.getString(R.string.notification_booking_completed_info_no_rate),
                text(push(6, ride, "[\"\",\"\",\"\",\"false\"]")));
        // With the last parameter false, the completed notification carries no actions; a null
        // actions array counts as none.
        assertEquals(0, only().actions == null ? 0 : only().actions.length);

        app.until("the ride completed", 30_000, () -> "COMPLETED".equals(status(token, ride)));
        push(0, ride, "[]");
        // Tapping the body of the notification for the completed ride opens its booking details.
        open(only().contentIntent);
        app.untilScreen(BookingDetailsFragment.class);

        app.controller.pause().stop();
        assertEquals("Journey complete", push(6, ride, "[\"\",\"\",\"\",\"true\"]"));
        // With the last parameter true, the first action of the single notification is the rate
        // action.
        Notification.Action rate = only().actions[0];
        assertEquals(app.activity.getString(R.string.rate_journey), rate.title.toString());
        open(rate.actionIntent);
        app.untilScreen(RateBookingFragment.class);
    }

    /**
     * Wraps the checked exception, so the call can run inside the lambda given to until.
     */
    private long calls() {
        try {
            return Trip.calls("GetAppEventsForUser");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String status(String token, int id) {
        try {
            return Trip.status(token, id);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String deviceTokens(String email) {
        try {
            return Backend.user(email).getAsJsonArray("deviceTokens").toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Delivers a data message as the Firebase client does, and returns the title of the notification shown, if any. */
    private String push(int eventType, int bookingId, String parameters) {
        // Clears earlier notifications, so the title returned below belongs only to this message.
        manager().cancelAll();
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("event_type", String.valueOf(eventType))
                .putExtra("booking_id", String.valueOf(bookingId)).putExtra("parameters", parameters);
        // The service runs once through create, start and destroy, with the message as its intent.
        Robolectric.buildService(FirebaseMsgService.class, message).create().startCommand(0, 1).destroy();
        // Lets the app run for 200 ms so that work posted by the service can finish.
        app.run(200);
        return notifications().isEmpty() ? null : only().extras.getString(Notification.EXTRA_TITLE);
    }

    private String text(String title) {
        // Reads the single posted notification; the argument only makes the push run first.
        return String.valueOf(only().extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Taps a notification (or its action): Android brings the singleTask activity back with the intent. */
    private void open(PendingIntent tapped) {
        // The saved intent of the PendingIntent is what the tap would deliver to the activity.
        Intent intent = shadowOf(tapped).getSavedIntent();
        app.controller.restart().newIntent(intent).resume();
        app.run(200);
    }

    private NotificationManager manager() {
        return (NotificationManager) app.activity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private java.util.List<Notification> notifications() {
        return shadowOf(manager()).getAllNotifications();
    }

    private Notification only() {
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }
}
