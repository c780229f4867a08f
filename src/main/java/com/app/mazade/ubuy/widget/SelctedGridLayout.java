/*
 * setTabClick tags each child with its position, and onClick reads that tag back to tell a new
 * selection from a repeat tap. setselected stores the index and runs
 * SelctedLineareLayout.applySelected on every child. That marks the chosen child and its
 * descendants as selected and checks any RadioButtons inside it.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;

/**
 * A grid of choices, one of them selected, as SelctedLineareLayout does for a row: a click on a
 * cell selects it and tells the listener.
 */
public class SelctedGridLayout extends GridLayout implements View.OnClickListener {

    public int selectedIndex = -1;

    public SelctedLineareLayout.OnItemSelectListener listener;

    public SelctedGridLayout(Context context) {
        super(context);
    }

    public SelctedGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelctedGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the children are added; a child added later gets neither a tag nor a click
     * listener.
     */
    public void setTabClick() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTag(i);
            child.setOnClickListener(this);
        }
    }

    public void setOnItemSelectListener(SelctedLineareLayout.OnItemSelectListener l) {
        listener = l;
    }

    public int getselected() {
        return selectedIndex;
    }

    public void setselected(int index) {
        // Any index is accepted. An index of -1, or one past the last child, leaves every child
        // unselected.
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            SelctedLineareLayout.applySelected(getChildAt(i), i == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = Integer.parseInt(v.getTag().toString());
        if (index == selectedIndex) {
            // A tap on the current item keeps the selection and reports onItemReselected. A new
            // item is selected first, then onItemSelected is called, which by default forwards to
            // onItemSelect.
            if (listener != null) listener.onItemReselected(index, v, this);
        } else {
            setselected(index);
            if (listener != null) listener.onItemSelected(index, v, this);
        }
    }

    /** The listener type of this grid, the same as SelctedLineareLayout's. */
    public abstract static class OnItemSelectListener extends SelctedLineareLayout.OnItemSelectListener {
    }
}
