/*
 * Makes a GridLayout act as a single-choice selector over its direct children. The first
 * setselected call tags each child with its index and makes the grid its click handler. onClick
 * parses that tag back into an index. Selecting marks the chosen child and all of its descendants
 * as selected, and checks any RadioButton among them; the other children are cleared. The listener
 * gets onItemSelected for a new index and onItemReselected when the current one is chosen again.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RadioButton;

public class SelctedGridHomeLayout extends GridLayout implements View.OnClickListener {
    /**
     * A value of -1 means nothing is selected yet and the children have no click handlers.
     */
    public int selectedIndex = -1;

    public OnItemSelectListener listener;


    public SelctedGridHomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public SelctedGridHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SelctedGridHomeLayout(Context context) {
        super(context);

    }

    public final void applySelected(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof RadioButton) ((RadioButton) view).setChecked(selected);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                applySelected(((ViewGroup) view).getChildAt(i), selected);
        }
    }

    public OnItemSelectListener getOnItemSelectListener() {
        return listener;
    }

    public int getselected() {
        return selectedIndex;
    }

    @Override
    public void onClick(View v) {
        // Tags must be the integer indices set by setTabClick for the parse to succeed.
        int tag = Integer.parseInt(v.getTag().toString());
        if (selectedIndex == tag) {
            if (listener != null)
                listener.onItemReselected(tag, v, this);
        } else {
            setselected(tag);
            if (listener != null)
                listener.onItemSelected(tag, v, this);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener l) {
        listener = l;
    }

    public void setTabClick()
    {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // This replaces any tag the child already had.
            child.setTag(i);
            child.setOnClickListener(this);
        }
    }

    public void setselected(int index) {
        // Wiring happens only on the first selection, so children added later get no handler
        // unless setTabClick is called again.
        if (selectedIndex == -1) {
           setTabClick();
        }
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            applySelected(getChildAt(i), i == index);
        }
    }

    /**
     * Selects by index as if clicked, firing the same listener callbacks as onClick.
     */
    public void setselectedCallBack(int index) {
        if (selectedIndex == index) {
            if (listener != null)
                listener.onItemReselected(index, getChildAt(index), this);
        } else {
            setselected(index);
            if (listener != null)
                listener.onItemSelected(index, getChildAt(index), this);
        }
    }

    /**
     * Makes onItemReselected an optional no-op, so listeners need to implement only
     * onItemSelected.
     */
    public abstract static class OnItemSelectListener implements OnItemSelectListenerImplantation {
        public void onItemReselected(int index, View view, View grid) {
        }
    }

    public interface OnItemSelectListenerImplantation {
        /**
         * Callback method to be invoked when an item in this view has been selected.
         *
         * @param index index of selected child.
         * @param view  child view itself.
         * @param grid  parent grid.
         */
        void onItemSelected(int index, View view, View grid);
    }
}
