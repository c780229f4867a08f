/*
 * Lists product sections, where each section is a titled block of products whose cells are laid
 * out by hand in a two-column GridLayout inside the row. The constructor casts the BaseData
 * payload to TopMainModel and loads the store table from DatabaseHelper. Each bind clears the grid
 * and inflates one cell per product with the inflater kept from onCreateViewHolder. It then fills
 * in the name, info, images and a store icon looked up by store code, and places the cell at a
 * computed row and column. Tapping a cell opens a detail screen chosen by the host activity type,
 * carrying the product's asin, name, seller store and image.
 */
package com.app.mazade.ubuy.adapter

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
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.topproduct.Products
import com.app.mazade.ubuy.data.topproduct.TopMainModel
import com.app.mazade.ubuy.data.topproduct.TopProducts
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.ScreenUtils
import com.app.mazade.ubuy.widget.AbextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telsavio.R
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productdetailnew.ScrapDetailActivity
import java.util.ArrayList

/**
 * productList.data must be a TopMainModel, or construction throws a ClassCastException.
 * redirectionType is stored in PreferenceConnector.keyIsGiftSearch on each cell click.
 */
class ProductNotFoundItemMainAdapter(val context: Context, productList: BaseData<*>, private val redirectionType: String) : RecyclerView.Adapter<ProductNotFoundItemMainAdapter.ProductViewHolder>() {

