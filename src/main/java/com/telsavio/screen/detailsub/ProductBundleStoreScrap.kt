/*
 * Builds the bundle section of a product detail screen from the bundle fields of the Data passed
 * in. populateBundle either shows and expands the bottom sheet with one card per bundle product,
 * or hides every bundle view. Each card keeps its BundleProducts in its tag, and tapping it opens
 * ScrapDetailActivity for that product. The selected flag of arrowImage holds the expanded or
 * collapsed state. onBundleTitleClick reads and flips that flag, so populateBundle must run first
 * to set arrowImage and give the flag its starting value.
 */
package com.telsavio.screen.detailsub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.mazade.ubuy.custom.view.CornerLabelView
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telsavio.R
import com.telsavio.api.model.scrapdetail.BundleProducts
import com.telsavio.api.model.scrapdetail.Data
import com.telsavio.screen.productdetailnew.ScrapDetailActivity

/**
 * The view argument must be a LinearLayout and context must be an Activity; otherwise the casts in
 * the field initializers throw ClassCastException when the object is built.
 */
class ProductBundleStoreScrap(
    private val context: Context,
    private val detailBaseData: Data,
    view: View,
    private val rootView: View,
    private var sheetBehavior: BottomSheetBehavior<*>
) {

    /**
     * Assigned only inside populateBundle, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var bundelSheet: View
    /**
     * Shared by both methods: its isSelected flag is the only record of whether the sheet is
     * expanded.
     */
    private lateinit var arrowImage: ImageView
    private val container: LinearLayout = view as LinearLayout
    private val inflater: LayoutInflater =
        (context as Activity).layoutInflater

    fun populateBundle() {
        // Clearing first keeps a repeated call from adding a second set of cards.
        container.removeAllViews()

        bundelSheet = rootView.findViewById<View>(R.id.bundle_sheet)

        val bundleTitleSticky = rootView.findViewById<AbextView>(R.id.bundle_outer_title)
        val arrowStickySticky = rootView.findViewById<ImageView>(R.id.bundle_title_arrow)

        val bundleTitle = rootView.findViewById<AbextView>(R.id.bundle_title)
        arrowImage = rootView.findViewById<ImageView>(R.id.bundle_arrow)

        // The bundle arrow is passed as the state source, so its selected flag decides whether the
        // tap collapses or expands.
        rootView.findViewById<View>(R.id.llBundleProduct)
            .setOnClickListener {
                onBundleTitleClick(arrowStickySticky, arrowImage)
            }

        // Both conditions must hold, and the comparison is case-sensitive: isBundleProduct "yes"
        // with 3 products shows the sheet, while "Yes", "no" or an empty list takes the else
        // branch.
        if (detailBaseData.isBundleProduct!! == "yes" && detailBaseData.bundleProducts!!.isNotEmpty()) {
            arrowImage.setImageResource(R.drawable.down_arrow)
            // Marking the arrow selected records the expanded state, so the first tap on
            // llBundleProduct collapses the sheet.
            arrowImage.isSelected = true

            rootView.findViewById<View>(R.id.bg).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.bundle_sheet).visibility = View.VISIBLE
            rootView.findViewById<View>(R.id.llBundleProduct).visibility = View.VISIBLE
            bundelSheet.visibility = View.VISIBLE
            bundleTitle.visibility = View.VISIBLE
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Replaces each "{count}" in the message with the list size; with 3 products, "Buy
            // {count} together" becomes "Buy 3 together", and the sticky title copies it.
            bundleTitle.text = detailBaseData.bundleTitleMessage!!.replace("{count}", "" + detailBaseData.bundleProducts!!.size)
            bundleTitleSticky.text = bundleTitle.text
            for (i in 0 until detailBaseData.bundleProducts!!.size) {
                // Inflated with no parent, so the row's root layout_ attributes are not applied
                // and addView gives it default LinearLayout params.
                val card = inflater.inflate(
                    R.layout.row_product_item_bundle,
                    null
                )

                val discount = card.findViewById<CornerLabelView>(R.id.discount)
                card.findViewById<View>(R.id.add_to_cart)
                val add_to_wish = card.findViewById<View>(R.id.add_to_wish)
                val product_img = card.findViewById<ImageView>(R.id.product_img)
                val productTitleTxt = card.findViewById<TextView>(R.id.productTitleTxt)
                val priceOldTxt = card.findViewById<TextView>(R.id.priceOldTxt)
                val priceTxt = card.findViewById<TextView>(R.id.priceTxt)
                val prime = card.findViewById<ImageView>(R.id.prime1)

                // Stock, wishlist, both prices and the discount label are all hidden, so a card
                // shows only the product name and image.
                val is_stock = card.findViewById<View>(R.id.is_stock)
                is_stock.visibility = View.GONE

                add_to_wish.visibility = View.GONE

                productTitleTxt.text = detailBaseData.bundleProducts!![i].name
                Glide.with(context)
                    .load(detailBaseData.bundleProducts!![i].image)
                    .into(product_img)

                priceOldTxt.visibility = View.INVISIBLE
                priceTxt.visibility = View.GONE
                prime.isSelected = false
                discount.visibility = View.GONE

                // The product is stored on the card so the click listener reads it from the tapped
                // view instead of capturing the loop index.
                card.tag = detailBaseData.bundleProducts!![i]
                card.setOnClickListener(View.OnClickListener { v ->
                    val product = v.tag as BundleProducts
                    val intent = Intent(context, ScrapDetailActivity::class.java)
                    intent.putExtra("product.id", product.sku)
                    intent.putExtra("product.name", product.name)
                    intent.putExtra("product.name",  product.name)
                    intent.putExtra("product_image",  product.image)
                    context.startActivity(intent)
                })

                container.addView(card)
            }

        } else {
            // Resets the arrow to the unselected up state along with hiding the views, so a later
            // onBundleTitleClick would expand.
            arrowImage.setImageResource(R.drawable.up_arrow)
            arrowImage.isSelected = false
            rootView.findViewById<View>(R.id.bg).visibility = View.GONE
            rootView.findViewById<View>(R.id.bundle_sheet).visibility = View.GONE
            rootView.findViewById<View>(R.id.llBundleProduct).visibility = View.GONE
            bundelSheet.visibility = View.GONE
            bundleTitle.visibility = View.GONE

        }
    }

    /**
     * Toggles the sheet and gives both arrows the same image and selected flag. The branch follows
     * arrow.isSelected.
     */
    fun onBundleTitleClick(arrowSticky: ImageView, arrow: View) {
        if (arrow.isSelected) {
            // Collapse bundle_sheet
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            // Writes to the arrowImage field, not to the arrow argument; the only caller shown
            // passes arrowImage as arrow, so both refer to the same view.
            arrowImage.setImageResource(R.drawable.up_arrow)
            arrowSticky.setImageResource(R.drawable.up_arrow)
            arrowImage.isSelected = false
            arrowSticky.isSelected = false
        } else {
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            arrowImage.setImageResource(R.drawable.down_arrow)
            arrowSticky.setImageResource(R.drawable.down_arrow)
            arrowImage.isSelected = true
            arrowSticky.isSelected = true

        }
    }

}
