/*
 * Asks the implementer to redraw its cost views after the costs change.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface OnCostChange {
    void redrawCostViews();
}
