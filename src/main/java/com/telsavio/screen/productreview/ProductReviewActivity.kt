/*
 * Shows the current user's own product reviews as a list and lets them open a product or browse a
 * review's media. onCreate wraps nothing itself; it sets up the layout, insets and a loading
 * shimmer, then requestProductReviews sends a JSON request through viewModel and collects the
 * result flow, building one row per review through GenericAdapter. Each row shows image, rating,
 * relative time, an expandable summary, a store name and flag, and a horizontal strip of media
 * thumbnails. Tapping a row goes through openReview, which picks a detail screen. Tapping media
 * opens a full-screen carousel dialog that plays videos. expandedItems is shared between row
 * binding and makeExpandableText, keyed by adapter position.
 */
package com.telsavio.screen.productreview

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.Toast
import android.widget.VideoView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.LanguegeCountaryActivityNew
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.data.AllStores
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils as AppUtils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.app.mazade.ubuy.widget.UbuyEasyRecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.facebook.shimmer.Shimmer
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.reviewdata.ReviewMedia
import com.telsavio.api.model.reviewdata.ReviewsData
import com.telsavio.databinding.ActivityNewProductReviewBinding
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject
import ubuy.mazade.app.com.scandis.PreferenceHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashSet
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@AndroidEntryPoint
class ProductReviewActivity :
    Hilt_ProductReviewActivity<ActivityNewProductReviewBinding>() {

    /**
     * Assigned to this activity at the start of onCreate; initViews, the request and every bind
     * lambda read it, so it must be set before any of them run.
     */
    lateinit var context: Context

    /**
     * Rebuilt on every Success emission that carries a non-empty review list; reading it before
     * the first such emission throws.
     */
    lateinit var productReviewAdapter: GenericAdapter<ReviewsData>
    lateinit var dialog: Dialog
    var baseData: BaseData<*>? = null
    /**
     * Set in initViews from the system service and handed to setupBottomNavBar.
     */
    lateinit var inflater: LayoutInflater

    // positions of reviews whose text is currently expanded
    val expandedItems: MutableSet<Int> = LinkedHashSet()

    /**
     * Wraps the base context in the language picked by the user's stored index into languageCodes.
     * If the lookup or wrapping throws, for example because the stored index is outside the array,
     * the catch retries with the first language code, so the activity always gets a context.
     */
    override fun attachBaseContext(base: Context?) {
        try {
            super.attachBaseContext(
                AppUtils.changeLanguage(
                    base,
                    LanguegeCountaryActivityNew.languageCodes[AppUtils.getUserLanguageIndex(base)]
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
            // Second attempt with index 0. An exception here is not caught and propagates.
            super.attachBaseContext(AppUtils.changeLanguage(base, LanguegeCountaryActivityNew.languageCodes[0]))
        }
    }

    /**
     * Order matters here. The binding must be inflated and set as content before main_lay is
     * looked up, and progressDialog must exist before the request, because the success path
     * dismisses it. initViews shows the shimmer before the request starts, so it stays visible
     * until a Success or Error result arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.context = this
        binding = ActivityNewProductReviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root by the system bar insets so content is not drawn under the status or
        // navigation bar. It returns the insets unchanged so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        // The non-empty success branch calls progressDialog!!.dismiss(), so this assignment must
        // precede requestProductReviews.
        progressDialog = TransparentProgressDialog(this)
        Utils.applySlideOutTransition(context)
        baseData = PreferenceConnector.getHomeDataModel(context)
        dialog = Dialog(context)

        initViews()
        requestProductReviews()
        registerBackHandler()
    }

    /**
     * Builds the toolbar with the my_reviews title and the flag values and number as given, then
     * the bottom navigation bar using the inflater fetched just above.
     */
    private fun initViews() {
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val titulo = context.getString(R.string.my_reviews)
        setupDrawerAndToolbar(
            binding, true, false, true, true,
            titulo, 19
        )
        setupBottomNavBar(binding, inflater)
        // Both the Success and Error branches of the result flow call hideShimmer, so the
        // placeholder covers the whole wait.
        showShimmer()
    }

    /**
     * Makes the placeholder visible and starts it, then installs a highlight shimmer whose base
     * and highlight are both light grey, with a 900 ms cycle.
     */
    fun showShimmer() {
        binding.shimmerReviewListItems.apply {
            visibility = View.VISIBLE
            startShimmer()

            setShimmer(
                Shimmer.ColorHighlightBuilder()
                    .setBaseColor(Color.LTGRAY)
                    .setHighlightColor(Color.LTGRAY)
                    .setDuration(900)
                    .build()
            )
        }
    }

    /**
     * Stops the animation, clears the shimmer configuration with null and removes the view from
     * layout, leaving space for the list or the empty panel.
     */
    fun hideShimmer() {
        binding.shimmerReviewListItems.apply {
            stopShimmer()
            setShimmer(null)
            visibility = View.GONE
        }
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" UTC timestamp into the coarsest non-zero unit of time since
     * now. It checks years, then months, days, hours and minutes, and the first positive value
     * wins. For example, a 70-day gap gives years 0, then months 2, so it returns "2 months ago".
     * A 5-hour gap gives "5 hours ago". A parse failure returns "", so the date row shows blank.
     */
    fun formatTimeAgo(created_at: String): String {
        try {
            // The pattern is numeric, so the default locale only affects digit parsing, not month
            // names.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            format.timeZone = TimeZone.getTimeZone("UTC")
            // SimpleDateFormat.parse throws on bad input rather than returning null; the elvis
            // only covers a null result.
            val date = format.parse(created_at) ?: return ""

            val diff = Date().time - date.time
            val unit = TimeUnit.MILLISECONDS

            // Years are 365-day blocks and months are 30-day blocks. 400 days gives 1 year; 364
            // days gives 0 years and then 12 months.
            val years = unit.toDays(diff) / 365
            if (years > 0) return "$years years ago"

            val months = unit.toDays(diff) / 30
            if (months > 0) return "$months months ago"

            val days = unit.toDays(diff)
            if (days > 0) return "$days days ago"

            val hours = unit.toHours(diff)
            if (hours > 0) return "$hours hours ago"

            val minutes = unit.toMinutes(diff)
            if (minutes > 0) return "$minutes minutes ago"

            // Reached for gaps under one minute and also for timestamps in the future, where diff
            // is negative and every quotient is zero or below.
            return "just now"
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Builds a JSON body with user_id, store_id (defaulting to "1") and website_id (defaulting to
     * ""). It encodes it with NativeUtils.getData using mode 1 and passes the result to
     * viewModel.getMyReviews, then collects getCheckDetailsFlow. filterNotNull skips null values.
     * collectLatest cancels an unfinished handler when a newer result arrives. Each call launches
     * another collector, and it is only called from onCreate.
     */
    fun requestProductReviews() {
        val mObj = JSONObject()
        mObj.put("user_id", PreferenceConnector.getAmazonStoreValue(context))
        mObj.put("store_id", PreferenceConnector.getString2(this,"storeid","1"))
        mObj.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))

        viewModel.getMyReviews(
            NativeUtils.getData(
                context,
                mObj.toString(),
                1
            )
        )

        // lifecycleScope cancels this collection when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.getCheckDetailsFlow()
                .filterNotNull()
                .collectLatest { result ->

                    when (result) {

                        is ApiResult.Loading -> {
                            // nothing to show while loading
                        }

                        is ApiResult.Success -> {
                            // Hidden for every success, including the cases below where nothing
                            // else changes.
                            hideShimmer()
                            val loginData = result.data

                            // A success with null data or an empty msg only hides the shimmer.
                            // Neither noReview nor reviewList visibility is touched in that case.
                            if (loginData != null && !loginData.msg.isNullOrEmpty()) {

                                // A null or empty reviews list takes the else branch, which shows
                                // the no-review panel with the server's msg as its text.
                                val feedbackList = loginData.data?.reviews
                                if (!feedbackList.isNullOrEmpty()) {
                                    binding.noReview.visibility = View.GONE
                                    binding.reviewList.visibility = View.VISIBLE

                                    // A new adapter per emission. The lambda binds each row from
                                    // its ReviewsData, and footer_layout is the footer row enabled
                                    // by setFooterVisible below.
                                    productReviewAdapter = GenericAdapter(
                                        feedbackList,
                                        R.layout.row_product_review_item,
                                        R.layout.footer_layout
                                    ) { itemView, data, position ->

                                        Glide.with(itemView.context)
                                            .load(data.image)
                                            .into(itemView.findViewById<ImageView>(R.id.product_img))

                                        // product_name may carry HTML markup; null becomes an
                                        // empty title.
                                        itemView.findViewById<AbextView>(R.id.productTitleTxt).text =
                                            HtmlCompat.fromHtml(data.product_name ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)

                                        itemView.findViewById<RatingBar>(R.id.rating).apply {
                                            // rating!! throws if the server omits rating. The
                                            // touch listener consumes every event, so the bar is
                                            // display-only.
                                            rating = data.rating!!
                                            setOnTouchListener { _, _ -> true } // return true to ignore touches
                                            isFocusable = false
                                            isClickable = false
                                        }

                                        // created_at!! throws on a missing timestamp; a malformed
                                        // one shows as "" via formatTimeAgo.
                                        itemView.findViewById<AbextView>(R.id.date).text =
                                            formatTimeAgo(data.created_at!!)

                                        // The plain summary is shown first. The post below defers
                                        // makeExpandableText until the view has a measured width
                                        // and layout. It passes 3 visible lines and the row
                                        // position as its key into expandedItems.
                                        val reviewView =
                                            itemView.findViewById<AbextView>(R.id.review)
                                        // Set the summary text
                                        reviewView.text = data.review_summarytext

                                        itemView.findViewById<AbextView>(R.id.review_title).text =
                                            data.review_title

                                        reviewView.post {
                                            makeExpandableText(
                                                reviewView,
                                                data.review_summarytext ?: "",
                                                3,position,
                                                getString(R.string.view_more),
                                                getString(R.string.view_less),
                                            )
                                        }

                                        itemView.findViewById<LinearLayout>(R.id.product_item)
                                            .setOnClickListener {
                                                // Uses the row's own position into the same list the
                                                // adapter was built from.
                                                openReview(
                                                    feedbackList[position]
                                                )
                                            }

                                        /*Store name is hidden for KW and GCC stores*/
                                        val store_name = itemView.findViewById<AbextView>(R.id.store_name)
                                        // Hidden when the current store value equals "KW" or
                                        // "GCC", ignoring case. The text is set either way.
                                        store_name.run {
                                            visibility =
                                                if (PreferenceConnector.getAmazonStore(
                                                        context
                                                    ).equals(
                                                        "KW",
                                                        true
                                                    ) || PreferenceConnector.getAmazonStore(context).equals(
                                                        "GCC",
                                                        true
                                                    )
                                                )
                                                    View.GONE
                                                else
                                                    View.VISIBLE
                                            text =
                                                context.getString(R.string.s_store, data.store)
                                        }


                                        /*Store flag is hidden for KW and GCC stores*/
                                        val store_flag = itemView.findViewById<ImageView>(R.id.store_flag)
                                        // Outside KW and GCC, it scans the stores table for the
                                        // first code equal to the review's store, ignoring case,
                                        // with "eu" also matching "de". No match leaves "", which
                                        // hides the flag. Every row bind queries getAllStores from
                                        // the database.
                                        val flagUrl = if (!PreferenceConnector.getAmazonStore(context).equals("KW", true) &&
                                            !PreferenceConnector.getAmazonStore(context).equals("GCC", true)) {
                                            var iconUrl = ""
                                            val stores = DatabaseHelper.getInstance(context).getAllStores()
                                            for (i in 0 until stores.size) {
                                                if (stores[i].code.equals(data.store, true)
                                                    || (data.store.equals("eu", true) && stores[i].code.equals("de", true))
                                                ) {
                                                    iconUrl = stores[i].icon_url
                                                    break
                                                }
                                            }
                                            iconUrl
                                        } else ""

                                        // Hiding on empty keeps Glide from being asked to load "".
                                        if (flagUrl.isEmpty()) {
                                            store_flag.visibility = View.GONE
                                        } else {
                                            store_flag.visibility = View.VISIBLE
                                            Glide.with(itemView.context).load(flagUrl).centerCrop().into(store_flag)
                                        }


                                        // Thumbnail strip of the review's media; hidden when
                                        // review_media is null or empty.
                                        val recyclerView =
                                            itemView.findViewById<UbuyEasyRecyclerView>(R.id.review_image)

                                        if (!data?.review_media.isNullOrEmpty()) {
                                            recyclerView.visibility = View.VISIBLE

                                            // Nested adapter per row. The !! is covered by the
                                            // non-empty check above.
                                            val editorialAdapter = GenericAdapter(
                                                data.review_media!!,
                                                R.layout.editorial_review_lay,
                                                R.layout.footer_layout
                                            ) { mediaView, media, mediaPosition ->


                                                val imageView =
                                                    mediaView.findViewById<ImageView>(R.id.product_img)
                                                val playIconOverlay =
                                                    mediaView.findViewById<ImageView>(R.id.play_icon_overlay)
                                                // Replaces the thumbnail's layout params with
                                                // FrameLayout params of _50sdp by _50sdp, which fits
                                                // a FrameLayout parent.
                                                imageView.layoutParams = FrameLayout.LayoutParams(
                                                    context.resources.getDimensionPixelSize(R.dimen._50sdp),
                                                    context.resources.getDimensionPixelSize(R.dimen._50sdp)
                                                )
                                                Glide.with(mediaView.context).load(media.url)
                                                    .placeholder(R.drawable.placeholder)
                                                    .error(R.drawable.placeholder)
                                                    .into(imageView)
                                                // Only type "videos" (any case) shows the play
                                                // overlay; every other type hides it.
                                                if (media?.type.equals(
                                                        "videos",
                                                        true
                                                    )
                                                ) {
                                                    playIconOverlay.visibility = View.VISIBLE
                                                } else {
                                                    playIconOverlay.visibility = View.GONE
                                                }
                                                // Opens the full-screen viewer over this review's
                                                // whole media list, starting at the tapped
                                                // thumbnail.
                                                mediaView.setOnClickListener {
                                                    openMediaFromReview(
                                                        data.review_media,
                                                        mediaPosition
                                                    )
                                                }
                                            }
                                            // Horizontal, not reversed. A new layout manager is
                                            // set on each bind.
                                            recyclerView.layoutManager =
                                                LinearLayoutManager(
                                                    context,
                                                    LinearLayoutManager.HORIZONTAL,
                                                    false
                                                )
                                            recyclerView.setAdapter(editorialAdapter)
                                        } else {
                                            recyclerView.visibility = View.GONE
                                        }


                                    }
                                    productReviewAdapter.setFooterVisible(true)
                                    binding.reviewList.layoutManager =
                                        LinearLayoutManager(context)
                                    binding.reviewList.setAdapter(productReviewAdapter)

                                    // Dismissed only on this non-empty success path; the empty and
                                    // error branches leave it as is.
                                    progressDialog!!.dismiss()

                                } else {
                                    binding.noReview.visibility = View.VISIBLE
                                    binding.reviewList.visibility = View.GONE
                                    binding.noReviewText.text = loginData.msg
                                }

                            }
                        }

                        is ApiResult.Error -> {
                            // Falls back to no_review_posted when the error carries no data or
                            // msg. result.message is logged and shown as a toast.
                            hideShimmer()
                            binding.noReview.visibility = View.VISIBLE
                            binding.reviewList.visibility = View.GONE
                            binding.noReviewText.text = result.data?.msg
                                ?: context.resources.getString(R.string.no_review_posted)
                            LOG.logMessageWithTag("ERROR", "error log > ${result.message}")
                            Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
        }
    }

    /**
     * Order of checks: rewrite store EU to DE, stop silently for unavailable stores (except KW/GCC
     * users), use the old detail screen when the "amazon" flag is false, open open_in_web as a web
     * page, then pick the new or scrap detail screen. The rewrite changes the shared ReviewsData
     * object, so the row later holds "DE".
     */
    fun openReview(data: ReviewsData) {

        // detect EU and change to DE
        if (data.store?.equals("EU", true) == true)
            data.store = "DE"
        // Products of inactive stores are not opened, except for KW and GCC users
        if (isStoreUnavailable(data.store) &&
            !PreferenceConnector.getAmazonStore(context).equals("KW", true) &&
            !PreferenceConnector.getAmazonStore(context).equals("GCC", true)
        )
            // Returns with no message to the user.
            return

        // product detail from OLD system
        if (!PreferenceConnector.getBoolean2(context, "amazon", true)) {
            // Old screen gets product and child ids, name and image. Nothing below runs.
            val Detail = Intent(context, com.app.mazade.ubuy.ProductDetailActivity::class.java)
            Detail.putExtra("product.id", data.product_id)
            Detail.putExtra("child.id", data.child_id)
            Detail.putExtra("product.name", data.product_name)
            Detail.putExtra("product_image", data.image)
            context.startActivity(Detail)
            return
        }

        // product that opens as a web page
        if (!data.open_in_web.isNullOrEmpty()) {
            // open_in_web is resolved through PreferenceHelper.getotherLinksUrl before being
            // passed as web.url.
            val web_url = PreferenceHelper.getotherLinksUrl(context, data.open_in_web)
            val Detail = Intent(context, WebDetailView::class.java)
            Detail.putExtra("web.url", web_url)
            context.startActivity(Detail)
            return
        }


        // For US store users on an allowed debug device, a dialog lets them choose. Its callback
        // passes the chosen option to openProductDetail, where option 3 means the newScreen
        // choice.
        if (PreferenceConnector.getAmazonStore(context).equals("US", true) && Utils.isDebugDeviceAllowed(context)) {
            AppUtils.showTitledOkCancelDialog(
                "", "Open with", context, { openProductDetail(data, it) }, R.string.newScreen, R.string.oldScreen
            )
        } else {

            // product detail from NEW system
            val detail: Intent =
                if (Utils.isOneSearchCall(context, data.seller_store!!)) {
                    // seller_store!! throws when it is null. isOneSearchCall picks
                    // ProductDetailActivity keyed by parent_sku; otherwise ScrapDetailActivity
                    // gets parent_sku as product.id plus product_id as scraping_product_id.
                    Intent(
                        context,
                        ProductDetailActivity::class.java
                    ).apply {
                        putExtra("sku", data.parent_sku)
                    }

                } else {
                    Intent(context, ScrapDetailActivity::class.java).apply {
                        putExtra("product.id", data.parent_sku)
                        putExtra(
                            "scraping_product_id",
                            data.product_id
                        )
                    }
                }
            // Extras shared by both detail screens. keyHomePage is set to "my_reviews" before
            // launch.
            detail.putExtra("seller.store", data.seller_store)
            detail.putExtra("product.name", data.product_name)
            detail.putExtra("product_image", data.image)
            detail.putExtra("store", data.store)
            detail.putExtra("isGlobalStore", true)
            PreferenceConnector.keyHomePage = "my_reviews"
            context.startActivity(detail)
        }
    }

    private fun openMediaFromReview(reviewMediaList: ArrayList<ReviewMedia>?, position: Int) {
        // The !! throws on a null list. The only caller passes a review_media already checked as
        // non-empty.
        showMediaDialog(reviewMediaList!!, position)
    }


    /**
     * Same extras as the non-dialog branch of openReview. Option 3 opens ProductDetailActivity
     * with sku; any other value opens ScrapDetailActivity.
     */
    private fun openProductDetail(data: ReviewsData, option: Int) {
        var detail: Intent?

        if (option == 3) {
            detail = Intent(context, ProductDetailActivity::class.java)
            detail.putExtra("sku", data.parent_sku)
        } else {
            detail = Intent(context, ScrapDetailActivity::class.java)
            detail.putExtra("product.id", data.parent_sku)
            detail.putExtra("scraping_product_id", data.product_id)
        }
        detail.putExtra("seller.store", data.seller_store)
        detail.putExtra("product.name", data.product_name)
        detail.putExtra("product_image", data.image)
        detail.putExtra("store", data.store)
        detail.putExtra("isGlobalStore", true)
        PreferenceConnector.keyHomePage = "my_reviews"
        context.startActivity(detail)
    }

    /**
     * Returns false only when some store row whose active is null or anything but "no" (any case)
     * has a code equal to store, ignoring case. An empty table, no match or a null store returns
     * true. For example, store "DE" with a row code "de" and active "yes" gives false, while
     * active "NO" gives true. A null table throws at stores!!.
     */
    fun isStoreUnavailable(store: String?): Boolean {
        val stores: ArrayList<AllStores>? = DatabaseHelper.getInstance(context).getAllStores()

        if (stores!!.isNotEmpty()) {
            for (i in stores.indices) {
                if (stores[i].active == null || !stores[i].active.equals("no", true)) {
                    if (stores[i].code.equals(store, true)) {
                        return false
                    }
                }
            }
        }
        return true
    }

    private fun showMediaDialog(reviewMediaList: ArrayList<ReviewMedia>, startPosition: Int) {
        // Full-screen black dialog without a title bar; back or outside touch can cancel it.
        val mediaDialog = Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        mediaDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mediaDialog.setCancelable(true)

        val dialogView =
            LayoutInflater.from(this).inflate(R.layout.dialog_media_viewer, null)
        mediaDialog.setContentView(dialogView)

        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.dialog_media_recyclerview)

        val progressBar = dialogView.findViewById<ProgressBar>(R.id.dialog_main_progress_bar)

        val closeButton = dialogView.findViewById<ImageButton>(R.id.dialog_close_button)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager

        // Snaps the horizontal list so each swipe settles on a single media item.
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)

        // Show progress at start
        progressBar.visibility = View.VISIBLE

        val mediaAdapter = GenericAdapter(
            reviewMediaList, R.layout.dialog_media_carousel_item, R.layout.footer_layout
        ) { itemView, mediaItem, position ->
            bindMediaItem(itemView, mediaItem, position)
        }
        // Done with setup: hide progress
        progressBar.visibility = View.GONE

        recyclerView.adapter = mediaAdapter

        // An out-of-range start position leaves the carousel on its first item, and nothing is
        // auto-started here.
        if (startPosition in 0..<reviewMediaList.size) {
            recyclerView.scrollToPosition(startPosition)
            // Posted so the scrolled-to view holder exists before playCurrentVideo looks it up.
            recyclerView.post { playCurrentVideo(recyclerView, startPosition, reviewMediaList) }
        }

        // Stops only the video in the currently snapped item before dismissing. If no snap view is
        // found, it just dismisses.
        closeButton.setOnClickListener {

            val currentSnapView = pagerSnapHelper.findSnapView(layoutManager)
            if (currentSnapView != null) {
                val position = layoutManager.getPosition(currentSnapView)
                val holder = recyclerView.findViewHolderForAdapterPosition(position)

                val videoView =
                    holder?.itemView?.findViewById<VideoView>(R.id.carousel_video_view)
                videoView?.stopPlayback()
            }

            mediaDialog.dismiss()
        }

        mediaDialog.show()
    }

    /**
     * Binds one carousel page by media type. "images" shows the ImageView loaded by Glide;
     * "videos" shows the VideoView with a MediaController. Any other type changes no visibility
     * and loads nothing, so the item keeps its layout defaults. The per-item progress bar is
     * hidden by the load or playback callbacks.
     */
    private fun bindMediaItem(
        itemView: View,
        mediaItem: ReviewMedia,
        position: Int
    ) {


        val imageView =
            itemView.findViewById<ImageView>(R.id.carousel_image_view)

        val videoView =
            itemView.findViewById<VideoView>(R.id.carousel_video_view)

        val progress =
            itemView.findViewById<ProgressBar>(R.id.carousel_progress_bar)

        if (mediaItem.type.equals("images", true)) {
            imageView.visibility = View.VISIBLE
            videoView.visibility = View.GONE

            progress.visibility = View.VISIBLE

            LOG.logMessageWithTag("TAG_P", "media url > ${mediaItem.url}")
            // Tied to the activity's lifecycle, so loads stop when the activity stops.
            Glide.with(this@ProductReviewActivity)
                .load(mediaItem.url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        progress.visibility = View.GONE
                        LOG.logMessageWithTag("TAG_P", "Image load failed: ${e?.message}")
                        imageView.setImageResource(R.drawable.placeholder)
                        // Returning false lets Glide still apply the error drawable set below.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        progress.visibility = View.GONE
                        LOG.logMessageWithTag("TAG_P", "Image loaded successfully")
                        return false // false continues Glide normal behavior
                    }
                })
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(imageView)
        } else if (mediaItem.type.equals("videos", true)) {
            imageView.visibility = View.GONE
            videoView.visibility = View.VISIBLE

            progress.visibility = View.VISIBLE

            // Reset
            videoView.stopPlayback()
            // Item views are recycled, so earlier playback and its URI are cleared before the new
            // source is set.
            videoView.setVideoURI(null)

            // Setup MediaController
            val mediaController = MediaController(itemView.context)
            // Anchors the controls to the parent when it is a ViewGroup, otherwise to the
            // VideoView itself.
            mediaController.setAnchorView(videoView.parent as? ViewGroup ?: videoView)
            videoView.setMediaController(mediaController)

            // Set video URI
            videoView.setVideoURI(Uri.parse(mediaItem.url))

            // Starts playback as soon as the source is prepared, playing once without looping.
            videoView.setOnPreparedListener { mediaPlayer ->
                progress.visibility = View.GONE
                mediaPlayer.isLooping = false
                videoView.start()
            }

            videoView.setOnErrorListener { _, _, _ ->
                progress.visibility = View.GONE
                Toast.makeText(
                    itemView.context, "Cannot play video: ${mediaItem.url}", Toast.LENGTH_SHORT
                ).show()
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog after the toast.
                true // true = handled
            }

        }
    }


    /**
     * Centers the item at position, then starts its video if it is showing a "videos" item that is
     * not already playing. For example, a 1080 px list with a 900 px item gives an offset of 90.
     * If the holder is not laid out yet, each step is skipped.
     */
    private fun playCurrentVideo(
        recyclerView: RecyclerView,
        position: Int,
        reviewMediaList: ArrayList<ReviewMedia>
    ) {
        // Scroll item to center
        val holder = recyclerView.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            val itemView = holder.itemView
            val offset: Int = (recyclerView.width - itemView.width) / 2
            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                position,
                offset
            )
        }

        // Play video if it's a video
        val vHolder = recyclerView.findViewHolderForAdapterPosition(position)
        if (vHolder != null) {
            val videoView =
                vHolder.itemView.findViewById<VideoView>(R.id.carousel_video_view)

            // Index is safe here because the only caller checks startPosition against the list
            // size.
            val media = reviewMediaList[position]
            if (videoView.visibility == View.VISIBLE && media.type.equals(
                    "videos",
                    true
                ) && !videoView.isPlaying
            ) {
                videoView.start()
            }
        }
    }


    /**
     * Shows originalText either in full with a trailing less link, or cut to maxLines with "..."
     * and a more link. expandedItems holds the positions currently expanded. Tapping a link adds
     * or removes the position and reruns applySpannable on the same TextView, so the state
     * survives rebinding and new adapters.
     */
    fun makeExpandableText(
        textView: AbextView,
        originalText: String,
        maxLines: Int,
        position: Int,
        moreText: String = resources.getString(R.string.view_more),
        lessText: String = resources.getString(R.string.view_less),
        moreColor: Int = ContextCompat.getColor(this, R.color.app_color)
    ) {

        // Local function so the click spans can call it again with the same arguments.
        fun applySpannable() {
            // short text
            if (originalText.length <= 100) {
                // Texts of 100 characters or fewer get no link, however many lines they wrap to.
                textView.text = originalText
                textView.movementMethod = null
                return
            }

            if (expandedItems.contains(position)) {
                // expanded
                val spannable = SpannableString("$originalText...$lessText")

                val clickable = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        expandedItems.remove(position)
                        applySpannable()
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = moreColor
                        ds.isUnderlineText = false
                        ds.isFakeBoldText = true
                    }
                }

                // The span starts after originalText and the three dots. For example, 120
                // characters with lessText "View less" covers indices 123 to 132.
                val start = originalText.length + 3
                val end = start + lessText.length
                spannable.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                textView.text = spannable
                // Unlimits lines so the whole expanded text and the link show.
                textView.maxLines = Int.MAX_VALUE
                textView.ellipsize = null

            } else {
                // collapsed
                textView.maxLines = maxLines
                // maxLines is set then immediately lifted so the next layout measures the full
                // text's real line count.
                textView.ellipsize = null

                // reset so layout.lineCount is correct
                textView.maxLines = Int.MAX_VALUE
                textView.text = originalText

                // Posted so textView.layout reflects the unclamped full text before measuring.
                textView.post {
                    val layout = textView.layout
                    // A missing layout or text within maxLines shows the plain text, clamped, with
                    // no link.
                    if (layout != null && layout.lineCount > maxLines) {
                        val lineStart = layout.getLineStart(maxLines - 1)
                        val end = layout.getLineEnd(maxLines - 1)

                        val availableWidth = textView.width - textView.paddingLeft - textView.paddingRight
                        val trailingSpace = textView.paint.measureText("...") + textView.paint.measureText(moreText)

                        // With one visible line there are no earlier lines to keep.
                        val firstLines = if (maxLines > 1) originalText.take(lineStart) else ""
                        // minOf keeps the substring end inside the text.
                        var lastPart = originalText.substring(lineStart, minOf(end, originalText.length))

                        // shorten only the last visible line so "..." and the link fit
                        while (lastPart.isNotEmpty() && textView.paint.measureText(lastPart) + trailingSpace > availableWidth) {
                            // One character per pass. An empty remainder ends the loop even if the
                            // link still does not fit.
                            lastPart = lastPart.dropLast(1)
                        }

                        // Trimmed before the span indices are computed, so start matches the
                        // actual position of "..." in collapsedText.
                        val visibleText = (firstLines + lastPart).trim()
                        val collapsedText = visibleText + "..." + moreText
                        val spannable = SpannableString(collapsedText)

                        val clickable = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                expandedItems.add(position)
                                applySpannable()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = moreColor
                                ds.isUnderlineText = false
                                ds.isFakeBoldText = true
                            }
                        }

                        val start = visibleText.length + 3
                        val endSpan = start + moreText.length
                        spannable.setSpan(clickable, start, endSpan, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        // Clamp again after the span text is built, so only maxLines lines render.
                        textView.maxLines = maxLines
                        textView.text = spannable
                    } else {
                        textView.text = originalText
                        textView.maxLines = maxLines
                    }
                }
            }

            // Needed for ClickableSpan taps to register. In the collapsed case it is set before
            // the posted span text arrives.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        // Runs once per bind; later runs come only from link clicks.
        applySpannable()
    }


}
