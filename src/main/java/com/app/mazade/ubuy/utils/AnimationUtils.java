/*
 * Animates a view's height between zero and its measured height by rewriting its layout height on
 * each frame of an anonymous Animation. collapse and expand each pass through a Listener variant
 * to a Callback variant, filling null for whatever the caller leaves out. The callback, if given,
 * runs on every frame. Duration grows with height at one millisecond per dp.
 */
package com.app.mazade.ubuy.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.app.mazade.ubuy.delegates.AnimationUpDateCallback;

public abstract class AnimationUtils {
    public static void collapse(View view) {
        collapseWithListener(view, null);
    }

    public static void collapseWithListener(View view, Animation.AnimationListener animationListener) {
        collapseWithCallback(view, animationListener, null);
    }

    public static void collapseWithCallback(View view, Animation.AnimationListener animationListener, AnimationUpDateCallback animationUpDateCallback) {
        // Height from the last measure pass; an unmeasured view reads 0 and gets a 0 ms animation.
        int measuredHeight = view.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view with GONE instead of writing height 0.
                if (interpolatedTime == 1.0f) {
                    view.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // Linear shrink: 300 px measured at time 0.25 gives 300 - 75 = 225.
                    layoutParams.height = measuredHeight - ((int) (((float) measuredHeight) * interpolatedTime));
                    view.requestLayout();
                }
                if (animationUpDateCallback != null) {
                    animationUpDateCallback.onAnimationUpdate();
                }
            }
        };
        // Pixels divided by density is dp, used here as milliseconds: 300 px at density 2.0 lasts
        // 150 ms.
        animation.setDuration((int) (((float) measuredHeight) / view.getContext().getResources().getDisplayMetrics().density));
        animation.setAnimationListener(animationListener);
        view.startAnimation(animation);
    }

    public static void expand(View view) {
        expandWithListener(view, null);
    }

    public static void expandWithListener(View view, Animation.AnimationListener animationListener) {
        expandWithCallback(view, animationListener, null);
    }

    public static void expandWithCallback(View view, Animation.AnimationListener animationListener,
                                          AnimationUpDateCallback animationUpDateCallback) {
        // The raw values -1 and -2, equal to MATCH_PARENT and WRAP_CONTENT, go in as measure
        // specs; the height read next is the target to grow toward.
        view.measure(-1, -2);
        int measuredHeight = view.getMeasuredHeight();
        // Set to 0 before the view turns visible so the animation starts from nothing.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // -2 is WRAP_CONTENT, so the view ends up wrapping its content; earlier frames
                // scale, e.g. 300 px at time 0.5 gives 150.
                view.getLayoutParams().height = interpolatedTime == 1.0f ? -2 : (int) (((float) measuredHeight) * interpolatedTime);
                view.requestLayout();
                if (animationUpDateCallback != null) {
                    animationUpDateCallback.onAnimationUpdate();
                }
            }
        };
        animation.setAnimationListener(animationListener);
        animation.setDuration((int) (((float) measuredHeight) / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(animation);
    }
}
