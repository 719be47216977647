/*
 * Books a flight pickup at Heathrow. The booking screen's date/time control opens the flight
 * chooser, which also offers a time pickup that is opened and backed out of. Tomorrow is set on
 * the system date dialog, and the flight field is filled through its suggestions, airline first
 * and then flight. Confirming returns to a quoted booking screen. The booking placed by
 * trip.book() must carry the flight number and a price below 100.
 */
package com.ralvirex.premiumapp3.jobs.c2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;

import com.google.gson.JsonObject;

import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectFlightPickupFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: an airport pickup offers a time or a flight; tomorrow's flight is picked by airline and number, then booked. */
public class FlightPickupTest extends AppTest {
    @Test
    public void booksAFlightPickupAtHeathrow() throws Exception {
        Trip trip = Trip.signIn(null).to("Heathrow Airport Terminal 5", "British Museum");
        AppDriver app = trip.app;
        app.tap(R.id.datetimeLayout).untilScreen(SelectFlightPickupFragment.class);
        app.tap(R.id.orTimePickup).untilScreen(SelectPickupDateFragment.class).back().untilScreen(SelectFlightPickupFragment.class);

        app.tap(R.id.date);
        // Robolectric records the latest dialog shown, which is the date picker the tap just
        // opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH is zero-based like DatePickerDialog's month argument, so it passes
        // through unchanged.
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        app.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        AutoCompleteTextView number = app.view(R.id.txtFlightNumber);
        app.type(number, "Bri");
        // Airline first, then flight: "Bri" lists BA, and choosing BA then leads to BA305.
        trip.pick(number, "BA");
        trip.pick(number, "BA305");
        // CDG appearing confirms that the chosen flight's details loaded before confirming.
        app.untilShown("CDG").tap(R.id.selectFlightConfirm).untilScreen(BookingFragment.class).untilShown("£");

        JsonObject booking = trip.book();
        // The booking carries only the number 305, without the airline code.
        assertEquals("305", booking.get("flight").getAsString());
        // priced from the airport, not from a point at 0,0
        assertTrue(booking.toString(), booking.get("price").getAsDouble() < 100);
    }
}
