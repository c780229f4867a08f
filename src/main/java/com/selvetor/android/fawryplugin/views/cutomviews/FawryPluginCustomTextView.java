/*
 * Extends the compat text view without adding behavior, forwarding each of its three constructors
 * unchanged to the superclass so layouts can declare this type.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The plugin's labels.
 */
public class FawryPluginCustomTextView extends AppCompatTextView {
    public FawryPluginCustomTextView(Context context) {
        super(context);
    }

    public FawryPluginCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FawryPluginCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
