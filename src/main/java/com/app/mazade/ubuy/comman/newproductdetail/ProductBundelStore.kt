/*
 * Builds the bundle list in a product detail bottom sheet from the product's Data and wires the
 * tap that expands or collapses that sheet. The constructor takes the row container and the
 * screen's root view, so renderBundle only works once rootView holds the bundle ids. renderBundle
 * clears the container. When bundles exist it shows and expands the sheet and inflates one
 * tappable row per bundle product; otherwise it hides every bundle view. The arrow's isSelected
 * flag records whether the sheet is expanded, and the toggle reads it.
 */
package com.app.mazade.ubuy.comman.newproductdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.app.mazade.ubuy.custom.view.CornerLabelView
import com.app.mazade.ubuy.utils.Constants
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telsavio.R
import com.telsavio.api.model.detail.Data
import com.telsavio.screen.productdetailnew.ProductDetailActivity

/**
 * context must be an Activity and view a LinearLayout, because init casts both and a wrong type
 * throws ClassCastException.
 */
class ProductBundelStore(
    var context: Context,
    val detailBaseData: Data,
    view: View,
    rootView: View,
    var sheetBehavior: BottomSheetBehavior<*>,

) {

    /**
     * Assigned only in renderBundle, so reading it before the first call throws.
     */
    lateinit var bundelSheet: View

    /**
     * isSelected here stands for the expanded state: true means expanded, false means collapsed.
     */
    var bundleArrow: ImageView? = null

    val rootView: View

    val inflater: LayoutInflater

    lateinit var bundleContainer: LinearLayout

    init {
        this.rootView = rootView
        inflater = (context as Activity).layoutInflater
        bundleContainer = view as LinearLayout
    }

    fun renderBundle() {
        // Clearing first keeps repeated renderBundle calls from stacking duplicate rows.
        bundleContainer.removeAllViews()
        bundelSheet = rootView.findViewById(R.id.bundle_sheet)!!

        val pTitle = rootView.findViewById<TextView>(R.id.bundle_outer_title)
        val bottomSheetArrow = rootView.findViewById<ImageView>(R.id.bundle_title_arrow)
        val bTitle = rootView.findViewById<TextView>(R.id.bundle_title)
        bundleArrow = rootView.findViewById(R.id.bundle_arrow)!!

        // Each call replaces this listener. A selected arrow collapses the sheet and shows up
        // arrows, and an unselected one expands it with down arrows; both arrows' flags change
        // together.
        rootView.findViewById<View>(R.id.llBundleProduct).setOnClickListener {
            if (bundleArrow!!.isSelected) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                bundleArrow!!.setImageResource(R.drawable.up_arrow)
                bottomSheetArrow.setImageResource(R.drawable.up_arrow)
                bundleArrow!!.isSelected = false
                bottomSheetArrow.isSelected = false
            } else {
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                bundleArrow!!.setImageResource(R.drawable.down_arrow)
                bottomSheetArrow.setImageResource(R.drawable.down_arrow)

                bundleArrow!!.isSelected = true
                bottomSheetArrow.isSelected = true


            }


        }
        // Both fields must be non-null here. A true flag with an empty list takes the hidden
        // branch.
        if (detailBaseData.isBundleAvailable!! && detailBaseData.bundleProducts!!.isNotEmpty()) {
            // The sheet opens expanded, so the arrow starts selected to match and the first tap
            // collapses it.
            bundleArrow!!.setImageResource(R.drawable.down_arrow)
            bundleArrow!!.isSelected = true
            rootView.findViewById<View>(R.id.bg).visibility = VISIBLE
            rootView.findViewById<View>(R.id.bundle_sheet).visibility = VISIBLE
            rootView.findViewById<View>(R.id.llBundleProduct).visibility = VISIBLE
            bundelSheet.visibility = VISIBLE
            bTitle.visibility = VISIBLE

            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)


            // The "{count}" placeholder is matched case-sensitively: "Buy {count} together" with 3
            // products becomes "Buy 3 together". The outer title copies the result.
            bTitle.text = detailBaseData.bundleTitle!!.replace("{count}", detailBaseData.bundleProducts!!.size.toString() + "",false)
            pTitle.text=bTitle.text
            for (i in detailBaseData.bundleProducts!!.indices) {
                // A null parent means the row root's layout_* attributes are ignored, so addView
                // gives the row the container's default layout params.
                val v: View = inflater.inflate(R.layout.row_product_item_bundle, null)
                val discount = v.findViewById<CornerLabelView>(R.id.discount)
                val addToCart = v.findViewById<View>(R.id.add_to_cart)
                val wishlistBtn = v.findViewById<View>(R.id.add_to_wish)
                val img = v.findViewById<ImageView>(R.id.product_img)
                val titleTxt = v.findViewById<TextView>(R.id.productTitleTxt)
                val oldPrice = v.findViewById<TextView>(R.id.priceOldTxt)
                val price = v.findViewById<TextView>(R.id.priceTxt)
                val primeImg = v.findViewById<ImageView>(R.id.prime1)
                // The row layout is shared with other lists, so stock, wishlist, price and
                // discount are hidden here. oldPrice is INVISIBLE and keeps its space, while price
                // is GONE and collapses.
                v.findViewById<View>(R.id.is_stock).visibility = GONE
                wishlistBtn.visibility = GONE
                titleTxt.text = detailBaseData.bundleProducts!![i].name
                Glide.with(context).load(detailBaseData.bundleProducts!![i].image).into(img)
                oldPrice.visibility = INVISIBLE
                price.visibility = GONE
                primeImg.isSelected = false
                discount.visibility = GONE
                v.tag = detailBaseData.bundleProducts!!.get(i)
                // The listener captures index i. sku, id and store come from that bundle item's
                // ubuy_entity, which must be non-null, while name and image come from the parent
                // product.
                v.setOnClickListener {
                    val intent = Intent(context, ProductDetailActivity::class.java)
                    intent.putExtra("sku", detailBaseData.bundleProducts!!.get(i).ubuy_entity!!.ubuy_sku)
                    intent.putExtra("product.id", detailBaseData.bundleProducts!!.get(i).ubuy_entity!!.product_id)
                    intent.putExtra("seller.store", detailBaseData.bundleProducts!!.get(i).ubuy_entity!!.ubuy_store)
                    intent.putExtra("product.name", detailBaseData.productName)
                    intent.putExtra("product.sku", detailBaseData.bundleProducts!!.get(i).ubuy_entity!!.ubuy_sku)
                    intent.putExtra("product_image", detailBaseData.productImage)
                    intent.putExtra(Constants.C,detailBaseData.productOpenType)
                    context.startActivity(intent)

                }
                bundleContainer.addView(v)
            }
        } else {
            // With no bundle, the arrow is deselected so that a later tap on the toggle expands
            // the sheet.
            bundleArrow!!.setImageResource(R.drawable.up_arrow)
            bundleArrow!!.isSelected = false
            rootView.findViewById<View>(R.id.bg).visibility = GONE
            rootView.findViewById<View>(R.id.bundle_sheet).visibility = GONE
            rootView.findViewById<View>(R.id.llBundleProduct).visibility = GONE
            bundelSheet.visibility = GONE
            bTitle.visibility = GONE
        }
    }


}
