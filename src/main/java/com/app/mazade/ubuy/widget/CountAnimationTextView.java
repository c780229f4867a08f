/*
 * A text view that counts from one integer to another by setting its text from a ValueAnimator on
 * each frame, optionally formatting values with a DecimalFormat. The animator is built once in the
 * constructor. The setters return the view for chaining, and animateRange starts a run unless one
 * is already in progress. Start and end callbacks toggle the in-progress flag and notify an
 * optional listener, and detaching from the window cancels the animator.
 */
package com.app.mazade.ubuy.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import java.text.DecimalFormat;

public class CountAnimationTextView extends AbextView {
    public ValueAnimator animator;
    public DecimalFormat decimalFormat;
    public CountAnimationListener listener;

    /**
     * Set true in onAnimationStart and false in onAnimationEnd. animateRange checks it.
     */
    public boolean isAnimating = false;

    public CountAnimationTextView(Context context) {
        this(context, null);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountAnimationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimator();
    }

    /**
     * With no format, values are shown through String.valueOf, so 1234 appears as "1234".
     */
    public void resetDecimalFormat(){
        decimalFormat = null;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animator != null){
            animator.cancel();
        }
    }

    /**
     * The second argument is the end value: animateRange(10, 50) counts from 10 up to 50 over the
     * duration. Calls made during a run are dropped, not queued.
     */
    public void animateRange(int min, int range){
        if(isAnimating){
            //Do nothing
            return;
        }

        animator.setIntValues(min, range);
        animator.start();
    }

    /**
     * Takes effect on the next start. The default set in initAnimator is 1000 ms.
     */
    public CountAnimationTextView setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public CountAnimationTextView setListener(CountAnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public CountAnimationTextView setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
        return this;
    }

    public final void initAnimator() {
        animator = new ValueAnimator();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer because setIntValues is used.
                final String text = decimalFormat == null ? String.valueOf(animation.getAnimatedValue()) :
                        decimalFormat.format(animation.getAnimatedValue());

                // Uses the superclass setText directly, bypassing any setText override in a
                // subclass of this view.
                CountAnimationTextView.super.setText(text);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

                isAnimating = true;

               if(listener == null) return;
                listener.onAnimationStart2(animator.getAnimatedValue());
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
               if(listener == null) return;
                // Reports the animator's value when the run ends.
                listener.onAnimationEnd2(animator.getAnimatedValue());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        animator.setDuration(1000);
    }

    public static interface CountAnimationListener {
        void onAnimationEnd2(Object endValue);
        void onAnimationStart2(Object endValue);
    }
}
