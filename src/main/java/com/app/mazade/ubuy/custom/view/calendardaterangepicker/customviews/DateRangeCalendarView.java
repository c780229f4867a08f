package com.app.mazade.ubuy.custom.view.calendardaterangepicker.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;
import android.widget.FrameLayout;

import java.util.Calendar;

/**
 * Picks a date range on a month calendar: the first tapped day is the start, the next tapped day
 * on or after it the end; a day before the start, or a tap once both are set, starts a new range.
 * Only days within the selectable range can be tapped. Start and end stay null until picked.
 */
public class DateRangeCalendarView extends FrameLayout {

    private final CalendarView calendarView;
    private Calendar startDate;
    private Calendar endDate;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendarView = new CalendarView(context);
        addView(calendarView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendarView.setOnDateChangeListener((view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            if (startDate == null || endDate != null || picked.before(startDate)) {
                startDate = picked;
                endDate = null;
            } else {
                endDate = picked;
            }
        });
    }

    public void setSelectableDateRange(Calendar min, Calendar max) {
        calendarView.setMinDate(min.getTimeInMillis());
        calendarView.setMaxDate(max.getTimeInMillis());
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void resetSelection() {
        startDate = null;
        endDate = null;
    }
}
