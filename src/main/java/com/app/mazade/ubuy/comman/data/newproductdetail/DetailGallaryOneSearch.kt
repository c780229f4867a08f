/*
 * Drives a product gallery: a ViewPager of images and videos with a page counter and a circle
 * indicator bound to it. initViews must run first; it finds the views, sets ImageAdapter on the
 * pager, binds the indicator and routes page changes to updateCount. When Utils.isNotArabic is
 * false, the adapter reverses the image order and the pager starts on its last page, so image 0
 * still shows first and the counter counts from the right. Taps open either a video player
 * activity or a popup of all images. JavaScriptBridge only logs WebView playback events.
 */
package com.app.mazade.ubuy.comman.data.newproductdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.app.mazade.ubuy.PlayerControlsDemoActivity
import com.app.mazade.ubuy.data.ProductConfigBaseData
import com.app.mazade.ubuy.data.ProductIDetailtemData
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.StringUtils
import com.app.mazade.ubuy.utils.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.popupimageview.PopupImageView
import com.telsavio.R
import com.telsavio.screen.detailsub.ScrapDetailGallary
import com.telsavio.api.model.detail.ProductImage
import com.telsavio.util.VideoWebViewManager
import com.telsavio.util.customindicator.CirclePageIndicator
import java.util.regex.Matcher
import java.util.regex.Pattern

