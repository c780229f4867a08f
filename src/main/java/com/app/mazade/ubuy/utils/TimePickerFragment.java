/*
 * Shows a 12-hour time picker dialog and reports the picked time as an "hh:mm a" string.
 * selectedTime sets where the picker starts, and dateSetListener receives the result.
 */
package com.app.mazade.ubuy.utils;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.app.mazade.ubuy.delegates.OnDateSet;
import com.telsavio.R;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {
    /**
     * Set this before the dialog is created; it is parsed with the same "hh:mm a" pattern that the
     * result uses.
     */
    public String selectedTime = "";
    public OnDateSet dateSetListener;
    public boolean use24Hour = false;
    public int initialHour = 0, initialMinute = 0;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Start the picker at the currently selected time
        final Calendar c = Calendar.getInstance();
        c.setTime(DateFormats.parseDate("hh:mm a", selectedTime));
        // HOUR_OF_DAY turns the 12-hour text into a value from 0 to 23: "02:30 PM" gives hour 14
        // and minute 30.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), R.style.Date_Piker_Theme, this, hour, minute, false);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Only the hour and minute are set on the current date, so 14 and 5 format as 02:05 with
        // the PM marker.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        if (dateSetListener != null)
            dateSetListener.onDateSet(DateFormats.formatDate("hh:mm a",c.getTime()));
    }
}
