package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/** The app's NestedScrollView, as the layouts name it; it behaves as a plain NestedScrollView. */
public class UbuyNestedScrollView extends NestedScrollView {

    public UbuyNestedScrollView(Context context) {
        super(context);
    }

    public UbuyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UbuyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
