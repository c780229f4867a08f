package com.telsavio.screen.orderlist

import android.app.Dialog
import android.graphics.drawable.Drawable
import com.app.mazade.ubuy.utils.LOG
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener for an image shown in a dialog. A failed load closes the dialog, and both
 * callbacks return false so Glide still applies its own error or loaded drawable.
 */
class ImageDialogListener(private val dialog: Dialog) : RequestListener<Drawable> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        // Log the error
        LOG.logMessageWithTag("ImageDialog", "Glide failed to load image. \n $e")
        // Dismiss the dialog
        dialog.dismiss()
        // Return false to allow the error drawable to be shown
        return false
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // Image loaded successfully
        LOG.logMessageWithTag("ImageDialog", "Glide successfully loaded image.")
        // Return false to let Glide set the resource on the target
        return false
    }


}
