/*
 * Thin subclass of LoadingTextView whose three constructors only forward their arguments to the
 * matching superclass constructors, adding no behaviour of its own.
 */
package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.util.AttributeSet;

public class TextViewWithDynamicFont extends LoadingTextView {

    public TextViewWithDynamicFont(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewWithDynamicFont(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithDynamicFont(Context context) {
        super(context);
    }
}
