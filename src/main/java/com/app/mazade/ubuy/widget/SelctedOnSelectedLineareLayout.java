package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SelctedLineareLayout whose clicks only ask: a click tells the listener which item was
 * picked, and the selection moves only when the listener calls setselected (so a store switch
 * can be confirmed or rolled back first).
 */
public class SelctedOnSelectedLineareLayout extends SelctedLineareLayout {

    public SelctedOnSelectedLineareLayout(Context context) {
        super(context);
    }

    public SelctedOnSelectedLineareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelctedOnSelectedLineareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        int index = Integer.parseInt(v.getTag().toString());
        if (listener == null) {
            return;
        }
        if (index == selectedIndex) {
            listener.onItemReselected(index, v, this);
        } else {
            listener.onItemSelected(index, v, this);
        }
    }
}
