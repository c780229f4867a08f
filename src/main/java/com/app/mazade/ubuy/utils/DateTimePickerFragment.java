/*
 * Shows a full-screen dialog with a date tab and a time tab, both preset from dateText, and passes
 * the chosen moment to dateSetListener as a string in the same "hh:mm a dd-MM-yyyy" pattern.
 * Callers set the public fields (text, limits, listener) before the dialog is created, because
 * onCreateDialog reads them only once. The start date is moved below maxDate when needed. The date
 * range comes from maxDate or yearsAhead, and from minDate. Tapping ok merges both pickers into
 * one Calendar, formats it, and closes the dialog and the fragment.
 */
package com.app.mazade.ubuy.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import com.app.mazade.ubuy.delegates.OnDateSet;
import com.app.mazade.ubuy.widget.SelctedLineareLayout;
import com.telsavio.R;

import java.util.Calendar;

public class DateTimePickerFragment extends DialogFragment {

    /**
     * Tab bar: index 0 shows the date picker, and any other index shows the time picker.
     */
    public SelctedLineareLayout tabLayout;
    public DatePicker datePicker;
    public TimePicker timePicker;
    public OnDateSet dateSetListener;
    /**
     * Parsed with a 12-hour clock and an AM/PM marker, followed by day-month-year.
     */
    public String dateText = "";

    public boolean hasMaxDate = false;
    /**
     * Used only when hasMaxDate is set and maxDate is -1: the upper bound is then now plus this
     * many years, so 2 gives two years from today.
     */
    public int yearsAhead = 0;

    public boolean hasMinDate = false;
    public long minDate = 0;
    /**
     * Epoch milliseconds; -1 means no fixed maximum, and yearsAhead is used instead.
     */
    public long maxDate = -1;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = Calendar.getInstance();
        c.setTime(DateFormats.parseDate("hh:mm a dd-MM-yyyy", dateText));

        // Start one day before the maximum date when that date does not lie after the given one
        if(hasMaxDate && maxDate != -1){
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(maxDate);
            // Example: with maxDate at 09:00 and a parsed time of 18:00 on the same day, the start
            // becomes 09:00 on the previous day, inside the picker's range.
            if(!calendar.after(c)) {
                c.setTimeInMillis(maxDate);
                c.add(Calendar.DATE,-1);
            }
        }


        // Use the given date as the default date in the picker
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), which is what DatePicker.init expects, so
        // no shift is needed.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // HOUR_OF_DAY runs 0-23, matching setCurrentHour below; 3 PM gives 15.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        Calendar calendarMax = Calendar.getInstance();
        calendarMax.add(Calendar.YEAR,this.yearsAhead);

        final Dialog dialog = new Dialog(getActivity());
        // requestFeature must run before setContentView, or Android throws at runtime.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //========================================= HIDE STATUS BAR =================================
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //========================================= HIDE STATUS BAR =================================
        dialog.setContentView(R.layout.date_time_picker);

        // Removes the default window background so only the layout's own views are drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tabLayout = (SelctedLineareLayout) dialog.findViewById(R.id.date_time_tab);
        tabLayout.setselected(0);
        // The handler reads the datePicker and timePicker fields, which are assigned further down,
        // so it depends on both lookups having run before a tab is selected.
        tabLayout.setOnItemSelectListener(new SelctedLineareLayout.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index, View title, View content) {
                if(index == 0){
                    datePicker.setVisibility(View.VISIBLE);
                    timePicker.setVisibility(View.GONE);
                }else{
                    datePicker.setVisibility(View.GONE);
                    timePicker.setVisibility(View.VISIBLE);
                }
            }
        });

        dialog.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from now, so seconds and milliseconds keep the current values; the output
                // pattern has no seconds, so they do not appear.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR,datePicker.getYear());
                cal.set(Calendar.MONTH,datePicker.getMonth());
                cal.set(Calendar.DAY_OF_MONTH,datePicker.getDayOfMonth());

                // getCurrentHour returns 0-23 whatever clock style is shown, so it fits
                // HOUR_OF_DAY directly.
                cal.set(Calendar.HOUR_OF_DAY,timePicker.getCurrentHour());
                cal.set(Calendar.MINUTE,timePicker.getCurrentMinute());

                // With no listener, the selection is dropped but the dialog still closes.
                if(dateSetListener != null){
                    dateSetListener.onDateSet(DateFormats.formatDate("hh:mm a dd-MM-yyyy",cal.getTime()));
                }

                dialog.dismiss();
                DateTimePickerFragment.this.dismiss();
            }
        });

        datePicker = (DatePicker) dialog.findViewById(R.id.datePicker);

        // init sets the starting date; the change callback is left empty because the value is read
        // only when ok is tapped.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            }
        });

        if(hasMaxDate){
            if(maxDate != -1){
                datePicker.setMaxDate(maxDate);
            }else{
                datePicker.setMaxDate(calendarMax.getTimeInMillis());
            }

        }

        if(hasMinDate) {
            datePicker.setMinDate(minDate);
        }

        timePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);

        dialog.show();

        return dialog;
    }
}
