/*
 * Receives a decoded GIF from Glide and drives the membership benefits animation: onResourceReady
 * puts the drawable in imageView, starts it, and schedules the refresh on the main looper. The
 * constructor arguments are stored only to be forwarded unchanged to refreshMembershipBenefits.
 */
package com.telsavio.screen.mycart

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telsavio.api.model.cartdata.CartData
import com.telsavio.util.progressbar.StripedProgressBar

/**
 * Plays the loaded GIF once, then refreshes the membership benefits via [refreshMembershipBenefits] after 4s.
 */
internal class MembershipBenefitsTarget(
    private val imageView: ImageView,
    private val activity: MyCartActivity,
    private val isExpanded: Boolean,
    private val loveYou: LinearLayout,
    private val cartDataSnapshot: CartData,
    private val nodata: LinearLayout,
    private val progressBar: StripedProgressBar,
) : CustomTarget<GifDrawable>() {

    /**
     * Left empty, so nothing is removed from imageView when Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}

    override fun onResourceReady(resource: GifDrawable, transition: Transition<in GifDrawable>?) {
        // The loop count is set before start so the animation runs a single time.
        resource.setLoopCount(1)
        imageView.setImageDrawable(resource)
        resource.start()
        // The 4000 ms is counted from start, independent of the GIF's own length; the Handler is
        // not stored, so the posted refresh is not cancelled here.
        Handler(Looper.getMainLooper()).postDelayed({
            refreshMembershipBenefits(
                activity,
                isExpanded,
                loveYou,
                cartDataSnapshot,
                imageView,
                nodata,
                progressBar,
            )
        }, 4000)
        Log.d("Toggle", " resource ready")
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        super.onLoadStarted(placeholder)
        Log.d("Toggle", " load started")
    }
}
