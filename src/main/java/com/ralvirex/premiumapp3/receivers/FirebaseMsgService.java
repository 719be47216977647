/*
 * Turns incoming push messages into either an event refresh or a local notification.
 * onMessageReceived chooses the route: if ServiceController reports the service running, it asks
 * EventController to fetch app events; otherwise handleNotification reads the event type, booking
 * id and a JSON list of string parameters, maps the event to title and text resources, and hands
 * them to Utility.showNotification. onNewToken forwards a refreshed token only when
 * Tasks.hasToken() is true. The two enums give index positions within the parameters list.
 */
package com.ralvirex.premiumapp3.receivers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.ralvirex.premiumapp3.ApplicationInstance;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.feed.RegisterDeviceForToken;
import com.ralvirex.premiumapp3.feeddata.AppEventType;
import com.ralvirex.premiumapp3.services.EventController;
import com.ralvirex.premiumapp3.services.ServiceController;
import com.ralvirex.premiumapp3.services.SettingsController;
import com.ralvirex.premiumapp3.ui.activities.MainActivity;
import com.ralvirex.premiumapp3.utils.Tasks;
import com.ralvirex.premiumapp3.utils.Utility;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class FirebaseMsgService extends FirebaseMessagingService {

    /**
     * The first parameter must equal this for a PassengerOnBoard message to produce a
     * notification.
     */
    public static final String POB_FIRST_STAGE = "1";
    public static final String EVENT_TYPE = "event_type";
    public static final String EVENT_BOOKING_ID = "booking_id";
    public static final String EVENT_PARAMETERS = "parameters";
    public static final String EVENT_RATE_BOOKING = "event_rate_booking";
    public static final String EVENT_SERVICE_CHANNEL_ID = "EVENT_SERVICE_CHANNEL_ID";
    private final SettingsController settingsController = SettingsController.settingsController();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        ApplicationInstance.log("Notifications: Message Received");
        // Any exception, such as a non-numeric event_type or a parameters list that is missing or
        // too short, is swallowed, so the message silently produces no notification.
        try {
            if (ServiceController.isRunning()) {
                EventController.sendGetAppEventsForUserRequest();
            } else {
                handleNotification(remoteMessage.getData(), this, settingsController.isCentreMarkerIconTaxi());
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onNewToken(String s) {
        if (Tasks.hasToken())
            RegisterDeviceForToken.perform(s);
    }

    public void handleNotification(Map<String, String> params, Context serviceContext, boolean isCentreMarkerIconTaxi) {
        // Both ids stay 0 when their keys are absent.
        int eventIdInt = 0;
        String eventName;
        String notificationInfo = "";
        int bookingIdInt = 0;

        if (params.containsKey(EVENT_TYPE))
            eventIdInt = Integer.parseInt(params.get(EVENT_TYPE));
        if (params.containsKey(EVENT_BOOKING_ID))
            bookingIdInt = Integer.parseInt(params.get(EVENT_BOOKING_ID));
        // The value is parsed as a JSON array of strings, so ["a","b","c","false"] gives four
        // entries. A missing key yields null from Gson, which then throws only in branches that
        // read the list.
        List<String> parameters = new Gson().fromJson(params.get(EVENT_PARAMETERS), new TypeToken<List<String>>() {
        }.getType());

        NotificationCompat.Action action = null;
        Resources resources = serviceContext.getResources();

        // Negative event types show nothing.
        if (eventIdInt >= 0) {

            AppEventType appEventType = AppEventType.getEventType(eventIdInt);

            switch (appEventType) {
                case BookingDispatched:
                    eventName = resources.getString(R.string.notification_booking_dispatched_title);
                    notificationInfo = resources.getString(R.string.notification_booking_dispatched_info);
                    ApplicationInstance.log("Notifications: Dispatched");
                    break;

                case BookingCompleted:
                    eventName = resources.getString(R.string.notification_booking_completed_title);
                    // the fourth parameter tells whether the journey can be rated
                    boolean showRateOption = !"false".equalsIgnoreCase(parameters.get(3)) ;
                    if (!showRateOption) {
                        notificationInfo = resources.getString(R.string.notification_booking_completed_info_no_rate);
                    } else {
                        notificationInfo = resources.getString(R.string.notification_booking_completed_info);
                        // Opening the rate action starts MainActivity with action
                        // EVENT_RATE_BOOKING and the booking id as an extra. Request code 0 with
                        // FLAG_UPDATE_CURRENT means a later rate action replaces the extras of an
                        // earlier pending one.
                        Intent intent = new Intent(serviceContext, MainActivity.class);
                        intent.setAction(EVENT_RATE_BOOKING);
                        intent.putExtra(EVENT_BOOKING_ID, bookingIdInt);
                        action = new NotificationCompat.Action(0, resources.getString(R.string.rate_journey),
                                PendingIntent.getActivity(serviceContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                    }
                    ApplicationInstance.log("Notifications: Booking Completed");
                    break;

                case BookingConfirmed:
                    eventName = resources.getString(R.string.notification_booking_confirmed_title);
                    notificationInfo = resources.getString(R.string.notification_booking_confirmed_info);
                    ApplicationInstance.log("Notifications: Booking Confirmed");
                    break;

                case BookingCancelled:
                case NoFare:
                    eventName = resources.getString(R.string.notification_booking_cancelled_title);
                    notificationInfo = resources.getString(R.string.notification_booking_cancelled_info);
                    ApplicationInstance.log("Notifications: Booking Cancelled");
                    break;

                case VehicleArrived:

                    eventName = resources.getString(R.string.notification_booking_vehicle_arrived_title);
                    String colour = "", make = "", model = "", reg = "";
                    // Colour sits at index 3 and is read first, so a list with only three entries
                    // throws at once and leaves all four fields empty.
                    try {
                        colour = parameters.get(VehicleArrivedPositions.COLOUR.ordinal());
                        make = parameters.get(VehicleArrivedPositions.MAKE.ordinal());
                        model = parameters.get(VehicleArrivedPositions.MODEL.ordinal());
                        reg = parameters.get(VehicleArrivedPositions.REGISTRATION.ordinal());
                    } catch (Exception ignore) {
                    }
                    // Each field gets a trailing ", " only when a later field is non-empty. For
                    // example, colour "Red", empty make and model, and reg "AB12" give "Red, ",
                    // "", "", "AB12". The model check looks only at reg.
                    notificationInfo = resources.getString(R.string.notification_booking_vehicle_arrived_info, (Utility.isNullOrEmpty(colour) || (Utility.isNullOrEmpty(make) && Utility.isNullOrEmpty(model) && Utility.isNullOrEmpty(reg)) ? colour : colour + ", "), (Utility.isNullOrEmpty(make) || (Utility.isNullOrEmpty(model) && Utility.isNullOrEmpty(reg)) ? make : make + ", "), (Utility.isNullOrEmpty(model) || Utility.isNullOrEmpty(reg) ? model : model + ", "), reg);
                    ApplicationInstance.log("Notifications: Arrived");
                    break;

                case PassengerOnBoard:
                    // Only stage "1" is announced. An empty list or any other stage returns
                    // without a notification.
                    if (parameters.isEmpty() || !POB_FIRST_STAGE.equals(parameters.get(PassengerOnBoardPositions.STAGE.ordinal())))
                        return;
                    eventName = resources.getString(R.string.notification_booking_passenger_on_board_title);
                    notificationInfo = resources.getString(R.string.notification_booking_passenger_on_board_info);
                    ApplicationInstance.log("Notifications: POB");
                    break;

                default:
                    // Event types not listed above produce no notification.
                    return;
            }

            Bundle data = new Bundle();
            // The booking id travels with the notification as a Serializable, and it is 0 when the
            // message carried none.
            data.putSerializable(EVENT_BOOKING_ID, bookingIdInt);
            Utility.showNotification(serviceContext, EVENT_SERVICE_CHANNEL_ID, eventName, notificationInfo, action, data, isCentreMarkerIconTaxi);
        }
    }

    /**
     * Ordinals serve as list indices, so STAGE reads index 0.
     */
    enum PassengerOnBoardPositions {
        STAGE
    }

    /**
     * Ordinals serve as list indices (REGISTRATION 0, MAKE 1, MODEL 2, COLOUR 3). Reordering these
     * constants changes which entry each field reads.
     */
    enum VehicleArrivedPositions {
        REGISTRATION, MAKE, MODEL, COLOUR
    }

}
