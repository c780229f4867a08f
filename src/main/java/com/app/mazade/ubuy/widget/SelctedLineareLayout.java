package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A row of tabs: the children are the items, one of them selected (its views and RadioButtons
 * selected/checked, the others not). A click on an item selects it and tells the listener;
 * setselected(-1) clears the selection.
 */
public class SelctedLineareLayout extends LinearLayout implements View.OnClickListener {

    public int selectedIndex = -1;

    public OnItemSelectListener listener;

    public SelctedLineareLayout(Context context) {
        super(context);
    }

    public SelctedLineareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelctedLineareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Wires the children present now as items. */
    public void init() {
        setTabClick();
    }

    /** Tags each child with its index and listens to its clicks. */
    public void setTabClick() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTag(i);
            child.setOnClickListener(this);
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener l) {
        listener = l;
    }

    public int getselected() {
        return selectedIndex;
    }

    public void setselected(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            applySelected(getChildAt(i), i == index);
        }
    }

    @Override
    public void onClick(View v) {
        int index = Integer.parseInt(v.getTag().toString());
        if (index == selectedIndex) {
            if (listener != null) listener.onItemReselected(index, v, this);
        } else {
            setselected(index);
            if (listener != null) listener.onItemSelected(index, v, this);
        }
    }

    public static void applySelected(View view, boolean selected) {
        view.setSelected(selected);
        if (view instanceof RadioButton) ((RadioButton) view).setChecked(selected);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                applySelected(((ViewGroup) view).getChildAt(i), selected);
        }
    }

    /** Told of a selection; callers implement onItemSelected or onItemSelect. */
    public abstract static class OnItemSelectListener {
        public void onItemSelected(int index, View view, View parent) {
            onItemSelect(index, view, parent);
        }

        public void onItemSelect(int index, View view, View parent) {
        }

        public void onItemReselected(int index, View view, View parent) {
        }
    }
    
    public void initSelection() {
        init();
    }
    
    public void setupChildren() {
        init();
    }
}
