/*
 * Books a taxi for tomorrow at 10:30 through the pickup-date screen's date and time pickers,
 * checking the date picker's bounds on the way. Each picker is found as a fragment by its
 * class-name tag and driven through its underlying platform dialog. After placing, the test checks
 * the confirmation screen and the backend's booking: its status, its id, and its pickup day, hour
 * and minute read in London time.
 */
package com.ralvirex.premiumapp3.jobs.c3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.ralvirex.materialdatetimepicker.date.DatePickerDialog;
import com.ralvirex.materialdatetimepicker.time.TimePickerDialog;
import com.ralvirex.premiumapp3.AppDriver;
import com.ralvirex.premiumapp3.AppTest;
import com.ralvirex.premiumapp3.R;
import com.ralvirex.premiumapp3.ui.fragments.BookingConfirmationFragment;
import com.ralvirex.premiumapp3.ui.fragments.BookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.PlaceBookingFragment;
import com.ralvirex.premiumapp3.ui.fragments.SelectPickupDateFragment;

import java.time.LocalDate;
import java.util.Calendar;

import org.junit.Test;

/**
 * Job 18: a taxi booked for later: tomorrow at 10:30 picked on the pickup-date screen (dates from 15 minutes
 * ahead up to a year ahead), re-quoted, placed, and its confirmation shown (a pre-booking's result, as the code
 * chooses).
 */
public class BookLaterTest extends AppTest {
    @Test
    public void booksForTomorrowMorning() throws Exception {
        Trip trip = Trip.signIn(email -> { }).to("Waterloo Station", "British Museum");
        AppDriver app = trip.app;
        app.tap(R.id.datetimeLayout).untilScreen(SelectPickupDateFragment.class);
        // The picker dialogs are looked up in this manager, with each one's class name as its tag.
        FragmentManager fm = app.screen().getParentFragmentManager();

        // now is taken before the picker opens. The 60 s tolerance covers the time between, so for
        // a now of 10:00:00 a minimum date of 10:15:00 passes, give or take a minute.
        long now = System.currentTimeMillis();
        app.tap(R.id.dateLayout).until("the date picker", 10_000, () -> fm.findFragmentByTag(DatePickerDialog.class.getName()) != null);
        DatePickerDialog date = (DatePickerDialog) fm.findFragmentByTag(DatePickerDialog.class.getName());
        assertEquals(now + 15 * 60_000, date.getMinDate().getTimeInMillis(), 60_000);
        Calendar yearAhead = Calendar.getInstance();
        yearAhead.add(Calendar.YEAR, 1);
        assertEquals(yearAhead.getTimeInMillis(), date.getMaxDate().getTimeInMillis(), 60_000);
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        android.app.DatePickerDialog datePicker = (android.app.DatePickerDialog) date.getDialog();
        // updateDate takes a zero-based month while LocalDate counts from 1, so March (3) is
        // passed as 2.
        datePicker.getDatePicker().updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        app.tap(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));

        app.tap(R.id.timeLayout).until("the time picker", 10_000, () -> fm.findFragmentByTag(TimePickerDialog.class.getName()) != null);
        android.app.TimePickerDialog timePicker = (android.app.TimePickerDialog)
                ((TimePickerDialog) fm.findFragmentByTag(TimePickerDialog.class.getName())).getDialog();
        timePicker.updateTime(10, 30);
        // The picked time showing on the screen confirms that the dialog's result reached it.
        app.tap(timePicker.getButton(DialogInterface.BUTTON_POSITIVE)).untilShown("10:30");

        app.tap(R.id.timeConfirm).untilScreen(BookingFragment.class).untilShown("10:30");
        app.untilShown("£").tap(R.id.placeBookingLayoutConfirm).untilScreen(PlaceBookingFragment.class);
        app.until("the booking's confirmation", 30_000, () -> app.screen() instanceof BookingConfirmationFragment);
        app.untilShown("Tomorrow").untilShown("10:30");
        JsonObject booking = trip.booking();
        // The confirmation must show the id of the booking the backend just recorded.
        app.untilShown(booking.get("id").getAsString());
        // a booking for later says nothing of a driver on the way (that is for ASAP bookings)
        assertNull(app.findText("on the way"));
        assertEquals("BOOKEDNOTACTIVE", booking.get("status").getAsString());
        // The backend's pickup instant is read as London wall-clock time before its day, hour and
        // minute are compared with the picked ones.
        Calendar pickup = Calendar.getInstance(java.util.TimeZone.getTimeZone("Europe/London"));
        pickup.setTimeInMillis(booking.get("pickupMs").getAsLong());
        assertEquals(tomorrow.getDayOfMonth(), pickup.get(Calendar.DAY_OF_MONTH));
        assertEquals(10, pickup.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, pickup.get(Calendar.MINUTE));
    }
}
