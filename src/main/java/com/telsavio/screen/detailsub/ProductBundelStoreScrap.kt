/*
 * Renders a product's bundle items into a LinearLayout inside a bottom sheet. It also wires a
 * header tap that expands or collapses that sheet. renderBundle reads detailBaseData, clears the
 * container, and either fills it with one row per bundle product and shows the sheet, or hides the
 * sheet views. The arrow's selected flag tracks whether the sheet is treated as expanded, and the
 * tap handler flips the flag and the sheet state together.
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
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telsavio.R
import com.telsavio.api.model.scrapdetail.BundleProducts
import com.telsavio.api.model.scrapdetail.Data
import com.telsavio.screen.productdetailnew.ScrapDetailActivity

/**
 * view is the row container and must be a LinearLayout. root_view must hold the bundle_sheet,
 * bundle_title and arrow ids looked up in renderBundle.
 */
class ProductBundelStoreScrap(
    private var context: Context,
    private val detailBaseData: Data,
    view: View,
    root_view: View,
    sheetBehavior: BottomSheetBehavior<*>
) {
    private val container: LinearLayout
    private lateinit var arrow: ImageView
    lateinit var bundelSheet: View


    private val inflater: LayoutInflater

    private val root: View

    private lateinit var sheetBehavior: BottomSheetBehavior<*>

    init {
        container = view as LinearLayout
        root = root_view
        // The context must be an Activity; any other Context throws a ClassCastException here.
        inflater = (context as Activity).layoutInflater
        this.sheetBehavior = sheetBehavior
    }

    /**
     * Clearing the container first keeps repeated calls from stacking duplicate rows.
     */
    fun renderBundle() {
        container.removeAllViews()
        bundelSheet = root.findViewById(R.id.bundle_sheet)
        val tvTitleAll = root.findViewById<TextView>(R.id.bundle_outer_title)

        val ivTitleArrow = root.findViewById<ImageView>(R.id.bundle_title_arrow)
        val tvTitle = root.findViewById<TextView>(R.id.bundle_title)
        arrow = root.findViewById(R.id.bundle_arrow)
        // A selected arrow means the sheet is expanded, so a tap collapses it and shows up arrows.
        // Otherwise the tap expands it and shows down arrows. Both arrows are kept in the same
        // state.
        root.findViewById<View>(R.id.llBundleProduct).setOnClickListener{
            if(arrow.isSelected){
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                arrow.setImageResource(R.drawable.up_arrow)
                ivTitleArrow.setImageResource(R.drawable.up_arrow)
                arrow.isSelected = false
                ivTitleArrow.isSelected = false
            }
            else{
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                arrow.setImageResource(R.drawable.down_arrow)
                ivTitleArrow.setImageResource(R.drawable.down_arrow)
                arrow.isSelected = true
                ivTitleArrow.isSelected = true
            }

        }


        // isBundleProduct must be non-null or this throws. bundleProducts is only dereferenced
        // when the flag equals "yes", because && short-circuits.
        val bundle: String = detailBaseData.isBundleProduct!!
        if (bundle == "yes" && detailBaseData.bundleProducts!!.isNotEmpty()) {
            // Marking the arrow selected matches the expanded state set below, so the first header
            // tap collapses the sheet.
            arrow.setImageResource(R.drawable.down_arrow)
            arrow.setSelected(true)
            root.findViewById<View>(R.id.bg).setVisibility(View.VISIBLE)
            root.findViewById<View>(R.id.bundle_sheet).setVisibility(View.VISIBLE)
            root.findViewById<View>(R.id.llBundleProduct).setVisibility(View.VISIBLE)
            bundelSheet.setVisibility(View.VISIBLE)
            tvTitle.setVisibility(View.VISIBLE)
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            val getTextBundle: String = detailBaseData.bundleTitleMessage!!
            // The {count} token becomes the number of bundle items, e.g. "Buy {count} together"
            // with 3 products reads "Buy 3 together".
            tvTitle.setText(getTextBundle.replace("{count}", "" + detailBaseData.bundleProducts!!.size))
            tvTitleAll.setText(tvTitle.getText())
            for (i in detailBaseData.bundleProducts!!.indices) {
                val birthday = inflater.inflate(R.layout.row_product_item_bundle, null)
                val discount_cornerView = birthday.findViewById<CornerLabelView>(R.id.discount)
                val atcButton = birthday.findViewById<View>(R.id.add_to_cart)
                val wishButton = birthday.findViewById<View>(R.id.add_to_wish)
                val ivProduct = birthday.findViewById<ImageView>(R.id.product_img)
                val tvProductTitle = birthday.findViewById<TextView>(R.id.productTitleTxt)
                val tvPriceold = birthday.findViewById<TextView>(R.id.priceOldTxt)
                val tvPrice = birthday.findViewById<TextView>(R.id.priceTxt)
                val ivCheckOut = birthday.findViewById<ImageView>(R.id.prime1)
                val isStock = birthday.findViewById<View>(R.id.is_stock)


                isStock.setVisibility(View.GONE)
                wishButton.setVisibility(View.GONE)

                tvProductTitle.text = detailBaseData.bundleProducts!!.get(i).name
                Glide.with(context).load(detailBaseData.bundleProducts!!.get(i).image).into(ivProduct)
                tvPriceold.visibility = View.INVISIBLE
                tvPrice.visibility = View.GONE
                ivCheckOut.isSelected = false
                // cornerview
                discount_cornerView.setVisibility(View.GONE)
                // The row's tag carries its BundleProducts, so the shared click lambda reads the
                // product from the clicked view instead of capturing the loop index.
                birthday.tag = detailBaseData.bundleProducts!!.get(i)
                birthday.setOnClickListener { v: View ->
                    val products = v.tag as BundleProducts
                    val intent = Intent(context, ScrapDetailActivity::class.java)
                    // The detail screen receives the sku under "product.id", along with the name
                    // and image.
                    intent.putExtra("product.id", products.sku)
                    intent.putExtra("product.name", products.name)
                    intent.putExtra("product.name", products.name)
                    intent.putExtra("product_image", products.image)
                    context.startActivity(intent)
                }

                container.addView(birthday)
            }
        } else {
            // With no bundle, every sheet view is hidden, but the sheet's state is left unchanged.
            arrow.setImageResource(R.drawable.up_arrow)
            arrow.setSelected(false)
            root.findViewById<View>(R.id.bg).setVisibility(View.GONE)
            root.findViewById<View>(R.id.bundle_sheet).setVisibility(View.GONE)
            root.findViewById<View>(R.id.llBundleProduct).setVisibility(View.GONE)
            bundelSheet.setVisibility(View.GONE)
            tvTitle.setVisibility(View.GONE)
        }
    }
}
