package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * A clickable TextColorAndTextData entry: drawn in its color (bold when emphasized) and reporting
 * a click with its text. The text view is made to pass clicks to its spans.
 */
public abstract class MyCustomSpannablenew extends ClickableSpan {
    public String text;
    public Context context;
    public TextColorAndTextData data;
    public TextView textView;

    public MyCustomSpannablenew(String text, Context context, TextColorAndTextData data, TextView textView) {
        this.text = text;
        this.context = context;
        this.data = data;
        this.textView = textView;
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public abstract void onClick(View widget, String text);

    @Override
    public void onClick(View widget) {
        onClick(widget, text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(data.getTextColor());
        if (data.isEmphasized()) {
            ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.BOLD));
        }
    }
}
