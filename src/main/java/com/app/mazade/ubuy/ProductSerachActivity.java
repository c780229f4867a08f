/*
 * Search screen that turns a search term into a launch of ProductListActivity, carrying the term
 * in the KEY_SEARCH_TEXT and "key.word" extras. The term can come from typed text, a fixed
 * suggested keyword, a recent search, a voice result or a scanned barcode. Recent searches are
 * read from DatabaseHelper into SearchHeaderAdapter. Typing sends throttled suggestion requests
 * through RequestedServiceDataModel, and their responses come back through onSuccess. There,
 * request code 1000067 swaps the recent and suggested panels for a suggestion list. Before
 * leaving, each path sets the static PreferenceConnector search fields and stores the term. Most
 * paths also record it as a recent search and finish this activity.
 */
package com.app.mazade.ubuy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;

import com.app.mazade.ubuy.adapter.SearchHeaderAdapter;
import com.app.mazade.ubuy.adapter.SearchListAdapter;
import com.app.mazade.ubuy.adapter.SuggestedSearchListAdapter;
import com.app.mazade.ubuy.custom.view.StickyHeaderLayoutManager;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.SearchListBaseData;
import com.app.mazade.ubuy.data.SearchListData;
import com.app.mazade.ubuy.data.autosearch.SearchList;
import com.app.mazade.ubuy.data.autosearch.Suggestion;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.productfilter.ProductListActivity;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.HapToStringQuarry;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PackageUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.UbuyEasyRecyclerView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSerachActivity extends BaseActivity implements AdaptreCallbacksStringValue, TextWatcher {

    /**
     * Holds the latest suggestion request so that a newer request, or emptied text, can cancel it.
     * It stays null until the first request is sent.
     */
    public RequestedServiceDataModel mRequestedServiceDataModel;


    public EditText txtTrackOrder;


    public SearchHeaderAdapter searchHeaderAdapter;
    public SearchListBaseData searchListModel;

    public UbuyEasyRecyclerView rv_search_result;

    public ProgressBar progressBar;
    public View clearTextButton, txtclearSearchHistory;
    public Context context;
    public DatabaseHelper databaseHelper;
    public SuggestedSearchListAdapter suggestedSearchAdapter;
    public ArrayList<SearchListData> filteredResults = new ArrayList<>();
    public ListView listViewSuggestionSearch;

    public View rlSuggestionSearch, rlSearchView, rlSearchListItem, rlRecentSearch;

    /**
     * The handler, srhDelayed, mRunnable and mnsearch_time together throttle suggestion requests.
     * mnsearch_time is the time in milliseconds of the last request sent, and 0 means none has
     * been sent yet.
     */
    public Handler handler = new Handler();
    public boolean srhDelayed = false;
    public Runnable mRunnable;
    public ArrayList<String> suggestedKeywords = new ArrayList<>();
    public long mnsearch_time = 0L;

    /**
     * Asks for the CAMERA permission on a barcode tap. isBlockedPermission records that a denial
     * came with no rationale allowed, so the next denial shows the settings dialog instead.
     */
    public ActivityResultLauncher<String> permissionLauncher;
    public boolean isBlockedPermission = false;


    /**
     * Registers the camera permission callback. It is called from onCreate because an
     * ActivityResult launcher has to be registered before the activity is started.
     */
    private void registerActivityRestultLauncher() {

        permissionLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.RequestPermission(),
                        isGranted -> {
                            // With the permission granted, the zxing scan opens in
                            // CaptureBarCodeActivity, and its result returns to onActivityResult
                            // under IntentIntegrator.REQUEST_CODE.
                            if (isGranted) {
                                new IntentIntegrator(this)
                                        .setCaptureActivity(CaptureBarCodeActivity.class)
                                        .initiateScan();
                            } else if (isBlockedPermission) {
                                showCameraPermissionDialog();
                            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                                isBlockedPermission = true;
                            }
                        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved locale is applied before setContentView, so the inflated layout and its
        // strings resolve in the user's chosen language.
        Utils.setAppLocale(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getApplicationContext())]);
        setContentView(R.layout.view_toolbar_search);
        trackShortcutLaunch(getIntent());
        registerActivityRestultLauncher();

        setupNavigationDrawer(56, getIntent());
        context = this;
        databaseHelper = new DatabaseHelper(this);
        clearTextButton = findViewById(R.id.clear_text);
        txtclearSearchHistory = findViewById(R.id.txtClearRecent);
        clearTextButton.setVisibility(View.GONE);
        // Recent searches are loaded before the adapter is built, because the adapter and the
        // clear-history visibility check both read this list.
        searchListModel = databaseHelper.getRecentSearches();

        progressBar = (ProgressBar) findViewById(R.id.search_progress);
        progressBar.setVisibility(View.GONE);
        txtTrackOrder = (EditText) findViewById(R.id.serch_view);
        rlSearchView = (LinearLayout) findViewById(R.id.llSearchView);
        rlRecentSearch = (RelativeLayout) findViewById(R.id.recent_search_layout);
        rlSuggestionSearch = (RelativeLayout) findViewById(R.id.rlSuggestionSearch);
        rlSearchListItem = (RelativeLayout) findViewById(R.id.searchListLayout);


        rv_search_result = (UbuyEasyRecyclerView) findViewById(R.id.search_list_product);
        // Passing this as the callback routes taps on recent entries to onItemClick.
        searchHeaderAdapter = new SearchHeaderAdapter(ProductSerachActivity.this, this, null);
        rv_search_result.setAdapterWithProgress(searchHeaderAdapter);
        searchHeaderAdapter.setRecentSearches(searchListModel.getSearchList());
        rv_search_result.setLayoutManager(new StickyHeaderLayoutManager());
        rv_search_result.addItemDecoration(new SpaceDecorationList((int) Utils.dpToPixels(2, ProductSerachActivity.this), getResources().getColor(R.color.detail_title_bg)));

        findViewById(R.id.scan_barcode).setOnClickListener(this);
        findViewById(R.id.search_voice_btn).setOnClickListener(this);

        // The text is set before the watcher is attached further down, so a prefilled "search"
        // extra does not trigger a suggestion request.
        txtTrackOrder.setText(getIntent().getStringExtra("search"));

        if (getIntent().getStringExtra("search") != null) {
            clearTextButton.setVisibility(View.VISIBLE);
            // Places the cursor after the prefilled text.
            txtTrackOrder.setSelection(getIntent().getStringExtra("search").length());
        }

        // With no stored recent searches there is nothing to clear, so the clear-history control
        // is hidden.
        if (searchListModel.getSearchList().size() == 0) {
            txtclearSearchHistory.setVisibility(View.GONE);
        }


        // These fixed keywords back the suggested-search list, and a row position indexes straight
        // into this list.
        suggestedKeywords.add("Iphone");
        suggestedKeywords.add("Home Goods");
        suggestedKeywords.add("Samsung Phone");
        suggestedKeywords.add("Vehicle Parts");
        suggestedKeywords.add("Yoga Mats");

        suggestedSearchAdapter = new SuggestedSearchListAdapter(this, suggestedKeywords);
        listViewSuggestionSearch = (ListView) findViewById(R.id.lvSuggestionSearch);
        listViewSuggestionSearch.setAdapter(suggestedSearchAdapter);

        rlSuggestionSearch.setVisibility(View.GONE);


        // Tapping a suggested keyword records it as recent and opens the product list with it.
        // This activity then closes.
        listViewSuggestionSearch.setOnItemClickListener((parent, view, position, id) -> {
            // Handle the item click event here
            PreferenceConnector.searchType = "suggested_search";
            Utils.hideKeyboard((Activity) context);

            databaseHelper.insertRecentSearch(suggestedKeywords.get(position).toString());

            //Open Product List Activity
            Intent intentSearch = new Intent(context, ProductListActivity.class);
            intentSearch.putExtra(Constants.KEY_SEARCH_TEXT, suggestedKeywords.get(position).toString());
            intentSearch.putExtra("key.word", suggestedKeywords.get(position).toString());
            PreferenceConnector.setString(context, Constants.KEY_SEARCH_TEXT, suggestedKeywords.get(position).toString());
            // Intent.FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing product list forward
            // instead of stacking a new one.
            intentSearch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intentSearch);
            this.finish();
        });


        // Clears the database table and the in-memory list, then gives the adapter the emptied
        // list, so the screen and storage agree.
        txtclearSearchHistory.setOnClickListener(v -> {
            DatabaseHelper.getInstance(context).clearRecentSearches();
            searchListModel.getSearchList().clear();
            searchHeaderAdapter.setRecentSearches(searchListModel.getSearchList());
            searchHeaderAdapter.notifyAllSectionsDataSetChanged();
            txtclearSearchHistory.setVisibility(View.GONE);
        });


        // Clearing the text fires onTextChanged with length 0, which cancels pending work and
        // brings back the recent-search panel.
        clearTextButton.setOnClickListener(v -> {
            txtTrackOrder.setText("");
        });


        txtTrackOrder.addTextChangedListener(this);
        // Tapping the field rebuilds filteredResults from the recent list. An empty field copies
        // every entry, while other text copies only entries that equal a SearchListData built from
        // the text.
        txtTrackOrder.setOnClickListener(v -> {
            filteredResults.clear();
            String searchTerm = txtTrackOrder.getText().toString();
            for (int i = 0; i < searchListModel.getSearchList().size(); i++)
                if (searchTerm.toString().equalsIgnoreCase("")) {
                    filteredResults.add(new SearchListData(searchListModel.getSearchList().get(i).getKeyword(), searchListModel.getSearchList().get(i).getHeader())) ;
                }
                else
                {
                    if (searchListModel.getSearchList().get(i).equals(new SearchListData(searchTerm))) {
                        filteredResults.add(new SearchListData(searchListModel.getSearchList().get(i).getKeyword(), searchListModel.getSearchList().get(i).getHeader()));
                    }
                }


        });



        // Any of the five accepted action ids starts a search. The keyboard is hidden and the
        // direct-search fields are set even when nothing is searched. Empty trimmed text returns
        // false, leaving the action to the default handling.
        txtTrackOrder.setOnEditorActionListener((v, actionId, event) -> {
            Utils.hideKeyboard((Activity) context);
            PreferenceConnector.searchType = "direct_search";
            PreferenceConnector.searchSource = "Search";
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_NULL
                    || actionId == EditorInfo.IME_ACTION_DONE
                    || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NONE) {
                if (!getEditTextValue(R.id.serch_view).isEmpty()) {
                    // getEditTextValue already trims, so the trimmed term is what gets stored and
                    // sent.
                    databaseHelper.insertRecentSearch(getEditTextValue(R.id.serch_view));

                    //Open Product List Activity
                    Intent intentSearch = new Intent(context, ProductListActivity.class);
                    intentSearch.putExtra(Constants.KEY_SEARCH_TEXT, getEditTextValue(R.id.serch_view).trim());
                    intentSearch.putExtra("key.word", getEditTextValue(R.id.serch_view).trim());
                    PreferenceConnector.setString(context, Constants.KEY_SEARCH_TEXT, getEditTextValue(R.id.serch_view).trim());
                    intentSearch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intentSearch);
                    this.finish();

                    return true;
                } else {
                    return false;
                }
            }
            return false;
        });

        try {
            JSONObject object = new JSONObject();
            object.put("screen_name", "ProductSearchScreen");
            object.put("redirection_type ", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.hideKeyboard((Activity) context);
    }

    /**
     * Because the product list is opened with REORDER_TO_FRONT, an existing instance may be
     * reused, so a new intent is checked for the shortcut flag too.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        trackShortcutLaunch(intent);
    }

    /**
     * Logs an analytics event only when the intent carries isFromShortcuts set to true. Any
     * failure while building or sending the event is printed and ignored.
     */
    public final void trackShortcutLaunch(Intent intent) {
        if (intent.getBooleanExtra("isFromShortcuts", false)) {
            try {
                JSONObject object = new JSONObject();
                object.put("screen_name", "SearchScreen");
                UbAnalyticsEvent.logEvent(ProductSerachActivity.this, "analytics_click_action", "search_by_shortcuts", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Request code 109 matches the voice input started in onClick. The barcode case uses the zxing
     * integrator's own request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 109:
                // The voice search fields are set even when recognition is cancelled or returns no
                // data.
                PreferenceConnector.searchType = "voice_search";
                PreferenceConnector.searchSource = "Search";
                if (RESULT_OK == resultCode && data != null) {


                    // RecognizerIntent orders its results by confidence, so only the first and
                    // best candidate is used.
                    ArrayList<String> result_speech = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    databaseHelper.insertRecentSearch(result_speech.get(0));

                    Utils.hideKeyboard((Activity) context);


                    //Open Product List Activity
                    Intent intentSearch = new Intent(context, ProductListActivity.class);
                    intentSearch.putExtra(Constants.KEY_SEARCH_TEXT, result_speech.get(0));
                    intentSearch.putExtra("key.word", result_speech.get(0));
                    PreferenceConnector.setString(context, Constants.KEY_SEARCH_TEXT, result_speech.get(0));
                    intentSearch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intentSearch);
                    this.finish();


                }
                break;
            case IntentIntegrator.REQUEST_CODE:
                PreferenceConnector.searchType = "barcode_search";
                PreferenceConnector.searchSource = "Search";
                if (RESULT_OK == resultCode) {
                    // parseActivityResult gives null when the code is not the integrator's. Beyond
                    // that, a null getContents() means nothing usable came back.
                    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

                    if (result != null) {
                        String qrcodeData = result.getContents();
                        if (qrcodeData != null) {


                            Utils.hideKeyboard((Activity) context);

                            //Open Product List Activity
                            Intent intentSearch = new Intent(context, ProductListActivity.class);
                            // A barcode search also adds the is.barcode flag. This branch neither
                            // stores a recent search nor finishes, so this screen stays underneath
                            // the product list.
                            intentSearch.putExtra(Constants.KEY_SEARCH_TEXT, result.getContents());
                            intentSearch.putExtra("key.word", result.getContents());

                            intentSearch.putExtra("key.word", result.getContents());
                            intentSearch.putExtra("is.barcode", true);
                            PreferenceConnector.setString(context, Constants.KEY_SEARCH_TEXT, result.getContents());
                            intentSearch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(intentSearch);


                        }
                    }
                }
                break;
        }

        // The superclass is called after the switch, and for request codes this switch does not
        // handle as well.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Only the scan and voice buttons register this activity as their click listener.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.scan_barcode:
                permissionLauncher.launch(android.Manifest.permission.CAMERA);
                break;
            case R.id.search_voice_btn:
                // The request code 109 passed here is the one onActivityResult matches for voice
                // results.
                PackageUtils.startVoiceInput(ProductSerachActivity.this, getString(R.string.speech_prompt), 109);
                break;
        }

    }

    /**
     * Responses are sorted by request code. Code 1000066 appends items to the header adapter, and
     * 1000067 is the suggestion request sent by serverRequestForItemSearchList.
     */
    @Override
    public void onSuccess(BaseResponseData result, BaseRequestData requestData) {
        SearchList seaarchListSuggestedData;

        switch (requestData.getRequestCode()) {
            case 1000066:
                progressBar.setVisibility(View.GONE);
                BaseData searchListData = (BaseData) result;
                searchHeaderAdapter.addSearchList((ArrayList) searchListData.getItems());
                break;
            case 1000067:
                progressBar.setVisibility(View.GONE);
                seaarchListSuggestedData = (SearchList) result;

                // Each non-empty response gets a new adapter on the suggestion ListView. The
                // recent and suggested panels are hidden so that only the list shows.
                if (seaarchListSuggestedData.getSuggestions() != null && seaarchListSuggestedData.getSuggestions().size() > 0) {
                    ArrayList<Suggestion> adapterList = new ArrayList<>();
                    adapterList = (ArrayList<Suggestion>) seaarchListSuggestedData.getSuggestions();
                    ListView lv;
                    final SearchListAdapter adapter = new SearchListAdapter(ProductSerachActivity.this, adapterList);
                    lv = (ListView) ProductSerachActivity.this.findViewById(R.id.listView);
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    rlRecentSearch.setVisibility(View.GONE);
                    rlSuggestionSearch.setVisibility(View.GONE);
                    rlSearchListItem.setVisibility(View.VISIBLE);
                    lv.setBackgroundResource(R.drawable.search_list_bg);
                    break;
                } else {
                    LOG.debug("ProductSearchActivity", "No search results found");
                    break;
                }

        }

    }

    @Override
    public void onSuccess(String result, BaseRequestData requestData) {

    }

    @Override
    public void onFailure(String result, BaseRequestData requestData) {

    }

    @Override
    public void onNoNetwork(String result, BaseRequestData requestData) {

    }

    /**
     * Called by SearchHeaderAdapter when a recent entry is tapped. It moves that keyword to recent
     * searches and opens the product list.
     */
    @Override
    public void onItemClick(int position, String keyword, View view) {
        PreferenceConnector.searchType = "recent_search";
        PreferenceConnector.searchSource = "Search";
        databaseHelper.insertRecentSearch(keyword);

        Utils.hideKeyboard((Activity) context);


        //Open Product List Activity
        Intent intentSearch = new Intent(context, ProductListActivity.class);
        intentSearch.putExtra(Constants.KEY_SEARCH_TEXT, keyword);
        intentSearch.putExtra("key.word", keyword);
        PreferenceConnector.setString(context, Constants.KEY_SEARCH_TEXT, keyword);
        intentSearch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intentSearch);
        this.finish();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The suggestion throttle works like this. The first keystroke, with mnsearch_time at 0,
     * always sends a request at once. With the last request at t=0, a keystroke at 1.2s gives
     * sec=1 through integer division, so the runnable is posted for 3000ms. When it runs at 4.2s
     * it sees sec=4 and sends the current text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (s.length() >= 1) {

            // Suggestion requests are sent at most once every 3 seconds; later input is deferred
            long milliseconds = Calendar.getInstance().getTimeInMillis();
            long sec = (milliseconds - mnsearch_time) / 1000;

            // After an immediate request, any deferred runnable is removed so the same text is not
            // sent twice.
            if (sec >= 3) {
                mnsearch_time = Calendar.getInstance().getTimeInMillis();
                clearTextButton.setVisibility(View.VISIBLE);
                serverRequestForItemSearchList(s.toString());
                if (mRunnable != null) {
                    srhDelayed = false;
                    handler.removeCallbacks(mRunnable);
                }
            } else {
                // One runnable is created lazily and reused for every deferral. It always reads
                // the current field text, not the text from when it was posted.
                if (mRunnable == null)
                    mRunnable = new Runnable() {
                        public void run() {
                            srhDelayed = false;
                            long milliseconds = Calendar.getInstance().getTimeInMillis();
                            long sec = (milliseconds - mnsearch_time) / 1000;

                            // The deferred path needs more than one character, while the immediate
                            // path accepts a single one.
                            if (sec >= 3 && txtTrackOrder.getText().toString().length() > 1) {
                                mnsearch_time = Calendar.getInstance().getTimeInMillis();
                                clearTextButton.setVisibility(View.VISIBLE);
                                serverRequestForItemSearchList(txtTrackOrder.getText().toString());
                            }
                        }
                    };
                // srhDelayed stops a second copy from being posted while one is already pending.
                // The runnable clears the flag when it runs.
                if (!srhDelayed) {
                    srhDelayed = true;
                    handler.postDelayed(mRunnable, 3000);
                }
            }
        } else {
            // Emptied text cancels both the pending runnable and the in-flight request, so a late
            // response cannot replace the restored recent-search panel.
            if (mRunnable != null) {
                srhDelayed = false;
                handler.removeCallbacks(mRunnable);
            }
            clearTextButton.setVisibility(View.GONE);
            if (mRequestedServiceDataModel != null) {
                mRequestedServiceDataModel.cancelRequest();
            }
            progressBar.setVisibility(View.GONE);
            rlSearchListItem.setVisibility(View.GONE);
            rlRecentSearch.setVisibility(View.VISIBLE);
            rlSuggestionSearch.setVisibility(View.GONE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    /**
     * Sends the suggestion lookup for prefix. Any previous request is cancelled first, and request
     * code 1000067 ties the response to onSuccess. Exceptions are logged, and the progress bar
     * shown at the start stays visible in that case.
     */
    public final void serverRequestForItemSearchList(String prefix) {
        progressBar.setVisibility(View.VISIBLE);
        try {

            if (mRequestedServiceDataModel != null) {
                mRequestedServiceDataModel.cancelRequest();
            }

            mRequestedServiceDataModel = new RequestedServiceDataModel(this, this);

            final BaseRequestData mRequestData = new BaseRequestData();
            mRequestData.setRequestCode(1000067);
            mRequestedServiceDataModel.setRequestData(mRequestData);
            // With setUseFullUrl(true), the path set below is the complete URL.
            mRequestData.setUseFullUrl(true);
            mRequestedServiceDataModel.setResponseClass(SearchList.class);
            // A LinkedHashMap keeps the parameters in insertion order in the built query string.
            HashMap params = new LinkedHashMap<>();
            params.put("prefix", prefix);
            params.put("limit", "10");
            params.put("suggestion-type", "KEYWORD");
            params.put("page-type", "Gateway");
            params.put("alias", "aps");
            params.put("site-variant", "desktop");
            params.put("version", "3");
            params.put("lop", "en_US");
            params.put("session-id", "SESSION_ID_PLACEHOLDER");
            params.put("request-id", "0Z9ABVE2NT3DJVXM98TE");
            params.put("mid", "ATVPDKIKX0DER");
            params.put("plain-mid", "1");
            params.put("client-info", "amazon-search-ui");

            mRequestedServiceDataModel.setPath(Constants.amazonCompletionUrl + "api/2017/suggestions?" + HapToStringQuarry.toQueryString(params));
            mRequestedServiceDataModel.execute();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
            Log.e("SearchList", "serverRequestForItemSearchList: " + e.getMessage());
        }
    }


    /**
     * Shown after a blocked camera denial. The positive button opens this app's details page in
     * system settings, where the permission can be granted.
     */
    public final void showCameraPermissionDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Allow Ubuy to access your camera . This lets you scan the barcode. You can change this anytime in your settings");
        alertDialogBuilder.setPositiveButton("Open Settings",
                (dialog, which) -> {

                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                });

        alertDialogBuilder.setNegativeButton("Cancel",
                (dialog, which) -> dialog.dismiss());

        alertDialogBuilder.show();
    }


    /**
     * Returns the text of the EditText with the given id, trimmed. The id is assumed to refer to
     * an EditText.
     */
    @Override
    public String getEditTextValue(int id) {
        EditText obj = (EditText) findViewById(id);

        return obj.getText().toString().trim();
    }


    /**
     * Wraps the base context in the saved locale, so resources resolved through this activity use
     * the chosen language from the start.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(Utils.setAppLocale(base, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(base)]));

    }

    @Override
    public void onResume() {
        // The locale is reapplied before super.onResume, in case the language changed while this
        // screen was in the background.
        Utils.setAppLocale(getApplicationContext(), LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getApplicationContext())]);
        super.onResume();
    }


    @Override
    public void onDestroy() {
        // Removes any pending throttled runnable, so it cannot run and touch views after the
        // activity is destroyed.
        if (mRunnable != null) {
            srhDelayed = false;
            handler.removeCallbacks(mRunnable);
        }
        super.onDestroy();
    }

}
