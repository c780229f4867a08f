/*
 * Extensions that change views in place: the visible property maps to VISIBLE or GONE and drives
 * the fade helper, while the other helpers each adjust one widget's state or layout.
 */
package zendesk.talk.android.internal.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.tabs.TabLayout

/**
 * Reads false for INVISIBLE too; setting false always uses GONE, so the view frees its layout
 * space.
 */
internal var View.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

internal fun View.animateVisible(visible: Boolean, duration: Long = 200) {
    // Returns early when already in the target state, so repeated calls don't restart the fade.
    if (this.visible == visible) return

    animate()
        .setDuration(duration)
        .alpha(if (visible) 1f else 0f)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Resets alpha to the fade's start value and shows the view first, so a fade-in is
                // seen.
                this@animateVisible.alpha = if (visible) 0f else 1f
                if (visible) this@animateVisible.visible = true
            }

            override fun onAnimationEnd(animation: Animator) {
                // For a fade-out, GONE is applied only once alpha reaches zero.
                this@animateVisible.visible = visible
            }
        })
}

internal fun TabLayout.disableTabsClicks() {
    // Assumes the first child holds one view per tab, in tab order.
    val tabStrip = getChildAt(0) as ViewGroup
    for (i in 0 until tabCount) {
        val tabChild: View = tabStrip.getChildAt(i) as ViewGroup
        tabChild.isEnabled = false
    }
}

internal fun MaterialCheckBox.setCheckedNoAnimation(isChecked: Boolean) {
    setChecked(isChecked)

    // Skips the drawable transition so the new state shows at once.
    jumpDrawablesToCurrentState()
}

/**
 * Screen height minus the given dimension.
 */
private fun getAvailableHeight(resources: Resources, dimens: Int) = Resources.getSystem()
    .displayMetrics.heightPixels - resources.getDimensionPixelOffset(dimens)

/**
 * Set the height of the bottom sheet when it is shown
 */
internal fun BottomSheetDialog.expandWhenShown(heightDimens: Int) = apply {
    setOnShowListener {
        val bottomSheet: FrameLayout = findViewById(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheet.layoutParams.let {
            // Full screen height minus the dimension: a 2000px screen minus 200px gives 1800px.
            it.height = getAvailableHeight(context.resources, heightDimens)
            bottomSheet.layoutParams = it
        }
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
