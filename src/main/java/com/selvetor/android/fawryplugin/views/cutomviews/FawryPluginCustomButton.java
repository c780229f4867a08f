/*
 * Extends the compat button without adding behavior, so layouts and code can use this type; each
 * constructor passes its arguments to the matching superclass constructor unchanged.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The plugin's buttons (continue, confirm, submit, the app bar's secondary action).
 */
public class FawryPluginCustomButton extends AppCompatButton {
    public FawryPluginCustomButton(Context context) {
        super(context);
    }

    public FawryPluginCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FawryPluginCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
