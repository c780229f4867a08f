package com.app.mazade.ubuy.delegates;

/** Told the date or time picked in the picker fragments, already formatted. */
public interface OnDateSet {
    void onDateSet(String date);
}
