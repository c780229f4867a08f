package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * In-page loader: a transparent frame with a centred spinning ProgressBar. show/showProgress
 * make it visible, hide/hideProgress hide it (GONE), and reset hides it too, ready for the next
 * page load.
 */
public class TransparentProgressBar extends FrameLayout {

    public TransparentProgressBar(Context context) {
        this(context, null);
    }

    public TransparentProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showProgress() {
        show();
    }

    public void hideProgress() {
        hide();
    }

    public void reset() {
        hide();
    }
}
