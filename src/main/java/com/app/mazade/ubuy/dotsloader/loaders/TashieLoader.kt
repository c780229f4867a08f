/*
 * Shows a horizontal row of five dots in the app colour that pulse one after another. initView
 * adds the dots once, from each constructor. startLoading gives each dot an endless scale
 * animation shifted in time, and stopLoading clears those animations. The attach, detach and
 * visibility hooks decide when the two run, so the dots move only while the view is both attached
 * and visible.
 */
package com.app.mazade.ubuy.dotsloader.loaders

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.app.mazade.ubuy.dotsloader.basicviews.CircleView
import com.telsavio.R

/**
 * "Load more" loader: a row of dots that grow and shrink one after another while the loader is
 * shown. The dots animate only while the view is visible and attached.
 */
class TashieLoader : LinearLayout {

    private val dotsCount = 5
    private val animDuration = 500L
    private val dots = ArrayList<CircleView>()

    constructor(context: Context) : super(context) { initView() }
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { initView() }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) { initView() }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // A 4dp radius in pixels, also used for each dot's side margins; for example, 8 px at
        // density 2.
        val radius = (4 * resources.displayMetrics.density).toInt()
        val color = ContextCompat.getColor(context, R.color.app_color)
        for (i in 0 until dotsCount) {
            val dot = CircleView(context, radius, color)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.marginStart = radius
            params.marginEnd = radius
            addView(dot, params)
            dots.add(dot)
        }
    }

    private fun startLoading() {
        dots.forEachIndexed { i, dot ->
            val anim = ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            anim.duration = animDuration
            // Each dot starts a fifth of the duration after the one before it (0, 100, 200, 300
            // and 400 ms), which makes the wave.
            anim.startOffset = i * animDuration / dotsCount
            anim.repeatCount = Animation.INFINITE
            // REVERSE makes each dot shrink back from full size to 0.3 before growing again, so it
            // does not jump back to small.
            anim.repeatMode = Animation.REVERSE
            dot.startAnimation(anim)
        }
    }

    private fun stopLoading() = dots.forEach { it.clearAnimation() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A loader made visible before it was attached starts here, because setVisibility did not
        // start it then.
        if (visibility == View.VISIBLE) startLoading()
    }

    override fun onDetachedFromWindow() {
        // Stopped before super, so no animation keeps running on a detached view.
        stopLoading()
        super.onDetachedFromWindow()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Becoming visible while detached starts nothing, because onAttachedToWindow will start
        // the dots later. Any visibility other than VISIBLE stops them.
        if (visibility == View.VISIBLE && isAttachedToWindow) startLoading() else if (visibility != View.VISIBLE) stopLoading()
    }
}
