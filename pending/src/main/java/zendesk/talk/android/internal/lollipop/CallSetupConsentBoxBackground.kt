/*
 * Builds the consent box background: a rounded rectangle with a 1dp outline, a themed surface
 * fill, and the medium component corner radius. applyBackground sets a new drawable on the given
 * view.
 */
package zendesk.talk.android.internal.lollipop

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import kotlin.math.roundToInt
import zendesk.talk.android.R
import zendesk.talk.android.internal.utils.dpToPx

internal object CallSetupConsentBoxBackground {

    /**
     * @param[view] view upon which to set the background
     */
    fun applyBackground(view: View) {

        val context = view.context
        val drawable = createBackground(context)
        view.background = drawable
    }

    fun createBackground(context: Context): Drawable {

        // 1dp is converted to pixels and rounded; at a density of 1.5 this gives 2px.
        val strokeWidth = dpToPx(context, 1f).roundToInt()
        val strokeColor = AppCompatResources.getColorStateList(
            context,
            R.color.material_on_surface_stroke
        )

        val fillColor = AppCompatResources.getColorStateList(
            context,
            R.color.talk_sdk_on_surface_03
        )

        // getDimensionPixelSize returns whole pixels, which are then turned into the float that
        // cornerRadius expects.
        val cornerRadius = context.resources.getDimensionPixelSize(
            R.dimen.mtrl_shape_corner_size_medium_component
        ).toFloat()

        // Using also returns the configured drawable itself.
        return GradientDrawable().also {

            it.cornerRadius = cornerRadius
            it.setStroke(strokeWidth, strokeColor)
            it.setColor(fillColor)
        }
    }
}
