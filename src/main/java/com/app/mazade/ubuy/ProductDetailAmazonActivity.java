/*
 * Runs the product detail screen. initFromIntent reads the launch intent and resolves the store
 * code into both the static fields and Constants, puts a loading fragment in place and sends one
 * request: virtual product detail or store product data. onSuccess dispatches on the request code.
 * Store data is adjusted in place, with prices rounded up, a fallback title and image, and videos
 * appended. It is then logged to analytics and can schedule a reminder notification before a
 * detail fragment replaces the loading one. An empty response or a failure shows a not-found view
 * and asks for top products to fill it. The warranty plan choice lives in PreferenceConnector
 * statics; onActivityResult sets it and create, back press and destroy clear it.
 */
package com.app.mazade.ubuy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.app.mazade.ubuy.adapter.PNFTopBrandAdapter;
import com.app.mazade.ubuy.adapter.ProductNotFoundItemAdapter;
import com.app.mazade.ubuy.adapter.ProductNotFoundItemMainAdapter;
import com.app.mazade.ubuy.data.AddressListData;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ImageData;
import com.app.mazade.ubuy.data.ProductAmazonPDetail;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.ProductDetailAmazonBaseData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.data.RecentProductItem;
import com.app.mazade.ubuy.data.StoreProductData;
import com.app.mazade.ubuy.data.topproduct.TopBrands;
import com.app.mazade.ubuy.data.topproduct.TopCategories;
import com.app.mazade.ubuy.data.topproduct.TopMainModel;
import com.app.mazade.ubuy.delegates.StoresNameShow;
import com.app.mazade.ubuy.dotsloader.loaders.TashieLoader;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.AccidentalWarrantyFragment;
import com.app.mazade.ubuy.fragment.AccidentalWarrantyLocalFragment;
import com.app.mazade.ubuy.fragment.ProductAnimationFragment;
import com.app.mazade.ubuy.fragment.ProductDetailConfigurationStoreFragment;
import com.app.mazade.ubuy.fragment.ProductDetailSimpleFragment;
import com.app.mazade.ubuy.gson.AdditionInformation;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.AuthOnClickWrapper;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.DialogUtils;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.NativeUtils;
import com.app.mazade.ubuy.utils.NotificationWorker;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TypefacedEditText;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;
import androidx.lifecycle.ViewModelProvider;
import com.telsavio.R;
import com.telsavio.db.DatabaseViewModel;
import com.telsavio.db.entity.RecentViewedProductEntity;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.screen.mycart.MyCartActivity;
import com.telsavio.screen.productlist.NewProductListActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;
import com.telsavio.util.Utils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailAmazonActivity extends BaseActivity {
    /**
     * Class-wide copies of the open product's parent SKU and id, set in initFromIntent and read by
     * fetchStoreProductData, fetchProductDetail and the back-press analytics; being static, a
     * second instance of this screen overwrites them.
     */
    public static String parentAsin;
    public static String asin;
    /**
     * Store code for the open product. It is set in initFromIntent and replaced in onSuccess when
     * the store response names a redirection store.
     */
    public static String storeName;
    public static String lastProductTitle;
    public static boolean isVariationLoading = false;
    public static String subStore;
    public static boolean useEnglishValue = false;
    public static boolean isRestrictedFlow = false;
    public LinearLayout recentLayoutCart, toolbar, topLikeLayout, getHelpLayout, searchBar;
    public RelativeLayout cartLayout;
    public ProductDetailSimpleFragment detailFragment;
    public ProductDetailAmazonBaseData amazonDetailData;
    public BaseData detailData;
    public FragmentManager fragmentManager;
    /**
     * Weak reference to this activity, set in initFromIntent; onSuccess takes its fragment manager
     * from it.
     */
    public WeakReference activityRef;
    public RecyclerView recentRecycler, topLikeRecycler, topBrandsRecycler, topCategoryRecycler, noProductsRecycler;
    public BaseData productResponse;
    public TextView topBrandsTitle, topCategoryTitle, reportButton, loadTitle, whyText, cartCount, searchBarText, loadMessage;
    public AbextView noneButton;
    public ImageView backButton;
    /**
     * The intent passed to initFromIntent, whose extras fetchStoreProductData, fetchProductDetail
     * and onSuccess read; the search-bar and cart click handlers also assign to it.
     */
    public Intent intent;
    public String productImage;
    /**
     * scrapingProductId is sent as product_id in the store data request; the three response fields
     * are filled from the store data in onSuccess.
     */
    public String productName, productId, parentSku, sellerStore, warrantyYear, warrantyEngYear, scrapingProductId, responseProductId, responseSkuId, responseTitle;
    public LinearLayout reportRestrictLayout, loadErrorLayout;

    /**
     * Collects prices, delivery message and stock status from whichever detail response arrives,
     * and is sent as the product_page_return event on back press together with country, language,
     * SKU and store.
     */
    public Bundle analyticsBundle = new Bundle();
    /**
     * Body of the product_not_found analytics event sent when store data has no title or images.
     */
    public JSONObject analyticsJson = new JSONObject();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state keeps the framework from restoring old
        // fragments, so every start begins with a fresh loading fragment added by initFromIntent.
        super.onCreate(null);
        setContentView(R.layout.activity_product_details);
        // The page's own toolbar (back, search, the cart whose count cartReceiver draws) stands for BaseActivity's, which it never sets up.
        findViewById(R.id.toolbar_layout).setVisibility(View.GONE);
        // All per-product setup lives in initFromIntent so that onNewIntent can repeat it for a
        // new product on the same instance.
        initFromIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-runs the whole setup with the new intent: the statics, the loading fragment and the
        // request are all replaced for the new product.
        initFromIntent(intent);

    }

    /**
     * Built in initFromIntent and fed every touch on myView through onDetailTouch.
     */
    public GestureDetector gestureDetector;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public TashieLoader loader;
    public BottomSheetDialog commentSheet;
    public int retryCount = 0;
    public boolean isFirstLoad = true;
    /**
     * Last store product data response. Its data object is changed in place in onSuccess before
     * being handed to the store fragment.
     */
    public BaseData storeResponse;

    public TextSwitcher searchHintSwitcher;
    public int suggestionIndex = 0;
    /**
     * Hint words cycled by rotateSuggestions; suggestionIndex always points into this array.
     */
    public String[] suggestions = { "Shoes", "Mobile", "Watches", "Laptops"};

    /**
     * Starts a self-reposting runnable: the first change comes after 2000 ms and each later one
     * after 2500 ms. startSearchHint calls this only on its first run, because a second call would
     * start a second chain and speed up the rotation.
     */
    public final void rotateSuggestions() {
        searchHintSwitcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Wraps through the array by modulo; with four words, index 3 goes to (3 + 1) % 4
                // = 0, back to "Shoes".
                suggestionIndex = (suggestionIndex + 1) % suggestions.length;
                searchHintSwitcher.setText("\"" +suggestions[suggestionIndex]+"\"");
                searchHintSwitcher.postDelayed(this, 2500);
            }
        }, 2000);
    }

    /**
     * Sets up or resets this screen for the product in the given intent. It reads the extras,
     * resolves the store code, resets the warranty statics, looks up all views and wires their
     * listeners. It also starts the first request, so the fields it fills must be set before the
     * fetch at its middle runs.
     */
    public final void initFromIntent(Intent intent) {
        this.intent = intent;
        // Cleared first so that a store code left over from a previously opened product never
        // reaches the branches below or the request.
        Constants.storeName="";
        // The second lock call takes effect, so a drawer, where the layout has one, ends up locked
        // closed; the null check skips layouts without a drawer.
        if(findViewById(R.id.drawer_layout)!=null) {
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            ((DrawerLayout) findViewById(R.id.drawer_layout)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        productId = intent.getStringExtra("product.id");
        parentSku =  intent.getStringExtra("parent.sku");
        sellerStore = intent.getStringExtra("seller.store");
        productName = intent.getStringExtra("product.name");
        productImage = intent.getStringExtra("product_image");
        scrapingProductId = intent.getStringExtra("scraping_product_id");
        Constants.itemOpenType = intent.getStringExtra(Constants.itemOpenTypeKey);
        // With no open-type extra, the open type falls back to "scrapping".
        if(Constants.itemOpenType==null)
            Constants.itemOpenType = "scrapping";
        topBrandsRecycler = findViewById(R.id.rv_top_brands);
        topCategoryRecycler = findViewById(R.id.rv_top_category);
        topBrandsTitle = findViewById(R.id.txt_top_brands);
        topCategoryTitle = findViewById(R.id.txt_top_category);
        reportButton = findViewById(R.id.btnReportRestrict);
        reportRestrictLayout = findViewById(R.id.view_report_restrict);
        loadErrorLayout = findViewById(R.id.view_load_error);
        isVariationLoading = false;
        // The fetch methods read these statics, not the instance fields, so they must be copied
        // before the fetch below.
        parentAsin = parentSku;
        asin = productId;
        // Global-store mode needs both the flag and a non-empty seller.store. The seller store is
        // then used as given, with no code mapping, and the store extra becomes the amazon store
        // key that fetchStoreProductData sends.
        if(intent.getBooleanExtra("isGlobalStore",false) && intent.getStringExtra("seller.store")!=null && !intent.getStringExtra("seller.store").isEmpty()){
            Constants.isGlobalStore = true;
            Constants.amazonStoreNameKey =intent.getStringExtra("store");
            String globalStore = intent.getStringExtra("seller.store");
            sellerStore = globalStore;
            storeName = globalStore;
            Constants.storeName = globalStore;
        }else {
            // Codes "wl" and "ebay" are mapped to "mart" and "used", and "AM" is resolved against
            // saved sub-stores. The resulting code is then copied into the static storeName.
            if (sellerStore != null) {
                if (sellerStore.equalsIgnoreCase("wl")) {
                    sellerStore = "mart";
                } else if (sellerStore.equalsIgnoreCase("ebay")) {
                    sellerStore = "used";
                } else if (sellerStore.equalsIgnoreCase("AM")) {
                    sellerStore = resolveStoreName(sellerStore);
                }
                storeName = sellerStore;
            } else {
                // With no seller.store extra, the saved amazon store code is upper-cased and used
                // as the key into StoresNameShow.storeNames.
                storeName = (String) StoresNameShow.storeNames.get(PreferenceConnector.getAmazonStore(appContext).toUpperCase());
            }
            Constants.storeName = storeName;
            // Outside global-store mode the amazon store key is always the saved store code,
            // whatever store was resolved above.
            Constants.amazonStoreNameKey = PreferenceConnector.getAmazonStore(appContext);
        }
        lastProductTitle = productName;
        fragmentManager = getSupportFragmentManager();
        activityRef = new WeakReference<>(this);
        // The animation fragment receives all intent extras as arguments and holds
        // container_detail until onSuccess replaces it. It is committed without the back stack,
        // unlike the detail fragments that replace it.
        Fragment mainFragment = new ProductAnimationFragment();
        Bundle bundle = intent.getExtras();
        mainFragment.setArguments(bundle);

        fragmentManager.beginTransaction().
                replace(R.id.container_detail, mainFragment, "animation.fragment")
                .commit();

        // Sets the saved ProductOpened flag two seconds after setup, on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(() -> markProductOpened(), 2000);
        // "virtual" products go to fetchProductDetail (request code 1000052) and everything else,
        // including a missing type, goes to fetchStoreProductData (request code 10000158). The
        // Amazon branch of fetchProductDetail is therefore not reached from here.
        if(intent.getStringExtra("product.type")!=null && intent.getStringExtra("product.type").equalsIgnoreCase("virtual")){
            fetchProductDetail();
        }else {
            fetchStoreProductData();
        }

        // MyGestureListener only claims double taps, so the detector consumes those on myView.
        gestureDetector = new GestureDetector(appContext, new MyGestureListener());
        findViewById(R.id.myView).setOnTouchListener((view, event) -> onDetailTouch(view, event));
        // The warranty choice is static and shared, so it is cleared here; without this a plan
        // picked for the previous product would show up for this one.
        PreferenceConnector.isBasicPlanSelected = false;
        PreferenceConnector.isPlusPlanSelected = false;
        PreferenceConnector.isPlatinumPlanSelected = false;
        PreferenceConnector.warrantyYear = "";
        PreferenceConnector.warrantyCount = 0;
        PreferenceConnector.warrantyEngYear = "";
        PreferenceConnector.warrantyCost = 0.0;
        recentLayoutCart = findViewById(R.id.recent_layout_cart);
        topLikeLayout = findViewById(R.id.top_like);
        recentRecycler = findViewById(R.id.recent_item_slider);
        topLikeRecycler = findViewById(R.id.top_like_rv);
        getHelpLayout = findViewById(R.id.get_help_ll);
        noProductsRecycler = findViewById(R.id.no_products_session);
        loader = findViewById(R.id.loading);
        // The back button and the cart views are looked up inside the toolbar; cartCount is the
        // badge that cartReceiver updates.
        toolbar = findViewById(R.id.toolbar);
        backButton = toolbar.findViewById(R.id.back_btn);
        searchBar = findViewById(R.id.serach_bar);
        cartLayout = toolbar.findViewById(R.id.cart_show);
        cartCount = cartLayout.findViewById(R.id.count);
        searchBarText = findViewById(R.id.search_bar_txt);
        loadTitle = findViewById(R.id.load_title);
        loadMessage = findViewById(R.id.load_message);
        whyText = findViewById(R.id.tv_why);
        searchHintSwitcher = findViewById(R.id.textSwitcher);

        getHelpLayout.setOnClickListener(this::onRetryClicked);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchBar.setOnClickListener(this::onSearchBarClicked);
        cartLayout.setOnClickListener(this::onCartLayoutClicked);
        // On debug devices the search bar shows a fixed label naming this screen.
        if(Utils.Companion.isDebugDeviceAllowed(appContext))
            searchBarText.setText("Scraping Detail Screen");

        // The rotating hint is hidden by default and shown only on debug devices.
        searchHintSwitcher.setVisibility(View.GONE);

        if (Utils.Companion.isDebugDeviceAllowed(appContext)) {
            startSearchHint();
        }
    }

    /**
     * Puts "Search for " in front of a quoted, rotating suggestion. Later calls only reset the
     * text to the current word, because the factory and the rotation chain are set up only when
     * the switcher still has no children.
     */
    public final void startSearchHint() {
        searchHintSwitcher.setVisibility(View.VISIBLE);
        searchBarText.setText("Search for ");
        // The factory must be set once, before setText, because the switcher has no child views
        // until the factory creates them.
        boolean firstStart = searchHintSwitcher.getChildCount() == 0;
        if (firstStart)
            searchHintSwitcher.setFactory(this::createHintView);

        // Uses the current index, so calling this again resumes from the word last shown instead
        // of restarting at the first.
        searchHintSwitcher.setText("\"" + suggestions[suggestionIndex] + "\"");

        if (firstStart)
            rotateSuggestions();
    }

    /**
     * View factory for the text switcher, which calls it once for each child it needs. Each child
     * is centred 14sp text in the search button colour, filling the switcher's height.
     */
    public final View createHintView() {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        tv.setTextSize(14);
        tv.setTextColor(appContext.getResources().getColor(R.color.search_btn_clr));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * Help action on the error view: with a network it calls AuthOnClickWrapper.refreshChat, and
     * without one it shows a no-network toast and does nothing else.
     */
    public final void onRetryClicked(View v) {
        if (com.app.mazade.ubuy.utils.Utils.isNetworkAvailable(appContext)) {
            AuthOnClickWrapper.refreshChat(appContext);
        } else {
            Toast.makeText(appContext, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the sheet that explains why no product was found; wired to the "why" text when the
     * store response is empty.
     */
    public final void onErrorHelpClicked(View v) {
        DialogUtils.showNoProductReasonSheet(appContext, true).show();
    }

    /**
     * Restores the normal stroke colour of the name box once it loses focus; gaining focus changes
     * nothing.
     */
    public final void onNameFocusChanged(TextInputLayout layout, View v, boolean hasFocus) {
        if (!hasFocus) {
            layout.setBoxStrokeColor(ContextCompat.getColor(appContext, R.color.stroke_color));
        }
    }

    /**
     * Report button on the restricted-product view; it opens the report sheet for the current
     * product name.
     */
    public final void onReportClicked(View v) {
        showReportDialog(appContext, productName);
    }

    /**
     * Opens search. It replaces the intent field, so any later read of intent extras sees this
     * search intent instead of the launch intent.
     */
    public final void onSearchBarClicked(View v) {
        intent = new Intent(appContext, SearchViewActivity.class);
        startActivity(intent);
    }

    public final void onCartLayoutClicked(View v) {
        intent = new Intent(appContext, MyCartActivity.class);
        appContext.startActivity(intent);
    }


    public final void markProductOpened() {
        PreferenceConnector.saveBoolean(appContext, "ProductOpened", true);
    }

    /**
     * Returns the detector's result as the touch listener's result, which tells the view whether
     * the event was consumed.
     */
    public final boolean onDetailTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Clears the warranty plan statics and plan names on destroy, so no warranty choice from this
     * screen reaches the next one.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceConnector.isBasicPlanSelected = false;
        PreferenceConnector.isPlatinumPlanSelected = false;
        PreferenceConnector.isPlusPlanSelected = false;
        PreferenceConnector.warrantyCount = 0;
        PreferenceConnector.basicPlanName = "";
        PreferenceConnector.plusPlanName = "";
        PreferenceConnector.platinumPlanName = "";
        PreferenceConnector.warrantyYear = "";
        PreferenceConnector.warrantyEngYear = "";
        PreferenceConnector.warrantyCost = 0.0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        super.onConfigurationChanged(newConfiguration);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    /**
     * Updates the cart badge from PreferenceConnector.requestCount on a "cart_count" local
     * broadcast, so the sender must set that count before broadcasting. It is registered only
     * between onResume and onPause, so counts sent while the screen is hidden are picked up only
     * by the next broadcast.
     */
    public final BroadcastReceiver cartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered only for the "cart_count" action, so a delivered intent
            // always carries an action here.
            Objects.requireNonNull(action);
            if (action.equalsIgnoreCase("cart_count")) {
                Log.d("BroadcastReceiver", "Refresh received!");
                cartCount.setText("" + PreferenceConnector.requestCount);
                cartCount.bringToFront();
            }
        }
    };

    /**
     * Routes each finished request by the code its fetch method set. The loader is hidden first
     * for every code, and the fragment manager is taken again from the weak activity reference
     * before any fragment is replaced.
     */
    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData baseRequestData) {
        fragmentManager = ((FragmentActivity) activityRef.get()).getSupportFragmentManager();
        loader.setVisibility(View.GONE);
        switch (baseRequestData.getRequestCode()) {
            // Amazon detail response from fetchProductDetail. It only records prices for analytics
            // and swaps no fragment.
            case 100002:
                amazonDetailData = ((ProductDetailAmazonBaseData) response);
                try {
                    analyticsBundle.putString("original_price", amazonDetailData.getPrice());
                    // A special price whose text is exactly "0.0" counts as no discount, so no
                    // discounted_price is recorded.
                    if (!amazonDetailData.getSpecialPrice().equals("0.0"))
                        analyticsBundle.putString("discounted_price",amazonDetailData.getSpecialPrice());
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                break;

            // Virtual product response: the prices go into the analytics bundle, then the simple
            // detail fragment replaces the loading one.
            case 1000052:
                detailData = ((BaseData) response);
                try {
                    analyticsBundle.putFloat("original_price", ((ProductDetailData)detailData.getData()).getProductDetail().getOriginalPrice());
                    if (((ProductDetailData)detailData.getData()).getProductDetail().getDiscountedPrice() != 0.0)
                        analyticsBundle.putDouble("discounted_price", ((ProductDetailData)detailData.getData()).getProductDetail().getDiscountedPrice());
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                detailFragment = new ProductDetailSimpleFragment();
                detailFragment.createArguments(detailData, R.id.container_detail, productId, intent.getStringExtra("product.type"), 0, ProductDetailAmazonActivity.this);
                // Added to the back stack, and committed allowing state loss so a response
                // arriving after the state was saved doesn't throw.
                fragmentManager.beginTransaction().replace(R.id.container_detail,detailFragment).addToBackStack(null).commitAllowingStateLoss();
                break;

            // Store product data response. With data present, the normal path adjusts the data,
            // logs analytics and shows the store fragment, ending at the break after the trigger
            // request. Without data it falls through to the error view below.
            case 10000158:
                storeResponse = ((BaseData) response);
                if(storeResponse!=null && storeResponse.getData()!=null){
                    try {
                        // Both values are saved only when both are present, so a response with
                        // just one of them keeps the earlier saved pair.
                        if(((StoreProductData)storeResponse.getData()).getProductId()!=null && ((StoreProductData) storeResponse.getData()).getLocalName()!=null){
                            PreferenceConnector.setString(appContext, PreferenceConnector.HSN_CODE_ID, ((StoreProductData) storeResponse.getData()).getProductId());
                            PreferenceConnector.setString(appContext, PreferenceConnector.PRODUCT_NAME_HSN, ((StoreProductData) storeResponse.getData()).getLocalName());
                        }
                        // Both prices are read before being rounded up with Math.ceil, so 19.01
                        // becomes 20.0 and 20.0 stays 20.0. The Firebase values further down use
                        // these unrounded values instead.
                        double actualPrice = ((StoreProductData) storeResponse.getData()).getPrice().getRegularPrice().getAmount();
                        double discountedAmt = ((StoreProductData) storeResponse.getData()).getPrice().getSalePrice().getAmount();
                        // These ids and the title are read before the title fallback below, so
                        // responseTitle keeps the server's title even when it is empty.
                        responseProductId = ((StoreProductData) storeResponse.getData()).getProductId();
                        responseSkuId = ((StoreProductData) storeResponse.getData()).getSku();
                        responseTitle = ((StoreProductData) storeResponse.getData()).getFormattedTitle();
                        ((StoreProductData) storeResponse.getData()).getPrice().getRegularPrice().setValue(Math.ceil(actualPrice));
                        ((StoreProductData) storeResponse.getData()).getPrice().getSalePrice().setValue(Math.ceil(discountedAmt));
                        // An empty title is replaced by the product.name extra when one was
                        // passed.
                        if(storeResponse.getData()!=null && ((StoreProductData) storeResponse.getData()).getFormattedTitle().isEmpty() && productName!=null){
                            ((StoreProductData) storeResponse.getData()).setTitle(productName);
                        }

                        // A missing SKU marks the product out of stock through both the stock flag
                        // ("no") and the availability ("out_of_stock").
                        if(storeResponse.getData()!=null && ((StoreProductData) storeResponse.getData()).getSku()==null){
                            ((StoreProductData) storeResponse.getData()).setIsStock("no");
                            ((StoreProductData) storeResponse.getData()).setAvailablity("out_of_stock");
                        }

                        // With no images, a single entry is built from the product_image extra,
                        // used as both the full and the thumb image, so the gallery and the checks
                        // further down see a non-empty list.
                        if(storeResponse.getData()!=null && ((StoreProductData) storeResponse.getData()).getImages().isEmpty()) {
                            ArrayList<ImageData> imageData = new ArrayList<>();
                            ImageData firstImage = new ImageData();
                            firstImage.full = productImage;
                            firstImage.thumb = productImage;
                            imageData.add(firstImage);
                            ((StoreProductData) storeResponse.getData()).setImages(imageData);
                        }

                        // Videos in mp4 or m3u8 format are appended to the image list
                        if (((StoreProductData) storeResponse.getData()).getProductVideos()!=null && !((StoreProductData) storeResponse.getData()).getProductVideos().isEmpty()) {
                            // The video's preview picture serves as both thumb and full image and
                            // its URL goes into video; videos are added after the photos, so the
                            // first entry stays a photo whenever the response had photos.
                            for (int i = 0; i < ((StoreProductData) storeResponse.getData()).getProductVideos().size(); i++) {
                                ImageData imageData = new ImageData();
                                if (((StoreProductData.Product_videos) ((StoreProductData) storeResponse.getData()).getProductVideos().get(i)).getVideoUrl().contains(".mp4") || ((StoreProductData.Product_videos) ((StoreProductData) storeResponse.getData()).getProductVideos().get(i)).getVideoUrl().contains(".m3u8")) {
                                    imageData.thumb = ((StoreProductData.Product_videos) ((StoreProductData) storeResponse.getData()).getProductVideos().get(i)).getVideoPreview();
                                    imageData.full = ((StoreProductData.Product_videos) ((StoreProductData) storeResponse.getData()).getProductVideos().get(i)).getVideoPreview();
                                    imageData.is_video = true;
                                    imageData.video = ((StoreProductData.Product_videos) ((StoreProductData) storeResponse.getData()).getProductVideos().get(i)).getVideoUrl();
                                    ((StoreProductData) storeResponse.getData()).getImages().add(imageData);
                                }
                            }
                        }

                        // A non-empty redirection store switches the screen to global-store mode,
                        // replacing the store key and names set in initFromIntent.
                        if(((StoreProductData) storeResponse.getData()).getIsRedirectionStore()!=null && !((StoreProductData) storeResponse.getData()).getIsRedirectionStore().equalsIgnoreCase("")){
                            Constants.isGlobalStore = true;
                            Constants.amazonStoreNameKey =((StoreProductData) storeResponse.getData()).getAmazonStore();
                            Constants.storeName = ((StoreProductData) storeResponse.getData()).getStoreName();
                            storeName = ((StoreProductData) storeResponse.getData()).getStoreName();
                        }

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("screen_name","ProductDetailScreen");
                        jsonObject.put("sku_id",((StoreProductData) storeResponse.getData()).getSku());
                        jsonObject.put("product_id",((StoreProductData) storeResponse.getData()).getProductId());
                        // The redirection type from the intent wins; the saved PreferenceConnector
                        // value is used only when the extra is absent.
                        if(intent.getStringExtra("redirection_type")!=null) {
                            jsonObject.put("redirection_type", intent.getStringExtra("redirection_type"));
                        }else {
                            jsonObject.put("redirection_type", PreferenceConnector.redirectionType);
                        }

                        // Stock "yes" gives in_stock. Otherwise a restricted product gives
                        // restricted, and anything else gives out_of_stock.
                        if(((StoreProductData) storeResponse.getData()).getIsStock().equalsIgnoreCase("yes"))
                            jsonObject.put("product_status","in_stock");
                        else if(((StoreProductData) storeResponse.getData()).isRestricted())
                            jsonObject.put("product_status","restricted");
                        else
                            jsonObject.put("product_status","out_of_stock");

                        if(intent.getStringExtra("search_term")!=null){
                            jsonObject.put("search_term",intent.getStringExtra("search_term"));
                        }
                        UbAnalyticsEvent.sendAnalyticsEvent(appContext,"analytics_screen_view","view_item",jsonObject);
                        // Called after the data was changed above, so it sees the fallback image,
                        // the appended videos and the rounded prices.
                        schedulePersonalizedNotification(((StoreProductData) storeResponse.getData()));
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                        bundle.putDouble(FirebaseAnalytics.Param.VALUE, actualPrice);
                        // A sale amount of zero means no sale. Regular 25.5 with sale 20.0 gives
                        // price 20.0 and discount 5.5; with sale 0 it gives price 25.5 and
                        // discount 0.
                        if(discountedAmt!=0) {
                            bundle.putDouble(FirebaseAnalytics.Param.PRICE, discountedAmt);
                            bundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, actualPrice-discountedAmt);
                        }else {
                            bundle.putDouble(FirebaseAnalytics.Param.PRICE, actualPrice);
                            bundle.putDouble(FirebaseAnalytics.Param.DISCOUNT, 0);
                        }

                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, ((StoreProductData) storeResponse.getData()).getProductId());
                        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
                        if(((StoreProductData) storeResponse.getData()).getBrand()!=null)
                            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, ((StoreProductData) storeResponse.getData()).getBrand());
                        else
                            bundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "");

                        FirebaseEvents.sendFirebaseEvent(appContext,"view_item",bundle);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                    //Auto Enter PNF
                    try{
                        // Zero order cost and no title together send the product to the not-found
                        // screen. The break inside this try leaves the whole switch, so no store
                        // fragment is put in place.
                        if (storeResponse.getData()!=null && ((StoreProductData)storeResponse.getData()).getPrice().getOrderCost() == 0
                                && (((StoreProductData)storeResponse.getData()).getFormattedTitle() == null || ((StoreProductData)storeResponse.getData()).getFormattedTitle().isEmpty())) {
                            showProductNotFound("Product title,price not available");
                            break;
                        }
                        // A missing title or image list here only sends product_not_found
                        // analytics; the store fragment below is still shown.
                        if(storeResponse.getData()==null || ((StoreProductData)storeResponse.getData()).getFormattedTitle()==null || ((StoreProductData)storeResponse.getData()).getImages()==null || ((StoreProductData)storeResponse.getData()).getImages().size()==0) {
                            Bundle bundle = new Bundle();
                            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
                            FirebaseEvents.sendFirebaseEvent(appContext, "product_not_found", bundle);
                            analyticsJson.put("redirection_type", PreferenceConnector.redirectionType);
                            analyticsJson.put("product_id", productId);
                            UbAnalyticsEvent.sendAnalyticsEvent(appContext, "analytics_screen_view", "product_not_found", analyticsJson);
                        }
                    }catch ( Exception e){
                        e.printStackTrace();
                    }
                    try {
                        analyticsBundle.putDouble("original_price", ((StoreProductData)storeResponse.getData()).getPrice().getRegularPrice().getAmount());
                        if (!((StoreProductData)storeResponse.getData()).getDeliveryMessage().isEmpty())
                            analyticsBundle.putString("delivery_date", ((StoreProductData)storeResponse.getData()).getDeliveryMessage());
                        if (((StoreProductData)storeResponse.getData()).getPrice().getSalePrice().getAmount() != 0.0)
                            analyticsBundle.putDouble("discounted_price", ((StoreProductData)storeResponse.getData()).getPrice().getSalePrice().getAmount());
                        // Compared ignoring case, so the "no" set for a missing SKU above also
                        // matches.
                        if (((StoreProductData)storeResponse.getData()).getIsStock().equalsIgnoreCase("No"))
                            analyticsBundle.putString("product_status", "out_of_stock");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // The store product's detail part takes the loading part's place.
                    ProductDetailConfigurationStoreFragment storeFragment = new ProductDetailConfigurationStoreFragment();
                    // The fragment receives the adjusted response, the container it replaces, the
                    // product id and the product.type extra, and this activity as its host.
                    storeFragment.createArguments(storeResponse, R.id.container_detail, productId, intent.getStringExtra("product.type"), 0, ProductDetailAmazonActivity.this);
                    fragmentManager.beginTransaction().replace(R.id.container_detail, storeFragment).addToBackStack(null).commitAllowingStateLoss();
                    // The progress dialog is dismissed half a second after the fragment commit,
                    // not at once.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> dismissProgress(), 500);
                    //load recent and top like product
                    if(((StoreProductData)storeResponse.getData()).getImages()!=null && !((StoreProductData)storeResponse.getData()).getImages().isEmpty()
                            && ((ImageData) ((StoreProductData)storeResponse.getData()).getImages().get(0)).full!=null && ((StoreProductData)storeResponse.getData()).getIsStock().equalsIgnoreCase("yes"))
                        logProductView(((StoreProductData)storeResponse.getData()).getFormattedTitle(), productId, ((ImageData) ((StoreProductData)storeResponse.getData()).getImages().get(0)).full, PreferenceConnector.getCountryName(appContext),Constants.amazonStoreNameKey,Constants.storeName);

                    // When the saved "onesearch_on" value is "yes", the detail trigger is sent
                    // with this product's restriction, SKU, parent SKU and stock.
                    if(PreferenceConnector.getString2(appContext,"onesearch_on","no").equalsIgnoreCase("yes")){
                        sendTriggerRequest(((StoreProductData)storeResponse.getData()).isRestricted(),((StoreProductData)storeResponse.getData()).getSku(),((StoreProductData)storeResponse.getData()).getParentAsin(),((StoreProductData)storeResponse.getData()).getIsStock());
                    }
                    break;
                }
                // Reached only when the store response or its data is null. It shows the error
                // view, and with response code 2 the server message becomes the title with side
                // padding, the "why" link is shown and the help button hidden. Then top products
                // are requested.
                if(progressDialog!=null)
                    progressDialog.dismiss();
                findViewById(R.id.no_product).setVisibility(View.VISIBLE);
                loadErrorLayout.setVisibility(View.VISIBLE);
                reportRestrictLayout.setVisibility(View.GONE);
                findViewById(R.id.yes_product).setVisibility(View.GONE);
                if (response.code == 2) {
                    loadMessage.setText(R.string.we_are_sorry);
                    loadTitle.setText(response.getMessage());
                    loadTitle.setPadding((int) appContext.getResources().getDimension(R.dimen._20sdp), 0,
                            (int) appContext.getResources().getDimension(R.dimen._20sdp), 0);
                    whyText.setVisibility(View.VISIBLE);
                    findViewById(R.id.get_help_ll).setVisibility(View.GONE);
                }
                whyText.setOnClickListener(this::onErrorHelpClicked);
                loader.setVisibility(View.VISIBLE);
                fetchTopProducts();
                // Returns instead of breaking; nothing follows the switch, so both end the method.
                return;

            // The response is stored in productResponse and its products are shown through
            // populateRecentProducts.
            case 100005:
                populateRecentProducts((ProductData) ((BaseData) (productResponse = ((BaseData) response))).getData());
                break;
            // Result of submitRestrictionReport; only response code 0 shows the server message,
            // and other codes pass silently.
            case 10000196:
                if(response.code == 0) {
                    Toast.makeText(appContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            break;

            // Top products for the not-found view. The list recycler is made visible even when the
            // response is null, and filled only when it isn't.
            case 10000209:
                BaseData topProducts = (BaseData) response;
                noProductsRecycler.setVisibility(View.VISIBLE);
                if(topProducts!=null){
                    populateTopLists(topProducts);
                    RecyclerView.Adapter adapter = new ProductNotFoundItemMainAdapter(appContext, topProducts,"pnf");
                    noProductsRecycler.setLayoutManager(new LinearLayoutManager(appContext));
                    noProductsRecycler.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    if(PreferenceConnector.getString2(appContext,"onesearch_on","no").equalsIgnoreCase("yes")){
                        // The not-found trigger always reports the product as restricted and out
                        // of stock, with productId as both SKU and parent SKU.
                        sendTriggerRequest(true,productId,productId,"no");
                    }
                }

                break;
            default:
                break;

        }
    }

    /**
     * Fills the brand and category rows from the first group of each list; any further groups are
     * ignored. An empty list hides both its title and its recycler.
     */
    public final void populateTopLists(BaseData topData) {

        if (!((TopMainModel) topData.getData()).getTopBrands().isEmpty()) {
            topBrandsRecycler.setVisibility(View.VISIBLE);
            RecyclerView.Adapter topBrandsAdapter = new PNFTopBrandAdapter(appContext, ((TopBrands) ((TopMainModel) topData.getData()).getTopBrands().get(0)).getList(), "pnf");
            topBrandsTitle.setVisibility(View.VISIBLE);
            topBrandsTitle.setText(((TopBrands) ((TopMainModel) topData.getData()).getTopBrands().get(0)).getTitleEn());
            topBrandsRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            topBrandsRecycler.setAdapter(topBrandsAdapter);
            topBrandsAdapter.notifyDataSetChanged();
        } else {
            topBrandsTitle.setVisibility(View.GONE);
            topBrandsRecycler.setVisibility(View.GONE);
        }

        if (!((TopMainModel) topData.getData()).getTopCategories().isEmpty()) {
            topCategoryRecycler.setVisibility(View.VISIBLE);
            RecyclerView.Adapter topCategoryAdapter = new PNFTopBrandAdapter(appContext, ((TopCategories) ((TopMainModel) topData.getData()).getTopCategories().get(0)).getList(), "pnf");
            topCategoryTitle.setVisibility(View.VISIBLE);
            topCategoryTitle.setText(((TopCategories) ((TopMainModel) topData.getData()).getTopCategories().get(0)).getTitleEn());
            topCategoryRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            topCategoryRecycler.setAdapter(topCategoryAdapter);
            topCategoryAdapter.notifyDataSetChanged();
        } else {
            topCategoryTitle.setVisibility(View.GONE);
            topCategoryRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * Schedules one reminder notification for the viewed product, at most once per 24 hours. Three
     * saved keys hold the state. workIdKey holds the placeholder "current_wm_id", the marker
     * "current_wm_id_done" or a pending work UUID. workSkuKey holds the SKU last scheduled, and
     * workTimeKey the time of the last enqueue. When the redirection type is "Personalized
     * Notification" nothing happens.
     */
    public final void schedulePersonalizedNotification(StoreProductData storeProductData) {
        try {
            if (!PreferenceConnector.redirectionType.equalsIgnoreCase("Personalized Notification")) {
                long lastWorkDuration = PreferenceConnector.getLong2(appContext, PreferenceConnector.workTimeKey, 0L);
                long currentTimeMillis = System.currentTimeMillis();
                long timeDifference = currentTimeMillis - lastWorkDuration;
                // 86,400,000 ms is 24 hours. If the last work was enqueued 20 hours ago,
                // timeDifference is 72,000,000 ms and remainingTime is 14,400,000 ms, or 4 hours.
                long remainingTime = 86400000L - timeDifference;

                //removing current work id key from previous once work is completed
                if (PreferenceConnector.getString2(appContext, PreferenceConnector.workIdKey, "current_wm_id").equalsIgnoreCase("current_wm_id_done") && timeDifference >= 86400000L) {
                    PreferenceConnector.setString(appContext, PreferenceConnector.workIdKey, "current_wm_id");
                }

                // A done marker still inside its 24-hour window, or an out-of-stock product, only
                // logs the remaining wait and returns. Negative waits log as 0:0:0. As an example,
                // 5,025,000 ms left logs as 1:23:45.
                if (PreferenceConnector.getString2(appContext, PreferenceConnector.workIdKey, "current_wm_id").equalsIgnoreCase("current_wm_id_done") || storeProductData.getIsStock().equalsIgnoreCase("no")) {
                    if (remainingTime < 0) remainingTime = 0;
                    long hours = remainingTime / (60 * 60 * 1000);
                    long minutes = (remainingTime % (60 * 60 * 1000)) / (60 * 1000);
                    long seconds = (remainingTime % (60 * 1000)) / 1000;

                    LOG.logMessageWithTag("TAG_WM", "Work Restricted, last work on => " + new Date(lastWorkDuration) + "\n" +
                            "time remaining for new work =>" + hours + ":" + minutes + ":" + seconds);
                    return;
                }

                // An image path starting with "http" is used as the link as it is; any other path
                // is prefixed with the saved "secure_url" value.
                String productURL = storeProductData.getImage().startsWith("http") ? storeProductData.getImage() : PreferenceConnector.getString2(appContext,"secure_url","") + storeProductData.getImage();
                WorkManager workManager = WorkManager.getInstance(this);
                LOG.logMessageWithTag("TAG_WM", "work id -> " + PreferenceConnector.getString2(appContext, PreferenceConnector.workIdKey, "current_wm_id"));
                // Any saved value other than the placeholder is taken as a WorkManager id and its
                // work is cancelled. UUID.fromString throws on other text, and the outer catch
                // logs it.
                if(!PreferenceConnector.getString2(appContext, PreferenceConnector.workIdKey, "current_wm_id").equalsIgnoreCase("current_wm_id")) {
                    LOG.logMessageWithTag("TAG_WM", "Cancelling current workId -> " + PreferenceConnector.getString2(appContext, PreferenceConnector.workIdKey, "current_wm_id"));
                    workManager.cancelWorkById(UUID.fromString(PreferenceConnector.getString2(appContext, PreferenceConnector.workIdKey, "current_wm_id")));
                }

                // New work is enqueued only for a SKU different from the one last scheduled. The
                // image is the first entry's small URL when non-empty, or else its full URL; an
                // empty image list throws into the outer catch.
                if (!PreferenceConnector.getString2(appContext, PreferenceConnector.workSkuKey, "product_sku_wm").equalsIgnoreCase(storeProductData.getSku())) {
                    String imageUrl;
                    if(((ImageData) storeProductData.getImages().get(0)).small!=null && !((ImageData) storeProductData.getImages().get(0)).small.isEmpty()){
                        imageUrl = ((ImageData) storeProductData.getImages().get(0)).small;
                    }else {
                        imageUrl = ((ImageData) storeProductData.getImages().get(0)).full;
                    }

                    LOG.logMessage("IMAGENOTIFY"+imageUrl);


                    // These four input keys are what NotificationWorker receives.
                    Data.Builder notificationData = new Data.Builder()
                            .putString("title", storeProductData.getFormattedTitle())
                            .putString("image", imageUrl)
                            .putString("url", productURL)
                            .putString("type", "personalized_product");

                    OneTimeWorkRequest workRequest;
                    // Debug devices take the delay in minutes from the saved "notification_timer"
                    // value (30 when unset); all others wait a fixed 30 minutes.
                    if (Utils.Companion.isDebugDeviceAllowed(appContext)) {
                        workRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                                .setInitialDelay(PreferenceConnector.getLong2(appContext,"notification_timer",30L), TimeUnit.MINUTES)
                                .setInputData(notificationData.build())
                                .build();
                    } else {
                        workRequest = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                                .setInitialDelay(30, TimeUnit.MINUTES)
                                .setInputData(notificationData.build())
                                .build();
                    }

                    // The id, SKU and time are saved before enqueueing; they drive the day-window,
                    // cancel and same-SKU checks the next time a product is viewed.
                    PreferenceConnector.setString(appContext, PreferenceConnector.workIdKey, workRequest.getId().toString());
                    PreferenceConnector.setString(appContext, PreferenceConnector.workSkuKey, storeProductData.getSku());
                    PreferenceConnector.saveLong(appContext, PreferenceConnector.workTimeKey, System.currentTimeMillis());
                    workManager.enqueue(workRequest);
                    // getWorkInfoById returns a future, and get() waits for it just to log the
                    // work's state.
                    LOG.logMessageWithTag("TAG_WM", "worker uuid -> " + PreferenceConnector.getString2(appContext, PreferenceConnector.workIdKey, "current_wm_id") + "\n" +
                            "work status -> " + workManager.getWorkInfoById(workRequest.getId()).get().getState());
                }
            }
        } catch (Exception e) {
            LOG.logMessageWithTag("TAG_WM", "error -> " + e);
        }

    }

    /**
     * Switches the page to the not-found view and asks for top products to fill it. Messages
     * containing "Restricted product" get the report view instead of the load-error view. The
     * not-found analytics go out in every case, even when the screen is finishing, and a JSON
     * failure is rethrown unchecked.
     */
    public void showProductNotFound(String message) {

        if(progressDialog!=null)
            progressDialog.dismiss();

        findViewById(R.id.no_product).setVisibility(View.VISIBLE);
        //Report restriction
        if (message.contains("Restricted product")) {
            reportRestrictLayout.setVisibility(View.VISIBLE);
            loadErrorLayout.setVisibility(View.GONE);
            findViewById(R.id.yes_product).setVisibility(View.GONE);
            reportButton.setOnClickListener(this::onReportClicked);
            loader.setVisibility(View.VISIBLE);
            fetchTopProducts();
        } else if (!isFinishing()) {
            findViewById(R.id.no_product).setVisibility(View.VISIBLE);
            loadErrorLayout.setVisibility(View.VISIBLE);
            reportRestrictLayout.setVisibility(View.GONE);
            findViewById(R.id.yes_product).setVisibility(View.GONE);
            loader.setVisibility(View.VISIBLE);
            fetchTopProducts();
        }


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("redirection_type", PreferenceConnector.redirectionType);
            jsonObject.put("product_id", productId);
            jsonObject.put("seller_store", sellerStore);
            jsonObject.put("error_msg", message);
            UbAnalyticsEvent.sendAnalyticsEvent(appContext,"analytics_screen_view","product_not_found",jsonObject);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
            FirebaseEvents.sendFirebaseEvent( appContext,"product_not_found",bundle);

        }catch (JSONException ex){
            throw new RuntimeException(ex);
        }

    }

    /**
     * Keeps the sheet in commentSheet because validateAndSubmitReport looks up its fields there.
     * The sheet's callback supplies the chosen reason level.
     */
    public void showReportDialog(Context context,String productName) {
        commentSheet = DialogUtils.showRestrictionSheet(appContext, true, (reasonLevel) -> {
            validateAndSubmitReport(productName, reasonLevel);
        });
    }


    /**
     * Checks the sheet's fields in order: name given, email given, email valid, comment given. The
     * first failure sets its error and stops with the sheet still open; only when all pass is the
     * sheet dismissed and the trimmed values submitted. Each call sets the name field's focus
     * listener again.
     */
    public final void validateAndSubmitReport(String productName,int reasonLevel) {
        TypefacedEditText name = commentSheet.findViewById(R.id.nameEditText);
        TypefacedEditText email = commentSheet.findViewById(R.id.emailEditText);
        TypefacedEditText comment = commentSheet.findViewById(R.id.commentEditText);
        TextInputLayout nameLayout = commentSheet.findViewById(R.id.layout_name);
        TextInputLayout emailLayout = commentSheet.findViewById(R.id.layout_email_id);
        nameLayout.setErrorIconDrawable(null);
        emailLayout.setErrorIconDrawable(null);
        nameLayout.getEditText().setOnFocusChangeListener((v, b) -> onNameFocusChanged(nameLayout, v, b));
        if (name.getText().toString().trim().isEmpty()) {
            nameLayout.setError(appContext.getResources().getString(R.string.full_name_error));
        } else if (email.getText().toString().trim().isEmpty()) {
            nameLayout.setErrorEnabled(false);
            emailLayout.setError(appContext.getResources().getString(R.string.please_enter_email));
        } else if (!com.app.mazade.ubuy.utils.Utils.isValidEmail(email.getText().toString().trim())) {
            nameLayout.setErrorEnabled(false);
            emailLayout.setError(appContext.getResources().getString(R.string.please_enter_vemail));
        } else if (comment.getText().toString().trim().isEmpty()) {
            nameLayout.setErrorEnabled(false);
            emailLayout.setErrorEnabled(false);
            comment.setError(appContext.getString(R.string.enter_your_comment));
        } else {
            nameLayout.setErrorEnabled(false);
            emailLayout.setErrorEnabled(false);
            commentSheet.dismiss();
            submitRestrictionReport(name.getText().toString().trim(), email.getText().toString().trim(), comment.getText().toString().trim(), productName);
        }
    }


    /**
     * Requests top products under code 10000209, answered in onSuccess. The JSON body goes through
     * encodeRequest, then Base64, and is sent as the data query parameter. It loads silently, so
     * no progress dialog is shown.
     */
    public void fetchTopProducts() {
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000209);
            serviceRequest.setRequestData(baseRequestData);
            Type type = new TypeToken<BaseData<TopMainModel>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("store_id", PreferenceConnector.getString2(appContext,"storeid", "1"));
            jsonObject.put("amazon_store", PreferenceConnector.getAmazonStore(this));
            jsonObject.put("user_id", PreferenceConnector.getAmazonStoreValue(appContext));
            jsonObject.put("product_title", productName);

            if(Utils.Companion.isDebugDeviceAllowed(appContext)) {
                LOG.logMessageWithTag("detaildata", "Get Store Data Request > " + jsonObject.toString());
            }
            byte[] dataNew = encodeRequest(jsonObject.toString()).getBytes(StandardCharsets.UTF_8);
            String encodedData = Base64.encodeToString(dataNew, Base64.DEFAULT);
            serviceRequest.setPath(Constants.iphoneApiUrl + "/topproducts?data=" + encodedData);
            serviceRequest.loadSilently();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }



    /**
     * Requests store data for the current asin under code 10000158, answered in onSuccess or
     * onFailure. It reads statics and fields set in initFromIntent, so it must run after them. The
     * body is encoded like fetchTopProducts and loaded silently, with the progress dialog shown
     * first.
     */
    public void fetchStoreProductData() {
        try {
            showProgressDialog();
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000158);
            serviceRequest.setRequestData(baseRequestData);
            Type type = new TypeToken<BaseData<StoreProductData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("website_id", PreferenceConnector.getString2(appContext,"website_id", "1"));
            jsonObject.put("store_id", PreferenceConnector.getString2(appContext,"storeid", "1"));
            // parent_asin is sent only when non-empty, and product_id becomes an empty string when
            // there is no scraping id.
            if (parentAsin != null && !parentAsin.isEmpty())
                jsonObject.put("parent_asin", parentAsin);
            jsonObject.put("asin", asin);
            jsonObject.put("product_id", scrapingProductId==null?"":scrapingProductId);
            jsonObject.put("lang_code", PreferenceConnector.getString2(appContext,"userLanguage", ""));
            // With a seller store, the store name resolved in initFromIntent is sent. Otherwise
            // Constants.storeName is cleared and the code name for the saved store is sent.
            if (sellerStore != null)
                jsonObject.put("store_name", Constants.storeName);
            else {
                Constants.storeName = "";
                jsonObject.put("store_name", StoresNameShow.storeCodeNames.get(PreferenceConnector.getAmazonStore(this).toUpperCase()));
            }
            jsonObject.put("store_type_page", "detail");
            jsonObject.put("amazon_store", PreferenceConnector.getAmazonStore(this));

            // In global-store mode these two puts replace the amazon_store and store_name already
            // set above, so they must come after them.
            if (intent.getBooleanExtra("isGlobalStore",false)) {
                jsonObject.put("amazon_store", Constants.amazonStoreNameKey);
                jsonObject.put("store_name", sellerStore);
            }

            LOG.logMessageWithTag("intentCheck",intent.getStringExtra("store"));
            LOG.logMessageWithTag("detaildata", "Get Store Data Request > " + jsonObject.toString());
            byte[] dataNew = encodeRequest(jsonObject.toString()).getBytes(StandardCharsets.UTF_8);
            String encodedData = Base64.encodeToString(dataNew, Base64.DEFAULT);
            // On debug devices the full request URL and plain JSON are kept in
            // MainActivity.lastRequestUrl.
            if(Utils.Companion.isDebugDeviceAllowed(appContext))
                MainActivity.lastRequestUrl = Constants.iphoneApiUrl + "/getstoredata?data=" + encodedData+"  /  "+jsonObject.toString();
            serviceRequest.setPath(Constants.iphoneApiUrl + "/getstoredata?data=" + encodedData);
            serviceRequest.loadSilently();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    @Override
    public void onNavigationResponse(BaseResponseData response, int position, int level) {
        super.onNavigationResponse(response, position, level);
    }

    /**
     * Builds the detail request for whichever type the intent carries. Virtual products post
     * product_id to getProductDetail_virtual under code 1000052. Others post an asin, with the
     * parent asin preferred, to getproductdetail under code 100002, and use AdditionInformation to
     * parse lists of ProductAmazonPDetail. Both load with progress.
     */
    public void fetchProductDetail() {
        try {
            serviceRequest = new RequestedServiceDataModel(ProductDetailAmazonActivity.this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            if(intent.getStringExtra("product.type")!=null && intent.getStringExtra("product.type").equalsIgnoreCase("virtual")) {
                baseRequestData.setRequestCode(1000052);
                serviceRequest.putObject("product_id", productId);
                serviceRequest.setEndpoint(com.app.mazade.ubuy.utils.Utils.getBaseUrl(appContext) + "getProductDetail_virtual");
                Type type = new TypeToken<BaseData<ProductDetailData>>() {
                }.getType();
                serviceRequest.setResponseType(type);
            }else {
                if(parentAsin!=null && !parentAsin.isEmpty())
                    serviceRequest.putObject("asin", parentAsin);
                else
                    serviceRequest.putObject("asin", asin);
                baseRequestData.setRequestCode(100002);
                baseRequestData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonPDetail>>() {
                }.getType(), new AdditionInformation());
                serviceRequest.setResponseClass(ProductDetailAmazonBaseData.class);
                serviceRequest.setEndpoint(com.app.mazade.ubuy.utils.Utils.getBaseUrl(appContext) + "getproductdetail");
            }
            // The request data is attached only after the branch has set its code; store_id and
            // amazon_store are sent for both types.
            serviceRequest.setRequestData(baseRequestData);
            serviceRequest.putObject("store_id", PreferenceConnector.getString2(ProductDetailAmazonActivity.this, "storeid", "1"));
            serviceRequest.putObject("amazon_store", PreferenceConnector.getAmazonStore(ProductDetailAmazonActivity.this));
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * A failed store data request with a message shows the not-found view, and on debug devices a
     * toast with the message. Failures for 100005 are only logged. Everything else, including a
     * store data failure with a null message, goes to the base handling. The progress dialog is
     * dismissed in every case.
     */
    @Override
    public void onFailure(String errorMessage, BaseRequestData baseRequestData) {
        if(baseRequestData.getRequestCode()==10000158 && errorMessage!=null) {
            showProductNotFound(errorMessage);
            if(Utils.Companion.isDebugDeviceAllowed(appContext))
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }else if(baseRequestData.getRequestCode()==100005){
            LOG.logMessageWithTag("TAG-PNF" , "error > "+errorMessage);
        }else {
            super.onFailure(errorMessage, baseRequestData);
        }
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    @Override
    public void onNoNetwork(String errorMessage, BaseRequestData baseRequestData) {
        super.onNoNetwork(errorMessage, baseRequestData);
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    /**
     * Shows at most the first six products in a two-column grid; with ten products, six are shown.
     */
    public final void populateRecentProducts(ProductData response) {
        ArrayList<RecentProductItem> itemList = new ArrayList<>();

        int maxProducts = Math.min(response.getProducts().size(), 6);

        for (int i = 0; i < maxProducts; i++) {
            itemList.add(new RecentProductItem(((ProductItemData) response.getProducts().get(i)).getDisplayName(), ((ProductItemData) response.getProducts().get(i)).getSku(),
                    ((ProductItemData) response.getProducts().get(i)).getImage(),PreferenceConnector.getCountryName(appContext),PreferenceConnector.getAmazonStore(appContext),((ProductItemData) response.getProducts().get(i)).getSubstore()));
        }
        // Zero or one item hides the whole section, so it appears only with two to six items.
        if (itemList.isEmpty() || itemList.size()<=1) {
            topLikeLayout.setVisibility(View.GONE);
        } else {
            topLikeLayout.setVisibility(View.VISIBLE);
            RecyclerView.Adapter recentProductAdapter = new ProductNotFoundItemAdapter(appContext, itemList, "personalized_no_product");
            topLikeRecycler.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
            topLikeRecycler.setLayoutManager(gridLayoutManager);
            topLikeRecycler.setAdapter(recentProductAdapter);
            recentProductAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Resolves the store code for "AM" sellers. A code found in the saved search sub-stores,
     * compared ignoring case, is kept. Found codes in the listed country-store set are replaced by
     * the saved amazon store code. A code not found gives the code name that
     * StoresNameShow.storeCodeNames holds for the saved store.
     */
    public final String resolveStoreName(String sellerStore) {
        String s = null;
        if (PreferenceConnector.getSearchSubStore(appContext) != null) {
            for (int i = 0; i < PreferenceConnector.getSearchSubStore(appContext).size(); i++) {
                if (sellerStore.equalsIgnoreCase((String) PreferenceConnector.getSearchSubStore(appContext).get(i))) {
                    s = sellerStore;
                }
            }
        }
        if (s==null) {
            s = (String) StoresNameShow.storeCodeNames.get(PreferenceConnector.getAmazonStore(appContext).toUpperCase());
        } else if (s.equalsIgnoreCase("usstore") || s.equalsIgnoreCase("ukstore") || s.equalsIgnoreCase("jpstore") || s.equalsIgnoreCase("destore")
                || s.equalsIgnoreCase("eustore") || s.equalsIgnoreCase("hkstore") || s.equalsIgnoreCase("chstore") || s.equalsIgnoreCase("trstore") || s.equalsIgnoreCase("krstore")) {
            s = PreferenceConnector.getAmazonStore(appContext);
        }
        return s;
    }

    /**
     * The warranty fields are first copied from the statics, so they keep the last choice unless a
     * plan result below replaces them. The base handling runs after this class's own handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        warrantyYear = PreferenceConnector.warrantyYear;
        warrantyEngYear = PreferenceConnector.warrantyEngYear;
        if (resultCode == RESULT_OK) {
            // Voice search result
            if (requestCode == 109 && data != null) {
                // The first recognised phrase becomes the search term, passed under two keys. The
                // saved "onesearch_on" value chooses between the new product list and the scrap
                // list.
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                Intent listIntent;
                if (PreferenceConnector.getString2(appContext,"onesearch_on", "no").equals("yes")){
                    listIntent = new Intent(appContext, NewProductListActivity.class);
                }else {
                    listIntent = new Intent(appContext, ScrapListActivity.class);
                }
                listIntent.putExtra(Constants.searchKeyPref, result.get(0));
                listIntent.putExtra("key.word",result.get(0));
                startActivity(listIntent);
            }

            // Warranty plan selection result
            if (requestCode == 999) {
                // The plan display and statics change only when both year strings are present and
                // the cost is not zero; any other result leaves them as they were.
                if (data.getStringExtra("warranty_year") != null && data.getStringExtra("warranty_eng_year") != null && data.getDoubleExtra("warranty_cost", 0.0) != 0.0) {
                    warrantyYear = data.getStringExtra("warranty_year");
                    warrantyEngYear = data.getStringExtra("warranty_eng_year");
                    double cost = data.getDoubleExtra("warranty_cost", 0.0);
                    boolean isBasicPlanSelected = data.getBooleanExtra("isBasicPlanSelected",false);
                    boolean isPlusPlanSelected = data.getBooleanExtra("isPlusPlanSelected",false);
                    boolean isPlatinumPlanSelected = data.getBooleanExtra("isPlatinumPlanSelected",false);

                    LinearLayout  planLayout = (LinearLayout) findViewById(R.id.ll_warranty_plna);
                    AbextView planButton = (AbextView) findViewById(R.id.btn_warranty_plan);
                    noneButton = findViewById(R.id.btn_none);


                    planLayout.setVisibility(View.VISIBLE);

                    // The chosen plan's button reads "<plan name>: <year>" and gets the selected
                    // background, while None gets the plain one. setCompoundDrawables places
                    // drawables by absolute left and right, so for right-to-left layouts the icon
                    // and arrow are swapped by hand. The statics then record this plan alone as
                    // selected.
                    if(isBasicPlanSelected){
                        planButton.setText(PreferenceConnector.basicPlanName+": " +warrantyYear);
                        noneButton.setVisibility(View.VISIBLE);
                        planButton.setBackground(getResources().getDrawable(R.drawable.languege_selectore_bg,null));
                        noneButton.setBackground(getResources().getDrawable(R.drawable.quantity_bg,null));
                        Drawable basicIcon = getResources().getDrawable(R.drawable.basic,null);
                        boolean checkLayout = (appContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

                        Drawable arrowDrawable = (checkLayout) ? getResources().getDrawable(R.drawable.left_arrow, null) : getResources().getDrawable(R.drawable.right_arrow, null);
                        basicIcon.setBounds(0, 0, basicIcon.getIntrinsicWidth(), basicIcon.getIntrinsicHeight());
                        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
                        if(checkLayout)
                            planButton.setCompoundDrawables(arrowDrawable, null , basicIcon, null);
                        else
                            planButton.setCompoundDrawables(basicIcon, null , arrowDrawable, null);

                        PreferenceConnector.isBasicPlanSelected = true;
                        PreferenceConnector.isPlusPlanSelected = false;
                        PreferenceConnector.isPlatinumPlanSelected = false;
                        PreferenceConnector.warrantyYear = warrantyYear;
                        PreferenceConnector.warrantyEngYear = warrantyEngYear;
                        PreferenceConnector.warrantyCost = cost;

                    }else if(isPlusPlanSelected){
                        planButton.setText(PreferenceConnector.plusPlanName+": " +warrantyYear);
                        noneButton.setVisibility(View.VISIBLE);
                        planButton.setBackground(getResources().getDrawable(R.drawable.languege_selectore_bg,null));
                        noneButton.setBackground(getResources().getDrawable(R.drawable.quantity_bg,null));

                        Drawable plusIcon = getResources().getDrawable(R.drawable.plus,null);
                        boolean checkLayout = (appContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

                        Drawable arrowDrawable = (checkLayout) ? getResources().getDrawable(R.drawable.left_arrow, null) : getResources().getDrawable(R.drawable.right_arrow, null);
                        plusIcon.setBounds(0, 0, plusIcon.getIntrinsicWidth(), plusIcon.getIntrinsicHeight());
                        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
                        if(checkLayout)
                            planButton.setCompoundDrawables(arrowDrawable, null , plusIcon, null);
                        else
                            planButton.setCompoundDrawables(plusIcon, null , arrowDrawable, null);

                        PreferenceConnector.isBasicPlanSelected = false;
                        PreferenceConnector.isPlusPlanSelected = true;
                        PreferenceConnector.isPlatinumPlanSelected = false;
                        PreferenceConnector.warrantyYear = warrantyYear;
                        PreferenceConnector.warrantyEngYear = warrantyEngYear;
                        PreferenceConnector.warrantyCost = cost;

                    }else if(isPlatinumPlanSelected) {
                        planButton.setText(PreferenceConnector.platinumPlanName + ": " + warrantyYear);
                        noneButton.setVisibility(View.VISIBLE);
                        planButton.setBackground(getResources().getDrawable(R.drawable.languege_selectore_bg,null));
                        noneButton.setBackground(getResources().getDrawable(R.drawable.quantity_bg,null));

                        Drawable platinumIcon = getResources().getDrawable(R.drawable.platinum,null);
                        boolean checkLayout = (appContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);

                        Drawable arrowDrawable = (checkLayout) ? getResources().getDrawable(R.drawable.left_arrow, null) : getResources().getDrawable(R.drawable.right_arrow, null);

                        platinumIcon.setBounds(0, 0, platinumIcon.getIntrinsicWidth(), platinumIcon.getIntrinsicHeight());
                        arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
                        if(checkLayout)
                            planButton.setCompoundDrawables(arrowDrawable, null , platinumIcon, null);
                        else
                            planButton.setCompoundDrawables(platinumIcon, null , arrowDrawable, null);

                        PreferenceConnector.isBasicPlanSelected = false;
                        PreferenceConnector.isPlusPlanSelected = false;
                        PreferenceConnector.isPlatinumPlanSelected = true;
                        PreferenceConnector.warrantyYear = warrantyYear;
                        PreferenceConnector.warrantyEngYear = warrantyEngYear;
                        PreferenceConnector.warrantyCost = cost;
                    }else {
                        noneButton.setVisibility(View.VISIBLE);
                        planButton.setBackground(getResources().getDrawable(R.drawable.quantity_bg,null));
                        noneButton.setBackground(getResources().getDrawable(R.drawable.languege_selectore_bg,null));
                        planButton.setText(appContext.getResources().getString(R.string.select_a_plan));
                        Drawable dd = getResources().getDrawable( appContext.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL?R.drawable.left_arrow:R.drawable.right_arrow,null);
                        dd.setBounds(0, 0, dd.getIntrinsicWidth(), dd.getIntrinsicHeight());
                        planButton.setCompoundDrawablesRelative(null , null,dd,null);
                        PreferenceConnector.isBasicPlanSelected = false;
                        PreferenceConnector.isPlusPlanSelected = false;
                        PreferenceConnector.isPlatinumPlanSelected = false;
                        PreferenceConnector.warrantyYear = "";
                        PreferenceConnector.warrantyEngYear = "";
                        PreferenceConnector.warrantyCost = 0;
                    }
                }
            }

        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Dismisses then shows the shared dialog, so one already open is shown again rather than a
     * second one stacked on it. Any exception from either call is printed and ignored.
     */
    public final void showProgressDialog() {

        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (progressDialog != null)
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so the badge is updated only while the screen
        // is in front.
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(cartReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("cart_count");
        LocalBroadcastManager.getInstance(appContext).registerReceiver(cartReceiver, filter);
    }

    /**
     * Clears the warranty statics and the last product selection, then logs product_page_return
     * with the bundle gathered from the responses. When R.id.container holds a warranty fragment,
     * back pops that fragment and the screen stays; otherwise the screen finishes.
     */
    @Override
    public void onBackPressed() {
        PreferenceConnector.isBasicPlanSelected = false;
        PreferenceConnector.isPlusPlanSelected = false;
        PreferenceConnector.isPlatinumPlanSelected = false;
        PreferenceConnector.warrantyYear = "";
        PreferenceConnector.warrantyCount = 0;
        PreferenceConnector.warrantyEngYear = "";
        PreferenceConnector.warrantyCost = 0.0;
        PreferenceConnector.lastProductSelection = "";
        try {
            analyticsBundle.putString("country", PreferenceConnector.getCountryName(appContext));
            analyticsBundle.putString("language", PreferenceConnector.getString2(appContext,"userLanguage","en"));
            analyticsBundle.putString("sku_id", parentAsin);
            analyticsBundle.putString("store", PreferenceConnector.getAmazonStore(appContext));
            FirebaseAnalytics.getInstance(appContext).logEvent("product_page_return", analyticsBundle);
        }catch (Exception e){
            e.printStackTrace();
        }
        if ((getSupportFragmentManager().findFragmentById(R.id.container) != null) && (getSupportFragmentManager().findFragmentById(R.id.container) instanceof AccidentalWarrantyFragment || getSupportFragmentManager().findFragmentById(R.id.container) instanceof AccidentalWarrantyLocalFragment)){
            getSupportFragmentManager().popBackStack();
        }else {
            finish();
        }

    }

    /**
     * Encodes a request body through NativeUtils in mode 1. fetchTopProducts and
     * fetchStoreProductData call it before Base64; sendTriggerRequest encodes its JSON with Base64
     * alone.
     */
    public String encodeRequest(String request) {
        return NativeUtils.encode(appContext, request, 1);
    }

    /**
     * Saves the opened product to the recently viewed list, newest by the current time.
     */
    private void logProductView(String title, String productId, String image, String countryName, String storeName, String subStore) {
        // The factory's create builds a new view model on each call, separate from any
        // ViewModelStore; the view time is stored as a string of epoch milliseconds.
        DatabaseViewModel recentViewModel = new ViewModelProvider.AndroidViewModelFactory(getApplication()).create(DatabaseViewModel.class);
        recentViewModel.insertRecentViewedProduct(new RecentViewedProductEntity(0L, title, productId, image, countryName, storeName, subStore, String.valueOf(System.currentTimeMillis())));
    }

    /**
     * Only double taps are claimed; every other gesture uses the library defaults.
     */
    public static class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        public MyGestureListener() {
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    /**
     * Sends the detail trigger under code 100002012, which onSuccess has no case for. The JSON is
     * Base64-encoded without encodeRequest and sent as the data parameter of detail_trigger. The
     * substore follows the same rule as store_name in fetchStoreProductData, and insert_type
     * depends on isRestricted.
     */
    public final void sendTriggerRequest(boolean isRestricted,String sku,String parentSku,String isStock){
        try {
            serviceRequest = new RequestedServiceDataModel(this, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(100002012);
            serviceRequest.setRequestData(baseRequestData);
            Type type = new TypeToken<BaseData<Object>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ubuy_sku", sku);
            jsonObject.put("ubuy_store", PreferenceConnector.getAmazonStore(appContext));
            if (sellerStore != null)
                jsonObject.put("ubuy_substore", Constants.storeName);
            else {
                Constants.storeName = "";
                jsonObject.put("ubuy_substore", StoresNameShow.storeCodeNames.get(PreferenceConnector.getAmazonStore(this).toUpperCase()));
            }
            jsonObject.put("stock_text", "1");
            jsonObject.put("parent_sku", parentSku);
            jsonObject.put("is_custom_id_product", "0");
            if(isRestricted)
                jsonObject.put("insert_type", "insert_type restict");
            else
                jsonObject.put("insert_type", "active");
            jsonObject.put("website_id", PreferenceConnector.getString2(appContext,"website_id", "1"));
            byte[] dataNew = jsonObject.toString().getBytes(StandardCharsets.UTF_8);
            String encodedData = Base64.encodeToString(dataNew, Base64.DEFAULT);
            serviceRequest.setPath(Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "detail_trigger?data=" + encodedData);
            serviceRequest.loadSilently();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Posts the report with the store, asin and the customer's name, email and comment to
     * removerestriction under code 10000196. onSuccess shows the server message for response code
     * 0, and a progress dialog is shown while it loads.
     */
    public void submitRestrictionReport(String customerName, String customerEmail, String comment, String productName) {
        try {
            serviceRequest = new RequestedServiceDataModel(appContext, this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(10000196);
            serviceRequest.setRequestData(baseRequestData);
            Type type = new TypeToken<BaseData<AddressListData>>() {
            }.getType();
            serviceRequest.setResponseType(type);
            serviceRequest.setEndpoint(com.app.mazade.ubuy.utils.Utils.getBaseUrl(appContext) + "removerestriction");
            serviceRequest.putObject("store_id", PreferenceConnector.getString2(appContext, "storeid", "1"));
            serviceRequest.putObject("store_name", sellerStore );
            serviceRequest.putObject("amazon_store", PreferenceConnector.getAmazonStore(appContext));
            serviceRequest.putObject("asin", productId);
            serviceRequest.putObject("product_name", productName);
            serviceRequest.putObject("customer_name", customerName);
            serviceRequest.putObject("customer_email", customerEmail);
            serviceRequest.putObject("comment", comment);
            serviceRequest.loadWithProgress();
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }



}
