/*
 * Shows the child categories of one category and opens product list screens from them. onCreate
 * reads the category, title and web URL from the intent extras, then calls
 * serverRequestForAllCategory through runWhenConnected. That method sends a natively encoded,
 * Base64 request to the view model and collects its flow. On success it fills the recycler with a
 * ChildCategoryAdapter; on error it opens the parent category's products and finishes. Adapter
 * callbacks also go through runWhenConnected into openCategoryProducts or openChildDepartment,
 * which pick the target screen and extras from stored preferences.
 */
package com.app.mazade.ubuy.categoriesnew

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.categoriesnew.adapter.ChildCategoryAdapter
import com.app.mazade.ubuy.categoriesnew.adapter.SubChildCategoryAdapter
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.AllCategoriesModel
import com.telsavio.api.model.category.Categories
import com.telsavio.api.model.category.Child
import com.telsavio.databinding.ActivityChildCategoryBinding
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import dagger.hilt.android.AndroidEntryPoint
import java.nio.charset.Charset
import java.util.HashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

@AndroidEntryPoint
class ChildCategoryActivity : Hilt_ChildCategoryActivity<ActivityChildCategoryBinding>(),
    SubChildCategoryAdapter.CategoryItemCallbacks {
    lateinit var context: Context
    /**
     * Parent category from the "mainCategory" extra; it is the fallback target for a title tap and
     * for a failed request, and stays null if the extra is absent.
     */
    var mainCategory: Categories? = null
    /**
     * Sent as "category_id" in the request; stays empty when the extra is missing or empty.
     */
    var categoryId = ""
    var categoryTitle = ""
    lateinit var childCategoryAdapter: ChildCategoryAdapter
    /**
     * One dialog reused by runWhenConnected, both for the offline prompt and to dismiss it once
     * the network is back.
     */
    var dialog: Dialog? = null
    /**
     * Collector of the view model flow; it is cancelled before a new request and after any
     * terminal result, so only one collector is active at a time.
     */
    var serverJob: Job? = null
    private var webUrl: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChildCategoryBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)
        context = this
        // Both dialogs must exist before runWhenConnected runs below, because it and the flow
        // handlers dereference them with !!.
        progressDialog = TransparentProgressDialog(context)
        dialog = Dialog(context)

        binding.toolbar.root.setBackgroundColor(context.resources.getColor(R.color.ubuy_white))
        setupDrawerAndToolbar(binding, true, false, true, true, "", 0)
        val parcelableExtra = intent.getParcelableExtra<Categories?>("mainCategory")
        if (parcelableExtra != null) {
            mainCategory = parcelableExtra
        }
        // The title is read only together with a non-empty id; a missing title extra then becomes
        // the text "null" through toString on a null String.
        if (!intent.getStringExtra("categoryId").isNullOrEmpty()) {
            categoryId = intent.getStringExtra("categoryId").toString()
            categoryTitle = intent.getStringExtra("categoryTitle").toString()
        }
        webUrl = intent.getStringExtra("web.url")
        runWhenConnected {
            serverRequestForAllCategory()
        }
        binding.title.text = categoryTitle
        binding.titleLay.setOnClickListener {
            // A null or empty URL opens the parent category's products at position 0; any other
            // URL opens the web view, but only when online.
            if (webUrl == null || webUrl.equals("", ignoreCase = true)) {
                if (mainCategory != null) {
                    openCategoryProducts(mainCategory!!, 0)
                }
            } else {
                runWhenConnected {
                    val intent = Intent(context, WebDetailView::class.java)
                    intent.putExtra("web.url", webUrl)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onCategorySelected(
        parentPosition: Int,
        position: Int,
        view: View,
        categoryData: Categories
    ) {
        runWhenConnected { openCategoryProducts(categoryData, position) }
    }

    fun openChildDepartment(categoryData: List<Child>, position: Int) {
        // Keeps "category_page_bottom" as it is; any other value is replaced, so the destination
        // screen can tell where it was opened from.
        if (!PreferenceConnector.keyHomePage.equals("category_page_bottom")) {
            PreferenceConnector.keyHomePage = "view_all_category"
        }
        PreferenceConnector.lastSavedValue = "shop_by_department"
        val attributes: MutableMap<String?, Any?> = HashMap()
        var intent: Intent
        attributes["last_visited_department"] = "" + categoryData[position].id
        // The "onesearch_on" preference defaults to "no"; only "yes" in any case selects
        // NewProductListActivity, and every other value selects ScrapListActivity.
        if (PreferenceConnector.getString2(context, "onesearch_on", "no")
                .equals("yes", ignoreCase = true)
        ) {
            intent = Intent(context, NewProductListActivity::class.java)
        } else {
            intent = Intent(context, ScrapListActivity::class.java)
        }


        // Base extras for the onesearch screen; the store blocks below write the same keys again,
        // and a later putExtra replaces the earlier value.
        if (PreferenceConnector.getString2(context, "onesearch_on", "no")
                .equals("yes", ignoreCase = true)
        ) {
            intent.putExtra("category.id", categoryData[position].id)
            intent.putExtra("key.word", categoryData[position].nameEnglish)
            intent.putExtra("serach.key.translated", categoryData[position].name)
            intent.putExtra("key.word.english", categoryData[position].name)
            intent.putExtra("key.brows.node", categoryData[position].browseNodeId)
        }
        // Stores other than KW and GCC choose extras by searchBy. For example, store "us" with
        // searchBy "node_id" sends searchText as "category.id". Store "uk" with "node_id" matches
        // no branch and keeps whatever "category.id" the block above set.
        if (!PreferenceConnector.getAmazonStore(context).equals(
                "KW",
                ignoreCase = true
            ) && !PreferenceConnector.getAmazonStore(context as Activity).equals("GCC", ignoreCase = true)
        ) {
            if (categoryData[position].searchBy
                    .equals("keyword", ignoreCase = true)
            ) {
                intent.putExtra("key.word", categoryData[position].searchText)
            } else if (categoryData[position].searchBy
                    .equals("node_id", ignoreCase = true) &&
                PreferenceConnector.getAmazonStore(context).equals("us", ignoreCase = true)
            ) {
                intent.putExtra("category.id", categoryData[position].searchText)
                intent.putExtra("key.brows.node", categoryData[position].browseNodeId)
                intent.putExtra("key.word", categoryData[position].nameEnglish)
            } else if (categoryData[position].searchBy
                    .equals("brand", ignoreCase = true)
            ) {
                // A brand search overrides the "shop_by_department" value that was set at the top
                // of this method.
                PreferenceConnector.lastSavedValue = "brands_icon_search"
                intent.putExtra("key.word", categoryData[position].nameEnglish)
            }
            // These three extras are set on every path through the searchBy chain, even when no
            // branch matched.
            intent.putExtra("serach.key.translated", categoryData[position].name)
            intent.putExtra("key.word.english", categoryData[position].name)
            intent.putExtra("key.brows.node", categoryData[position].browseNodeId)
        } else {
            // KW and GCC stores always search by the category's own id and English name.
            intent.putExtra("category.id", categoryData[position].id)
            intent.putExtra("key.word", categoryData[position].nameEnglish)
            intent.putExtra("serach.key.translated", categoryData[position].name)
            intent.putExtra("key.word.english", categoryData[position].name)
            intent.putExtra("key.brows.node", categoryData[position].browseNodeId)
        }
        startActivity(intent)
    }

    /**
     * Same routing as openChildDepartment, applied to a single Categories item instead of an
     * element of a child list.
     */
    fun openCategoryProducts(categoryData: Categories, position: Int) {
        if (!PreferenceConnector.keyHomePage.equals("category_page_bottom")) {
            PreferenceConnector.keyHomePage = "view_all_category"
        }
        PreferenceConnector.lastSavedValue = "shop_by_department"

        var intent: Intent
        if (PreferenceConnector.getString2(context, "onesearch_on", "no")
                .equals("yes", ignoreCase = true)
        ) {
            intent = Intent(context, NewProductListActivity::class.java)
        } else {
            intent = Intent(context, ScrapListActivity::class.java)
        }
        if (PreferenceConnector.getString2(context, "onesearch_on", "no")
                .equals("yes", ignoreCase = true)
        ) {
            intent.putExtra("category.id", categoryData.id)
            intent.putExtra("key.word", categoryData.nameEnglish)
            intent.putExtra("serach.key.translated", categoryData.name)
            intent.putExtra("key.word.english", categoryData.name)
            intent.putExtra("key.brows.node", categoryData.browseNodeId)
        }
        if (!PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true)
            && !PreferenceConnector.getAmazonStore(context as Activity).equals("GCC", ignoreCase = true)
        ) {
            // Example: searchBy "Keyword" matches because the comparison ignores case, so
            // searchText replaces the English name as "key.word".
            if (categoryData.searchBy.equals("keyword", ignoreCase = true)) {
                intent.putExtra("key.word", categoryData.searchText)
            } else if (categoryData.searchBy
                    .equals("node_id", ignoreCase = true) &&
                PreferenceConnector.getAmazonStore(context).equals("us", ignoreCase = true)
            ) {
                intent.putExtra("category.id", categoryData.searchText)
                intent.putExtra("key.brows.node", categoryData.browseNodeId)
                intent.putExtra("key.word", categoryData.nameEnglish)
            } else if (categoryData.searchBy
                    .equals("brand", ignoreCase = true)
            ) {
                PreferenceConnector.lastSavedValue = "brands_icon_search"
                intent.putExtra("key.word", categoryData.nameEnglish)
            }
            intent.putExtra("serach.key.translated", categoryData.name)
            intent.putExtra("key.word.english", categoryData.name)
            intent.putExtra("key.brows.node", categoryData.browseNodeId)
        } else {
            intent.putExtra("category.id", categoryData.id)
            intent.putExtra("key.word", categoryData.nameEnglish)
            intent.putExtra("serach.key.translated", categoryData.name)
            intent.putExtra("key.word.english", categoryData.name)
            intent.putExtra("key.brows.node", categoryData.browseNodeId)
        }
        startActivity(intent)
    }



    private fun serverRequestForAllCategory() {

        val requestParams = JSONObject()
        // The store id defaults to "1" when no "storeid" preference has been saved.
        requestParams.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        requestParams.put("amazon_store", PreferenceConnector.getAmazonStore(context))
        requestParams.put("category_id", categoryId)
        requestParams.put("type", "child")
        // The request body is encoded natively and then sent as Base64
        var encodedRequest =
            NativeUtils.getData(context, requestParams.toString(), 1)

        // The natively encoded string is turned into UTF-8 bytes and wrapped with Base64.DEFAULT,
        // which inserts line breaks into long output.
        val data: ByteArray = encodedRequest.toByteArray(Charset.forName("UTF-8"))
        val base64: String = Base64.encodeToString(data, Base64.DEFAULT)
        viewModel.getAllCategories(base64)
        // Cancels a collector left over from an earlier call, so repeated requests do not handle
        // results twice.
        serverJob?.cancel()
        serverJob = lifecycleScope.launch {
            viewModel.orderListFlow.collect { result ->
                when (result) {
                    is ApiResult.Error<*> -> {
                        // Stops collecting after the first error, so the fallback and finish run
                        // at most once for this request.
                        serverJob?.cancel()
                        progressDialog!!.dismiss()
                        // Without a parent category the screen only closes; with one, its product
                        // list opens first and this screen is removed from the back stack.
                        if (mainCategory != null) {
                            openCategoryProducts(mainCategory!!, 0)
                        }
                        finish()
                    }

                    is ApiResult.Loading<*> -> {
                        progressDialog!!.show()
                    }

                    is ApiResult.Success<*> -> {
                        serverJob?.cancel()
                        progressDialog!!.dismiss()

                        // The adapter is replaced only when the response has at least one
                        // category; a null model or an empty list leaves the recycler as it was.
                        val model = result.data as AllCategoriesModel?
                        if (model?.data != null && model.data!!.categories.isNotEmpty()) {
                            childCategoryAdapter =
                                ChildCategoryAdapter(
                                    model.data!!,
                                    context,
                                    this@ChildCategoryActivity
                                )
                            // The layout manager is set again on every successful response,
                            // together with the new adapter.
                            binding.categoryChildRecycler.layoutManager = LinearLayoutManager(
                                context
                            )
                            binding.categoryChildRecycler.adapter = childCategoryAdapter
                        }
                    }

                    else -> {}
                }
            }
        }
    }


    override fun onChildSelected(
        parentPosition: Int,
        position: Int,
        view: View,
        categoryData: List<*>
    ) {
        // The adapter passes an untyped list; the cast is unchecked, so a wrong element type fails
        // only when openChildDepartment reads an item.
        @Suppress("UNCHECKED_CAST")
        runWhenConnected { openChildDepartment(categoryData as List<Child>, position) }
    }

    // Runs the action now when online, otherwise shows the offline dialog that retries it
    fun runWhenConnected(function: () -> Unit) {
        // When offline, the dialog gets the action as its retry callback, and the action does not
        // run now.
        if (!Utils.isNetworkAvailable(context)) {
            showNetworkErrorDialog(dialog, 0) { function() }
            return
        }
        // Reaching this line means the network is available, so any offline dialog still showing
        // from an earlier attempt is closed before the action runs.
        dialog!!.dismiss()
        function()
    }
}
