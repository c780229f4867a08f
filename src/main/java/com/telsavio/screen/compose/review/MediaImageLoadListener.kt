/*
 * Glide request listener that hides a progress spinner once an image request ends, whether it
 * succeeds or fails, and logs the outcome. On failure it also sets a local placeholder drawable on
 * the image view. Both callbacks return false, so Glide still carries out its own handling of the
 * result afterwards.
 */
package com.telsavio.screen.compose.review

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.app.mazade.ubuy.utils.LOG
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telsavio.R

class MediaImageLoadListener(private val progressBar: ProgressBar,
                             private val imageView: ImageView) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // The spinner is hidden first, so it disappears even when the load produced no image at
        // all.
        progressBar.visibility = View.GONE
        LOG.logMessageWithTag("TAG_P", "Image load failed: ${e?.message}")
        imageView.setImageResource(R.drawable.placeholder)
        return false // Allow error placeholder
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        progressBar.visibility = View.GONE
        LOG.logMessageWithTag("TAG_P", "Image loaded successfully")
        return false // Allow Glide to display the resource
    }
}
