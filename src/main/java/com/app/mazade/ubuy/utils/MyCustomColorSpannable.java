/*
 * Drawing reads data afresh on each call to updateDrawState, so the color and weight follow the
 * entry's values at the time the span is drawn.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.widget.TextView;

/**
 * Draws one TextColorAndTextData entry in its color, bold when it is emphasized.
 */
public class MyCustomColorSpannable extends CharacterStyle {
    public String text;
    public Context context;
    public TextColorAndTextData data;
    public TextView textView;

    public MyCustomColorSpannable(String text, Context context, TextColorAndTextData data, TextView textView) {
        this.text = text;
        this.context = context;
        this.data = data;
        this.textView = textView;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(data.getTextColor());
        if (data.isEmphasized()) {
            // Typeface.create keeps the paint's current family and only adds bold, so a font
            // already set on the text keeps its face.
            ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.BOLD));
        }
    }
}
