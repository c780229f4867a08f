/*
 * Runs the search screen: a text field whose typing drives server suggestions, plus recent
 * searches, recently viewed products and fixed suggested terms. onCreate sets context and then
 * calls setupViews, which creates the database helper, binds listeners and fills the lists; later
 * steps depend on those lateinit fields. Typing two or more characters schedules getSearchHint,
 * which collects the view model's suggestion flow into a SearchHintCollector that calls back into
 * this activity's public fields and methods. Typed, suggested, recent, voice, barcode and
 * tapped-hint queries are each sent to a result list chosen by store code and the onesearch_on
 * preference.
 */
package com.telsavio.screen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.LanguegeCountaryActivityNew
import com.app.mazade.ubuy.adapter.SearchHeaderAdapter
import com.app.mazade.ubuy.adapter.SuggestedSearchListAdapter
import com.app.mazade.ubuy.data.RecentProductItem
import com.app.mazade.ubuy.data.SearchListBaseData
import com.app.mazade.ubuy.data.SearchListData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PackageUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.google.zxing.integration.android.IntentIntegrator
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.adapter.SearchSuggestAdapter
import com.telsavio.api.model.searchsuggest.Suggestions
import com.telsavio.databinding.ActivitySearchViewBinding
import com.telsavio.screen.productdetailnew.ProductDetailActivity
import com.telsavio.screen.productlist.NewProductListActivity
import com.telsavio.screen.scrapProductList.ScrapListActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

