/*
 * Shows the top-level categories in a list, lets a row expand in place to show its child
 * categories, and sends a tap to the right screen. onCreate sets up the layout and dialogs, then
 * fetches the parents through runAfterDialog. fetchAllCategories sends a Base64-wrapped JSON
 * request to the inherited viewModel and collects orderListFlow, passing the results to
 * shopViewModel, whose observer rebuilds the adapter. Adapter taps come back through
 * onCategoryAction, which either loads children with loadChildCategories or opens a product list,
 * a child-category screen or a web page. serverRequestJob holds the single live collector of
 * orderListFlow, and each request cancels the previous collector before it starts its own.
 */
package com.telsavio.screen.category

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.categoriesnew.ChildCategoryActivity
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryViewModel
import com.app.mazade.ubuy.categoriesnew.adapter.SubChildCategoryAdapter
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.Categories
import com.telsavio.databinding.ActivitySingleCategoryViewBinding
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import dagger.hilt.android.AndroidEntryPoint
import java.nio.charset.Charset
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Hilt injects this activity. It implements the callback interfaces of both category adapters, so
 * taps on parent and child rows are delivered here.
 */
@AndroidEntryPoint
class SingleCategoryViewActivity : Hilt_SingleCategoryViewActivity<ActivitySingleCategoryViewBinding>(),
    SingleCategoryViewAdapter.CategoryItemCallbacks,SubChildCategoryAdapter.CategoryItemCallbacks {


    lateinit var inflater: LayoutInflater
    /**
     * Network-error dialog used by runAfterDialog. The callback sets it back to null after the
     * user handles it, so the next offline call creates a fresh one.
     */
    var dialog: Dialog? = null
    lateinit var context: Context
    lateinit var shopViewModel: ShopByCategoryViewModel
    /**
     * The coroutine currently collecting orderListFlow. Parent and child loads share it, so
     * starting one cancels the other's collector.
     */
    private var serverRequestJob: Job? = null
    /**
     * Assigned only in the shopViewModel observer, so it is unset until the first category list
     * has been published.
     */
    lateinit var adapter: SingleCategoryViewAdapter
    /**
     * Accumulates the parent categories. Each successful fetch appends to this list and
     * republishes the whole list to shopViewModel.
     */
    val categoryList = ArrayList<Categories>()
    lateinit var btnCancel: ImageView
    lateinit var errorView: View


    /**
     * position is not read here. Every value comes from the category itself and from
     * PreferenceConnector settings.
     */
    private fun openCategoryProductList(categories: Categories, position: Int) {
        // keyHomePage is overwritten unless it already holds "category_page_bottom". The analytics
        // events in onCategoryAction later send this value as the redirection type.
        if (!PreferenceConnector.keyHomePage.equals("category_page_bottom")) {
            PreferenceConnector.keyHomePage = "view_all_category"
        }
        PreferenceConnector.lastSavedValue = "shop_by_department"
        // "onesearch_on" decides the target screen, compared case-insensitively with "yes". The
        // same setting is read again below to decide which extras to add.
        val intent = if (PreferenceConnector.getString2(
                context,
                "onesearch_on",
                "no"
            ).equals("yes", true)
        ) {
            Intent(context, NewProductListActivity::class.java)
        } else {
            Intent(context, ScrapListActivity::class.java)
        }
        if (PreferenceConnector.getString2(context, "onesearch_on", "no").equals("yes", true)) {
            intent.putExtra("category.id", categories.id)
            intent.putExtra("key.word", categories.nameEnglish)
            intent.putExtra("serach.key.translated", categories.name)
            intent.putExtra("key.word.english", categories.name)
            intent.putExtra("key.brows.node", categories.browseNodeId)
        }
        // Later putExtra calls overwrite earlier ones under the same key. Example: with onesearch
        // on, a non-KW/GCC store and searchBy "keyword", key.word is first set to nameEnglish and
        // then replaced by searchText.
        if (PreferenceConnector.getAmazonStore(context).equals("KW", true) || PreferenceConnector.getAmazonStore(context as Activity).equals(
                "GCC", ignoreCase = true
            )
        ) {
            intent.putExtra("category.id", categories.id)
            intent.putExtra("key.word", categories.nameEnglish)
            intent.putExtra("serach.key.translated", categories.name)
            intent.putExtra("key.word.english", categories.name)
            intent.putExtra("key.brows.node", categories.browseNodeId)
        } else {
            // Only one searchBy branch adds extras. A "node_id" category in a store other than
            // "us", or any other searchBy value, gets only the three extras set after this chain.
            if (categories.searchBy.equals("keyword", true)) {
                intent.putExtra("key.word", categories.searchText)
            } else if (categories.searchBy.equals("node_id", true) && PreferenceConnector.getAmazonStore(
                    context
                ).equals("us", true)
            ) {
                intent.putExtra("category.id", categories.searchText)
                intent.putExtra("key.brows.node", categories.browseNodeId)
                intent.putExtra("key.word", categories.nameEnglish)
            } else if (categories.searchBy.equals("brand", true)) {
                // A brand search also changes lastSavedValue, replacing the "shop_by_department"
                // set above.
                PreferenceConnector.lastSavedValue = "brands_icon_search"
                intent.putExtra("key.word", categories.nameEnglish)
            }
            // These three extras are set for every non-KW/GCC store, whichever searchBy branch
            // ran.
            intent.putExtra("serach.key.translated", categories.name)
            intent.putExtra("key.word.english", categories.name)
            intent.putExtra("key.brows.node", categories.browseNodeId)
        }
        startActivity(intent)
    }

    /**
     * The request carries an empty category_id and type "parent". loadChildCategories builds the
     * same JSON with an id and type "child".
     */
    private fun fetchAllCategories() {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            jsonObject.put("amazon_store", PreferenceConnector.getAmazonStore(context))
            jsonObject.put("category_id", "")
            jsonObject.put("type", "parent")
            // The string returned by NativeUtils is encoded to UTF-8 bytes and then to Base64 with
            // Android's DEFAULT flag before it reaches the view model as metaData.
            val allCategoryRequest = NativeUtils.getData(context, jsonObject.toString(), 1)
            val responseData =
                allCategoryRequest.toByteArray(Charset.forName("UTF-8"))
            val metaData = Base64.encodeToString(responseData, Base64.DEFAULT)
            LOG.logMessage("allCategoryRequest$responseData")
            viewModel.orderListFlow.value = null // the last answer goes before this one is asked, so a retry does not take the old error for its own
            viewModel.getAllCategories(metaData)
            serverRequestJob?.cancel()
            // Any earlier collector is cancelled first, so only one collector reacts to the shared
            // flow.
            serverRequestJob = lifecycleScope.launch {
                viewModel.orderListFlow.collect { result ->
                    when (result) {
                        is ApiResult.Loading -> {
                            // Each Loading emission shows the progress dialog. The Success and
                            // Error branches dismiss it.
                            progressDialog!!.show()
                        }
                        is ApiResult.Success -> {
                            // Cancelling its own job only marks it cancelled. The rest of this
                            // non-suspending branch still runs, and collection stops at the next
                            // suspension point.
                            serverRequestJob?.cancel()
                            progressDialog!!.dismiss()
                            errorView.visibility = View.GONE
                            binding.categoryMainRecycler.visibility = View.VISIBLE
                            if (result.data != null) {
                                if (result.data.data != null) {
                                    // categoryList is appended to, not replaced, and the full list
                                    // is pushed to shopViewModel. Its observer then builds a new
                                    // adapter.
                                    categoryList.addAll(result.data.data!!.categories)
                                    shopViewModel.setCategories(categoryList)
                                    // Fewer than 6 parents use a two-column grid, otherwise one
                                    // column. Example: 4 categories give 2 columns and 10 give 1.
                                    // GridLayoutManager is a LinearLayoutManager, so the scroll
                                    // cast in loadChildCategories still works.
                                    if (result.data.data!!.categories.size < 6) {
                                        binding.categoryMainRecycler.layoutManager =
                                            GridLayoutManager(context, 2)
                                    } else {
                                        binding.categoryMainRecycler.layoutManager =
                                            GridLayoutManager(context, 1)
                                    }
                                    setupHideOnScroll(
                                        binding.categoryMainRecycler, binding.bottomBar.storeSheet.root)
                                }
                            }
                        }

                        // The null value written just before the request lands here and is
                        // ignored.
                        null -> {}
                        is ApiResult.Error -> {
                            serverRequestJob?.cancel()
                            progressDialog!!.dismiss()
                            errorView.visibility = View.VISIBLE
                            binding.categoryMainRecycler.visibility = View.GONE
                            binding.errorView.clearFilterError.visibility = View.GONE
                            // Retry calls fetchAllCategories directly, without the network check
                            // in runAfterDialog, and replaces any earlier listener.
                            binding.errorView.retryError.setOnClickListener { fetchAllCategories() }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LOG.logMessageWithTag("TAG_ERROR", "error : $e")
        }
    }

    // Runs the action right away when online, otherwise once the network dialog is handled
    private fun runAfterDialog(action: () -> Unit) {
        // When offline, the existing dialog is reused if there is one. onCreate creates one up
        // front, so the first offline fetch reuses it.
        if (!Utils.isNetworkAvailable(context)) {
            if (dialog == null) {
                dialog = Dialog(context)
            }
            showNetworkErrorDialog(dialog, 0) {
                dialog = null    // we null the object
                action()
            }
        } else {
            // When online, a dialog left open from an earlier offline attempt is closed before the
            // action runs.
            dialog?.dismiss()
            action()
        }
    }

    /**
     * Depends on binding and btnCancel already being set, so onCreate must call it after both are
     * assigned.
     */
    fun initViews() {
        errorView = binding.root.findViewById(R.id.error_view)
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Drawer and toolbar setup
        setupDrawerAndToolbar(
            binding,
            true,
            false,
            true,
            true,
            "",
            0
        )
        setupBottomNavBar(binding, inflater, true)
        btnCancel.setOnClickListener { binding.main.closeDrawers() }
        // The drawer's language label is filled from the saved language preference.
        binding.navDrawer.txtViewLanguage.text =
            PreferenceConnector.getLanguge(context)
    }


    /**
     * Unlike fetchAllCategories, this does not reset orderListFlow, does not show progress and
     * does not catch exceptions. position is the parent row that expands.
     */
    fun loadChildCategories(id: String,position: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        jsonObject.put("amazon_store", PreferenceConnector.getAmazonStore(context))
        jsonObject.put("category_id", id)
        jsonObject.put("type", "child")
        val allCategoryRequest = NativeUtils.getData(context, jsonObject.toString(), 1)
        val responseData =
            allCategoryRequest.toByteArray(Charset.forName("UTF-8"))
        val metaData = Base64.encodeToString(responseData, Base64.DEFAULT)
        viewModel.getAllCategories(metaData)
        serverRequestJob?.cancel()
        serverRequestJob = lifecycleScope.launch {
            viewModel.orderListFlow.collect { result ->
                when (result) {
                    // Null and Loading are ignored, so the row stays as it is until a final result
                    // arrives.
                    null, is ApiResult.Loading -> { }
                    is ApiResult.Success -> {
                        serverRequestJob?.cancel()
                        // An empty or missing child list collapses the row, the same as an error,
                        // so a tap never leaves an expanded row with no children.
                        if (result.data?.data != null && result.data.data!!.categories.isNotEmpty()) {
                            adapter.setChildItems(
                                position,
                                result.data.data!!
                            ) {
                                // The scroll is posted so it runs after the adapter has applied
                                // the change. The offset of 0 places the expanded parent at the
                                // top.
                                binding.categoryMainRecycler.post {
                                    (binding.categoryMainRecycler.layoutManager as? LinearLayoutManager)
                                        ?.scrollToPositionWithOffset(position, 0)
                                }
                            }

                        } else {
                            adapter.collapse(position)
                        }
                    }
                    is ApiResult.Error -> {
                        serverRequestJob?.cancel()
                        adapter.collapse(position)
                    }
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
        TODO("Not yet implemented")
    }

    override fun onChildSelected(
        parentPosition: Int,
        position: Int,
        view: View,
        categoryData: List<*>
    ) {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The binding must be assigned before any binding property is read. Every later step in
        // onCreate depends on it.
        binding = ActivitySingleCategoryViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // With edge-to-edge enabled, main_lay is padded by the system-bar insets. The insets are
        // returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // context must be assigned before the progress dialog, the network dialog and the fetch,
        // since all three use it.
        context = this
        progressDialog = TransparentProgressDialog(context)
        dialog = Dialog(context)
        binding.toolbar.toolbar.setBackgroundColor(context.resources.getColor(R.color.ubuy_white))
        // The fetch starts before the adapter exists. The adapter is only created when
        // shopViewModel publishes the result.
        runAfterDialog { fetchAllCategories() }

        com.telsavio.util.Utils.setStatusBarColor2(context, R.color.ubuy_white, R.color.ubuy_black)
        shopViewModel = ShopByCategoryViewModel()
        btnCancel = binding.navItem.findViewById(R.id.close_drawer)
        // Each new category list builds a new adapter from a mutable copy, so the adapter's edits
        // do not change shopViewModel's list.
        shopViewModel.categories.observe(this) { categoryList1 ->
            adapter = SingleCategoryViewAdapter(categoryList1.toMutableList(), context, this)
            binding.categoryMainRecycler.adapter = adapter
        }
        // The cast requires the layout to give the recycler a LinearLayoutManager or a subclass
        // before this line runs; any other type throws.
        val itemDecoration = MaterialDividerItemDecoration(
            binding.categoryMainRecycler.context,
            (binding.categoryMainRecycler.layoutManager as LinearLayoutManager).orientation
        ).apply {
            dividerColor = ContextCompat.getColor(
                binding.categoryMainRecycler.context,
                R.color.bottom_line_category
            )
            // One dp is converted to whole pixels using the screen density. Example: at density
            // 3.0 the divider is 3 px thick.
            dividerThickness = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                binding.categoryMainRecycler.context.resources.displayMetrics
            ).toInt()
            // The divider insets are raw pixel values, not dp.
            dividerInsetStart = 2
            dividerInsetEnd = 2
        }
        binding.categoryMainRecycler.addItemDecoration(itemDecoration)
        initViews()
        registerBackHandler()

    }

    /**
     * The drawer header and drawer are rebound every time the activity resumes, using the current
     * language and the shared progress dialog.
     */
    override fun onResume() {
        super.onResume()
        drawerConfig?.bindUserHeader(this, PreferenceConnector.getLanguge(this))
        drawerConfig?.setupDrawer(this, viewModel, this, progressDialog!!)
    }

    override fun onCategoryAction(
        parentPosition: Int,
        position: Int,
        view: View,
        action: String,
        item: List<Categories>
    ) {
        when {
            action.equals("childItem", ignoreCase = true) -> {
                // "childItem" expands a row in place. The id must not be null, because !! throws
                // on null.
                loadChildCategories(item.get(position).id!!, position)
            }

            else -> {
                // The native product list is used only when three conditions all hold:
                // is_native_category is true, onesearch_on is "yes", and the language is exactly
                // "English", compared case-sensitively.
                if (PreferenceConnector.getBoolean2(
                        context,
                        "is_native_category",
                        false
                    ) && PreferenceConnector.getString2(
                        context,
                        "onesearch_on",
                        "no"
                    ).equals("yes", ignoreCase = true) && PreferenceConnector.getLanguge(
                        context
                    ).equals(
                        "English"
                    )
                ) {

                    val intent = Intent(context, SingleCategoryProductList::class.java)
                    intent.putExtra("categoryId", item.get(position).id)
                    intent.putExtra("node_id", item.get(position).browseNodeId)
                    intent.putExtra("categoryTitle", item.get(position).name)
                    // The event data is built at tap time, so it records the keyHomePage value
                    // from that moment even if the network dialog delays sending.
                    val eventData = JSONObject()
                    eventData.put("cat_name", item.get(position).name)
                    eventData.put("cat_id", item.get(position).id)
                    eventData.put("redirection_type", PreferenceConnector.keyHomePage)
                    runAfterDialog {
                        UbAnalyticsEvent.sendAnalyticsEvent(
                            context,
                            "analytics_click_action",
                            "btm_cat_open",
                            eventData
                        )
                        startActivity(intent)
                    }
                } else {
                    if (item.get(position).webUrl.isNullOrEmpty()) {
                        // children must not be null, because !! throws on null. The value "0"
                        // means the category opens a product list directly; any other value opens
                        // ChildCategoryActivity.
                        if (item.get(position).children!!.equals("0", true)) {
                            runAfterDialog {
                                openCategoryProductList(item.get(position), position)
                            }
                        } else {
                            // The whole Categories object is passed as "mainCategory", so it must
                            // be a type that Intent extras accept.
                            val intent = Intent(
                                context,
                                ChildCategoryActivity::class.java
                            ).putExtra(
                                "categoryId",
                                item.get(position).id
                            )
                                .putExtra(
                                    "categoryTitle",
                                    item.get(position).name
                                )
                                .putExtra(
                                    "mainCategory",
                                    item.get(position)
                                ).putExtra(
                                    "web.url",
                                    item.get(position).webUrl
                                )
                            val eventData = JSONObject()
                            eventData.put("cat_name", item.get(position).name)
                            eventData.put("cat_id", item.get(position).id)
                            eventData.put("redirection_type", PreferenceConnector.keyHomePage)
                            runAfterDialog {
                                UbAnalyticsEvent.sendAnalyticsEvent(
                                    context,
                                    "analytics_click_action",
                                    "btm_cat_open",
                                    eventData
                                )
                                context.startActivity(intent)
                            }
                        }
                    } else {
                        // Categories with a web URL open WebDetailView right away, without going
                        // through the network check.
                        startActivity(
                            Intent(
                                this,
                                WebDetailView::class.java
                            ).putExtra("web.url", item[position].webUrl)
                        )
                    }
                }
            }
        }

    }

    /**
     * The locale is applied to the base context before onCreate runs. The saved language index
     * selects a code from legacyLanguageCodes.
     */
    override fun attachBaseContext(newBase: Context?) {
        try {
            val lg = Utils.getUserLanguageIndex(newBase)
            super.attachBaseContext(Utils.setAppLocale(newBase, com.telsavio.util.Utils.legacyLanguageCodes[lg]))
        } catch (ex: Exception) {
            // If reading the index or looking up the code throws, index 0 is used instead, so the
            // activity always gets a locale.
            super.attachBaseContext(Utils.setAppLocale(newBase, com.telsavio.util.Utils.legacyLanguageCodes[0]))
        }
    }

}
