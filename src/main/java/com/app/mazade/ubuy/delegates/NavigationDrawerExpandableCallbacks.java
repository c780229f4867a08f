package com.app.mazade.ubuy.delegates;

import com.app.mazade.ubuy.request.BaseResponseData;

/** Told the filter group and value picked in an expandable filter list (-1 when none). */
public interface NavigationDrawerExpandableCallbacks {
    void onFilterSelected(BaseResponseData data, int parentIndex, int index);

    // Events of the Amazon filter drawer; lists that do not show that drawer ignore them.
    default void onFilterCleared() {
    }

    default void onFilterApplied(int groupIndex) {
    }

    default void onPriceChanged(int groupIndex, float min, float max) {
    }
}
