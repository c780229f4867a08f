package com.app.mazade.ubuy.delegates;

import android.view.View;

/** Told of taps on the drawer's entries and of its newsletter switch. */
public interface NavigationAdaptreCallbacks {
    void onItemClicked(int type, int position, View view);

    void onNewsletterToggled(boolean isChecked, View view, String email);
}
