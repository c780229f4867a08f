/*
 * The label is built once in the constructor from the settings: a horizontal row with the text
 * first and a cross image after it. AutoLabelUI reads crossView to attach the click that removes
 * this label.
 */
package com.app.mazade.ubuy.custom.view.label;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/** One label of an AutoLabelUI: its text and, when the settings ask for it, a remove cross. */
public class Label extends LinearLayout {

    final TextView textView;
    /**
     * The cross is always added and is only hidden with GONE, so AutoLabelUI can attach its
     * listener whether or not the cross shows.
     */
    final ImageView crossView;

    Label(Context context, CharSequence text, AutoLabelUISettings settings) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // For example, 8 dp at density 2.0 gives 16 px; the cast drops any fraction.
        int padding = (int) (settings.labelPadding * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        if (settings.backgroundResource != 0) setBackgroundResource(settings.backgroundResource);
        textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, settings.textColor));
        if (settings.textSize != 0) {
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(settings.textSize));
        }
        addView(textView);
        crossView = new ImageView(context);
        if (settings.iconCross != 0) crossView.setImageResource(settings.iconCross);
        // Relative padding puts the gap on the start side, so it follows the layout direction.
        crossView.setPaddingRelative(padding, 0, 0, 0);
        crossView.setVisibility(settings.showCross ? VISIBLE : GONE);
        addView(crossView);
        setClickable(settings.labelsClickables);
    }
}