class DetailGallaryOneSearch(
    private val rootView: View,
    private var imagesList: ArrayList<ProductImage>?,
    private val context: Context
) {
    private var viewPager: ViewPager? = null
    private var imageCountText: TextView? = null
    private var genuineImageView: ImageView? = null
    private var pagerIndicator: CirclePageIndicator? = null
    /**
     * Set in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var changeLangLayout: LinearLayout
    private var productConfig: ProductConfigBaseData? = null
    /**
     * Evaluated at construction, so the context passed in must be an Activity or this cast throws.
     */
    private val inflater: LayoutInflater = (context as Activity).layoutInflater

    fun initViews() {

        pagerIndicator = rootView.findViewById<View>(R.id.pagerIndicator) as CirclePageIndicator
        viewPager = rootView.findViewById<View>(R.id.pager) as ViewPager
        imageCountText = rootView.findViewById<View>(R.id.image_count) as TextView
        genuineImageView = rootView.findViewById<View>(R.id.genuineImage) as ImageView
        changeLangLayout = rootView.findViewById(R.id.llChangeLang)
        productConfig = ProductConfigBaseData()

        // Swapping null for an empty list lets the later !! calls succeed; the adapter then shows
        // one blank page.
        if (imagesList.isNullOrEmpty()) {
            imagesList = ArrayList()
        }
        // With 5 images in right-to-left mode this first computes 5; the setCurrentItem at the end
        // then selects page 4, and the listener recomputes it as 5 - 4 = 1.
        updateCount(0)
        genuineImageView!!.setOnClickListener { onGenuineClick(this, it) }

        // Only galleries of more than 15 images move the language layout below the indicator,
        // aligned to the parent end, with 20 px side and bottom margins and a -20 px top margin.
        if (imagesList!!.size > 15) {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.BELOW, R.id.pagerIndicator)
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
            val bottomMargin = 20
            val topMargin = -20
            params.setMargins(20, topMargin, 20, bottomMargin)
            changeLangLayout.layoutParams = params
        }

        viewPager!!.setAdapter(ImageAdapter(imagesList!!, inflater, context))

        // Clearing first keeps a second initViews call from stacking listeners on the same pager.
        viewPager!!.clearOnPageChangeListeners()

        // Show the indicator and bind it once the adapter is set
        showIndicatorAndBind()

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageSelected(position: Int) {
                pageSelected(this@DetailGallaryOneSearch, position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Right-to-left starts on the last pager index because the adapter maps it back to image
        // 0; an empty list skips this because it has no last index.
        if (!Utils.isNotArabic(context) && imagesList!!.isNotEmpty()) {
            viewPager!!.setCurrentItem(imagesList!!.size - 1)
        }
    }

    // Shows the indicator and binds it to the pager after a short delay
    private fun showIndicatorDelayed() {
        // Only a non-empty list makes the indicator visible; binding waits 100 ms, and any
        // exception is printed and swallowed.
        pagerIndicator?.let { indicator ->
            try {
                if (!imagesList.isNullOrEmpty()) {
                    indicator.setVisibility(View.VISIBLE)
                    indicator.requestLayout()
                    indicator.invalidate()

                    indicator.postDelayed({
                        try {
                            indicator.bindViewPager(viewPager!!)
                            indicator.requestLayout()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 100)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Shows the indicator and binds it to the pager, retrying with a delay if needed
    private fun showIndicatorAndBind() {
        // Binding is deferred with post; if it throws, or the indicator is not visible afterwards,
        // showIndicatorDelayed tries again after a delay.
        pagerIndicator?.let { indicator ->
            indicator.setVisibility(View.VISIBLE)
            indicator.post {
                try {
                    indicator.bindViewPager(viewPager!!)
                    if (indicator.getVisibility() != View.VISIBLE) {
                        showIndicatorDelayed()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    showIndicatorDelayed()
                }
            }
        }
    }

    /**
     * Left-to-right uses position + 1 and right-to-left uses size - position, so 4 images at pager
     * position 1 pass 3 and 4 to the format. An empty list passes 0 and 0.
     */
    private fun updateCount(position: Int) {
        if (!imagesList.isNullOrEmpty()) {
            val currentPosition =
                if (Utils.isNotArabic(context)) position + 1 else imagesList!!.size - position
            imageCountText?.text = StringUtils.format(
                context.resources.getString(R.string.image_count_format),
                currentPosition,
                imagesList!!.size
            )
        } else {
            imageCountText?.text = StringUtils.format(
                context.resources.getString(R.string.image_count_format),
                0,
                0
            )
        }
    }

    /**
     * Each page is a row_image_item_detail layout holding an image view, a video icon and a
     * WebView for video.
     */
    internal class ImageAdapter(
        private val images: ArrayList<ProductImage>,
        private val inflater: LayoutInflater,
        private val context: Context
    ) : PagerAdapter() {
        private var lastUrl = ""
        private var pendingUrl = ""


        override fun getCount(): Int {
            // An empty list still yields one page so the pager has something to show.
            return if (images.isEmpty()) 1 else images.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The page's WebView is destroyed once the page leaves the container, releasing it.
            container.removeView(`object` as View)
            (`object` as View).findViewById<WebView>(R.id.webViewPlayer)?.destroy()
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Pages are keyed by their own root view, which instantiateItem returns.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            println("------view--------$position")
            var position = position
            val imageLayout =
                inflater.inflate(R.layout.row_image_item_detail, null)
            val imageView =
                imageLayout.findViewById<View>(R.id.imgView) as ImageView
            val imgVideo =
                imageLayout.findViewById<View>(R.id.imgVideo) as ImageView
            val webView =
                imageLayout.findViewById<WebView>(R.id.webViewPlayer)

            if (images.isNotEmpty()) {
                if (!Utils.isNotArabic(context)) {
                    // Reverses the index in right-to-left mode: with 5 images, pager position 0
                    // maps to image 4 and position 4 to image 0.
                    position = count - position - 1
                }

                // Tags carry the mapped image index, which onItemClick reads back to choose the
                // image and the popup's start.
                imageView.tag = position
                webView.tag = position

                // A null is_video counts as an image.
                if (images[position].is_video == true) {
                    imgVideo.visibility = View.GONE
                    val uri = images[position].video.toString()
                    // Only a non-empty video string is loaded.
                    if (uri.isNotEmpty()) {
                        try {
                            val parsedUri = Uri.parse(uri)
                            LOG.logMessageWithTag(
                                "VIDEOURLCHECk",
                                parsedUri.toString()
                            )
                            VideoWebViewManager.loadVideo(
                                context,
                                webView!!,
                                uri,
                                null
                            )
                        } catch (ex: Exception) {
                            // If loading into the WebView throws, playVideo opens the link outside
                            // the pager instead.
                            playVideo(uri)
                        }
                    }
                } else {
                    // A full-size image cross-fades in over 500 ms with automatic disk caching;
                    // without one, the thumb loads with disk and memory caching off and no_media
                    // as its placeholder and error image.
                    if ((images[position].full != null)
                    ) {
                        val factory: DrawableCrossFadeFactory =
                            DrawableCrossFadeFactory.Builder(500).setCrossFadeEnabled(true).build()

                        Glide.with(context).load(images[position].full)
                            .transition(DrawableTransitionOptions.withCrossFade(factory))
                            .diskCacheStrategy(
                                DiskCacheStrategy.AUTOMATIC
                            )
                            .into(imageView)
                    } else {
                        Glide.with(context)
                            .load(images[position].thumb)
                            .transition(
                                DrawableTransitionOptions.withCrossFade(500)
                            )
                            .diskCacheStrategy(
                                DiskCacheStrategy.NONE
                            ).skipMemoryCache(true)
                            .placeholder(R.drawable.no_media)
                            .error(R.drawable.no_media)
                            .into(imageView)
                    }
                }

                // Only pages for a non-empty list get a click handler.
                imageView.setOnClickListener { v -> onItemClick(imageLayout, v) }
            } else {
                Glide.with(context).load("")
                    .into(imageView)
            }
            container.addView(imageLayout)
            return imageLayout
        }

        /**
         * Videos open PlayerControlsDemoActivity with the ID from extractVideoId and do nothing if
         * none is found; images open PopupImageView over the whole list at the tapped index.
         */
        private fun onItemClick(imageLayout: View, imageview: View) {
            val position = imageview.tag as Int

            if (images[position].is_video == true) {
                val uri = extractVideoId(images[position].video)
                if (uri.isNotEmpty()) {
                    val intent =
                        Intent(context, PlayerControlsDemoActivity::class.java)


                    intent.putExtra("url", uri)
                    context.startActivity(intent)
                }
                return
            }


            val galleryImageList: ArrayList<*> =
                ArrayList<ProductIDetailtemData.Images?>()

            // Rebuilds every item in the same order as images, so the tag index picks the same
            // item in the popup.
            for (i in images.indices) {
                val galleryImages =
                    ProductIDetailtemData().Images()

                // The popup's model takes is_video as the strings "YES" or "NO".
                galleryImages.is_video = if (images[i].is_video == true) "YES" else "NO"
                galleryImages.video = images[i].video


                // When full exists it also serves as the thumb. Otherwise main and thumb come from
                // the item's thumb.
                if (images[i].full != null) {
                    galleryImages.main = images[i].full
                    galleryImages.thumb = images[i].full
                } else {
                    galleryImages.main = images[i].thumb
                    galleryImages.thumb = images[i].thumb
                }

                @Suppress("UNCHECKED_CAST")
                (galleryImageList as ArrayList<ProductIDetailtemData.Images>).add(galleryImages)
            }


            @Suppress("UNCHECKED_CAST")
            val list = galleryImageList as ArrayList<ProductIDetailtemData.Images>
            PopupImageView(

                context, imageLayout, list,
                (imageview.tag as Int),

                ""

            )
        }

        private fun playVideo(youtubeLink: String) {
            try {
                if (youtubeLink.contains("youtube.com")
                    || youtubeLink.contains("youtu.be")
                ) {
                    val youtubeId = ScrapDetailGallary.extractVideoId(youtubeLink)
                    if (youtubeId!!.isNotEmpty()) {
                        val intent =
                            Intent(context, PlayerControlsDemoActivity::class.java)
                        intent.putExtra("url", youtubeId)
                        context.startActivity(intent)
                    }
                } else {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.setDataAndType(Uri.parse(youtubeLink), "video/*")
                    context.startActivity(intent)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                LOG.logMessageWithTag(
                    "FallbackVideoLoad",
                    context.resources.getString(R.string.failed_to_load_page)
                )
            }
        }
    }

    /**
     * Only these annotated methods are callable from page JavaScript when an instance is attached
     * to a WebView; each just writes a debug log under the tag WebViewVideo.
     */
    internal class JavaScriptBridge {
        @JavascriptInterface
        fun onError(error: String) {
            log("Error: $error")
        }

        @JavascriptInterface
        fun onPlay() {
            log("Play")
        }

        @JavascriptInterface
        fun onPause() {
            log("Pause")
        }

        @JavascriptInterface
        fun onEnded() {
            log("Ended")
        }

        @JavascriptInterface
        fun onBuffering() {
            log("Buffering...")
        }

        @JavascriptInterface
        fun onCanPlay() {
            log("Can Play")
        }

        @JavascriptInterface
        fun onSlowNetwork(downlink: Long) {
            log("Slow network: $downlink ms")
        }

        private fun log(message: String) {
            Log.d("WebViewVideo", message)
        }
    }

    /**
     * pageSelected and onGenuineClick are called from the listeners set in initViews and reach the
     * instance's private members through the search argument.
     */
    companion object {
        private fun pageSelected(search: DetailGallaryOneSearch, position: Int) {
            search.updateCount(position)
        }

        private fun onGenuineClick(search: DetailGallaryOneSearch, view: View?) {
            // The clicked view is ignored; every tap shares the same fixed text.
            Utils.shareText(search.context, "Product API")
        }

        /**
         * Returns the text after watch?v=, /videos/ or embed/, up to the first #, & or ?; for
         * "watch?v=abc12&t=3" that is "abc12". A null URL is treated as empty, and no match
         * returns an empty string.
         */
        fun extractVideoId(videoUrl: String?): String {
            val pattern = Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
            val matcher: Matcher = pattern.matcher(videoUrl.orEmpty())
            if (matcher.find()) {
                return matcher.group()
            }
            return ""
        }
    }
}
