/*
 * Fades a TextView out, swaps its text while it is fully transparent, then fades it back in, all
 * with one alpha animation that plays forward once and then in reverse.
 */
package com.app.mazade.ubuy.custom.view.materialtextview;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Declared abstract and holding only a static helper, so it cannot be instantiated.
 */
abstract class AnimationUtilities {
    /**
     * animate TextView text change
     * @param textView view to animate
     * @param text text to change to
     */
    public static void animateTextChange(final TextView textView, final CharSequence text) {
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        // Each leg lasts the platform short animation time, so the whole change takes twice that.
        anim.setDuration(
            textView.getContext().getResources().getInteger(android.R.integer.config_shortAnimTime)
        );
        // One repeat in REVERSE mode makes the second leg run alpha 0 back to 1.
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);

        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
                // The repeat point is where alpha has reached 0, so the new text appears without a
                // visible jump.
                textView.setText(text);
            }

            @Override
            public void onAnimationEnd(Animation arg0) {}
        });

        textView.startAnimation(anim);
    }
}
