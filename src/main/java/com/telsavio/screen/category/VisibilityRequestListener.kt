/*
 * Ties two text views to the outcome of a Glide image load: both become visible when the image
 * arrives and are set to GONE when the load fails. Unlike ContentBindingRequestListener,
 * visibility is set directly inside the callback without posting. Both methods return false, which
 * leaves Glide's default handling in place so the target is still updated.
 */
package com.telsavio.screen.category

import android.graphics.drawable.Drawable
import android.view.View

import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class VisibilityRequestListener(
    private val firstView: AbextView,
    private val secondView: AbextView
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        firstView.visibility = View.GONE
        secondView.visibility = View.GONE
        return false
    }

    override fun onResourceReady(resource: Drawable,
                                 model: Any,
                                 target: Target<Drawable>?,
                                 dataSource: DataSource,
                                 isFirstResource: Boolean
    ): Boolean {
        firstView.visibility = View.VISIBLE
        secondView.visibility = View.VISIBLE
        return false
    }
}
