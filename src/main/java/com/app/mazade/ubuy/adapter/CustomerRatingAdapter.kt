/*
 * A RecyclerView adapter that shows one of three kinds of list in the same customer_reviews row
 * layout: ReviewDaum reviews, ReviewData reviews, or "what stands out" feature entries.
 * getItemCount and onBindViewHolder both pick the first non-null list, so only one source is ever
 * shown. Each bind method fills the row, clamps the text to three lines, and hides the row's
 * container when the required text is missing. Tapping a review row, or the View More link on a
 * feature row, inflates a fresh copy of the same layout and passes it to showReviewDialog. In
 * these dialogs, text longer than 300 characters is moved into a nested scroll view once the view
 * is attached.
 */
package com.app.mazade.ubuy.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.Layout
import android.text.SpannableString
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telsavio.R
import com.telsavio.api.model.detail.LocalWhatStandsOut
import com.telsavio.api.model.detail.ReviewData
import com.telsavio.api.model.detail.ReviewDaum
import com.telsavio.api.model.detail.WhatStandsOut
import com.telsavio.util.Utils

/**
 * The three lists are alternatives, checked in the order reviewDaums, reviewDatas,
 * whatStandsOutList. The first non-null one decides both the item count and the binding, and the
 * others are ignored. whatStandsOutList is typed Any so it can hold both WhatStandsOut and
 * LocalWhatStandsOut entries; any other type binds as a hidden row.
 */
