package com.app.mazade.ubuy.widget;

/**
 * The swipe settings a product list shares between its SwipeRevealLayout rows: whether only one
 * row may be open at a time, and whether swiping is on.
 */
public class ViewBinderHelper {

    public boolean openOnlyOne;
    public boolean enabled = true;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void enable(boolean enabled) {
        this.enabled = enabled;
    }
}
