/*
 * An area the shipping chooser lists: the name is the title, the icon is 0, no row is ever
 * preselected, and the Area itself is the tag, so the click handler gets both code and name.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.google.gson.annotations.SerializedName;

public class Area implements ChooserListDialogItemInterface {
    @SerializedName("code")
    String code;
    @SerializedName("name")
    String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public String getItemTitle() {
        return name;
    }

    /**
     * The chooser hands the item itself back on a click.
     */
    @Override
    public Object getItemTag() {
        return this;
    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
