/*
 * Runs when the user releases a two-thumb price slider: it keeps the thumbs apart, writes the
 * range as whole numbers into priceText, and enables the apply button only when the range differs
 * from the one given at construction.
 */
package com.telsavio.screen.productlist

import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.slider.RangeSlider
import java.util.Locale

class NewProductListActivityPriceRangeTouchListener(
    private val priceText: AbextView,
    private val initialMin: Float,
    private val initialMax: Float,
    private val applyButton: AbextView
) : RangeSlider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: RangeSlider) {
    }

    override fun onStopTrackingTouch(slider: RangeSlider) {
        var values = slider.values
        var minVal = values[0]
        var maxVal = values[1]
        // Equal thumbs are moved one unit apart, upward when valueTo allows, else downward, so
        // 500–500 becomes 500–501.
        if (minVal == maxVal) {
            if (maxVal + 1 <= slider.valueTo) {
                maxVal += 1
            } else if (minVal - 1 >= slider.valueFrom) {
                minVal -= 1
            }
        }
        slider.values = listOf<Float>(minVal, maxVal)
        priceText.text = String.format(Locale.ENGLISH, "%.0f - %.0f", minVal, maxVal)

        // Enable button only if current values differ from initial
        val changed = (minVal.toLong() != initialMin.toLong()) || (maxVal.toLong() != initialMax.toLong())
        applyButton.isEnabled = changed
        applyButton.alpha = if (changed) 1.0f else 0.4f
    }
}
