package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.CaptureBarCodeActivity;
import com.app.mazade.ubuy.CatagaryActivity;
import com.app.mazade.ubuy.CustomerCareActivity;
import com.app.mazade.ubuy.LanguegeCountaryActivity;
import com.app.mazade.ubuy.LanguegeCountaryActivityNew;
import com.app.mazade.ubuy.MainActivity;
import com.app.mazade.ubuy.NewCustomerCareActivity;
import com.app.mazade.ubuy.ProductDetailActivity;
import com.app.mazade.ubuy.ProductListActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.adapter.HomePageListAdapter;
import com.app.mazade.ubuy.adapter.MainHomePageListAdapter;
import com.app.mazade.ubuy.categoriesnew.ShopByCategoryActivity;
import com.app.mazade.ubuy.custom.view.EyebrowsVideoView;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.HomeItemCategoryData;
import com.app.mazade.ubuy.data.QuateData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.data.testdb.CallbackTest;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.delegates.StoresNameShow;
import com.app.mazade.ubuy.events.HomePageUpdate;
import com.app.mazade.ubuy.events.OnLogin;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.storechanges.StoreData;
import com.app.mazade.ubuy.storechanges.adapter.StoreViewAdapter;
import com.app.mazade.ubuy.utils.AuthOnClickWrapper;
import com.app.mazade.ubuy.utils.BusProvider;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.NativeUtils;
import com.app.mazade.ubuy.utils.PackageUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.ScreenUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.SelctedGridHomeLayout;
import com.app.mazade.ubuy.widget.SelctedOnSelectedLineareLayout;
import com.app.mazade.ubuy.widget.UbuyWebView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.telsavio.R;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.screen.myaccount.MyAccountActivity;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;
import com.telsavio.screen.wishlist.WishListActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class HomeFragment extends BaseFragment implements StoreViewAdapter.StoreItemCallbacks, CallbackTest {

    /**
     * Video view of the doodle banner, assigned each time setupDoodleBanner runs; onResume
     * restarts its playback whenever it is non-null, so it stays null until the first doodle
     * banner is built.
     */
    public EyebrowsVideoView videoBanner;
    /**
     * Runtime permission list passed to ActivityCompat.requestPermissions in onSuccess, only on
     * API 33 (TIRAMISU) and later, where posting notifications needs a grant.
     */
    public static String[] notificationPermissions =
            {"android.permission.POST_NOTIFICATIONS"};

    /**
     * Uptime in milliseconds (SystemClock.elapsedRealtime) of the last accepted tap on the store
     * image; the store image case in onClick compares against it to drop taps that come within
     * 2000 ms.
     */
    public long lastClickTime = 0L;

    /**
     * Index into the response's allstores list of the store that is committed and saved; tab
     * listeners and dialog paths copy it back into currentStoreIndex whenever a pending switch is
     * declined or dismissed.
     */
    public int formerStoreIndex = 0;
    /**
     * Index of the main-store tab being chosen; it runs ahead of formerStoreIndex while a
     * change-store dialog is open, and the two are equal when no switch is pending, a test that
     * selectInnerStore and the inner reselect listener both rely on.
     */
    public int currentStoreIndex = 0;
    public ImageView selectedStoreImage;
    public AbextView storeTitle;
    public ViewGroup mainContainer;
    public ImageView localTopImage;
    public SelctedGridHomeLayout innerStoreLayout;
    public SelctedOnSelectedLineareLayout mainStoreLayout;
    public LinearLayout innerTabLayout;
    public RecyclerView homeRecyclerView;
    public HomePageListAdapter homeAdapter;
    public LayoutInflater layoutInflater;
    /**
     * Last home-page response, replaced in onSuccess; callers cast getData() to HomeData and index
     * its allstores list by the two store indexes above.
     */
    public BaseData homeData;
    public LinearLayoutManager linearLayoutManager;
    public HorizontalScrollView storeScroll;
    public View bottomBar;
    public View backgroundView;
    public View groupView;
    public View fullView;
    /**
     * Behavior of a bottom sheet for the store bar; each use checks it for null before changing
     * its state.
     */
    public BottomSheetBehavior sheetBehavior;
    public LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Database helper taken in onSuccess; selectInnerStore, changeStore, applyStoreSelection and
     * the success path of requestAmazonStoreChange read or write website and quote rows through
     * it.
     */
    public DatabaseHelper helper;
    /**
     * Position in the committed store's inner_store list; populateInnerStores sets it to the entry
     * matching the saved inner store, and selectInnerStore sets it to the tapped entry.
     */
    public int innerStoreIndex = 0;
    /**
     * Banner view currently inside mainContainer, kept so replaceBanner can remove it before
     * adding the next one.
     */
    private View bannerView;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Turns a voice or barcode result into a product search: both cases open ScrapListActivity
     * with the recognised text as the search keyword. Any other request code falls through with
     * nothing done.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 109 is the request code passed to PackageUtils.startVoiceInput in onClick; the extra
            // key read below is the speech recognizer's result list, whose first entry is its
            // top-ranked match.
            case 109: {
                if (Activity.RESULT_OK == resultCode && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra("android.speech.extra.RESULTS");

                    String serachText = result.get(0);

                    Intent scrapList = new Intent(getHostActivity(), ScrapListActivity.class);
                    scrapList.putExtra(Constants.searchKeyPref, serachText);
                    scrapList.putExtra("key.word", serachText);
                    startActivity(scrapList);
                }
                break;
            }

            // IntentIntegrator.REQUEST_CODE comes back because onClick starts the scan with
            // forSupportFragment(this); -1 is Activity.RESULT_OK. Contents are null when the scan
            // produced nothing, and then no search starts. The is.barcode extra marks the keyword
            // as coming from a scan.
            case IntentIntegrator.REQUEST_CODE:
                if (-1 == resultCode) {
                    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                    if (result != null && result.getContents() != null) {
                        Intent scrapList = new Intent(getHostActivity(), ScrapListActivity.class);
                        scrapList.putExtra(Constants.searchKeyPref, result.getContents());
                        scrapList.putExtra("key.word", result.getContents());
                        scrapList.putExtra("key.word", result.getContents());
                        scrapList.putExtra("is.barcode", true);
                        startActivity(scrapList);
                    }
                }
                break;
        }
    }

    /**
     * Handles a HomePageUpdate event in two steps: it undoes a main-tab choice that was never
     * committed, then reloads the page if a temporary inner-store value is stored that differs
     * from the current one.
     */
    @Subscribe
    public void onCartUpdate(HomePageUpdate cartUpdate) {

        Calendar c = Calendar.getInstance();
        long diffMinutes = c.getTimeInMillis() - PreferenceConnector.getLastStoresPageUpdate(getHostActivity());
        TimeUnit.MINUTES.convert(diffMinutes, TimeUnit.MILLISECONDS);
        // A pending switch is rolled back to the committed store. For example, with
        // formerStoreIndex 1 and currentStoreIndex 3, currentStoreIndex becomes 1 and main tab 1
        // is reselected; the inner grid is rebuilt only if the saved store code is that of tab 1.
        if (formerStoreIndex != currentStoreIndex) {
            currentStoreIndex = formerStoreIndex;
            mainStoreLayout.setselected(formerStoreIndex);
            ArrayList<AllStores.InnerStore> innerStore = ((HomeData) homeData.getData()).allstores.get(currentStoreIndex).inner_store;

            // populateInnerStores with true preselects the saved inner store by setting
            // innerStoreIndex, which setselected then applies; setTabClick follows the child
            // change as it does wherever tabs are rebuilt in this class.
            if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(currentStoreIndex).code)) {
                if (innerStore != null && innerStore.size() > 0) {
                    populateInnerStores(innerStore, true);
                    innerStoreLayout.setselected(innerStoreIndex);
                    innerStoreLayout.setTabClick();
                }
            }

        }
        // The temporary inner-store value is written next to the current one by the store methods;
        // a non-empty value that differs means onCreateView skipped its load, so it is promoted to
        // the current inner store and the page loads now. Example: temp "B" and current "A" give
        // current "B" and a full load; temp "" does nothing.
        if (!PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()).equalsIgnoreCase("") && !PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()).equalsIgnoreCase(PreferenceConnector.getCurrentInnerStore(getHostActivity()))) {
            PreferenceConnector.setCurrentInnerStore(getHostActivity(), PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()));
            loadHomePageData();
        }
    }

    /**
     * Routes taps by view id: search, barcode and voice entry points, category, account, wish list
     * and customer-care screens, the store bottom sheet and overlay, and the store picker dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.serach_bar:
                startActivity(new Intent(getHostActivity(), SearchViewActivity.class));
                break;
            case R.id.barcodeScanBtn:
                // forSupportFragment(this) makes the scan result return through this fragment's
                // onActivityResult under IntentIntegrator.REQUEST_CODE rather than only to the
                // activity.
                IntentIntegrator.forSupportFragment(this)
                        .setCaptureActivity(CaptureBarCodeActivity.class).initiateScan();
                break;

            case R.id.search_voice_btn:
                // 109 must match the voice case in onActivityResult, which reads the spoken text.
                PackageUtils.startVoiceInput(getHostActivity(), getString(R.string.speech_prompt), 109);
                break;

            case R.id.department:
                startActivity(new Intent(getHostActivity(), CatagaryActivity.class));
                break;

            case R.id.category:
                v.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.tab_blink));
                // keyHomePage is a static page marker; onResume sets it back to "home_page" when
                // the user returns here.
                PreferenceConnector.keyHomePage = "category_page_bottom";

                try {
                    JSONObject prop1=new JSONObject();
                    prop1.put("screen_name","Category Screen");
                    UbAnalyticsEvent.sendAnalyticsEvent(getContext(), "analytics_click_action", "category_page_open",prop1);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Store codes KW and GCC open CatagaryActivity and every other code opens
                // ShopByCategoryActivity; the same KW/GCC split chooses the customer-care screen
                // below and the website lookup in changeStore and applyStoreSelection.
                if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC")) {
                    startActivity(new Intent(getHostActivity(), CatagaryActivity.class));
                } else
                    startActivity(new Intent(getHostActivity(), ShopByCategoryActivity.class));

                break;

            case R.id.account:
                Intent intent;
                // isAmazonStoreSet is the same test onResume uses to label the user "registered"
                // or "guest": true opens the account screen, false opens login with the referrer
                // fields set and the keyLoggedIn value set to "no".
                if (PreferenceConnector.isAmazonStoreSet(getHostActivity())) {
                    intent = new Intent(getHostActivity(), MyAccountActivity.class);
                } else {
                    intent = new Intent(getHostActivity(), NewLoginActivity.class);
                    PreferenceConnector.defaultReferrerMedium = "Navigation User Account Screen";
                    PreferenceConnector.defaultReferrerSource = "Navigation User Account Screen";

                    intent.putExtra("isFromLogin", true);
                    intent.putExtra("from.home.account", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyLoggedIn, "no");
                }
                startActivity(intent);
                break;

            case R.id.wish_list:
                v.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.tab_blink));
                Intent wishlist;
                // Both store-code branches open WishListActivity; when isAmazonStoreSet is false
                // the login screen is started for a result under request code 103 instead.
                if (PreferenceConnector.isAmazonStoreSet(getHostActivity())) {
                    if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC") || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW")) {
                        wishlist = new Intent(getHostActivity(), WishListActivity.class);
                    } else
                        wishlist = new Intent(getHostActivity(), WishListActivity.class);
                    startActivity(wishlist);
                } else {
                    Intent loginIntent = new Intent(getHostActivity(), NewLoginActivity.class);
                    loginIntent.putExtra("isFromLogin", true);
                    loginIntent.putExtra("from.wish.list", true);
                    startActivityForResult(loginIntent, 103);
                    PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyLoggedIn, "no");
                }
                break;

            case R.id.store:
                // The store bar opens the sheet and the background view closes it; both do nothing
                // while sheetBehavior is null.
                if (sheetBehavior != null)
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                break;

            case R.id.bg:
                if (sheetBehavior != null)
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                break;

            case R.id.full_view:
                // fullView is an overlay that initViews finds in the host activity's layout;
                // tapping it hides it.
                fullView.setVisibility(View.GONE);
                break;

            case R.id.menu_call:

                Intent chatIntent;
                // KW and GCC stores use CustomerCareActivity and all other codes
                // NewCustomerCareActivity, started from the host activity.
                if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC") || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW"))
                {
                    chatIntent = new Intent(getHostActivity(), CustomerCareActivity.class);
                } else {

                    chatIntent = new Intent(getHostActivity(), NewCustomerCareActivity.class);
                }

                getHostActivity().startActivity(chatIntent);
                break;

            case R.id.menu_chat:
                AuthOnClickWrapper.refreshChat(getHostActivity());
                break;

            case R.id.selected_store_image: {
                // Ignore repeated taps within two seconds
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) return;
                // The stamp is taken only on accepted taps. Taps at 10000, 11500 and 12100 ms: the
                // second is dropped (1500 < 2000) and the third opens the dialog (2100 since the
                // first). elapsedRealtime keeps counting through wall-clock changes, so changing
                // the device time does not move the window.
                lastClickTime=SystemClock.elapsedRealtime();
                showStoreDialog(getHostActivity());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering HomePageUpdate and
        // OnLogin events to a destroyed fragment.
        BusProvider.getBus().unregister(this);
    }

    @Override
    public void onFailure(String errorMessage, BaseRequestData requestData) {
        super.onFailure(errorMessage, requestData);
    }

    @Subscribe
    public void onLogin(OnLogin login) {
        loadHomePageData();
    }

    /**
     * Handles the home-page response: it saves config to preferences and the store list to the
     * database, rebuilds the store tabs on a full load, may divert into a store change or an
     * activity restart, and otherwise refreshes the list, banner, title and navigation. Responses
     * with other request codes are ignored.
     */
    @Override
    public void onSuccess(BaseResponseData responseData, final BaseRequestData requestData) {
        // 100009 is set by both loadHomePageData and loadHomePageBasic; requestAmazonStoreChange
        // uses its own delegate, so its reply never arrives here.
        if (requestData.getRequestCode() == 100009) {

            // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); the request
            // repeats on every home load while it stays ungranted, with request code 1 sent
            // through the host activity.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                if(ContextCompat.checkSelfPermission(getHostActivity(), "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(getHostActivity(),notificationPermissions,1);
                }
            }


            PreferenceConnector.setString(getHostActivity(), "onesearch_on", "no");
            // Replacing homeData first matters: every later index into allstores, in this method
            // and in the tab listeners it installs, reads the field, which now holds this
            // response.
            homeData = (BaseData) responseData;
            PreferenceConnector.setString(getHostActivity(), "gcm_key", ((HomeData) homeData.getData()).GCPMapTrackingKey);

            // Sales data is stored as a Gson JSON string; a failure here is logged and the rest of
            // the response still loads.
            try {
                Gson gson = new Gson();
                String sales = gson.toJson(((HomeData) homeData.getData()).getSalesData());
                PreferenceConnector.setSalesData(sales, getHostActivity());
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            // Copies the server config into preferences. When getConfig() is null this whole block
            // is skipped, so currency_code and the other keys keep their earlier values.
            if (((HomeData) homeData.getData()).getConfig() != null) {
                if (((HomeData) homeData.getData()).getConfig().getAppUpdateShow() != null) {
                    PreferenceConnector.setString(getHostActivity(), "app_update_show", ((HomeData) homeData.getData()).getConfig().getAppUpdateShow());
                }
                if (homeData.getData() != null && ((HomeData) homeData.getData()).getConfig().getPrimaryConfigValue() != null) {
                    PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyPrimaryConfig, ((HomeData) homeData.getData()).getConfig().getPrimaryConfigValue());
                }
                if (homeData.getData() != null && ((HomeData) homeData.getData()).getConfig().getSecondaryConfigValue() != null) {
                    PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keySecondaryConfig, ((HomeData) homeData.getData()).getConfig().getSecondaryConfigValue());
                }
                if (homeData.getData() != null && ((HomeData) homeData.getData()).getConfig().getMicrosoftClarity() != null) {
                    PreferenceConnector.setString(getHostActivity(), "microsoft_clarity", ((HomeData) homeData.getData()).getConfig().getMicrosoftClarity());
                }
                if (homeData.getData() != null && ((HomeData) homeData.getData()).getConfig().getOriginalLang() != null) {
                    PreferenceConnector.setString(getHostActivity(), "original_lang", ((HomeData) homeData.getData()).getConfig().getOriginalLang());
                    PreferenceConnector.setString(getHostActivity(), "translated_lang", ((HomeData) homeData.getData()).getConfig().getTranslatedLang());
                }

                // This second pass writes "" when a primary or secondary value is missing, so a
                // value saved from an earlier response does not outlive it; the earlier writes
                // only covered the non-null case.
                if (homeData.getData() != null && ((HomeData) homeData.getData()).getConfig().getPrimaryConfigValue() != null) {
                    PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyPrimaryConfig, ((HomeData) homeData.getData()).getConfig().getPrimaryConfigValue());
                } else {
                    PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyPrimaryConfig, "");
                }

                if (homeData.getData() != null && ((HomeData) homeData.getData()).getConfig().getSecondaryConfigValue() != null) {
                    PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keySecondaryConfig, ((HomeData) homeData.getData()).getConfig().getSecondaryConfigValue());
                } else {
                    PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keySecondaryConfig, "");
                }
                PreferenceConnector.setString(getHostActivity(), "currency_code", ((HomeData) homeData.getData()).getConfig().currency_code);
            }
            // Records which store code the cached model belongs to and saves the whole response
            // with saveHomeDataModel.
            PreferenceConnector.setString(getHostActivity(), "home_last_store", PreferenceConnector.getAmazonStore(getHostActivity()));
            PreferenceConnector.saveHomeDataModel(getHostActivity(), homeData);
            // The "amazon" flag is what the store-switch methods set to choose between
            // requestAmazonStoreChange and a plain reload, and it is read again below to choose
            // between the doodle and the standard banner.
            PreferenceConnector.saveBoolean(getHostActivity(), "amazon", false);
            helper = DatabaseHelper.getInstance(getHostActivity());
            // A null description marks a full load from loadHomePageData; loadHomePageBasic sets
            // it to "1", which skips saving stores and rebuilding tabs, so only the title, list,
            // banner and navigation refresh.
            if (requestData.getDescription() == null) {
                // Saving the list lets isStoreUnavailable and showStoreDialog read the same stores
                // from the database later.
                helper.saveAllStores(((HomeData) homeData.getData()).allstores);
                itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Both tab rows are cleared first so repeated loads do not stack duplicate tabs.
                mainStoreLayout.removeAllViews();
                innerStoreLayout.removeAllViews();

                boolean isCountryAvailable = false;
                // One main tab is added per store, so tab position i equals allstores index i.
                // Inactive stores are hidden with GONE rather than skipped, which keeps that
                // alignment for setselected and the listeners.
                for (int i = 0; i < ((HomeData) homeData.getData()).allstores.size(); i++) {
                    ArrayList<AllStores.InnerStore> innerStore = ((HomeData) homeData.getData()).allstores.get(i).inner_store;

                    // Inflated without a parent, so the item gets default layout params from
                    // mainStoreLayout when added; Glide loads the icon at 400 by 400 with full
                    // disk caching and shows no_media_banner while loading or on error.
                    View item = layoutInflater.inflate(R.layout.main_stores_item_layout_home, null);
                    ImageView storeImage = item.findViewById(R.id.store_image);
                    AbextView storeCode = item.findViewById(R.id.code);
                    item.findViewById(R.id.code).setVisibility(View.VISIBLE);

                    storeCode.setText(((HomeData) homeData.getData()).allstores.get(i).name);

                    Glide.with(getHostActivity()).load(((HomeData) homeData.getData()).allstores.get(i).icon_url).centerCrop().override(400, 400)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.no_media_banner).error(R.drawable.no_media_banner)
                            .into(storeImage);
                    mainStoreLayout.addView(item);
                    // An inactive store is hidden, but if it is the saved store the app falls back
                    // to the default website store for the user's country id, starts
                    // requestAmazonStoreChange and returns before the tabs, list or banner are set
                    // up.
                    if (((HomeData) homeData.getData()).allstores.get(i).active != null && ((HomeData) homeData.getData()).allstores.get(i).active.equalsIgnoreCase("no")) {
                        if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(i).code)) {
                            StoresData.WebSite webSite = helper.getWebsite(PreferenceConnector.getCountryId(getHostActivity()), 0);
                            PreferenceConnector.setAmazonStore(getHostActivity(), webSite.getDefaultWebsiteStore());
                            PreferenceConnector.setWebsiteStore(getHostActivity(), webSite.getDefaultWebsiteStore());
                            requestAmazonStoreChange();
                            return;
                        }
                        item.setVisibility(View.GONE);
                    }

                    // The saved store code picks the committed tab: both indexes are set to i, and
                    // its inner grid is built with isSettingFirst true so innerStoreIndex points
                    // at the saved inner store.
                    if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(i).code)) {
                        isCountryAvailable = true;
                        currentStoreIndex = i;
                        formerStoreIndex = i;

                        if (innerStore != null && innerStore.size() > 0) {
                            populateInnerStores(innerStore, true);
                        }
                    }

                }

                // A saved store missing from the list gets the same fallback as an inactive one:
                // default website store, store change request, early return.
                if (!isCountryAvailable) {
                    StoresData.WebSite webSite = helper.getWebsite(PreferenceConnector.getCountryId(getHostActivity()), 0);
                    PreferenceConnector.setAmazonStore(getHostActivity(), webSite.getDefaultWebsiteStore());
                    PreferenceConnector.setWebsiteStore(getHostActivity(), webSite.getDefaultWebsiteStore());
                    requestAmazonStoreChange();
                    return;
                }

                PreferenceConnector.getBoolean(getHostActivity(), "amazon", true);

                // An inner tab choice always ends in selectInnerStore; for the EL entry the main
                // tab at currentStoreIndex is reselected first.
                innerStoreLayout.setOnItemSelectListener(new SelctedGridHomeLayout.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(final int selectedCountryIndex, View oldView, View newView) {
                        if ("EL".equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(currentStoreIndex).inner_store.get(selectedCountryIndex).code)) {

                            mainStoreLayout.setselected(currentStoreIndex);
                            selectInnerStore(selectedCountryIndex);

                        } else {
                            selectInnerStore(selectedCountryIndex);
                        }
                    }

                    @Override
                    public void onItemReselected(int selectedCountryIndex, View oldView, View newView) {
                        super.onItemReselected(selectedCountryIndex, oldView, newView);
                        if (currentStoreIndex == formerStoreIndex)
                            return;
                        innerStoreLayout.setselected(selectedCountryIndex);
                        if ("EL".equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(currentStoreIndex).inner_store.get(selectedCountryIndex).code)) {

                            mainStoreLayout.setselected(currentStoreIndex);
                            selectInnerStore(selectedCountryIndex);

                        } else selectInnerStore(selectedCountryIndex);
                    }
                });

                // A main tab choice only records currentStoreIndex; a store with inner stores
                // continues through onInnerStoreClick with the first inner store, and one without
                // shows a change-store confirmation whose yes path calls changeStore.
                mainStoreLayout.setOnItemSelectListener(new SelctedOnSelectedLineareLayout.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(final int selectedCountryIndex, View oldView, View newView) {

                        currentStoreIndex = selectedCountryIndex;

                        ArrayList<AllStores.InnerStore> innerStore = ((HomeData) homeData.getData()).allstores.get(selectedCountryIndex).inner_store;
                        if (innerStore != null && innerStore.size() > 0) {
                            onInnerStoreClick(0, innerStore);
                        } else {

                            // The dialog's yes button is R.id.yes; any other id counts as a
                            // refusal and restores the committed tab.
                            Dialog dialog = DialogUtils.showChangeStoreMessageDialog(getHostActivity(), new ImageChoose() {
                                @Override
                                public void onChoose(int selectedId) {
                                    switch (selectedId) {
                                        case R.id.yes:
                                            try {
                                                JSONObject prop1=new JSONObject();
                                                prop1.put("current_store",((HomeData) homeData.getData()).allstores.get(currentStoreIndex).code);
                                                prop1.put("former_store",((HomeData) homeData.getData()).allstores.get(formerStoreIndex).code);
                                                prop1.put("screen_name","HomeScreen");
                                                UbAnalyticsEvent.sendAnalyticsEvent(getContext(), "analytics_click_action", "store_switch_hp",prop1);
                                            }catch (Exception e){
                                                e.printStackTrace();
                                                LOG.logMessageWithTag("FirebaseEvent","Error -> Store Switch"+e.getMessage());
                                            }
                                            // The tab is selected and the inner grid cleared
                                            // before changeStore, which rebuilds the grid for the
                                            // new store and saves its code.
                                            mainStoreLayout.setselected(selectedCountryIndex);
                                            innerStoreLayout.removeAllViews();
                                            changeStore(selectedCountryIndex);
                                            break;

                                        default:
                                            currentStoreIndex = formerStoreIndex;
                                            mainStoreLayout.setselected(formerStoreIndex);
                                            break;
                                    }
                                }
                            }, false, ((HomeData) homeData.getData()).allstores.get(selectedCountryIndex).code);
                            // Closing the dialog resets currentStoreIndex to formerStoreIndex.
                            // After a yes, changeStore has already set formerStoreIndex to the
                            // chosen index, so the new tab stays selected; after any other close
                            // the previous tab comes back.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    currentStoreIndex = formerStoreIndex;
                                    mainStoreLayout.setselected(formerStoreIndex);
                                }
                            });
                        }

                    }

                    @Override
                    public void onItemReselected(int selectedCountryIndex, View oldView, View newView) {
                        super.onItemReselected(selectedCountryIndex, oldView, newView);
                    }
                });
                // Called once both rows hold their children and listeners.
                innerStoreLayout.setTabClick();
                mainStoreLayout.setTabClick();
                // Checks that the committed store and innerStoreIndex fall inside the new lists
                // before reading the inner store code at that position; otherwise the title and
                // both selections are set directly.
                if (((HomeData) homeData.getData()).allstores.size() > formerStoreIndex
                        &&
                        ((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.size() > innerStoreIndex) {
                    // If the inner store at innerStoreIndex differs from the saved one, it is
                    // saved as both current and temporary value and MainActivity restarts in a
                    // cleared task carrying the host intent's extras; the return skips the rest,
                    // so the new activity loads with the matching inner store. Example: saved ""
                    // and entry code "X" give saved "X" and a restart.
                    if (!((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.get(innerStoreIndex).code.equalsIgnoreCase(PreferenceConnector.getCurrentInnerStore(getHostActivity()))) {
                        PreferenceConnector.setCurrentInnerStore(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.get(innerStoreIndex).code);
                        PreferenceConnector.setCurrentInnerStoreTempValue(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.get(innerStoreIndex).code);

                        Intent intent = new Intent(getHostActivity(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtras(getHostActivity().getIntent());
                        startActivity(intent);
                        getHostActivity().finish();
                        return;
                    } else {
                        // The title first shows the raw store code; the shared line after this
                        // block replaces it with the display name from StoresNameShow.
                        storeTitle.setText(String.format(((HomeData) homeData.getData()).allstores.get(formerStoreIndex).code));
                        innerStoreLayout.setselected(innerStoreIndex);
                        mainStoreLayout.setselected(formerStoreIndex);
                    }
                } else {
                    storeTitle.setText(String.format(((HomeData) homeData.getData()).allstores.get(formerStoreIndex).code));
                    innerStoreLayout.setselected(innerStoreIndex);
                    mainStoreLayout.setselected(formerStoreIndex);
                }
            }
            // Runs for full and basic loads alike: the title shows the name storeNameMap holds for
            // the committed store's code.
            storeTitle.setText(String.format(StoresNameShow.storeNameMap.get(((HomeData) homeData.getData()).allstores.get(formerStoreIndex).code)));
            try {
                // Stamps the time of this home update before the list gets the new data and
                // scrolls to the top; a failure is logged so the banner and navigation still
                // update.
                PreferenceConnector.setLastHomePageUpdate(getHostActivity());
                refreshHomeList();
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }

            try {
                // The "amazon" flag, read with a default of true, picks the doodle banner when
                // true and the standard banner when false; both replace any banner from an earlier
                // load.
                if (PreferenceConnector.getBoolean(getActivity(), "amazon", true)) {
                    setupDoodleBanner();
                } else
                    setupStandardBanner();
            } catch (Exception e){
                ExceptionUtils.logException(e);
            }
            ((BaseActivity) getHostActivity()).scheduleNavigationRefresh();
            groupView.setVisibility(View.VISIBLE);
            // An empty or missing home preference leaves the stored value unchanged.
            if (((HomeData) homeData.getData()).getHomePreferenceValue() != null && !((HomeData) homeData.getData()).getHomePreferenceValue().equalsIgnoreCase("")) {
                PreferenceConnector.setString(getHostActivity(), PreferenceConnector.keyHomePreferenceValue, ((HomeData) homeData.getData()).getHomePreferenceValue());
            }

            try {
                // getActivity() is null once the fragment is detached, so the navigation refresh
                // runs only while attached and when the activity has a navigation fragment; any
                // error is logged rather than thrown.
                if (getActivity() != null) {
                    if (((BaseActivity) getActivity()).navigationFragment != null) {
                        ((BaseActivity) getActivity()).navigationFragment.refreshNavigationMenu();
                    }
                }
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            return;
        }
    }

    /**
     * Registering here, before the view exists, lets HomePageUpdate and OnLogin events reach the
     * fragment until onDestroy. The "amazon" flag is cleared at creation as it is on every home
     * response.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusProvider.getBus().register(this);
        PreferenceConnector.saveBoolean(getHostActivity(), "amazon", false);
    }

    /**
     * Keeps the inflater for building store tabs later, wires the views, and loads the page only
     * when no inner-store change is pending, that is when the temporary value is empty or equals
     * the current one; otherwise the load is left to onCartUpdate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        layoutInflater = inflater;
        initViews();
        if (PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()).equalsIgnoreCase("") || PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()).equalsIgnoreCase(PreferenceConnector.getCurrentInnerStore(getHostActivity())))
            loadHomePageData();
        return view;
    }

    @Override
    public void onNoNetwork(String errorMessage, BaseRequestData requestData) {
        super.onNoNetwork(errorMessage, requestData);
    }

    /**
     * CallbackTest hook for the API test dialog, which initViews opens with this fragment. It
     * drops cached navigation user data, zeroes the request counter and restarts MainActivity in a
     * new cleared task, the same restart used after a store change.
     */
    @Override
    public void onRetryCallback(boolean switchStore) {
        NavigationFragment.baseUserData = null;
        PreferenceConnector.requestCount = 0;
        Intent mainIntent = new Intent(getHostActivity(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mainIntent);
    }

    @Override
    public void onResume() {
        super.onResume();

        int delayMillis = 800;

        // Hides the soft keyboard 800 ms after resume using the root window token; the runnable
        // calls getHostActivity() when it fires, so it expects the fragment to be attached at that
        // moment.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                        getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getHostActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
            }
        }, delayMillis);

        // Resets static session fields each time home becomes visible: the product-list session
        // flag, the page marker, and the referrer and secondary values, so values set on other
        // screens do not carry over.
        ProductListActivity.sessionActive = false;
        PreferenceConnector.keyHomePage = "home_page";
        if (videoBanner != null) {
            videoBanner.startPlayback();
        }
        // The user type follows the same stored check used for the account and wish-list taps in
        // onClick.
        if (PreferenceConnector.isAmazonStoreSet(getContext())) {
            PreferenceConnector.defaultUserType = "registered";
        } else {
            PreferenceConnector.defaultUserType = "guest";
        }
        PreferenceConnector.secondaryValue = null;
        PreferenceConnector.defaultReferrerCampaign = null;
        PreferenceConnector.defaultReferrerSource = null;
        PreferenceConnector.defaultReferrerMedium = null;
    }
    /**
     * No plain-message responses are handled; every request code falls through the empty switch.
     */
    @Override
    public void onSuccess(String message, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {

        }
    }
    /**
     * Looks up and wires the fragment's views and sets up the home list; it must run before any
     * load, since onSuccess and the load methods use the fields it fills.
     */
    private void initViews() {
        // The checkout base URL preference is emptied each time the home view is built.
        PreferenceConnector.setString(getHostActivity(), "base.url.checkout","");
        mainContainer = view.findViewById(R.id.main);
        bottomBar = view.findViewById(R.id.bottomBar);
        backgroundView = view.findViewById(R.id.bg);
        selectedStoreImage = view.findViewById(R.id.selected_store_image);
        // The dark store icon is used when the saved is_dark_mode value equals
        // AppCompatDelegate.MODE_NIGHT_YES or the device is in dark mode; the default 1 is
        // MODE_NIGHT_NO, so an unset preference defers to the device.
        if(PreferenceConnector.getInt2(requireActivity(),"is_dark_mode",1)== AppCompatDelegate.MODE_NIGHT_YES||Utils.isDarkModeEnabled(requireActivity())){
            selectedStoreImage.setImageResource(R.drawable.store_dark);
        }
        // A smallest width of 600dp or more, the usual tablet bound, gives the store sheet and its
        // inner layout a fixed height of dp_140.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_140));
            bottomBar.findViewById(R.id.store_sheet).setLayoutParams(layoutParams);
            bottomBar.findViewById(R.id.store_sheet).findViewById(R.id.bottom_ll).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_140)));
        }
        selectedStoreImage.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        storeScroll = view.findViewById(R.id.store_scroll);
        innerStoreLayout = view.findViewById(R.id.inner_store_layout);
        mainStoreLayout = view.findViewById(R.id.main_store_layout);
        innerTabLayout = view.findViewById(R.id.inner_tab_layout);
        homeRecyclerView = view.findViewById(R.id.home_list_local_main);
        storeTitle = view.findViewById(R.id.store_title);
        storeTitle.setText(PreferenceConnector.getAmazonStore(getHostActivity()).toUpperCase());
        // The adapter starts with no data; refreshHomeList gives it the HomeData after the first
        // response.
        homeAdapter = new HomePageListAdapter(getHostActivity(), null, null);
        homeRecyclerView.setAdapter(homeAdapter);
        linearLayoutManager = new LinearLayoutManager(getHostActivity());
        homeRecyclerView.setLayoutManager(linearLayoutManager);
        // fullView is looked up in the host activity, not in this fragment's view, so the host
        // layout must contain R.id.full_view.
        fullView = getHostActivity().findViewById(R.id.full_view);
        fullView.setBackgroundColor(Color.parseColor("#55000000"));
        fullView.setOnClickListener(this);
        // Separates home rows by 1dp in the home background color.
        SpaceDecorationList decoration = new SpaceDecorationList((int) Utils.dpToPixels(1.0F, getActivity()), getColorRes(R.color.color_home_background));
        homeRecyclerView.addItemDecoration(decoration);
        view.findViewById(R.id.home_icon).setSelected(true);
        view.findViewById(R.id.account).setOnClickListener(this);

        view.findViewById(R.id.wish_list).setOnClickListener(this);
        view.findViewById(R.id.category).setOnClickListener(this);
        groupView = view.findViewById(R.id.group);
        Button btnApiLocalUrl = view.findViewById(R.id.btnApiLocalUrl);
        // The API URL button is visible only on devices that isDebugDeviceAllowed accepts; its
        // dialog receives this fragment as the CallbackTest, so its callback lands in
        // onRetryCallback.
        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {
            btnApiLocalUrl.setVisibility(View.VISIBLE);
            btnApiLocalUrl.setOnClickListener((v) -> {
                showApiUrlDialog(v);
            });
        } else {
            btnApiLocalUrl.setVisibility(View.GONE);
        }
        // The bottom bar hides and shows as the home list scrolls.
        com.telsavio.util.Utils.Companion.setupHideOnScrollForList(view.findViewById(R.id.bottomBar), homeRecyclerView);
    }
    private void showApiUrlDialog(View v) {
        DialogUtils.showApiTestDialog(getHostActivity(), this);
    }

    /**
     * Applies an inner-store choice. With no pending switch it saves the inner store and reloads
     * through loadHomePageBasic. Otherwise it commits the pending main store, saves the inner
     * store, points the URL, currency and quote preferences at the matching website, and then
     * either requests a server store change or reloads.
     */
    public final void selectInnerStore(int innerStoreIndex) {
        this.innerStoreIndex = innerStoreIndex;
        if (sheetBehavior != null)
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // No pending main-store switch: only the inner store changes, so the basic load keeps the
        // tabs and refreshes the content.
        if (formerStoreIndex == currentStoreIndex) {
            PreferenceConnector.setCurrentInnerStore(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.get(innerStoreIndex).code);
            PreferenceConnector.setCurrentInnerStoreTempValue(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.get(innerStoreIndex).code);
            loadHomePageBasic();
            return;
        }
        // A pending store that is inactive or absent in the database stops here with no preference
        // written.
        if (isStoreUnavailable(((HomeData) homeData.getData()).allstores.get(currentStoreIndex).code))
            return;

        // Must come before the lines below: applyStoreSelection sets formerStoreIndex to
        // currentStoreIndex, so they read the inner store of the newly committed store.
        applyStoreSelection(currentStoreIndex);
        PreferenceConnector.setCurrentInnerStore(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.get(innerStoreIndex).code);
        PreferenceConnector.setCurrentInnerStoreTempValue(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.get(innerStoreIndex).code);
        StoresData.WebSite webSite;
        // The EL inner store takes the website's tech URLs and store ids, the UK set when the
        // saved store code is UK and the other set otherwise, and clears the "amazon" flag, which
        // sends it to loadHomePageBasic below. This overwrites the flag value applyStoreSelection
        // just wrote.
        if ("EL".equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.get(innerStoreIndex).code)) {

            webSite = helper.getWebsite(PreferenceConnector.getCountryId(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0);

            if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("UK")) {
                PreferenceConnector.setString(getHostActivity(), "url", webSite.getTechUrlUk());
                PreferenceConnector.setString(getHostActivity(), "secure_url", webSite.getTechUrlUk());
                PreferenceConnector.setCurrencyFormat(getHostActivity(), webSite.getCurrencyFormat());
                PreferenceConnector.setString(getHostActivity(), "website_id", webSite.getUktechWebsiteId());
                PreferenceConnector.setString(getHostActivity(), "storeid", webSite.getUktechStoreId());

            } else {
                PreferenceConnector.setString(getHostActivity(), "url", webSite.getTechUrlUs());
                PreferenceConnector.setString(getHostActivity(), "secure_url", webSite.getTechUrlUs());
                PreferenceConnector.setCurrencyFormat(getHostActivity(), webSite.getCurrencyFormat());
                PreferenceConnector.setString(getHostActivity(), "website_id", webSite.getUstechWebsiteId());
                PreferenceConnector.setString(getHostActivity(), "storeid", webSite.getUstechStoreId());

            }
            PreferenceConnector.saveBoolean(getHostActivity(), "amazon", false);
            PreferenceConnector.setString(getHostActivity(), "local.inventry.other.store.url", ((HomeData) homeData.getData()).allstores.get(formerStoreIndex).inner_store.get(innerStoreIndex).store_url);
            // The quote id comes from the database for the just-saved website_id (default "1")
            // with type 1; the other branch uses type 0.
            PreferenceConnector.setLoginDataValue(getHostActivity(), helper.getQuoteId(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), 1));
        } else {
            // Other inner stores take the website's regular URLs and ids, clear the other-store
            // URL and set the "amazon" flag, which leads to requestAmazonStoreChange below.
            webSite = helper.getWebsite(PreferenceConnector.getCountryId(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0);
            PreferenceConnector.setString(getHostActivity(), "url", webSite.getUrl());
            PreferenceConnector.setString(getHostActivity(), "secure_url", webSite.getSecureUrl());
            PreferenceConnector.setString(getHostActivity(), "local.inventry.other.store.url", null);
            PreferenceConnector.setCurrencyFormat(getHostActivity(), webSite.getCurrencyFormat());
            PreferenceConnector.setString(getHostActivity(), "website_id", webSite.getWebsiteId());
            PreferenceConnector.setString(getHostActivity(), "storeid", webSite.getStoreId());


            PreferenceConnector.saveBoolean(getHostActivity(), "amazon", true);
            PreferenceConnector.setLoginDataValue(getHostActivity(), helper.getQuoteId(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), 0));

        }


        // Before the server store change the request counter and cart badge are reset to 0;
        // success of that request restarts MainActivity.
        if (PreferenceConnector.getBoolean(getHostActivity(), "amazon", true)) {
            PreferenceConnector.requestCount = 0;
            ((BaseActivity) getHostActivity()).setCartCount(0);
            requestAmazonStoreChange();
        } else loadHomePageBasic();
    }
    /**
     * Appends one tab per inner store to innerStoreLayout in a two-column grid; callers clear the
     * grid first when they want a fresh one. With isSettingFirst true it also sets innerStoreIndex
     * to the entry whose code matches the saved inner store, leaving it unchanged when none match.
     */
    public void populateInnerStores(ArrayList<AllStores.InnerStore> innerStores, boolean isSettingFirst) {
        View item;
        int index = 0;
        int selected = 0;
        int parentIndex = 0;
        // Each cell is half of the screen width less 50dp. Example: a 1080 px screen at density
        // 2.75 gives 50dp = 137 px after the cast, so (1080 - 137) / 2 = 471 px.
        int width = (ScreenUtils.getScreenWidth(getHostActivity()) - (int) ScreenUtils.dpToPx(50, getHostActivity())) / 2;
        for (int i = 0; i < innerStores.size(); i++) {

            // index is the column and parentIndex the row: entries 0 to 4 land at (column 0, row
            // 0), (1, 0), (0, 1), (1, 1), (0, 2).
            if (index == 2) {
                index = 0;
                parentIndex += 1;
            }
            GridLayout.LayoutParams childParams = new GridLayout.LayoutParams();
            childParams.height = GridLayout.LayoutParams.WRAP_CONTENT;
            childParams.width = width;

            // Matching is case-insensitive; selected only mirrors innerStoreIndex.
            if (PreferenceConnector.getCurrentInnerStore(getHostActivity()).equalsIgnoreCase(innerStores.get(i).code) && isSettingFirst) {
                selected = i;
                innerStoreIndex = selected;
            }

            // Inflated without a parent so the GridLayout params set below are its only layout
            // params; each cell is centered with 20dp end and bottom margins.
            item = layoutInflater.inflate(R.layout.main_stores_inner_item_layout, null);
            ((TextView) item.findViewById(R.id.code)).setText(innerStores.get(i).name);
            childParams.setGravity(Gravity.CENTER);

            childParams.columnSpec = GridLayout.spec(index);
            childParams.rowSpec = GridLayout.spec(parentIndex);
            childParams.setMarginEnd((int) ScreenUtils.dpToPx(20, getHostActivity()));
            childParams.bottomMargin = (int) ScreenUtils.dpToPx(20, getHostActivity());
            item.setLayoutParams(childParams);
            innerStoreLayout.addView(item);
            index++;
        }
    }

    /**
     * StoreItemCallbacks method for the adapter built in showStoreDialog: the chosen store is
     * switched at once, with no confirmation dialog.
     */
    @Override
    public void onStoreSelected(int oldIndex, int newIndex, View clickedView, ArrayList items) {
        this.currentStoreIndex = newIndex;
        changeStore(newIndex);
    }

    /**
     * Switches the main store: logs the switch to analytics, commits the index, writes the store
     * code and website preferences, rebuilds the inner grid, then either requests a server store
     * change or restarts MainActivity directly.
     */
    private void changeStore(final int index) {
        try{

            // Analytics failures, such as a JSON error, are printed and logged, and the switch
            // continues.
            Bundle params = new Bundle();
            params.putString("former", ((HomeData) homeData.getData()).allstores.get(formerStoreIndex).code);
            params.putString("current", ((HomeData) homeData.getData()).allstores.get(index).code);
            params.putString("country", PreferenceConnector.getCountryId(getContext()));
            params.putString("app_version", "10.8.3");
            LOG.logMessageWithTag("FirebaseEvent","store_switch_hp 1 -> "+params);
            FirebaseTracking.logEvent(getContext(), "store_switch_hp", params);

            JSONObject prop1=new JSONObject();
            prop1.put("current_store",((HomeData) homeData.getData()).allstores.get(currentStoreIndex).code);
            prop1.put("former_store",((HomeData) homeData.getData()).allstores.get(formerStoreIndex).code);
            prop1.put("screen_name","HomeScreen");
            UbAnalyticsEvent.sendAnalyticsEvent(getContext(), "analytics_click_action", "store_switch_hp",prop1);
        }catch(Exception e){
            e.printStackTrace();
            LOG.logMessageWithTag("FirebaseEvent","Error -> Store Switch 2 -> "+e.getMessage());
        }

        formerStoreIndex = index;

        // An inactive or unknown store returns here, before any preference is written or the inner
        // grid cleared.
        if (isStoreUnavailable(((HomeData) homeData.getData()).allstores.get(index).code))
            return;

        ArrayList<AllStores.InnerStore> innerStore = ((HomeData) homeData.getData()).allstores.get(index).inner_store;
        innerStoreLayout.removeAllViews();
        // The new store code is saved and both inner store values are cleared to "", so the grid
        // below is built with no preselection (isSettingFirst false).
        PreferenceConnector.setAmazonStore(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(index).code);
        PreferenceConnector.saveStoreCode(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(index).code);
        PreferenceConnector.setString(getHostActivity(), "local.inventry.other.store.url", null);
        PreferenceConnector.setCurrentInnerStore(getHostActivity(), "");
        PreferenceConnector.setCurrentInnerStoreTempValue(getHostActivity(), "");
        if (innerStore != null && innerStore.size() > 0) {
            populateInnerStores(innerStore, false);
        }


        // KW and GCC look up their website by the saved country name, language and type 1, clear
        // the "amazon" flag and therefore restart MainActivity without a server call; every other
        // code looks up by country id with type 0, sets the flag and goes through
        // requestAmazonStoreChange.
        if ("KW".equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(index).code)
                ||
                "GCC".equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(index).code)) {
            String country = PreferenceConnector.getString(getHostActivity(), "country.name", "");
            String lang = LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())];
            StoresData.WebSite webSite = helper.getWebsiteByCountryName(country, lang, 1);

            PreferenceConnector.setString(getHostActivity(), "storeid", webSite.store_id);
            PreferenceConnector.setString(getHostActivity(), "website_id", webSite.website_id);

            PreferenceConnector.saveBoolean(getHostActivity(), "amazon", false);
            PreferenceConnector.setString(getHostActivity(), "url", webSite.getUrl());
            PreferenceConnector.setCurrencyFormat(getHostActivity(), webSite.getCurrencyFormat());
            PreferenceConnector.setString(getHostActivity(), "secure_url", webSite.getSecureUrl());
            PreferenceConnector.setLoginDataValue(getHostActivity(), webSite.getQuoteId());
        } else {
            StoresData.WebSite webSite = helper.getWebsite(PreferenceConnector.getCountryId(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0);
            PreferenceConnector.setString(getHostActivity(), "website_id", webSite.getWebsiteId());
            PreferenceConnector.setString(getHostActivity(), "storeid", webSite.getStoreId());

            PreferenceConnector.setString(getHostActivity(), "url", webSite.getUrl());
            PreferenceConnector.setCurrencyFormat(getHostActivity(), webSite.getCurrencyFormat());
            PreferenceConnector.setString(getHostActivity(), "secure_url", webSite.getSecureUrl());
            PreferenceConnector.setLoginDataValue(getHostActivity(), webSite.getQuoteId());

            PreferenceConnector.saveBoolean(getHostActivity(), "amazon", true);
        }
        innerStoreLayout.setTabClick();

        if (PreferenceConnector.getBoolean(getHostActivity(), "amazon", true)) {
            PreferenceConnector.requestCount = 0;
            ((BaseActivity) getHostActivity()).setCartCount(0);
            requestAmazonStoreChange();
        } else {
            // Same restart as onRetryCallback: cached navigation user data is dropped and the task
            // cleared.
            NavigationFragment.baseUserData = null;
            PreferenceConnector.requestCount = 0;
            Intent mainIntent = new Intent(getHostActivity(), MainActivity.class);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
        }
    }

    /**
     * Returns false only when the stores table holds a store with this code, compared
     * case-insensitively, that is not marked "no"; a null active value counts as active. Example
     * with rows X (active null) and Y (active "no"): "x" gives false, "Y" gives true, and a code
     * absent from the table, or an empty table, gives true.
     */
    public boolean isStoreUnavailable(String storeCode) {
        DatabaseHelper helper = DatabaseHelper.getInstance(getHostActivity());
        ArrayList<AllStores> storeList = helper.getAllStores();
        if (storeList.size() > 0) {
            for (int i = 0; i < storeList.size(); i++) {
                if (storeList.get(i).active != null && storeList.get(i).active.equalsIgnoreCase("no")) {
                    continue;
                }
                if (storeList.get(i).code.equalsIgnoreCase(storeCode)) {
                    return false;
                }

            }
        }
        return true;
    }

    /** Refresh home page data **/
    public final void refreshHomeList() {
        // Hands the new HomeData to the adapter and jumps to the first row with zero offset, so a
        // reload or store change starts at the top.
        homeAdapter.setHomeData(((HomeData) this.homeData.getData()));
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
    }

    /**
     * Inflates a banner with mainContainer supplying layout params but without attaching, removes
     * the previous banner, then adds the new one, so mainContainer holds at most one banner from
     * this method.
     */
    private View replaceBanner(int layoutId) {
        View item = getHostActivity().getLayoutInflater().inflate(layoutId, mainContainer, false);
        if (bannerView != null)
            mainContainer.removeView(bannerView);
        bannerView = item;
        mainContainer.addView(item);
        return item;
    }

    /**
     * Builds the standard banner: search and scan buttons, a welcome web view filled from
     * getWelcomeData1 and then hidden, and a list of the response's items through
     * MainHomePageListAdapter.
     */
    public final void setupStandardBanner() {
        // The new banner replaces the one added by an earlier load, so the findViewById calls
        // below search only the new banner.
        View item = replaceBanner(R.layout.layout_main_banner);
        item.findViewById(R.id.serach_bar).setOnClickListener(this);
        item.findViewById(R.id.barcodeScanBtn).setOnClickListener(this);

        UbuyWebView welcomeView = item.findViewById(R.id.main_message_banner);

        welcomeView.getSettings();
        welcomeView.setLongClickable(false);
        welcomeView.setHapticFeedbackEnabled(false);
        welcomeView.loadDataWithBaseURL(null, ((HomeData) homeData.getData()).getWelcomeData1().getText(), "text/html", "utf-8", null);

        welcomeView.setupDarkMode();
        welcomeView.setVisibility(View.GONE);

        RecyclerView listView = item.findViewById(R.id.main_list_banner);
        MainHomePageListAdapter adapter = new MainHomePageListAdapter(getHostActivity(), null, null);
        listView.setAdapter(adapter);
        listView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The divider is added only while the fragment is attached, since getResources() needs a
        // host.
        if (isAdded()) {
            if (requireContext() != null) {
                listView.addItemDecoration(new SpaceDecorationList((int) Utils.dpToPixels(getHostActivity().getResources().getDimensionPixelOffset(R.dimen.dp_5), getHostActivity()),
                        getResources().getColor(R.color.detail_title_bg)));
            }
        }

        adapter.setData(((HomeData) homeData.getData()));

        // Re-applies the user's language code after the banner and its web view have been created.
        Utils.changeLanguage(getHostActivity(), LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getHostActivity())]);
    }

    /**
     * In night mode swaps the literal color strings "#000" and "#777" for "#FFF" in HTML text,
     * otherwise returns it unchanged; the night bits come from uiMode masked with
     * UI_MODE_NIGHT_MASK. Example: "color:#777;" becomes "color:#FFF;" only when the night bits
     * equal UI_MODE_NIGHT_YES.
     */
    public final String toDarkModeHtml(String text) {
        int nightModeFlags=  getHostActivity().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            text = text.replace("#000","#FFF");
            text = text.replace("#777","#FFF");
        }

        return text;
    }

    /**
     * Builds the doodle banner from the first getHomeTop() entry: a looping video, a multi-item
     * list, centered welcome HTML, or a clickable image, with isDoodleShow 0 hiding the media
     * parts of the non-video cases.
     */
    public final void setupDoodleBanner() throws IOException {
        // As in setupStandardBanner, the new banner replaces the earlier one, so the lookups below
        // search only the new banner.
        View item = replaceBanner(R.layout.layout_main_banner_doodle);
        item.findViewById(R.id.serach_bar).setOnClickListener(this);
        item.findViewById(R.id.barcodeScanBtn).setOnClickListener(this);

        LinearLayout llWelcomeViewLocal = item.findViewById(R.id.llWelcomeViewLocal);
        UbuyWebView welcomeView = item.findViewById(R.id.main_message_local);
        localTopImage = item.findViewById(R.id.ivTopImageLocal);
        videoBanner = item.findViewById(R.id.videoViewLocal);

        welcomeView.getSettings();
        welcomeView.setBackgroundColor(Color.TRANSPARENT);
        welcomeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        welcomeView.setLongClickable(false);
        welcomeView.setHapticFeedbackEnabled(false);
        RecyclerView listView = item.findViewById(R.id.main_list_local);

        // A video entry turns the banner into a looping video from its src that starts when the
        // player is prepared; the image and welcome text are hidden and the entry is removed
        // through getHomeTop().
        if (((HomeData) homeData.getData()).getHomeTop().size() > 0 &&
                ((HomeItemCategoryData) ((HomeData) homeData.getData()).getHomeTop().get(0)).getType().equalsIgnoreCase("video")) {
            localTopImage.setVisibility(View.GONE);
            llWelcomeViewLocal.setVisibility(View.GONE);
            videoBanner.setVisibility(View.VISIBLE);
            HomeItemCategoryData homeItemCategoryData = (HomeItemCategoryData) ((HomeData) homeData.getData()).getHomeTop().get(0);
            ((HomeData) homeData.getData()).getHomeTop().remove(homeItemCategoryData);

            videoBanner.setDataSource(homeItemCategoryData.getSrc());
            videoBanner.setLooping(true);
            videoBanner.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoBanner.startPlayback();
                }
            });
        } else {
            // Non-video entry: with no src it shows either its item list or its text, and with a
            // src it shows an image.
            HomeItemCategoryData homeItemCategoryData = (HomeItemCategoryData) ((HomeData) homeData.getData()).getHomeTop().get(0);

            if (homeItemCategoryData.getSrc() == null || homeItemCategoryData.getSrc().isEmpty()) {
                if (homeItemCategoryData.getList() != null && homeItemCategoryData.getList().size() > 0) {
                    // MULTI BANNER HOME
                    localTopImage.setVisibility(View.GONE);
                    videoBanner.setVisibility(View.GONE);
                    llWelcomeViewLocal.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);

                    MainHomePageListAdapter adapter = new MainHomePageListAdapter(getHostActivity(), null, null);
                    listView.setAdapter(adapter);
                    listView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
                    listView.addItemDecoration(new SpaceDecorationList((int) Utils.dpToPixels(getHostActivity().getResources().getDimensionPixelOffset(R.dimen.dp_5), getActivity()),
                            getResources().getColor(R.color.detail_title_bg)));
                    adapter.setData(((HomeData) homeData.getData()));

                } else {

                    // The text is wrapped in HTML whose html element is a table and whose body is
                    // a middle-aligned, centered table cell, so the text sits in the middle of the
                    // web view both ways; toDarkModeHtml recolors it in night mode.
                    llWelcomeViewLocal.setVisibility(View.VISIBLE);
                    Log.e("Home Fragment", "welcome text > " + homeItemCategoryData.getText());
                    welcomeView.loadDataWithBaseURL(null,
                            "<html><head><style type='text/css'>" +
                                    "html,body {" +
                                    "margin: 0;" +
                                    "padding: 0;" +
                                    "width: 100%;" +
                                    "height: 100%;" +
                                    "}" +
                                    "html {" +
                                    "display: table;" +
                                    "}" +
                                    "body {" +
                                    "display: table-cell;" +
                                    "vertical-align: middle;" +
                                    "text-align: center;" +
                                    "}" +
                                    "</style></head>" +
                                    "<body>"+toDarkModeHtml(homeItemCategoryData.getText() + "</body></html>"), "text/html", "utf-8", null);
                    localTopImage.setVisibility(View.GONE);
                    videoBanner.setVisibility(View.GONE);
                }
            } else {
                // Image banner: Glide loads src with full disk caching and a no_media_banner
                // placeholder, and a tap goes to openBannerLink with this entry.
                localTopImage.setVisibility(View.VISIBLE);
                llWelcomeViewLocal.setVisibility(View.GONE);
                videoBanner.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);

                RequestBuilder<Drawable> drawalBuilder = Glide.with(getHostActivity()).load(homeItemCategoryData.getSrc())
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                drawalBuilder.placeholder(R.drawable.no_media_banner)
                        .error(R.drawable.no_media_banner)
                        .into(localTopImage);

                localTopImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBannerLink(homeItemCategoryData, v);
                    }
                });
            }
            // isDoodleShow 0 hides the image, video and list after the branches above ran; the
            // welcome text view keeps the visibility those branches gave it.
            if (homeItemCategoryData.getIsDoodleShow() == 0) {
                localTopImage.setVisibility(View.GONE);
                videoBanner.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }
        }
        // Dark-mode setup for the web view and the language re-apply run for every branch.
        welcomeView.setupDarkMode();
        Utils.changeLanguage(getHostActivity(), LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getHostActivity())]);
    }


    /**
     * Starts an inner-store choice for the store at currentStoreIndex. When getQuoteAmazonStore
     * already equals that store's code, the grid is rebuilt and selectInnerStore runs at once;
     * otherwise a change-store confirmation comes first, and a refusal or dismissal restores the
     * committed tab.
     */
    public final void onInnerStoreClick(final int position, final ArrayList<AllStores.InnerStore> innerStore) {
        if (PreferenceConnector.getQuoteAmazonStore(getHostActivity()).equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(currentStoreIndex).code)) {
            innerStoreLayout.removeAllViews();
            populateInnerStores(innerStore, false);
            innerStoreLayout.setTabClick();
            innerStoreLayout.setselected(0);
            mainStoreLayout.setselected(currentStoreIndex);
            selectInnerStore(position);

        } else {
            // yes rebuilds the grid for the chosen store, selects both rows, collapses the sheet
            // and calls selectInnerStore, which commits the store; any other id restores
            // formerStoreIndex.
            Dialog dialog = DialogUtils.showChangeStoreMessageDialog(getHostActivity(), new ImageChoose() {
                @Override
                public void onChoose(int id) {
                    switch (id) {
                        case R.id.yes:
                            innerStoreLayout.removeAllViews();
                            populateInnerStores(innerStore, false);
                            innerStoreLayout.setTabClick();
                            if (currentStoreIndex == formerStoreIndex) {
                                innerStoreLayout.setselected(innerStoreIndex);
                            }
                            mainStoreLayout.setselected(currentStoreIndex);
                            innerStoreLayout.setselected(0);
                            if (sheetBehavior != null)
                                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            selectInnerStore(position);
                            break;

                        default:
                            currentStoreIndex = formerStoreIndex;
                            mainStoreLayout.setselected(formerStoreIndex);
                            break;
                    }
                }

            }, false, ((HomeData) homeData.getData()).allstores.get(currentStoreIndex).code);
            // If selectInnerStore committed the store, formerStoreIndex already equals
            // currentStoreIndex and this reset changes nothing; in every other case the committed
            // tab returns.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    currentStoreIndex = formerStoreIndex;
                    mainStoreLayout.setselected(formerStoreIndex);
                }
            });
        }

    }

    /**
     * Opens the store picker as a bottom sheet listing stores from the database; the adapter
     * receives this fragment as its StoreItemCallbacks, whose onStoreSelected switches the store.
     * The context must be an Activity, since the layout inflater is taken from it by cast.
     */
    public void showStoreDialog(final Context activity) {
        // Showing a dialog on a finishing or destroyed activity fails, so the method logs and
        // returns instead.
        if (activity instanceof Activity) {
            final Activity baseActivity = (Activity) activity;
            if (baseActivity.isFinishing() || baseActivity.isDestroyed()) {
                Log.w("BaseActivity", "Activity is finishing or destroyed, cannot show store dialog");
                return;
            }
        }

        final RecyclerView storeRecycler;
        TextView title;

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(activity);
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ((Activity) activity).getLayoutInflater().inflate(R.layout.store_change_dialog, null);
        bottomSheetDialog.setContentView(view);
        // A transparent window background lets the layout's own background shape show.
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The behavior belongs to the container BottomSheetDialog wraps around the content, hence
        // view.getParent(). Its peek height is _420sdp, the collapsed state is kept (skipCollapsed
        // false), it cannot be hidden and it may be dragged.
        final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setSkipCollapsed(false);
        behavior.setHideable(false);
        behavior.setPeekHeight(activity.getResources().getDimensionPixelSize(R.dimen._420sdp), false);
        behavior.setDraggable(true);
        storeRecycler = bottomSheetDialog.findViewById(R.id.store_item);
        title = bottomSheetDialog.findViewById(R.id.dialog_title);
        title.setText(activity.getResources().getString(R.string.select_a_store));

        // Each database store is wrapped in a StoreData.AllStoreItem for the adapter; the close
        // button only dismisses the sheet.
        ArrayList<StoreData.AllStoreItem> allStores = new ArrayList<>();
        ArrayList<AllStores> allStores_list = DatabaseHelper.getInstance(activity).getAllStores();
        for (AllStores indiviualStoreData :
                allStores_list) {
            allStores.add(new StoreData.AllStoreItem(indiviualStoreData));
        }

        view.findViewById(R.id.close).setOnClickListener(view1 -> bottomSheetDialog.dismiss());

        storeRecycler.post(new Runnable() {
            @Override
            public void run() {
                storeRecycler.requestLayout();
            }
        });

        // The adapter gets the store items, this fragment as its callbacks, and the sheet itself.
        StoreViewAdapter storeAdapter = new StoreViewAdapter(allStores, activity, this, bottomSheetDialog);

        storeRecycler.setAdapter(storeAdapter);
        storeRecycler.setNestedScrollingEnabled(false);
        storeRecycler.setClipToPadding(false);

        ViewTreeObserver viewTreeObserver = storeRecycler.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Runs once after the first layout, because the listener removes itself first. If
                // the saved store is one of the last two rows, dragging is turned off so scrolling
                // near the end does not move the sheet, and a scroll listener turns it on again
                // and clears padding once the last visible row is below count - 2. Example with 10
                // items: saved row 8 or 9 disables drag; scrolling until row 7 is the last visible
                // re-enables it.
                storeRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Keep the sheet from being dragged while the saved store sits at the end of the list
                if (storeAdapter.getSavedPosition() == allStores.size() - 1 || storeAdapter.getSavedPosition() == allStores.size() - 2) {
                    behavior.setDraggable(false);

                    storeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                            if ((layoutManager instanceof LinearLayoutManager) &&
                                    ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() < storeAdapter.getItemCount() - 2) {
                                behavior.setDraggable(true);
                                recyclerView.setPadding(0, 0, 0, 0);
                            }
                        }
                    });
                }
                // The list scrolls to the saved store after the drag setup, once its rows have
                // been measured.
                storeAdapter.scrollToSavedStore(storeRecycler);
            }
        });

        bottomSheetDialog.show();

    }

    /**
     * Passes the text to NativeUtils.encryptData with the host activity and mode 1;
     * loadHomePageData uses the result for its encrypted request.
     */
    public String encryptPayload(String text) {
             return NativeUtils.encryptData(getHostActivity(), text, 1);

    }

    /**
     * Follows a banner tap by redirection type: "search" lists results for the entry id, "product"
     * opens a detail screen for it, and any other type opens WebDetailView with the URL
     * PreferenceHelper keeps for that id.
     */
    public final void openBannerLink(HomeItemCategoryData homeItemCategoryData, View v) {

        String id = homeItemCategoryData.getId();
        String url = PreferenceHelper.getotherLinksUrl(getHostActivity(), id);

        if (homeItemCategoryData.getRedirectionType().equalsIgnoreCase("search")) {

            Intent scrapList = new Intent(getHostActivity(), ScrapListActivity.class);
            scrapList.putExtra(Constants.searchKeyPref, id);
            scrapList.putExtra("key.word", id);
            getHostActivity().startActivity(scrapList);
        } else if (homeItemCategoryData.getRedirectionType().equalsIgnoreCase("product")) {
            // The "amazon" flag, true when unset, picks ScrapDetailActivity, and false picks
            // ProductDetailActivity; seller.store comes from the entry's first data item and the
            // id is sent as both product and child id.
            boolean isUSStore = PreferenceConnector.getBoolean(getHostActivity(), "amazon", true);
            Intent scrapList = new Intent(getHostActivity(), isUSStore ? ScrapDetailActivity.class : ProductDetailActivity.class);
            scrapList.putExtra("product.id", id);
            scrapList.putExtra("seller.store", homeItemCategoryData.getData().get(0).seller_store);
            scrapList.putExtra("child.id", id);
            getHostActivity().startActivity(scrapList);
        } else {
            Intent webDetail = new Intent(getHostActivity(), WebDetailView.class);
            webDetail.putExtra("web.url", url);
            getHostActivity().startActivity(webDetail);
        }
    }

    /**
     * Marks a store change in progress. Every callback clears the mark; only success restarts.
     */
    public void requestAmazonStoreChange() {
        try {
            PreferenceConnector.setChangeStoreRunning(getHostActivity(), true);
            // This delegate replaces requestModel, so the reply goes here rather than to the
            // fragment's onSuccess.
            requestModel = new RequestedServiceDataModel(getHostActivity(), new ResponseDelegate() {
                @Override
                public void onSuccess(String message, BaseRequestData requestData) {

                }

                @Override
                public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
                    // The new quote id is stored both in preferences and in the database row for
                    // the current website_id with type 0, both inner store values become "AM", and
                    // the in-progress mark is cleared before the restart.
                    BaseData<QuateData> baseData = (BaseData<QuateData>) responseData;
                    PreferenceConnector.setLoginDataValue(getHostActivity(), baseData.getData().getQuoteId());

                    helper.updateQuoteId(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), baseData.getData().getQuoteId(), 0);

                    PreferenceConnector.setCurrentInnerStore(getHostActivity(), "AM");
                    PreferenceConnector.setCurrentInnerStoreTempValue(getHostActivity(), "AM");
                    PreferenceConnector.setChangeStoreRunning(getHostActivity(), false);

                    // MainActivity restarts in a new cleared task with navigation user data and
                    // the request counter reset, so the home screen is rebuilt for the new store.
                    NavigationFragment.baseUserData = null;
                    PreferenceConnector.requestCount = 0;
                    Intent mainIntent = new Intent(getHostActivity(), MainActivity.class);
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);

                }

                @Override
                public void onFailure(String message, BaseRequestData requestData) {
                    PreferenceConnector.setChangeStoreRunning(getHostActivity(), false);
                }

                @Override
                public void onNoNetwork(String message, BaseRequestData requestData) {
                    PreferenceConnector.setChangeStoreRunning(getHostActivity(), false);
                }
            });

            // Request code 1000063 goes to the changeamazonstores endpoint under the base URL;
            // user_id is sent only when the stored value is non-empty, and store_id defaults to
            // "1".
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000063);
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<QuateData>>() {
            }.getType());
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "changeamazonstores");

            if (PreferenceConnector.getAmazonStoreValue(getHostActivity()) != null && !PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase("")) {
                requestModel.putObject("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            }

            requestModel.putObject("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            requestModel.putObject("website_id", PreferenceConnector.getString(getHostActivity(), "website_id", ""));
            requestModel.putObject("quote_id", PreferenceConnector.getUserCountry(getHostActivity()));
            requestModel.putObject("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
            // Sends with a progress indicator; an exception while building the request is logged.
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Requests the full home page; the reply reaches this fragment's onSuccess with code 100009
     * and no description, so the tabs are rebuilt, and groupView stays hidden until then.
     */
    public void loadHomePageData() {
        try {
            groupView.setVisibility(View.GONE);
            JSONObject body = new JSONObject();
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100009);
            requestData.setEncrypted(true);
            requestModel.setRequestData(requestData);
            // When Constants.androidApiVersion contains "v27", the parameters go as a JSON body
            // passed through encryptPayload, Base64 encoded from its UTF-8 bytes and appended as
            // the data query parameter to androidWebUrl plus homepagedata; otherwise they are sent
            // as plain request parameters to the base URL endpoint.
            if (Constants.androidApiVersion.contains("v27")) {
                body.put("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
                body.put("country_code", PreferenceConnector.getCountryId(getHostActivity()));
                body.put("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
                body.put("seller_store", PreferenceConnector.getCurrentInnerStore(getHostActivity()));
                body.put("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
                String url = Constants.androidWebUrl + "homepagedata";
                String encryptedData = encryptPayload(body.toString());
                String encodedFake = Base64.encodeToString(encryptedData.getBytes("UTF-8"), Base64.DEFAULT);
                String finalUrl = url + "?data=" + encodedFake;
                requestModel.setPath(finalUrl);
            } else {
                requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "homepagedata");
                requestModel.putObject("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
                requestModel.putObject("country_code", PreferenceConnector.getCountryId(getHostActivity()));
                requestModel.putObject("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
                requestModel.putObject("seller_store", PreferenceConnector.getCurrentInnerStore(getHostActivity()));
                requestModel.putObject("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            }
            requestModel.setResponseType(new TypeToken<BaseData<HomeData>>() {
            }.getType());
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Same home-page request without the v27 encrypted path; description "1" tells onSuccess to
     * skip saving stores and rebuilding tabs, so the current tab selection stays in place.
     */
    public void loadHomePageBasic() {
        try {
            groupView.setVisibility(View.GONE);
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100009);
            requestData.setDescription("1");
            requestModel.setRequestData(requestData);
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "homepagedata");
            requestModel.putObject("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            requestModel.putObject("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
            requestModel.putObject("country_code", PreferenceConnector.getCountryId(getHostActivity()));
            requestModel.putObject("seller_store", PreferenceConnector.getCurrentInnerStore(getHostActivity()));
            requestModel.putObject("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            requestModel.setResponseType(new TypeToken<BaseData<HomeData>>() {
            }.getType());
            requestModel.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Commits the store at index and writes its code and website preferences, the same preference
     * step as changeStore without the analytics, grid rebuild or follow-up request; calling it for
     * the committed index does nothing.
     */
    public final void applyStoreSelection(int index) {
        if (formerStoreIndex == index)
            return;

        formerStoreIndex = index;
        PreferenceConnector.setAmazonStore(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(index).code);
        PreferenceConnector.saveStoreCode(getHostActivity(), ((HomeData) homeData.getData()).allstores.get(index).code);
        PreferenceConnector.setString(getHostActivity(), "local.inventry.other.store.url", null);
        PreferenceConnector.setCurrentInnerStore(getHostActivity(), "");
        PreferenceConnector.setCurrentInnerStoreTempValue(getHostActivity(), "");

        // KW and GCC use the website found by saved country name, language and type 1 and clear
        // the "amazon" flag; other codes use the country-id lookup with type 0 and set it.
        // selectInnerStore, which calls this method, overwrites the flag right afterwards.
        if ("KW".equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(index).code)
                ||
                "GCC".equalsIgnoreCase(((HomeData) homeData.getData()).allstores.get(index).code)) {
            String country = PreferenceConnector.getString(getHostActivity(), "country.name", "");
            String lang = LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())];
            StoresData.WebSite webSite = helper.getWebsiteByCountryName(country, lang, 1);

            PreferenceConnector.setString(getHostActivity(), "storeid", webSite.store_id);
            PreferenceConnector.setString(getHostActivity(), "website_id", webSite.website_id);

            PreferenceConnector.saveBoolean(getHostActivity(), "amazon", false);
            PreferenceConnector.setString(getHostActivity(), "url", webSite.getUrl());
            PreferenceConnector.setString(getHostActivity(), "secure_url", webSite.getSecureUrl());
            PreferenceConnector.setCurrencyFormat(getHostActivity(), webSite.getCurrencyFormat());
            PreferenceConnector.setLoginDataValue(getHostActivity(), webSite.getQuoteId());
        } else {
            StoresData.WebSite webSite = helper.getWebsite(PreferenceConnector.getCountryId(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0);

            PreferenceConnector.setString(getHostActivity(), "website_id", webSite.getWebsiteId());
            PreferenceConnector.setString(getHostActivity(), "storeid", webSite.getStoreId());
            PreferenceConnector.setString(getHostActivity(), "url", webSite.getUrl());
            PreferenceConnector.setString(getHostActivity(), "secure_url", webSite.getSecureUrl());
            PreferenceConnector.setCurrencyFormat(getHostActivity(), webSite.getCurrencyFormat());
            PreferenceConnector.setLoginDataValue(getHostActivity(), webSite.getQuoteId());

            PreferenceConnector.saveBoolean(getHostActivity(), "amazon", true);
        }

    }
}
