/*
 * Extends the Material text input layout without adding behavior; each constructor forwards to its
 * superclass counterpart, and the two- and three-argument forms serve XML inflation with
 * attributes and a default style.
 */
package com.selvetor.android.fawryplugin.views.cutomviews;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;

/**
 * The frame of an input field, which shows its validation error.
 */
public class FawryPluginCustomTextInputLayout extends TextInputLayout {
    public FawryPluginCustomTextInputLayout(Context context) {
        super(context);
    }

    public FawryPluginCustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FawryPluginCustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
