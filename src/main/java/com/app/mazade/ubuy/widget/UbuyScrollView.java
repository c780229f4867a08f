package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The app's ScrollView, as the layouts name it; it behaves as a plain ScrollView. */
public class UbuyScrollView extends ScrollView {

    public UbuyScrollView(Context context) {
        super(context);
    }

    public UbuyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UbuyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
