/*
 * Shows the stores returned by a server request as a list of selectable languages and switches the
 * app language when one is tapped. onCreate inflates the layout and calls initViews, which
 * prepares the dialog, database and bars and then starts serverRequestForGetWebSiteData. That
 * request builds a JSON payload from saved preferences, hands it to the view model, and collects
 * the resulting flow in WebSiteCollector. On success the collector fills the RecyclerView with
 * rows bound against local database records. A row tap saves the store preferences, records the
 * language index, changes the locale and, after a two-second delay, restarts MainActivity in a
 * fresh task. The shared requestJob is cancelled on a new request, on success, on error and in
 * onDestroy.
 */
package com.telsavio.screen.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.events.FirebaseEvents
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.language.Data
import com.telsavio.api.model.language.LanguageResponseData
import com.telsavio.api.model.language.Stores
import com.telsavio.databinding.ActivityLanguageListKtBinding
import com.telsavio.screen.commontoolbarbase.CommonToolBar
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * binding, progressDialog, viewModel and the toolbar and bottom bar helpers are not declared here,
 * so they are inherited from the Hilt base class.
 */
@AndroidEntryPoint
class LanguageListActivity : Hilt_LanguageListActivity<ActivityLanguageListKtBinding>()
{
    /**
     * Set to the activity itself in onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Holds the coroutine collecting the store flow, so at most one collection is active at a
     * time.
     */
    var requestJob: Job? = null
    /**
     * Keeps the data part of the last successful response; only written by the collector.
     */
    var languageData: Data? = null
    var databaseHelper: DatabaseHelper? = null

