package com.selvetor.android.fawryplugin.views.interfaces;

/**
 * A row of the chooser dialog: its icon (0 for none), title and the tag handed back on a click.
 */
public interface ChooserListDialogItemInterface {
    int getIcon();

    String getItemTitle();

    Object getItemTag();

    boolean isSelected();
}
