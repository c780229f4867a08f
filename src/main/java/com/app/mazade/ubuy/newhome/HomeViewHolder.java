/*
 * Binds one home-screen section at a time. For each HomeItemCategoryData it reads the type, data
 * source, section key and alignment, shows only the child views that section needs and hides the
 * rest, because the same holder is reused for every kind of section. A section is filled in one of
 * three ways: its data goes into one of the adapters made in the constructor, a two-column
 * GridLayout of product cards is built in code, or product lists saved in preferences are rendered
 * through bindRecentProducts. Click handlers send analytics events and start activities. A static
 * queue, driven by enqueueRequest, processQueue and resetQueue, hands one-search requests to their
 * callbacks one at a time. A Handler loop formed by startAutoScroll and advanceSlider turns the
 * banner pager every 3 seconds.
 */
package com.app.mazade.ubuy.newhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.mazade.ubuy.CatagaryActivity;
import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.adapter.HomeBrandListAdapter;
import com.app.mazade.ubuy.adapter.HomeItemCategoryAdapter;
import com.app.mazade.ubuy.adapter.HomeItemProductAdapter;
import com.app.mazade.ubuy.adapter.RecentProductHomeRecyclerAdapter;
import com.app.mazade.ubuy.data.AllStores;
import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.HomeItemCategoryData;
import com.app.mazade.ubuy.data.RecentProductItem;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.app.mazade.ubuy.utils.ScreenUtils;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.ViewBinderHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;
import com.telsavio.screen.SearchViewActivity;
import com.telsavio.screen.category.SingleCategoryViewActivity;
import com.telsavio.screen.productdetailnew.ProductDetailActivity;
import com.telsavio.screen.productdetailnew.ScrapDetailActivity;
import com.telsavio.screen.productlist.NewProductListActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;
import com.telsavio.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

import ubuy.mazade.app.com.scandis.PreferenceHelper;

public class HomeViewHolder extends BaseViewHolder<HomeItemCategoryData> {

    /**
     * Static, so one queue serves every holder in the process. Entries wait here until
     * processQueue polls them, and it polls only one entry per call.
     */
    public static final Queue<RequestPair> pendingRequests = new LinkedList<>();
    /**
     * Created again on each tap_to_browse bind that has more than two items, and then attached to
     * hotDealRecycler in place of hotDealAdapter.
     */
    public TapToBrowserAdapter tapToBrowseAdapter;
    /**
     * Set to true when processQueue hands a request to its callback. It goes back to false only
     * when processQueue finds the queue empty. While it is true, enqueueRequest only adds to the
     * queue, so the next request waits for resetQueue.
     */
    public static boolean requestInProgress = false;
    public Context context;
    /**
     * Index of the next banner page to show. advanceSlider post-increments it and sets it back to
     * 0 once it reaches the adapter count.
     */
    public int currentPage = 0;
    /**
     * Created by startAutoScroll. bindData and startAutoScroll remove its pending runnable, so one
     * holder never runs two scroll loops.
     */
    public Handler autoScrollHandler;
    public Runnable autoScrollRunnable;
    public final ViewPager bannerPager;
    public View sliderPagerContainer;
    public GridLayout gridLayout;
    public AbextView bigTitleView;
    public AbextView titleView;
    public RecyclerView sliderRecycler;
    public RecyclerView recentItemRecycler;
    public RecyclerView categoryRecycler;
    public RecyclerView brandRecycler;
    public RecyclerView hotDealRecycler;
    public final HomeItemProductAdapter productAdapter;
    public final HotDealAdapter hotDealAdapter;
    public final HomeItemCategoryAdapter categoryAdapter;
    public final HomeBrandListAdapter brandAdapter;
    public AutoImageAdapter bannerAdapter;
    public final OneSearchDataCallback searchCallback;
    public final OnTitleClick titleClickListener;
    /**
     * Static, so it holds the adapter from the most recent horizontal bind of bindRecentProducts
     * in any holder. processQueue refreshes it after each step of the queue.
     */
    public static RecentProductHomeRecyclerAdapter recentAdapter;
    /**
     * The same instance is attached to both leftSideRecycler and rightSideRecycler. A
     * compositional bind fills it and shows only one of the two containers.
     */
    public final RightSideCompositionalSliderAdapter sliderAdapter;
    public final GiftStoreAdapter giftStoreAdapter;
    public RecyclerView rightSideRecycler;
    public RecyclerView leftSideRecycler;
    public RecyclerView giftStoreRecycler;
    public View rightSideContainer;
    public View leftSideContainer;
    public View giftStoreContainer;
    /**
     * Saved by bindData so that bindCategoryItems, which is called later without an inflater, can
     * still build grid cards.
     */
    public LayoutInflater inflater;
    public final View topSpaceView;
    public final View dividerTwoView;
    public final View dividerOneView;
    /**
     * Holds the bind position passed to the most recent bindData.
     */
    public int storeIndex = 0;
    /**
     * The store list from the most recent bindData. bindCategoryItems passes it on to
     * bindRecentProducts, and the grid code reads AllStores entries from it to find the current
     * store's icon.
     */
    public ArrayList storeList;
    public ImageView headerImage;
    public AbextView giftTitleView;
    public AbextView viewAllText;
    public LinearLayout viewAllLayout;
    public LinearLayoutCompat titleLayout;

