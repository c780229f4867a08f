/*
 * Resets a layout to scale 1.0 on both axes when an animation on it is cancelled, so an
 * interrupted animation does not leave the view at a partial size.
 */
package com.telsavio.screen.base

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.RelativeLayout

class AnimateNotificationCountListener(private val layout: RelativeLayout) :
    AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        layout.scaleX = 1.0f
        layout.scaleY = 1.0f
    }
}
