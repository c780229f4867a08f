/*
 * Dims a view's background while it is pressed and restores it when the touch ends, without
 * consuming the touch.
 */
package com.app.mazade.ubuy.utils;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

public class TouchEffect implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Drawable backgroundDrawable = v.getBackground();

            if (backgroundDrawable != null) {
                // mutate gives this view its own drawable state, so the alpha change does not
                // reach other views that share the same resource.
                backgroundDrawable.mutate();
                // An alpha of 150 out of 255 is about 59% opacity; an up or cancel event sets it
                // back to 255.
                backgroundDrawable.setAlpha(150);
                v.setBackgroundDrawable(backgroundDrawable);
            }

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Drawable backgroundDrawable = v.getBackground();
            if (backgroundDrawable != null) {
                backgroundDrawable.setAlpha(255);
                v.setBackgroundDrawable(backgroundDrawable);
            }

        }
        // Returning false lets the view's own click handling still run.
        return false;
    }
}
