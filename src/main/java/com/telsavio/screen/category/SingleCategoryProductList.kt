/*
 * Builds a Base64-encoded JSON request from stored store settings and the category extras, asks
 * the view model for the list, and collects its result flow in a lifecycle-bound job. Each
 * non-null result goes to handleProductListResult. applyProductListData flattens the contents of
 * all sections into the one list the GenericAdapter shows. bindContent treats each item as a
 * banner or a product by its banner_heading, and sends taps either to a web page or to a keyword
 * product search.
 */
package com.telsavio.screen.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.model.category.Content
import com.telsavio.api.model.category.ProductListDataNew
import com.telsavio.databinding.ActivitySingleCategoryProductListBinding
import com.telsavio.screen.productlist.NewProductListActivity
import dagger.hilt.android.AndroidEntryPoint
import java.nio.charset.Charset
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The native product list of one category: its sections (banners and products) from
 * getPremiumCategoryBrandList, shown as a two-column grid. Started with the extras categoryId,
 * node_id and categoryTitle.
 */
@AndroidEntryPoint
class SingleCategoryProductList : Hilt_SingleCategoryProductList<ActivitySingleCategoryProductListBinding>() {

    lateinit var activityContext: Context
    var job: Job? = null
    /**
     * Backing list shared with the adapter; applyProductListData empties and refills this same
     * instance rather than replacing it.
     */
    private val contents = ArrayList<Content>()
    private lateinit var adapter: GenericAdapter<Content>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySingleCategoryProductListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activityContext = this
        progressDialog = TransparentProgressDialog(activityContext)
        binding.toolbar.textTitle.text = intent.getStringExtra("categoryTitle") ?: ""
        binding.toolbar.backBtn.setOnClickListener { finish() }

        // Every cell is bound through bindContent, and the position argument the adapter passes is
        // ignored.
        adapter = GenericAdapter(contents, R.layout.item_category_section_content, R.layout.item_category_section_content) { view, content, _ ->
            bindContent(view, content)
        }
        val layoutManager = GridLayoutManager(activityContext, 2)
        // Two columns; how many columns an item spans is left to SingleSpanSizeLookup.
        layoutManager.spanSizeLookup = SingleSpanSizeLookup()
        binding.mainRv.layoutManager = layoutManager
        binding.mainRv.addItemDecoration(ItemSpacingDecoration(this))
        binding.mainRv.adapter = adapter
        binding.scrollToTopButton.setOnClickListener { binding.mainRv.scrollToPosition(0) }
        registerBackHandler()
        requestProductList()
    }

    private fun requestProductList() {
        val json = JSONObject()
        json.put("store_id", PreferenceConnector.getString2(activityContext, "storeid", "1"))
        json.put("amazon_store", PreferenceConnector.getAmazonStore(activityContext))
        // Missing extras are sent as empty strings rather than left out, so the category_id and
        // node_id keys are always present.
        json.put("category_id", intent.getStringExtra("categoryId") ?: "")
        json.put("node_id", intent.getStringExtra("node_id") ?: "")
        LOG.logMessage("CategoryProductListRequest$json")
        // The JSON is encoded as UTF-8 bytes and then as Base64 with DEFAULT flags, which breaks
        // long output into lines; that text is what getNewProductList receives.
        val data = Base64.encodeToString(json.toString().toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
        viewModel.getNewProductList(data)
        // Any earlier collector is cancelled first, so a repeated request does not leave two
        // collectors handling the same flow.
        job?.cancel()
        job = lifecycleScope.launch {
            // Null emissions are skipped and never reach handleProductListResult.
            viewModel.newProductListResult.collect { result -> result?.let { handleProductListResult(it) } }
        }
    }

    fun showLoading() {
        binding.categoryPageShimmerLay.visibility = View.VISIBLE
        binding.categoryPageShimmerLay.startShimmer()
    }

    fun hideLoading() {
        binding.categoryPageShimmerLay.stopShimmer()
        binding.categoryPageShimmerLay.visibility = View.GONE
    }

    /** Shows every section's content in the grid, in the order the server gives. */
    fun applyProductListData(data: ProductListDataNew) {
        // A missing or empty heading keeps the title taken from the categoryTitle extra.
        data.data?.categoryHeading?.let { if (it.isNotEmpty()) binding.toolbar.textTitle.text = it }
        contents.clear()
        // Sections without content are skipped; for example, sections holding 3, null and 2 items
        // give 5 grid cells in server order.
        data.data?.section_list?.forEach { section -> section.content?.let { contents.addAll(it) } }
        adapter.replaceItems(contents)
    }

    private fun bindContent(view: View, content: Content) {
        val image = view.findViewById<ImageView>(R.id.contentImage)
        val heading = view.findViewById<AbextView>(R.id.contentHeading)
        val description = view.findViewById<AbextView>(R.id.contentDescription)
        val saveText = view.findViewById<AbextView>(R.id.contentSaveText)
        val button = view.findViewById<AbextView>(R.id.contentButton)
        // Loads the mob image when present and falls back to image otherwise.
        val request = Glide.with(activityContext).load(content.mob ?: content.image)
        // A non-null banner_heading alone decides that the item is bound as a banner.
        if (content.banner_heading != null) {
            // A banner: its texts show once its image has loaded.
            request.listener(ContentBindingRequestListener(heading, description, saveText, button, content)).into(image)
        } else {
            // A product: its name and price show with its image and hide when the image fails.
            heading.text = content.title ?: content.name
            // For example, price "12.5" with currency null and currency_code "USD" shows "USD
            // 12.5"; with no price the line is empty.
            description.text = content.price?.let { "${content.currency ?: content.currency_code} $it" } ?: ""
            request.listener(VisibilityRequestListener(heading, description)).into(image)
        }
        view.setOnClickListener {
            // A non-empty web_url opens the web view; otherwise the product search gets the
            // English name, falling back to title and then to name.
            val intent = if (!content.web_url.isNullOrEmpty()) {
                Intent(activityContext, WebDetailView::class.java).putExtra("web.url", content.web_url)
            } else {
                Intent(activityContext, NewProductListActivity::class.java)
                    .putExtra("key.word", content.name_english ?: content.title ?: content.name)
            }
            startActivity(intent)
        }
    }
}