class CustomerRatingAdapter<T>(
    private var reviewDaums: List<ReviewDaum>?,
    private var reviewDatas: ArrayList<ReviewData>?,
    private var whatStandsOutList: ArrayList<Any>?,
    val context: Context
) :
    RecyclerView.Adapter<CustomerRatingAdapter.ReviewViewHolder>() {

    /**
     * Every position uses the same layout, so there is a single view type. Passing attachToRoot
     * false leaves attaching the row to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.customer_reviews, parent, false)
        return ReviewViewHolder(view)
    }

    /**
     * The branch order must match getItemCount. A non-null but empty reviewDaums gives a count of
     * 0, so a reviewDatas with 5 items is never shown alongside it.
     */
    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        if (reviewDaums != null) {
            val review = reviewDaums!![position]
            holder.bindReviewDaum(review, context)
        } else if (reviewDatas != null) {
            val review = reviewDatas!![position]
            holder.bindReviewData(review, context)
        } else if (whatStandsOutList != null) {
            val whatStandOutData = whatStandsOutList!![position]
            holder.bindWhatStandsOut(whatStandOutData, context)
        }
    }

    override fun getItemCount(): Int {
        // For example, with reviewDaums null and reviewDatas of size 4, the count is 4. When all
        // three lists are null, the count is 0 and onBindViewHolder is never called.
        return reviewDaums?.size ?: reviewDatas?.size ?: whatStandsOutList?.size ?: 0
    }

    /**
     * Looks up its row views once per holder. The dialog methods inflate their own copy of the
     * layout, so they never touch these fields.
     */
    class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val userName =
            itemView.findViewById<AbextView>(R.id.userName)
        private val ratingBar =
            itemView.findViewById<RatingBar>(R.id.ratingBar)
        private val reviewText =
            itemView.findViewById<AbextView>(R.id.reviewText)
        private val reviewTitle =
            itemView.findViewById<AbextView>(R.id.reviewTitle)
        private val ratingContainer = itemView.findViewById<LinearLayout>(R.id.ratingContainer)

        /**
         * A row is shown when the detail has visible text after HTML parsing and trimming, or when
         * the title does and the stored Amazon store equals "US" ignoring case. Example: detail
         * "<p> </p>", title "Great" and store "us" show the row with "Great" as its body; with
         * store "UK" the row is hidden. A null rating throws at the !! below and is caught here,
         * so the remaining steps are skipped.
         */
        fun bindReviewData(review: ReviewData, context: Context) {
            try {
                if ((review.detail!=null && !(Html.fromHtml(review.detail).toString().trim().equals("", true)))  ||
                    (review.title!=null && !(Html.fromHtml(review.title).toString().trim().equals("", true)) && PreferenceConnector.getAmazonStore(context).equals("US", true))
                ) {
                    ratingContainer.visibility = View.VISIBLE
                    // The fallback applies only when the parsed nickname is exactly empty; a
                    // nickname of spaces keeps its spaces.
                    userName.text =
                        if (Html.fromHtml(review.nickname).toString() == "") "Shop Customer" else Html.fromHtml(
                            review.nickname
                        ).toString()
                    // The font is looked up again on every bind.
                    val bold = ResourcesCompat.getFont(context, R.font.poppins_bold)
                    userName.setTypeface(bold)
                    ratingBar.rating = review.rating!!.toFloat()

                    // The body is parsed twice. The first pass turns entities into characters and
                    // the second renders any markup they form. For example, "&lt;b&gt;x&lt;/b&gt;"
                    // becomes "<b>x</b>" and then a bold "x". If the body is blank, the title is
                    // shown instead, which only happens when the title rule above let the row
                    // through.
                    reviewText.text =
                        if (Html.fromHtml(review.detail ?: "").toString()
                                .trim().equals("", true)
                        ) Html.fromHtml(review.title) else Html.fromHtml(
                            Html.fromHtml(
                                review.detail
                            ).toString()
                        )
                    // Setting min and max lines to the same value gives every row three lines of
                    // text: short text is padded and long text is cut.
                    reviewText.maxLines = 3
                    reviewText.minLines = 3
                    reviewTitle.visibility = View.GONE
                    // The listener captures this review, and rebinding the holder in this branch
                    // replaces it.
                    itemView.setOnClickListener { showReviewDataDialog(review, context) }
                }else{
                    ratingContainer.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @SuppressLint("SetTextI18n")
        fun bindReviewDaum(review: ReviewDaum, context: Context) {
            // Stricter than bindReviewData: both detail and title must have visible text, and
            // there is no store check. There is also no try block, so an exception here, such as a
            // null rating at the !!, is not caught inside this method.
            if ((review.detail!=null && !Html.fromHtml(review.detail).toString().trim().equals(
                    "",
                    true
                )) && (review.title!=null && !Html.fromHtml(review.title).toString().trim().equals(
                    "",
                    true
                ))
            ) {
                ratingContainer.visibility = View.VISIBLE
                userName.text =
                    if (Html.fromHtml(review.nickname).toString() == "") "Shop Customer" else Html.fromHtml(
                        review.nickname
                    ).toString()
                val bold = ResourcesCompat.getFont(context, R.font.poppins_bold)
                userName.setTypeface(bold)
                ratingBar.rating = review.rating!!.toFloat()

                reviewText.text =
                    if (Html.fromHtml(Html.fromHtml(review.detail).toString().trim()).equals("")) Html.fromHtml(
                        review.title
                    ) else Html.fromHtml(
                        Html.fromHtml(
                            review.detail
                        ).toString()
                    )
                reviewText.maxLines = 3
                reviewText.minLines = 3
                reviewTitle.visibility = View.GONE
                itemView.setOnClickListener { showReviewDaumDialog(review, context) }
            }else{
                ratingContainer.visibility = View.GONE
            }
        }

        /**
         * Builds a feature card: it shows title and description, hides name and rating, and
         * rebuilds the container's children in the order title, text, View More link. Whether the
         * link appears is decided after layout, because counting wrapped lines needs the view's
         * width.
         */
        fun bindWhatStandsOut(whatStandOutData: Any, context: Context) {
            try {
                var title: String? = null
                var description: String? = null

                if (whatStandOutData is WhatStandsOut) {
                    title = whatStandOutData.feature
                    description = whatStandOutData.description
                } else if (whatStandOutData is LocalWhatStandsOut) {
                    title = whatStandOutData.feature
                    description = whatStandOutData.description
                }

                // This hides the container and returns before any other view is changed. Only a
                // null or exactly empty description returns here, so whitespace-only text is
                // still shown. Data that is
                // neither WhatStandsOut nor LocalWhatStandsOut leaves description null and returns
                // here too.
                if (description==null || description.equals("",true)){
                    ratingContainer.visibility = View.GONE
                    return
                }

                // The width comes from the _200sdp dimension and the height wraps its content.
                // These params are assigned to ratingContainer near the end of the method.
                val params = FrameLayout.LayoutParams(context.resources.getDimension(R.dimen._200sdp).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)


                // Set the title and description
                reviewTitle.text = title
                // description is already a non-null String at this point, after the null check
                // above.
                reviewText.text = description as String

                // Ensure title and text are visible
                ratingContainer.visibility = View.VISIBLE
                reviewTitle.visibility = View.VISIBLE
                reviewText.visibility = View.VISIBLE

                // Hide unused fields
                userName.visibility = View.GONE
                ratingBar.visibility = View.GONE

                // Apply styling
                reviewTitle.setTextColor(context.resources.getColor(R.color.app_color, null))

                // Remove existing views dynamically and add the correct ones
                ratingContainer.removeAllViews() // Remove old views to prevent duplicates
                // After removeAllViews, re-adding these two views restores them in this order, and
                // the View More link is appended after them.
                ratingContainer.addView(reviewTitle)
                ratingContainer.addView(reviewText)

                // Create the "View More" TextView
                val viewMoreTextView = AbextView(context)

                // Create SpannableString for underlined text
                val text = context.getString(R.string.view_more)
                val spannableString = SpannableString(text)

// Apply UnderlineSpan to the SpannableString
                spannableString.setSpan(UnderlineSpan(), 0, text.length, 0)

// Set text to TextView
                viewMoreTextView.text = spannableString

                viewMoreTextView.styleIndex = 5

                viewMoreTextView.setTextColor(
                    ContextCompat.getColor(context, R.color.otp_text_color)
                )
                // INVISIBLE rather than GONE keeps the link's height reserved, so cards with and
                // without the link take the same space.
                viewMoreTextView.visibility = View.INVISIBLE // Show/hide based on text length
                viewMoreTextView.textSize=Utils.dpToPx(context, 4f).toFloat()
                // These are raw pixel values, 16 px at the top and bottom, not dp.
                viewMoreTextView.setPadding(0,16,0,16)
                ratingContainer.addView(viewMoreTextView)

                // Check if text requires "View More" button

                reviewText.post {
                    val requiredLines = countLines(reviewText,finalDate = description)
                    LOG.logMessageWithTag("MAXLINE", "Required lines: $requiredLines")

                    // The three-line clamp is applied again after layout, matching the threshold
                    // checked below.
                    reviewText.maxLines=3
                    reviewText.minLines=3



                    // The threshold equals maxLines, so the link appears exactly when the shown
                    // text is cut.
                    if (requiredLines > 3) {
                        viewMoreTextView.visibility = View.VISIBLE
                        // The click listener is attached only in this branch; the hidden link
                        // never gets one from this bind.
                        viewMoreTextView.setOnClickListener { showWhatStandsOutDialog(whatStandOutData, context) }
                        LOG.logMessageWithTag("MAXLINE", "Showing View More button")
                    } else {
                        viewMoreTextView.visibility = View.INVISIBLE // Keep it hidden but take space
                        LOG.logMessageWithTag("MAXLINE", "Hiding View More button")
                    }

                }

                // Adjust margins and padding
                ratingContainer.layoutParams =params
                // The 10 is in raw pixels, and it pads only the bottom of the whole row.
                itemView.setPadding(0, 0, 0, 10)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Builds a StaticLayout of finalDate with the view's paint, its content width (width minus
         * left and right padding), its line spacing and its font-padding setting. This gives the
         * number of lines the full text would wrap to with no line limit. If building the layout
         * throws, it falls back to the line count the view already has.
         */
        fun countLines(textView: AbextView,finalDate:String): Int {

            val paint: TextPaint = textView.paint
            val textWidth = textView.width - textView.paddingLeft - textView.paddingRight
            // A return of 0 is never above 3, so the caller keeps the View More link hidden until
            // a real width is known.
            if (textWidth <= 0) return 0 // View width is not available

            return try {
                val staticLayout = StaticLayout.Builder.obtain(
                    finalDate, 0, finalDate.length, paint, textWidth
                )
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(textView.lineSpacingExtra, textView.lineSpacingMultiplier)
                    .setIncludePad(textView.includeFontPadding)
                    .build()

                staticLayout.lineCount
            } catch (e: Exception) {
               textView.lineCount
            }
        }

        /**
         * Shared by all three dialog builders. It shows the close text, builds a Material dialog
         * with a transparent background so only the inflated card is drawn, and hides the close
         * text again on dismiss. The listeners are attached after show(); they still apply because
         * they only react to later events.
         */
        private fun showReviewDialog(dialogView: View, context: Context) {
            val textView = dialogView.findViewById<TextView>(R.id.reviewClose)

            textView.visibility = View.VISIBLE

            val customAlertDialog = MaterialAlertDialogBuilder(context).setView(dialogView)
                .setBackground(ColorDrawable(ContextCompat.getColor(context, R.color.transparent)))
                .create()

            customAlertDialog.show()
            // Set an OnDismissListener
            customAlertDialog.setOnDismissListener {
                // Hide the text view when the dialog is dismissed
                textView.visibility = View.GONE
            }
            textView.setOnClickListener {
                customAlertDialog.dismiss()

            }
        }

        // Convert dp to px
        private fun dpToPx(dp: Int, context: Context): Int {
            // Multiplies by the screen density and truncates. For example, 16 dp at density 2.75
            // gives 44 px, and at density 1.5 gives 24 px.
            return (dp * context.resources.displayMetrics.density).toInt()
        }
        // Show review data dialog
        private fun showReviewDataDialog(review: ReviewData, context: Context) {
            val dialogView =
                LayoutInflater.from(context).inflate(R.layout.customer_reviews, null)
            val linearLayout = dialogView.findViewById<LinearLayout>(R.id.ratingContainer)
            val userName = dialogView.findViewById<TextView>(R.id.userName)
            val ratingBar = dialogView.findViewById<RatingBar>(R.id.ratingBar)
            val reviewTitle = dialogView.findViewById<TextView>(R.id.reviewTitle)
            val reviewText = dialogView.findViewById<TextView>(R.id.reviewText)
            val reviewClosekTextView = dialogView.findViewById<TextView>(R.id.reviewClose)
            val nestedScrollView = dialogView.findViewById<NestedScrollView>(R.id.nestedScrollView)


            var layoutParams = linearLayout.layoutParams

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            linearLayout.layoutParams = layoutParams
            linearLayout.setPadding(
                dpToPx(16, context),
                dpToPx(16, context),
                dpToPx(16, context),
                dpToPx(16, context)
            )
            // isBlank means a nickname of only whitespace also falls back here, for example "  "
            // shows the ubuy_customer string. The list row falls back only on an exactly empty
            // name, and to a fixed text.
            userName.text = if (Html.fromHtml(review.nickname).toString()
                    .isBlank()
            ) context.getString(R.string.ubuy_customer) else Html.fromHtml(
                review.nickname
            ).toString()

            val regular = ResourcesCompat.getFont(context, R.font.poppins_regular)
            userName.typeface = regular


            ratingBar.rating = review.rating?.toFloat() ?: 0f
            // Set title and body
            reviewTitle.text = Html.fromHtml(review.title ?: "")
            // The detail is parsed once here, unlike the double parse in the list row. So
            // entity-encoded markup such as "&lt;b&gt;x&lt;/b&gt;" shows as the literal text
            // "<b>x</b>" in this dialog.
            val finalData = Html.fromHtml(review.detail ?: "")
            reviewText.text = finalData

            // The block runs once the dialog view is attached and laid out, which is after
            // showReviewDialog below has shown it. length() counts the characters of the parsed
            // text, not the raw HTML.
            reviewText.post {
                // With 301 characters the body moves into a new TextView inside the scroll view
                // and the inline text is hidden; with exactly 300 it stays inline.
                if (reviewText.length() > 300) {
                    reviewClosekTextView.visibility = View.VISIBLE
                    nestedScrollView.visibility = View.VISIBLE
                    reviewText.visibility = View.GONE
                    val textView = TextView(context).apply {
                        // Resolves to the local layoutParams above, not the TextView's own
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        text = finalData
                        textSize = resources.getDimension(R.dimen._4sdp)
                        this.setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                    }
                    nestedScrollView.addView(textView)
                } else {
                    // For short text, only the scroll view is hidden, and the inline reviewText
                    // keeps showing the body.
                    nestedScrollView.visibility = View.GONE
                }
            }

            showReviewDialog(dialogView, context)

        }

        // Show review daum dialog
        private fun showReviewDaumDialog(review: ReviewDaum, context: Context) {
            val dialogView =
                LayoutInflater.from(context).inflate(R.layout.customer_reviews, null)

            var linearLayout = dialogView.findViewById<LinearLayout>(R.id.ratingContainer)
            val userName = dialogView.findViewById<TextView>(R.id.userName)
            val ratingBar = dialogView.findViewById<RatingBar>(R.id.ratingBar)
            val reviewTitle = dialogView.findViewById<TextView>(R.id.reviewTitle)
            val reviewText = dialogView.findViewById<TextView>(R.id.reviewText)
            val reviewClosekTextView = dialogView.findViewById<TextView>(R.id.reviewClose)
            val nestedScrollView = dialogView.findViewById<NestedScrollView>(R.id.nestedScrollView)


            var layoutParams = linearLayout.layoutParams

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            linearLayout.layoutParams = layoutParams
            linearLayout.setPadding(
                dpToPx(16, context),
                dpToPx(16, context),
                dpToPx(16, context),
                dpToPx(16, context)
            )

            userName.text = if (Html.fromHtml(review.nickname).toString()
                    .isBlank()
            ) context.getString(R.string.ubuy_customer)
            else Html.fromHtml(review.nickname).toString()

            val regular = ResourcesCompat.getFont(context, R.font.poppins_regular)
            userName.typeface = regular

            ratingBar.rating = review.rating?.toFloat() ?: 0f
            // Set title and body
            reviewTitle.text = Html.fromHtml(review.title ?: "")
            val finalData = Html.fromHtml(review.detail ?: "")
            reviewText.text = finalData
            reviewText.post {
                if (reviewText.length() > 300) {
                    reviewClosekTextView.visibility = View.VISIBLE
                    nestedScrollView.visibility = View.VISIBLE
                    reviewText.visibility = View.GONE
                    val textView = TextView(context).apply {
                        // Resolves to the local layoutParams above, not the TextView's own
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        text = finalData
                        textSize = resources.getDimension(R.dimen._4sdp)
                        this.setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                    }
                    nestedScrollView.addView(textView)
                } else {
                    nestedScrollView.visibility = View.GONE
                }
            }
            showReviewDialog(dialogView, context)
        }

        // Show what stands out dialog
        private fun showWhatStandsOutDialog(whatStandOutData: Any, context: Context) {
            val dialogView =
                LayoutInflater.from(context).inflate(R.layout.customer_reviews, null)


            var title: String? = null
            var description: String? = null

            // Check if whatStandOutData is of type WhatStandsOut or LocalWhatStandsOut
            if (whatStandOutData is WhatStandsOut) {
                title = whatStandOutData.feature
                description = whatStandOutData.description
            } else if (whatStandOutData is LocalWhatStandsOut) {
                title = whatStandOutData.feature
                description = whatStandOutData.description
            }
            val dialog = dialogView.findViewById<LinearLayout>(R.id.ratingContainer)
            val userName = dialogView.findViewById<TextView>(R.id.userName)
            val ratingBar = dialogView.findViewById<RatingBar>(R.id.ratingBar)
            val reviewTitle = dialogView.findViewById<TextView>(R.id.reviewTitle)
            val reviewText = dialogView.findViewById<TextView>(R.id.reviewText)
            val reviewClosekTextView = dialogView.findViewById<TextView>(R.id.reviewClose)
            val nestedScrollView = dialogView.findViewById<NestedScrollView>(R.id.nestedScrollView)


            var layoutParams = dialog.layoutParams

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            dialog.layoutParams = layoutParams
            dialog.setPadding(
                dpToPx(16, context),
                dpToPx(16, context),
                dpToPx(16, context),
                dpToPx(16, context)
            )
            // Hide unused views
            userName.visibility = View.GONE
            ratingBar.visibility = View.GONE

            // Set the title and description
            reviewTitle.text = Html.fromHtml(title ?: "")
            reviewText.text = Html.fromHtml(description ?: "")
            reviewText.post {
                // The length is counted on the parsed description. The scroll copy below parses
                // the description again instead of reusing reviewText's text.
                if (reviewText.length() > 300) {
                    reviewClosekTextView.visibility = View.VISIBLE
                    nestedScrollView.visibility = View.VISIBLE
                    reviewText.visibility = View.GONE
                    val textView = TextView(context).apply {
                        // Resolves to the local layoutParams above, not the TextView's own
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        text = Html.fromHtml(description ?: "")
                        textSize = resources.getDimension(R.dimen._4sdp)
                        this.setTextColor(ContextCompat.getColor(context, R.color.ubuy_black))
                    }
                    nestedScrollView.addView(textView)
                } else {
                    // Short descriptions stay in the inline reviewText, and the empty scroll view
                    // is hidden.
                    nestedScrollView.visibility = View.GONE
                }
            }
            showReviewDialog(dialogView, context)
        }
    }
}
