// Stand-in for the in-house materialdatetimepicker date picker: a DialogFragment showing Android's own
// DatePickerDialog, limited to the minimum and maximum dates set, tinted with the accent colour.
package com.ralvirex.materialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        /** monthOfYear is zero-based, as in Calendar.MONTH. */
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private Calendar minDate;
    private Calendar maxDate;
    private Integer accentColor;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    public Calendar getMinDate() {
        return minDate;
    }

    /** Only the calendar day counts: that whole day can be picked. */
    public void setMinDate(Calendar calendar) {
        minDate = calendar;
    }

    public Calendar getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Calendar calendar) {
        maxDate = calendar;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireContext(), (picker, y, m, d) -> {
            if (listener != null) listener.onDateSet(this, y, m, d);
        }, year, monthOfYear, dayOfMonth);
        // The picker works in the device time zone, so the limits are moved to the same calendar days there.
        if (minDate != null) dialog.getDatePicker().setMinDate(localDay(minDate, false));
        if (maxDate != null) dialog.getDatePicker().setMaxDate(localDay(maxDate, true));
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (accentColor != null && getDialog() instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) getDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        }
    }

    private static long localDay(Calendar calendar, boolean endOfDay) {
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (endOfDay) {
            local.add(Calendar.DAY_OF_MONTH, 1);
            local.add(Calendar.MILLISECOND, -1);
        }
        return local.getTimeInMillis();
    }
}
