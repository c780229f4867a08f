/*
 * Runs a shopping home screen. onCreateView either reuses the cached page-1 response or requests
 * it. Every response goes through handleHomeData, which stores configuration in preferences,
 * rebuilds the store tabs and inner-store grid, appends sections to homeItems and binds them to
 * the list adapter. Further pages come from a chained request after each response or from
 * scrolling to the bottom, and both paths share currentPage and totalPages. Personalized product
 * lists are requested by request code and saved in preferences, and single category rows are
 * filled on demand. Store switches rewrite preferences and restart MainActivity, either directly
 * or after a store-change request.
 */
package com.app.mazade.ubuy.newhome;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieAnimationView;
import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.CaptureBarCodeActivity;
import com.app.mazade.ubuy.CatagaryActivity;
import com.app.mazade.ubuy.CustomerCareActivity;
import com.app.mazade.ubuy.DeepLinkActivity;
import com.app.mazade.ubuy.LanguegeCountaryActivity;
import com.app.mazade.ubuy.LanguegeCountaryActivityNew;
import com.app.mazade.ubuy.MainActivity;
import com.app.mazade.ubuy.NewCustomerCareActivity;
import com.app.mazade.ubuy.ProductListActivity;
import com.app.mazade.ubuy.custom.view.EyebrowsVideoView;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.HomeItemCategoryData;
import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.data.QuateData;
import com.app.mazade.ubuy.data.RecentProductItem;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.data.UserAcountSetingData;
import com.app.mazade.ubuy.data.WishListData;
import com.app.mazade.ubuy.data.WishListListData;
import com.app.mazade.ubuy.data.hp.PersonalizeBrandData;
import com.app.mazade.ubuy.data.hp.PersonalizeReqData;
import com.app.mazade.ubuy.data.testdb.CallbackTest;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.delegates.StoresNameShow;
import com.app.mazade.ubuy.dotsloader.loaders.TashieLoader;
import com.app.mazade.ubuy.events.HomePageUpdate;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.fragment.BaseFragment;
import com.app.mazade.ubuy.fragment.NavigationFragment;
import com.app.mazade.ubuy.gson.OptionArrayBoolean;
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
import com.app.mazade.ubuy.utils.NotificationWorker;
import com.app.mazade.ubuy.utils.PackageUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.ScreenUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.HeightWrappingViewPager;
import com.app.mazade.ubuy.widget.SelctedGridHomeLayout;
import com.app.mazade.ubuy.widget.SelctedOnSelectedLineareLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.telsavio.R;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.screen.category.SingleCategoryViewActivity;
import com.telsavio.screen.login.NewLoginActivity;
import com.telsavio.screen.myaccount.MyAccountActivity;
import com.telsavio.screen.productlist.NewProductListActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;
import com.telsavio.screen.wishlist.WishListActivity;
import com.telsavio.util.customindicator.CirclePageIndicator;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network results arrive in onSuccess and onFailure, keyed by request code. Store sheet rows call
 * onStoreSelected, and home rows ask for products through onDataRequested.
 */
public class NewHomeFragment extends BaseFragment implements CallbackTest, StoreViewAdapter.StoreItemCallbacks, HomeViewHolder.OneSearchDataCallback, HomeViewHolder.OnTitleClick {

    /**
     * Holds the redirection type of the latest category row that asked for data.
     * requestPersonalizedProducts reads it for request code 100002015 to pick find_key, so it must
     * be set before that request is built.
     */
    public String searchKey = "search";

    // CORE ADAPTER
    public NewHomeMainAdapter mainAdapter;
    /**
     * Holds the sections of every home page received so far. loadHomeDataFromCache appends each
     * page here and hands the whole list to the adapter, and bindCategoryRow indexes it by adapter
     * position.
     */
    public ArrayList homeItems = new ArrayList();
    /**
     * These are stored product lists read back from preferences in loadPersonalizedData. A null or
     * empty list there triggers a fresh request for that list.
     */
    public ArrayList recommendedItems, dealItems, categoryItems, brandItems, sellerItems, topSellerItems, cartItems, wishListItems;
    /**
     * Maps the adapter positions of category rows with a request in flight to true. A position is
     * added in onDataRequested and removed when the row is bound or the request fails, which
     * blocks a second request for the same row.
     */
    public final Map pendingCategoryRequests = new HashMap();
    /**
     * Holds the position of the most recent category row request. The success and failure handlers
     * for code 100002015 both read this single value, so a response is applied to whichever row
     * asked last.
     */
    public int pendingCategoryPosition;
    /**
     * Holds the page count from the latest home response, and paging stops once currentPage passes
     * it. It keeps its old value when a response has no app icon data, because it is only read
     * inside that branch.
     */
    public int totalPages = 1;
    /**
     * Holds the next home page, starting at 1. loadNextHomePage and onHomeScrolled increment it
     * before checking the bound, so it ends one past totalPages.
     */
    public int currentPage = 1;

    // STORES
    public SelctedGridHomeLayout innerStoreLayout;
    public SelctedOnSelectedLineareLayout mainStoreLayout;
    /**
     * Index in allstores of the store found to match the stored store code, or of the one last
     * switched to. switchStore logs it as the former store before overwriting it.
     */
    public int selectedStoreIndex = 0;
    /**
     * Index of the store tab last tapped, set in onStoreSelected. onCartUpdate re-highlights
     * selectedStoreIndex when the two differ.
     */
    public int currentStoreIndex = 0;
    /**
     * Index, within the current store's inner_store list, of the current inner store.
     * addInnerStoreItems sets it only when called with isHome true.
     */
    public int selectedInnerStoreIndex = 0;
    public AbextView storeTitle;
    public ImageView selectedStoreImage, topImage;

    // TOP SLIDER
    public CirclePageIndicator sliderIndicator;
    public HeightWrappingViewPager sliderPager;
    /**
     * Each startAutoScroll call replaces this handler, so stopAutoScroll cancels only the runnable
     * posted on the latest one.
     */
    public Handler autoScrollHandler;
    public Runnable autoScrollRunnable;
    /**
     * Set during a drag that pushes past the last slide. The idle-state handler then jumps to the
     * first slide and clears the flag.
     */
    public boolean sliderWrappedForward = false;
    /**
     * Set during a drag that pushes before the first slide. The idle-state handler then jumps to
     * the last slide and clears the flag.
     */
    public boolean sliderWrappedBackward = false;
    public TopHomeSliderAdapter sliderAdapter;
    /**
     * Direction of the auto-scroll ticks. It is recomputed on every tick, so the counter bounces
     * between 0 and the slide count.
     */
    public boolean sliderDirectionForward = true;
    /**
     * Slide counter shared by the page listener and the auto-scroll runnable. Both read and write
     * it through the static accessors below.
     */
    public int sliderPosition = 0;

    // DATA + CACHE + NETWORK
    public BaseData<HomeData> homeData;
    /**
     * Wish list response for request code 1000024. It is normalised into a WishListListData
     * whichever shape the server sent.
     */
    public BaseData wishListData;
    /**
     * Time in milliseconds of the last cached page-1 fetch, loaded from preferences in
     * onCreateView. A value of 0 means no usable cache.
     */
    public long lastFetchTime = 0;
    /**
     * Text listing each requested home page URL. It is copied to MainActivity.lastRequestUrl on
     * every request and again in onResume, so the shared copy matches this fragment.
     */
    public String lastRequestUrl;
    /**
     * Device ANDROID_ID. It is compared with the stored device_id to decide whether personalized
     * requests are logged.
     */
    public String androidId;
    /**
     * Unregistered in onDestroy when it is set.
     */
    public BroadcastReceiver localBroadcastReceiver;

    // DATABASE
    public DatabaseHelper databaseHelper;

    // VIEWS
    public ViewGroup topContainer;
    public NestedScrollView scrollContainer;
    public RecyclerView homeRecyclerView;
    public LayoutInflater layoutInflater;
    public EyebrowsVideoView videoView;
    public AbextView searchTextView;
    public LinearLayoutManager layoutManager;

    // OVERLAYS / LOADERS / ANIMATIONS
    public View fullScreenOverlay, loadingView, bottomCard;
    public TashieLoader loadMoreLoader;
    public LottieAnimationView animationView;

    public String[] popularKeywords = {"Shoes", "Mobile", "Watch", "Laptop"};

    // Unused counters and flags
    public int unusedCounterA = 0;
    public int unusedCounterB = 0;
    public boolean unusedFlagA = false;
    public boolean unusedFlagB = true;

    /**
     * Maps each page number to its home request URL. requestHomePage fills it to build
     * lastRequestUrl.
     */
    public Map pageUrls = new HashMap();

