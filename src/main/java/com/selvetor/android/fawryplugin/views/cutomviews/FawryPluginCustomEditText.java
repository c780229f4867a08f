/*
 * Extends the Material text input field without adding behavior; the three constructors forward to
 * the superclass, with the attribute forms used when a layout inflates the view.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * The plugin's input fields (customer, shipping and card data).
 */
public class FawryPluginCustomEditText extends TextInputEditText {
    public FawryPluginCustomEditText(Context context) {
        super(context);
    }

    public FawryPluginCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FawryPluginCustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
