/*
 * When the collapse animation ends, detaches the view from its parent if it has one, then sets the
 * activity's anchorView to null and dialogBusy to false.
 */
package com.telsavio.screen.productlist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewGroup

internal class CollapseEndListener(
    private val view: View,
    private val activity: NewProductListActivity
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        val parent = view.parent
        (parent as? ViewGroup)?.removeView(view)
        activity.anchorView = null
        activity.dialogBusy = false
    }

}
