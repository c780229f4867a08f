/*
 * Dialog fragment that shows a date-range calendar and reports the chosen start and end dates as
 * strings in dateFormat. Callers set the public fields, such as the format, the listener and the
 * range flags, before showing it. onCreateDialog builds the full-screen, non-cancelable dialog
 * once, caches it, and limits selection to dates up to the end of today. The OK button checks that
 * both ends are picked before calling dateRangeSetListener, and resetSelection and clearDates
 * clear the calendar's picks once the dialog exists.
 */
package com.app.mazade.ubuy.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.app.mazade.ubuy.custom.view.calendardaterangepicker.customviews.DateRangeCalendarView;
import com.app.mazade.ubuy.delegates.OnDateRangeSet;
import com.telsavio.R;

import java.util.Calendar;

public class DateRangePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    public DateRangeCalendarView calendarView;
    public Dialog dialog;
    /**
     * Pattern used both to parse dateText and to format the dates sent to the listener.
     */
    public String dateFormat = "dd-MM-yyyy";
    public String dateText = "";
    public boolean maxDate = false;
    public long minDate = 0;
    public boolean isDisableWeek = false;
    public OnDateRangeSet dateRangeSetListener;
    /**
     * Milliseconds of a linked calendar's date; -1 means no calendar is linked.
     */
    public long linkedCalendarTime = -1;
    public int range = 0;

    public void resetSelection() {
        // Does nothing until onCreateDialog has found the calendar view.
        if (calendarView != null) {
            calendarView.resetSelection();
        }
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning the cached dialog keeps the calendar and its selection across calls; field
        // changes made after the first call are not applied again.
        if(dialog!=null){
            return dialog;
        }
        final Calendar c = Calendar.getInstance();
        c.setTime(DateFormats.parseDate(dateFormat, dateText));

        // Keep the selected date before the linked calendar's date
        if (maxDate && linkedCalendarTime != -1) {
            Calendar linkedCalendar = Calendar.getInstance();
            linkedCalendar.setTimeInMillis(linkedCalendarTime);
            // Applies only when maxDate is set: if the parsed date lies after the linked date, c
            // moves to one day before it. For example, a date three days past the linked one
            // becomes one day before the linked one.
            if (c.after(linkedCalendar)) {
                c.setTimeInMillis(linkedCalendarTime);
                c.add(Calendar.DAY_OF_MONTH, -1);
            }
        }

        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, range);
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setContentView(R.layout.date_rage_picker_view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        // For a DialogFragment the fragment's own cancelable flag governs back presses, so with
        // both flags set the dialog closes only through OK or Cancel.
        setCancelable(false);
        calendarView=dialog.findViewById(R.id.calendar);
        Calendar calendarMin=Calendar.getInstance();
        // The lower bound keeps today's month, day and time but moves to the year set here.
        calendarMin.set(Calendar.YEAR,2010);

        Calendar calendarMax=Calendar.getInstance();
        // The upper bound is today at hour 23, so today stays selectable while later days do not.
        calendarMax.set(Calendar.HOUR_OF_DAY,23);
        calendarView.setSelectableDateRange(calendarMin,calendarMax);

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends must be picked; otherwise a toast asks for a range and the dialog
                // stays open.
                if(calendarView.getStartDate()==null||calendarView.getEndDate()==null){
                    MyToast.show(getContext(),getString(R.string.please_select_date_range),false);
                }else {
                    // dateRangeSetListener must be set before OK is tapped; both dates are
                    // formatted with dateFormat and passed start first.
                    dateRangeSetListener.onDateRangeSet(DateFormats.formatDate(dateFormat, calendarView.getStartDate().getTime()), DateFormats.formatDate(dateFormat, calendarView.getEndDate().getTime()));
                    dialog.dismiss();
                }
            }
        });
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }


    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, day);

    }
    
    public void clearDates() {
        // Same effect as resetSelection.
        resetSelection();
    }
}
