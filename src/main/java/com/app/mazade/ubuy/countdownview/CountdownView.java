/*
 * Holds the time left in remainTime and builds the text from it on every measure and draw. start
 * cancels any running timer and then runs a CountDownTimer that writes the time left back through
 * updateShow. Because the text width changes with the value, every update asks for a new layout as
 * well as a redraw.
 */
package com.app.mazade.ubuy.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telsavio.R;

import java.util.Locale;

/**
 * A countdown shown as text: "MM:SS", or "HH:MM:SS" from one hour up (hours counted in full, so
 * two days show as 48:00:00). start(ms) begins counting down once a second and tells the end
 * listener when the time is up.
 */
public class CountdownView extends View {

    /** Told when the countdown reaches zero; implement either name. */
    public interface OnCountdownEndListener {
        /**
         * This is the method the timer calls. It forwards to onCountdownEnd, so overriding either
         * one works.
         */
        default void onEnd(CountdownView cv) {
            onCountdownEnd(cv);
        }

        default void onCountdownEnd(CountdownView cv) {
        }
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CountDownTimer timer;
    private long remainTime;
    private OnCountdownEndListener endListener;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    /** Sets the time to count down from and starts counting. */
    public void setCountdownTime(long millis) {
        start(millis);
    }

    /**
     * Cancelling first keeps a restart from leaving two timers writing to remainTime.
     */
    public void start(long millis) {
        stop();
        updateShow(Math.max(0, millis));
        // Zero or negative time shows 00:00 and returns without a timer, so the end listener is
        // not told.
        if (millis <= 0) {
            return;
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateShow(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so a start call made inside the listener keeps
                // its new timer.
                timer = null;
                updateShow(0);
                if (endListener != null) {
                    endListener.onEnd(CountdownView.this);
                }
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public long getRemainTime() {
        return remainTime;
    }

    public String getText() {
        // Seconds are rounded up, so 1,500 ms shows 00:02 and 0 ms shows 00:00. For example, 3,661
        // s gives 1 h, 1 min and 1 s, shown as 01:01:01.
        long totalSeconds = (remainTime + 999) / 1000;
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds / 60 % 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    private void updateShow(long millis) {
        remainTime = millis;
        // A new layout is needed because the text width grows when the hours field appears.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the timer from updating a view that is no longer shown.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int width = (int) Math.ceil(textPaint.measureText(getText())) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.bottom - fm.top) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // FontMetrics.top is negative, so subtracting it puts the tallest glyph's top at the top
        // padding.
        canvas.drawText(getText(), getPaddingLeft(), getPaddingTop() - textPaint.getFontMetrics().top, textPaint);
    }
}
