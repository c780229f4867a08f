/*
 * Grows and shrinks a frame by scaling its measured height with an expansion fraction from 0 to 1.
 * setExpanded either jumps straight to the target or runs a ValueAnimator that feeds setExpansion.
 * setExpansion stores the fraction, hides the frame at 0 and asks for a new layout, and onMeasure
 * then applies the fraction to the height.
 */
package com.app.mazade.ubuy.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that shows its children at full height when expanded and takes no height when
 * collapsed (the start state). setExpanded animates between the two.
 */
public class ExpandableLayout extends FrameLayout {

    private static final long DURATION = 300;

    /**
     * Starts at 0, so a new frame takes no height until setExpanded is called.
     */
    private float expansion;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        setExpanded(expanded, true);
    }

    public void setExpanded(boolean expanded, boolean animate) {
        float target = expanded ? 1f : 0f;
        if (animator != null) {
            // A running animation is stopped first, so a new one starts from the current fraction
            // and the two never fight.
            animator.cancel();
            animator = null;
        }
        // Before the first layout there is nothing to animate, so the target is applied at once.
        if (!animate || !isLaidOut()) {
            setExpansion(target);
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(a -> setExpansion((float) a.getAnimatedValue()));
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(value == 0f ? GONE : VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, content measuring 200 px at expansion 0.5 gives a height of 100 px; at 0
        // the height is 0.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
