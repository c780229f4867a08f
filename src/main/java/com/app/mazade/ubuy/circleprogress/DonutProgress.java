package com.app.mazade.ubuy.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.telsavio.R;

/**
 * A ring that fills clockwise from the top by progress / max, with a text in its middle (the
 * text given by setText, else the progress as a whole number). Progress stays within 0..max.
 * It can also run a countdown: startCountdown(ms) sets max to the countdown's whole seconds,
 * reports each interval to the interval listener and the end to the end listener.
 */
public class DonutProgress extends View {

    /** Told when a countdown ends; implement either name. */
    public interface OnCountdownEndListener {
        default void onCountdownEnd(DonutProgress progress) {
            onCountdownFinished(progress);
        }

        default void onCountdownFinished(DonutProgress progress) {
        }
    }

    /** Told at each interval of a countdown, with the time left; implement either name. */
    public interface OnCountdownIntervalListener {
        default void onCountdownInterval(DonutProgress progress, long millisUntilFinished) {
            onCountdownTick(progress, millisUntilFinished);
        }

        default void onCountdownTick(DonutProgress progress, long millisUntilFinished) {
        }
    }

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    private final float strokeWidth;
    private float progress;
    private float max = 100;
    private String text;
    private CountDownTimer countDownTimer;
    private long countdownInterval = 1000;
    private OnCountdownEndListener endListener;
    private OnCountdownIntervalListener intervalListener;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = Utils.dpToPx(getResources(), 4);
        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setStrokeWidth(strokeWidth);
        finishedPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setStrokeWidth(strokeWidth);
        unfinishedPaint.setColor(Color.LTGRAY);
        textPaint.setColor(ContextCompat.getColor(context, R.color.app_color));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Utils.spToPx(getResources(), 14));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress((float) progress);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public float getMax() {
        return max;
    }

    /** A max of zero or less is ignored. */
    public void setMax(float max) {
        if (max > 0) {
            this.max = max;
            setProgress(progress);
        }
    }

    public String getText() {
        return text != null ? text : String.valueOf((int) progress);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    public void setOnCountdownIntervalListener(long intervalMillis, OnCountdownIntervalListener listener) {
        countdownInterval = intervalMillis;
        intervalListener = listener;
    }

    /** Starts (or restarts) a countdown of the given length; the ring starts full. */
    public void startCountdown(long millisInFuture) {
        stopCountdown();
        setMax(Math.max(1, millisInFuture / 1000));
        setProgress(max);
        countDownTimer = new CountDownTimer(millisInFuture, countdownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                setProgress(millisUntilFinished / 1000f);
                if (intervalListener != null) {
                    intervalListener.onCountdownInterval(DonutProgress.this, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                setProgress(0);
                if (endListener != null) {
                    endListener.onCountdownEnd(DonutProgress.this);
                }
            }
        }.start();
    }

    /** Stops a running countdown; its end listener is not told. */
    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCountdown();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) Utils.dpToPx(getResources(), 40);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        ringBounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(ringBounds, 0, 360, false, unfinishedPaint);
        canvas.drawArc(ringBounds, -90, progress / max * 360f, false, finishedPaint);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(getText(), getWidth() / 2f, baseline, textPaint);
    }
}
