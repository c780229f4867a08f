package com.app.mazade.ubuy.custom.view.materialtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A rounded text field whose content changes with an animation: with FADE the old text fades
 * out, the new one is swapped in and fades in.
 */
public class MaterialTextView extends ClipView {

    public enum ANIMATE_TYPE {
        FADE
    }

    private TextView contentText;

    public MaterialTextView(Context context) {
        super(context);
    }

    public MaterialTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize() {
        super.initialize();
        contentText = new TextView(context);
        addView(contentText);
    }

    public CharSequence getContentText() {
        return contentText.getText();
    }

    public void setContentText(CharSequence text, ANIMATE_TYPE animateType) {
        if (animateType == ANIMATE_TYPE.FADE) {
            AnimationUtilities.animateTextChange(contentText, text);
        } else {
            contentText.setText(text);
        }
    }
}
