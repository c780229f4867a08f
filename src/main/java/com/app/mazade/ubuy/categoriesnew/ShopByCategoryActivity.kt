/*
 * Shows the store's top-level product categories in a grid and routes a tapped category either to
 * a product results screen or to a child-category screen. onCreate sets up the dialogs and views,
 * then requestAllCategories (run only once the network check passes) sends a parent-category
 * request through the base class's viewModel and collects orderListFlow. A successful answer is
 * appended to categoryList and pushed into shopViewModel, whose LiveData observer builds a new
 * MainCategoryAdapter. Taps come back through onCategoryAction: a category whose children value is
 * "0" goes to openCategoryResults, and any other goes to ChildCategoryActivity. attachBaseContext
 * applies the saved app language before any of this runs.
 */
package com.app.mazade.ubuy.categoriesnew

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.categoriesnew.adapter.MainCategoryAdapter
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.telsavio.R
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.category.AllCategoriesModel
import com.telsavio.api.model.category.Categories
import com.telsavio.databinding.ActivityShopByDepartmentBinding
import com.telsavio.screen.category.SingleCategoryViewActivity
import com.telsavio.screen.commontoolbarbase.CommonToolBar
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import com.telsavio.util.Utils
import java.nio.charset.Charset
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

@dagger.hilt.android.AndroidEntryPoint
class ShopByCategoryActivity : Hilt_ShopByCategoryActivity<ActivityShopByDepartmentBinding>(),
    MainCategoryAdapter.CategoryItemCallbacks {

    /**
     * Set to the activity itself in onCreate and used as the Context for dialogs, preferences,
     * intents and layout managers.
     */
    lateinit var context: Context
    /**
     * Filled only by successful category responses. It is only ever appended to here, never
     * cleared, and is passed whole to shopViewModel.
     */
    val categoryList: ArrayList<Categories> = ArrayList()
    /**
     * The coroutine that collects orderListFlow. It is kept so that a new request, a success or an
     * error can cancel it.
     */
    private var job: Job? = null
    lateinit var errorView: View
    private var dialog: Dialog? = null
    lateinit var btnCancel: ImageView

    /**
     * Built directly in onCreate rather than injected, and used only to feed the adapter through
     * its categories LiveData.
     */
    lateinit var shopViewModel: ShopByCategoryViewModel

    // ── Lifecycle ──────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShopByDepartmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        context = this
        // The progress and network dialogs are created here, before runWhenNetworkReady runs,
        // because that method dismisses dialog with a non-null assertion.
        progressDialog = TransparentProgressDialog(context)
        dialog = Dialog(context)
        binding.toolbar.root.setBackgroundColor(context.getResources().getColor(R.color.ubuy_white));
        runWhenNetworkReady {
            requestAllCategories()
        }

        // Initialize the shop view model
        shopViewModel = ShopByCategoryViewModel()
        // The close button sits inside the navigation drawer layout, and initViews wires it to
        // close binding.main.
        btnCancel = binding.navItem.findViewById(R.id.btn_cancel)

        // Rebuild the adapter whenever the category list changes
        shopViewModel.categories.observe(this) { categories ->
            val adapter = MainCategoryAdapter(
                categories!!,
                context,
                this@ShopByCategoryActivity
            )
            // Each emission replaces the adapter with a new one instead of updating the old one.
            // The emitted list is asserted non-null.
            binding.categoryMainRecycler.adapter = adapter
        }

        // Add dividers (1dp) between category
        val divider = MaterialDividerItemDecoration(
            binding.categoryMainRecycler.context,
            (binding.categoryMainRecycler.layoutManager as LinearLayoutManager).orientation
        ).apply {
            dividerColor = ContextCompat.getColor(binding.categoryMainRecycler.context, R.color.image_stock_color)

            // Converts 1dp to pixels for the screen, for example 3px at a density of 3.0. The
            // insets below are set as raw pixels.
            dividerThickness = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                binding.categoryMainRecycler.context.resources.displayMetrics
            ).toInt()
            dividerInsetStart = 2
            dividerInsetEnd = 2
        }
        binding.categoryMainRecycler.addItemDecoration(divider)

        initViews()

    }

    // ── attachBaseContext ────────────────────────────────────────────────────

    override fun attachBaseContext(base: Context?) {
        // Apply the user's chosen language; fall back to the first language on failure.
        try {
            // The saved language index picks an entry in legacyLanguageCodes. Any exception, such
            // as an out-of-range index, falls through to the catch, which uses entry 0.
            val lang: Int = com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(base)
            val newBass = com.app.mazade.ubuy.utils.Utils.setAppLocale(base, Utils.legacyLanguageCodes[lang])
            super.attachBaseContext(newBass)
        } catch (e: Exception) {
            val newBass = com.app.mazade.ubuy.utils.Utils.setAppLocale(base, Utils.legacyLanguageCodes[0])
            super.attachBaseContext(newBass)
        }
    }

    private fun runWhenNetworkReady(action: () -> Unit) {
        // When offline, the action is handed to showNetworkErrorDialog together with dialog
        // instead of being run now, and the method returns.
        if (!com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(context)) {
            showNetworkErrorDialog(this.dialog, 0) {
                action()
            }
            return
        }
        // Network is ready — dismiss the network dialog then run action
        dialog!!.dismiss()
        action()
    }

    private fun requestAllCategories() {
        try {
            val allRequest = JSONObject()
            // The store id falls back to "1" when no "storeid" preference exists. An empty
            // category_id with type "parent" asks for the top-level categories.
            allRequest.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
            allRequest.put("amazon_store", PreferenceConnector.getAmazonStore(context))
            allRequest.put("category_id", "")
            allRequest.put("type", "parent")
            // The request JSON is passed to NativeUtils.getData with mode 1, and the string it
            // returns is Base64-encoded from its UTF-8 bytes before being sent.
            val encryptedHome = NativeUtils.getData(context, allRequest.toString(), 1)
            val encryptedBytes = encryptedHome.toByteArray(Charset.forName("UTF-8"))
            val encodedHome =
                Base64.encodeToString(encryptedBytes, 0)
            LOG.logMessage("allCategoryRequest" + encryptedBytes)
            viewModel.orderListFlow.value = null // the last answer goes before this one is asked, so a retry does not take the old error for its own
            viewModel.getAllCategories(encodedHome!!)
            // Cancelling any earlier collector keeps a retry from leaving two coroutines that both
            // react to the same flow.
            job?.cancel()
            job = lifecycleScope.launch {
                viewModel.orderListFlow.collect { result ->
                    when (result) {
                        is ApiResult.Loading -> {
                            // Loading only shows the progress dialog. Success or Error dismisses
                            // it.
                            progressDialog!!.show()
                        }
                        is ApiResult.Success -> {
                            // After the first success the collector stops, so later emissions on
                            // orderListFlow are not handled until the next request.
                            job?.cancel()
                            progressDialog!!.dismiss()
                            errorView.visibility = View.GONE
                            binding.categoryMainRecycler.visibility = View.VISIBLE
                            var data = result.data as AllCategoriesModel?
                            if (data != null && data.data != null) {
                                categoryList.addAll(data.data!!.categories)
                                shopViewModel.setCategories(categoryList)
                                // The column count comes from this response's size, not from the
                                // accumulated list. For example, 5 categories give 2 columns (3
                                // rows), and 8 give 3 columns.
                                if (data.data!!.categories.size < 6) {
                                    binding.categoryMainRecycler.layoutManager =
                                        GridLayoutManager(
                                            context,
                                            2
                                        )
                                } else {
                                    binding.categoryMainRecycler.layoutManager =
                                        GridLayoutManager(
                                            context,
                                            3
                                        )
                                }
                                // Hide-on-scroll for the store sheet is set up only after a
                                // non-null successful response.
                                setupHideOnScroll(
                                    binding.categoryMainRecycler, binding.bottomBar.storeSheet.root
                                )
                            }

                        }
                        is ApiResult.Error -> {
                            job?.cancel()
                            progressDialog!!.dismiss()
                            errorView.visibility = View.VISIBLE
                            binding.categoryMainRecycler.visibility = View.GONE
                            binding.errorView.clearFilterError.visibility = View.GONE
                            // Retry re-runs the whole request, which resets the flow, sends again
                            // and launches a new collector.
                            binding.errorView.retryError.setOnClickListener {
                                requestAllCategories()
                            }
                        }

                        else -> {}

                    }
                }
            }
        } catch (e: Exception) {
            LOG.logMessageWithTag("TAG_ERROR", "error : $e")
        }


    }

    lateinit var inflater: LayoutInflater
    fun initViews() {
        binding.txtTitle.setOnClickListener {
            // The title opens SingleCategoryViewActivity only when Utils.isDebugDeviceAllowed
            // returns true for this context. Otherwise the click does nothing.
            if (Utils.isDebugDeviceAllowed(context)) {
                startActivity(Intent(context, SingleCategoryViewActivity::class.java))
                Utils.applySlideOutTransition(context)
            }

        }
        errorView = binding.root.findViewById<View>(R.id.error_view)
        inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        setupDrawerAndToolbar(
            binding,
            true, false, true, true, "", 0
        )
        setupToolbar(
            binding, inflater
        )
        btnCancel?.setOnClickListener {
            binding.main.close()
        }
        // The drawer shows the saved language name read from preferences.
        binding.navDrawer.txtViewLanguage.text =
            PreferenceConnector.getUserLanguageName(context)

    }

    override fun onCategoryAction(
        groupPosition: Int,
        position: Int,
        v: View,
        type: String,
        cardList: List<Categories>
    ) {
        // The children value is a string, and "0" (case-insensitive) marks a category with no
        // subcategories. A null value throws here.
        val childPosition = cardList[position].children!!

        if (childPosition.equals("0", ignoreCase = true)) {
            runWhenNetworkReady {
                openCategoryResults(
                    cardList[position],
                    position
                )
            }
        } else {
            // The child screen gets the id, the title, the whole category as a Parcelable and its
            // web URL.
            val intent = Intent(context, ChildCategoryActivity::class.java).apply {
                putExtra("categoryId", cardList[position].id)
                putExtra("categoryTitle", cardList[position].name)
                putExtra("mainCategory", cardList[position] as Parcelable)
                putExtra("web.url", cardList[position].webUrl)
            }
            val eventData = JSONObject()
            eventData.put("cat_name", cardList[position].name)
            eventData.put("cat_id", cardList[position].id)
            eventData.put("redirection_type", PreferenceConnector.keyHomePage)
            // The analytics event and the screen start both wait for the network check, so no
            // event is sent while offline.
            runWhenNetworkReady {
                UbAnalyticsEvent.sendAnalyticsEvent(
                    context,
                    "analytics_click_action", "btm_cat_open", eventData
                )
                context.startActivity(intent)
            }
        }
    }

    private fun openCategoryResults(catgItem: Categories, position: Int) {
        // The home-page key becomes "view_all_category" unless it is already
        // "category_page_bottom", which is kept.
        if (!PreferenceConnector.keyHomePage.equals("category_page_bottom")){
            PreferenceConnector.keyHomePage ="view_all_category"
        }
        PreferenceConnector.lastSavedValue = "shop_by_department"
        val intent: Intent
        // The "onesearch_on" preference, which defaults to "no", decides the target screen: "yes"
        // in any case opens NewProductListActivity, and anything else opens ScrapListActivity.
        if (PreferenceConnector.getString2(
                context,
                "onesearch_on",
                "no"
            ).equals(
                "yes",
                ignoreCase = true
            )
        )
            intent = Intent(context, NewProductListActivity::class.java)
        else
            intent = Intent(context, ScrapListActivity::class.java)

        if (PreferenceConnector.getString2(
                context,
                "onesearch_on",
                "no"
            ).equals("yes", true)
        ) {
            intent.putExtra("category.id", catgItem.id)
            intent.putExtra("key.word", catgItem.nameEnglish)
            intent.putExtra("serach.key.translated", catgItem.name)
            intent.putExtra("key.word.english", catgItem.name)
            intent.putExtra("key.brows.node", catgItem.browseNodeId)
        }
        // The store check runs after the onesearch extras, and later putExtra calls replace
        // earlier values under the same key. For example, with onesearch on, a store other than KW
        // or GCC, and searchBy "keyword", key.word is first set to nameEnglish and then replaced
        // by searchText.
        if (PreferenceConnector.getAmazonStore(context).equals("KW", ignoreCase = true)
            || PreferenceConnector.getAmazonStore(context as Activity).equals("GCC", ignoreCase = true)
        ) {
            intent.putExtra("category.id", catgItem.id)
            intent.putExtra("key.word", catgItem.nameEnglish)
            intent.putExtra("serach.key.translated", catgItem.name)
            intent.putExtra("key.word.english", catgItem.name)
            intent.putExtra("key.brows.node", catgItem.browseNodeId)
        } else if (catgItem.searchBy.equals("keyword", true)) {
            intent.putExtra("key.word", catgItem.searchText)
        } else if (catgItem.searchBy.equals("node_id", true) && PreferenceConnector.getAmazonStore(
                context
            ).equals(
                "us",
                ignoreCase = true
            )
        ) {
            intent.putExtra("category.id", catgItem.searchText)
            intent.putExtra("key.brows.node", catgItem.browseNodeId)
            intent.putExtra("key.word", catgItem.nameEnglish)
        } else if (catgItem.searchBy.equals("brand", true)) {
            // A brand search also replaces the lastSavedValue set above with "brands_icon_search".
            PreferenceConnector.lastSavedValue = "brands_icon_search"
            intent.putExtra("key.word", catgItem.nameEnglish)
        }
        // These three extras are written on every path, so they replace whatever the branches
        // above put under the same keys. For example, a "us" node_id category still ends with
        // key.brows.node equal to its browseNodeId.
        intent.putExtra("serach.key.translated", catgItem.name)
        intent.putExtra("key.word.english", catgItem.name)
        intent.putExtra("key.brows.node", catgItem.browseNodeId)
        startActivity(intent)
    }

}
