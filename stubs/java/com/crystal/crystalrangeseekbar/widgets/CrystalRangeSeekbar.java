/*
 * Stand-in for CrystalRangeSeekbar of the JitPack-only "crystalrangeseekbar" library, which no
 * registry here serves: a track from min to max with two thumbs that pick a range. The values
 * set with setMin/MaxValue and setMin/MaxStartValue take effect on apply(). Dragging a thumb
 * tells the change listener; letting it go tells the final-value listener. Values are whole
 * numbers and the thumbs never cross.
 */
package com.crystal.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class CrystalRangeSeekbar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float minValue, maxValue = 100, minStartValue, maxStartValue = 100;
    private float selectedMin, selectedMax = 100;
    private float absoluteMin, absoluteMax = 100;
    private int pressedThumb = -1;
    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    /**
     * The attributes set in XML reach View only and are not read here, so XML values such as a
     * minimum or maximum have no effect in this stub. The library's own view reads its styled
     * attributes in this constructor.
     */
    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(0xFF1565C0);
        rangePaint.setStrokeWidth(4 * density);
    }

    public CrystalRangeSeekbar setMinValue(float value) {
        minValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float value) {
        maxValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float value) {
        minStartValue = value;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float value) {
        maxStartValue = value;
        return this;
    }

    public void apply() {
        absoluteMin = minValue;
        absoluteMax = Math.max(maxValue, minValue);
        selectedMin = clamp(minStartValue, absoluteMin, absoluteMax);
        selectedMax = clamp(maxStartValue, selectedMin, absoluteMax);
        invalidate();
    }

    public Number getSelectedMinValue() {
        return Math.round(selectedMin);
    }

    public Number getSelectedMaxValue() {
        return Math.round(selectedMax);
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(v, hi));
    }

    private float toX(float value) {
        float range = absoluteMax - absoluteMin;
        float fraction = range == 0 ? 0 : (value - absoluteMin) / range;
        return thumbRadius + fraction * (getWidth() - 2 * thumbRadius);
    }

    private float toValue(float x) {
        float width = getWidth() - 2 * thumbRadius;
        float fraction = width <= 0 ? 0 : clamp((x - thumbRadius) / width, 0, 1);
        return Math.round(absoluteMin + fraction * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (thumbRadius * 2), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, trackPaint);
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, rangePaint);
        canvas.drawCircle(toX(selectedMin), y, thumbRadius, rangePaint);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = Math.abs(x - toX(selectedMin)) <= Math.abs(x - toX(selectedMax)) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == 0) selectedMin = Math.min(toValue(x), selectedMax);
                else if (pressedThumb == 1) selectedMax = Math.max(toValue(x), selectedMin);
                invalidate();
                if (changeListener != null) changeListener.valueChanged(getSelectedMinValue(), getSelectedMaxValue());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != -1 && finalValueListener != null) {
                    finalValueListener.finalValue(getSelectedMinValue(), getSelectedMaxValue());
                }
                pressedThumb = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
