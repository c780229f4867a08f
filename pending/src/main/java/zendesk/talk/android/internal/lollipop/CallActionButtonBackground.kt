/*
 * Builds the oval background for a call action button, which changes with the view's activated
 * state. When activated, it shows a filled oval in the themed activated color with its own ripple.
 * Otherwise it shows a transparent oval with a 1dp stroke. Both are wrapped in an outer ripple
 * masked to an oval. applyBackground builds a new drawable for each view.
 */
package zendesk.talk.android.internal.lollipop

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.StateListDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt
import zendesk.talk.android.R
import zendesk.talk.android.internal.utils.dpToPx
import zendesk.talk.android.internal.utils.resolveColor

/**
 * Creates and sets the selectable call action button background.
 */
object CallActionButtonBackground {

    /**
     * @param[view] view upon which to set the background
     */
    fun applyBackground(view: View) {

        val context = view.context
        val drawable = createBackground(context)
        view.background = drawable
    }

    fun createBackground(context: Context): Drawable {

        val activatedBackgroundColor = resolveColor(
            context,
            R.attr.talkCallActionButtonActivatedBackgroundColor
        )

        val activatedRippleColor = resolveColor(
            context,
            R.attr.talkCallActionButtonActivatedRippleColor
        )

        // Create activated background with ripple

        val backgroundShape = ShapeDrawable(OvalShape())

        // A ShapeDrawable fills its shape with its paint color, so this sets the activated fill.
        backgroundShape.paint.color = activatedBackgroundColor

        // With a null mask, the inner ripple is bounded by its content, the oval, instead of
        // spreading over the whole rectangle.
        val activatedBackground = RippleDrawable(
            ColorStateList.valueOf(activatedRippleColor), backgroundShape, null
        )

        // Create deactivated background with ripple

        val deactivatedBackground = GradientDrawable()

        deactivatedBackground.shape = GradientDrawable.OVAL

        deactivatedBackground.setColor(
            // This color is transparent
            ColorStateList.valueOf(Color.TRANSPARENT)
        )

        // The stroke width is 1dp rounded to whole pixels; for example, a density of 2.75 gives
        // 2.75 and rounds to 3px.
        deactivatedBackground.setStroke(
            dpToPx(context, 1f).roundToInt(),
            AppCompatResources.getColorStateList(
                context,
                R.color.material_on_surface_stroke
            )
        )

        // Only the mask's opaque area matters, so any opaque color works; white simply fills the
        // whole oval.
        val rippleShape = ShapeDrawable(OvalShape())

        // Mask that limits the ripple to the oval shape
        rippleShape.paint.color = Color.WHITE

        // Create ripple background

        val rippleWithActivation = RippleDrawable(
            ColorStateList.valueOf(activatedBackgroundColor),
            StateListDrawable().apply {

                // StateListDrawable picks the first entry that matches, so the activated entry
                // must come before the catch-all below.
                addState(
                    intArrayOf(android.R.attr.state_activated),
                    activatedBackground
                )

                // An empty state set matches every state, so this is the fallback; moved above the
                // activated entry, it would hide it.
                addState(
                    intArrayOf(),
                    deactivatedBackground
                )
            },
            rippleShape
        )

        // The outer ripple reuses the activated background color as its ripple color.
        return rippleWithActivation
    }
}
