/*
 * Shows a product search or category listing. Each incoming intent is unpacked into a search key,
 * category, browse node and vendor filter, and logged as a search event. The search is then either
 * turned straight into a ProductListBaseFragment or first sent to the server for a search
 * configuration. Server responses arrive in onSuccess, keyed by request code, where the
 * configuration is stored in the local database and its row id is handed to the fragment as
 * "conID". The launch intent is kept in launchIntent2 and rewritten by the response handlers
 * before its extras are copied into the fragment's arguments, so the fragment sees the adjusted
 * search keys.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.mazade.ubuy.data.AlgoliaSearchConfig;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductConfigBaseData;
import com.app.mazade.ubuy.data.TranslateSearchData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.NoResultFoundFragment;
import com.app.mazade.ubuy.fragment.ProductListBaseFragment;
import com.app.mazade.ubuy.gson.AlgoliaSearchUrlDetailParse;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FacebookEvents;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Double-tap listener callbacks are implemented only to decline each gesture; the real work is
 * driven by onCreate, onNewIntent and the request callbacks.
 */
public class ProductListActivity extends BaseActivity implements GestureDetector.OnDoubleTapListener{

    /**
     * Weak handle to this activity, set in handleSearchIntent and re-created in onBackPressed when
     * cleared. Each fragment transaction reads the fragment manager through it, so it must be set
     * before a list is shown.
     */
    public WeakReference activityRef3;

    /**
     * Intent of the search currently displayed; the response handlers add and replace its extras,
     * and all its extras are copied into each new fragment's arguments.
     */
    public Intent launchIntent2;

    public static boolean sessionActive = false;
    /**
     * Whether the product lists show the translated titles; the list's translate toggle flips it
     * and every list reads it.
     */
    public static boolean showTranslated = false;
    /**
     * Criteria of the most recent search, overwritten by each handleSearchIntent call and shared
     * by all instances because they are static.
     */
    public static String lastCategoryId,
            lastSearchKey, lastBrowseNode, lastSearchVendors;
    /**
     * Fragment manager of the latest container replacement; each transaction fetches it again
     * rather than reusing an earlier value.
     */
    public FragmentManager fragmentManager4;

