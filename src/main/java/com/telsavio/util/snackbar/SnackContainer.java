/*
 * A FrameLayout that shows queued SnackHolder items one at a time with slide-and-fade animations.
 * The queue head is the item on screen. When the out animation ends, the container clears its
 * views, removes the head and passes it to onHolderDismissed, then either shows the new head at
 * once or goes GONE. Detaching from the window cancels both animations, drops pending hideRunnable
 * posts and empties the queue.
 */
package com.telsavio.util.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.LinkedList;
import java.util.Queue;

public class SnackContainer extends FrameLayout {

    public AnimationSet inAnimation;
    public AnimationSet outAnimation;
    /**
     * FIFO of holders; the displayed holder stays at the head until the out animation ends, and
     * later holders wait behind it.
     */
    public Queue queue = new LinkedList<>();

    /**
     * The visibility check keeps the out animation from starting on a container that is already
     * hidden.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override public void run() {
            if (getVisibility() == View.VISIBLE) {
                startAnimation(outAnimation);
            }
        }
    };

    public SnackContainer(Context context) {
        super(context);
        initAnimations();
    }

    public SnackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations();
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    public final void onHolderDismissed(SnackHolder holder) {
        throw null;
    }

    public final void displayHolder(SnackHolder holder) {
        throw null;
    }

    public final void showHolderImmediately(SnackHolder holder) {
        showHolder(holder, false);
    }
    public final void showHolder(SnackHolder holder, boolean forAnimation) {
        setVisibility(View.VISIBLE);
        displayHolder(holder);
        throw null;
    }

    public final void initAnimations() {
        inAnimation = new AnimationSet(false);
        // Y moves from 1.0 to 0 of the container's own height, so content rises from just below
        // into place while X stays at 0.
        Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        inAnimation.addAnimation(translateAnimation);
        inAnimation.addAnimation(alphaAnimation);

        outAnimation = new AnimationSet(false);
        // Reverses the in translation: Y goes from 0 to 1.0 of own height, sliding content down
        // out of view as alpha drops from 1 to 0.
        translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1.0f);
        alphaAnimation = new AlphaAnimation(1, 0);
        outAnimation.addAnimation(translateAnimation);
        outAnimation.addAnimation(alphaAnimation);
        outAnimation.setDuration(300);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
            }
            @Override public void onAnimationEnd(Animation animation) {
                removeAllViews();
                // This guard keeps onHolderDismissed from receiving the null that poll returns on
                // an empty queue, for example after onDetachedFromWindow cleared it.
                if (!queue.isEmpty()) {
                    onHolderDismissed((SnackHolder) queue.poll());
                }

                // Peek rather than poll leaves the next holder at the head while it shows, so the
                // next out animation end dismisses it.
                if (!isQueueEmpty()) {
                    showHolderImmediately((SnackHolder) queue.peek());
                } else {
                    setVisibility(View.GONE);
                }

            }
            @Override public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        inAnimation.cancel();
        outAnimation.cancel();
        removeCallbacks(hideRunnable);

        queue.clear();
    }

    public static abstract class SnackHolder {
    }

}
