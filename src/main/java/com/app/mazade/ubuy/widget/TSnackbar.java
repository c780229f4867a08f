/*
 * Builds a horizontal bar in code, attaches it to the given parent on show and removes it on
 * dismiss. A main-thread Handler runs the auto-hide. show cancels any pending hide and, unless the
 * duration is LENGTH_INDEFINITE, posts a new one. dismiss and an action tap both cancel the hide
 * and detach the bar.
 */
package com.app.mazade.ubuy.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telsavio.R;

/**
 * A snackbar shown at the top of a container: a message (R.id.snackbar_text), an action button
 * (R.id.snackbar_action, shown once an action is set) and a hidden progress circle
 * (R.id.progress). Durations: LENGTH_LONG (0) and LENGTH_SHORT (-1) hide it after a while,
 * LENGTH_INDEFINITE (-2) keeps it until dismissed.
 */
public class TSnackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final TextView messageView;
    private final Button actionView;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable instance, so removeCallbacks finds and cancels the same task that
     * postDelayed queued.
     */
    private final Runnable hideTask = this::dismiss;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackgroundColor(Color.DKGRAY);
        // 12 dp converted to pixels; at density 2.0 that is 24 px on each side.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        messageView = new TextView(parent.getContext());
        messageView.setId(R.id.snackbar_text);
        messageView.setTextColor(Color.WHITE);
        messageView.setText(text);
        // Zero width with weight 1 lets the message take the leftover space, which keeps the
        // progress circle and the action at the end.
        view.addView(messageView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        ProgressBar progress = new ProgressBar(parent.getContext());
        progress.setId(R.id.progress);
        progress.setVisibility(View.GONE);
        view.addView(progress);
        actionView = new Button(parent.getContext());
        actionView.setId(R.id.snackbar_action);
        actionView.setVisibility(View.GONE);
        view.addView(actionView);
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        // The view must be a ViewGroup because the bar is added to it directly; any other View
        // fails the cast here.
        return new TSnackbar((ViewGroup) view, text, duration);
    }

    public View getView() {
        return view;
    }

    public TSnackbar setActionTextColor(int color) {
        actionView.setTextColor(color);
        return this;
    }

    /** Shows the action; a tap runs the listener and dismisses the snackbar. */
    public TSnackbar setAction(int resId, View.OnClickListener listener) {
        actionView.setText(resId);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(v -> {
            // The listener must be non-null; it runs before the bar is removed.
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public void show() {
        // Checking for a parent means a repeated show only restarts the timer instead of adding
        // the bar twice.
        if (view.getParent() == null) {
            ViewGroup.LayoutParams params = parent instanceof FrameLayout
                    ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            parent.addView(view, params);
        }
        handler.removeCallbacks(hideTask);
        if (duration != LENGTH_INDEFINITE) {
            // LENGTH_SHORT waits 1500 ms. LENGTH_LONG, and any other value except -2, waits 2750
            // ms.
            handler.postDelayed(hideTask, duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(hideTask);
        // Calling this when the bar is not attached only cancels the timer.
        if (view.getParent() != null) parent.removeView(view);
    }
}
