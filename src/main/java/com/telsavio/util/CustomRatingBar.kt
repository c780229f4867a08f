/*
 * Draws a horizontal row of star images whose count, size, margins, drawables and rating come from
 * XML attributes or setters, with bundled star drawables as fallbacks. The rating is a float
 * clamped to the star count. Changes to the rating, drawables or indicator flag repaint the stars,
 * and changes to the count or indicator flag first rebuild the child views. In non-indicator mode
 * each star is clickable, sets a whole-number rating and notifies the listener. A separate refresh
 * pass repaints the stars with tints and a clipped partial star for fractional ratings.
 */
package com.telsavio.util

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.telsavio.R

class CustomRatingBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var starCount: Int = 5

    var numStars: Int
        get() = starCount
        set(value) {
            // Zero or negative counts are ignored and leave the current stars untouched.
            if (value > 0) {
                starCount = value
                rebuildStars()
                updateStarImages()
            }
        }

    private var currentRating: Float = 0f

    var rating: Float
        get() = currentRating
        set(value) {
            // Clamped to 0..numStars, so 7 with five stars becomes 5 and -1 becomes 0.
            currentRating = value.coerceIn(0f, numStars.toFloat())
            updateStarImages()
        }

    private var starSize: Int = 48
    private var starPadding: Int = 4
    private var isIndicator: Boolean = false
    private var filledDrawable: Drawable? = null
    private var emptyDrawable: Drawable? = null

    private val stars = mutableListOf<ImageView>()
    private var listener: OnRatingBarChangeListener? = null

    init {
        orientation = HORIZONTAL
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.CustomRatingBar).apply {
                // Indices follow the attribute order of the CustomRatingBar styleable
                try {
                    starCount = getInt(3, 5)
                    currentRating = getFloat(4, 0f)
                    starSize = getDimensionPixelSize(6, 48)
                    starPadding = getDimensionPixelSize(5, 4)
                    isIndicator = getBoolean(2, false)
                    filledDrawable = getDrawable(1)
                    emptyDrawable = getDrawable(0)
                } finally {
                    recycle()
                }
            }
        }

        // Defaults apply only when the attribute was absent or no attributes were given.
        if (filledDrawable == null) filledDrawable =
            ContextCompat.getDrawable(context, R.drawable.star_ratingbar_full_filled)
        if (emptyDrawable == null) emptyDrawable =
            ContextCompat.getDrawable(context, R.drawable.star_ratingbar_full_empty)

        // The stars must exist before updateStarImages can paint them.
        rebuildStars()
        updateStarImages()
    }

    /**
     * This rebuilds instead of only repainting because click handlers and the ripple background
     * are attached only while the stars are built.
     */
    fun setIsIndicator(indicator: Boolean) {
        isIndicator = indicator
        rebuildStars()
        updateStarImages()
    }

    fun setOnRatingBarChangeListener(listener: OnRatingBarChangeListener?) {
        this.listener = listener
    }

    private fun rebuildStars() {
        removeAllViews()
        stars.clear()
        // Each star starts out empty, and callers follow up with updateStarImages. A click on star
        // i reports rating i + 1, so ratings set by touch are whole numbers from 1 to numStars.
        for (i in 0 until numStars) {
            val starImage = ImageView(context).apply {
                layoutParams = LayoutParams(starSize, starSize).apply {
                    setMargins(starPadding, starPadding, starPadding, starPadding)
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageDrawable(emptyDrawable)

                if (!isIndicator) {
                    isClickable = true
                    setOnClickListener {
                        selectStar(i + 1)
                    }
                    val outValue = android.util.TypedValue()
                    context.theme.resolveAttribute(
                        android.R.attr.selectableItemBackgroundBorderless, outValue, true
                    )
                    setBackgroundResource(outValue.resourceId)
                }
            }
            stars.add(starImage)
            addView(starImage)
        }
    }

    fun setStarDrawables(full: Drawable?, empty: Drawable?) {
        filledDrawable = full
        emptyDrawable = empty
        updateStarImages()
    }

    private fun updateStarImages() {
        for (i in stars.indices) {
            val starImage = stars[i]
            // A star is filled when its index is below the rating, so a fractional rating rounds
            // up: 2.5 fills stars 0, 1 and 2. Each filled star pulses to 110% and back on every
            // repaint.
            if (i < rating) {
                starImage.setImageDrawable(filledDrawable)
                starImage.animate()
                    .scaleX(1.1f)
                    .scaleY(1.1f)
                    .setDuration(100)
                    .withEndAction {
                        starImage.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
                    }.start()
            } else {
                starImage.setImageDrawable(emptyDrawable)
            }
        }
    }

    private fun selectStar(index: Int) {
        if (!isIndicator) {
            // This writes the backing field directly, because the index is already within
            // 1..numStars. The listener hears of the change only after the repaint, with fromUser
            // set to true.
            currentRating = index.toFloat()
            updateStarImages()
            this.listener?.onRatingChanged(this, rating, true)
        }
    }

    interface OnRatingBarChangeListener {
        fun onRatingChanged(ratingBar: CustomRatingBar?, rating: Float, fromUser: Boolean)
    }

    /**
     * The tinted and partial images stay until the next updateStarImages call, which any rating,
     * drawable or flag change triggers.
     */
    fun refreshStarDrawables() {
        if (filledDrawable == null || emptyDrawable == null) return

        val emptyDrawable = ContextCompat.getDrawable(context, R.drawable.star_ratingbar_full_filled)

        stars.forEachIndexed { i, imageView ->
            val fullScore = (i + 1).toFloat() // 当前星星的满分值
            val thisStarSmall = i.toFloat()  // 当前星星的部分分数起点

            when {
                // 当前星星是完全填充状态
                rating >= fullScore -> {
                    // The copies are mutated before tinting so the tint does not spread to other
                    // drawables that share the constant state.
                    val filledStarDrawable = filledDrawable?.constantState?.newDrawable()?.mutate()
                    filledStarDrawable?.setTint(ContextCompat.getColor(context, R.color.app_color))
                    imageView.setImageDrawable(filledStarDrawable)
                }

                // 当前星星是部分填充状态
                rating > thisStarSmall && rating < fullScore -> {
                    // ClipDrawable levels run from 0 to 10000. For rating 2.3 and star index 2,
                    // the fraction 0.3 gives about 3000, so roughly the start-side 30% of the
                    // filled star shows.
                    val levels = ((rating - thisStarSmall) * 10000).toInt()
                    val filledPart = filledDrawable?.constantState?.newDrawable()?.mutate()
                    val emptyPart = emptyDrawable?.constantState?.newDrawable()?.mutate()

                    if (filledPart != null && emptyPart != null) {
                        // 确保底部为灰色
                        emptyPart.setTint(ContextCompat.getColor(context, R.color.gray_2))
                        filledPart.setTint(ContextCompat.getColor(context, R.color.app_color))
                    } else {
                        imageView.setImageDrawable(emptyDrawable?.constantState?.newDrawable()?.mutate())
                        return@forEachIndexed
                    }

                    // 使用 ClipDrawable 和 LayerDrawable 来显示部分填充效果
                    val clipDrawable = ClipDrawable(filledPart, Gravity.START, ClipDrawable.HORIZONTAL).apply {
                        level = levels
                    }
                    // The gray base is drawn first, with the clipped filled star on top.
                    val layerDrawable = LayerDrawable(arrayOf(emptyPart, clipDrawable))
                    imageView.setImageDrawable(layerDrawable)
                }

                // 当前星星是空状态
                else -> {
                    // This branch is reached when the rating is at or below this star's index.
                    val emptyStarDrawable = emptyDrawable?.constantState?.newDrawable()?.mutate()
                    emptyStarDrawable?.setTint(ContextCompat.getColor(context, R.color.gray_2)) // 确保是灰色
                    imageView.setImageDrawable(emptyStarDrawable)
                }
            }
        }
    }
}
