/*
 * Draws slanted stripes that slide left without end, clipped to a rectangle with rounded top
 * corners. A ValueAnimator runs offset from 0 to one stripe step (25 + 60 = 85) every 1700 ms and
 * redraws on each update. onDraw subtracts that offset from each stripe's position. The animation
 * starts when the view is attached to a window and stops when it is detached.
 */
package com.telsavio.util.progressbar

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import com.telsavio.R

class StripedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    private val stripePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.strip_progress_color)
        style = Paint.Style.FILL
    }
    private val stripePath = Path()
    private var offset = 0f
    private var animator: ValueAnimator? = null
    private val stripeWidth = 25f
    private val stripeSpacing = 60f
    private val whitePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }
    fun startAnimation() {
        // Cancelling first means a repeated call never leaves a second animator updating offset.
        stopAnimation()
        // The animation covers exactly one step, so when offset wraps from 85 to 0 each stripe
        // lands where its neighbour was and the loop shows no jump.
        animator = ValueAnimator.ofFloat(0f, stripeWidth + stripeSpacing).apply {
            duration = 1700
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                offset = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Saving and then restoring to this count keeps the clip path from affecting drawing after
        // this view.
        val save = canvas.save()
        // The dimension is read again on every draw, so a resource change takes effect on the next
        // frame.
        val radius = context.resources.getDimension(R.dimen.dp_20)
        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // Clip to a shape rounded only on the top corners
        val path = Path()
        path.addRoundRect(
            rectF,
            floatArrayOf(
                radius, radius,
                radius, radius,
                0f, 0f,
                0f, 0f
            ),
            Path.Direction.CW
        )
        canvas.clipPath(path)
        val width = width.toFloat()
        val height = height.toFloat()
        val step = stripeWidth + stripeSpacing
        // The first stripe's top edge runs from -stripeWidth to 0, so it ends just at the left
        // edge. For height 40, x starts at -65: the top spans -25 to 0 and the bottom spans -65 to
        // -40.
        var x = -height - stripeWidth

        // Draw slanted stripes shifted left by the animated offset
        while (x < width + height) {
            val left = x - offset
            stripePath.reset()
            // The top edge is shifted right by the full height, so each stripe slants at 45
            // degrees whatever the view's height.
            stripePath.moveTo(left + height, 0f)
            stripePath.lineTo(left + height + stripeWidth, 0f)
            stripePath.lineTo(left + stripeWidth, height)
            stripePath.lineTo(left, height)
            stripePath.close()
            canvas.drawPath(stripePath, stripePaint)

            x += step
        }
        canvas.restoreToCount(save)
    }
}
