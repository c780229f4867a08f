/*
 * Tidies up after a selected view's collapse animation. When the animation ends, the view is
 * detached from the activity's overlay container. On end or cancel, the activity's selection and
 * animating flag are cleared and the optional callback runs. The stateReset flag makes this
 * cleanup run once per animation run, because a cancelled Animator reports both cancel and end.
 */
package com.telsavio.screen.scrapProductList

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

internal class CollapseAnimatorListener(
    private val view: View,
    private val activity: ScrapListActivity,
    private val callback: (() -> Unit)?
) : AnimatorListenerAdapter() {

    private var stateReset = false

    override fun onAnimationStart(animation: Animator) {
        stateReset = false
    }

    override fun onAnimationEnd(animation: Animator) {
        try {
            // Removal happens only while the view is still parented by the overlay container.
            if (view.parent == activity.binding.overlayContainer) {
                activity.binding.overlayContainer.removeView(view)
            }
        } catch (e: Exception) {
        }
        resetState()
    }

    override fun onAnimationCancel(animation: Animator) {
        resetState()
    }

    private fun resetState() {
        if (stateReset) return
        stateReset = true
        activity.selectedView = null
        activity.isAnimating = false
        callback?.invoke()
    }
}
