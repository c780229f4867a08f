/*
 * Receives the tag of the chooser row that the user tapped.
 */
package com.selvetor.android.fawryplugin.views.interfaces;

public interface ChooserListItemOnClickInterface {
    void onChooserListItemClick(Object itemTag);
}