    /**
     * Binds the current homeData to the list adapter. It appends the response's sections to
     * homeItems, then picks the adapter setter by the wish list and category rows in the local
     * database. The whole body sits in a catch, so a null list or view only prints a stack trace
     * and leaves the adapter unchanged.
     */
    private void loadHomeDataFromCache() {
        try {
            if (homeData.getData() != null) {

                // Read on every call, so a later page can change the page count.
                totalPages = ((HomeData) homeData.getData()).getTotalPages();

                // Appends rather than replaces. With pages 1 and 2 loaded, the adapter gets both
                // pages' sections in order.
                homeItems.addAll(((HomeData) homeData.getData()).getHome());

                // Reads the wish list rows for the current country and store. More than one row
                // selects a setter that also shows them.
                ArrayList wishData =
                        DatabaseHelper.getInstance(getHostActivity()).getWishListData(PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity())).getList();

                ArrayList categoryData = DatabaseHelper.getInstance(getHostActivity()).getCategoryData().getList();

                // With 2 wish list rows and 3 category rows, setDataWithExtras is used; with 2 and
                // 2, setSectionData. Zero or one wish list row uses setData whatever the category
                // count.
                if (wishData != null && wishData.size() > 1) {

                    if (categoryData.size() > 2) {
                        mainAdapter.setDataWithExtras(
                                ((HomeData) homeData.getData()).allstores,
                                homeItems, wishData, categoryData
                        );
                    } else {
                        mainAdapter.setSectionData(
                                ((HomeData) homeData.getData()).allstores,
                                homeItems, wishData
                        );
                    }

                } else {
                    mainAdapter.setData(
                            ((HomeData) homeData.getData()).allstores,
                            homeItems
                    );
                }

                // Returns the list to the top each time data is bound.
                layoutManager.scrollToPositionWithOffset(0, 0);
                layoutManager.setSmoothScrollbarEnabled(true);

                homeRecyclerView.setHasFixedSize(true);
                // Keeps up to 30 recycled holders of view type 0 and caches 50 off-screen views,
                // so the long home list rebinds less while scrolling.
                homeRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 30);
                homeRecyclerView.setItemViewCacheSize(50);

                // Below Android 10, further pages load when the scroll view reaches its bottom. On
                // 10 and above, handleHomeData chains the next page request instead, so only one
                // paging path is active.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    scrollContainer.setOnScrollChangeListener(
                            (NestedScrollView.OnScrollChangeListener)
                                    (v, scrollX, scrollY, oldX, oldY) ->
                                            onHomeScrolled(v, scrollX, scrollY, oldX, oldY)
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the search bar row into topContainer. When the first home section is a
     * doodle_banner, it fills the slider with that section's list and starts auto-scroll;
     * otherwise it hides the slider and its indicator. It always ends by reapplying the user's
     * chosen language.
     */
    private void setupTopView() {
        View topView = getHostActivity().getLayoutInflater()
                .inflate(R.layout.layout_new_home_top_view, topContainer);

        topView.findViewById(R.id.serach_bar).setOnClickListener(this);
        topView.findViewById(R.id.barcodeScanBtn).setOnClickListener(this);
        topImage = topView.findViewById(R.id.ivTopImage);
        videoView = topView.findViewById(R.id.videoView);
        searchTextView = topView.findViewById(R.id.search_text);
        // An empty homeItems throws on get(0). The catch only prints the trace, so the slider is
        // left unset.
        if (homeItems != null) {
            try {
                if (((HomeItemCategoryData) homeItems.get(0)).getType().equalsIgnoreCase("doodle_banner")) {
                    sliderAdapter = new TopHomeSliderAdapter(getHostActivity(), ((HomeItemCategoryData) homeItems.get(0)).getList());
                    sliderPager.setAdapter(sliderAdapter);


                    // For Arabic, the pager is forced to left-to-right and both the counter and
                    // the current item start at the slide count. The first ticks therefore count
                    // down from the far end: with 3 slides they go 2, 1, 0.
                    if (!Utils.isNotArabic(getContext()) && sliderAdapter.getCount() > 1) {
                        sliderPager.setDirection(ViewPager.LAYOUT_DIRECTION_LTR);
                        sliderPosition = sliderAdapter.getCount();
                        sliderPager.setCurrentItem(sliderAdapter.getCount());
                    }

                    if (sliderAdapter.getCount() > 5) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                        params.addRule(RelativeLayout.BELOW, R.id.pagerIndicator);
                        params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        params.setMargins(20, -20, 20, 20);

                    }

                    // Lets the indicator strip size to its content and blocks scrolling it by
                    // hand.
                    setupIndicatorScroll(sliderAdapter.getCount(), topView);
                    sliderIndicator.bindViewPager(sliderPager);

                    sliderIndicator.setPageCount(sliderPager.getAdapter().getCount());

                    // A single slide needs no indicator.
                    if (sliderAdapter.getCount() <= 1) {
                        sliderIndicator.setVisibility(View.GONE);
                    } else {
                        sliderIndicator.setVisibility(View.VISIBLE);
                    }

                    // The first tick runs 3 seconds from now.
                    startAutoScroll();

                    sliderPager.setAutoScrollDurationFactor(800);
                    // Wraps a manual swipe past either end. A second drag outward on the last
                    // slide moves to the first slide, and the mirror case on the first slide moves
                    // to the last, both without animation.
                    sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        public int lastPosition = 0;
                        public boolean wasDragging = false;

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // lastPosition takes the old counter value before the counter moves to
                            // the selected page, so the drag handler can tell which way the last
                            // change went.
                            lastPosition = getSliderPosition(NewHomeFragment.this);
                            setSliderPosition(NewHomeFragment.this, position);


                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            // With 3 slides, a swipe from 1 to 2 leaves the counter at 2 and
                            // lastPosition at 1. A new drag from 2 finds 2 > 1 at the last index,
                            // so it marks a forward wrap and sets lastPosition to 2, and the next
                            // idle state jumps to slide 0.
                            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                                if (((getSliderPosition(NewHomeFragment.this) > lastPosition)) && (getSliderPosition(NewHomeFragment.this) == sliderAdapter.getCount() - 1)) {
                                    lastPosition = sliderAdapter.getCount() - 1;
                                    sliderWrappedForward = true;
                                }
                                // Mirror case: after arriving at slide 0 from slide 1, a second
                                // drag toward the start marks a backward wrap and sets
                                // lastPosition to 0.
                                if ((getSliderPosition(NewHomeFragment.this) < lastPosition) && (getSliderPosition(NewHomeFragment.this) == 0)) {
                                    sliderWrappedBackward = true;
                                    lastPosition = 0;
                                }
                                wasDragging = true;

                            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                                // Only reacts when the idle state follows a user drag, not after
                                // auto-scroll ticks.
                                if (wasDragging) {
                                    int current = sliderPager.getCurrentItem();
                                    int last = sliderPager.getAdapter().getCount() - 1;
                                    if (current == last && getSliderPosition(NewHomeFragment.this) == lastPosition && sliderWrappedForward) {
                                        // A jump with animation off also fires onPageSelected,
                                        // which sets the counter to 0.
                                        sliderPager.setCurrentItem(0, false);
                                    } else if ((getSliderPosition(NewHomeFragment.this) == 0)) {
                                        if (getSliderPosition(NewHomeFragment.this) == lastPosition) {
                                            if (sliderWrappedBackward) {
                                                sliderPager.setCurrentItem(last, false);
                                            }
                                        }
                                    }

                                }
                                // The flags are cleared on every idle state, so a wrap only counts
                                // within one drag gesture.
                                sliderWrappedBackward = false;
                                sliderWrappedForward = false;
                                wasDragging = false;
                            }
                        }
                    });
                    // Pauses auto-scroll while a finger is on the slider and resumes it 5 seconds
                    // after the finger lifts.
                    sliderPager.setOnTouchListener(new View.OnTouchListener() {

                        public Runnable pendingResume;
                        public final Handler touchHandler = new Handler();

                        public final void resumeAutoScroll() {
                            runAutoScrollTick(NewHomeFragment.this);
                        }

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                case MotionEvent.ACTION_MOVE:
                                    stopAutoScrollFromTouch(NewHomeFragment.this);
                                    // A new touch cancels a resume scheduled by an earlier lift,
                                    // so repeated swipes keep the slider paused.
                                    if (pendingResume != null) {
                                        touchHandler.removeCallbacks(pendingResume);
                                    }
                                    break;
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    // resumeAutoScroll calls startAutoScroll, which creates a
                                    // fresh handler and runnable.
                                    pendingResume = this::resumeAutoScroll;
                                    touchHandler.postDelayed(pendingResume, 5000);
                                    break;
                            }
                            // Returning false leaves the event to the pager, so swiping still
                            // works.
                            return false;
                        }

                    });
                } else {
                    sliderPager.setVisibility(View.GONE);
                    sliderIndicator.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reapplies the language code stored at the user's language index once the top view is
        // inflated.
        Utils.changeLanguage(getHostActivity(),
                LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(getHostActivity())]);
    }

    /**
     * The cache counts as stale when the global update flag is set or when 7,200,000 ms (two
     * hours) have passed since lastFetchTime. With lastFetchTime 0 it is always stale.
     */
    private boolean isHomeDataExpired() {
        long now = System.currentTimeMillis();
        if (Constants.isUpdateRequired) return true;
        return (now - lastFetchTime) >= 7200000L;
    }

    /**
     * These static accessors let the anonymous listener and runnable classes read and change the
     * fragment's slider state through the outer instance.
     */
    public static int getSliderPosition(NewHomeFragment fragment) {
        return fragment.sliderPosition;
    }

    public static Handler getAutoScrollHandler(NewHomeFragment fragment) {
        return fragment.autoScrollHandler;
    }

    public static void setSliderPosition(NewHomeFragment fragment, int position) {
        fragment.sliderPosition = position;
    }

    public static void runAutoScrollTick(NewHomeFragment fragment) {
        fragment.startAutoScroll();
    }

    public static void stopAutoScrollFromTouch(NewHomeFragment fragment) {
        fragment.stopAutoScroll();
    }

    /**
     * Looks up views and wires click listeners after the layout is inflated. onCreateView must
     * assign view before calling it. The adapter is created empty here, and loadHomeDataFromCache
     * fills it later.
     */
    private void initViews() {

        // Used later to gate request logging on this device.
        androidId = Settings.Secure.getString(getHostActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        databaseHelper = DatabaseHelper.getInstance(getHostActivity());
        topContainer = (ViewGroup) view.findViewById(R.id.main);
        View bottomBar = view.findViewById(R.id.bottomBar);
        View storeSheet = bottomBar.findViewById(R.id.store_sheet);
        View bg = view.findViewById(R.id.bg);

        selectedStoreImage = view.findViewById(R.id.selected_store_image);
        selectedStoreImage.setOnClickListener(this);
        bg.setOnClickListener(this);

        // Tapping the store sheet's home item scrolls the page back to the top.
        storeSheet.findViewById(R.id.home).setOnClickListener(this::onStoreHeaderClick);
        sliderIndicator = (CirclePageIndicator) view.findViewById(R.id.pagerIndicator);
        sliderPager = (HeightWrappingViewPager) view.findViewById(R.id.viewpager);

        innerStoreLayout = (SelctedGridHomeLayout) view.findViewById(R.id.inner_store_layout);
        mainStoreLayout = (SelctedOnSelectedLineareLayout) view.findViewById(R.id.main_store_layout);
        animationView = (LottieAnimationView) view.findViewById(R.id.animation_view);
        // On screens at least 600 dp wide, the store sheet and its inner row get a fixed dp_140
        // height.
        if (getResources().getConfiguration().smallestScreenWidthDp >= 600) {

            view.findViewById(R.id.bottomBar).findViewById(R.id.store_sheet)
                    .setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_140)));
            view.findViewById(R.id.bottomBar).findViewById(R.id.store_sheet).findViewById(R.id.bottom_ll)
                    .setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.dp_140)));
        }

        homeRecyclerView = (RecyclerView) view.findViewById(R.id.home_list);

        // By operator precedence this reads as (night-mode preference and image present) or system
        // dark mode. Either one swaps in the dark store icon.
        if ((PreferenceConnector.getInt2(requireActivity(), "is_dark_mode", 1) == AppCompatDelegate.MODE_NIGHT_YES) && selectedStoreImage != null || Utils.isDarkModeEnabled(requireActivity())) {
            selectedStoreImage.setImageResource(R.drawable.store_dark);
        }

        storeTitle = view.findViewById(R.id.store_title);

        // Store code DE is shown as EU; any other code is shown upper-cased.
        if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("DE")) {
            storeTitle.setText("EU");
        } else {
            storeTitle.setText(PreferenceConnector.getAmazonStore(getHostActivity()).toUpperCase());

        }

        // The adapter starts with null stores and sections until loadHomeDataFromCache binds data.
        mainAdapter =
                new NewHomeMainAdapter(getHostActivity(), null, null, this,this);

        homeRecyclerView.setAdapter(mainAdapter);

        layoutManager = new LinearLayoutManager(getHostActivity());
        homeRecyclerView.setLayoutManager(layoutManager);

        // The overlay is looked up in the host activity's layout, not this fragment's, so the
        // activity must contain full_view. Tapping it hides it through onClick.
        fullScreenOverlay = getHostActivity().findViewById(R.id.full_view);
        fullScreenOverlay.setBackgroundColor(Color.parseColor("#55000000"));
        fullScreenOverlay.setOnClickListener(this);

        view.findViewById(R.id.home_icon).setSelected(true);
        view.findViewById(R.id.home_tab_text).setSelected(true);

        view.findViewById(R.id.account).setOnClickListener(this);
        view.findViewById(R.id.wish_list).setOnClickListener(this);
        view.findViewById(R.id.category).setOnClickListener(this);

        loadingView = view.findViewById(R.id.group);
        scrollContainer = (NestedScrollView) view.findViewById(R.id.nvScroll);

        Button btnApiUrl = (Button) view.findViewById(R.id.btnApiUrl);
        loadMoreLoader = (TashieLoader) view.findViewById(R.id.loadMoreHome);

        // The API URL button appears only on devices allowed for debugging, where it opens a test
        // dialog with this fragment as callback.
        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {
            btnApiUrl.setVisibility(View.VISIBLE);
            btnApiUrl.setOnClickListener(this::onApiUrlClick);
        } else {
            btnApiUrl.setVisibility(View.GONE);
        }

        bottomCard = view.findViewById(R.id.bottom_card);
        // Hides the bottom bar while scrollContainer scrolls.
        com.telsavio.util.Utils.Companion.setupHideOnScrollWithViews(bottomBar, null, null, scrollContainer);
    }

    /**
     * Splits on both | and , then trims and lower-cases each piece: "Shoes, Bags|Watch" gives
     * [shoes, bags, watch]. An empty input gives one empty string, and null throws
     * NullPointerException.
     */
    public static List splitToLowerList(String input) {
        String[] splitA = input.split("\\|");
        List resultList = new ArrayList();

        for (String segmentA : splitA) {
            for (String item : segmentA.split(",")) {
                resultList.add(item.trim().toLowerCase());
            }
        }
        return resultList;
    }

    private void onStoreHeaderClick(View v) {
        // Only scrolls when the page is not already at the top.
        if (scrollContainer.getScrollY() > 0) {
            scrollContainer.smoothScrollTo(0, 0);
        }
    }

    private void onApiUrlClick(View v) {
        DialogUtils.showApiTestDialog(getHostActivity(), this);
    }

    /**
     * Clearing is_country_subscribe on success lets subscribeTopics subscribe the country topic
     * again on its next run.
     */
    public final void onTopicUnsubscribed(String topicL, Task task) {
        if (task.isSuccessful()) {
            PreferenceConnector.putBoolean(getHostActivity(), "is_country_subscribe", false);
            Log.d("fire1", "Successfully unsubscribed from topic > " + topicL);

        } else {
            Log.e("fire1", "Failed to unsubscribe from topic", task.getException());
        }
    }

    /**
     * Posts the bind to the list's message queue, so it runs on the main thread after pending
     * layout. A position that is no longer pending is ignored.
     */
    public void updateCategoryRow(ArrayList styleCardDatalist, ArrayList bannerListData, int pos) {
        if (pendingCategoryRequests.containsKey(pos)) {
            homeRecyclerView.post(() -> bindCategoryRow(pos, styleCardDatalist, bannerListData));
        }
    }

    /**
     * Sends the store-change request for the store already written to preferences, and keeps the
     * change-store flag true while it runs. On success it stores the returned quote id, resets the
     * inner store to AM, clears recommended products and navigation data, and restarts
     * MainActivity in a fresh task. Failure or no network only clears the flag.
     */
    public void requestAmazonStoreChange() {
        try {
            PreferenceConnector.setChangeStoreRunning(getHostActivity(), true);

            // The delegate is anonymous rather than this fragment, so its response never reaches
            // the request-code switch in onSuccess below.
            requestModel = new RequestedServiceDataModel(getHostActivity(), new ResponseDelegate() {
                @Override
                public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.RECOMMENDED_PRODUCTS, null);
                    BaseData<QuateData> baseData = (BaseData<QuateData>) responseData;
                    PreferenceConnector.setQuoteId(getHostActivity(), baseData.getData().getQuoteId());

                    // The quote id is written to the database row for the current website_id,
                    // defaulting to 1.
                    databaseHelper.updateQuoteId(PreferenceConnector.getString(
                                    getHostActivity(), "website_id", "1"),
                            baseData.getData().getQuoteId(), 0);

                    PreferenceConnector.setCurrentInnerStore(getHostActivity(), "AM");
                    PreferenceConnector.setCurrentInnerStoreTempValue(getHostActivity(), "AM");
                    PreferenceConnector.setChangeStoreRunning(getHostActivity(), false);
                    NavigationFragment.baseUserData = null;
                    PreferenceConnector.requestCount = 0;
                    Intent homePage = new Intent(getHostActivity(), MainActivity.class);
                    // NEW_TASK with CLEAR_TASK discards the current task, so the home screen is
                    // rebuilt from scratch for the new store.
                    homePage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(homePage);

                }

                @Override
                public void onSuccess(String class_name, BaseRequestData requestData) {

                }

                @Override
                public void onFailure(String class_name, BaseRequestData requestData) {
                    PreferenceConnector.setChangeStoreRunning(getHostActivity(), false);
                }

                @Override
                public void onNoNetwork(String class_name, BaseRequestData requestData) {
                    PreferenceConnector.setChangeStoreRunning(getHostActivity(), false);
                }
            });

            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000063);
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<QuateData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "changeamazonstores");
            // user_id is sent only when a non-empty stored value exists.
            if (PreferenceConnector.getAmazonStoreValue(getHostActivity()) != null && !PreferenceConnector.getAmazonStoreValue(getHostActivity()).equalsIgnoreCase("")) {
                requestModel.addParam("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            }
            requestModel.addParam("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            requestModel.addParam("website_id", PreferenceConnector.getString(getHostActivity(), "website_id", ""));
            requestModel.addParam("quote_id", PreferenceConnector.getUserCountry(getHostActivity()));
            requestModel.addParam("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
            requestModel.loadWithProgress();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Requests account settings with code 1000027; onSuccess stores whether the user is a
     * customer. onCreateView calls it only when isAmazonStoreSet is true.
     */
    public void requestAccountSettings() {
        try {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(1000027);
            requestModel.setRequestData(requestData);
            requestModel.setResponseType(new TypeToken<BaseData<UserAcountSetingData>>() {
            }.getType());
            requestModel.setPath(Utils.getBaseUrl(getHostActivity()) + "customer/accountsettings");
            requestModel.addParam("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            requestModel.addParam("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            requestModel.addParam("website_id", PreferenceConnector.getString(getHostActivity(), "website_id", ""));
            requestModel.loadWithProgress();

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Requests one home page with code 100009. The JSON payload is encrypted through NativeUtils,
     * Base64-encoded and sent as the data query parameter. The final URL is also recorded in
     * pageUrls.
     */
    public void requestHomePage(int page) {
        try {
            loadingView.setVisibility(View.VISIBLE);
            JSONObject json = new JSONObject();
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100009);
            requestData.setHomeRequest(true);
            requestModel.setRequestData(requestData);

            json.put("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            json.put("country_code", PreferenceConnector.getCountryId(getHostActivity()));
            json.put("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
            // Inner stores used and mart are sent as seller_store AM. Any other inner store code,
            // including an empty one, is sent unchanged.
            if (PreferenceConnector.getCurrentInnerStore(getHostActivity()).equalsIgnoreCase("used") || PreferenceConnector.getCurrentInnerStore(getHostActivity()).equalsIgnoreCase("mart")) {
                json.put("seller_store", "AM");
            } else {
                json.put("seller_store", PreferenceConnector.getCurrentInnerStore(getHostActivity()));
            }
            json.put("user_id", PreferenceConnector.getAmazonStoreValue(getHostActivity()));
            json.put("page_no", page);
            String androidApiUrl = Constants.androidApiUrl + "homepagedata";
            String requestUrl = androidApiUrl + "?data=" + Base64.encodeToString(encryptPayload(json.toString()).getBytes("UTF-8"), Base64.DEFAULT);
            requestModel.setPath(requestUrl);
            if (pageUrls == null) {
                pageUrls = new HashMap();
            }
            pageUrls.put(page, requestUrl);
            StringBuffer allUrls = new StringBuffer();
            // Walks keys 1 to pageUrls.size() in order. For pages 1 and 2 the text is "page 1",
            // its URL, a blank line, "page 2", its URL; any page absent from that range is
            // skipped.
            for (int i = 1; i <= pageUrls.size(); i++) {
                String pageurl = (String) pageUrls.get(i);
                if (pageurl != null) {
                    allUrls.append("page ").append(i).append("\n").append(pageurl).append("\n\n");
                }
            }
            // A copy is kept in the fragment as well, so onResume can restore it after another
            // screen changes the shared value.
            MainActivity.lastRequestUrl = lastRequestUrl = allUrls.toString().trim();
            requestModel.setResponseType(new TypeToken<BaseData<HomeData>>() {
            }.getType());

            // Page 1 hides the inline loader and loads with progress. Later pages show loadingView
            // and load silently.
            if (page == 1) {
                loadingView.setVisibility(View.GONE);
                requestModel.loadWithProgress();
            } else {
                loadingView.setVisibility(View.VISIBLE);
                requestModel.loadSilently();
            }

        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Applies one home response, cached or fresh. Order matters: preferences are written first,
     * the store tabs are rebuilt only when tag_id is null, and sections are bound through
     * loadHomeDataFromCache before the top view is set up. Both store fallbacks return early
     * without binding, because a successful requestAmazonStoreChange restarts the screen.
     */
    public void handleHomeData(BaseData<HomeData> responseData, String tag_id) {
        // A response without data is ignored entirely.
        if (responseData.getData() != null) {
            // total_pages and the festive flags are read only when the response carries app icon
            // data.
            if (responseData.getData().getAppIcon() != null) {
                try {
                    // If reading total_pages throws, paging falls back to a single page.
                    totalPages = responseData.getData().total_pages;
                } catch (Exception e) {
                    totalPages = 1;
                }
                // Checked in the order christmas_day, new_year, cyber_monday. The first one equal
                // to yes is stored as yes and the other two as no; with none of them yes, all
                // three become no.
                if (responseData.getData().getAppIcon().get("christmas_day") != null && responseData.getData().getAppIcon().get("christmas_day").equalsIgnoreCase("yes")) {
                    PreferenceConnector.putString(getHostActivity(), "christmas_day", "yes");
                    PreferenceConnector.putString(getHostActivity(), "new_year", "no");
                    PreferenceConnector.putString(getHostActivity(), "cyber_monday", "no");
                } else if (responseData.getData().getAppIcon().get("new_year") != null && responseData.getData().getAppIcon().get("new_year").equalsIgnoreCase("yes")) {
                    PreferenceConnector.putString(getHostActivity(), "new_year", "yes");
                    PreferenceConnector.putString(getHostActivity(), "christmas_day", "no");
                    PreferenceConnector.putString(getHostActivity(), "cyber_monday", "no");
                } else if (responseData.getData().getAppIcon().get("cyber_monday") != null && responseData.getData().getAppIcon().get("cyber_monday").equalsIgnoreCase("yes")) {
                    PreferenceConnector.putString(getHostActivity(), "cyber_monday", "yes");
                    PreferenceConnector.putString(getHostActivity(), "christmas_day", "no");
                    PreferenceConnector.putString(getHostActivity(), "new_year", "no");
                } else {
                    PreferenceConnector.putString(getHostActivity(), "new_year", "no");
                    PreferenceConnector.putString(getHostActivity(), "cyber_monday", "no");
                    PreferenceConnector.putString(getHostActivity(), "christmas_day", "no");
                }
            }

            // Each configuration value is written only when present, so an absent value keeps
            // whatever an earlier response stored.
            if (responseData.getData().getConfiguration().getIsPersonalization() != null) {
                PreferenceConnector.putString(getHostActivity(), "is_personlization",
                        responseData.getData().getConfiguration().getIsPersonalization());
            }
            if (responseData.getData().getConfiguration().getApiDeviceType() != null) {
                PreferenceConnector.putString(getHostActivity(), "api_device_type",
                        responseData.getData().getConfiguration().getApiDeviceType());
            }
            if (responseData.getData().getConfiguration().getHomeRefreshTime() != null) {
                PreferenceConnector.putString(getHostActivity(), "home_refresh_time",
                        responseData.getData().getConfiguration().getHomeRefreshTime());
            }
            if (responseData.getData().getConfiguration().getAppUpdateShow() != null) {
                PreferenceConnector.putString(getHostActivity(), "app_update_show",
                        responseData.getData().getConfiguration().getAppUpdateShow());
            }
            if (responseData.getData().getConfiguration().getCurrentApiVersion() != null) {
                PreferenceConnector.putString(getHostActivity(), "current_api_version",
                        responseData.getData().getConfiguration().getCurrentApiVersion());
            }
            // The sub-store list is replaced whole: a null or empty list from the response stores
            // null.
            if (responseData.getData().getConfiguration().getSearchSubStores() != null && responseData.getData().getConfiguration().getSearchSubStores().size() > 0) {

                PreferenceConnector.setSearchSubStore(getHostActivity(), responseData.getData().getConfiguration().getSearchSubStores());
            } else {
                PreferenceConnector.setSearchSubStore(getHostActivity(), null);
            }
            if (responseData.getData() != null && responseData.getData().getConfiguration().getHomeSetting() != null) {

                PreferenceConnector.putString(getHostActivity(), PreferenceConnector.HOME_SETTING,
                        responseData.getData().getConfiguration().getHomeSetting());
            }

            if (responseData.getData() != null && responseData.getData().getConfiguration().getHomeSettingExtra() != null) {

                PreferenceConnector.putString(getHostActivity(), PreferenceConnector.HOME_SETTING_EXTRA,
                        responseData.getData().getConfiguration().getHomeSettingExtra());
            }

            if (responseData.getData() != null && responseData.getData().getConfiguration().getMicrosoftClarity() != null) {

                PreferenceConnector.putString(getHostActivity(), "microsoft_clarity",
                        responseData.getData().getConfiguration().getMicrosoftClarity());
            }
            if (responseData.getData() != null && responseData.getData().GCPMapTrackingKey != null) {

                PreferenceConnector.putString(getHostActivity(), "gcm_key",
                        responseData.getData().GCPMapTrackingKey);
            }
            // translated_lang is stored only together with original_lang.
            if (responseData.getData() != null && responseData.getData().getConfiguration().getOriginalLang() != null) {

                PreferenceConnector.putString(getHostActivity(), "original_lang",
                        responseData.getData().getConfiguration().getOriginalLang());
                PreferenceConnector.putString(getHostActivity(), "translated_lang",
                        responseData.getData().getConfiguration().getTranslatedLang());
            }

            if (responseData.getData() != null && responseData.getData().getLanguageName() != null) {
                PreferenceConnector.putString(getHostActivity(), "userLanguageName",
                        responseData.getData().getLanguageName());
            }
            // Finds the first store whose code matches the stored store code, ignoring case; with
            // no match, the flag of store 0 is used. An empty allstores list throws
            // IndexOutOfBoundsException at the get below.
            int selectedStoreIndexm = 0;

            for (int i = 0; i < responseData.getData().allstores.size(); i++) {
                if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase(responseData.getData().allstores.get(i).code)) {
                    selectedStoreIndexm = i;
                    break;
                }
            }
            PreferenceConnector.setStoreFlag(getHostActivity(), responseData.getData().allstores.get(selectedStoreIndexm).icon_url);

            try {
                PreferenceConnector.setSalesData(new Gson().toJson(responseData.getData().getSales()), getHostActivity());
            } catch (Exception e) {
                ExceptionUtils.logException(e);

            }

            // A non-empty country domain replacement is saved as JSON, and remote config changes
            // are applied 300 ms later.
            try {
                if (responseData.getData().getCdReplaceModel() != null && !responseData.getData().getCdReplaceModel().getCountry_domain().isEmpty()) {
                    Gson gson = new Gson();
                    String jsonString = gson.toJson(responseData.getData().getCdReplaceModel());
                    PreferenceConnector.saveCdChangeData(getHostActivity(), jsonString);
                    new Handler().postDelayed(() -> {
                        refreshHomeAds();
                    }, 300);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tabs and settings are rebuilt only when tag_id is null. The cached path passes the
            // saved home_data_tag_id, and the network path passes the request description.
            if (tag_id == null) {
                databaseHelper.saveAllStores(responseData.getData().allstores);
                // Both layouts are cleared first, because every tab and grid item below is added
                // fresh.
                mainStoreLayout.removeAllViews();
                innerStoreLayout.removeAllViews();
                boolean isDataSet = false;
                for (int i = 0; i < responseData.getData().allstores.size(); i++) {

                    ArrayList<AllStores.InnerStore> inner_storeArrayList = responseData.getData().allstores.get(i).inner_store;
                    // Each store gets a tab with its name and icon. Glide loads the icon
                    // center-cropped at 400 by 400 with all disk caching, and shows
                    // no_media_banner while loading and on error.
                    View view = layoutInflater.inflate(R.layout.main_stores_item_layout_home, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.store_image);
                    AbextView ti = (AbextView) view.findViewById(R.id.code);
                    view.findViewById(R.id.code).setVisibility(View.VISIBLE);
                    ti.setText(responseData.getData().allstores.get(i).name);

                    Glide.with(getHostActivity())
                            .load(responseData.getData().allstores.get(i).icon_url)
                            .centerCrop()
                            .override(400, 400)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.no_media_banner)
                            .error(R.drawable.no_media_banner)
                            .into(imageView);
                    mainStoreLayout.addView(view);
                    // A store marked active no is hidden. If it is the selected store, the
                    // country's default website store replaces it, the change request is sent, and
                    // the method ends.
                    if (responseData.getData().allstores.get(i).active != null && responseData.getData().allstores.get(i).active.equalsIgnoreCase("no")) {
                        if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase(responseData.getData().allstores.get(i).code)) {
                            StoresData.WebSite website = databaseHelper.getWebsite(PreferenceConnector.getCountryId(getHostActivity()), 0);
                            PreferenceConnector.setAmazonStore(getHostActivity(), website.getDefaultWebsiteStore());
                            PreferenceConnector.setWebsiteStore(getHostActivity(), website.getDefaultWebsiteStore());
                            requestAmazonStoreChange();
                            return;
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }

                    // The matching store's inner stores fill the grid with isHome true, so the
                    // current inner store's index is recorded.
                    if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase(responseData.getData().allstores.get(i).code)) {
                        selectedStoreIndex = i;
                        currentStoreIndex = i;
                        if (inner_storeArrayList != null && !inner_storeArrayList.isEmpty()) {
                            addInnerStoreItems(inner_storeArrayList, true);
                        }
                        isDataSet = true;
                    }
                }

                // The selected store is missing from the list: fall back to the country's default store
                if (!isDataSet) {

                    // The country's default website store becomes both the store and the website
                    // store before the change request restarts the screen.
                    StoresData.WebSite website = databaseHelper.getWebsite(PreferenceConnector.getCountryId(getHostActivity()), 0);
                    PreferenceConnector.setAmazonStore(getHostActivity(), website.getDefaultWebsiteStore());
                    PreferenceConnector.setWebsiteStore(getHostActivity(), website.getDefaultWebsiteStore());
                    requestAmazonStoreChange();
                    return;
                }


                // Currency, cost limit, analytics and calling settings are copied only on this
                // path.
                PreferenceConnector.putString(getHostActivity(), "currency_rate", responseData.getData().getConfiguration().currency_rate);
                PreferenceConnector.putString(getHostActivity(), "currency_code", responseData.getData().getConfiguration().currency_code);
                PreferenceConnector.saveFloat(getHostActivity(), "max_cost_active_amount", responseData.getData().getConfiguration().max_cost_active_amount);
                PreferenceConnector.putString(getHostActivity(), "analytics_tracking", responseData.getData().getConfiguration().analytics_tracking);
                PreferenceConnector.putString(getHostActivity(), "show_internet_calling", responseData.getData().getConfiguration().show_internet_calling);
                // Debug devices on website_id 19, 1 or 26 with store US get one-search forced on.
                // Every other case takes the server's values.
                if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())
                        && (PreferenceConnector.getString(getHostActivity(), "website_id", "")
                        .equalsIgnoreCase("19") ||
                        PreferenceConnector.getString(getHostActivity(), "website_id", "")
                                .equalsIgnoreCase("1") ||
                        PreferenceConnector.getString(getHostActivity(), "website_id", "")
                                .equalsIgnoreCase("26"))
                        && PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("US")) {
                    PreferenceConnector.putString(getHostActivity(), "onesearch_on", "yes");
                    PreferenceConnector.putString(getHostActivity(), PreferenceConnector.SHOW_ONE_SEARCH, "yes");
                } else {
                    PreferenceConnector.putString(getHostActivity(), "onesearch_on", responseData.getData().getConfiguration().getOneSearchOn());
                    PreferenceConnector.putString(getHostActivity(), PreferenceConnector.SHOW_ONE_SEARCH, responseData.getData().getConfiguration().getShowOneSearch());
                }
                // Utils.isOneSearchCall reads it with onesearch_on: a list's product opens the onesearch detail (a tester's chooser first) only with it.
                PreferenceConnector.putString(getHostActivity(), PreferenceConnector.keyOneSearchDetail, responseData.getData().getConfiguration().getOnesearchDetail());
                if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {
                    PreferenceConnector.getString(getHostActivity(), "website_id", "")
                            .equalsIgnoreCase("1");
                }
                if (responseData.getData().getWhatsappNumber() != null && !responseData.getData().getWhatsappNumber().equalsIgnoreCase("")) {
                    PreferenceConnector.putString(getHostActivity(), PreferenceConnector.WHATSAPP_NUMBER, responseData.getData().getWhatsappNumber());

                }
                // icon_type is stored only when ios_new_version is yes; without the field, the
                // flag is stored as no.
                if (responseData.getData().getConfiguration().getIosNewVersion() != null) {
                    PreferenceConnector.putString(getHostActivity(), PreferenceConnector.IOS_NEW_VERSION, responseData.getData().getConfiguration().getIosNewVersion());
                    if (responseData.getData().getConfiguration().getIosNewVersion().equalsIgnoreCase("yes")) {
                        PreferenceConnector.putLong(getHostActivity(), "icon_type", responseData.getData().getConfiguration().getIconType());
                    }
                } else {
                    PreferenceConnector.putString(getHostActivity(), PreferenceConnector.IOS_NEW_VERSION, "no");
                }
                if (responseData.getData().getConfiguration().getHomeItemCount() != null) {
                    PreferenceConnector.putString(getHostActivity(), PreferenceConnector.HOME_ITEM_COUNT, responseData.getData().getConfiguration().getHomeItemCount());
                }

                // A store tab switches the home to that store, as a row of the store sheet does.
                mainStoreLayout.setOnItemSelectListener(new SelctedOnSelectedLineareLayout.OnItemSelectListener() {
                    @Override
                    public void onItemSelected(int index, View oldView, View newView) {
                        // Going through onStoreSelected records the tab index as currentStoreIndex
                        // before switchStore runs.
                        onStoreSelected(0, index, newView, null);
                    }
                });
                innerStoreLayout.setTabClick();
                mainStoreLayout.setTabClick();

                // When the selected store has an inner store at the selected inner index, two
                // cases follow. If its code equals the current inner store, the title and both
                // highlights are set; otherwise that inner store becomes current and nothing is
                // highlighted. A store without such an inner store is highlighted as it is.
                if (responseData.getData().allstores.size() > selectedStoreIndex && responseData.getData().allstores.get(selectedStoreIndex).inner_store.size() > selectedInnerStoreIndex) {
                    if (responseData.getData().allstores.get(selectedStoreIndex).inner_store.get(selectedInnerStoreIndex).code.equalsIgnoreCase(PreferenceConnector.getCurrentInnerStore(getHostActivity()))) {
                        if (responseData.getData().allstores.get(selectedStoreIndex).code.equalsIgnoreCase("DE")) {
                            storeTitle.setText("EU");
                        } else {
                            storeTitle.setText(responseData.getData().allstores.get(selectedStoreIndex).code);
                        }

                        innerStoreLayout.setselected(selectedInnerStoreIndex);
                        mainStoreLayout.setselected(selectedStoreIndex);
                    } else {
                        PreferenceConnector.setCurrentInnerStore(getHostActivity(), responseData.getData().allstores.get(selectedStoreIndex).inner_store.get(selectedInnerStoreIndex).code);
                        PreferenceConnector.setCurrentInnerStoreTempValue(getHostActivity(), responseData.getData().allstores.get(selectedStoreIndex).inner_store.get(selectedInnerStoreIndex).code);

                    }
                } else {
                    if (responseData.getData().allstores.get(selectedStoreIndex).code.equalsIgnoreCase("DE")) {
                        storeTitle.setText("EU");
                    } else {
                        storeTitle.setText(responseData.getData().allstores.get(selectedStoreIndex).code);
                    }
                    innerStoreLayout.setselected(selectedInnerStoreIndex);
                    mainStoreLayout.setselected(selectedStoreIndex);

                }

            }

            // This title overrides the ones set above: DE shows EU, and other codes show their
            // entry in StoresNameShow.storeNames.
            if (responseData.getData().allstores.get(selectedStoreIndex).code.equalsIgnoreCase("DE")) {
                storeTitle.setText("EU");
            } else {
                storeTitle.setText((CharSequence) StoresNameShow.storeNames.get(responseData.getData().allstores.get(selectedStoreIndex).code));
            }


            // On Android 13 and up, page 1 asks for the notification permission with request code
            // 1. It does so only when the permission is not granted and a current inner store is
            // set.
            if (currentPage == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.POST_NOTIFICATIONS)
                        != PackageManager.PERMISSION_GRANTED && !PreferenceConnector.getCurrentInnerStore(getHostActivity()).equalsIgnoreCase("")) {
                    ActivityCompat.requestPermissions(
                            getHostActivity(),
                            new String[]{Manifest.permission.POST_NOTIFICATIONS},
                            1
                    );
                }
            }

            // Records the update time, then binds sections. A failure here is logged, and the rest
            // of the method still runs.
            try {
                PreferenceConnector.setLastHomePageUpdate(getHostActivity());
                loadHomeDataFromCache();
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            FirebaseInAppMessaging.getInstance().setMessagesSuppressed(false);
            FirebaseTracking.logEvent(getContext(), "home_view", null);
            try {
                // With the amazon flag on, the top view and any pending deep link are handled only
                // for page 1. With it off, the top view is set up for every page.
                if (PreferenceConnector.getBoolean2(getActivity(), "amazon", true)) {
                    if (currentPage == 1) {
                        setupTopView();
                        if (PreferenceConnector.getString(getHostActivity(), PreferenceConnector.INTENT_EXTRA_URL, "") != null) {
                            String url = PreferenceConnector.getString(getHostActivity(), PreferenceConnector.INTENT_EXTRA_URL, "");
                            if (!url.isEmpty()) {
                                // A pending deep link url is stored
                                Intent intent = new Intent();
                                intent.putExtra("url", url);
                                // The stored URL is cleared before it is handed to the host, so it
                                // opens once. The host activity must be a DeepLinkActivity.
                                PreferenceConnector.putString(getHostActivity(), PreferenceConnector.INTENT_EXTRA_URL, "");
                                ((DeepLinkActivity)getHostActivity()).handleDeepLink(intent);
                            }
                        }
                    }

                } else {
                    setupTopView();
                }

                loadMoreLoader.setVisibility(View.GONE);

            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            ((BaseActivity) getHostActivity()).scheduleNavigationRefresh();

            loadingView.setVisibility(View.VISIBLE);
            try {
                if (getActivity() != null && ((BaseActivity) getActivity()).navigationFragment != null) {
                    ((BaseActivity) getActivity()).navigationFragment.refreshNavigationMenu();
                }
            } catch (Exception e) {
                ExceptionUtils.logException(e);
            }
            // On Android 10 and up, each handled response requests the next page on a new
            // single-thread executor. With totalPages 3, page 1 leads to 2 and page 2 to 3; after
            // page 3, currentPage becomes 4 and the chain stops. This also follows a cached page
            // 1, so later pages always come from the network.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Executors.newSingleThreadExecutor().execute(() -> loadNextHomePage());
            }
        }
    }


    /**
     * Moves the app to the store at positionm in homeData.allstores. It logs the switch, then
     * returns unchanged if that store is inactive or already current. Otherwise it rewrites the
     * store, website and inner-store preferences and either sends the store-change request or
     * restarts MainActivity directly.
     */
    public final void switchStore(int positionm) {

        try {
            Bundle params = new Bundle();
            // former is selectedStoreIndex before it is overwritten below, and current is
            // currentStoreIndex, which onStoreSelected has set to the same position. Analytics
            // failures are only printed.
            params.putString("former", homeData.getData().allstores.get(selectedStoreIndex).code);
            params.putString("current", homeData.getData().allstores.get(positionm).code);
            params.putString("country", PreferenceConnector.getCountryId(getContext()));
            params.putString("app_version", "10.8.3");
            FirebaseTracking.logEvent(getContext(), "store_switch_hp", params);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("current_store", homeData.getData().allstores.get(currentStoreIndex).code);
            jsonObject.put("former_store", homeData.getData().allstores.get(selectedStoreIndex).code);
            jsonObject.put("screen_name", "HomeScreen");
            UbAnalyticsEvent.sendAnalyticsEvent(getContext(), "analytics_click_action", "store_switch_hp", jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is updated before the early return, so a tap on the current store or an inactive
        // one still changes selectedStoreIndex.
        selectedStoreIndex = positionm;
        if (isStoreInactive(homeData.getData().allstores.get(positionm).code) || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase(homeData.getData().allstores.get(positionm).code))
            return;

        ArrayList<AllStores.InnerStore> inner_storeArrayList = homeData.getData().allstores.get(positionm).inner_store;

        innerStoreLayout.removeAllViews();
        PreferenceConnector.setAmazonStore(getHostActivity(), homeData.getData().allstores.get(positionm).code);
        PreferenceConnector.saveStoreCode(getHostActivity(), homeData.getData().allstores.get(positionm).code);

        PreferenceConnector.putString(getHostActivity(), "local.inventry.other.store.url", null);
        // The inner store is cleared for the new store, so addInnerStoreItems with isHome false
        // only draws the grid without picking an index.
        PreferenceConnector.setCurrentInnerStore(getHostActivity(), "");
        PreferenceConnector.setCurrentInnerStoreTempValue(getHostActivity(), "");
        if (inner_storeArrayList != null && !inner_storeArrayList.isEmpty()) {
            addInnerStoreItems(inner_storeArrayList, false);
        }
        // Stores KW and GCC take their website by country name and language and turn the amazon
        // flag off. Every other store takes the country's website for the language and turns the
        // flag on.
        if ("KW".equalsIgnoreCase(homeData.getData().allstores.get(positionm).code) || "GCC".equalsIgnoreCase(homeData.getData().allstores.get(positionm).code)) {
            String countryCode = PreferenceConnector.getString(getHostActivity(), "country.name", "");
            String languagec = LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())];
            StoresData.WebSite store = databaseHelper.getWebsiteByCountry(countryCode, languagec, 1);

            PreferenceConnector.putString(getHostActivity(), "storeid", store.store_id);
            PreferenceConnector.putString(getHostActivity(), "website_id", store.website_id);
            PreferenceConnector.putBoolean(getHostActivity(), "amazon", false);
            PreferenceConnector.putString(getHostActivity(), "url", store.getUrl());
            PreferenceConnector.setCurrencyFormat(getHostActivity(), store.getCurrencyFormat());

            PreferenceConnector.putString(getHostActivity(), "secure_url", store.getSecureUrl());
            PreferenceConnector.setQuoteId(getHostActivity(), store.getQuoteId());
        } else {
            StoresData.WebSite store = databaseHelper.getWebsite(PreferenceConnector.getCountryId(getHostActivity()), LanguegeCountaryActivity.languageNames[Utils.getUserLanguageIndex(getHostActivity())], 0);
            PreferenceConnector.putString(getHostActivity(), "website_id", store.getWebsiteId());
            PreferenceConnector.putString(getHostActivity(), "storeid", store.getStoreId());
            PreferenceConnector.putString(getHostActivity(), "url", store.getUrl());
            PreferenceConnector.setCurrencyFormat(getHostActivity(), store.getCurrencyFormat());
            PreferenceConnector.putString(getHostActivity(), "secure_url", store.getSecureUrl());
            PreferenceConnector.setQuoteId(getHostActivity(), store.getQuoteId());
            PreferenceConnector.putBoolean(getHostActivity(), "amazon", true);
        }

        innerStoreLayout.setTabClick();
        // With the amazon flag on, the cart count is reset and the server-side change is
        // requested, and its success restarts MainActivity. Otherwise MainActivity restarts at
        // once.
        if (PreferenceConnector.getBoolean2(getHostActivity(), "amazon", true)) {
            PreferenceConnector.requestCount = 0;
            ((BaseActivity) getHostActivity()).setCartCount(0);
            PreferenceConnector.putBoolean(getHostActivity(), "isChangeStore", true);

            requestAmazonStoreChange();
        } else {
            NavigationFragment.baseUserData = null;
            PreferenceConnector.requestCount = 0;
            Intent homePage = new Intent(getHostActivity(), MainActivity.class);
            homePage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homePage);
        }


    }

    /**
     * Makes the indicator strip wrap its content, consumes every touch on it so it cannot be
     * scrolled by hand, and hides its scroll bar. It returns quietly when the layout lacks either
     * view.
     */
    public final void setupIndicatorScroll(int totalSlides, View sliderContainer) {
        try {
            HorizontalScrollView scrollView = sliderContainer.findViewById(R.id.indicatorScrollView);
            LinearLayout container = sliderContainer.findViewById(R.id.indicatorContainer);

            if (scrollView == null || container == null) return;

            ViewGroup.LayoutParams params = scrollView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(params);

            scrollView.setOnTouchListener((v, event) -> true);
            scrollView.setHorizontalScrollBarEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a tick every 3000 ms that moves the slide counter one step and shows that slide
     * without animation. The counter climbs from 0 until it equals the slide count, then falls
     * back to 0: with 3 slides the ticks set 1, 2, 3, 2, 1, 0, 1. Each call creates a new handler
     * and runnable without cancelling earlier ones.
     */
    public final void startAutoScroll() {
        autoScrollHandler = new Handler();
        autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // With no adapter or no slides, the tick stops and does not post itself again.
                if (sliderAdapter != null && sliderAdapter.getCount() > 0) {
                    // Forward is chosen at 0, and it stays forward until the counter reaches the
                    // slide count.
                    sliderDirectionForward = (getSliderPosition(NewHomeFragment.this) == 0) ||
                            (getSliderPosition(NewHomeFragment.this) != sliderAdapter.getCount() && sliderDirectionForward);

                    setSliderPosition(NewHomeFragment.this, sliderDirectionForward ? getSliderPosition(NewHomeFragment.this) + 1 : getSliderPosition(NewHomeFragment.this) - 1);
                    sliderPager.setCurrentItem(getSliderPosition(NewHomeFragment.this), false);

                    getAutoScrollHandler(NewHomeFragment.this).postDelayed(this, 3000);
                }
            }
        };
        autoScrollHandler.postDelayed(autoScrollRunnable, 3000);
    }

    /**
     * Removes only the runnable of the latest startAutoScroll, and does nothing before the first
     * start.
     */
    public final void stopAutoScroll() {
        if (autoScrollHandler != null && autoScrollRunnable != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
    }

    public final void subscribeUbuyTopic() {
        // Debug-allowed devices subscribe to a test topic instead. The completion callback records
        // success.
        String topic = com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity()) ? "test_notification" : "ubuy_notification";

        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task -> onUbuyTopicSubscribed(task));
    }

    /**
     * The topic name is the country id plus _subscribe, or _subscribe_test on debug-allowed
     * devices: country id X gives X_subscribe. The name is captured in topicL for the completion
     * callback.
     */
    public final void subscribeCountryTopic() {
        String onlyTopic = (PreferenceConnector.getCountryId(getHostActivity())) + "_subscribe";

        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {
            onlyTopic = (PreferenceConnector.getCountryId(getHostActivity())) + "_subscribe_test";
        }
        Log.d("fire1", "subscribed topic > " + onlyTopic);
        final String topicL = onlyTopic;

        FirebaseMessaging.getInstance().subscribeToTopic(onlyTopic)
                .addOnCompleteListener(task -> onCountryTopicSubscribed(topicL, task));
    }

    /**
     * onTopicUnsubscribed clears is_country_subscribe when this succeeds.
     */
    public final void unsubscribeTopic(String topic) {
        Log.d("fire1", "unsubscribed topic > " + topic);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic).addOnCompleteListener(task -> onTopicUnsubscribed(topic, task));
    }

    /**
     * Lays inner stores out in two columns, each (screen width minus 50 dp) / 2 wide: on a 1080 px
     * screen at 3 px per dp, that is (1080 - 150) / 2 = 465 px. Items fill row by row, so item 2
     * lands at row 1, column 0. Views are appended to whatever the grid already holds.
     */
    public void addInnerStoreItems(ArrayList<AllStores.InnerStore> inner_storeArrayList, boolean isHome) {
        int rowIndex = 0, columnIndex = 0;
        int width = (ScreenUtils.getScreenWidth(getHostActivity()) - (int) ScreenUtils.dpToPx(50, getHostActivity())) / 2;
        for (int i = 0; i < inner_storeArrayList.size(); i++) {

            if (columnIndex == 2) {
                rowIndex++;
                columnIndex = 0;

            }
            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            param.width = width;

            // Only the home build records the current inner store's index; a store switch passes
            // false because the inner store was just cleared.
            if (PreferenceConnector.getCurrentInnerStore(getHostActivity()).equalsIgnoreCase(inner_storeArrayList.get(i).code) && isHome) {
                selectedInnerStoreIndex = i;
            }
            View view = layoutInflater.inflate(R.layout.main_stores_inner_item_layout, null);
            AbextView ti = (AbextView) view.findViewById(R.id.code);
            ti.setText(inner_storeArrayList.get(i).name);
            param.setGravity(Gravity.CENTER);
            param.columnSpec = GridLayout.spec(columnIndex);
            param.rowSpec = GridLayout.spec(rowIndex);
            param.setMarginEnd((int) ScreenUtils.dpToPx(20, getHostActivity()));
            param.bottomMargin = (int) ScreenUtils.dpToPx(20, getHostActivity());
            view.setLayoutParams(param);
            innerStoreLayout.addView(view);
            columnIndex++;
        }
    }

    /**
     * Shows a bottom sheet listing every store in the local database. The fragment is passed as
     * the adapter's StoreItemCallbacks, whose onStoreSelected is below. It does nothing for a
     * finishing or destroyed activity, and it casts context to Activity, so any other context
     * throws ClassCastException.
     */
    public void showStoreDialog(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                Log.w("BaseActivity", "Activity is finishing or destroyed, cannot show store dialog");
                return;
            }
        }

        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
        bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View bottomSheetView = ((Activity) context)
                .getLayoutInflater()
                .inflate(R.layout.store_change_dialog, null);

        bottomSheetDialog.setContentView(bottomSheetView);

        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The sheet can be dragged but not hidden by dragging. It starts with a _420sdp peek
        // height, which the layout listener below replaces.
        BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        behavior.setSkipCollapsed(false);
        behavior.setHideable(false);
        behavior.setPeekHeight(context.getResources().getDimensionPixelSize(R.dimen._420sdp), false);
        behavior.setDraggable(true);

        RecyclerView storeRecycler = bottomSheetDialog.findViewById(R.id.store_item);

        AbextView title = bottomSheetDialog.findViewById(R.id.dialog_title);
        title.setText(getHostActivity().getResources().getString(R.string.select_a_store));

        ArrayList<StoreData.AllStoreItem> adapterList = new ArrayList<>();

        ArrayList<AllStores> stores = DatabaseHelper.getInstance(context).getAllStores();

        for (AllStores store : stores) {
            adapterList.add(new StoreData.AllStoreItem(store));
        }
        bottomSheetView.findViewById(R.id.close).setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
        });

        storeRecycler.post(() -> {
            storeRecycler.requestLayout();
        });

        storeRecycler.setNestedScrollingEnabled(false);

        storeRecycler.setClipToPadding(false);

        StoreViewAdapter storeViewAdapter = new StoreViewAdapter(adapterList, context, this, bottomSheetDialog);

        storeRecycler.setAdapter(storeViewAdapter);

        // Runs once, removing itself first, then sizes the list to the store count: height is
        // count × (screen width / 9), plus dp_30 when there are more than 3 stores. With a 1080 px
        // screen and 6 stores that is 6 × 120 = 720 px plus dp_30, and the peek shows half of it
        // plus dp_25. With 3 or fewer stores, the peek shows the whole list plus dp_25.
        storeRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int spacing = context.getResources().getDimensionPixelSize(R.dimen.dp_25);
                // removeOnGlobalLayoutListener exists from Android 4.1; older versions use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    storeRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    storeRecycler.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                ViewGroup.LayoutParams params = storeRecycler.getLayoutParams();

                params.height = (adapterList.size() * (ScreenUtils.getScreenWidth(context) / 3 / 3))
                        + (adapterList.size() > 3 ? 1 : 0) * (int) context.getResources().getDimension(R.dimen.dp_30);

                storeRecycler.setLayoutParams(params);

                if (adapterList.size() < 4) {
                    behavior.setPeekHeight(params.height + spacing, false);
                } else {
                    behavior.setPeekHeight(params.height / 2 + spacing, false);
                }
            }
        });
        bottomSheetDialog.show();
    }

    /**
     * A home row calls this when it needs products. Each position gets at most one request until
     * it is bound or fails. The card id becomes lower-case keywords for find_value, and the
     * redirection type is stored in searchKey to choose find_key.
     */
    @Override
    public void onDataRequested(HomeItemCategoryData cardData, int position) {
        if (pendingCategoryRequests.containsKey(position)) {
            return; // Request already in progress
        }
        pendingCategoryRequests.put(position, true);
        pendingCategoryPosition = position;
        searchKey = cardData.getRedirectionType();

        ArrayList keywords = (ArrayList) splitToLowerList(cardData.getId());


        // Sends the card's min price under code 100002015, which routes the response to the
        // category row branch in onSuccess.
        this.requestPersonalizedProducts(cardData.getId(), cardData.getMinPrice(), 100002015, keywords, null, null, position);
    }

    /**
     * Subscribes the general topic and the country topic, each once, tracked by subscribe_ubuy and
     * is_country_subscribe. When the country has changed since the last country subscription, the
     * old country's topic is dropped and the current one is subscribed 200 ms later on the main
     * looper.
     */
    public final void subscribeTopics() {

        boolean isSubscribedUbuy = PreferenceConnector.getBoolean2(getHostActivity(), "subscribe_ubuy", false);
        boolean isSubscribed = PreferenceConnector.getBoolean2(getHostActivity(), "is_country_subscribe", false);

        if (!isSubscribedUbuy) {
            subscribeUbuyTopic();
        }
        if (!isSubscribed) {
            subscribeCountryTopic();
        } else {
            // Defaults to the current country, so a missing record counts as unchanged.
            String countryCode = PreferenceConnector.getString(getHostActivity(), "last_subscribe_country", PreferenceConnector.getCountryId(getHostActivity()));
            if (!countryCode.equalsIgnoreCase(PreferenceConnector.getCountryId(getHostActivity()))) {
                String topic = (PreferenceConnector.getString(getHostActivity(), "last_subscribe_country", "")) + "_subscribe";
                if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {
                    topic = (PreferenceConnector.getString(getHostActivity(), "last_subscribe_country", "")) + "_subscribe_test";
                }
                unsubscribeTopic(topic);
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    resubscribeCountryTopic();
                }, 200);
            }
        }
    }

    public final void resubscribeCountryTopic() {
        subscribeCountryTopic();
    }

    /**
     * Encrypts through NativeUtils with argument 1; requestHomePage Base64-encodes the result.
     */
    public String encryptPayload(String input) {
        return NativeUtils.encrypt(getHostActivity(), input, 1);
    }

    /**
     * Fills the eight stored product lists used by home rows. It reads personalization rows,
     * gathers recommend keywords and skus plus the last cart and wish list item ids, then handles
     * each list: a stored non-empty list is saved back, and an empty one triggers the matching
     * request, whose onSuccess saves the result. onCreateView passes own brand, other brands, top
     * brand, top category, other-category brands, their categories and cart categories.
     */
    public void loadPersonalizedData(String brandName, ArrayList keywordArrayList, String brandName2, String keywords, ArrayList allCatKeywords, ArrayList allCatSku, ArrayList keywords2) {

        ArrayList<PersonalizeReqData> personalizedData = DatabaseHelper.getInstance(getHostActivity())
                .getPersonalizeData(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getAmazonStore(getHostActivity())).getList();

        ArrayList key = new ArrayList();

        ArrayList keywordArrayListForSite = new ArrayList();
        ArrayList key2 = new ArrayList();

        ArrayList key2ForSite = new ArrayList();
        ArrayList wishListSku = new ArrayList();
        ArrayList cartSku = new ArrayList();
        HashMap<String, String> keyword = new HashMap<>();
        HashMap<String, String> sku = new HashMap<>();

        String wishListId = "", cartId = "";
        for (PersonalizeReqData item : personalizedData) {
            // Types are matched after trimming; any other type is skipped.
            switch (item.getType().trim()) {
                case "recommend":
                    if (item.getKeywords() != null && (item.getSku() != null)) {
                        // Keywords and skus are split on ::, so "a::b" adds a and b. Every
                        // recommend row feeds key and key2 for the top seller request.
                        key.addAll(Arrays.asList(item.getKeywords().split("::")));
                        key2.addAll(Arrays.asList(item.getSku().split("::")));
                        // Rows for the current website also fill the numbered maps; "a::b" gives
                        // Recommend1 a and Recommend2 b, and the skus map works the same way. The
                        // site lists grow across rows, so each save covers every matching row so
                        // far.
                        if (item.getWebsiteId().equalsIgnoreCase(PreferenceConnector.getString(getHostActivity(), "website_id", ""))) {
                            keywordArrayListForSite.addAll(Arrays.asList(item.getKeywords().split("::")));
                            key2ForSite.addAll(Arrays.asList(item.getSku().split("::")));
                            for (int i = 0; i < keywordArrayListForSite.size(); i++) {
                                keyword.put("Recommend" + (i + 1), (String) keywordArrayListForSite.get(i));
                            }
                            for (int i = 0; i < key2ForSite.size(); i++) {
                                sku.put("Sku" + (i + 1), (String) key2ForSite.get(i));
                            }
                            PreferenceConnector.putMap(getHostActivity(), PreferenceConnector.RECOMMEND_KEYWORDS, keyword);
                            PreferenceConnector.putMap(getHostActivity(), PreferenceConnector.RECOMMEND_SKUS, sku);

                        }

                    }
                    break;

                case "cartItem":
                    if (item.getItemId() != null)

                    {
                        // The last cart row's item id wins, while every cart row's sku is kept.
                        // Wish list rows work the same way.
                        cartId = item.getItemId();
                        cartSku.add(item.getSku());
                    }
                    break;
                case "wishlist":
                    if (item.getItemId() != null) {
                        wishListId = item.getItemId();
                        wishListSku.add(item.getSku());
                    }
                    break;

            }
        }


        recommendedItems = PreferenceConnector.getStoredProducts(getHostActivity(), PreferenceConnector.RECOMMENDED_PRODUCTS);
        dealItems = PreferenceConnector.getStoredProducts(getHostActivity(), PreferenceConnector.DEAL_PRODUCTS);
        categoryItems = PreferenceConnector.getStoredProducts(getHostActivity(), PreferenceConnector.CATEGORY_PRODUCTS);
        brandItems = PreferenceConnector.getStoredProducts(getHostActivity(), PreferenceConnector.BRAND_PRODUCTS);
        topSellerItems = PreferenceConnector.getStoredProducts(getHostActivity(), PreferenceConnector.TOP_SELLER_PRODUCTS);
        cartItems = PreferenceConnector.getStoredProducts(getHostActivity(), PreferenceConnector.CART_PRODUCTS);
        wishListItems = PreferenceConnector.getStoredProducts(getHostActivity(), PreferenceConnector.WISHLIST_PRODUCTS);
        sellerItems = PreferenceConnector.getStoredProducts(getHostActivity(), PreferenceConnector.SEARCH_PRODUCTS);

        // When the wish list id equals the cart id, only the cart related-products request is
        // sent.
        if (cartId.equalsIgnoreCase(wishListId))
            wishListId = "";
        // Recommended products query the own brand as a brand under code 10000199, and the brand
        // is saved as PERSONALIZED_BRAND.
        if (recommendedItems == null || recommendedItems.isEmpty()) {
            if (!brandName.isEmpty()) {
                this.requestPersonalizedProducts(brandName, "", 10000199, null, null, null, 0);
                PreferenceConnector.putString(getHostActivity(), PreferenceConnector.PERSONALIZED_BRAND, brandName);
            }
        } else {
            PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.RECOMMENDED_PRODUCTS, recommendedItems);
        }

        // The category must be saved before the request, because requestPersonalizedProducts reads
        // PERSONALIZED_CATEGORY into keywords for code 10000200.
        if (dealItems == null || dealItems.isEmpty()) {
            if (!brandName2.isEmpty()) {
                PreferenceConnector.putString(getHostActivity(), PreferenceConnector.PERSONALIZED_CATEGORY, keywords);
                this.requestPersonalizedProducts(brandName2, "", 10000200, null, null, null, 0);
            }
        } else {
            PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.DEAL_PRODUCTS, dealItems);
        }


        if (brandItems == null || brandItems.isEmpty()) {
            // Needs at least two other brands. The string form of the list only labels the
            // request; find_value comes from the list itself.
            if (!keywordArrayList.isEmpty() && keywordArrayList.size() > 1) {
                this.requestPersonalizedProducts(String.valueOf(keywordArrayList), "", 10000204, keywordArrayList, null, null, 0);
            }
        } else {
            PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.BRAND_PRODUCTS, brandItems);
        }
        if (categoryItems == null || categoryItems.isEmpty()) {
            // Needs at least two brands from other categories, sent as find_value, with their
            // categories sent as keywords under code 10000203.
            if (!allCatKeywords.isEmpty() && allCatKeywords.size() > 1) {
                this.requestPersonalizedProducts(allCatKeywords.toString(), "", 10000203, allCatKeywords, allCatSku, null, 0);
            }
        } else {
            PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.CATEGORY_PRODUCTS, categoryItems);
        }
        if (topSellerItems == null || topSellerItems.isEmpty()) {
            // All recommend keywords and skus go to code 10000207, which sends the skus with
            // find_key search.
            if (!key.isEmpty() && !key2.isEmpty()) {
                this.requestPersonalizedProducts(key.toString(), "", 10000207, key, null, key2, 0);
            }
        } else {
            PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.TOP_SELLER_PRODUCTS, topSellerItems);
        }
        if (wishListItems == null || wishListItems.isEmpty()) {
            // Related products for the last wish list item use code 10000202; for the last cart
            // item, code 10000205.
            if (!wishListId.isEmpty() && !wishListId.equalsIgnoreCase("")) {

                requestRelatedProducts(wishListId, 10000202, wishListSku);

            }
        } else {
            PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.WISHLIST_PRODUCTS, wishListItems);
        }

        if (cartItems == null || cartItems.isEmpty()) {
            if (!cartId.isEmpty() && !cartId.equalsIgnoreCase("")) {
                requestRelatedProducts(cartId, 10000205, cartSku);

            }
        } else {
            PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.CART_PRODUCTS, cartItems);
        }

        if (sellerItems == null || sellerItems.isEmpty()) {
            // Cart categories are the find_value for code 10000206, labelled with the stored slug.
            if (!keywords2.isEmpty()) {
                this.requestPersonalizedProducts(PreferenceConnector.getString(getHostActivity(), "slug", ""), "", 10000206, keywords2, null, null, 0);
            }
        } else {
            PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.SEARCH_PRODUCTS, sellerItems);
        }
    }

    /**
     * Zeroing home_last_fetch_time makes the next onCreateView skip the cache. MainActivity then
     * restarts in a fresh task.
     */
    @Override
    public void onRetryCallback(boolean doHoneRefresh) {
        NavigationFragment.baseUserData = null;
        PreferenceConnector.requestCount = 0;
        PreferenceConnector.putLong(getHostActivity(), "home_last_fetch_time", 0L);
        Intent homePage = new Intent(getHostActivity(), MainActivity.class);
        homePage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(homePage);
    }

    /**
     * Builds a personalized products query and sends it silently, with the response routed by
     * requestCode through onSuccess. find_key depends on the code: 10000199 and 10000204 use brand
     * without deals, and 10000200 and 10000203 use category with a keywords array. 10000206 uses
     * search, and 100002015 follows searchKey. Any other code uses search without deals and with
     * the sku list.
     */
    public void requestPersonalizedProducts(String keyword, String minPrice, int requestCode, ArrayList keywords, ArrayList catKeywords, ArrayList skuQuery, Integer pos) {
        try {
            JSONArray keywordA = new JSONArray(), findValue = new JSONArray(), skuArray = new JSONArray();
            // Without a list, the single keyword is the only find_value entry, so the request is
            // skipped only when a given list is empty.
            if (keywords == null) {

                findValue.put(keyword);
            } else {
                for (Object s : keywords) {
                    findValue.put((String) s);
                }
            }

            if (skuQuery != null) {
                for (Object s : skuQuery) {
                    skuArray.put((String) s);
                }
            }
            if (requestCode == 10000200)
                keywordA.put(PreferenceConnector.getString(getHostActivity(), PreferenceConnector.PERSONALIZED_CATEGORY, ""));
            if (requestCode == 10000203) {
                if (catKeywords != null) {
                    for (Object s : catKeywords) {
                        keywordA.put((String) s);
                    }
                }
            }


            if (findValue.length() < 1) {
                return;
            }
            JSONObject json = new JSONObject();

            json.put("store_name", PreferenceConnector.getAmazonStore(getHostActivity()));
            json.put("is_deal", 1);
            json.put("language", PreferenceConnector.getString(getHostActivity(), "userLanguage", "en"));
            // A null or empty min price is sent as 75.
            if (minPrice != null && !minPrice.isEmpty()) {
                json.put("min_price", minPrice);
            } else {
                json.put("min_price", "75");

            }
            if (requestCode == 10000199 || requestCode == 10000204) {
                json.put("find_key", "brand");
                json.put("is_deal", 0);

            } else if (requestCode == 10000200 || requestCode == 10000203) {
                json.put("find_key", "category");
                json.put("keywords", keywordA);

            } else if (requestCode == 10000206) {
                json.put("find_key", "search");

            } else if (requestCode == 100002015) {
                // home_category maps to category; product and home_product map to brand; anything
                // else, null included, maps to search.
                if (searchKey != null && searchKey.equalsIgnoreCase("home_category")) {
                    json.put("find_key", "category");
                } else if (searchKey != null && searchKey.equalsIgnoreCase("product")) {
                    json.put("find_key", "brand");
                } else {
                    switch (searchKey == null ? "" : searchKey) {
                        case "home_product":
                            json.put("find_key", "brand");
                            break;

                        default:
                            json.put("find_key", "search");
                            break;
                    }
                }
                LOG.logMessageWithTag("find_key", searchKey);


            } else {
                json.put("is_deal", 0);
                json.put("find_key", "search");
                json.put("skus", skuArray);
            }

            json.put("find_value", findValue);
            json.put("substore_name", getSubstoreNames());

            json.put("website_id", PreferenceConnector.getString(getHostActivity(), "website_id", "1"));
            json.put("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            json.put("device_type", "android");
            // Logs only when is_log_show is on and the stored device_id equals this device's
            // ANDROID_ID.
            if (PreferenceConnector.getBoolean2(getHostActivity(), "is_log_show", false) && PreferenceConnector.getString(getHostActivity(), "device_id", "").equalsIgnoreCase(androidId)) {
                LOG.logMessageWithTag("Test_log", "Personalized > " + keyword + " > request >> " + json);
            }
            // Unlike the home request, this payload is plain JSON in Base64, not encrypted.
            String encoded = Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
            // A local model is used, so several of these requests can be in flight without
            // touching the shared requestModel field.
            RequestedServiceDataModel requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(requestCode);
            requestModel.setResponseType(new TypeToken<BaseData<ProductData>>() {
            }.getType());
            requestModel.setRequestData(baseRequestData);
            requestModel.setPath(Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "personalizedProducts?data=" + encoded);

            requestModel.loadSilently();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs the last home URL and shares a fixed homepagedata label. On devices not allowed for
     * debugging, it acts only when the user email ends with the suffix checked here.
     */
    @Override
    public void onClicked() {
        if (!com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {
            if (PreferenceConnector.getUserEmail(getHostActivity()) == null || !PreferenceConnector.getUserEmail(getHostActivity()).endsWith("company.example")) {
                return;
            }
        }
        Log.d("API_REQUEST", "URL: " + MainActivity.lastRequestUrl);
        String shareLink = "homepagedata";
        Utils.shareText(getHostActivity(), shareLink + " API");
    }

    /**
     * Asks for up to 6 related products on page 1 for the given keywords and skus, with the
     * response routed by requestCode. An empty keyword string skips the request. The filter object
     * starts empty and is also handed to the OptionArrayBoolean type adapter for
     * ProductAmazonFilleterData lists.
     */
    public void requestRelatedProducts(String keywords, int requestCode, ArrayList sku) {
        try {

            JSONArray skuArray = new JSONArray();
            if (sku != null) {
                for (Object s : sku) {
                    skuArray.put((String) s);
                }
            }
            if (keywords.isEmpty()) {
                return;
            }
            JSONArray substore = new JSONArray();
            if (PreferenceConnector.getSearchSubStore(getHostActivity()) != null && !PreferenceConnector.getSearchSubStore(getHostActivity()).isEmpty()) {
                for (int i = 0; i < PreferenceConnector.getSearchSubStore(getHostActivity()).size(); i++) {
                    substore.put(PreferenceConnector.getSearchSubStore(getHostActivity()).get(i));
                }
            } else {
                substore.put(StoresNameShow.subStores.get(PreferenceConnector.getAmazonStore(getHostActivity()).toUpperCase()));
            }
            JSONObject filter = new JSONObject();

            JSONObject json = new JSONObject();

            json.put("store_name", PreferenceConnector.getAmazonStore(getHostActivity()));
            json.put("substore_name", getSubstoreNames());
            json.put("website_id", PreferenceConnector.getString(getHostActivity(), "website_id", ""));
            json.put("search_type", "related");
            json.put("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
            json.put("store_id", PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            json.put("page", 1);
            json.put("category_id", "");
            json.put("sort", "");
            json.put("filters", filter);
            json.put("keywords", keywords);
            json.put("is_scrape_data", false);
            json.put("scrap_store", 0);
            json.put("is_scrape_filter", false);
            json.put("device_type", "android");
            json.put("limit", 6);
            json.put("skus", skuArray);

            String encoded = Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

            RequestedServiceDataModel requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData baseRequestData = new BaseRequestData();
            baseRequestData.setRequestCode(requestCode);
            baseRequestData.addTypeAdapter(new TypeToken<ArrayList<ProductAmazonFilleterData>>() {
            }.getType(), new OptionArrayBoolean(filter, getHostActivity()));
            requestModel.setResponseType(new TypeToken<BaseData<ProductData>>() {
            }.getType());
            requestModel.setRequestData(baseRequestData);
            requestModel.setPath(Constants.apiBaseUrlBackup + Constants.oneSearchUrl + "getProductList?data=" + encoded);

            requestModel.loadSilently();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the stored search sub-store list whenever it is non-null, even if empty. Otherwise it
     * returns one entry looked up in StoresNameShow.subStores by the upper-cased store code.
     */
    public JSONArray getSubstoreNames() {
        JSONArray ar = new JSONArray();
        if (PreferenceConnector.getSearchSubStore(getHostActivity()) != null) {
            for (int i = 0; i < PreferenceConnector.getSearchSubStore(getHostActivity()).size(); i++) {
                ar.put(PreferenceConnector.getSearchSubStore(getHostActivity()).get(i));
            }
        } else {
            ar.put((StoresNameShow.subStores.get(PreferenceConnector.getAmazonStore(getHostActivity()).toUpperCase())));
        }
        return ar;
    }

    /**
     * Returns false only when an active store, one whose active field is null or not no, has this
     * code, ignoring case. An unknown code or an empty store table counts as inactive.
     */
    public boolean isStoreInactive(String storeName) {
        ArrayList<AllStores> stores = DatabaseHelper.getInstance(getHostActivity()).getAllStores();
        if (stores.size() > 0) {
            for (int i = 0; i < stores.size(); i++) {
                if (stores.get(i).active == null || !stores.get(i).active.equalsIgnoreCase("no")) {
                    if (stores.get(i).code.equalsIgnoreCase(storeName)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Dispatches responses by request code. 100009 applies a home page, 1000024 stores wish list
     * items and 1000027 stores the customer flag. The personalized and related codes save their
     * product lists in preferences, 10000197 appends to Constants.recentProducts, and 100002015
     * fills a single category row.
     */
    @Override
    public void onSuccess(BaseResponseData responseData, BaseRequestData requestData) {
        switch (requestData.getRequestCode()) {
            case 100009:
                homeData = (BaseData<HomeData>) responseData;
                // Only page 1 is cached, together with its fetch time, website, store and
                // language, which onCreateView compares before reusing it. Only page 1 triggers
                // topic subscription.
                if (currentPage == 1) {
                    Constants.isUpdateRequired = false;
                    PreferenceConnector.putBoolean(getHostActivity(), "refresh_home", false);
                    PreferenceConnector.saveHomeDataModel(getHostActivity(), homeData);
                    PreferenceConnector.putString(getHostActivity(), "home_data_tag_id", requestData.getDescription());
                    PreferenceConnector.putLong(getHostActivity(), "home_last_fetch_time", System.currentTimeMillis());
                    PreferenceConnector.putString(getHostActivity(), "home_last_website_id", PreferenceConnector.getString(getHostActivity(), "website_id", ""));
                    PreferenceConnector.putString(getHostActivity(), "home_last_store", PreferenceConnector.getAmazonStore(getHostActivity()));
                    PreferenceConnector.putString(getHostActivity(), "home_last_language", PreferenceConnector.getUserLanguageName(getHostActivity()));
                    subscribeTopics();
                }
                handleHomeData(homeData, requestData.getDescription());
                break;
            case 1000024:
                BaseData<ArrayList<WishListData>> wlis;
                // With the amazon flag on, the response is a bare list and gets wrapped; otherwise
                // it already arrives as a WishListListData.
                if (PreferenceConnector.getBoolean2(getHostActivity(), "amazon", true)) {
                    wishListData = new BaseData<>();
                    wlis = (BaseData<ArrayList<WishListData>>) responseData;
                    wishListData.setData(new WishListListData());
                    ((WishListListData) wishListData.getData()).setWishlistitems(wlis.getData());
                } else {
                    wishListData = (BaseData<WishListListData>) responseData;
                }
                // Each item's parent and variation skus are added to the local wish list for the
                // current country and store.
                if (wishListData != null && wishListData.getData() != null && ((WishListListData) wishListData.getData()).getWishlistitems() != null && ((WishListListData) wishListData.getData()).getWishlistitems().size() > 0) {
                    for (int i = 0; i < ((WishListListData) wishListData.getData()).getWishlistitems().size(); i++) {
                        databaseHelper.addWishlistItem(((WishListData) ((WishListListData) wishListData.getData()).getWishlistitems().get(i)).getParentSku(), ((WishListData) ((WishListListData) wishListData.getData()).getWishlistitems().get(i)).getVariationSku(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()));
                    }
                }

                break;
            case 1000027:
                BaseData<UserAcountSetingData> accountSetingData = (BaseData<UserAcountSetingData>) responseData;

                // A customer value of 1 means true; anything else means false.
                PreferenceConnector.putBoolean(getHostActivity(), PreferenceConnector.IS_CUSTOMER, accountSetingData.getData().getSettings().getCustomer().getValue().equals("1"));


                break;

            // Lists saved per code: 10000199 recommended, 10000200 deals, 10000201 and 10000207
            // top sellers, 10000202 wish list, 10000203 category, 10000204 brand, 10000205 cart
            // and 10000206 search products.
            case 10000199:
                BaseData<ProductData> response = (BaseData<ProductData>) responseData;
                ArrayList key2 = new ArrayList();
                // A response with one product or none is not saved, so the previous stored list
                // stays. The same size > 1 rule holds for every product-list code below.
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {

                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        key2.add(item);

                    }
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.RECOMMENDED_PRODUCTS, key2);
                }
                break;

            case 10000200:
                response = (BaseData<ProductData>) responseData;
                key2 = new ArrayList();
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {
                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        key2.add(item);

                    }
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.DEAL_PRODUCTS, key2);
                }
                break;
            case 10000201:
                response = (BaseData<ProductData>) responseData;
                key2 = new ArrayList();
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {
                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        key2.add(item);

                    }
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.TOP_SELLER_PRODUCTS, key2);
                }
                break;
            case 10000202:
                response = (BaseData<ProductData>) responseData;
                key2 = new ArrayList();
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {
                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        key2.add(item);

                    }
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.WISHLIST_PRODUCTS, key2);
                }
                break;
            case 10000203:
                response = (BaseData<ProductData>) responseData;
                key2 = new ArrayList();
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {
                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        key2.add(item);

                    }
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.CATEGORY_PRODUCTS, key2);
                }
                break;
            case 10000204:
                response = (BaseData<ProductData>) responseData;
                key2 = new ArrayList();
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {
                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        key2.add(item);

                    }
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.BRAND_PRODUCTS, key2);
                }
                break;
            case 10000205:
                response = (BaseData<ProductData>) responseData;
                key2 = new ArrayList();
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {
                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        key2.add(item);

                    }
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.CART_PRODUCTS, key2);
                }
                break;
            case 10000206:
                response = (BaseData<ProductData>) responseData;
                key2 = new ArrayList();
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {
                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        key2.add(item);

                    }
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.SEARCH_PRODUCTS, key2);
                }
                break;
            case 10000207:
                response = (BaseData<ProductData>) responseData;
                key2 = new ArrayList();
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {
                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        key2.add(item);

                    }
                    PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.TOP_SELLER_PRODUCTS, key2);
                }
                break;
            case 10000197:
                response = (BaseData<ProductData>) responseData;
                // Appends rather than replaces, so repeated responses keep adding to the shared
                // recent list.
                if (response != null && response.getData() != null && response.getData().getProducts() != null && response.getData().getProducts().size() > 1) {
                    for (int i = 0; i < response.getData().getProducts().size(); i++) {
                        RecentProductItem item = new RecentProductItem(response.getData().getProducts().get(i).getDisplayName(), response.getData().getProducts().get(i).getSku(), response.getData().getProducts().get(i).getImage(), PreferenceConnector.getCountryName(getHostActivity()), PreferenceConnector.getAmazonStore(getHostActivity()), response.getData().getProducts().get(i).getSubstore());
                        Constants.recentProducts.add(item);
                    }
                }
                break;
            case 100002015:
                response = (BaseData<ProductData>) responseData;

                ArrayList<RecentProductItem> styleCardDatalist = new ArrayList<>();
                // Any non-empty response fills the row, unlike the size > 1 rule above.
                if (response != null && response.getData() != null && response.getData().getProducts() != null && !response.getData().getProducts().isEmpty()) {
                    ArrayList<ProductItemData> list = response.getData().getProducts();
                    for (ProductItemData item : list) {
                        RecentProductItem recentProductItem = new RecentProductItem(item.getDisplayName(),
                                item.getSku(), item.getImage(), PreferenceConnector.getCountryName(getHostActivity()),
                                PreferenceConnector.getAmazonStore(getHostActivity()), item.getSubstore());
                        styleCardDatalist.add(recentProductItem);
                    }

                    // Uses the last requested position, and skips the row if that position has
                    // already been cleared.
                    final int pos = this.pendingCategoryPosition;
                    if (pendingCategoryRequests.containsKey(pos)) {
                        updateCategoryRow(styleCardDatalist, homeItems, pos);
                    }
                }
                // Resets HomeViewHolder's queue after every response for this code, empty or not.
                HomeViewHolder.resetQueue();

                break;


        }
    }

    /**
     * A failed row request hides the row bound at that position and frees it for another request.
     * A failed page 1 with no cached home data relaunches MainActivity with this intent's extras
     * and finishes the host, skipping the queue reset.
     */
    @Override
    public void onFailure(String errorMsg, BaseRequestData requestData) {
        super.onFailure(errorMsg, requestData);

        if (requestData.getRequestCode() == 100002015) {

            final int pos = this.pendingCategoryPosition;
            if (pendingCategoryRequests.containsKey(pos)) {
                RecyclerView.ViewHolder viewHolder = homeRecyclerView.findViewHolderForAdapterPosition(pos);
                if (viewHolder instanceof HomeViewHolder) {
                    ((HomeViewHolder) viewHolder).hideViews();
                }
                pendingCategoryRequests.remove(pos);
            }

        } else if (requestData.getRequestCode() == 100009 && currentPage == 1 && PreferenceConnector.getHomeDataModel(getHostActivity()) == null) {

            Intent homePage = new Intent(getHostActivity(), MainActivity.class);
            homePage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // Carries the current intent's extras into the relaunch.
            homePage.putExtras(getHostActivity().getIntent());

            startActivity(homePage);
            getHostActivity().finish();

            return;
        }

        HomeViewHolder.resetQueue();
    }

    @Override
    public void onNoNetwork(String errorMsg, BaseRequestData requestData) {
        super.onNoNetwork(errorMsg, requestData);
    }

    /**
     * Hides the keyboard 800 ms after resuming, resumes the video, resets per-screen tracking
     * values, and sets userType to registered or guest.
     */
    @Override
    public void onResume() {

        super.onResume();
        new Handler(Looper.getMainLooper()).postDelayed(this::hideKeyboard,800);
        ProductListActivity.sessionActive = false;
        // pageSource is cleared only when no update is pending.
        if (!Constants.isUpdateRequired) {

            PreferenceConnector.pageSource = "";
        }
        if (videoView != null) {
            videoView.resumePlayback();
        }
        if (PreferenceConnector.isAmazonStoreSet(getContext())) {
            PreferenceConnector.userType = "registered";
        } else {
            PreferenceConnector.userType = "guest";
        }
        PreferenceConnector.eventSource = null;
        PreferenceConnector.eventSubSource = null;
        PreferenceConnector.loginScreenName = null;
        PreferenceConnector.loginFromScreen = null;
        // Restores this fragment's request URL text, which another screen may have replaced.
        MainActivity.lastRequestUrl = lastRequestUrl;


    }

    /**
     * Logs any exception, so a failure on the background thread is recorded instead of
     * propagating.
     */
    public final void loadPersonalizedDataInBackground(String brandName, ArrayList keywordArrayList, String brandName2, String keywords, ArrayList allCatKeywords, ArrayList allCatSku, ArrayList keywords2) {


        try {
            loadPersonalizedData(brandName, keywordArrayList, brandName2, keywords, allCatKeywords, allCatSku, keywords2);
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Runs on AsyncTask's shared executor, off the main thread; the requests it sends all load
     * silently.
     */
    public final void loadPersonalizedDataAsync(String brandName, ArrayList keywordArrayList, String brandName2, String keywords, ArrayList allCatKeywords, ArrayList allCatSku, ArrayList keywords2) {
        AsyncTask.execute(() -> {
            loadPersonalizedDataInBackground(brandName, keywordArrayList, brandName2, keywords, allCatKeywords, allCatSku, keywords2);
        });
    }

    /**
     * Fills the row at pos once its holder is bound. Slider and slider_half rows pass 1 as the
     * last argument and other rows pass 2; an empty product list hides the row. A row scrolled off
     * screen has no holder and is left alone. In every case pos leaves pendingCategoryRequests, so
     * it can be requested again.
     */
    public final void bindCategoryRow(int pos, ArrayList styleCardDatalist, ArrayList bannerListData) {
        RecyclerView.ViewHolder viewHolder = homeRecyclerView.findViewHolderForAdapterPosition(pos);
        if (viewHolder instanceof HomeViewHolder) {
            HomeViewHolder holder = (HomeViewHolder) viewHolder;
            holder.showViews();
            if (styleCardDatalist != null && !styleCardDatalist.isEmpty()) {
                if (!((HomeItemCategoryData) bannerListData.get(pos)).getType().equalsIgnoreCase("slider") && !((HomeItemCategoryData) bannerListData.get(pos)).getType().equalsIgnoreCase("slider_half"))
                    holder.bindCategoryItems(styleCardDatalist, bannerListData, ((HomeItemCategoryData) bannerListData.get(pos)).getTitle(), 2);
                else
                    holder.bindCategoryItems(styleCardDatalist, bannerListData, ((HomeItemCategoryData) bannerListData.get(pos)).getTitle(), 1);
                pendingCategoryRequests.remove(pos);

            } else {
                holder.hideViews();
            }
        }
        pendingCategoryRequests.remove(pos);
    }

    /**
     * Hides the soft keyboard using the window token of the host window's root view.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getHostActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }

    /**
     * Applies remote config changes to the host; handleHomeData calls it 300 ms after saving
     * country domain data.
     */
    public final void refreshHomeAds() {
        com.telsavio.util.Utils.Companion.applyRemoteConfigChanges(getHostActivity());
    }

    /**
     * Increments currentPage first, so the call after the last page leaves it one past totalPages
     * and sends nothing.
     */
    public final void loadNextHomePage() {
        currentPage++;
        if (currentPage <= totalPages) {

            requestHomePage(currentPage);
        }
    }

    /**
     * Records the tapped position as currentStoreIndex before switchStore logs it as the current
     * store.
     */
    @Override
    public void onStoreSelected(int selectedItemId, int position, View view, ArrayList storeDataList) {
        currentStoreIndex = position;
        switchStore(position);
    }

    /**
     * Loads the next page when the last child's bottom meets the visible bottom: with a child
     * bottom of 5000 px, a view height of 1800 and scrollY 3200, diff is 0. Past the last page,
     * the loader hides and the end card shows, while currentPage keeps rising on each bottom hit.
     */
    public final void onHomeScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        View bottom = v.getChildAt(v.getChildCount() - 1);
        int diff = bottom.getBottom() - (v.getHeight() + v.getScrollY());
        if (diff == 0) {
            currentPage++;
            if (currentPage <= totalPages) {
                loadMoreLoader.setVisibility(View.VISIBLE);
                requestHomePage(currentPage);
            } else {
                loadMoreLoader.setVisibility(View.GONE);
                if (currentPage > totalPages) {
                    bottomCard.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sets subscribe_ubuy only on success, so a failure is retried on the next page-1 response.
     * Debug-allowed devices also show a toast.
     */
    public final void onUbuyTopicSubscribed(Task task) {
        String msg = "Subscribe failed";

        if (task.isSuccessful()) {
            msg = "Subscribed";
            PreferenceConnector.putBoolean(getHostActivity(), "subscribe_ubuy", true);
        }

        Log.d("fire1", msg);

        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {
            Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success, records the subscribed country and sets is_country_subscribe; subscribeTopics
     * compares that country with the current one next time.
     */
    public final void onCountryTopicSubscribed(String topicL, Task task) {
        String msg = "Subscribed Country > " + topicL;
        if (!task.isSuccessful()) {
            msg = "Subscribe failed";
        } else {
            PreferenceConnector.putString(getHostActivity(), "last_subscribe_country", PreferenceConnector.getCountryId(getHostActivity()));
            PreferenceConnector.putBoolean(getHostActivity(), "is_country_subscribe", true);
        }

        Log.d("fire1", msg);
        if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {
            Toast.makeText(getHostActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * elapsedRealtime of the last store-image tap, used for the 2-second debounce in onClick.
     */
    public long lastStoreClickTime = 0;

    /**
     * Turns a voice result (code 109) or a barcode scan into a product search, using the first
     * voice match or the scanned text as the keyword. onesearch_on yes opens
     * NewProductListActivity; otherwise ScrapListActivity opens. Barcode searches also set
     * is.barcode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 109) {
            if (Activity.RESULT_OK == resultCode) {
                if (intent != null) {
                    ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Intent intentP = null;
                    if (PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes")) {
                        intentP = new Intent(getHostActivity(), NewProductListActivity.class);
                    } else {
                        intentP = new Intent(getHostActivity(), ScrapListActivity.class);
                    }
                    intentP.putExtra(Constants.searchKeyPref, matches.get(0));
                    intentP.putExtra("key.word", matches.get(0));
                    startActivity(intentP);
                }
            }

        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            if (Activity.RESULT_OK == resultCode) {
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
                // A cancelled or empty scan starts nothing.
                if (result != null && result.getContents() != null) {
                    Intent intentP = null;
                    if (PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes")) {
                        intentP = new Intent(getHostActivity(), NewProductListActivity.class);
                    } else {
                        intentP = new Intent(getHostActivity(), ScrapListActivity.class);
                    }
                    intentP.putExtra(Constants.searchKeyPref, result.getContents());
                    intentP.putExtra("key.word", result.getContents());
                    intentP.putExtra("key.word", result.getContents());
                    intentP.putExtra("is.barcode", true);
                    startActivity(intentP);
                }
            }
        }
    }

    /**
     * Event bus handler for HomePageUpdate. If the highlighted store tab differs from the selected
     * store, it re-highlights and rebuilds that store's inner grid. If a temporary inner store
     * choice differs from the current one, that choice becomes current and the current page is
     * requested again.
     */
    @Subscribe
    public void onCartUpdate(HomePageUpdate update) {
        if (selectedStoreIndex != currentStoreIndex) {
            currentStoreIndex = selectedStoreIndex;
            mainStoreLayout.setselected(selectedStoreIndex);
            ArrayList<AllStores.InnerStore> inner_storeArrayList = homeData.getData().allstores.get(currentStoreIndex).inner_store;
            if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase(homeData.getData().allstores.get(currentStoreIndex).code) && inner_storeArrayList != null && inner_storeArrayList.size() > 0) {
                addInnerStoreItems(inner_storeArrayList, true);
                innerStoreLayout.setselected(selectedInnerStoreIndex);
                innerStoreLayout.setTabClick();
            }
        }
        if (!PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()).equalsIgnoreCase("") && !PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()).equalsIgnoreCase(PreferenceConnector.getCurrentInnerStore(getHostActivity()))) {
            PreferenceConnector.setCurrentInnerStore(getHostActivity(), PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()));
            requestHomePage(currentPage);
        }
    }

    /**
     * Routes taps on the top bar, tabs and menu items after a blink animation. Wish list and
     * account open login when isAmazonStoreSet is false.
     */
    @Override
    public void onClick(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(getHostActivity(), R.anim.tab_blink));
        Intent intent;
        switch (view.getId()) {
            case R.id.serach_bar:
                intent = new Intent(getHostActivity(), SearchViewActivity.class);
                startActivity(intent);
                break;
            case R.id.barcodeScanBtn:
                IntentIntegrator.forSupportFragment(this).setCaptureActivity(CaptureBarCodeActivity.class).initiateScan();
                break;
            case R.id.selected_store_image:
                // Ignores taps within 2000 ms of the previous one. elapsedRealtime does not change
                // when the wall clock is set.
                if (SystemClock.elapsedRealtime() - lastStoreClickTime < 2000) break;
                lastStoreClickTime = SystemClock.elapsedRealtime();
                showStoreDialog(getHostActivity());
                break;
            case R.id.wish_list:
                if (!PreferenceConnector.isAmazonStoreSet(getHostActivity())) {

                    intent = new Intent(getHostActivity(), NewLoginActivity.class);
                    intent.putExtra("isFromLogin", true);
                    PreferenceConnector.loginFromScreen = "Wishlist Screen";
                    PreferenceConnector.loginScreenName = "Wishlist Screen";
                    intent.putExtra("from.wish.list", true);
                    PreferenceConnector.putString(getHostActivity(), PreferenceConnector.PREF_USER_PROFILE_DATA, "no");
                    // Request code 103 marks the login started from the wish list.
                    startActivityForResult(intent, 103);
                } else {
                    intent = new Intent(getHostActivity(), WishListActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.full_view:
                fullScreenOverlay.setVisibility(View.GONE);
                break;
            case R.id.menu_chat:
                AuthOnClickWrapper.refreshChat(getHostActivity());

                break;
            case R.id.category:
                PreferenceConnector.pageSource = "category_page_bottom";
                try {
                    DateFormat df = DateFormat.getDateTimeInstance();

                    String date = df.format(new Date());
                    Bundle params = new Bundle();

                    params.putString("country", PreferenceConnector.getCountryName(getContext()));
                    params.putString("store", PreferenceConnector.getAmazonStore(getContext()));
                    params.putString("timestamp", date);
                    FirebaseTracking.logEvent(getContext(), "category_page_open", params);
                    JSONObject jsonObject1 = new JSONObject();

                    jsonObject1.put("screen_name", "Category Screen");
                    UbAnalyticsEvent.sendAnalyticsEvent(getContext(), "analytics_click_action", "category_page_open", jsonObject1);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                intent = new Intent(getHostActivity(), SingleCategoryViewActivity.class);
                startActivity(intent);
                break;
            case R.id.menu_call:
                intent = null;
                // Stores GCC and KW open CustomerCareActivity; all others open
                // NewCustomerCareActivity.
                if (!PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC") && !PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW")) {
                    intent = new Intent(getHostActivity(), NewCustomerCareActivity.class);
                } else {
                    intent = new Intent(getHostActivity(), CustomerCareActivity.class);
                }
                getHostActivity().startActivity(intent);
                break;
            case R.id.account:
                intent = null;
                if (!PreferenceConnector.isAmazonStoreSet(getHostActivity())) {
                    intent = new Intent(getHostActivity(), NewLoginActivity.class);
                    PreferenceConnector.loginFromScreen = "Navigation User Account Screen";
                    PreferenceConnector.loginScreenName = "Navigation User Account Screen";
                    intent.putExtra("isFromLogin", true);
                    PreferenceConnector.putString(getHostActivity(), PreferenceConnector.PREF_USER_PROFILE_DATA, "no");
                    intent.putExtra("from.home.account", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else {
                    intent = new Intent(getHostActivity(), MyAccountActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.department:
                intent = new Intent(getHostActivity(), CatagaryActivity.class);
                startActivity(intent);
                break;
            case R.id.search_voice_btn:
                PackageUtils.startVoiceInput(getHostActivity(), getString(R.string.speech_prompt), 109);
                break;
        }
    }

    /**
     * Registers on the event bus for onCartUpdate, paired with the unregister in onDestroy. It
     * sets the amazon flag to true on every creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        BusProvider.getBus().register(this);
        PreferenceConnector.putBoolean(getHostActivity(), "amazon", true);
    }

    /**
     * Inflates the layout and decides the data source. When no different temporary inner store is
     * pending, it reuses fresh cached home data matching website, language and store; otherwise it
     * clears personalized values and requests page 1. It then gathers brand and category inputs,
     * sets the one-search flags, and on Android 8 and up with both flags yes starts personalized
     * loading 500 ms later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be set before initViews, which finds every child through it.
        view = inflater.inflate(R.layout.fragment_home_new, container, false);
        layoutInflater = inflater;
        initViews();

        if (PreferenceConnector.isAmazonStoreSet(getContext()))
            requestAccountSettings();

        // With a different temporary inner store pending, none of the loading below runs here.
        if (PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()).equalsIgnoreCase("") || PreferenceConnector.getCurrentInnerStoreTempValue(getHostActivity()).equalsIgnoreCase(PreferenceConnector.getCurrentInnerStore(getHostActivity()))) {

            lastFetchTime = PreferenceConnector.getLong2(getHostActivity(), "home_last_fetch_time", 0);
            boolean refreshNeeded = PreferenceConnector.getBoolean2(getHostActivity(), "refresh_home", false);

            // Use the cached home data when it is still fresh and matches the current website, language and store
            if (!refreshNeeded && lastFetchTime > 0 && !isHomeDataExpired() && PreferenceConnector.getHomeDataModel(getHostActivity()) != null
                    && PreferenceConnector.getString(getHostActivity(), "home_last_website_id", "").equalsIgnoreCase(PreferenceConnector.getString(getHostActivity(), "website_id", ""))
                    && PreferenceConnector.getString(getHostActivity(), "home_last_language", "").equalsIgnoreCase(PreferenceConnector.getUserLanguageName(getHostActivity()))
                    && PreferenceConnector.getString(getHostActivity(), "home_last_store", "").equalsIgnoreCase(PreferenceConnector.getAmazonStore(getHostActivity()))
            ) {
                homeData = PreferenceConnector.getHomeDataModel(getHostActivity());
                handleHomeData(homeData, PreferenceConnector.getString(getHostActivity(), "home_data_tag_id", null));
            } else {
                // On the network path, the personalized brand and category are reset and all eight
                // stored product lists are cleared, so loadPersonalizedData requests each list
                // again.
                PreferenceConnector.putString(getHostActivity(), PreferenceConnector.PERSONALIZED_BRAND, "");
                PreferenceConnector.putString(getHostActivity(), PreferenceConnector.PERSONALIZED_CATEGORY, "");
                requestHomePage(currentPage);
                PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.RECOMMENDED_PRODUCTS, null);
                PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.DEAL_PRODUCTS, null);
                PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.CATEGORY_PRODUCTS, null);
                PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.BRAND_PRODUCTS, null);
                PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.SEARCH_PRODUCTS, null);
                PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.TOP_SELLER_PRODUCTS, null);
                PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.CART_PRODUCTS, null);
                PreferenceConnector.saveStoredProducts(getHostActivity(), PreferenceConnector.WISHLIST_PRODUCTS, null);
            }

            String ownbrandName = DatabaseHelper.getInstance(getHostActivity()).getOwnBrandName(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            DatabaseHelper.getInstance(getHostActivity()).fetchTopBrands(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            ArrayList<String> cartCategories = DatabaseHelper.getInstance(getHostActivity()).getCartCategories(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            ArrayList<String> filterCartCategories = new ArrayList();
            // Drops duplicate cart categories while keeping first-seen order.
            for (String s : cartCategories) {
                if (!filterCartCategories.contains(s))
                    filterCartCategories.add(s);
            }
            DatabaseHelper.getInstance(getHostActivity()).getSecondSearchedBrandName(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            DatabaseHelper.getInstance(getHostActivity()).fetchTopCategories(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            String categoryName = "";
            String brandName = "";

            // Expects "brand,category"; any other number of parts leaves both names empty. "Brand,
            // Category" gives Brand and Category after trimming.
            String categoryResult = DatabaseHelper.getInstance(getHostActivity()).getTopBrandAndCategory(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getString(getHostActivity(), "storeid", "1"));
            String[] categorySplit = categoryResult.split(",");
            if (categorySplit.length == 2) {
                brandName = categorySplit[0].trim();
                categoryName = categorySplit[1].trim();
            }

            ArrayList<PersonalizeBrandData> brandOther = DatabaseHelper.getInstance(getHostActivity()).getBrandCategoryList(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getString(getHostActivity(), "storeid", "1")).getList();
            ArrayList<PersonalizeBrandData> brandOther2 = DatabaseHelper.getInstance(getHostActivity()).getOtherBrandList(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getString(getHostActivity(), "storeid", "1")).getList();
            ArrayList<PersonalizeBrandData> catOther = DatabaseHelper.getInstance(getHostActivity()).getOtherCategoryList(PreferenceConnector.getString(getHostActivity(), "website_id", "1"), PreferenceConnector.getString(getHostActivity(), "storeid", "1")).getList();
            ArrayList brandArrayString = new ArrayList();
            ArrayList brandArrayString2 = new ArrayList();
            ArrayList brandArrayCategory = new ArrayList();
            ArrayList<String> key3 = new ArrayList();
            for (int i = 0; i < brandOther.size(); i++) {
                if (!brandOther.get(i).getName().equalsIgnoreCase(ownbrandName))
                    key3.add(brandOther.get(i).getName() + ",," + brandOther.get(i).getCategory());
            }

            // Other brands leave out the own brand, ignoring case.
            for (int i = 0; i < brandOther2.size(); i++) {
                if (!brandOther2.get(i).getName().equalsIgnoreCase(ownbrandName))
                    brandArrayString.add(brandOther2.get(i).getName());
            }

            // Other-category entries leave out the top brand, and their categories leave out nulls
            // and the top category.
            for (int i = 0; i < catOther.size(); i++) {
                if (!catOther.get(i).getBrand().equalsIgnoreCase(brandName))
                    brandArrayString2.add(catOther.get(i).getBrand());
                if (catOther.get(i).getCategory() != null && !catOther.get(i).getCategory().equalsIgnoreCase(categoryName))
                    brandArrayCategory.add(catOther.get(i).getCategory());
            }

            // Sets both flags to yes when the current store is in one_search_store (default
            // US,UK,JP,DE,EU,IN,TR), and to no otherwise. On the cached path handleHomeData has
            // already run above, so these values can replace the ones it stored. On the network
            // path the response arrives later and is written over these.
            String[] storeArrayList = (PreferenceConnector.getString(getHostActivity(), "one_search_store", "US,UK,JP,DE,EU,IN,TR")).split(",");
            for (String store : storeArrayList) {
                if (store.equalsIgnoreCase(PreferenceConnector.getAmazonStore(getHostActivity()))) {
                    PreferenceConnector.putString(getHostActivity(), "is_personlization", "yes");
                    PreferenceConnector.putString(getHostActivity(), "onesearch_on", "yes");
                    break;
                }
                // Each store before the match writes no first. For store JP, US and UK write no,
                // then JP writes yes and the loop stops.
                PreferenceConnector.putString(getHostActivity(), "is_personlization", "no");
                PreferenceConnector.putString(getHostActivity(), "onesearch_on", "no");
            }
            if (PreferenceConnector.getString(getHostActivity(), "is_personlization", "no").equalsIgnoreCase("yes")
                    && PreferenceConnector.getString(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // finalCategoryName holds the top brand and finalCategoryName2 the top category,
                // matching the brandName2 and keywords parameters.
                String finalOwnbrandName = ownbrandName;
                String finalCategoryName = brandName;
                String finalCategoryName2 = categoryName;
                new Handler().postDelayed(
                        () -> {

                            loadPersonalizedDataAsync(finalOwnbrandName, brandArrayString, finalCategoryName, finalCategoryName2, brandArrayString2, brandArrayCategory, filterCartCategories);
                        }, 500
                );
            }
        }
        // Runs on every view creation, but schedules only while the one-time flag is set.
        scheduleOneTimeNotification();
        return view;
    }

    /**
     * Schedules one notification work request when showOneTimeNotification is set, clearing the
     * flag first so it happens once. The delay is 1 hour, or on debug-allowed devices the
     * notification_timer preference in minutes, default 30. The work id and scheduling time are
     * stored, and any exception is ignored.
     */
    public void scheduleOneTimeNotification() {
        try {
            boolean isPersonalised = PreferenceConnector.getBoolean2(getHostActivity(), "showOneTimeNotification", false);
            if (isPersonalised) {
                PreferenceConnector.putBoolean(getHostActivity(), "showOneTimeNotification", false);
                WorkManager workManager =
                        WorkManager.getInstance(getHostActivity());

                String title = getString(R.string.exclusive_products);
                String imageUrl = "https://cdn.example/push-notification/no-activity-app-push.jpg.webp";
                Data inputData = new Data.Builder()
                        .putString("title", title)
                        .putString("image", imageUrl)
                        .putString("url", PreferenceConnector.getString(getHostActivity(), "secure_url", ""))
                        .putString("type", "personalized_one_time")
                        .build();

                OneTimeWorkRequest notificationWork;
                if (com.telsavio.util.Utils.Companion.isDebugDeviceAllowed(getHostActivity())) {
                    long delayMinutes = PreferenceConnector.getLong2(getHostActivity(), "notification_timer", 30);
                    notificationWork = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                            .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                            .setInputData(inputData)
                            .build();
                } else {
                    notificationWork = new OneTimeWorkRequest.Builder(NotificationWorker.class)
                            .setInitialDelay(1, TimeUnit.HOURS)
                            .setInputData(inputData)
                            .build();
                }
                PreferenceConnector.putString(getHostActivity(), PreferenceConnector.NOTIFICATION_ID, notificationWork.getId().toString());
                PreferenceConnector.putLong(getHostActivity(), PreferenceConnector.NOTIFICATION_SCHEDULED_TIME, System.currentTimeMillis());

                workManager.enqueue(notificationWork);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops the latest slider tick, unregisters from the event bus, and removes the local
     * broadcast receiver when one is set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopAutoScroll();
        BusProvider.getBus().unregister(this);
        if (localBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(localBroadcastReceiver);
        }
    }

    /**
     * String responses are ignored.
     */
    @Override
    public void onSuccess(String class_name, BaseRequestData requestData) {
    }
}