    /**
     * Looks up every child view once, gives each RecyclerView its layout manager and adapter, and
     * leaves all adapters empty until bindData fills them. Three of the parameters are accepted
     * but not kept.
     */
    public HomeViewHolder(View itemView, AdaptreCallbacksStringValue adaptreCallbacksInt,
                          ViewBinderHelper viewBinderHelper, NewHomeMainAdapter adapterNewHome,
                          HomeViewHolder.OneSearchDataCallback oneSearchDataCallback,
                          HomeViewHolder.OnTitleClick titleClick) {

        super(itemView);
        context = itemView.getContext();
        bannerPager = itemView.findViewById(R.id.pager);
        sliderPagerContainer = itemView.findViewById(R.id.slider_pager);
        gridLayout = itemView.findViewById(R.id.grid_data);
        titleLayout = itemView.findViewById(R.id.llLineView);
        titleView = itemView.findViewById(R.id.title);
        bigTitleView = itemView.findViewById(R.id.title_big);
        sliderRecycler = itemView.findViewById(R.id.slider);
        recentItemRecycler = itemView.findViewById(R.id.recent_item_slider);
        categoryRecycler = itemView.findViewById(R.id.category_slider);
        brandRecycler = itemView.findViewById(R.id.brand_slider);
        topSpaceView = itemView.findViewById(R.id.viewTopSpace);
        dividerOneView = itemView.findViewById(R.id.viewDivideLineOne);
        dividerTwoView = itemView.findViewById(R.id.viewDivideLineTwo);
        hotDealRecycler = itemView.findViewById(R.id.hotDealList);


        this.searchCallback = oneSearchDataCallback;
        this.titleClickListener = titleClick;
        rightSideRecycler = itemView.findViewById(R.id.rvRightSide);
        leftSideRecycler = itemView.findViewById(R.id.rvLeftSide);
        rightSideContainer = itemView.findViewById(R.id.llViewRightSideImage);
        leftSideContainer = itemView.findViewById(R.id.llViewLeftSideImage);
        giftStoreContainer = itemView.findViewById(R.id.llViewGiftStore);
        giftStoreRecycler = itemView.findViewById(R.id.rvGiftStore);
        giftTitleView = itemView.findViewById(R.id.txtGiftTitle);
        headerImage = itemView.findViewById(R.id.ivHeader);

        viewAllText = itemView.findViewById(R.id.txtViewAll);
        viewAllLayout = itemView.findViewById(R.id.viewAllLay);

        // The left and right compositional sliders lay out as two-column grids. The category list
        // uses four columns, and the other lists scroll horizontally.
        leftSideRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        rightSideRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        sliderRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        hotDealRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        categoryRecycler.setLayoutManager(new GridLayoutManager(context, 4));
        brandRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        giftStoreRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recentItemRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));


        // Every adapter starts with a null list. The branches of bindData later pass real items
        // through setItems or setData.
        productAdapter = new HomeItemProductAdapter(null, getContext());
        hotDealAdapter = new HotDealAdapter(null, getContext());
        categoryAdapter = new HomeItemCategoryAdapter(null, getContext());
        brandAdapter = new HomeBrandListAdapter(null, getContext());
        bannerAdapter = new AutoImageAdapter(context);
        sliderAdapter = new RightSideCompositionalSliderAdapter(null, getContext());
        giftStoreAdapter = new GiftStoreAdapter(null, getContext());


        sliderRecycler.setAdapter(productAdapter);
        sliderRecycler.setHasFixedSize(true);

        // The pager's adapter is set once. Banner binds then only replace its items and call
        // notifyDataSetChanged.
        bannerPager.setAdapter(bannerAdapter);

        categoryRecycler.setAdapter(categoryAdapter);
        categoryRecycler.setHasFixedSize(true);
        hotDealRecycler.setAdapter(hotDealAdapter);
        hotDealRecycler.setHasFixedSize(true);
        brandRecycler.setAdapter(brandAdapter);
        brandRecycler.setHasFixedSize(true);
        leftSideRecycler.setAdapter(sliderAdapter);
        leftSideRecycler.setHasFixedSize(true);
        rightSideRecycler.setAdapter(sliderAdapter);
        rightSideRecycler.setHasFixedSize(true);
        giftStoreRecycler.setAdapter(giftStoreAdapter);
        giftStoreRecycler.setHasFixedSize(true);
        // These inner lists stop taking part in nested scrolling, so their scroll gestures are not
        // passed up to an enclosing scrolling parent.
        ViewCompat.setNestedScrollingEnabled(sliderRecycler, false);
        ViewCompat.setNestedScrollingEnabled(categoryRecycler, false);
        ViewCompat.setNestedScrollingEnabled(hotDealRecycler, false);
        ViewCompat.setNestedScrollingEnabled(brandRecycler, false);
        ViewCompat.setNestedScrollingEnabled(giftStoreRecycler, false);
    }

    // One-search requests are handed to the callback one at a time.
    public static void enqueueRequest(HomeItemCategoryData data, int position, OneSearchDataCallback callback) {
        // If nothing is in progress, the new request is dispatched at once. For example, two binds
        // in a row while idle run the first callback immediately, and the second request stays
        // queued until resetQueue is called.
        pendingRequests.add(new RequestPair(data, position, callback));
        if (!requestInProgress) {
            processQueue();
        }
    }

    /**
     * The callback side calls this when a request has finished. It clears the flag and dispatches
     * the next queued request. If the queue is empty, the flag simply stays false.
     */
    public static void resetQueue() {
        requestInProgress = false;
        processQueue();
    }

    /**
     * Polls at most one request per call and leaves requestInProgress true after a dispatch. The
     * queue therefore advances only through another resetQueue call, or through an enqueueRequest
     * made after the queue ran empty.
     */
    public static void processQueue() {
        if (!pendingRequests.isEmpty()) {
            requestInProgress = true;
            RequestPair request = pendingRequests.poll();
            request.callback.onDataRequested(request.data, request.position);
        } else {
            requestInProgress = false;
        }
        // The shared recent adapter is redrawn on every queue step, whether or not a request was
        // dispatched, but only when some holder has created it.
        if (recentAdapter != null)
            recentAdapter.notifyDataSetChanged();
    }

    /**
     * Upper-cases only the first character and leaves the rest unchanged. For example, "men shoes"
     * becomes "Men shoes". Null and empty strings are returned as they are.
     */
    public String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Hides the title row and every section container. sliderRecycler, bigTitleView and the
     * view-all row are not changed here.
     */
    public void hideViews() {
        titleView.setVisibility(View.GONE);
        recentItemRecycler.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        topSpaceView.setVisibility(View.GONE);
        leftSideContainer.setVisibility(View.GONE);
        giftStoreContainer.setVisibility(View.GONE);
        rightSideContainer.setVisibility(View.GONE);
        hotDealRecycler.setVisibility(View.GONE);
        sliderPagerContainer.setVisibility(View.GONE);
        categoryRecycler.setVisibility(View.GONE);
        gridLayout.setVisibility(View.GONE);
        brandRecycler.setVisibility(View.GONE);
    }

    /**
     * Forwards the click to the listener passed to the constructor. The clicked view is not used.
     */
    public final void onTitleClicked(View v) {
        titleClickListener.onClicked();
    }

    /**
     * Picks the target screen from viewAllType. home_category and search open a product list. web
     * opens a web view, but only when a non-empty value is present. Any other type opens a
     * category screen chosen by store code. Analytics are sent before the activity starts.
     */
    public final void onViewAllClicked(HomeItemCategoryData data, View v) {
        Intent intent = null;
        if (data.getViewAllType().equalsIgnoreCase("home_category")) {
            // The onesearch_on preference defaults to "no". Only the value "yes", compared without
            // regard to case, selects NewProductListActivity; any other value selects
            // ScrapListActivity.
            if (PreferenceConnector.getString2(context, "onesearch_on", "no").equalsIgnoreCase("yes")) {
                intent = new Intent(context, NewProductListActivity.class);
            } else {
                intent = new Intent(context, ScrapListActivity.class);
            }
            // The view-all value is the category id, and the section title is used as the keyword.
            intent.putExtra("category.id", data.getViewAllValue());
            intent.putExtra("key.word", data.getTitle());
            intent.putExtra(Constants.EXTRA_KEY_WORD_US, data.getTitle());

            // The English keyword and the node extra are added only when a view-all value exists.
            // The category id extra is set above in either case.
            if (data.getViewAllValue() != null) {
                intent.putExtra("key.word.english", data.getTitle());
                intent.putExtra("key.brows.node", data.getViewAllValue());
            }
            // The title is saved under the same key as the intent extra, so screens that read the
            // preference instead of the extra see the same keyword.
            PreferenceConnector.setString(context, Constants.EXTRA_KEY_WORD_US, data.getTitle());
        } else if (data.getViewAllType().equalsIgnoreCase("search")) {
            if (PreferenceConnector.getString2(context, "onesearch_on", "no").equalsIgnoreCase("yes")) {
                intent = new Intent(context, NewProductListActivity.class);
            } else {
                intent = new Intent(context, ScrapListActivity.class);
            }
            // For search, the view-all value itself is the keyword in all three keyword extras.
            // The preference written below still stores the section title.
            intent.putExtra("key.word", data.getViewAllValue());
            intent.putExtra(Constants.EXTRA_KEY_WORD_US, data.getViewAllValue());
            intent.putExtra("key.word.english", data.getViewAllValue());
            PreferenceConnector.setString(context, Constants.EXTRA_KEY_WORD_US, data.getTitle());

        } else if (data.getViewAllType().equalsIgnoreCase("web") && data.getViewAllValue() != null
                && !data.getViewAllValue().isEmpty()) {
            // The view-all value is passed through PreferenceHelper.getotherLinksUrl, and its
            // result becomes the web.url extra.
            String websiteUrl = PreferenceHelper.getotherLinksUrl(context, data.getViewAllValue());
            intent = new Intent(context, WebDetailView.class);
            intent.putExtra("web.url", websiteUrl);
        } else {
            // Stores KW and GCC open CatagaryActivity. Every other store first records
            // view_all_category as the last clicked area and then opens
            // SingleCategoryViewActivity.
            if (PreferenceConnector.getStoreCode(context).equalsIgnoreCase("KW") || PreferenceConnector.getStoreCode(context).equalsIgnoreCase("GCC")) {
                intent = new Intent(context, CatagaryActivity.class);
            } else {
                PreferenceConnector.lastClickedArea = "view_all_category";
                intent = new Intent(context, SingleCategoryViewActivity.class);
            }
        }

        // lastClickedType is set inside the try but before any JSON work. A failure while building
        // or sending the event is printed and does not stop navigation.
        try {
            PreferenceConnector.lastClickedType = data.getType();
            JSONObject dataObject = new JSONObject();
            dataObject.put("category_type", data.getType());
            dataObject.put("category_title", data.getCategoryTitle());
            dataObject.put("screen_name", "HomeScreen");
            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "view_all", dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every branch above assigns an intent, so an activity is started for any viewAllType that
        // is not null.
        context.startActivity(intent);
    }

    /**
     * Reads the name and category URL from data.getGiftStore(), records them as the last click and
     * in an analytics event, then opens the product list for that gift store category.
     */
    public final void onGiftStoreClicked(HomeItemCategoryData data, View v) {
        String categoryTitle = data.getGiftStore().getName();

        PreferenceConnector.lastClickedArea = "home_category(" + categoryTitle + ")";
        PreferenceConnector.lastClickedType = "home_page_category_gf_Store";
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("category_name", categoryTitle);
            dataObject.put("category_url", data.getGiftStore().getCategoryUrl());
            dataObject.put("screen_name", "HomeScreen");

            UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "gift_store_click", dataObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent;
        // The comparison here is case-sensitive. A stored value of "Yes" selects ScrapListActivity
        // here, while onViewAllClicked would treat it as "yes".
        if (PreferenceConnector.getString2(context, "onesearch_on", "no").equals("yes")) {
            intent = new Intent(context, NewProductListActivity.class);
        } else {
            intent = new Intent(context, ScrapListActivity.class);
        }
        // The category URL fills both category.id and key.brows.node, and the store name fills
        // every keyword extra.
        intent.putExtra("category.id", data.getGiftStore().getCategoryUrl());
        intent.putExtra("key.word", data.getGiftStore().getName());
        intent.putExtra("key.word.english", data.getGiftStore().getName());
        intent.putExtra(Constants.EXTRA_KEY_WORD_US, data.getGiftStore().getName());
        intent.putExtra("key.brows.node", data.getGiftStore().getCategoryUrl());
        PreferenceConnector.setString(context, Constants.EXTRA_KEY_WORD_US, data.getGiftStore().getName());

        context.startActivity(intent);
    }

    /**
     * The clicked card's tag holds the item object that bindData set on it. RedirectView decides
     * where that item leads.
     */
    public final void onSliderItemClicked(HomeItemCategoryData data, View v) {
        PreferenceConnector.lastClickedType = data.getTitle();

        HomeData.HomeItemData homeItemData = (HomeData.HomeItemData) v.getTag();
        PreferenceConnector.lastClickedArea = data.getCategoryTitle();
        // The holder's context is cast to Activity, so this view must have been inflated with an
        // Activity context.
        RedirectView.redirect((Activity) getContext(), homeItemData);
    }

    public final void onRecentItemClicked(ArrayList recentItemList, String tag, View v) {
        // The index is the last character of the card tag. For example, "recentItemIndex_3" gives
        // 3. This works because bindRecentProducts builds at most four cards, numbered 0 to 3, so
        // the index is always one digit.
        int position = Integer.parseInt(v.getTag().toString().substring((v.getTag().toString().length() - 1)));
        JSONObject dataObject = new JSONObject();
        // A card with a non-null item and a non-empty SKU opens that product's detail page. Any
        // other card, including the empty-SKU placeholder card, opens the search screen instead.
        if (recentItemList.size() >= position && recentItemList.get(position) != null && ((RecentProductItem) recentItemList.get(position)).getProductSku() != null && !((RecentProductItem) recentItemList.get(position)).getProductSku().equalsIgnoreCase("")) {
            try {
                dataObject.put("asin", ((RecentProductItem) recentItemList.get(position)).getProductSku());
                dataObject.put("product_name", ((RecentProductItem) recentItemList.get(position)).getProductName());
                dataObject.put("product_type", tag);
                dataObject.put("screen_name", "HomeScreen");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            openProductDetail(recentItemList, position);
        } else {
            try {
                dataObject.put("screen_name", "HomeScreen");
                dataObject.put("redirection_type", tag);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(context, SearchViewActivity.class);
            context.startActivity(intent);
        }
        // The analytics event is sent after navigation has been started, and for both outcomes.
        // Its payload is the product data or the redirection data built above.
        PreferenceConnector.lastClickedArea = tag;
        UbAnalyticsEvent.sendAnalyticsEvent(context, "analytics_click_action", "hp_products", dataObject);
    }

    /**
     * Shows the current page, then moves on by one and reschedules itself every 3 seconds. With 3
     * images the pages go 0, 1, 2, 0, and so on. The index resets once it reaches the count.
     */
    public final void advanceSlider() {
        if (currentPage >= (bannerAdapter.getCount())) {
            currentPage = 0;
        }
        // The post-increment shows currentPage and leaves the next index stored. With a count of 3
        // and currentPage at 2, page 2 is shown, the field becomes 3, and the next call resets it
        // to 0.
        bannerPager.setCurrentItem(currentPage++, true);
        // The loop repeats until bindData or startAutoScroll removes this runnable from the
        // handler.
        autoScrollHandler.postDelayed(autoScrollRunnable, 3000L);
    }

    /**
     * Starts a product detail screen for the item at position. On a device where
     * Utils.Companion.isDebugDeviceAllowed returns true and the store is US, a dialog asks which
     * detail screen to open. Everywhere else, Utils.Companion.isOneSearchCall decides, based on
     * the product's store.
     */
    public final void openProductDetail(ArrayList localAllProducts, int position) {
        if (Utils.Companion.isDebugDeviceAllowed(context) && PreferenceConnector.getStoreCode(context).equalsIgnoreCase("US")) {
            // The list and position are captured by the callback, so the product is read when a
            // choice is made, not when the dialog opens. Choice code 3 selects
            // ProductDetailActivity, with the SKU sent as sku. Any other code selects
            // ScrapDetailActivity, with the SKU sent as product.id.
            com.app.mazade.ubuy.utils.Utils.showChoiceDialog("Open with", "", context, new ImageChoose() {
                @Override
                public void onChoose(int choice) {
                    Intent intent;
                    if (choice == 3) {
                        intent = new Intent(HomeViewHolder.this.context, ProductDetailActivity.class);
                        intent.putExtra("sku",
                                ((RecentProductItem) localAllProducts.get(position)).getProductSku());
                    } else {
                        intent = new Intent(HomeViewHolder.this.context, ScrapDetailActivity.class);
                        intent.putExtra("product.id",
                                ((RecentProductItem) localAllProducts.get(position)).getProductSku());
                    }
                    intent.putExtra("product.name",
                            ((RecentProductItem) localAllProducts.get(position)).getProductName());

                    intent.putExtra("seller.store",
                            ((RecentProductItem) localAllProducts.get(position)).getProductStore());
                    intent.putExtra("product.name",
                            ((RecentProductItem) localAllProducts.get(position)).getProductName());
                    intent.putExtra("product_image",
                            ((RecentProductItem) localAllProducts.get(position)).getProductImage());
                    // Both paths add the current store code and set isGlobalStore to true.
                    intent.putExtra("store", PreferenceConnector.getStoreCode(context));
                    intent.putExtra("isGlobalStore", true);
                    context.startActivity(intent);
                }
            }, R.string.newScreen, R.string.oldScreen);

        } else {
            Intent intent;
            // When isOneSearchCall is true, the SKU goes to ProductDetailActivity as sku.
            // Otherwise it goes to ScrapDetailActivity as product.id. The remaining extras are the
            // same on both paths.
            if (Utils.Companion.isOneSearchCall(context, ((RecentProductItem) localAllProducts.get(position)).getProductStore())) {
                intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("sku", ((RecentProductItem) localAllProducts.get(position)).getProductSku());
            } else {
                intent = new Intent(context, ScrapDetailActivity.class);
                intent.putExtra("product.id",
                        ((RecentProductItem) localAllProducts.get(position)).getProductSku());
            }
            intent.putExtra("product.name",
                    ((RecentProductItem) localAllProducts.get(position)).getProductName());

            intent.putExtra("seller.store", ((RecentProductItem) localAllProducts.get(position)).getProductStore());
            intent.putExtra("product.name",
                    ((RecentProductItem) localAllProducts.get(position)).getProductName());
            intent.putExtra("product_image",
                    ((RecentProductItem) localAllProducts.get(position)).getProductImage());
            intent.putExtra("store", PreferenceConnector.getStoreCode(context));
            intent.putExtra("isGlobalStore", true);
            context.startActivity(intent);
        }
    }

    /**
     * Turns back on only the title, the title row, the recent list and the grid. The other section
     * containers keep their current visibility.
     */
    public void showViews() {
        titleView.setVisibility(View.VISIBLE);
        recentItemRecycler.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        gridLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Prepares the shared title and view-all row first. Then exactly one branch of the long
     * if-else chain shows that section's views and hides the others. The branches are tested in
     * order, so an earlier match wins. For example, a slider whose section key is Recent is
     * handled as a recent section even if its data source is onesearch_products.
     */
    public void bindData(HomeItemCategoryData data, final int viewType, LayoutInflater inflater, int position,
                         int size, ArrayList dataListStore, ArrayList localAllProducts, ArrayList tapToBrowseItems) {
        // The fields are saved for later calls such as bindCategoryItems, which have no inflater
        // or store list of their own.
        this.storeIndex = position;
        this.inflater = inflater;
        this.storeList = dataListStore;
        // Stops any banner loop left over from the previous binding of this recycled holder.
        // Without this, a pager that is now hidden would keep scrolling.
        if (autoScrollHandler != null && autoScrollRunnable != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
        // Starts with the title row and the top spacer hidden. The branches below turn them on
        // where needed.
        titleLayout.setVisibility(View.GONE);
        topSpaceView.setVisibility(View.GONE);
        titleView.setOnClickListener(v -> onTitleClicked(v));
        // A "big" text size shows the title row and sets the title text. It leaves the padding,
        // bigTitleView and the onesearch hiding below untouched.
        if (data.getTextSize() != null && data.getTextSize().equalsIgnoreCase("big")) {
            titleLayout.setVisibility(View.VISIBLE);
            titleView.setText(data.getTitle());
        } else {
            // For normal-size titles, the padding is cleared and the big title is hidden before
            // the type-specific title setup.
            titleLayout.setPadding(0, 0, 0, 0);
            bigTitleView.setVisibility(View.GONE);
            if (data.getType().equalsIgnoreCase("banner")) {
                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(data.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                if (data.getType().equalsIgnoreCase("hot_deals")) {
                    // Converts 10dp to pixels, rounded to the nearest pixel. At density 2.0 this
                    // gives (int)(20 + 0.5) = 20px. The other margins, 40 and 10, are raw pixels.
                    // No other branch sets the layout params or text colour of titleView, so these
                    // persist on this holder for later binds.
                    int margin = (int) (context.getResources().getDisplayMetrics().density * 10 + .5f);
                    LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(margin, 40, 10, 10);
                    titleView.setLayoutParams(params);
                    titleView.setTextColor(context.getResources().getColor(R.color.ubuy_black));
                }

                titleLayout.setVisibility(View.VISIBLE);
                titleView.setText(data.getTitle());
                titleView.setVisibility(View.VISIBLE);

            }

            // A onesearch_products section starts with every section view hidden. Its branch below
            // queues a one-search request and shows nothing itself.
            if (data.getDataSource() != null && data.getDataSource().equalsIgnoreCase("onesearch_products")) {
                hideViews();
            }
        }
        // An empty title hides the title row whatever was decided above. getTitle must not return
        // null here.
        if (data.getTitle().isEmpty()) {
            bigTitleView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
        }

        // The view-all row is shown only when showMore equals "yes", compared without regard to
        // case. It is hidden in every other case, including null.
        if (data.getShowMore() != null && data.getShowMore().equalsIgnoreCase("yes")) {
            viewAllText.setVisibility(View.VISIBLE);
            viewAllLayout.setVisibility(View.VISIBLE);
        } else {
            viewAllText.setVisibility(View.GONE);
            viewAllLayout.setVisibility(View.GONE);
        }
        // Both divider lines are hidden for every section type.
        dividerOneView.setVisibility(View.GONE);
        dividerTwoView.setVisibility(View.GONE);

        // The tag holds the section data. The click handler is also given the same data directly.
        viewAllText.setTag(data);
        viewAllText.setOnClickListener(v -> onViewAllClicked(data, v));
        // A doodle banner shows none of the section containers, and no title.
        if (data.getType().equalsIgnoreCase("doodle_banner")) {
            topSpaceView.setVisibility(View.GONE);
            bigTitleView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            leftSideContainer.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            sliderRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
        } else if (data.getType().equalsIgnoreCase("hot_deals")) {
            if (data.getData() != null && !data.getData().isEmpty()) {
                // The adapter is attached again because a tap_to_browse bind may have replaced it
                // on this same recycler with a TapToBrowserAdapter.
                hotDealRecycler.setAdapter(hotDealAdapter);
                hotDealAdapter.setItems(data.getData());
                hotDealAdapter.setSelectedPosition(0);
                hotDealRecycler.setVisibility(View.VISIBLE);
            } else {
                hotDealRecycler.setVisibility(View.GONE);
            }

            giftStoreContainer.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            leftSideContainer.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            sliderRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
        } else if (data.getType().equalsIgnoreCase("banner")) {
            // A banner without a title shows the top spacer in place of the title row.
            if (data.getTitle().isEmpty())
                topSpaceView.setVisibility(View.VISIBLE);
            sliderRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
            leftSideContainer.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);

            // In a left-to-right layout the pager is forced to LTR. In right-to-left layouts it
            // keeps its inherited direction.
            if (!com.app.mazade.ubuy.utils.Utils.isRtl(getContext()))
                bannerPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            // 17dp converted to pixels, for example 34px at density 2.0. A negative page margin of
            // that size, plus the same right padding, with clipToPadding off, lets the next page
            // show at the right edge.
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    17, context.getResources().getDisplayMetrics());
            bannerPager.setPageMargin(-pageMargin); // overlap images
            bannerPager.setPadding(0, 0, pageMargin, 0);
            bannerAdapter.setItems(data.getData());
            bannerAdapter.notifyDataSetChanged();
            // The loop starts only after the new items are set, so the first step 3 seconds later
            // counts pages against the current banner list.
            startAutoScroll();
            bannerPager.setClipToPadding(false);
            bannerPager.setOffscreenPageLimit(1);
        } else if (data.getType().equalsIgnoreCase("category")) {
            if (data.getData() != null && !data.getData().isEmpty()) {
                // The first item is selected on each bind. An empty or null list hides the
                // category grid.
                categoryAdapter.setItems(data.getData());
                categoryAdapter.setSelectedPosition(0);
                categoryRecycler.setVisibility(View.VISIBLE);
            } else {
                categoryRecycler.setVisibility(View.GONE);
            }
            sliderRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
            leftSideContainer.setVisibility(View.GONE);
        } else if (data.getType().equalsIgnoreCase("compositional_slider") && data.getAlignmentType().equalsIgnoreCase("right")) {
            if (data.getData() != null && !data.getData().isEmpty()) {
                sliderAdapter.setItems(data.getData(), data.getCategoryTitle());
                sliderAdapter.setSelectedPosition(0);
                // The background image loads asynchronously and is applied to the container when
                // Glide delivers it. The container is shown at once with the items.
                Glide.with(context)
                        .load(data.getBackgroundImage())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                rightSideContainer.setBackground(resource);
                            }
                        });
                rightSideContainer.setVisibility(View.VISIBLE);
            } else {
                rightSideContainer.setVisibility(View.GONE);
            }

            leftSideContainer.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            sliderRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
        } else if (data.getType().equalsIgnoreCase("compositional_slider") && data.getAlignmentType().equalsIgnoreCase("left")) {
            if (data.getData() != null && !data.getData().isEmpty()) {
                sliderAdapter.setItems(data.getData(), data.getCategoryTitle());
                sliderAdapter.setSelectedPosition(0);
                Glide.with(context)
                        .load(data.getBackgroundImage())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                leftSideContainer.setBackground(resource);
                            }
                        });
                leftSideContainer.setVisibility(View.VISIBLE);
            } else {
                leftSideContainer.setVisibility(View.GONE);
            }
            rightSideContainer.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            sliderRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
        } else if (data.getType().equalsIgnoreCase("compositional_mix_slider")) {

            if (data.getData() != null && !data.getData().isEmpty()) {
                // The gift store header sits in its own try, so a missing gift store or a failed
                // header setup still lets the item list bind below.
                try {
                    LOG.logMessageWithTag("Gift_mix_slider", " > " + data.getGiftStore().toString());
                    giftTitleView.setText(data.getGiftStore().getName());
                    Glide.with(context).load(data.getGiftStore().getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .placeholder(R.drawable.no_media_banner)
                            .error(R.drawable.no_media_banner)
                            .into(headerImage);
                    // A tap on the header image opens the gift store's category through
                    // onGiftStoreClicked.
                    headerImage.setOnClickListener(v -> onGiftStoreClicked(data, v));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                giftStoreAdapter.setItems(data.getData());
                giftStoreAdapter.setSelectedPosition(0);
                giftStoreContainer.setVisibility(View.VISIBLE);
            } else {
                giftStoreContainer.setVisibility(View.GONE);
            }
            leftSideContainer.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            sliderRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
        } else if (data.getType().equalsIgnoreCase("brand")) {
            // Brand sections never show the title row, even when a title is present.
            topSpaceView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            if (data.getData() != null && !data.getData().isEmpty()) {
                brandAdapter.setItems(data.getData());
                brandAdapter.setSelectedPosition(0);
                brandRecycler.setVisibility(View.VISIBLE);
            } else {
                brandRecycler.setVisibility(View.GONE);
            }
            leftSideContainer.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            sliderRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
        } else if ((data.getType().equalsIgnoreCase("list") || data.getType().equalsIgnoreCase("slider_vertical"))
                && data.getDataSource() != null && data.getDataSource().equalsIgnoreCase("product")) {
            // Needs at least 2 items. With fewer, the title row and the grid are hidden.
            if (data.getData() != null && !data.getData().isEmpty() && data.getData().size() > 1) {
                // Cards from the previous binding of this holder are cleared before the grid is
                // rebuilt.
                gridLayout.removeAllViews();
                gridLayout.setVisibility(View.VISIBLE);
                // Half the screen width. Each card then gets that divided by 1.04. For example, a
                // 1080px screen gives 540, then (int)(540 / 1.04) = 519px.
                int screenWidth = ScreenUtils.getScreenWidth((Activity) getContext()) / 2;
                // Three items are cut to two so the grid has one full row. Other counts are shown
                // in full. Five items, for example, give three rows with a single card on the last
                // row.
                int displayCount =
                        data.getData().size() == 3 ? data.getData().size() - 1 : data.getData().size();
                int rank = 0;
                int column = 0;
                // Cards fill two columns row by row: i=0 is row 0 column 0, i=1 is row 0 column 1,
                // i=2 is row 1 column 0, and so on.
                for (int i = 0; i < displayCount; i++) {
                    if (column == 2) {
                        rank++;
                        column = 0;
                    }
                    View itemView = inflater.inflate(R.layout.row_home_product_item_grid, null);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = (int) (screenWidth / 1.04);
                    ImageView productImg = itemView.findViewById(R.id.product_img);
                    AbextView txtLabel = itemView.findViewById(R.id.txtLabel);
                    AppCompatImageView ivLabel = itemView.findViewById(R.id.ivLabel);
                    AbextView txtProductName = itemView.findViewById(R.id.txtProductName);
                    AbextView txtStoreName = itemView.findViewById(R.id.txtStoreName);
                    AppCompatImageView ivStoreIcon = itemView.findViewById(R.id.ivStoreIcon);
                    AppCompatImageView prime_iconimage = itemView.findViewById(R.id.prime_icon);
                    AbextView personal_card_button = itemView.findViewById(R.id.personal_card_button);
                    // The prime icon is selected only when isPrime equals "yes". Stores KW and GCC
                    // hide it entirely when viewType is 1.
                    prime_iconimage.setSelected((data.getData().get(i).getIsPrime() != null && data.getData().get(i).getIsPrime().equalsIgnoreCase("yes")));
                    if ((PreferenceConnector.getStoreCode(context).equalsIgnoreCase("KW") || PreferenceConnector.getStoreCode(context).equalsIgnoreCase("GCC")) && viewType == 1) {
                        prime_iconimage.setVisibility(View.GONE);
                    }


                    // Overwrites position with the index of the last store whose code matches the
                    // current store. If none matches, the bind position is used as the index into
                    // dataListStore.
                    for (int j = 0; j < dataListStore.size(); j++) {
                        if (PreferenceConnector.getStoreCode(context).equalsIgnoreCase(((AllStores) dataListStore.get(j)).code)) {
                            position = j;
                        }
                    }
                    Glide.with(context).load(((AllStores) dataListStore.get(position)).icon_url)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop()
                            .placeholder(R.color.rendomcolor2)
                            .error(R.drawable.no_media_banner)
                            .into(ivStoreIcon);
                    // The label icon loads only when both the label and its icon URL exist.
                    // Otherwise the label text and icon are hidden.
                    if (data.getData().get(i).getItemLabel() != null && data.getData().get(i).getItemLabel().getIconUrl() != null) {
                        Glide.with(context).load(data.getData().get(i).getItemLabel().getIconUrl())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(ivLabel);

                    } else {
                        txtLabel.setVisibility(View.GONE);
                        ivLabel.setVisibility(View.GONE);
                    }

                    // A personal card needs the flag set to "yes" and a non-null card. It replaces
                    // the store name, product name, prime icon and labels with a button and the
                    // card's image.
                    if (data.getData().get(i).getIsPersonalCard() != null && data.getData().get(i).getIsPersonalCard().equalsIgnoreCase("yes") && data.getData().get(i).getPersonalCard() != null) {
                        txtStoreName.setVisibility(View.GONE);
                        ivStoreIcon.setVisibility(View.GONE);
                        personal_card_button.setVisibility(View.VISIBLE);
                        prime_iconimage.setVisibility(View.GONE);
                        txtProductName.setVisibility(View.GONE);
                        txtLabel.setVisibility(View.GONE);
                        ivLabel.setVisibility(View.GONE);
                        personal_card_button.setText(data.getData().get(i).getPersonalCard().getButtonText());
                        Glide.with(context)
                                .load(data.getData().get(i).getPersonalCard().getImageUrl())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(productImg);
                    } else {
                        txtStoreName.setVisibility(View.VISIBLE);
                        ivStoreIcon.setVisibility(View.VISIBLE);
                        personal_card_button.setVisibility(View.GONE);
                        txtProductName.setVisibility(View.VISIBLE);
                        txtProductName.setText(Html
                                .fromHtml(data.getData().get(i).getName()));
                        // Store code DE is shown as EU. Every other store shows its own code in
                        // the store string.
                        if (PreferenceConnector.getStoreCode(context).equalsIgnoreCase("DE"))
                            txtStoreName.setText(context.getString(R.string.s_store, "EU"));
                        else
                            txtStoreName.setText(context.getString(R.string.s_store, PreferenceConnector.getStoreCode(context)));
                        Glide.with(context)
                                .load(data.getData().get(i).getProductImage())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(productImg);
                    }

                    params.setGravity(Gravity.CENTER);
                    params.columnSpec = GridLayout.spec(column);
                    params.rowSpec = GridLayout.spec(rank);
                    itemView.setLayoutParams(params);
                    gridLayout.addView(itemView);
                    // The tag holds the item object that onSliderItemClicked casts back to
                    // HomeData.HomeItemData.
                    itemView.setTag(data.getData().get(i));
                    itemView.setOnClickListener(v -> onSliderItemClicked(data, v));
                    column++;
                }
            } else {
                // Fewer than two items hide the grid and the whole title area.
                sliderRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
            }
            leftSideContainer.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            sliderRecycler.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
        } else if (data.getType().equalsIgnoreCase("slider_vertical") && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("Recent")) {
            // Recent vertical sections always request the grid layout, type 2.
            bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 2, data.getSectionKey());
        } else if (data.getType().equalsIgnoreCase("slider") && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("Recent")) {

            // With exactly two recent products the grid is used. Any other count uses the
            // horizontal list, type 1.
            if (localAllProducts != null && localAllProducts.size() == 2) {
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 2, data.getSectionKey());
            } else
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 1, data.getSectionKey());
        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half"))
                && data.getDataSource() != null && data.getDataSource().equalsIgnoreCase("onesearch_products")) {
            // Nothing is queued while the holder has no adapter position. The position is passed
            // to the callback with the data, so its result can be matched back to this row.
            int adapterPos = getAdapterPosition();
            if (adapterPos != RecyclerView.NO_POSITION) {
                enqueueRequest(data, adapterPos, searchCallback);
            }

        } else if (data.getType().equalsIgnoreCase("slider_vertical") && data.getDataSource() != null && data.getDataSource().equalsIgnoreCase("onesearch_products")) {
            // Same as the branch above, but it uses the binding adapter position of the vertical
            // section.
            int adapterPos = getBindingAdapterPosition();
            if (adapterPos != RecyclerView.NO_POSITION) {
                enqueueRequest(data, adapterPos, searchCallback);
            }

        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half")) && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("favorite_brand")) {
            // The parameter is replaced by the product list saved in preferences for this section
            // key. Favourite brand, top brands, top deals and the other keyed branches below all
            // follow this pattern.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_FAVORITE_BY_BRAND);
            String brandName = PreferenceConnector.getString2(context, PreferenceConnector.PREF_FAVORITE_BY_BRAND, "");
            // The title gets the saved brand name, capitalized. For example, "Top picks" and
            // "shoes" give "Top picks Shoes". An empty saved name leaves a trailing space.
            if (localAllProducts != null && !localAllProducts.isEmpty())
                bindRecentProducts(localAllProducts, data.getTitle() + " " + capitalize(brandName), inflater, dataListStore, position, 1, data.getSectionKey());
            else {
                // With no saved products, the same views that hideViews hides are hidden here.
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }
        } else if (data.getType().equalsIgnoreCase("slider_vertical") && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("favorite_brand")) {
            // The vertical form of the favourite brand section. It passes type 2, so
            // bindRecentProducts may show a grid.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_FAVORITE_BY_BRAND);
            String brandName = PreferenceConnector.getString2(context, PreferenceConnector.PREF_FAVORITE_BY_BRAND, "");

            if (localAllProducts != null && !localAllProducts.isEmpty())
                bindRecentProducts(localAllProducts, data.getTitle() + " " + capitalize(brandName), inflater, dataListStore, position, 2, data.getSectionKey());
            else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }
        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half")) && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("top_brands")) {
            // Top brands uses the section title as it is, with no suffix from preferences.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_TOP_DEALS_BY_BRAND);

            if (localAllProducts != null && !localAllProducts.isEmpty())
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 1, data.getSectionKey());
            else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }

        } else if (data.getType().equalsIgnoreCase("slider_vertical") && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("top_brands")) {
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_TOP_DEALS_BY_BRAND);
            if (localAllProducts != null && !localAllProducts.isEmpty())
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 2, data.getSectionKey());
            else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }

        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half"))
                && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("top_deals")) {
            // Top deals appends the saved category name, capitalized, after a space.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_DEALS_BY_CAT);
            String categoryName = PreferenceConnector.getString2(context, PreferenceConnector.PREF_DEALS_BY_CAT, "");

            if (localAllProducts != null && !localAllProducts.isEmpty())
                bindRecentProducts(localAllProducts, data.getTitle() + " " + capitalize(categoryName), inflater, dataListStore, position, 1, data.getSectionKey());
            else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }


        } else if (data.getType().equalsIgnoreCase("slider_vertical") && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("top_deals")) {
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_DEALS_BY_CAT);
            String categoryName = PreferenceConnector.getString2(context, PreferenceConnector.PREF_DEALS_BY_CAT, "");

            if (localAllProducts != null && !localAllProducts.isEmpty())
                bindRecentProducts(localAllProducts, data.getTitle() + " " + capitalize(categoryName), inflater, dataListStore, position, 2, data.getSectionKey());
            else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }

        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half"))
                && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("frequently_viewed")) {
            // The size of the saved list is logged before binding.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_VIEWED_NOT_BOUGHT);
            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                LOG.logMessageWithTag("PreferListSize", String.valueOf(localAllProducts.size()));
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 1, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }
        } else if (data.getType().equalsIgnoreCase("slider_vertical") && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("frequently_viewed")) {
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_VIEWED_NOT_BOUGHT);

            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                LOG.logMessageWithTag("PreferListSize", String.valueOf(localAllProducts.size()));
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 2, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }

        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half")) && data.getSectionKey() != null &&
                (data.getSectionKey().equalsIgnoreCase("recommended_deal") || data.getSectionKey().equalsIgnoreCase("big_saving"))) {

            // Recommended deal and big saving share one saved list.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_FROM_CODE_BITEM);
            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                LOG.logMessageWithTag("PreferListSize", String.valueOf(localAllProducts.size()));
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 1, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }

        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_vertical"))
                && data.getSectionKey() != null && (data.getSectionKey().equalsIgnoreCase("recommended_deal") || data.getSectionKey().equalsIgnoreCase("big_saving"))) {

            // A slider with these keys has already matched the branch above, so only
            // slider_vertical reaches this one. It passes type 1, so a grid appears only when
            // exactly two products are saved.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_FROM_CODE_BITEM);

            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                LOG.logMessageWithTag("PreferListSize", String.valueOf(localAllProducts.size()));
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 1, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }

        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half"))
                && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("related_to_wishlist")) {

            // Related-to-wishlist products come from their own saved list and keep the section
            // title unchanged.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_RELATED_MY_WISHLIST);
            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                LOG.logMessageWithTag("PreferListSize", String.valueOf(localAllProducts.size()));
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 1, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }
        } else if (data.getType().equalsIgnoreCase("slider_vertical") && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("related_to_wishlist")) {
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_RELATED_MY_WISHLIST);

            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                LOG.logMessageWithTag("PreferListSize", String.valueOf(localAllProducts.size()));
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 2, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }
        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half"))
                && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("continue_shopping")) {
            // Continue-shopping products come from their own saved list. The slider form passes
            // type 1.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_CONTINUE_SHOPPING);
            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 1, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }

        } else if (data.getType().equalsIgnoreCase("slider_vertical") && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("continue_shopping")) {
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_CONTINUE_SHOPPING);

            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 2, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }
        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half"))
                && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("deals_for_you")) {
            // Deals-for-you products come from their own saved list. The slider form passes type
            // 1.
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_DEALS_FOR_YOU);

            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 1, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }
        } else if (data.getType().equalsIgnoreCase("slider_vertical") && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("deals_for_you")) {
            localAllProducts = PreferenceConnector.getStoredProducts(context, PreferenceConnector.LIST_DEALS_FOR_YOU);

            if (localAllProducts != null && !localAllProducts.isEmpty()) {
                bindRecentProducts(localAllProducts, data.getTitle(), inflater, dataListStore, position, 2, data.getSectionKey());
            } else {
                titleView.setVisibility(View.GONE);
                recentItemRecycler.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                leftSideContainer.setVisibility(View.GONE);
                giftStoreContainer.setVisibility(View.GONE);
                rightSideContainer.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
                sliderPagerContainer.setVisibility(View.GONE);
                categoryRecycler.setVisibility(View.GONE);
                gridLayout.setVisibility(View.GONE);
                brandRecycler.setVisibility(View.GONE);
            }
        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half"))
                && data.getSectionKey() != null && data.getSectionKey().equalsIgnoreCase("tap_to_browse")) {
            // Needs more than two items. Each bind makes a fresh adapter and puts it on
            // hotDealRecycler, which the hot_deals branch later takes back.
            if (tapToBrowseItems != null && tapToBrowseItems.size() > 2) {
                tapToBrowseAdapter = new TapToBrowserAdapter(context, tapToBrowseItems);
                hotDealRecycler.setAdapter(tapToBrowseAdapter);
                hotDealRecycler.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
                hotDealRecycler.setVisibility(View.GONE);
            }
            leftSideContainer.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
        } else if ((data.getType().equalsIgnoreCase("slider") || data.getType().equalsIgnoreCase("slider_half"))) {
            // A generic slider needs at least two items. It gets the store list for its product
            // cards, and the first item is selected.
            if (data.getData() != null && !data.getData().isEmpty()
                    && data.getData().size() > 1) {
                productAdapter.setData(data.getData(), data.getCategoryTitle(), dataListStore);
                productAdapter.setSelectedPosition(0);
                sliderRecycler.setVisibility(View.VISIBLE);
            } else {
                sliderRecycler.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                topSpaceView.setVisibility(View.GONE);
            }

            leftSideContainer.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
        } else {
            // Any type not matched above hides the title area and the section containers listed
            // here.
            titleView.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            topSpaceView.setVisibility(View.GONE);
            leftSideContainer.setVisibility(View.GONE);
            giftStoreContainer.setVisibility(View.GONE);
            rightSideContainer.setVisibility(View.GONE);
            sliderPagerContainer.setVisibility(View.GONE);
            hotDealRecycler.setVisibility(View.GONE);
            brandRecycler.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            categoryRecycler.setVisibility(View.GONE);
            sliderRecycler.setVisibility(View.GONE);
            recentItemRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a product list either as a grid of up to four cards or as a horizontal list. type 2
     * asks for the grid. At the end it hides every other section container on every path.
     * titleLayout keeps whatever visibility bindData gave it.
     */
    public void bindRecentProducts(ArrayList localAllProducts, String titleText,
                                   LayoutInflater inflater, ArrayList dataListStore, int position,
                                   int type, String category
    ) {
        // Fewer than two products hide the title, the recent list and the grid instead.
        if (localAllProducts != null && localAllProducts.size() > 1) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(Html.fromHtml(titleText));
            recentItemRecycler.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);

            // Exactly two products always use the grid, whatever type was passed.
            if (localAllProducts.size() == 2) {
                type = 2;
            }

            // The grid is used for 2 products, or for more than 3 products with type 2. Three
            // products always use the horizontal list.
            if ((localAllProducts.size() == 2 || localAllProducts.size() > 3)
                    && type == 2) {
                gridLayout.removeAllViews();
                gridLayout.setVisibility(View.VISIBLE);
                int width = ScreenUtils.getScreenWidth((Activity) getContext()) / 2;
                // At most four cards are built. For example, 7 products give a 2x2 grid of the
                // first four.
                int displayCount = Math.min(4, localAllProducts.size());
                int rank = 0;
                int column = 0;

                for (int i = 0; i < displayCount; i++) {
                    if (column == 2) {
                        rank++;
                        column = 0;
                    }
                    View itemView = inflater.inflate(R.layout.row_home_product_item_grid, null);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.width = (int) (width / 1.04);
                    ImageView productImg = itemView.findViewById(R.id.product_img);
                    AbextView txtLabel = itemView.findViewById(R.id.txtLabel);
                    AppCompatImageView ivLabel = itemView.findViewById(R.id.ivLabel);
                    AbextView txtProductName = itemView.findViewById(R.id.txtProductName);
                    AbextView txtStoreName = itemView.findViewById(R.id.txtStoreName);
                    AppCompatImageView ivStoreIcon = itemView.findViewById(R.id.ivStoreIcon);
                    AppCompatImageView prime_iconimage = itemView.findViewById(R.id.prime_icon);
                    AbextView personal_card_button = itemView.findViewById(R.id.personal_card_button);

                    // Recent cards never show the prime icon or labels.
                    prime_iconimage.setVisibility(View.GONE);
                    txtLabel.setVisibility(View.GONE);
                    ivLabel.setVisibility(View.GONE);

                    // Picks the last store whose code matches the current store. If none matches,
                    // the position passed in is used to index dataListStore for the icon.
                    for (int j = 0; j < dataListStore.size(); j++) {
                        if (PreferenceConnector.getStoreCode(context).equalsIgnoreCase(((AllStores) dataListStore.get(j)).code)) {
                            position = j;
                        }
                    }

                    if (PreferenceConnector.getStoreCode(context).equalsIgnoreCase("DE"))
                        txtStoreName.setText(context.getString(R.string.s_store, "EU"));
                    else
                        txtStoreName.setText(context.getString(R.string.s_store, PreferenceConnector.getStoreCode(context)));

                    Glide.with(context).load(((AllStores) dataListStore.get(position)).icon_url)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).centerCrop()
                            .placeholder(R.color.rendomcolor2)
                            .error(R.drawable.no_media_banner)
                            .into(ivStoreIcon);

                    // An empty SKU marks a placeholder card. It shows only the button and a
                    // bundled image, and a tap on it leads to search in onRecentItemClicked.
                    if (((RecentProductItem) localAllProducts.get(i)).getProductSku().equalsIgnoreCase("")) {
                        txtStoreName.setVisibility(View.GONE);
                        ivStoreIcon.setVisibility(View.GONE);
                        personal_card_button.setVisibility(View.VISIBLE);
                        prime_iconimage.setVisibility(View.GONE);
                        txtProductName.setVisibility(View.GONE);
                        txtLabel.setVisibility(View.GONE);
                        ivLabel.setVisibility(View.GONE);
                        Glide.with(context)
                                .load(context.getResources().getDrawable(R.drawable.personal_img_card, null))
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(productImg);
                    } else {
                        txtStoreName.setVisibility(View.VISIBLE);
                        ivStoreIcon.setVisibility(View.VISIBLE);
                        personal_card_button.setVisibility(View.GONE);
                        txtProductName.setVisibility(View.VISIBLE);
                        txtProductName.setText(Html
                                .fromHtml(((RecentProductItem) localAllProducts.get(i)).getProductName()));
                        Glide.with(context)
                                .load(((RecentProductItem) localAllProducts.get(i)).getProductImage())
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .into(productImg);
                    }

                    params.setGravity(Gravity.CENTER);
                    params.columnSpec = GridLayout.spec(column);
                    params.rowSpec = GridLayout.spec(rank);
                    itemView.setLayoutParams(params);
                    gridLayout.addView(itemView);
                    // onRecentItemClicked reads the index back from the last character of this
                    // tag.
                    itemView.setTag("recentItemIndex_" + i);
                    itemView.setOnClickListener(v -> onRecentItemClicked(localAllProducts, category, v));
                    column++;
                }
            } else {
                sliderRecycler.setVisibility(View.VISIBLE);
                try {

                    // The new adapter replaces the static one that processQueue refreshes. Any
                    // failure while creating it is printed and leaves the list unchanged.
                    recentAdapter = new RecentProductHomeRecyclerAdapter(localAllProducts, context,
                            dataListStore, category);
                    recentItemRecycler.setAdapter(recentAdapter);
                    recentItemRecycler.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            titleView.setVisibility(View.GONE);
            recentItemRecycler.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            gridLayout.setVisibility(View.GONE);
        }
        // Every path ends by hiding the other section containers, including sliderRecycler.
        sliderRecycler.setVisibility(View.GONE);
        leftSideContainer.setVisibility(View.GONE);
        giftStoreContainer.setVisibility(View.GONE);
        rightSideContainer.setVisibility(View.GONE);
        hotDealRecycler.setVisibility(View.GONE);
        sliderPagerContainer.setVisibility(View.GONE);
        categoryRecycler.setVisibility(View.GONE);
        brandRecycler.setVisibility(View.GONE);
    }


    public final void startAutoScroll() {
        // A rebound holder must not keep the previous scroll loop running.
        if (autoScrollHandler != null && autoScrollRunnable != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
        // A no-argument Handler posts to the looper of the thread that calls this method. The
        // first page change comes 3 seconds later, and advanceSlider reposts itself after that.
        autoScrollHandler = new Handler();
        autoScrollRunnable = () -> advanceSlider();
        autoScrollHandler.postDelayed(autoScrollRunnable, 3000L);
    }

    /**
     * Called after bindData with a product list loaded separately. A null or empty list, or a
     * viewType other than 1 or 2, hides the section. viewType 1 asks bindRecentProducts for the
     * horizontal list and 2 for the grid.
     */
    public void bindCategoryItems(ArrayList localAllProducts, ArrayList bannerListData, String title, int viewType) {

        if (localAllProducts == null || localAllProducts.isEmpty()) {
            hideViews();
        } else {

            if (viewType == 1) {
                titleView.setVisibility(View.VISIBLE);
                // The plain title set here is overwritten when bindRecentProducts has at least two
                // products to show. For example, "men shoes" becomes "Men shoes".
                titleView.setText(title);
                // bannerListData is indexed by this holder's current adapter position, so the
                // holder must still be attached at a valid position. inflater and storeList come
                // from the last bindData.
                bindRecentProducts(localAllProducts, capitalize(title), inflater, storeList, getAdapterPosition(), 1, ((HomeItemCategoryData) bannerListData.get(getAdapterPosition())).getCategoryTitle());
            } else if (viewType == 2) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                recentItemRecycler.setVisibility(View.GONE);
                bindRecentProducts(localAllProducts, capitalize(title), inflater, storeList, getAdapterPosition(), 2, ((HomeItemCategoryData) bannerListData.get(getAdapterPosition())).getCategoryTitle());
            } else {
                hideViews();
            }
        }
    }


    /**
     * Receives each queued one-search request with the row's adapter position. processQueue
     * dispatches the next request only after resetQueue is called, so the implementer must call it
     * when the request ends.
     */
    public interface OneSearchDataCallback {
        void onDataRequested(HomeItemCategoryData data, int position);
    }

    /**
     * Called by onTitleClicked when the section title is tapped.
     */
    public interface OnTitleClick {
        void onClicked();
    }


    /**
     * One queued entry. It keeps the section data, the adapter position and the callback together
     * until processQueue dispatches them.
     */
    public static class RequestPair {
        public HomeItemCategoryData data;
        public int position;
        public OneSearchDataCallback callback;

        public RequestPair(HomeItemCategoryData data, int position, OneSearchDataCallback callback) {
            this.data = data;
            this.position = position;
            this.callback = callback;
        }
    }
}
