// Stand-in for the in-house materialdatetimepicker time picker: a DialogFragment showing Android's own
// TimePickerDialog, tinted with the accent colour. A time picked before the minimum time is raised to it.
package com.ralvirex.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;
    /** Seconds into the day, or -1 for no minimum. */
    private int minSecondOfDay = -1;
    private Integer accentColor;

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    public void setMinTime(int hour, int minute, int second) {
        minSecondOfDay = hour * 3600 + minute * 60 + second;
    }

    public void setAccentColor(int color) {
        accentColor = color;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.TimePickerDialog(requireContext(), (picker, h, m) -> {
            int secondOfDay = Math.max(h * 3600 + m * 60, minSecondOfDay);
            if (listener != null) {
                listener.onTimeSet(this, secondOfDay / 3600, secondOfDay / 60 % 60, secondOfDay % 60);
            }
        }, hourOfDay, minute, is24HourMode);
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
}
