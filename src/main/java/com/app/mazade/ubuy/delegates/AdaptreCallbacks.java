package com.app.mazade.ubuy.delegates;

import android.view.View;

/** Told that a row, or a control in a row, of a list adapter was tapped. */
public interface AdaptreCallbacks {
    void onItemClick(int id, int position, View view);
}
