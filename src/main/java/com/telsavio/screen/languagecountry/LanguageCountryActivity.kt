/*
 * Runs the screen where the user picks a country and a store language before entering the app.
 * intView starts a server request whose result handleApiResult records in preferences.
 * handleApiResult then passes the website list to selectCountryFromList, which calls setStoreList
 * to fill the language spinner. Picking a spinner row applies its language at once and writes that
 * store's ids and URLs to preferences after a short delay. Submit writes the country and store
 * codes, then opens the next screen after a delay. All steps share countryList, storeList and many
 * PreferenceConnector keys that later screens read.
 */
package com.telsavio.screen.languagecountry

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.CountryListActivity
import com.app.mazade.ubuy.LanguegeCountaryActivity
import com.app.mazade.ubuy.MainActivity
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.events.UbAnalyticsEvent
import com.app.mazade.ubuy.events.UbAnalyticsEventParams
import com.app.mazade.ubuy.onboarding.OnBoardingActivity
import com.app.mazade.ubuy.play.AppInstallReferrer
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.adapter.GenericSpinnerAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.country.CountryListResponse
import com.telsavio.api.model.country.Data
import com.telsavio.api.model.country.OrderFromAmazon
import com.telsavio.screen.commontoolbarbase.CommonToolBar
import com.telsavio.databinding.ActivityLangugeCountryBinding
import com.telsavio.db.DatabaseViewModel
import com.telsavio.util.Utils
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LanguageCountryActivity : Hilt_LanguageCountryActivity<ActivityLangugeCountryBinding>() {
    /**
     * Assigned to this in onCreate before intView runs, because every helper below passes it to
     * PreferenceConnector and the language utilities.
     */
    lateinit var context: Context
    /**
     * Null until setupDialogs runs, which intView calls after requestServerStores; a result
     * handled before that finds no dialog, and the ?. calls then show nothing.
     */
    private var networkDialog: Dialog? = null
    private var serverDialog: Dialog? = null
    private lateinit var databaseViewModel: DatabaseViewModel
    private lateinit var databaseHelper: DatabaseHelper
    /**
     * Collector of the stores flow; replaced on each request and cancelled by the first Success or
     * Error, so one request is handled at most once.
     */
    private var serverJob: Job? = null
    /**
     * Last non-null response data; saveCountryToDatabase reads it on a background thread after
     * handleApiResult has assigned it.
     */
    var countryData: Data? = null
    /**
     * Set by onSubmitClicked from the chosen store when the "amazon" flag holds, and used as the
     * country key of the database lookup; if the flag is false, it keeps its earlier value, which
     * starts as "".
     */
    var countryname: String = ""
    /**
     * Every website entry from the last response; setStoreList does nothing while it is empty.
     */
    var countryList = arrayListOf<OrderFromAmazon>()
    /**
     * Rebuilt by setStoreList with one copy of a website entry per store of that website, so
     * spinner row k lines up with storeList[k], and storeList[k].stores[k] is that website's k-th
     * store.
     */
    var storeList = arrayListOf<OrderFromAmazon>()
    /**
     * Starts at 0 and is used both as the spinner's first position and as an index into storeList
     * and into that entry's stores.
     */
    var selectedIndex = 0
    /**
     * Sets up the view and starts loading stores; the binding must be set before
     * setContentView(binding.root) and before any binding field is read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBinding(ActivityLangugeCountryBinding.inflate(layoutInflater))
        setContentView(binding.root)

        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById<View>(R.id.main_lay)
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar insets and returns the insets unchanged, so child
            // views still receive them.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        context = this
        intView()
        // Logs one screen view event for this screen each time the activity is created.
        UbAnalyticsEvent.sendAnalyticsEvent(
            context,
            "analyticsScreenTracking", "screen_view", UbAnalyticsEventParams.createScreenParams(
                "LanguageAndCountryScreen"
            )
        )

    }

    /**
     * When the "isCountryChange" flag is set, shows the language row and rebuilds the spinner from
     * the saved country name and website_id, which defaults to "1". The spinner listener clears
     * the flag once a row is picked. Before the first response has filled countryList,
     * setStoreList returns without changes.
     */
    override fun onResume() {
        super.onResume()

        if (PreferenceConnector.getBoolean2(context, "isCountryChange", false)) {
            binding.languageLay.visibility = View.VISIBLE
            val countryName = PreferenceConnector.getCountryName(this@LanguageCountryActivity)
            val storeId =
                PreferenceConnector.getString2(context, "website_id", "1")

            setStoreList(countryName, storeId)

        }
    }

    /**
     * Fills the language spinner with the stores of the website whose id equals storeId, and
     * applies the language of the store at selectedIndex. Example: a matching website with stores
     * "English" and "Arabic" gives rows ["English", "عربى"] and storeList [w, w]. Stores are only
     * listed when Utils.isArabicCode(storeId) holds as well.
     */
    private fun setStoreList(countryname: String, storeId: String) {
        if (countryList.isNullOrEmpty()) {
            return
        } else {
            binding.countryName.setText(countryname)
            var selectedList = arrayListOf<String>()
            storeList.clear()
            for (amazon in countryList) {
                // Website ids are compared ignoring case; more than one matching website would
                // append all of their stores in list order.
                if ((Utils.isArabicCode(storeId)) && amazon.websiteId.equals(storeId, true)) {
                    for (stores in amazon.stores) {
                        // Shows the name from LANGUAGE_NAMES when one is mapped, otherwise the raw
                        // store name; a store with a null name makes value!! throw.
                        val value = getLanguageNameMap()[stores.name] ?: stores.name
                        selectedList.add(value!!)
                        storeList.add(amazon)
                    }
                }
            }
            // Gives the spinner one row when nothing matched, but storeList stays empty, so the
            // listener returns at once and submit returns because position 0 is not below
            // storeList.size.
            if (selectedList.isEmpty()) {
                selectedList.add("English")
            }
            val languageAdapter = GenericSpinnerAdapter<String>(
                context, R.layout.language_spinner_item, R.id.text_view,
                selectedList,
                getDisplayText = { it },
                dropDownTextViewId = android.R.id.text1

            )


            binding.languageView.adapter = languageAdapter
            binding.languageView.setSelection(selectedIndex)
            // Looks for the first entry in Utils.languageNames that contains the selected store's
            // name. It then saves that index, switches the language and locale through the entries
            // of languageCodes and legacyLanguageCodes at the same index, and reloads the five
            // screen texts in the new language.
            for (i in Utils.languageNames.indices) {
                // The getOrNull calls make an index past either list give null, in which case no
                // language is applied.
                val selectedStoreName = storeList.getOrNull(selectedIndex)?.stores?.getOrNull(selectedIndex)?.name
                if (selectedStoreName != null && Utils.languageNames[i].contains(selectedStoreName)) {
                    com.app.mazade.ubuy.utils.Utils.saveUserLanguageIndex(context, i)
                    com.app.mazade.ubuy.utils.Utils.changeLanguage(context, Utils.languageCodes[i])
                    com.app.mazade.ubuy.utils.Utils.setAppLocale(context, Utils.legacyLanguageCodes[i])
                    binding.titleBig.text = context.resources.getString(R.string.what_is_your_location)
                    binding.titleSmall.text =
                        context.resources.getString(R.string.get_everything_according_to_country)
                    binding.tvLang.text = context.resources.getString(R.string.select_language)
                    binding.tvCountry.text = context.resources.getString(R.string.select_country)
                    binding.submit.text = context.resources.getString(R.string.submit)
                    break
                }
            }
            // A row pick clears the "isCountryChange" flag, applies the language, and then saves
            // the store settings 300 ms later.
            binding.languageView.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(p: AdapterView<*>?, self: View?, position: Int, l: Long) {
                    PreferenceConnector.saveBoolean(context, "isCountryChange", false)
                    if (storeList.isEmpty()) return

                    // This falls back to the selected row. It is replaced by the
                    // index of the store whose id equals the website's defaultStore.
                    var selectedPos = position

                    // selectedPos ends as the last storeIndex whose store id equals that entry's
                    // defaultStore, ignoring case; with no match it stays at the picked position.
                    for (stores in storeList.indices) {
                        val duplicateAdapter1 =
                            layoutInflater.inflate(R.layout.language_selectore_item, null)
                        for (storeIndex in storeList[stores].stores.indices) {

                            // Reads storeList[storeIndex].stores[storeIndex], which relies on the
                            // one-copy-per-store layout that setStoreList builds.
                            val value = if (getLanguageNameMap()[storeList[storeIndex].stores[storeIndex].name] != null) {
                                LanguegeCountaryActivity.nativeLanguageNames[storeList[storeIndex].stores[storeIndex].name]
                            } else {
                                storeList[storeIndex].stores[storeIndex].name
                            }


                            val textView = duplicateAdapter1.findViewById<TextView>(android.R.id.text1)
                            textView.text = value
                            if (storeList[storeIndex].defaultStore.equals(storeList[storeIndex].stores[storeIndex].id, true)) {
                                selectedPos = storeIndex
                            }


                        }
                    }
                    // Applies the language of the store at selectedIndex, not of the picked row,
                    // by comparing whole names and ignoring case. The loop below runs afterwards
                    // for the picked row, so its language is the one that stays saved whenever
                    // both loops match.
                    for (i in Utils.languageNames.indices) {
                        if (LanguegeCountaryActivity.languageNames[i].equals(
                                storeList[selectedIndex].stores[selectedIndex].name,
                                ignoreCase = true // Case-insensitive comparison
                            )
                        ) {
                            com.app.mazade.ubuy.utils.Utils.saveUserLanguageIndex(context, i)
                            com.app.mazade.ubuy.utils.Utils.changeLanguage(context, Utils.languageCodes[i])
                            com.app.mazade.ubuy.utils.Utils.setAppLocale(context, Utils.legacyLanguageCodes[i])
                            findViewById<TextView>(R.id.title_big).setText(R.string.what_is_your_location)
                            findViewById<TextView>(R.id.title_small).setText(
                                R.string.get_everything_according_to_country
                            )
                            findViewById<TextView>(R.id.tv_lang).setText(R.string.select_language)
                            findViewById<TextView>(R.id.tv_country).setText(R.string.select_country)
                            findViewById<TextView>(R.id.submit).setText(R.string.submit)
                            break
                        }
                    }
                    // Applies the picked row's language and then sets the layout direction from
                    // the default locale as it stands after the change.
                    for (i in Utils.languageNames.indices) {
                        if (Utils.languageNames[i].equals(
                                storeList[position].stores[position].name,
                                true
                            )
                        ) {
                            com.app.mazade.ubuy.utils.Utils.saveUserLanguageIndex(context, i)
                            com.app.mazade.ubuy.utils.Utils.changeLanguage(context, Utils.languageCodes[i])
                            com.app.mazade.ubuy.utils.Utils.setAppLocale(context, Utils.legacyLanguageCodes[i])
                            findViewById<TextView>(R.id.title_big).setText(R.string.what_is_your_location)
                            findViewById<TextView>(R.id.title_small).setText(
                                R.string.get_everything_according_to_country
                            )
                            findViewById<TextView>(R.id.tv_lang).setText(R.string.select_language)
                            findViewById<TextView>(R.id.tv_country).setText(R.string.select_country)
                            findViewById<TextView>(R.id.submit).setText(R.string.submit)
                            val locale = Locale.getDefault()

                            // Get the layout direction of the current locale
                            val layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale)

                            // Set the layout direction
                            if (layoutDirection == android.util.LayoutDirection.RTL) {
                                binding.languageLay.layoutDirection = android.util.LayoutDirection.RTL
                                binding.countryView.layoutDirection = android.util.LayoutDirection.RTL
                                binding.countryName.gravity = Gravity.END
                                // A scaleX of -1 mirrors the spinner arrow for right-to-left
                                // layouts; the else branch turns it back to 1.
                                binding.countrySpinnerIcon.scaleX = -1f
                            } else {
                                binding.languageLay.layoutDirection = android.util.LayoutDirection.LTR
                                binding.countryView.layoutDirection = android.util.LayoutDirection.LTR
                                binding.countryName.gravity = Gravity.START
                                binding.countrySpinnerIcon.scaleX = 1f
                            }

                            break
                        }
                    }
                    // Both branches below save the same website_id, storeid, currency format, url
                    // and secure_url for the picked row. They differ only in userLanguageName: the
                    // native name when LANGUAGE_NAMES maps the store name, otherwise the raw name
                    // of the store at selectedPos.
                    val handler = Handler(Looper.getMainLooper())

                    handler.postDelayed({
                        // position indexes both storeList and that entry's stores, following the
                        // row-to-store layout from setStoreList.
                        if (getLanguageNameMap()[storeList[position].stores[position].name] != null) {

                            PreferenceConnector.setString(
                                context,
                                "website_id",
                                storeList[position].websiteId
                            )
                            PreferenceConnector.setString(
                                context,
                                "storeid", storeList[position].stores.get(
                                    position
                                ).id
                            )

                            PreferenceConnector.setCurrencyFormat(
                                context,
                                storeList[position].curruncyFormat
                            )
                            PreferenceConnector.setString(
                                context,
                                "url", storeList[position].stores.get(
                                    position
                                ).url
                            )
                            PreferenceConnector.setString(
                                context,
                                "secure_url", storeList[position].stores.get(
                                    position
                                ).secureUrl
                            )
                            PreferenceConnector.setString(
                                context,
                                "userLanguageName",
                                LanguegeCountaryActivity.nativeLanguageNames[storeList[position].stores[position].name]
                            )

                        } else {
                            PreferenceConnector.setString(
                                context,
                                "website_id",
                                storeList[position].websiteId
                            )
                            PreferenceConnector.setString(
                                context,
                                "storeid", storeList[position].stores.get(
                                    position
                                ).id
                            )

                            PreferenceConnector.setCurrencyFormat(
                                context,
                                storeList[position].curruncyFormat
                            )
                            PreferenceConnector.setString(
                                context,
                                "url", storeList[position].stores.get(
                                    position
                                ).url
                            )
                            PreferenceConnector.setString(
                                context,
                                "secure_url", storeList[position].stores.get(
                                    position
                                ).secureUrl
                            )
                            PreferenceConnector.setString(
                                context,
                                "userLanguageName",
                                storeList[selectedPos].stores[selectedPos].name
                            )
                        }
                        // Asks the adapter to redraw its rows; the row list itself is not changed
                        // here.
                        languageAdapter.notifyDataSetChanged()

                    }, 300)
                }

                // Clears the flag here too, so onResume does not rebuild the spinner again for the
                // same country change.
                override fun onNothingSelected(p: AdapterView<*>?) {
                    PreferenceConnector.saveBoolean(context, "isCountryChange", false)
                }
            }
        }
    }

    /**
     * Opens the language spinner's dropdown as though the spinner itself had been tapped; it is
     * bound to the arrow icon.
     */
    private fun clickStoreSpinner() {
        binding.languageView.performClick()

    }

    /**
     * Clears keyIsNavigation before opening the country list. onResume rebuilds the spinner on
     * return when "isCountryChange" is set.
     */
    private fun openCountryList() {
        PreferenceConnector.saveBoolean(context, PreferenceConnector.keyIsNavigation, false)
        startActivity(
            Intent(
                context, CountryListActivity::class.java
            )
        )
    }

    /**
     * Order matters here: progressDialog must exist before requestServerStores, because a Loading
     * result shows it. The click listeners and dialogs are set up afterwards.
     */
    private fun intView() {
        // The factory's create builds a new instance directly instead of going through a
        // ViewModelProvider store, so each onCreate gets its own instance.
        databaseViewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(DatabaseViewModel::class.java)
        databaseHelper = DatabaseHelper.getInstance(context)
        progressDialog = TransparentProgressDialog(context)
        requestServerStores()
        binding.spinnerIcon.setOnClickListener { clickStoreSpinner() }
        binding.countryView.setOnClickListener { openCountryList() }

        binding.submit.setOnClickListener { onSubmitClicked() }
        setupDialogs()
    }

    /**
     * Saves the country and store for the picked row and leaves the screen 800 ms later.
     */
    private fun onSubmitClicked() {
        val position = binding.languageView.selectedItemPosition
        val i = position + 1
        // i < 1 means position is -1, which a spinner returns when nothing is selected. The second
        // test stops an index past storeList, as with the placeholder "English" row when storeList
        // is empty.
        if (i < 1 || position >= storeList.size) return
        PreferenceConnector.setCountryId(context, storeList[position].countryCode)
        if (PreferenceConnector.getBoolean2(context, "amazon", true)) {
            PreferenceConnector.saveBoolean(context, "amazon", true)
            PreferenceConnector.setCountryId(context, storeList[position].countryCode)
            countryname = storeList[position].countryName!!
            // Only the first submit with "appInstallReferrer" unset records the install referrer.
            // The flag is saved before the call, so later submits skip it.
            if (!PreferenceConnector.getBoolean2(
                    context,
                    "appInstallReferrer",
                    false
                )
            ) {

                PreferenceConnector.saveBoolean(
                    context,
                    "appInstallReferrer",
                    true
                )
                AppInstallReferrer.saveInstallReferrer(this@LanguageCountryActivity)
            }
        }
        // For the store whose defaultStore is "KW", ignoring case, the store details come from the
        // local database instead of the list entry. The lookup uses countryname, the name at the
        // saved language index, and 1.
        if (storeList[position].defaultStore.equals("KW", true)) {
            PreferenceConnector.saveBoolean(context, "amazon", false)

            val countryCodeLiveData = databaseViewModel.getCountryCodeInner(
                countryname,
                Utils.languageNames[com.app.mazade.ubuy.utils.Utils.getUserLanguageIndex(context)]!!,
                1
            )
            // The observer runs each time the LiveData delivers while this activity is started. It
            // applies the stored store's language, writes its website, country name, URLs and
            // currency, and fixes all three store codes to "KW".
            countryCodeLiveData.observe(this) { countryCode ->
                if (countryCode != null) {
                    for (js in Utils.languageNames.indices) {
                        // Substring match: the first language name containing the stored store
                        // name is used.
                        if (Utils.languageNames[js].contains(
                                countryCode.storeName
                            )
                        ) {
                            com.app.mazade.ubuy.utils.Utils.saveUserLanguageIndex(
                                context,
                                js
                            )
                            com.app.mazade.ubuy.utils.Utils.changeLanguage(
                                context,
                                Utils.languageCodes[js]
                            )
                            com.app.mazade.ubuy.utils.Utils.setAppLocale(
                                context,
                                Utils.legacyLanguageCodes[js]
                            )
                            binding.titleBig.text = context.getString(R.string.what_is_your_location)
                            binding.titleSmall.text =
                                context.getString(R.string.get_everything_according_to_country)
                            binding.tvLang.text = context.getString(R.string.select_language)
                            binding.tvCountry.text = context.getString(R.string.select_country)
                            binding.submit.text = context.getString(R.string.submit)
                            break
                        }
                    }
                    PreferenceConnector.setCurrencyFormat(context, countryCode.currencyFormat)


                    PreferenceConnector.setString(
                        context,
                        "website_id",
                        countryCode.websiteId
                    )
                    countryname = countryCode.countryName
                    PreferenceConnector.setString(
                        context,
                        "country.name",
                        countryname
                    )
                    PreferenceConnector.setString(
                        context,
                        "url",
                        countryCode.storeUrl
                    )
                    PreferenceConnector.setString(
                        context,
                        "secure_url",
                        countryCode.secureUrl
                    )
                    PreferenceConnector.setCurrencyFormat(context, countryCode.currencyFormat)
                    PreferenceConnector.setCurrentStore(context, "KW")
                    PreferenceConnector.setAmazonStore(context, "KW")
                    PreferenceConnector.saveStoreCode(context, "KW")

                }
            }

        } else {

            PreferenceConnector.setCurrentStore(
                context,
                storeList[position].defaultWebsiteStore
            )
            PreferenceConnector.setAmazonStore(
                context,
                storeList[position].defaultWebsiteStore
            )
            // The store code the screens read (getStoreCode) is the store chosen here, as a store switch saves it.
            PreferenceConnector.saveStoreCode(context, storeList[position].defaultWebsiteStore)

        }


        // "start" is set to true here and reset to false by each successful country response.
        PreferenceConnector.saveBoolean(context, "start", true)
        progressDialog?.show()
        // After 800 ms, a saved install URL longer than 5 characters leads to MainActivity.
        // Otherwise the app goes to OnBoardingActivity with this activity's intent extras copied
        // over. finish() then removes this screen from the back stack.
        Handler(Looper.getMainLooper()).postDelayed({

            progressDialog?.dismiss()
            if (PreferenceConnector.getString2(
                    context, PreferenceConnector.keyInstallUrl, ""
                ).length > 5
            ) {
                startActivity(
                    Intent(context, MainActivity::class.java)
                )

            } else {
                startActivity(
                    Intent(
                        context, OnBoardingActivity::class.java
                    ).putExtras(intent)
                )
            }
            finish()
        }, 800)
    }

    /**
     * The network dialog's dismiss listener calls this; it has no body, so dismissing the dialog
     * leaves the screen in its current state.
     */
    private fun onNetworkDialogDismissed(di: DialogInterface) {


    }

    /**
     * The server dialog's dismiss listener calls this; it has no body either.
     */
    private fun onServerDialogDismissed(di: DialogInterface) {
    }


    /**
     * Cancels any earlier collector, asks the view model to fetch the country list with an empty
     * argument, and collects each non-null result of the stores flow on the lifecycle scope.
     */
    private fun requestServerStores() {
        serverJob?.cancel()
        viewModel.fetchCountryList("")
        serverJob = lifecycleScope.launch {
            viewModel.getStoresFlow().filterNotNull().collect { handleApiResult(it) }
        }
    }

    /**
     * Shows and saves the country that matches the saved country_code, then builds its spinner.
     * Each matching entry with a name rebuilds the spinner, so the last match wins. A code of
     * "us", ignoring case, then switches to the first list entry, which needs a non-empty list.
     * The code is saved as the country id last.
     */
    private fun selectCountryFromList(countryList: ArrayList<OrderFromAmazon>) {
        // This branch runs only when getString2 returns null despite the "" default.
        if (PreferenceConnector.getString2(context, "country_code", "") == null) {
            PreferenceConnector.setCountryId(context, "KW")

        } else {

            val countryCode = PreferenceConnector.getString2(context, "country_code", "KW")
            for (item in countryList) {
                if (item.countryCode.equals(countryCode, true)) {
                    if (item.countryName != null) {
                        binding.countryName.setText(item.countryName)
                        PreferenceConnector.setString(
                            context, "country.name", item.countryName
                        )
                        PreferenceConnector.setString(
                            context, "website_id", item.websiteId
                        )
                        binding.languageLay.visibility = View.VISIBLE
                        // A matching entry with a null websiteId makes this call throw.
                        setStoreList(item.countryName!!, item.websiteId!!)

                    }
                }


            }

            if (countryCode.equals("us", true)) {
                binding.countryName.setText(countryList[0].countryName)
                PreferenceConnector.setString(
                    context, "country.name", countryList[0].countryName
                )
                PreferenceConnector.setString(
                    context, "website_id", countryList[0].websiteId
                )
                binding.languageLay.visibility = View.VISIBLE

                setStoreList(
                    countryList[0].countryName!!, countryList[0].websiteId!!
                )


            }
            PreferenceConnector.setCountryId(context, countryCode)

        }
    }

    /**
     * Runs on an AsyncTask background thread, started after countryData has been assigned. It
     * writes the same data through the view model and through the database helper.
     */
    private fun saveCountryToDatabase() {
        databaseViewModel.updateCountryStore(countryData!!)
        databaseHelper.saveCountry(countryData)

    }

    /**
     * Loading shows the progress dialog. Success and Error cancel the collector, so only the first
     * final result of a request is handled.
     */
    private fun handleApiResult(result: ApiResult<CountryListResponse>) {
        when (result) {
            is ApiResult.Loading -> {

                progressDialog?.show()
            }


            is ApiResult.Success -> {
                serverJob?.cancel()
                // Each location field below uses location!!, so a response whose data has no
                // location throws here.
                result.data?.let { response ->
                    if (response.data != null) {
                        countryData = response.data

                        PreferenceConnector.setString(
                            context,
                            "Ip",
                            countryData!!.location!!.ip
                        )
                        PreferenceConnector.setString(
                            context,
                            PreferenceConnector.keyCountry,
                            countryData!!.location!!.country
                        )
                        PreferenceConnector.setString(
                            context,
                            "country_code",
                            countryData!!.location!!.countryCode
                        )
                        PreferenceConnector.saveInt(
                            context, "version", 93
                        )

                        if (countryData != null) {

                            PreferenceConnector.saveBoolean(
                                context, "start", false
                            )

                            // websites!! throws when the response has no websites; otherwise the
                            // list replaces countryList before the spinner is built from it.
                            countryList = countryData!!.websites!!.orderFromAmazon
                            selectCountryFromList(countryList)

                        }
                        PreferenceConnector.saveInt(
                            context, "version", 93
                        )
                        AsyncTask.execute { saveCountryToDatabase() }
                    }
                }
                // Dismissed even when the response or its data is null, so a Success without data
                // still ends the progress.
                progressDialog?.dismiss()
            }


            is ApiResult.Error -> {
                serverJob?.cancel()

                progressDialog?.dismiss()
                // Offline the network dialog is shown; otherwise the server dialog, with the error's message.
                if (!com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(context)) {
                    networkDialog?.show()
                } else {
                    // The server message goes into the message_network text view inside the server
                    // dialog's layout.
                    serverDialog?.findViewById<TextView>(R.id.message_network)?.text = result.message
                    serverDialog?.show()
                }
            }
        }
    }

    /**
     * Builds the two full-screen, title-less dialogs with transparent window backgrounds, so only
     * their layouts draw. requestWindowFeature must come before setContentView, because window
     * features cannot be requested after content is added. Both can be dismissed by the user.
     */
    private fun setupDialogs() {
        networkDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.apply {
                setGravity(Gravity.CENTER)
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            setContentView(R.layout.dialog_network)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(true)
        }
        serverDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window!!.apply {
                setGravity(Gravity.CENTER)
                setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
            setContentView(R.layout.dialog_server)
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCancelable(true)
        }

        // Each listener forwards the dismissed dialog to its handler method above.
        networkDialog!!.setOnDismissListener { onNetworkDialogDismissed(it) }
        serverDialog!!.setOnDismissListener { onServerDialogDismissed(it) }
    }
    companion object {
        /**
         * Maps the store names that the server sends to the language names shown in the spinner; a
         * name with no entry is shown as it is.
         */
        private val LANGUAGE_NAMES = hashMapOf(
            "English" to "English",
            "Arabic" to "عربى",
            "Turkish" to "Türkçe",
            "Spanish" to "Española",
            "French" to "Français",
            "Russian" to "Русский",
            "Malay" to "Bahasa Melayu",
            "Czech" to "čeština",
            "Danish" to "Dansk",
            "Dutch" to "Nederlands",
            "German" to "Deutsch",
            "Indonesian" to "Bahasa Indonesia",
            "Irish" to "Gaeilge",
            "Italian" to "Iodáilis",
            "Japanese" to "日本人",
            "Norwegian" to "Norsk",
            "Portuguese" to "Português",
            "Polish" to "Polski",
            "Chinese" to "中文",
            "Finnish" to "Suomi",
            "Icelandic" to "Íslensku",
            "Korean" to "한국어",
            "Persian" to "فارسی",
            "Swedish" to "Svenska",
            "Thai" to "ไทย",
            "Ukrainian" to "Українська",
            "Vietnamese" to "Tiếng Việt",
            "Greek" to "Ελληνικά",
            "Khmer" to "ខ្មែរ",
            "Malagasy" to "Malagasy",
            "Nepali" to "नेपाली",
            "Romanian" to "Românesc",
            "Sinhala" to "සිංහල",
            "Slovak" to "Slovenčina",
            "Albanian" to "Shqip",
            "Uzbek" to "O'zbek ",
            "Azerbaijani" to "Azərbaycanca",
            "Bulgarian" to "български",
            "Bosnian" to "Bosanski",
            "Catalan" to "català",
            "Spanish (Mexico)" to "Español (México)",
            "Estonian" to "eesti keel",
            "Dari" to "فارسی",
            "French (Canada)" to "Français (Canada)",
            "Hausa" to "Hausa",
            "Croatian" to "Hrvatski",
            "Hungarian" to "Magyar",
            "Kurdish" to "Kurdî",
            "Lithuanian" to "Lietuvių",
            "Latvian" to "Latvietis",
            "Macedonian" to "Македонски",
            "Portuguese (Brazil)" to "Português (Brasil)",
            "Slovenian" to "Slovenski",
            "Serbian" to "Srpski",
            "Serbian (Cyrillic)" to "Српски (ћирилица)",
            "Tajik" to "Тоҷикӣ",
            "Xhosa" to "IsiXhosa",
            "Yoruba" to "Yorùbá",
            "Chinese (Hong Kong)" to "中文（香港）",
            "Chinese (Traditional)" to "中文 ( 統的）"
        )

        /**
         * Returns the shared map itself rather than a copy, so a change made by any caller is seen
         * by every later lookup.
         */
        fun getLanguageNameMap(): HashMap<String, String> {
            return LANGUAGE_NAMES
        }
    }
}
