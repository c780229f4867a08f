/*
 * A Glide listener that fills four text views from a Content banner only after its image has
 * loaded, so the texts show up together with the picture. On success each view is updated through
 * its own post call, which defers the work to that view's message queue instead of running inside
 * Glide's callback. A failed load leaves all four views untouched. Both callbacks return false, so
 * Glide still updates the target as it normally would.
 */
package com.telsavio.screen.category

import android.graphics.drawable.Drawable
import android.view.View

import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telsavio.api.model.category.Content

class ContentBindingRequestListener(
    private val firstView: AbextView,
    private val secondView: AbextView,
    private val thirdView: AbextView,
    private val fourthView: AbextView,
    private val content: Content
) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        firstView.post { bindFirstLine(firstView, content) }
        secondView.post { bindSecondLine(secondView, content) }
        thirdView.post { bindThirdLine(thirdView, content) }
        fourthView.post { bindOptionalLine(content, fourthView) }

        return false
    }

    companion object {
        private fun bindFirstLine(firstView: AbextView, content: Content) {
            firstView.visibility = View.VISIBLE
            firstView.text = content.banner_heading
        }

        private fun bindSecondLine(secondView: AbextView, content: Content) {
            secondView.visibility = View.VISIBLE
            secondView.text = content.banner_description
        }

        private fun bindThirdLine(thirdView: AbextView, content: Content) {
            thirdView.visibility = View.VISIBLE
            thirdView.text = content.save_text
        }

        private fun bindOptionalLine(content: Content, fourthView: AbextView) {
            // The button line is the only conditional one. With a null or empty button_text, the
            // fourth view keeps whatever visibility it had, while the other three always become
            // visible even when their texts are null.
            if (!content.button_text.isNullOrEmpty()) {
                fourthView.visibility = View.VISIBLE
                fourthView.text = content.button_text
            }
        }
    }
}