    /**
     * Shows the list without asking the server for a search configuration. It first clears the
     * saved-items, recently-viewed and banner lists held in Constants and blanks the currency,
     * country and language codes there, then builds the fragment.
     */
    public final void showProductListFragment() {
        Constants.savedItems.clear();
        Constants.recentlyViewed.clear();
        Constants.currencyCode = "";
        Constants.countryCode = "";
        Constants.bannerList.clear();
        Constants.language = "";

        Fragment fragment = new ProductListBaseFragment();
        Bundle b = new Bundle();
        // Every launch extra is passed on, so the fragment reads the same keys the intent carried.
        b.putAll(launchIntent2.getExtras());

        fragment.setArguments(b);
        fragmentManager4 = ((ProductListActivity) activityRef3.get()).getSupportFragmentManager();
        // commitAllowingStateLoss lets the replacement run even after the activity state has been
        // saved, at the cost that it can be dropped if the activity is later restored.
        fragmentManager4.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Category filter and search key taken from the current intent; requestSearchConfig sends both
     * and the response handlers log searchKey.
     */
    public String categoryId;
    public String searchKey;
    /**
     * Asks the searchdetailconfig endpoint for the search configuration under request code
     * 10000102; onSuccess handles the answer and then builds the list fragment. An exception while
     * building the request is only logged, and then no list is shown.
     */
    public void requestSearchConfig() {

        try {
            serviceRequest = new RequestedServiceDataModel(this,this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000102);
            serviceRequest.setEndpoint(Utils.getBaseUrl( appContext) + "searchdetailconfig");
            // Registers a custom Gson adapter so the nested URL detail objects in the response are
            // parsed by AlgoliaSearchUrlDetailParse.
            baseRequestData.addTypeAdapter(new TypeToken<AlgoliaSearchConfig.AlgoliaSearchUrlDetail>() {
            }.getType(), new AlgoliaSearchUrlDetailParse());
            serviceRequest.setResponseType(new TypeToken<BaseData< AlgoliaSearchConfig >>() {
            }.getType());
            serviceRequest.setRequestData(baseRequestData);

            // Website and store ids come from preferences and default to "1" when unset.
            serviceRequest.putObject("website_id", PreferenceConnector.getString2(this, "website_id", "1"));
            serviceRequest.putObject("store_id", PreferenceConnector.getString2(this, "storeid", "1"));
            if(launchIntent2.getStringExtra("url.config.request")!=null){
                serviceRequest.putObject("url_request", launchIntent2.getStringExtra("url.config.request"));
            }

            // category_id is left out of the request entirely when no category was passed in.
            if(categoryId != null) {
                serviceRequest.putObject("category_id", categoryId);
            }
            // KW and GCC stores send an empty search key when a category is given
            if(PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("KW")
                    || PreferenceConnector.getAmazonStore(appContext).equalsIgnoreCase("GCC")) {
                // Example: category "123" with key "shoes" sends search_key ""; a category of ""
                // or null sends "shoes". Other stores send searchKey as it is, which may be null.
                serviceRequest.putObject("search_key", (categoryId != null && !categoryId.equalsIgnoreCase("")) ? "" : searchKey);
            }else {
                serviceRequest.putObject("search_key", searchKey);
            }

            // level defaults to 0 when the intent has no level extra.
            serviceRequest.putInt("level",launchIntent2.getIntExtra("level",0));

            // Shows a progress indicator while the request runs; the result comes back through
            // onSuccess.
            serviceRequest.loadWithProgress();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    /**
     * Loads the search described by an intent. It is called from both onCreate and onNewIntent, so
     * each new intent replaces the previous search in this instance. The intent is stored first
     * because every later step reads it.
     */
    public void handleSearchIntent(Intent intent){
        setContentView(-1);
        launchIntent2 = intent;
        categoryId = launchIntent2.getStringExtra("category.id");
        String browDetail = launchIntent2.getStringExtra("key.brows.node");
        String vendorsKey = launchIntent2.getStringExtra("serach.vendors");

        boolean exceedMode = false;

        FirebaseInAppMessaging firebaseInAppMessaging = FirebaseInAppMessaging.getInstance();
        // Passing false keeps in-app messages allowed, so the "search" event can then trigger any
        // campaign bound to it.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(exceedMode);
        firebaseInAppMessaging.triggerEvent("search");

        // The English keyword, when present, takes precedence over the general search key extra,
        // so a translated search is sent and logged in English.
        if(launchIntent2.getStringExtra( "key.word.english" )!=null) {
            searchKey = launchIntent2.getStringExtra("key.word.english");
        }else{
            searchKey = launchIntent2.getStringExtra(Constants.searchKeyPref);
        }
        lastCategoryId = categoryId;
        lastSearchKey = searchKey;
        lastBrowseNode = browDetail;
        lastSearchVendors = vendorsKey;

        // Set here before showProductListFragment or the response handlers run, since both read
        // the fragment manager through this reference.
        activityRef3 = new WeakReference(ProductListActivity.this);

        // A fresh intent for this activity carrying only the category, search key and keyword
        // extras is handed to the navigation drawer under id 1000.
        Intent drawerIntent = new Intent(this,ProductListActivity.class);
        drawerIntent.putExtra("category.id",categoryId);
        drawerIntent.putExtra(Constants.searchKeyPref, searchKey);
        drawerIntent.putExtra("key.word", launchIntent2.getStringExtra("key.word"));

        drawerIntent.putExtra( "key.word.english", launchIntent2.getStringExtra( "key.word.english" ) );
        setupNavigationDrawer(1000,drawerIntent);

        // appContext must be this before the analytics block and requestSearchConfig read
        // preferences through it.
        appContext = this;

        try {
            Bundle eventBundle = new Bundle();
            Bundle eventBundle1 = new Bundle();

            eventBundle1.putString("country_name", PreferenceConnector.getCountryName(appContext));
            eventBundle1.putString("store", PreferenceConnector.getAmazonStore(appContext));
            eventBundle1.putInt("fb_success", 1);
            eventBundle1.putString("fb_content_type", "product");
            eventBundle.putString("redirection_type", "product");

            // The English keyword is logged as the search string when present, otherwise the plain
            // search key.
            if( drawerIntent.getStringExtra( "key.word.english" )!=null ) {
                eventBundle.putString("search_term", drawerIntent.getStringExtra("key.word.english"));
                eventBundle1.putString("fb_search_string", drawerIntent.getStringExtra("key.word.english"));
            }else{
                eventBundle.putString("search_term", searchKey);
                eventBundle1.putString("fb_search_string", searchKey);
            }
            // A failure while building or logging the event is caught and logged, so the search
            // still goes ahead.
            FacebookEvents.logNoopParamsEvent(this, "fb_mobile_search", eventBundle1);

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }

        // The amazon preference defaults to true. With it set and an inner store other than "EL",
        // the list is shown at once. Otherwise, for example with inner store "EL", the
        // configuration is fetched first and the list appears in onSuccess.
        if((PreferenceConnector.getBoolean2(appContext,"amazon",true) ) && !PreferenceConnector.getCurrentInnerStore(this).equalsIgnoreCase("EL")  ) {
            showProductListFragment();
        }else{
            requestSearchConfig();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved state is not passed to super, so the activity does not restore earlier
        // fragments and rebuilds its list from the intent.
        super.onCreate(null);
        handleSearchIntent(getIntent());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the whole search setup for the new intent, replacing the list shown by this
        // instance.
        handleSearchIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Re-creates the weak reference if it was never set or has been cleared, so the back-stack
        // check below has an activity to read.
        if (activityRef3 == null || activityRef3.get() == null) {
            activityRef3 = new WeakReference(ProductListActivity.this);
        }
        // With more than one back-stack entry the top fragment is popped; with one or none the
        // activity finishes. Example: a count of 2 pops back to the first list, and a count of 1
        // closes the screen.
        if (((ProductListActivity) activityRef3.get()).getSupportFragmentManager().getBackStackEntryCount() > 1) {
                ((ProductListActivity) activityRef3.get()).getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }

    }

    @Override
    public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
        int requestCode = requestData.getRequestCode();
        switch (requestCode) {
            case 10000102: {
                BaseData<AlgoliaSearchConfig> baseData = (BaseData<AlgoliaSearchConfig> )data;
                Fragment fragment = new ProductListBaseFragment();

                // Records the search for later tracking. Example: lastSavedValue "home" and
                // searchKey "shoes" give "home(search_string = shoes)".
                PreferenceConnector.keyHomePage = PreferenceConnector.lastSavedValue + "(search_string = " + searchKey + ")";
                try {
                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("store", PreferenceConnector.getAmazonStore(appContext));
                    eventBundle.putString("country_name", PreferenceConnector.getCountryName(appContext));
                    eventBundle.putString("language", PreferenceConnector.getString2(this, "userLanguage", ""));
                    eventBundle.putString("search_term", searchKey);
                    eventBundle.putString("search_type", PreferenceConnector.lastSavedValue);

                    // The search is reported to Firebase and to the app's own analytics; a failure
                    // here is printed and does not stop the list from loading.
                    FirebaseTracking.logEvent(appContext, "search", eventBundle);

                    JSONObject eventData = new JSONObject();
                    eventData.put("search_term", searchKey);
                    eventData.put("search_type", PreferenceConnector.lastSavedValue);
                    eventData.put("screen_name", "ProductSearchScreen");

                    UbAnalyticsEvent.sendAnalyticsEvent(appContext, "analytics_click_action", "product_search", eventData);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Vendor, deal or advanced-filter searches set the configuration's algolia flag to
                // "No" before it is saved.
                if(launchIntent2.getStringExtra("serach.vendors") != null || launchIntent2.getStringExtra("deal.id") != null
                || launchIntent2.getSerializableExtra("advance.other.data") != null){
                    baseData.getData().algolia = "No";
                }

                Bundle b = new Bundle();
                b.putAll(launchIntent2.getExtras());
                if(baseData != null){
                    // The configuration is stored in the database, and only its row id goes into
                    // the arguments as "conID", not the object itself.
                    long rowid = DatabaseHelper.getInstance(this).saveBundleObject(baseData, new DatabaseHelper.OnBundleObject() {
                    });
                    b.putLong("conID", rowid);
                }
                fragment.setArguments(b);
                fragmentManager4 = ((ProductListActivity) activityRef3.get()).getSupportFragmentManager();
                fragmentManager4.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
            }

            break;
            case 1000050:{

                // Handles a translation of the search key; if no translated text came back, the
                // intent keeps its original key.
                TranslateSearchData  translatedSearchResp = (TranslateSearchData)data;
                if(translatedSearchResp.getTranslatedText() != null) {

                    if(translatedSearchResp.getDetectedSourceLanguage() != null
                            && !translatedSearchResp.getDetectedSourceLanguage().equalsIgnoreCase("en")) {
                        // When the detected language is not English, the original key is also kept
                        // as the optional search key.
                        launchIntent2.putExtra("optional.serach.key", launchIntent2.getStringExtra(Constants.searchKeyPref));
                    }

                    // The original key is kept under "serach.key.translated" before the main key
                    // is replaced. Example: "zapatos" detected as "es" and translated to "shoes"
                    // leaves the optional and translated extras at "zapatos" and the search key at
                    // "shoes".
                    launchIntent2.putExtra("serach.key.translated", launchIntent2.getStringExtra(Constants.searchKeyPref));
                    launchIntent2.putExtra(Constants.searchKeyPref, translatedSearchResp.getTranslatedText());
                }

                // For this code the product configuration travels on the request object, not in
                // the response.
                ProductConfigBaseData productConfigBaseData = requestData.getProductConfig();
                // Both values of direct_scrap lead to the same steps here: save the configuration,
                // pass its row id as "conID" and show a new list fragment.
                if( productConfigBaseData.direct_scrap.equalsIgnoreCase("no") ) {
                    Fragment fragment = new ProductListBaseFragment();
                    Bundle b = new Bundle();
                    b.putAll(launchIntent2.getExtras());

                    long rowid = DatabaseHelper.getInstance(this).saveBundleObject(productConfigBaseData, new DatabaseHelper.OnBundleObject() {
                    });
                    b.putLong("conID", rowid);
                    fragment.setArguments(b);

                    fragmentManager4 = ((ProductListActivity) activityRef3.get()).getSupportFragmentManager();
                    fragmentManager4.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
                }else{

                    Fragment fragment = new ProductListBaseFragment();
                    Bundle b = new Bundle();
                    b.putAll(launchIntent2.getExtras());

                    long rowid = DatabaseHelper.getInstance(this).saveBundleObject(productConfigBaseData, new DatabaseHelper.OnBundleObject() {
                    });
                    b.putLong("conID", rowid);
                    fragment.setArguments(b);

                    fragmentManager4 = ((ProductListActivity) activityRef3.get()).getSupportFragmentManager();
                    fragmentManager4.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
                }

            }
            break;
            case 1000054: {
                // Handles the product configuration response; the server may replace the search
                // key and may ask for the no-results screen.
                BaseData<ProductConfigBaseData> baseData = (BaseData<ProductConfigBaseData> )data;

                ProductConfigBaseData productConfigBaseData = baseData.getData();
                PreferenceConnector.keyHomePage = PreferenceConnector.lastSavedValue + "(search_string = " + searchKey + ")";
                try {
                    Bundle eventBundle = new Bundle();
                    eventBundle.putString("store", PreferenceConnector.getAmazonStore(appContext));
                    eventBundle.putString("country_name", PreferenceConnector.getCountryName(appContext));
                    eventBundle.putString("language", PreferenceConnector.getString2(this, "userLanguage", ""));
                    eventBundle.putString("search_term", searchKey);
                    eventBundle.putString("search_type", PreferenceConnector.lastSavedValue);

                    FirebaseTracking.logEvent(appContext, "search", eventBundle);

                    JSONObject eventData = new JSONObject();
                    eventData.put("search_term", searchKey);
                    eventData.put("search_type", PreferenceConnector.lastSavedValue);
                    eventData.put("screen_name", "ProductSearchScreen");

                    UbAnalyticsEvent.sendAnalyticsEvent(appContext, "analytics_click_action", "product_search", eventData);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the server supplies its own search key, the current key is kept as the
                // English keyword and the server's key becomes the main search key.
                if (productConfigBaseData.search_key != null) {
                    launchIntent2.putExtra("key.word.english", searchKey);
                    launchIntent2.putExtra(Constants.searchKeyPref, productConfigBaseData.search_key);
                }

                String showNoResults = productConfigBaseData.show_noresults;
                // A show_noresults of "yes", in any letter case, shows the empty-result fragment
                // and skips saving the configuration.
                if (showNoResults != null && showNoResults.equalsIgnoreCase("yes")) {
                    NoResultFoundFragment fragment = new NoResultFoundFragment();
                    fragmentManager4 = ((ProductListActivity) activityRef3.get()).getSupportFragmentManager();
                    fragmentManager4.beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
                } else {

                    // A non-blank search key is also copied into the optional and translated
                    // extras; a key made only of spaces is skipped.
                    if ( launchIntent2.getStringExtra( Constants.searchKeyPref ) != null && ! launchIntent2.getStringExtra( Constants.searchKeyPref ).trim().isEmpty() ) {
                        launchIntent2.putExtra( "optional.serach.key", launchIntent2.getStringExtra( Constants.searchKeyPref ));
                        launchIntent2.putExtra( "serach.key.translated", launchIntent2.getStringExtra( Constants.searchKeyPref ));
                    }

                    // As in the translation branch, either value of direct_scrap stores the
                    // configuration and shows a list fragment with its row id under "conID".
                    if( productConfigBaseData.direct_scrap.equalsIgnoreCase( "no" ) ) {
                        Fragment fragment = new ProductListBaseFragment();
                        Bundle b = new Bundle();
                        b.putAll( launchIntent2.getExtras() );
                        long rowid = DatabaseHelper.getInstance( this ).saveBundleObject( productConfigBaseData, new DatabaseHelper.OnBundleObject() {
                        } );
                        b.putLong( "conID", rowid );
                        fragment.setArguments( b );
                        fragmentManager4 = ((ProductListActivity) activityRef3.get()).getSupportFragmentManager();
                        fragmentManager4.beginTransaction().replace( R.id.container, fragment ).commitAllowingStateLoss();
                    } else {

                        Fragment fragment = new ProductListBaseFragment();
                        Bundle b = new Bundle();
                        b.putAll( launchIntent2.getExtras() );

                        long rowid = DatabaseHelper.getInstance( this ).saveBundleObject( productConfigBaseData, new DatabaseHelper.OnBundleObject() {
                        } );
                        b.putLong( "conID", rowid );
                        fragment.setArguments( b );

                        fragmentManager4 = ((ProductListActivity) activityRef3.get()).getSupportFragmentManager();
                        fragmentManager4.beginTransaction().replace( R.id.container, fragment ).commitAllowingStateLoss();
                    }
                }
            }

            break;
        }
    }

    @Override
    public void onSuccess(String data, BaseRequestData request) {
        request.getRequestCode();
        super.onSuccess(data,request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result of the voice search
        if (requestCode == 109 && RESULT_OK == resultCode) {
            if (data != null) {
                // Request code 109 with RESULT_OK is the voice search result. The first recognised
                // phrase becomes both the search key and the displayed keyword of a new
                // ProductListActivity launch.
                ArrayList<String> textMatchList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                Intent intent = new Intent(appContext,ProductListActivity.class);
                intent.putExtra(Constants.searchKeyPref, textMatchList.get(0));
                intent.putExtra("key.word", textMatchList.get(0));
                startActivity(intent);
            }
        }
    }

}