@dagger.hilt.android.AndroidEntryPoint
class SearchViewActivity: Hilt_SearchViewActivity<ActivitySearchViewBinding>(), AdaptreCallbacksStringValue, TextWatcher,
    View.OnClickListener, SearchHeaderAdapter.ClearRecentSearch {
    /**
     * Created in setupViews; because the property is lateinit, any use before that throws.
     */
    lateinit var databaseHelper: DatabaseHelper

    /**
     * Bundle key read in onCreate to restore restoredDrawerPosition.
     */
    private val drawerPositionKey = "selected_navigation_drawer_position"
    private var restoredDrawerPosition = 0
    /**
     * Shared with SearchHintCollector: false until a suggestion row has been bound, and it decides
     * whether the collector builds a new adapter or calls replaceItems.
     */
    var suggestionsBound = false
    /**
     * Assigned by SearchHintCollector on its first Success; reading it before then throws.
     */
    lateinit var searchSuggestAdapter: SearchSuggestAdapter<Suggestions>

    /**
     * Latest text seen by onTextChanged, including values shorter than two characters; the
     * collector only checks whether it is empty.
     */
    private var queryText: String = ""
    /**
     * Holds the current suggestion collection so the next getSearchHint call can cancel it.
     */
    private var searchHintJob: Job? = null
    lateinit var suggestedSearchListAdapter: SuggestedSearchListAdapter
    lateinit var productListAdapter: SearchHeaderAdapter
    lateinit var searchListBaseData: SearchListBaseData
    /**
     * Set to this in onCreate before setupViews, since most methods pass it to
     * PreferenceConnector, DatabaseHelper or an Intent.
     */
    lateinit var context: Context

    /**
     * Filled by setupSuggestedSearches; item clicks index into it by list position.
     */
    val suggestedSearches = ArrayList<String>()

    /**
     * Each call starts a fetch and a new collection in lifecycleScope, cancelling the previous
     * collection. The collection is cancelled when the activity is destroyed.
     */
    private fun getSearchHint(query: String) {
        viewModel.fetchSearchSuggestions(query)
        searchHintJob?.cancel()
        searchHintJob = lifecycleScope.launch {
            viewModel.searchSuggestions.collect(SearchHintCollector(this@SearchViewActivity))
        }
    }

    /**
     * Order matters here. The database helper must exist before recentSearches is read.
     * bindListeners attaches the text watcher before the initial text is set, so a search extra of
     * two or more characters starts a suggestion fetch right away.
     */
    private fun setupViews() {
        hideSearchViews()
        databaseHelper = DatabaseHelper(context)

        setupDrawerAndToolbar(binding, true, false, true, true, "", 0)
        var searchKey = ""

        bindListeners()
        searchListBaseData = databaseHelper.recentSearches
        // Recent searches and recent products are updated only when shouldShowRecentSection
        // allows; otherwise their layouts are left as they are.
        if (com.telsavio.util.Utils.shouldShowRecentSection(context)) {
            if ((searchListBaseData.items as ArrayList<SearchListData>).isNotEmpty()) {
                binding.recentSearchLayout.visibility = View.VISIBLE
            } else {
                binding.recentSearchLayout.visibility = View.GONE
            }
            @Suppress("UNCHECKED_CAST")
            val list = PreferenceConnector.getRecentProducts(context, PreferenceConnector.recentProductsKey) as ArrayList<RecentProductItem>?
            if (list != null && list.isNotEmpty() && list.size > 2) {
                binding.recentLayoutCart.visibility = View.VISIBLE
                binding.recentViewTv.setText(ContextCompat.getString(context, R.string.other_related_products))
                val adapter = GenericAdapter(
                    list, R.layout.row_home_product_item_grid, R.layout.footer_layout
                ) { itemView, item, position ->
                    Glide.with(itemView.context)
                        .load(item.productImage)
                        .into(itemView.findViewById<ImageView>(R.id.product_img))
                    // icon ends at the last store index whose code matches the saved store code,
                    // ignoring case; with no match it stays 0, so the first store's icon is shown.
                    // Example: stores A, B, C with saved code b give icon 1.
                    var icon = 0
                    val stores = DatabaseHelper
                        .getInstance(context)
                        .allStores
                    if (stores != null && stores.isNotEmpty()) {
                        for (i in stores.indices) {
                            if (PreferenceConnector.getStoreCode(context).equals(
                                    stores[i]!!.code, ignoreCase = true)) {
                                icon = i
                            }
                        }
                        Glide.with(itemView.context).load(stores[icon].icon_url).into(itemView.findViewById<ImageView>(R.id.ivStoreIcon))
                    }
                    itemView.findViewById<AbextView>(R.id.txtProductName).text = item.productName
                    itemView.setOnClickListener {
                        openProductDetail(list, position)
                    }

                }
                // The footer layout passed to the adapter is hidden for this grid, and three
                // columns mean the three-item minimum fills at least one row.
                adapter.setFooterVisible(false)
                val gridLayoutManager = GridLayoutManager(context, 3)
                binding.productRecentViewCart.layoutManager = gridLayoutManager
                binding.productRecentViewCart.setAdapter(adapter)

            } else {
                binding.recentLayoutCart.visibility = View.GONE
            }
        }

        // The activity serves as context, item-click callback and clear-one callback for the
        // recent-search adapter.
        productListAdapter = SearchHeaderAdapter(this, this, this)
        binding.searchListProduct.setAdapterWithProgress(productListAdapter)
        productListAdapter.setRecentSearches((searchListBaseData.items as ArrayList<SearchListData>))
        binding.searchListProduct.layoutManager = LinearLayoutManager(context)
        // A missing search extra leaves the field empty; the cursor is then placed after whatever
        // text was set.
        val searchKey1 = intent.getStringExtra("search")
        var searchKey2: String = if (searchKey1 != null) {
            searchKey1
        } else {
            ""
        }
        binding.serchView.text = Editable.Factory.getInstance().newEditable("" + searchKey2)
        binding.serchView.setSelection(binding.serchView.text?.length ?: 0)
        // The clear-all control starts hidden when there are no recent searches.
        if ((searchListBaseData.items as ArrayList<SearchListData>).isEmpty()) {
            binding.txtClearRecent.visibility = View.GONE
        }

        setupSuggestedSearches()
        binding.serchView.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_SEARCH
            ) {
                val query = getTrimmedText(R.id.serch_view)
                // An empty or whitespace-only query falls through to return false, leaving the
                // event to default handling.
                if (query.isNotEmpty()) {
                    Utils.hideKeyboard(context as Activity)
                    PreferenceConnector.searchType = "direct_search"
                    PreferenceConnector.sourceScreen = "Search"
                    databaseHelper.insertRecentSearch(query)
                    searchKey = query.trim()
                    // Routing rule repeated by every submit path: store codes GCC, KW, CH, HK or
                    // KR, compared case-insensitively, open ScrapListActivity, and so does
                    // onesearch_on equal to no. Because that preference defaults to no, an unset
                    // value also opens ScrapListActivity; only another store code with
                    // onesearch_on set to something else opens NewProductListActivity.
                    val intent = if (PreferenceConnector.getStoreCode(context).equals("GCC", ignoreCase = true)
                        || PreferenceConnector.getStoreCode(context).equals("KW", ignoreCase = true)
                        || PreferenceConnector.getStoreCode(context).equals("CH", ignoreCase = true)
                        || PreferenceConnector.getStoreCode(context).equals("HK", ignoreCase = true)
                        || PreferenceConnector.getStoreCode(context).equals("KR", ignoreCase = true)
                        || PreferenceConnector.getString2(context, "onesearch_on", "no").equals(
                            "no", ignoreCase = true)
                    ) {
                        Intent(context, ScrapListActivity::class.java)
                    } else {
                        Intent(context, NewProductListActivity::class.java)
                    }
                    // The query is sent under two extra keys and also saved in preferences under
                    // searchKeyPref.
                    intent.putExtra(Constants.searchKeyPref, searchKey)
                    intent.putExtra("key.word", searchKey)
                    PreferenceConnector.setString(
                        context, Constants.searchKeyPref, searchKey
                    )
                    // finish removes this screen, so Back from the results does not return here.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                    finish()
                    return@setOnEditorActionListener true
                }
            }
            false
        }
        // Focus plus an implicit keyboard request let the user start typing at once.
        binding.serchView.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.serchView, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * position indexes the same list given to the grid adapter. For an Amazon store, the store
     * name and isGlobalStore extras are added, and this screen finishes after starting the detail
     * view.
     */
    private fun openProductDetail(
        list: ArrayList<RecentProductItem>, position: Int
    ) {
        val intent = Intent(context, ProductDetailActivity::class.java)
        intent.putExtra("product.id", list[position].productSku)
        intent.putExtra("product.name", list[position].productName)
        intent.putExtra("seller.store", list[position].productSubStore)
        intent.putExtra("product_image", list[position].productImage)
        intent.putExtra("sku", list[position].productSku)
        if (Constants.isAmazonStore) {
            intent.putExtra("store", Constants.amazonStoreNameKey)
            intent.putExtra("isGlobalStore", true)
        }
        context.startActivity(intent)
        finish()
    }

    /**
     * Sends one analytics event only when the intent has isFromShortcuts set; a JSON or send
     * exception is printed and skipped.
     */
    private fun trackShortcutLaunch(intent: Intent) {
        val isFromShortcuts = intent.getBooleanExtra("isFromShortcuts", false)
        if (isFromShortcuts) {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("screen_name", "SearchScreen")
                UbAnalyticsEvent.sendAnalyticsEvent(this, "analytics_click_action", "search_by_shortcuts", jsonObject)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Appends five fixed terms on each call; setupViews calls it once. The list starts hidden, and
     * a tap submits the chosen term through the same routing as a typed query.
     */
    fun setupSuggestedSearches() {

        suggestedSearches.add("Iphone")
        suggestedSearches.add("Home Goods")
        suggestedSearches.add("Samsung Phone")
        suggestedSearches.add("Vehicle Parts")
        suggestedSearches.add("Yoga Mats")

        suggestedSearchListAdapter = SuggestedSearchListAdapter(this, suggestedSearches)
        binding.lvSuggestionSearch.adapter = suggestedSearchListAdapter
        binding.suggestionSearchLayout.root.visibility = View.GONE
        binding.lvSuggestionSearch.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            PreferenceConnector.searchType = "suggested_search"
            Utils.hideKeyboard(context as Activity)
            databaseHelper.insertRecentSearch(suggestedSearches[position])
            val intent =
                if (PreferenceConnector.getStoreCode(context).equals("GCC", ignoreCase = true) || PreferenceConnector.getStoreCode(context).equals("KW", ignoreCase = true) || PreferenceConnector.getStoreCode(
                        context).equals("CH", ignoreCase = true) || PreferenceConnector.getStoreCode(context)
                        .equals("HK", ignoreCase = true) || PreferenceConnector.getStoreCode(context).equals(
                        "KR", ignoreCase = true) || PreferenceConnector.getString2(
                        context, "onesearch_on", "no").equals("no", ignoreCase = true)
                ) {
                    Intent(context, ScrapListActivity::class.java)
                } else {
                    Intent(context, NewProductListActivity::class.java)
                }
            intent.putExtra(Constants.searchKeyPref, suggestedSearches[position])
            intent.putExtra("key.word", suggestedSearches[position])
            PreferenceConnector.setString(context, Constants.searchKeyPref, suggestedSearches[position])
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Throws if the id finds no view or a view that is not an EditText; surrounding whitespace is
     * removed.
     */
    fun getTrimmedText(id: Int): String {
        var searchList = findViewById<View>(id) as EditText
        return searchList.text.toString().trim()
    }

    /**
     * Read by SearchHintCollector to decide whether a Success shows or hides suggestions.
     */
    fun getQueryText(): String {
        return queryText
    }

    /**
     * The activity itself handles clicks on the voice, clear-recent and clear-text buttons and
     * watches the search field.
     */
    fun bindListeners() {
        binding.searchVoiceBtn.setOnClickListener(this)
        binding.txtClearRecent.setOnClickListener(this)
        binding.clearText.setOnClickListener(this)
        binding.serchView.addTextChangedListener(this)
    }

    fun hideSearchViews() {
        binding.clearText.visibility = View.GONE
        binding.searchProgress.visibility = View.GONE
    }

    /**
     * Null or empty text is ignored. setText fires onTextChanged, so a value of two or more
     * characters starts a new hint fetch; the cursor moves to the end.
     */
    fun setQueryText(queryText: String?) {
        if (queryText != null && queryText.isNotEmpty()) {
            binding.serchView.setText(queryText)
            binding.serchView.setSelection(binding.serchView.text?.length ?: 0)
        }
    }


    /**
     * Applies the user's saved language before any view is inflated; if the lookup throws, the
     * locale at index 0 of languageCodes is used instead.
     */
    override fun attachBaseContext(newBase: Context?) {

        try {
            super.attachBaseContext(Utils.setAppLocale(newBase,
                LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(newBase)]))
        } catch (e: Exception) {
            super.attachBaseContext(
                Utils.setAppLocale(newBase, LanguegeCountaryActivityNew.languageCodes[0]))
        }
    }

    /**
     * Entries with a null name are ignored. After deleting by id, the list is reloaded from the
     * database, and the clear-all control is hidden once nothing remains.
     */
    override fun onClear(searchListData: SearchListData?) {
        if (searchListData?.name != null) {
            databaseHelper.deleteSearchQuery(searchListData.id)
            searchListBaseData = databaseHelper.recentSearches
            productListAdapter.setRecentSearches((searchListBaseData.items as ArrayList<SearchListData>))
            productListAdapter.notifyDataSetChanged()
            if ((searchListBaseData.items as ArrayList<SearchListData>).isEmpty()) {
                binding.txtClearRecent.visibility = View.GONE
            }
        }
    }

    /**
     * Handles two requests: 109 is the voice input started from onClick, and
     * IntentIntegrator.REQUEST_CODE is the barcode scan. Both set searchType and clear
     * correct_query even when the user cancels; other codes only reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            109 -> {
                run {
                    PreferenceConnector.searchType = "voice_search"
                    PreferenceConnector.sourceScreen = "Search"
                    PreferenceConnector.setString(context, "correct_query", "")
                    if (RESULT_OK == resultCode) {
                        if (intent != null) {
                            val matches =
                                intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                            // Only the first recognition match is used, both as the recent search
                            // and as the query.
                            databaseHelper.insertRecentSearch(matches!![0])
                            Utils.hideKeyboard(context as Activity)
                            val intentm =
                                if (PreferenceConnector.getStoreCode(context).equals(
                                        "GCC", ignoreCase = true) || PreferenceConnector.getStoreCode(context)
                                        .equals("KW", ignoreCase = true) || PreferenceConnector.getStoreCode(
                                        context).equals("CH", ignoreCase = true) || PreferenceConnector.getStoreCode(
                                        context).equals("HK", ignoreCase = true) || PreferenceConnector.getStoreCode(
                                        context).equals("KR", ignoreCase = true) || PreferenceConnector.getString2(
                                        context, "onesearch_on", "no"
                                    ).equals(
                                        "no", ignoreCase = true)
                                ) {
                                    Intent(context, ScrapListActivity::class.java)
                                } else {
                                    Intent(context, NewProductListActivity::class.java)
                                }
                            intentm.putExtra(Constants.searchKeyPref, matches[0])
                            intentm.putExtra("key.word", matches[0])
                            PreferenceConnector.setString(
                                context, Constants.searchKeyPref, matches[0])
                            intentm.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(intentm)
                            finish()
                        }
                    }
                }
            }
            IntentIntegrator.REQUEST_CODE -> {
                run {
                    PreferenceConnector.searchType = "barcode_search"
                    PreferenceConnector.sourceScreen = "Search"
                    PreferenceConnector.setString(context, "correct_query", "")
                    if (RESULT_OK == resultCode) {
                        // The scan is used only when it has contents. This path adds is.barcode
                        // and does not finish this activity, unlike the other submit paths.
                        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)
                        if (result != null && result.contents != null) {
                            Utils.hideKeyboard(context as Activity)
                            val listIntent =
                                if (PreferenceConnector.getStoreCode(context).equals(
                                        "GCC", ignoreCase = true) || PreferenceConnector.getStoreCode(context)
                                        .equals("KW", ignoreCase = true) || PreferenceConnector.getStoreCode(
                                        context).equals("CH", ignoreCase = true) || PreferenceConnector.getStoreCode(
                                        context).equals("HK", ignoreCase = true) || PreferenceConnector.getStoreCode(
                                        context).equals("KR", ignoreCase = true) || PreferenceConnector.getString2(
                                        context, "onesearch_on", "no"
                                    ).equals(
                                        "no", ignoreCase = true)
                                ) {
                                    Intent(context, ScrapListActivity::class.java)
                                } else {
                                    Intent(context, NewProductListActivity::class.java)
                                }
                            listIntent.putExtra(Constants.searchKeyPref, result.contents)
                            listIntent.putExtra("key.word", result.contents)
                            listIntent.putExtra("key.word", result.contents)
                            listIntent.putExtra("is.barcode", true)
                            PreferenceConnector.setString(
                                context, Constants.searchKeyPref, result.contents)
                            listIntent.addFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            startActivity(listIntent)
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Clearing the field fires the text watcher with empty text, which hides hints and
            // brings back recent searches.
            R.id.clear_text -> {
                binding.serchView.text = Editable.Factory.getInstance().newEditable("")
            }
            R.id.search_voice_btn -> {
                // Request code 109 must match the branch in onActivityResult.
                PackageUtils.startVoiceInput(this, getString(R.string.speech_prompt), 109)
            }

            R.id.txtClearRecent -> {
                // Both the stored rows and the in-memory list are cleared, so the adapter sees an
                // empty list without a database reload.
                DatabaseHelper.getInstance(context).clearRecentSearches()
                (searchListBaseData.items as ArrayList<SearchListData>).clear()
                productListAdapter.setRecentSearches((searchListBaseData.items as ArrayList<SearchListData>))
                productListAdapter.notifyAllSectionsDataSetChanged()
                binding.recentSearchLayout.visibility = View.GONE
            }

        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads the root by the system bar insets so content sits inside them.
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.main_lay)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // context must be set before setupViews and the handlers use it.
        context = this
        trackShortcutLaunch(intent)
        progressDialog = TransparentProgressDialog(this)
        // Only the drawer position is restored; the rest of the screen is rebuilt from the
        // database, preferences and the intent.
        if (savedInstanceState != null) {
            restoredDrawerPosition = savedInstanceState.getInt(drawerPositionKey)
        }
        setupViews()
    }

    /**
     * A new intent to a running instance is only tracked; its search extra is not applied to the
     * field.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        trackShortcutLaunch(intent)
    }

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    /**
     * With two or more characters, a hint fetch starts after a 100 ms delay. Each change launches
     * its own delayed coroutine, and getSearchHint replaces the previous collection. Example:
     * typing ab then abc schedules fetches for both, and the second call cancels the ab
     * collection.
     */
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (charSequence.length!! >= 2) {
            queryText = charSequence.toString()
            binding.clearText.visibility = View.VISIBLE
            lifecycleScope.launch {
                delay(100)
                getSearchHint(charSequence.toString())
                // Call data fetch after the delay
            }

        } else {
            // Text shorter than two characters, including empty, hides the hint list, spinner,
            // clear button and search list, while queryText still records it.
            if (charSequence.length!! <= 1) {
                binding.rvSearchHint.visibility = View.GONE
            }
            queryText = charSequence.toString()
            binding.clearText.visibility = View.GONE
            binding.searchProgress.visibility = View.GONE
            binding.searchListLayout.visibility = View.GONE
            binding.suggestionSearchLayout.root.visibility = View.GONE
        }
    }

    /**
     * Runs after every change. An empty field brings back the recent-search layout, and the
     * collector hides it again when suggestions arrive.
     */
    override fun afterTextChanged(editable: Editable?) {
        if (binding.serchView.text!!.length == 0) {
            binding.recentSearchLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Callback from the recent-search adapter. The tapped value is saved again as a recent search
     * and submitted through the shared routing with searchType recent_search.
     */
    override fun onItemClick(position: Int, value: String?, view: View?) {

        PreferenceConnector.searchType = "recent_search"
        PreferenceConnector.sourceScreen = "Search"
        databaseHelper.insertRecentSearch(value)
        Utils.hideKeyboard(context as Activity)
        PreferenceConnector.setString(context, "correct_query", "")
        val intent =
            if (PreferenceConnector.getStoreCode(context).equals("GCC", ignoreCase = true) || PreferenceConnector.getStoreCode(
                    context).equals("KW", ignoreCase = true) || PreferenceConnector.getStoreCode(context)
                    .equals("CH", ignoreCase = true) || PreferenceConnector.getStoreCode(context).equals(
                    "HK", ignoreCase = true) || PreferenceConnector.getStoreCode(context).equals(
                    "KR", ignoreCase = true) || PreferenceConnector.getString2(
                    context, "onesearch_on", "no"
                ).equals("no", ignoreCase = true)
            ) {
                Intent(context, ScrapListActivity::class.java)
            } else {
                Intent(context, NewProductListActivity::class.java)
            }
        intent.putExtra(Constants.searchKeyPref, value)
        intent.putExtra("key.word", value)
        PreferenceConnector.setString(context, Constants.searchKeyPref, value)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()

    }

    /**
     * Called from a tapped suggestion row. It writes the recent search through
     * DatabaseHelper.instance instead of the databaseHelper field. It does not save the query
     * under searchKeyPref in preferences, and it does not finish this activity.
     */
    fun launchAutoSearch(query: String?) {
        PreferenceConnector.searchType = "auto_search"
        PreferenceConnector.sourceScreen = "Search"
        PreferenceConnector.setString(context, "correct_query", "")
        DatabaseHelper.instance.insertRecentSearch(query)
        var intent =
            if (PreferenceConnector.getStoreCode(context).equals("GCC", ignoreCase = true) || PreferenceConnector.getStoreCode(
                    context).equals("KW", ignoreCase = true) || PreferenceConnector.getStoreCode(context)
                    .equals("CH", ignoreCase = true) || PreferenceConnector.getStoreCode(context).equals(
                    "HK", ignoreCase = true) || PreferenceConnector.getStoreCode(context).equals(
                    "KR", ignoreCase = true) || PreferenceConnector.getString2(
                    context, "onesearch_on", "no"
                ).equals("no", ignoreCase = true)
            ) {
                Intent(context, ScrapListActivity::class.java)
            } else {
                Intent(context, NewProductListActivity::class.java)
            }
        intent.putExtra(Constants.searchKeyPref, query)
        intent.putExtra("key.word", query)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }


}
