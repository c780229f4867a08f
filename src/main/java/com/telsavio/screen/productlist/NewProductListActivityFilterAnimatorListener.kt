/*
 * Clears the activity's dialogBusy flag whenever the attached animation ends, including after it
 * is cancelled.
 */
package com.telsavio.screen.productlist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class NewProductListActivityFilterAnimatorListener(private val activity: NewProductListActivity) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        activity.dialogBusy = false
    }
}
