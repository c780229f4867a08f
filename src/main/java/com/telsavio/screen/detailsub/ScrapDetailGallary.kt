/*
 * Drives the product image and video pager on a detail screen. initViews binds the views, replaces
 * a null images list with an empty one, and attaches an ImageAdapter, a page counter and a
 * CirclePageIndicator. When Utils.isNotArabic returns false, the adapter reverses page positions
 * and updateImageCount reverses the counter the same way, so the shown number matches the image on
 * screen. The indicator is bound in a posted task once the layout is ready, with a 100 ms delayed
 * retry. ImageAdapter loads each page as a video in a WebView or as a Glide image and opens a
 * full-screen popup when the image is tapped.
 */
package com.telsavio.screen.detailsub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.popupimageview.PopupImageView
import com.telsavio.R
import com.telsavio.api.model.scrapdetail.Image
import com.telsavio.util.VideoWebViewManager
import com.telsavio.util.customindicator.CirclePageIndicator
import java.util.regex.Pattern

/**
 * context must be an Activity, because the inflater initializer casts it.
 */
class ScrapDetailGallary(
    private val view: View,
    private var images: ArrayList<Image>?,
    private val context: Context
) {

    private lateinit var viewPager: ViewPager
    private var imageCountText: TextView? = null
    private lateinit var genuineImageView: ImageView
    private var pageIndicator: CirclePageIndicator? = null
    private var configData: ProductConfigBaseData? = null

    private lateinit var changeLangLayout: LinearLayout
    private val inflater: LayoutInflater =
        (context as Activity).layoutInflater

    fun initViews() {
        pageIndicator = view.findViewById(R.id.pagerIndicator)
        viewPager = view.findViewById(R.id.pager)
        imageCountText = view.findViewById(R.id.image_count)
        genuineImageView = view.findViewById(R.id.genuineImage)
        changeLangLayout = view.findViewById(R.id.llChangeLang)
        configData = ProductConfigBaseData()

        // After this step images is never null, so the later images!! calls in initViews and the
        // adapter cannot throw.
        if (images == null || images!!.size == 0) {
            images = ArrayList<Image>()
        }

        // Sets the counter before any page event arrives; with no images it reads 0 of 0.
        updateImageCount(0)

        genuineImageView.setOnClickListener {
            Utils.shareText(context, "Product API")
        }
        // With more than 15 images, llChangeLang moves below the page indicator at the parent's
        // end. The margins are in pixels, and the top margin of -20 pulls it 20 px up into the
        // indicator's space.
        if (images!!.size > 15) {
            val params = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.BELOW, R.id.pagerIndicator) // Below the page indicator
            params.addRule(RelativeLayout.ALIGN_PARENT_END) // End side of the parent
            params.setMargins(20, -20, 20, 20) // Margins for spacing

            changeLangLayout.layoutParams = params
        }

        val adapter = ImageAdapter(
            images!!,
            inflater, context
        )
        viewPager.adapter = adapter
        // Clears old listeners so a repeated initViews does not stack counter listeners. It runs
        // before scheduleIndicator, whose posted bind happens later and is not wiped out.
        viewPager.clearOnPageChangeListeners()

        // Setup the indicator with a delay to ensure layout is ready
        scheduleIndicator()

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(index: Int) {
                updateImageCount(index)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // In the reversed order, page p shows image size - p - 1, so opening on page size - 1
        // shows image 0. With 4 images, page 3 shows image 0.
        if (!Utils.isNotArabic(context)) {
            if (images!!.size > 0) {
                viewPager.setCurrentItem(images!!.size - 1)
            }
        }
    }
    

    /**
     * Turns a pager position into a 1-based counter. With 4 images, position 0 shows 1 of 4 when
     * not reversed, and in reversed order position 3 gives 4 - 3 = 1 of 4, matching image 0 on
     * that page.
     */
    private fun updateImageCount(index: Int) {
        val imageList = images
        
        // An empty list shows 0 of 0, even though the adapter still displays one placeholder page.
        if (imageList.isNullOrEmpty()) {
            imageCountText?.text = StringUtils.format(
                context.resources.getString(R.string.image_count_format),
                0,
                0
            )
            return
        }
        
        // Calculate display index based on RTL or LTR
        val displayIndex = if (Utils.isNotArabic(context)) {
            index + 1
        } else {
            imageList.size - index
        }
        
        imageCountText?.let {
            val format = context.resources.getString(R.string.image_count_format)
            it.text = StringUtils.format(format, displayIndex, imageList.size)
        }
    }


    /**
     * Fallback binding: it acts only when images has items. It forces a layout pass, then binds
     * the pager 100 ms later on the view's thread, and any exception is printed rather than
     * thrown.
     */
    private fun showIndicatorDelayed() {
        val indicator = this.pageIndicator ?: return
        try {
            val imageList = this.images
            if (imageList != null && imageList.isNotEmpty()) {
                // Ensure indicator is visible first
                indicator.visibility = View.VISIBLE
                
                // Force layout update
                indicator.requestLayout()
                indicator.invalidate()
                
                // Attach with delay
                indicator.postDelayed({
                    try {
                        indicator.bindViewPager(viewPager)
                        // Request another layout update after binding
                        indicator.requestLayout()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 100) // Small delay to ensure layout is complete
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Posting defers the bind until the indicator's message queue runs, after the current layout
     * pass. A thrown exception, or an indicator that is no longer VISIBLE after binding, falls
     * back to showIndicatorDelayed.
     */
    private fun scheduleIndicator() {
        val indicator = this.pageIndicator ?: return

        // Attach once the layout is ready
        indicator.visibility = View.VISIBLE

        indicator.post {
            try {
                indicator.bindViewPager(viewPager)

                // Retry with a delay if the indicator did not become visible
                if (indicator.visibility != View.VISIBLE) {
                    showIndicatorDelayed()
                }

            } catch (e: Exception) {
                e.printStackTrace()
                showIndicatorDelayed()
            }
        }
    }



    /**
     * Creates one page per Image, or a single placeholder page when the list is empty. Pages are
     * inflated row views that also serve as ViewPager keys.
     */
    class ImageAdapter(
        private val imagesBaseData: ArrayList<Image>,
        private val inflater: LayoutInflater,
        private val context: Context
    ) : PagerAdapter() {
        private var pendingUrl: String = ""
        private var pendingTitle: String = ""

        /**
         * Destroying the page's WebView when the pager drops it stops any playing video and frees
         * the WebView's resources.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
            (`object` as View).findViewById<WebView>(R.id.webViewPlayer)?.destroy()
        }

        override fun getCount(): Int {
            return if (imagesBaseData.size == 0) 1 else imagesBaseData.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself, so the key and the view are compared
            // by equality.
            return view == `object`
        }
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            println("------view--------$position")
            var position = position

            val imageLay = inflater.inflate(
                R.layout.row_image_item_detail,
                null
            ) as View?

            val imgDisplay = imageLay!!.findViewById(R.id.imgView) as ImageView
            val img_play = imageLay.findViewById<ImageView>(R.id.imgVideo)
            val wv = imageLay.findViewById(R.id.webViewPlayer) as WebView

            if (imagesBaseData.size != 0) {
                if (!Utils.isNotArabic(context!!)) {
                    // Reverses the order: with count 4, position 0 shows image 3 and position 3
                    // shows image 0. Here count always equals the list size, because this branch
                    // runs only for a non-empty list.
                    position = count - position - 1
                }
                // Both tags store the mapped image index, which showPopupImage later uses as the
                // popup's starting index.
                imgDisplay.tag = position
                wv.tag = position
                // Only an explicit true counts as a video; a null is_video falls through to the
                // image path.
                if (imagesBaseData[position].is_video == true) {
                    img_play.visibility = View.GONE
                    val videoUrl = imagesBaseData[position].video.toString()
                    if (!videoUrl.isNullOrEmpty()) {
                        // The native fallback runs only if VideoWebViewManager.loadVideo throws
                        // while it is called here; later playback errors are not caught.
                        try {
                            LOG.logMessageWithTag("VIDEOURLCHECk", Uri.parse(videoUrl).toString())
                            // Load the video in the web view
                            VideoWebViewManager.loadVideo(
                                context,
                                wv,
                                videoUrl,
                                null
                            )
                        } catch (e: Exception) {
                            // Fallback: use native player
                            playVideo(videoUrl)
                        }
                    }
                } else {
                    // Uses the full image when it is present and the thumbnail otherwise. Glide
                    // caches both the source and the transformed result, and shows no_media while
                    // loading and on failure.
                    if (imagesBaseData[position].full != null) {
                        Glide.with(context!!).load(imagesBaseData[position].full)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.no_media)
                            .error(R.drawable.no_media)
                            .into(imgDisplay)
                    } else {
                        Glide.with(context!!).load(imagesBaseData[position].thumb)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.no_media)
                            .error(R.drawable.no_media)
                            .into(imgDisplay)
                    }
                }
                // The listener is attached to video pages as well, so tapping the image view there
                // also opens the popup.
                imgDisplay.setOnClickListener { v ->
                    val position = v.tag as Int
                    showPopupImage(imageLay, v)
                }
            } else {
                // With an empty list, the single page shows the placeholder drawable.
                Glide.with(context!!).load(context!!.resources.getDrawable(R.drawable.placeholder, null))
                    .into(imgDisplay)
            }
            container.addView(imageLay)
            return imageLay
        }

        /**
         * Links whose text contains a YouTube host go to PlayerControlsDemoActivity, with the
         * extracted ID in the "url" extra, and nothing starts when the ID is empty. Any other URL
         * is offered to apps through ACTION_VIEW with a video MIME type. Exceptions, including
         * having no matching app, are caught and logged.
         */
        private fun playVideo(videoUrl: String) {
            try {
                if (videoUrl.contains("youtube.com") || videoUrl.contains("youtu.be")) {
                    val vid: String = extractVideoId(videoUrl)
                    if (vid.length > 0) {
                        val intent = Intent(context, PlayerControlsDemoActivity::class.java)
                        intent.putExtra("url", vid)
                        context.startActivity(intent)
                    }
                } else {
                    // Non-YouTube videos use direct ACTION_VIEW
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.parse(videoUrl), "video/*")
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.logMessageWithTag("FallbackVideoLoad", context.resources.getString(R.string.failed_to_load_page))
            }
        }

        /**
         * The popup list follows imagesBaseData order, including video entries. Because
         * currentPosition is already the mapped index, the popup opens on the tapped image in
         * either page order.
         */
        private fun showPopupImage(viewLay: View, v: View) {
            val currentPosition = v.tag as Int

            // Prepare image list for popup
            val popupImages = ArrayList<ProductIDetailtemData.Images?>()
            for (i in imagesBaseData.indices) {
                val image = ProductIDetailtemData().Images()
                if (imagesBaseData[i].full != null) {
                    image.main = imagesBaseData[i].full
                    image.thumb = imagesBaseData[i].full
                } else {
                    image.main = imagesBaseData[i].thumb
                    image.thumb = imagesBaseData[i].thumb
                }
                popupImages.add(image)
            }

            // Determine the correct starting index
            val startingIndex = currentPosition

            PopupImageView(
                context,
                viewLay,
                popupImages,
                startingIndex,
                ""
            )
        }
    }

    companion object {
        /**
         * Returns the text after "watch?v=", "/videos/" or "embed/" up to the first '#', '&' or
         * '?', or an empty string when none of these markers occurs. For example,
         * "...watch?v=abc123&t=5" yields "abc123".
         */
        fun extractVideoId(youtubeUrl: String): String {
            var videoId = ""
            val pattern = "(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*"
            val compiledPattern = Pattern.compile(pattern)
            val matcher = compiledPattern.matcher(youtubeUrl)
            if (matcher.find()) {
                videoId = matcher.group()
            }
            return videoId
        }
    }
}
