package com.app.mazade.ubuy.delegates;

/** Told the range picked in DateRangePickerFragment, as formatted dates. */
public interface OnDateRangeSet {
    void onDateRangeSet(String fromDate, String toDate);
}
