/*
 * Both constructors end in the two-argument one, so a spinner made in code or from XML is always
 * indeterminate.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A request's loading circle: an indeterminate spinning ProgressBar. */
public class CircleProgressBar extends ProgressBar {

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
