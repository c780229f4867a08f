/*
 * Builds the bundle section of a product detail screen from a Data object. The section is a header
 * row that opens and closes a bottom sheet listing the bundled products. bindBundleSection finds
 * the header and sheet views under rootView and replaces the passed-in sheetBehavior with the
 * behavior attached to the bundle sheet. It then sets the starting open or closed state and wires
 * the toggle. populateBundleProducts fills the container with one inflated row per product, and
 * each row opens ProductDetailActivity when tapped. The context must be an Activity, because its
 * layout inflater is taken at construction.
 */
package com.app.mazade.ubuy.comman.newproductdetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.app.mazade.ubuy.custom.view.CornerLabelView
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.widget.AbextStrikeView
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telsavio.R
import com.telsavio.api.model.detail.Data
import com.telsavio.screen.productdetailnew.ProductDetailActivity

class ProductBundleStore(
    context: Context,
    private val detailBaseData: Data,
    view: View,
    private val rootView: View,
    private var sheetBehavior: BottomSheetBehavior<*>
) {
    var context: Context? = context
    /**
     * The view passed in must be a LinearLayout, because the product rows are added to it.
     */
    private val productContainer: LinearLayout = view as LinearLayout
    private val layoutInflater: LayoutInflater = (context as Activity).layoutInflater
    lateinit var bundelSheet: View
    private var bundleArrow: ImageView? = null

    fun bindBundleSection() {
        // Cleared first, so a second bind, or one that returns early below, keeps no rows from an
        // earlier product.
        productContainer.removeAllViews()

        // Initialize views
        bundelSheet = rootView.findViewById(R.id.bundle_sheet)
        // The behavior given to the constructor is overwritten here, so every state change below
        // and in the click listener acts on the bundle sheet's own behavior.
        sheetBehavior = BottomSheetBehavior.from(bundelSheet)

        val outerTitle: AbextView = rootView.findViewById(R.id.bundle_outer_title)
        val titleArrow: ImageView = rootView.findViewById(R.id.bundle_title_arrow)
        val title: AbextView = rootView.findViewById(R.id.bundle_title)
        bundleArrow = rootView.findViewById<ImageView>(R.id.bundle_arrow)
        val bg: View = rootView.findViewById(R.id.llBundleProduct)
        val viewBG: View = rootView.findViewById(R.id.bg)

        // isBundleCollapsed is read into shouldExpand. A true value starts the sheet hidden with
        // up arrows, while false or null opens it at once.
        val shouldExpand = detailBaseData.isBundleCollapsed ?: false

        // When the bundle is unavailable or has no products, only the container is cleared, so the
        // header keeps whatever visibility the layout gives it.
        if (detailBaseData.isBundleAvailable == true) {
            val bundleProducts = detailBaseData.bundleProducts.orEmpty()
            if (bundleProducts.isEmpty()) return

            bg.visibility = View.VISIBLE
            title.visibility = View.VISIBLE

            // bundleTitle must be non-null here. Each {count} token becomes the product count, so
            // a title "Buy {count} together" with 3 products shows "Buy 3 together". The outer
            // title copies the result.
            title.text = detailBaseData.bundleTitle!!.replace("{count}", "${bundleProducts.size}")
            outerTitle.text = title.text
            // Rows are built lazily: this lambda runs only when the sheet is first made visible,
            // either at bind time or on the first tap.
            val populateBundle = { populateBundleProducts(productContainer, detailBaseData) }

            // Each tap on the header toggles between expanded and collapsed. Collapsing leaves the
            // sheet visible, so a later expand skips repopulating and reuses the rows already
            // built. The arrow images, selected states and the dim background viewBG change
            // together in both branches.
            bg.setOnClickListener {
                if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                    if (bundelSheet.visibility != View.VISIBLE) {
                        bundelSheet.visibility = View.VISIBLE
                        populateBundle()
                    }
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    bundleArrow!!.setImageResource(R.drawable.down_arrow)
                    titleArrow.setImageResource(R.drawable.down_arrow)
                    bundleArrow!!.isSelected = true
                    titleArrow.isSelected = true
                    bg.isSelected = true
                    viewBG.visibility = View.VISIBLE
                } else {
                    sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    bundleArrow!!.setImageResource(R.drawable.up_arrow)
                    titleArrow.setImageResource(R.drawable.up_arrow)
                    bundleArrow!!.isSelected = false
                    titleArrow.isSelected = false
                    bg.isSelected = false
                    viewBG.visibility = View.GONE
                }
            }

            // In this starting state the sheet is GONE, so the first tap on the header makes it
            // visible and fills it.
            if (shouldExpand) {
                bundelSheet.visibility = View.GONE
                bundleArrow!!.setImageResource(R.drawable.up_arrow)
                titleArrow.setImageResource(R.drawable.up_arrow)
                bundleArrow!!.isSelected = false
                titleArrow.isSelected = false
                bg.isSelected = false
                viewBG.visibility = View.GONE
            } else {
                bundelSheet.visibility = View.VISIBLE
                populateBundle()
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                bundleArrow!!.setImageResource(R.drawable.down_arrow)
                titleArrow.setImageResource(R.drawable.down_arrow)
                bundleArrow!!.isSelected = true
                titleArrow.isSelected = true
                bg.isSelected = true
                viewBG.visibility = View.VISIBLE
            }
        }
    }

    private fun populateBundleProducts(viewGroup: LinearLayout, detailData: Data) {
        // Cleared so that repeated calls never stack duplicate rows.
        viewGroup.removeAllViews()
        // bundleProducts must be non-null; bindBundleSection only reaches this after checking that
        // the list is non-empty.
        detailData.bundleProducts!!.forEach { product ->
            val bundleView =
                layoutInflater.inflate(R.layout.row_product_item_bundle, null)
            product.run {
                val discount: CornerLabelView = bundleView.findViewById(R.id.discount)
                val productImage: ImageView = bundleView.findViewById(R.id.product_img)
                val title: AbextView = bundleView.findViewById(R.id.productTitleTxt)
                val oldPriceTxt: AbextStrikeView = bundleView.findViewById(R.id.priceOldTxt)
                val productPrice: AbextView = bundleView.findViewById(R.id.priceTxt)
                val prime: ImageView = bundleView.findViewById(R.id.prime1)
                val favIcon: View = bundleView.findViewById(R.id.add_to_wish)
                val isStock: View = bundleView.findViewById(R.id.is_stock)
                // Rows show only the product name and image. The wishlist, stock, price and
                // discount views are hidden, and prime is deselected.
                favIcon.visibility = View.GONE
                isStock.visibility = View.GONE
                title.text = name
                oldPriceTxt.visibility = View.INVISIBLE
                productPrice.visibility = View.GONE
                prime.isSelected = false
                discount.visibility = View.GONE
                Glide.with(context!!)
                    .load(image).into(productImage)

                // The intent is built at tap time from this product, so ubuy_entity must be
                // non-null when the row is tapped or the listener throws.
                bundleView.setOnClickListener { view: View? ->
                    val intent = Intent(context, ProductDetailActivity::class.java)
                    ubuy_entity!!.run {
                        // The SKU is sent under both "sku" and "product.sku".
                        intent.putExtra("sku", ubuy_sku)
                        intent.putExtra("product.id", product_id)
                        intent.putExtra("seller.store", ubuy_substore)
                        intent.putExtra("product.name", product.name)
                        intent.putExtra("product.sku", ubuy_sku)
                        intent.putExtra("product_image", product.image)
                    }
                    // The open type comes from the parent product's data, not the bundled product,
                    // so every row passes the same value.
                    intent.putExtra(
                        Constants.productOpenTypeKey,
                        detailData.productOpenType
                    )
                    context!!.startActivity(intent)
                }
                viewGroup.addView(bundleView)
            }
        }
    }
}
