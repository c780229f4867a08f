package com.app.mazade.ubuy.delegates;

import android.view.View;

/** Told that a row carrying a text value (a link, a search word) was tapped. */
public interface AdaptreCallbacksStringValue {
    void onItemClick(int position, String value, View view);
}
