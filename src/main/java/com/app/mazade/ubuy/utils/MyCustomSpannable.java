/*
 * Clickable span for a piece of text: a tap calls onTextClick with the span's stored text, which
 * subclasses override to act on. The span draws its text in the app_color resource.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.telsavio.R;

public abstract class MyCustomSpannable extends ClickableSpan {
    public String text;
    public Context context;
    public int color;

    public MyCustomSpannable(String text, Context context, int color) {
        this.text = text;
        this.context = context;
        this.color = color;
    }

    public void onTextClick(View widget, String text) {

    }

    public void onClick(View widget) {
        onTextClick(widget, text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set, so the underline that ClickableSpan's own updateDrawState would
        // add is not applied.
        ds.setColor(context.getResources().getColor(R.color.app_color));
    }

    public MyCustomSpannable(String text, Context context) {
        this.text = text;
        this.context = context;
        // The two-argument constructor defaults color to app_color.
        color = context.getResources().getColor(R.color.app_color);
    }


}
