/*
 * Shows a product's color variations as a horizontal row of at most two round swatches, followed
 * by a plus icon over a short underline. The two setters turn each variation's color string into a
 * color int and find the first active variation. bindDots then rebuilds the row, drawing the
 * swatch at the selected index as a larger white-ringed circle. Lists with fewer than two colors
 * leave the row empty.
 */
package com.telsavio.screen.membershipfeature

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.telsavio.R
import com.telsavio.api.model.productlist.ProductItemData

class CustomColorDots @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dotSize = context.resources.getDimensionPixelSize(R.dimen._12sdp)
    private val dotMargin = context.resources.getDimensionPixelSize(R.dimen._5sdp)
    private val iconSize = context.resources.getDimensionPixelSize(R.dimen._8sdp)

    /**
     * The view draws nothing itself; it only lays its children out in a vertically centered row
     * with no padding or background of its own.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        background = null
        setPadding(0, 0, 0, 0)
    }

    private fun createDot(color: Int, isSelected: Boolean, index: Int): View {
        return if (isSelected) {
            // The selected swatch is a white oval with a 6 px black stroke around a centered color
            // dot. With dotSize 30 px the outer circle is 40 px and the inner dot 24 px, leaving 8
            // px on each side for the stroke and a white gap.
            val selectedDotSize = dotSize + 10
            val innerSize = dotSize - 6

            val outerCircle = FrameLayout(context).apply {
                layoutParams = MarginLayoutParams(selectedDotSize, selectedDotSize).apply {
                    // With zero margins, a selected swatch gets no gap from the swatch before it,
                    // even when index is not 0.
                    setMargins(0, 0, 0, 0)
                }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(Color.WHITE)
                    setStroke(6, ContextCompat.getColor(context, R.color.black))
                }
            }

            val innerDot = View(context).apply {
                layoutParams = FrameLayout.LayoutParams(innerSize, innerSize).apply {
                    gravity = Gravity.CENTER
                }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                }
            }

            outerCircle.addView(innerDot)

            outerCircle
        } else {
            View(context).apply {
                // An unselected swatch is a dotSize + 3 square oval with a 3 px gray stroke, and
                // only swatches after the first get the dotMargin start gap.
                layoutParams = MarginLayoutParams(dotSize + 3, dotSize + 3).apply {
                    marginStart = if (index != 0) dotMargin else 0
                }
                setPadding(7, 7, 7, 7)
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(color)
                    setStroke(3, Color.GRAY)
                }
            }
        }
    }

    /**
     * Builds the trailing control: a plus icon of side iconSize above a 2 px gray line as wide as
     * one dot, separated from the swatches by dotMargin.
     */
    private fun createAddButton(): LinearLayout {
        val container = LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(dotMargin, 0, 0, 0)
            }
        }

        val imageIcon = ImageView(context).apply {
            layoutParams = LayoutParams(iconSize, iconSize)
            imageTintList =
                ColorStateList.valueOf(
                    getResources().getColor(
                        R.color.ubuy_black
                    )
                )
            setImageResource(R.drawable.ic_plus)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setColorFilter(ContextCompat.getColor(context, R.color.ubuy_black), PorterDuff.Mode.SRC_IN)
        }

        val underlineView = View(context).apply {
            layoutParams = LayoutParams(dotSize, 2).apply {
                setMargins(0, 4, 0, 0)
            }
            setBackgroundColor(Color.GRAY)
        }

        container.addView(imageIcon)
        container.addView(underlineView)

        return container
    }

    /**
     * Clears the row first so that repeated calls replace it rather than append to it. Only the
     * first two colors are drawn, and selectedIndex is matched by position, so -1 or any value of
     * 2 or more selects nothing. For example, three colors with selectedIndex 2 give two plain
     * swatches plus the add button.
     */
    fun bindDots(colors: List<Int>, selectedIndex: Int) {
        removeAllViews()
        // Dots and the add button are only shown when there is more than one color
        if (colors.size > 1) {
            colors.take(2).forEachIndexed { index, color ->
                addView(createDot(color, selectedIndex == index, index))
            }
            addView(createAddButton())
        }
    }

    fun setColorString(colorStrings: ArrayList<ProductItemData.ColorVariation>) {
        if (colorStrings.isEmpty()) {
            bindDots(emptyList(), -1) // Clear dots if empty
            return
        }

        // The first variation flagged active is the selected one, and the index is -1 when none
        // is.
        val selectedColorIndex = colorStrings.indexOfFirst { it.active!! }.takeIf { it != -1 } ?: -1

        // A string that Color.parseColor rejects becomes TRANSPARENT instead of being dropped, so
        // every color keeps its variation's index and the selected index still lines up.
        val colorList = colorStrings.map { variation ->
            try {
                Color.parseColor(variation.color!!)
            } catch (e: IllegalArgumentException) {
                Color.TRANSPARENT
            }
        }

        bindDots(colorList, selectedColorIndex)
    }

    /**
     * Same steps as setColorString, for the ColorVariation type from the other data package.
     */
    fun setColorStrings(colorStrings: ArrayList<com.app.mazade.ubuy.data.ProductItemData.ColorVariation>) {
        if (colorStrings.isEmpty()) {
            bindDots(emptyList(), -1) // Clear dots if empty
            return
        }

        val selectedColorIndex = colorStrings.indexOfFirst { it.active }.takeIf { it != -1 } ?: -1

        val colorList = colorStrings.map { variation ->
            try {
                Color.parseColor(variation.color)
            } catch (e: IllegalArgumentException) {
                Color.TRANSPARENT
            }
        }

        bindDots(colorList, selectedColorIndex)
    }
}