    var model = productList.data as TopMainModel
    /**
     * This is set in onCreateViewHolder and reused by onBindViewHolder to inflate the grid cells,
     * so binding depends on a holder having been created first.
     */
    private var inflater: LayoutInflater? = null
    /**
     * The store table and the last resolved icon URL are both overwritten for every product during
     * binding, so they hold only the values from the latest cell.
     */
    var storesList: ArrayList<AllStores> = DatabaseHelper.getInstance(context).getAllStores()
    var storeIconUrl = ""

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val  titleView: TextView = itemView.findViewById(R.id.title_tv)
        val productRecycler: androidx.recyclerview.widget.RecyclerView = itemView.findViewById(R.id.product_rv)
        val productGrid: GridLayout = itemView.findViewById(R.id.product_grid_data)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val entry: TopProducts = model.topProducts[position]
        // Recycled holders still contain the cells of their previous section, so the grid is
        // emptied before it is refilled.
        holder.productGrid.removeAllViews()
        if (entry.products.size > 0) {
            holder.titleView.text = entry.title
            holder.titleView.visibility = View.VISIBLE
            holder.productGrid.visibility = View.VISIBLE

            // Two items per row
            val displaywidth: Int = ScreenUtils.getScreenWidth(context as Activity)

            // Each cell is half the screen width divided by 1.05 to leave room for margins. For
            // example, a 1080 px screen gives 540 px, and then 514 px per cell.
            val width: Int = displaywidth / 2

            val listSize: Int = entry.products.size
            var row: Int = 0
            var column: Int = 0
            // Cells fill row by row, two per row. With five products, the (row, column) pairs are
            // (0,0), (0,1), (1,0), (1,1) and (2,0).
            for (i in 0 until listSize) {
                if (column == 2) {
                    row++
                    column = 0
                }
                val layout: Int = R.layout.item_gridview_lay
                val view: View? = inflater?.inflate(layout, null)
                val layoutParams: GridLayout.LayoutParams = GridLayout.LayoutParams()
                layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT
                layoutParams.width = (width / 1.05).toInt()
                layoutParams.setMarginEnd(context.resources.getDimension(R.dimen._3sdp).toInt())
                layoutParams.setMarginStart(context.resources.getDimension(R.dimen._3sdp).toInt())
                layoutParams.topMargin = context.resources.getDimension(R.dimen._3sdp).toInt()
                layoutParams.bottomMargin = context.resources.getDimension(R.dimen._3sdp).toInt()
                val productImageView: ImageView? = view?.findViewById(R.id.prduct_img)
                val productNameView: AbextView? = view?.findViewById(R.id.tv_productname)
                val storeNameView: AbextView? = view?.findViewById(R.id.txtStoreName)
                val storeIconView: AppCompatImageView? = view?.findViewById(R.id.ivStoreIcon)
                val primeIconView: AppCompatImageView? = view?.findViewById(R.id.prime_icon)
                val productData: AbextView? = view?.findViewById(R.id.product_info)
                // Inside this loop, this name shadows the adapter's model field and refers to the
                // single product.
                val model: Products = entry.products[i]
                primeIconView?.isSelected = model.isPrime?.equals("yes", ignoreCase = true) == true


                // For the section at position 1, the prime icon is hidden when the stored Amazon
                // store is KW or GCC, overriding the selection state set just above.
                if ((PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true) || PreferenceConnector.getAmazonStore(context).equals("GCC", ignoreCase = true)) && position == 1) {
                    primeIconView?.visibility = View.GONE
                }

                productNameView?.visibility = View.VISIBLE
                productNameView?.text = Html.fromHtml(model.name)
                storeNameView?.text = context.getString(R.string.s_store, model.amazonStore)

                if (!(model.info.isNullOrEmpty())) {
                    productData?.visibility = View.VISIBLE
                    productData?.text =  model.info.toString()
                } else {
                    productData?.visibility = View.GONE
                }

                if (productImageView != null) {
                    Glide.with(context).load(model.image).diskCacheStrategy(DiskCacheStrategy.ALL).into(productImageView)
                }

                storesList = DatabaseHelper.getInstance(context).getAllStores()
                storeIconUrl = ""
                // An exact code match sets the URL and stops the search. For the store de, an eu
                // entry also sets the URL but the search goes on, so a later de entry still wins.
                // For example, stores [eu, de] with de give de's URL, while [eu, us] with de give
                // eu's.
                for (storeIndex in 0 until storesList.size) {
                    if (storesList[storeIndex].code.equals(model.amazonStore, ignoreCase = true)) {
                        storeIconUrl = storesList[storeIndex].icon_url
                        break
                    } else if (model.amazonStore.equals("de", ignoreCase = true) && storesList[storeIndex].code.equals("eu", ignoreCase = true)) {
                        storeIconUrl = storesList[storeIndex].icon_url
                    }
                }
                if (storeIconView != null) {
                    Glide.with(context).load(storeIconUrl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.color.rendomcolor2).error(R.drawable.no_media_banner).into(storeIconView)
                }


                layoutParams.setGravity(Gravity.CENTER)

                layoutParams.columnSpec = GridLayout.spec(column)

                layoutParams.rowSpec = GridLayout.spec(row)

                view?.layoutParams = layoutParams
                holder.productGrid.addView(view)
                // The click listener reads the product from this tag, not from the loop index.
                view?.tag = entry.products[i] // Save the product data in view

                view?.setOnClickListener {
                    PreferenceConnector.keyIsGiftSearch = redirectionType
                    val product = it.tag as Products
                    var intent: Intent
                    // Inside a product detail screen, another ProductDetailActivity is opened with
                    // the asin under sku; from anywhere else, ScrapDetailActivity gets the asin
                    // under product.id.
                    if (context is ProductDetailActivity) {
                        intent = Intent(context, ProductDetailActivity::class.java)
                        intent.putExtra("sku", product.asin)
                    } else {
                        intent = Intent(context, ScrapDetailActivity::class.java)
                        intent.putExtra("product.id", product.asin)
                    }

                    intent.putExtra("product.name", product.name)
                    intent.putExtra("seller.store", product.sellerStore)
                    intent.putExtra("product_image", product.image)
                    context.startActivity(intent)
                }
                column = column + 1
            }
        } else {
            holder.titleView.visibility = View.GONE
            holder.productGrid.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        inflater = LayoutInflater.from(parent.context)
        val view = inflater!!.inflate(R.layout.product_not_found_list_item, parent, false)
        return ProductViewHolder(view)
    }

    override fun getItemCount(): Int {
        // There is one row per section, including empty sections, which bind with their title and
        // grid hidden.
        return model.topProducts.size
    }
}