    /**
     * Assigned only when a successful response carries a non-empty store list.
     */
    lateinit var countryListAdapter: GenericAdapter<Stores>
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // binding must be assigned before setContentView can use binding.root.
        binding = ActivityLanguageListKtBinding.inflate(
            layoutInflater
        )
        context = this
        setContentView(binding.root)
        // Pads main_lay by the system bar insets so content is not drawn under the status or
        // navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        initViews()
    }

    private fun initViews()
    {
        progressDialog = TransparentProgressDialog(this)
        databaseHelper = DatabaseHelper.getInstance(this@LanguageListActivity)
        setupDrawerAndToolbar(binding, true, false, true, true, "", 9)
        val layoutInflater = this.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        setupBottomNavBar(
            binding,
            layoutInflater,
            true
        )

       with(binding ){

           // The country message starts hidden, and nothing in this class shows it again.
           countryMessage.visibility = View.GONE

       }

        serverRequestForGetWebSiteData()
    }

    private fun serverRequestForGetWebSiteData()
    {
        // Dismissed only by the collector on Success or Error; Loading leaves it on screen.
        progressDialog!!.show()
        val jsonObject = JSONObject ()
        // website_id and store_id fall back to "1" when the preference is missing.
        jsonObject.put ("website_id", PreferenceConnector.getString2(context, "website_id", "1"))
        jsonObject.put ("country_id", PreferenceConnector.getCountryId(context))
        jsonObject.put ("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        // The serialized payload is passed through NativeUtils.getData, with the argument 1,
        // before the view model loads it.
        viewModel.loadWebsiteAllStore(NativeUtils.getData(context, jsonObject.toString(), 1))
        // Cancelling the old collection first keeps two collectors from both building adapters for
        // the same screen.
        requestJob?.cancel()
        // lifecycleScope ties the coroutine to the activity lifecycle; collect suspends until the
        // job is cancelled.
        requestJob = lifecycleScope.launch {
            viewModel.getWebsiteAllStore().collect(WebSiteCollector(this@LanguageListActivity))
        }
    }

    /**
     * A nested class without inner, so it reaches the activity only through the reference passed
     * in; every emission goes to handleApiResult.
     */
    private class WebSiteCollector(private val activity : LanguageListActivity) :
        FlowCollector<ApiResult<LanguageResponseData>> {
        override suspend fun emit(value: ApiResult<LanguageResponseData>) {
            handleApiResult(value)
        }

        private fun handleApiResult(result: ApiResult<LanguageResponseData>) {
            when (result) {
                is ApiResult.Loading -> {
                }
                is ApiResult.Success -> {
                    // Cancelling the job from inside its own collector lets this handler finish,
                    // since it has no suspension point, but stops collection at the next one, so
                    // later emissions are ignored.
                    activity.requestJob?.cancel()
                    activity.progressDialog?.dismiss()
                    activity.languageData = result.data?.data

                    // A null or empty store list leaves the RecyclerView without an adapter.
                    result.data?.data?.stores?.let { countries ->
                        if (countries.isNotEmpty()) {
                            // Each row uses country_item, the list ends in a footer_layout row,
                            // and the lambda binds every store row.
                            activity.countryListAdapter = GenericAdapter(
                                countries,
                                R.layout.country_item,
                                R.layout.footer_layout
                            ) { view, languageData, position ->
                                bindCountryItem(
                                    activity,
                                    view,
                                    languageData,
                                    position
                                )
                            }
                            activity.countryListAdapter.setFooterVisible(true)
                            activity.binding.languageListview.apply {
                                layoutManager = LinearLayoutManager(activity.context)
                                adapter = activity.countryListAdapter
                                visibility = View.VISIBLE
                                // Add divider line between items
                                val dividerItemDecoration = DividerItemDecoration(
                                    activity.context,
                                    DividerItemDecoration.VERTICAL
                                )
                                // The !! throws if the divider drawable cannot be loaded.
                                val dividerDrawable = ContextCompat.getDrawable(
                                    activity.context,
                                    R.drawable.recycler_divider
                                )!!
                                dividerItemDecoration.setDrawable(dividerDrawable)
                                addItemDecoration(dividerItemDecoration)
                            }
                        }
                    }

                }
                is ApiResult.Error -> {
                    activity.requestJob?.cancel()
                    activity.progressDialog?.dismiss()

                    // Handle API errors
                    val errorMessage = result.data?.msg ?: "Something went erong"
                    LOG.logMessageWithTag("ERROR", "Api Error >> $errorMessage")

                }
            }
        }

        companion object {
            private fun bindCountryItem(
                activity: LanguageListActivity,
                view: View,
                languageData: Stores,
                position: Int
            ) {
                // The second lookup argument is 0 when the boolean preference read with default
                // true is set, or the current inner store equals "EL" ignoring case, and 1
                // otherwise.
                val storeId: String? = languageData.id
                val site: StoresData.WebSite = activity.databaseHelper!!.getStoreStoreId(
                    storeId, if (PreferenceConnector.getBoolean2(
                            activity.context,
                            "amazon",
                            true
                        ) || PreferenceConnector.getCurrentInnerStore(activity.context).equals("EL", ignoreCase = true)
                    ) 0 else 1
                )
                LOG.logMessageWithTag("lang", "language 00 > " + languageData.name)
                LOG.logMessageWithTag("lang", "language 11 > " + site.store_name)
                // Rows without a local store name are hidden, not removed, so they still take an
                // adapter position and get no click listener.
                if (site.store_name == null) {
                    view.visibility = View.GONE
                    return
                }
                (view.findViewById(R.id.textview) as AbextView).text = languageData.name
                // The name used for matching comes from the local database record, not from the
                // server's store name.
                val countryName: String = site.store_name
                (view.findViewById(R.id.sub_title) as AbextView).text = site.secureUrl
                val imageView = view.findViewById<AppCompatImageView>(R.id.tik)
                imageView.visibility = View.GONE
                // Tick the entry that matches the user's current language
                if (Utils.languageNames[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(activity.context)]
                        .contains(countryName)
                ) {
                    imageView.visibility = View.VISIBLE
                } else {
                    imageView.visibility = View.GONE
                }
                // languageNames and languageCodes are read as parallel arrays: the code at index i
                // names the icon file for the name at index i. There is no break, so with
                // duplicate names each match starts a load and the last one wins.
                for (i in Utils.languageNames.indices) {
                    if (countryName.equals(
                            Utils.languageNames[i], ignoreCase = true
                        )
                    ) {
                        val img = ("https://cdn.example/apps/language-icons/"
                                + Utils.languageCodes[i] + ".png")
                        // DiskCacheStrategy.ALL caches both the source and the cropped image; the
                        // transparent placeholder and error drawables make a missing icon show
                        // nothing.
                        Glide.with(activity.context)
                            .load(img)
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.tranparent)
                            .error(R.drawable.tranparent)
                            .into(view.findViewById<View>(R.id.country) as ImageView)
                    }
                }
                view.setOnClickListener { clickedView: View? ->
                    onCountrySelected(
                        activity,
                        languageData,
                        clickedView
                    )
                }
            }

            /**
             * Saves the store id, url and secure url before the language is resolved, so they
             * change even if no language name matches.
             */
            private fun onCountrySelected(
                activity: LanguageListActivity,
                stores: Stores,
                view: View?
            ) {
                // Handle item click event
                PreferenceConnector.setString(activity.context, "storeid", stores.id)
                PreferenceConnector.setString(activity.context, "url", stores.url)
                PreferenceConnector.setString(activity.context, "secure_url", stores.secureUrl)

                // Uses the same lookup rule as bindCountryItem, so the name tapped matches the
                // name shown in the row.
                val site: StoresData.WebSite = activity.databaseHelper!!.getStoreStoreId(
                    stores.id, if (PreferenceConnector.getBoolean2(
                            activity.context,
                            "amazon",
                            true
                        ) || PreferenceConnector.getCurrentInnerStore(activity.context).equals("EL", ignoreCase = true)
                    ) 0 else 1
                )
                PreferenceConnector.setString(activity.context, "userLanguageName", stores.name)
                // A store without a local name falls back to "English", which is then matched
                // against languageNames like any other name.
                val languageName = if (site.store_name == null) "English" else site.store_name
                FirebaseEvents.trackLanguageChange(activity.context, languageName)
                // Every matching index is saved and applied in turn; if none match, the previously
                // saved index stays in effect.
                for (i in Utils.languageNames.indices) {
                    if (languageName.equals(
                            Utils.languageNames[i], ignoreCase = true
                        )
                    ) {
                        com.app.mazade.ubuy.utils.Utils.saveUserLanguageIndex(activity.context, i)
                        com.app.mazade.ubuy.utils.Utils.changeLanguage(
                            activity.context,
                            Utils.languageCodes[i]
                        )
                    }
                }

                // The dialog stays visible through the 2000 ms delay posted to the main looper
                // before MainActivity opens.
                activity.progressDialog?.show()
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ openMainActivity(activity) }, 2000)
            }

            private fun openMainActivity(activity: LanguageListActivity) {
                // Both calls read the saved index again, so the locale applied is the one stored
                // in onCountrySelected, or the earlier one if nothing matched there.
                com.app.mazade.ubuy.utils.Utils.changeLanguage(
                    activity.context,
                    Utils.languageCodes[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(activity.context)]
                )
                com.app.mazade.ubuy.utils.Utils.setAppLocale(
                    activity.context,
                    Utils.languageCodes[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(activity.context)]
                )
                activity.progressDialog?.dismiss()
                val intent = Intent(activity.context, MainActivity::class.java)
                // These flags clear the whole task, so the new MainActivity starts alone and
                // nothing remains to go back to.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                activity.startActivity(intent)
            }
        }
    }


    override fun onDestroy()
    {
        super.onDestroy()
        // Cancels the collection explicitly when the activity is destroyed, together with the
        // cancellation lifecycleScope performs.
        requestJob?.cancel()
    }
}
