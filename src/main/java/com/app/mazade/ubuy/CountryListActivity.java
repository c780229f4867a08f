/*
 * Lets the user pick a shopping country from a searchable list, then switches the app's store,
 * language and cart to match. onCreate starts the websites request. onSuccess fills the list
 * through filterCountries and saves the store data to the local database on a background thread,
 * then filters again. filterCountries always rebuilds the countries field from
 * DatabaseHelper.searchCountries, and the item click handler indexes that same field by position.
 * A click on a different country rewrites many PreferenceConnector keys, then either asks the
 * server for a quote id, restarts into MainActivity after a short delay, or simply finishes.
 */
package com.app.mazade.ubuy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.app.mazade.ubuy.adapter.CountryAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.QuateData;
import com.app.mazade.ubuy.data.StoresBaseData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Acts as the TextWatcher for the search box and, through BaseActivity, as the response delegate
 * for the websites request and the click listener for the international row.
 */
public class CountryListActivity extends BaseActivity implements TextWatcher {
    /**
     * The order must line up with LanguegeCountaryActivity.languageNames, because the index
     * matched there and saved with Utils.saveUserLanguageIndex is used to read this array, e.g. a
     * match at languageNames[1] applies languageCodes[1], "ar".
     */
    public String[] languageCodes = {"en", "ar", "tr", "es", "fr", "ru", "ms", "cs", "da", "nl", "de", "in", "ga", "it", "ja", "no", "pt", "pl", "zh", "fi", "is", "ko", "fa", "sv", "th", "uk", "vi", "sn", "el", "km", "mg", "ne", "ro", "si", "sk", "sq", "tr", "uz", "az", "bg", "bs", "ca", "es-rMX", "et", "fa", "fr-rCA", "ha", "hr", "hu", "ku", "lt", "lv", "mk", "pt-rBR", "sl", "sr", "sr-rRS", "tg", "xh", "yo", "zh-rHK", "zh-rTW"};
    public Context context;
    public AbEditext searchView;
    public ListView listView;
    public CountryAdapter adapter;
    public DatabaseHelper databaseHelper2;
    public StoresBaseData storesData;
    public View internationalView;
    /**
     * Holds StoresData.WebSite items in the order the adapter shows them; clicks cast entries by
     * list position, so this must be the list the adapter last received.
     */
    public ArrayList countries;
    public TransparentProgressDialog progressDialog2;
    /**
     * Time in milliseconds of the last throttled search; starting at 0 lets the first search of a
     * longer query pass at once.
     */
    public long lastSearchTime = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_language_list);
        this.context = this;
        // If a country was chosen before, the normal drawer is set up with 23 and an intent back
        // to this screen; on first choice the drawer is locked closed and the toolbar hidden.
        if (PreferenceConnector.getBoolean2(this, PreferenceConnector.IS_COUNTRY_SELECTED, false)) {
            setupNavigationDrawer(23, new Intent(this.context, CountryListActivity.class));
        } else {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
        }
        // databaseHelper2 and listView must both exist before requestAllWebsites, since its
        // response calls filterCountries, which uses both.
        this.databaseHelper2 = DatabaseHelper.getInstance(this.context);
        initViews();
        findViewById(R.id.country_message).setVisibility(View.VISIBLE);
        this.searchView = (AbEditext) findViewById(R.id.serch_view);
        this.internationalView = findViewById(R.id.international);
        this.internationalView.setOnClickListener(this);
        // Hidden until onSuccess shows it, and only when the boolean preference keyed "amazon" is
        // false.
        this.internationalView.setVisibility(View.GONE);
        this.searchView.addTextChangedListener(this);
        this.searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any of these editor actions with non-empty text searches at once, bypassing the
                // one-second throttle in onTextChanged; with empty text it returns false and the
                // default handling runs.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_NONE) && !CountryListActivity.this.getEditTextValue(R.id.serch_view).isEmpty()) {
                    CountryListActivity.this.filterCountries();
                    return true;
                }
                return false;
            }
        });
        requestAllWebsites(true);
    }

    /**
     * Creates the progress dialog used by applyLanguageAndRestart and attaches the item click
     * handler to the list.
     */
    private void initViews() {
        this.progressDialog2 = new TransparentProgressDialog(this.context);
        this.listView = (ListView) findViewById(R.id.languageListview);
        setupListClick();
    }

    /**
     * Runs on the background executor started in onSuccess and reads storesData, so it is only
     * valid after that response has been stored.
     */
    public final void saveStores() {
        this.databaseHelper2.saveStores(this.storesData.getData());
    }

    public final void setupListClick() {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PreferenceConnector.saveBoolean(CountryListActivity.this.context, "isCountryChange", true);
                CountryListActivity.this.adapter.setSelectedPosition(position);
                CountryListActivity.this.adapter.notifyDataSetChanged();
                // The full switch runs when the clicked country id differs from the saved one, or
                // when, for the same country, the "amazon" flag is false and the saved store id is
                // "13"; otherwise only the name is refreshed in the else branch below.
                if (!PreferenceConnector.getCountryId(CountryListActivity.this.context).equalsIgnoreCase(((StoresData.WebSite) CountryListActivity.this.countries.get(position)).getCountryId()) || (!PreferenceConnector.getBoolean2(CountryListActivity.this.context, "amazon", true) && PreferenceConnector.getString2(CountryListActivity.this.context, "storeid", "1") != null && PreferenceConnector.getString2(CountryListActivity.this.context, "storeid", "1").equalsIgnoreCase("13"))) {
                    // Clears the saved last address, stores the new country id and resets the
                    // language name to English; the language loop further down may replace that
                    // name.
                    PreferenceConnector.setString(CountryListActivity.this.context, "last.address", null);
                    PreferenceConnector.setCountryId(CountryListActivity.this.context, ((StoresData.WebSite) CountryListActivity.this.countries.get(position)).getCountryId());
                    PreferenceConnector.getString2(CountryListActivity.this.context, "country.name", "Not Settled");
                    PreferenceConnector.setString(CountryListActivity.this.context, "userLanguageName", "English");
                    // Drops every cached entry stored under the store-data prefix.
                    PreferenceConnector.removeStringMap(CountryListActivity.this.context, PreferenceConnector.STORE_DATA_PREFIX);
                    // Sends getCountryName as the former country and the clicked row's name as the
                    // current one.
                    CountryListActivity.this.trackCountryChange(position);
                    PreferenceConnector.setString(CountryListActivity.this.context, "country.name", ((StoresData.WebSite) CountryListActivity.this.countries.get(position)).country_name);
                    String countryName = ((StoresData.WebSite) CountryListActivity.this.countries.get(position)).country_name;
                    StoresData.WebSite website = null;
                    // When the "amazon" flag is true (its default) or the store flag is "EL", the
                    // website comes from getWebsite with the country id and 0. Outside "EL" the
                    // inner stores are also cleared and the current and amazon store both take its
                    // store code.
                    if (PreferenceConnector.getBoolean2(CountryListActivity.this.context, "amazon", true) || PreferenceConnector.getStoreFlag(CountryListActivity.this.context).equalsIgnoreCase("EL")) {
                        website = CountryListActivity.this.databaseHelper2.getWebsite(PreferenceConnector.getCountryId(CountryListActivity.this.context), 0);
                        if (!PreferenceConnector.getStoreFlag(CountryListActivity.this.context).equalsIgnoreCase("EL")) {
                            PreferenceConnector.setCurrentInnerStore(CountryListActivity.this.context, "");
                            PreferenceConnector.setCurrentInnerStoreTemp(CountryListActivity.this.context, "");
                            PreferenceConnector.setCurrentStore(CountryListActivity.this.context, website.getStoreCode());
                            PreferenceConnector.setAmazonStore(CountryListActivity.this.context, website.getStoreCode());
                        }
                    } else {
                        // Otherwise the website is looked up by country name and the name of the
                        // user's current language, with 1.
                        StoresData.WebSite defaultWebsite = CountryListActivity.this.databaseHelper2.getWebsiteByCountry(countryName, LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(CountryListActivity.this.context)], 1);
                        website = defaultWebsite;
                        if (defaultWebsite.store_id == null) {
                            // No local store for this country: fall back to the country's default website
                            website = CountryListActivity.this.databaseHelper2.getWebsite(PreferenceConnector.getCountryId(CountryListActivity.this.context), 0);
                            // Setting the flag to true makes requestQuoteId later build its
                            // request with 0, the same as the first branch.
                            PreferenceConnector.saveBoolean(CountryListActivity.this.context, "amazon", true);
                            PreferenceConnector.setCurrentStore(CountryListActivity.this.context, website.getStoreCode());
                            PreferenceConnector.setCurrentInnerStore(CountryListActivity.this.context, "");
                            PreferenceConnector.setAmazonStore(CountryListActivity.this.context, website.getStoreCode());
                        } else {
                            PreferenceConnector.setCurrentInnerStore(CountryListActivity.this.context, "");
                            // A local store was found: "KW" keeps its own store code, every other
                            // country uses "GCC", and the flag is set false.
                            if (PreferenceConnector.getCountryId(CountryListActivity.this.context).equalsIgnoreCase("KW")) {
                                PreferenceConnector.setCurrentStore(CountryListActivity.this.context, "KW");
                                PreferenceConnector.setAmazonStore(CountryListActivity.this.context, "KW");
                            } else {
                                PreferenceConnector.setCurrentStore(CountryListActivity.this.context, "GCC");
                                PreferenceConnector.setAmazonStore(CountryListActivity.this.context, "GCC");
                            }
                            PreferenceConnector.saveBoolean(CountryListActivity.this.context, "amazon", false);
                        }
                    }
                    PreferenceConnector.setCurrencyFormat(CountryListActivity.this.context, website.getCurrencyFormat());
                    int i = 0;
                    // Takes the first entry in languageNames that matches the website's language,
                    // ignoring case. It saves that index, sets the native language name and
                    // applies the locale from languageCodes at the same index. If nothing matches,
                    // the language index is left unchanged and the name stays English.
                    while (true) {
                        if (i >= LanguegeCountaryActivity.languageNames.length) {
                            break;
                        } else if (LanguegeCountaryActivity.languageNames[i].equalsIgnoreCase(website.getLanguage())) {
                            PreferenceConnector.setString(CountryListActivity.this.appContext, "userLanguageName", LanguegeCountaryActivity.nativeLanguageNames.get(website.getLanguage()));
                            Utils.saveUserLanguageIndex(CountryListActivity.this.context, i);
                            Utils.changeLanguage(CountryListActivity.this.context, CountryListActivity.this.languageCodes[i]);
                            break;
                        } else {
                            i++;
                        }
                    }
                    PreferenceConnector.setString(CountryListActivity.this.context, "country.name", countryName);
                    // Picks which website fields become the active store. Outside "EL" it uses the
                    // main ids and the website's own quote id. Under "EL" with amazon store "UK"
                    // it uses the UK fields. Any other "EL" store uses the El fields. In both "EL"
                    // cases the database quote id is looked up with 1 and secure_url is set to the
                    // same value as url.
                    if (!PreferenceConnector.getStoreFlag(CountryListActivity.this.context).equalsIgnoreCase("EL")) {
                        PreferenceConnector.setString(CountryListActivity.this.context, "storeid", website.getStoreId());
                        PreferenceConnector.setString(CountryListActivity.this.context, "url", website.getUrl());
                        PreferenceConnector.setString(CountryListActivity.this.context, "secure_url", website.getSecureUrl());
                        PreferenceConnector.setString(CountryListActivity.this.context, "website_id", website.getWebsiteId());
                        PreferenceConnector.setLoginDataValue(CountryListActivity.this.context, website.getQuoteId());
                    } else if ((PreferenceConnector.getAmazonStore(CountryListActivity.this.context).equalsIgnoreCase("UK") ? 1 : 0) != 0) {
                        PreferenceConnector.setString(CountryListActivity.this.context, "storeid", website.getUkStoreId());
                        PreferenceConnector.setString(CountryListActivity.this.context, "url", website.getUkUrl());
                        PreferenceConnector.setString(CountryListActivity.this.context, "secure_url", website.getUkUrl());
                        PreferenceConnector.setString(CountryListActivity.this.context, "website_id", website.getUkWebsiteId());
                        PreferenceConnector.setLoginDataValue(CountryListActivity.this.context, CountryListActivity.this.databaseHelper2.getQuoteId(website.getUkWebsiteId(), 1));
                    } else {
                        PreferenceConnector.setString(CountryListActivity.this.context, "storeid", website.getElStoreId());
                        PreferenceConnector.setString(CountryListActivity.this.context, "url", website.getElUrl());
                        PreferenceConnector.setString(CountryListActivity.this.context, "secure_url", website.getElUrl());
                        PreferenceConnector.setString(CountryListActivity.this.context, "website_id", website.getElWebsiteId());
                        PreferenceConnector.setLoginDataValue(CountryListActivity.this.context, CountryListActivity.this.databaseHelper2.getQuoteId(website.getElWebsiteId(), 1));
                    }
                    // Next step: a non-null amazon store value triggers the quote id request.
                    // Otherwise the app restarts in the new language when the website has a quote
                    // id or a country was chosen before. In any other case the screen just closes.
                    if (PreferenceConnector.getAmazonStoreValue(CountryListActivity.this.context) != null) {
                        CountryListActivity.this.requestQuoteId();
                    } else if (website.getQuoteId() != null) {
                        CountryListActivity.this.applyLanguageAndRestart();
                    } else if (PreferenceConnector.getBoolean2(CountryListActivity.this.context, PreferenceConnector.IS_COUNTRY_SELECTED, false)) {
                        CountryListActivity.this.applyLanguageAndRestart();
                    } else {
                        CountryListActivity.this.finish();
                    }
                } else {
                    // The same country was clicked again, so only the saved name is refreshed.
                    PreferenceConnector.setString(CountryListActivity.this.context, "country.name", ((StoresData.WebSite) CountryListActivity.this.countries.get(position)).country_name);
                    CountryListActivity.this.finish();
                }
            }
        });
    }

    /**
     * Applies the locale, shows the progress dialog and posts openMainActivity on the main looper
     * after 2000 ms; openMainActivity dismisses the dialog.
     */
    public void applyLanguageAndRestart() {
        Utils.changeLanguage(this.context, this.languageCodes[Utils.getUserLanguageIndex(this.context)]);
        Utils.setAppLocale(this.context, this.languageCodes[Utils.getUserLanguageIndex(this.context)]);
        this.progressDialog2.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                CountryListActivity.this.openMainActivity();
            }
        }, 2000L);
    }

    public final void openMainActivity() {
        this.progressDialog2.dismiss();
        // Clears the static user data held by NavigationFragment before MainActivity opens.
        NavigationFragment.baseUserData = null;
        Utils.changeLanguage(this.context, this.languageCodes[Utils.getUserLanguageIndex(this.context)]);
        Utils.setAppLocale(this.context, this.languageCodes[Utils.getUserLanguageIndex(this.context)]);
        Intent homeIntent = new Intent(this.context, MainActivity.class);
        // With NEW_TASK and CLEAR_TASK, MainActivity starts as the root of a fresh task, removing
        // this screen and every earlier one; EXCLUDE_FROM_RECENTS keeps that task out of the
        // recents list.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(homeIntent);
    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData baseRequestData) {
        // Only the websites request from requestAllWebsites reaches this method; requestQuoteId
        // uses its own delegate.
        if (!PreferenceConnector.getBoolean2(this.context, "amazon", true)) {
            this.internationalView.setVisibility(View.VISIBLE);
        }
        super.onSuccess(response, baseRequestData);
        this.storesData = (StoresBaseData) response;
        // The response's website list is stored here, but filterCountries on the next line
        // replaces it with the database search result.
        this.countries = this.storesData.getData().getWebsiteData().getWebsites();
        filterCountries();
        // The database write runs on a background thread so saving the full store list does not
        // block the UI; the list is searched again on the main thread once the write is done.
        ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
        saveExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CountryListActivity.this.saveStores();
                CountryListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CountryListActivity.this.filterCountries();
                    }
                });
            }
        });
        // shutdown lets the queued save finish and then ends the thread; no new tasks are
        // accepted.
        saveExecutor.shutdown();
    }

    /**
     * Any failure while building or sending the event is printed and swallowed, so the country
     * switch continues.
     */
    public final void trackCountryChange(int position) {
        try {
            JSONObject data = new JSONObject();
            data.put("former_country", PreferenceConnector.getCountryName(this.context));
            data.put("current_country", ((StoresData.WebSite) this.countries.get(position)).country_name);
            data.put("screen_name", "CountryListScreen");
            UbAnalyticsEvent.sendAnalyticsEvent(this.context, "analytics_click_action", "change_country", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts to customer/getquoteid with the user value, email, store and website ids, and the
     * locally saved quote id.
     */
    public void requestQuoteId() {
        try {
            this.serviceRequest = new RequestedServiceDataModel(this.context, new ResponseDelegate() {
                @Override
                public void onSuccess(BaseResponseData response, BaseRequestData baseRequestData) {
                    BaseData baseData = (BaseData) response;
                    // When the reply has no amazon store, or isStoreCodeNew rejects it, the quote
                    // is saved and MainActivity opens. Otherwise control passes to
                    // changeAmazonStore.
                    if (((QuateData) baseData.getData()).amazon_store == null || !CountryListActivity.this.isStoreCodeNew(((QuateData) baseData.getData()).amazon_store)) {
                        PreferenceConnector.setLoginDataValue(CountryListActivity.this.context, ((QuateData) baseData.getData()).getQuoteId());
                        if (PreferenceConnector.getBoolean2(CountryListActivity.this.context, "amazon", true)) {
                            // The 0 or 1 passed to updateQuoteId follows the "amazon" flag, the
                            // same way getQuoteId was chosen when the request was built.
                            CountryListActivity.this.databaseHelper2.updateQuoteId(PreferenceConnector.getString2(CountryListActivity.this.context, "website_id", "1"), ((QuateData) baseData.getData()).getQuoteId(), 0);
                        } else {
                            CountryListActivity.this.databaseHelper2.updateQuoteId(PreferenceConnector.getString2(CountryListActivity.this.context, "website_id", "1"), ((QuateData) baseData.getData()).getQuoteId(), 1);
                        }
                        if (((QuateData) baseData.getData()).store_flag != null) {
                            // Strips the icon suffix, e.g. "UK-store-icon" becomes "UK"; replace
                            // is case-sensitive.
                            PreferenceConnector.setAmazonStoreFlag(CountryListActivity.this.context, ((QuateData) baseData.getData()).store_flag.replace("-store-icon", "").trim());
                        }
                        if (!(((QuateData) baseData.getData()).amazon_store == null || ((QuateData) baseData.getData()).amazon_store.equalsIgnoreCase(PreferenceConnector.getAmazonStore(CountryListActivity.this.context)))) {
                            PreferenceConnector.setAmazonStore(CountryListActivity.this.context, ((QuateData) baseData.getData()).amazon_store);
                            PreferenceConnector.setQuoteAmazonStore(CountryListActivity.this.context, ((QuateData) baseData.getData()).amazon_store);
                        }
                        // With the flag true and no amazon store in the reply, both store prefs
                        // fall back to the default website's store code for the saved country.
                        if (PreferenceConnector.getBoolean2(CountryListActivity.this.context, "amazon", true) && (((QuateData) baseData.getData()).amazon_store == null || ((QuateData) baseData.getData()).amazon_store.isEmpty())) {
                            StoresData.WebSite defaultWebsite = CountryListActivity.this.databaseHelper2.getWebsite(PreferenceConnector.getCountryId(CountryListActivity.this.context), 0);
                            PreferenceConnector.setAmazonStore(CountryListActivity.this.context, defaultWebsite.getStoreCode());
                            PreferenceConnector.setQuoteAmazonStore(CountryListActivity.this.context, defaultWebsite.getStoreCode());
                        }
                        Intent cartIntent = new Intent(CountryListActivity.this.context, MainActivity.class);
                        cartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        cartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        cartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        cartIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        CountryListActivity.this.startActivity(cartIntent);
                        return;
                    }
                    CountryListActivity.this.changeAmazonStore();
                }

                @Override
                public void onFailure(String id, BaseRequestData baseRequestData) {
                }

                @Override
                public void onNoNetwork(String failureErrorMsg, BaseRequestData baseRequestData) {
                }

                @Override
                public void onSuccess(String jsonObject, BaseRequestData baseRequestData) {
                }
            });
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(1000037);
            this.serviceRequest.setRequestData(baseRequestData);
            this.serviceRequest.setResponseType(new TypeToken<BaseData<QuateData>>() {
            }.getType());
            this.serviceRequest.setEndpoint(Utils.getBaseUrl(this.context) + "customer/getquoteid");
            this.serviceRequest.putObject("user_id", PreferenceConnector.getAmazonStoreValue(this.context));
            this.serviceRequest.putObject("email_id", PreferenceConnector.getUserEmail(this.context));
            this.serviceRequest.putObject("user_id", PreferenceConnector.getAmazonStoreValue(this.context));
            // The two branches differ only in the 0 or 1 passed to getQuoteId, which follows the
            // flag.
            if (PreferenceConnector.getBoolean2(this.context, "amazon", true)) {
                this.serviceRequest.putObject("store_id", PreferenceConnector.getString2(this.context, "storeid", "1"));
                this.serviceRequest.putObject("website_id", PreferenceConnector.getString2(this.context, "website_id", "1"));
                this.serviceRequest.putObject("quote_id", this.databaseHelper2.getQuoteId(PreferenceConnector.getString2(this.context, "website_id", "1"), 0));
                this.serviceRequest.putObject("websiteid", PreferenceConnector.getString2(this.context, "website_id", "1"));
            } else {
                this.serviceRequest.putObject("store_id", PreferenceConnector.getString2(this.context, "storeid", "1"));
                this.serviceRequest.putObject("website_id", PreferenceConnector.getString2(this.context, "website_id", "1"));
                this.serviceRequest.putObject("quote_id", this.databaseHelper2.getQuoteId(PreferenceConnector.getString2(this.context, "website_id", "1"), 1));
                this.serviceRequest.putObject("websiteid", PreferenceConnector.getString2(this.context, "website_id", "1"));
            }
            this.serviceRequest.loadWithProgress();
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }
    }

    /**
     * Passes this activity as the delegate, so the reply lands in onSuccess above. The flag picks
     * between a request with the progress dialog and a silent one.
     */
    public void requestAllWebsites(boolean isProgressVisible) {
        try {
            this.serviceRequest = new RequestedServiceDataModel(this.context, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100006);
            // The request is marked encrypted and built with setPath on Constants.androidApiUrl,
            // unlike requestQuoteId, which uses setEndpoint on Utils.getBaseUrl.
            baseRequestData.setEncrypted(true);
            this.serviceRequest.setRequestData(baseRequestData);
            this.serviceRequest.setPath(Constants.androidApiUrl + "allwebsitesdata");
            this.serviceRequest.setResponseClass(StoresBaseData.class);
            if (isProgressVisible) {
                this.serviceRequest.loadWithProgress();
            } else {
                this.serviceRequest.loadSilently();
            }
        } catch (Exception exception) {
            ExceptionUtils.logException(exception);
        }
    }

    /**
     * Searches the database with the trimmed box text. The first call creates the adapter and
     * attaches it; later calls hand it the new list. Any exception is printed and the list keeps
     * its previous content.
     */
    public final void filterCountries() {
        try {
            this.countries = this.databaseHelper2.searchCountries(0, this.searchView.getText().toString().trim());
            CountryAdapter countryAdapter = this.adapter;
            if (countryAdapter == null) {
                this.adapter = new CountryAdapter(this.context, this.countries);
                this.listView.setAdapter(this.adapter);
                return;
            }
            countryAdapter.setCountries(this.countries);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the activity closes.
        Utils.hideKeyboard(this);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // The international row opens InternationalCountryListActivity; every other click goes to
        // BaseActivity.
        if (v.getId() == R.id.international) {
            startActivity(new Intent(this.context, InternationalCountryListActivity.class));
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text of 0 or 1 characters searches on every change. Longer text searches only once a
        // whole second has passed, e.g. last at 10000 ms: a change at 10900 gives 900/1000 = 0 and
        // is skipped, while one at 11000 gives 1 and searches.
        if (s.length() > 1) {
            // Throttle searches to at most one per second while typing
            if ((Calendar.getInstance().getTimeInMillis() - this.lastSearchTime) / 1000 >= 1) {
                this.lastSearchTime = Calendar.getInstance().getTimeInMillis();
                filterCountries();
                return;
            }
            return;
        }
        filterCountries();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Calls filterCountries after every edit, independent of the throttle in onTextChanged.
        filterCountries();
    }
}
