/*
 * Renders a vertical list of product sections, one per entry in the model's top products, each
 * with a title and a two-column GridLayout that is rebuilt by hand on every bind. For each product
 * a cell is inflated, filled with name, store label, prime flag and Glide-loaded images, placed at
 * an explicit row and column, and tagged with its product. The store icon comes from matching the
 * product's store code against stores read from DatabaseHelper. Tapping a cell opens a detail
 * screen chosen by the type of the hosting context.
 */
package com.telsavio.api.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.AllStores
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.ScreenUtils
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telsavio.R
import com.telsavio.api.model.topproduct.Products
import com.telsavio.api.model.topproduct.TopProductModel
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity

/**
 * The context must be an Activity, because binding casts it to one to read the screen width;
 * redirectionType is written to PreferenceConnector.keyHomePage on every cell tap.
 */
class ProductNotFoundItemMainAdapterNew(private val context: Context, productList: TopProductModel, private val redirectionType: String) : RecyclerView.Adapter<ProductNotFoundItemMainAdapterNew.ProductViewHolder>() {
    private var productModel: TopProductModel = productList
    private var inflater: LayoutInflater? = null
    private var storesList: ArrayList<AllStores> = DatabaseHelper.getInstance(context).getAllStores()
    private var storeIconUrl = ""

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // Both data and products are force-unwrapped, so a section whose products are null throws
        // here instead of being hidden.
        val product = productModel.data!!.topProducts!![position]
        val productslist = product.products!!
        // Recycled holders still carry cells from the section they showed before, so the grid is
        // emptied before new cells are added.
        holder.productGrid.removeAllViews()
        // A section with no products adds no cells and hides its title and grid.
        if (productslist.size > 0) {
            holder.titleView.text = product.title
            holder.titleView.visibility = View.VISIBLE
            holder.productGrid.visibility = View.VISIBLE
            val screenWidth = ScreenUtils.getScreenWidth(context as Activity)
            // Each cell gets half the screen shrunk by 1.05 to leave room for margins; on a 1080
            // px screen that is 540 / 1.05 = 514 px.
            val width = screenWidth / 2

            var row = 0
            var column = 0
            for (i in 0..productslist.size - 1) {
                // Cells fill two columns left to right, so five products land at (row, column)
                // (0,0), (0,1), (1,0), (1,1), (2,0).
                if (column == 2) {
                    row++
                    column = 0
                }

                // inflater is only set in onCreateViewHolder; if it were null the cell would be
                // null and the safe calls below would add nothing to the grid.
                val productView = inflater?.inflate(R.layout.item_gridview_lay, null)
                val gridParam = GridLayout.LayoutParams()
                gridParam.height = ViewGroup.LayoutParams.WRAP_CONTENT
                gridParam.width = (width / 1.05).toInt()
                gridParam.marginEnd = context.resources.getDimension(R.dimen._3sdp).toInt()
                gridParam.marginStart = context.resources.getDimension(R.dimen._3sdp).toInt()
                gridParam.topMargin = context.resources.getDimension(R.dimen._3sdp).toInt()
                gridParam.bottomMargin = context.resources.getDimension(R.dimen._3sdp).toInt()

                val imageView: ImageView? = productView?.findViewById(R.id.prduct_img)
                val productTitle: AbextView? = productView?.findViewById(R.id.tv_productname)
                val storeIcon: AppCompatImageView? = productView?.findViewById(R.id.ivStoreIcon)
                val storeNameTx: TextView? = productView?.findViewById<AbextView>(R.id.txtStoreName)
                val viewPrime: View? = productView?.findViewById<AppCompatImageView>(R.id.prime_icon)
                // The prime icon is selected when isPrime equals "yes", ignoring case.
                if (viewPrime != null) {
                    viewPrime.isSelected =
                        productslist.get(i).isPrime.equals("yes", true)
                }
                // For KW or GCC Amazon stores the prime icon is removed in the section at adapter
                // position 1 only, whatever the product's flag.
                if ((PreferenceConnector.getAmazonStore(context).equals("KW", true) || PreferenceConnector.getAmazonStore(context).equals("GCC", true)) && position == 1 && viewPrime != null) {
                    viewPrime.visibility = View.GONE
                }
                if (productTitle != null) {
                    productTitle.visibility = View.VISIBLE
                }
                if (productTitle != null) {
                    productTitle.text = Html.fromHtml(productslist.get(i).name)
                }
                var amazonStore = productslist.get(i).amazonStore
                // Products from de are labelled EU in the store name; the icon lookup below
                // applies the same mapping.
                if (!amazonStore.isNullOrEmpty() && amazonStore.equals("de", true)) {
                    amazonStore = "EU"
                }

                if (storeNameTx != null) {
                    storeNameTx.text = context.getString(R.string.s_store, amazonStore)
                }

                if (imageView != null) {
                    Glide.with(context)
                        .load(productslist.get(i).image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
                }
                // The icon URL is reset for each product, so one product's icon never carries over
                // to the next.
                storesList = DatabaseHelper.getInstance(context).getAllStores()
                storeIconUrl = ""
                // An exact code match wins and stops the scan; a de product matching an eu store
                // sets the URL without stopping, so a later exact de entry still overrides it.
                for (storeIndex in storesList.indices) {
                    if (storesList.get(storeIndex).code
                            .equals(productslist.get(i).amazonStore, true)
                    ) {
                        storeIconUrl = storesList.get(storeIndex).icon_url
                        break
                    } else if (productslist.get(i).amazonStore
                            .equals("de", true) && storesList.get(storeIndex).code
                            .equals("eu", true)
                    ) {
                        storeIconUrl = storesList.get(storeIndex).icon_url
                    }
                }
                if (storeIcon != null) {
                    Glide.with(context).load(storeIconUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop().placeholder(R.color.rendomcolor2)
                        .error(R.drawable.no_media_banner)
                        .into(storeIcon)
                }
                gridParam.setGravity(Gravity.CENTER)
                gridParam.columnSpec = GridLayout.spec(column)
                gridParam.rowSpec = GridLayout.spec(row)

                productView?.layoutParams = gridParam
                holder.productGrid.addView(productView)
                // The tag carries the product to the click listener, which reads it back instead
                // of capturing the loop index.
                productView?.tag = productslist[i]
                productView?.setOnClickListener {
                    PreferenceConnector.keyHomePage = redirectionType
                    val product = productView.tag as Products
                    // Inside ProductDetailActivity the target is ProductDetailActivity again with
                    // the ASIN under sku; from any other context it is ScrapDetailActivity with
                    // the ASIN under product.id. Name, seller store and image are added in both
                    // cases.
                    val intent = if (context is ProductDetailActivity) {
                        val intent = Intent(context, ProductDetailActivity::class.java)
                        intent.putExtra("sku", product.asin)
                        intent
                    } else {
                        val intent = Intent(context, ScrapDetailActivity::class.java)
                        intent.putExtra("product.id", product.asin)
                        intent
                    }
                    intent.putExtra("product.name", product.name)
                    intent.putExtra("seller.store", product.sellerStore)
                    intent.putExtra("product_image", product.image)
                    context.startActivity(intent)
                }

                column++
            }
        } else {
            holder.titleView.visibility = View.GONE
            holder.productGrid.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // The inflater kept here is reused by onBindViewHolder to inflate grid cells, so binding
        // depends on a holder having been created first.
        inflater = LayoutInflater.from(parent.context)
        val view = inflater!!.inflate(R.layout.product_not_found_list_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null or empty section list gives zero items, but a null data still throws through the
        // force unwrap.
        return if (productModel.data!!.topProducts.isNullOrEmpty()) {
            0
        } else productModel.data!!.topProducts!!.size
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.title_tv)
        val productRecycler: RecyclerView = itemView.findViewById(R.id.product_rv)
        val productGrid: GridLayout = itemView.findViewById(R.id.product_grid_data)
    }
}
