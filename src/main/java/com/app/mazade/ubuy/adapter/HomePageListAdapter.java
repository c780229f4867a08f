/*
 * Builds the home screen as a vertical list of sections, each a HomeItemCategoryData whose type
 * picks the widget that shows it: a banner pager, a category, brand or product horizontal slider,
 * or a two-column product grid. Every row inflates the same layout, and binding makes one widget
 * visible and hides the rest, so each type branch must reset all of them for recycled rows.
 * setHomeData is the way data enters: it replaces both the adapter list and the homeData that
 * binding reads by position. Grid cells open items through RedirectView and log taps to Firebase
 * Analytics and UbAnalyticsEvent.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.HomeItemCategoryData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.RedirectView;
import com.app.mazade.ubuy.utils.ScreenUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.HeightWrappingViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;
import com.telsavio.util.customindicator.CirclePageIndicator;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class HomePageListAdapter extends RecyclerArrayAdapter<HomeItemCategoryData> {
    public final Context context;
    public AdaptreCallbacksStringValue callbacks;
    public HomeData homeData;
    public LayoutInflater inflater;
    public String selectedTag;
    /**
     * Index into homeData.allstores of the store whose code matches the current Amazon store
     * preference; because it is a field, when no code matches it keeps the index found on an
     * earlier bind, starting at 0.
     */
    public int selectedStoreIndex=0;

    /**
     * Starts with an empty item list, so the adapter shows no rows until setHomeData is called,
     * even if homeData already holds sections.
     */
    public HomePageListAdapter(Context context, AdaptreCallbacksStringValue callbacks, HomeData homeData) {
        super(context, new ArrayList<>());
        this.context = context;
        this.homeData = homeData;
        this.callbacks = callbacks;
        selectedTag="";
    }

    /**
     * Replaces the backing list and homeData together; binding indexes homeData.getHome() by
     * adapter position, so both must hold the same sections in the same order.
     */
    public void setHomeData(HomeData homeData) {
        this.homeData = homeData;
        clear();
        addAll(this.homeData.getHome());

        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in a field because the grid branch of OnBindViewHolder inflates its cells with it;
        // a holder is always created before it is bound, so it is set by then.
        inflater = LayoutInflater.from(parent.getContext());

        // All section types share one layout; the bind step decides which of its widgets are
        // visible.
        View view = inflater.inflate(R.layout.home_list_item_local, parent, false);

        return new ItemViewHolder(view);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder baseHolder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) baseHolder;

        // Read from homeData rather than the adapter's own list; the two match only because
        // setHomeData fills both from the same source.
        final HomeItemCategoryData item = homeData.getHome().get(position);

        // A text size of "big" (any case) shows the header with 45 px of top padding and the
        // title, whatever the section type.
        if (item.getTextSize() != null && item.getTextSize().equalsIgnoreCase("big")){
            holder.lineView.setVisibility(View.VISIBLE);
            holder.lineView.setPadding(0,45,0,0);
            holder.title.setText(item.getTitle());
        }
        else {
            // Otherwise the big title is hidden, and banners show no header at all while every
            // other type shows its title in the normal header.
            holder.lineView.setPadding(0,0,0,0);
            holder.titleBig.setVisibility(View.GONE);
            if (item.getType().equalsIgnoreCase("banner")) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
                holder.title.setText(item.getTitle());
            }}

        if (item.getType().equalsIgnoreCase("banner")) {
            holder.sliderView.setVisibility(View.GONE);
            holder.sliderPager.setVisibility(View.VISIBLE);
            holder.gridData.setVisibility(View.GONE);
            holder.categorySlider.setVisibility(View.GONE);
            holder.brandSlider.setVisibility(View.GONE);
            // When Utils.isNotArabic returns false the pager direction is set to 0.
            if (!Utils.isNotArabic(getContext())) {
                holder.pager.setDirection(0);
            }
            // Dots are shown only for two or more banners; a single banner or a null list hides
            // the indicator.
            if (item.getList() != null && item.getList().size() > 1) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.GONE);
            }
            holder.bannerAdapter.setItems(item.getList());

            // Starts auto-scroll with a 5000 ms delay and a 5000 ms interval, with cycling turned
            // on.
            holder.pager.startAutoScroll(5000);
            holder.pager.setInterval(5000);
            holder.pager.setCycle(true);
            // A no-op listener replaces whatever click listener a recycled root view carried from
            // an earlier bind.
            holder.rootView.setOnClickListener(v -> {
            });
        } else if (item.getType().equalsIgnoreCase("category")
                ) {

            // Each rebind replaces the slider's items and resets its selection to the first entry;
            // an empty or null list hides the slider instead.
            if (item.getList() != null && item.getList().size() > 0) {
                holder.categoryAdapter.setItems(item.getList());
                holder.categoryAdapter.setSelectedPosition(0);
                holder.categorySlider.setVisibility(View.VISIBLE);
            } else {
                holder.categorySlider.setVisibility(View.GONE);
            }
            holder.sliderView.setVisibility(View.GONE);
            holder.sliderPager.setVisibility(View.GONE);
            holder.gridData.setVisibility(View.GONE);
            holder.brandSlider.setVisibility(View.GONE);

        } else if (item.getType().equalsIgnoreCase("brand")) {

            // Same pattern as categories: new items, selection reset to 0, and the slider hidden
            // when the list is empty or null.
            if (item.getList() != null && item.getList().size() > 0) {
                holder.brandAdapter.setItems(item.getList());
                holder.brandAdapter.setSelectedPosition(0);
                holder.brandSlider.setVisibility(View.VISIBLE);
            } else {
                holder.brandSlider.setVisibility(View.GONE);
            }
            holder.categorySlider.setVisibility(View.GONE);
            holder.sliderView.setVisibility(View.GONE);
            holder.sliderPager.setVisibility(View.GONE);
            holder.gridData.setVisibility(View.GONE);
        } else if (item.getType().equalsIgnoreCase("list")) {

            if (item.getList() != null && item.getList().size() > 0) {
                // Cells from the previous bind are removed first, since the grid is rebuilt from
                // scratch each time this row is bound.
                holder.gridData.removeAllViews();
                holder.gridData.setVisibility(View.VISIBLE);
                // Half of the width from ScreenUtils.getScreenWidth per column; the cast requires
                // the adapter's context to be an Activity.
                int deviceWidth = ScreenUtils.getScreenWidth((Activity) getContext())/2;
                // two columns per row
                int j = 0;
                // j is the column and k the row; when j reaches 2 it wraps to 0 and k advances, so
                // five items land at (column,row) (0,0), (1,0), (0,1), (1,1), (0,2).
                int k=0;
                for (int i = 0; i < item.getList().size(); i++) {
                    if (j==2){
                        k++;
                        j=0;
                    }

                    View view = inflater.inflate(R.layout.row_home_product_item_grid,null);
                    GridLayout.LayoutParams layoutParams=new GridLayout.LayoutParams();
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    // Each cell is slightly narrower than half the screen; for example a 1080 px
                    // screen gives 540 / 1.03, truncated to 524 px.
                    layoutParams.width = (int) (deviceWidth / 1.03);
                    ImageView ProductImg=(ImageView) view.findViewById(R.id.product_img);
                    TextView ProductName=(AbextView)view.findViewById(R.id.txtProductName);
                    TextView ProductStoreName=(AbextView)view.findViewById(R.id.txtStoreName);
                    AppCompatImageView WishListIcon=(AppCompatImageView)view.findViewById(R.id.ivAddWishList);
                    AppCompatImageView StoreNameIcon=(AppCompatImageView)view.findViewById(R.id.ivStoreIcon);
                    AppCompatImageView PrimeIcon = (AppCompatImageView)view.findViewById(R.id.prime_icon);
                    // The prime icon is selected only when the item's isPrime value is "yes"
                    // ignoring case; a null value leaves it unselected.
                    PrimeIcon.setSelected((((HomeData.HomeItemData) item.getList().get(i)).getIsPrime()!=null) && ((HomeData.HomeItemData) item.getList().get(i)).getIsPrime().equalsIgnoreCase("yes"));
                    // For the KW and GCC stores the prime icon is hidden, but only in the section
                    // at adapter position 1.
                    if ((PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore(context).equalsIgnoreCase("GCC")) && position==1){
                        PrimeIcon.setVisibility(View.GONE);
                    }
                    WishListIcon.setVisibility(View.GONE);
                    // Scans all stores for every cell; the last store whose code matches the
                    // preference wins, and with no match the earlier selectedStoreIndex stays.
                    for(int l=0;l<homeData.allstores.size();l++){
                        if(PreferenceConnector.getAmazonStore(context).equalsIgnoreCase(homeData.allstores.get(l).code)){
                            selectedStoreIndex=l;
                        }
                    }
                    // The store icon is cached on disk and shows the no-media banner while loading
                    // or on error.
                    Glide.with(context)
                            .load(homeData.allstores.get(selectedStoreIndex).icon_url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.no_media_banner).error(R.drawable.no_media_banner).into(StoreNameIcon);
                    Glide.with(context)
                            .load(((HomeData.HomeItemData) item.getList().get(i)).getImage())
                            .into(ProductImg);
                    // Saves the chosen store's icon URL to preferences as the store flag; the same
                    // value is written for every cell in the loop.
                    PreferenceConnector.setStoreFlag(context, homeData.allstores.get(selectedStoreIndex).icon_url);
                    ProductName.setText(((HomeData.HomeItemData) item.getList().get(i)).getName());
                    ProductStoreName.setText(context.getString(R.string.s_store,PreferenceConnector.getAmazonStore(context)));
                    layoutParams.setGravity(Gravity.CENTER);
                    layoutParams.columnSpec = GridLayout.spec(j);
                    layoutParams.rowSpec = GridLayout.spec(k);
                    view.setLayoutParams(layoutParams);
                    holder.gridData.addView(view);
                    // The item is kept as the view's tag so the click handler reads the tapped
                    // cell's own data instead of capturing the loop index.
                    view.setTag(item.getList().get(i));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeData.HomeItemData data = (HomeData.HomeItemData) v.getTag();
                            // Records the section title in PreferenceConnector before any
                            // analytics or redirect.
                            PreferenceConnector.keyHomePage=item.getTitle();
                            // Analytics are sent only when PreferenceConnector.enabledFlag is set
                            // and the redirection type is not home_category; a null type passes
                            // this check because the constant is on the left of the comparison.
                            if (PreferenceConnector.enabledFlag && !"home_category".equalsIgnoreCase(data.getRedirectionType())) {
                                try {
                                    // Any exception while building or sending the events, such as
                                    // a JSONException from put, is only printed, so the redirect
                                    // below still happens.
                                    String timestamp = DateFormat.getDateTimeInstance().format(new Date());
                                    Bundle params = new Bundle();
                                    params.putString("store", PreferenceConnector.getAmazonStore(context));
                                    params.putString("country", PreferenceConnector.getCountryName(context));
                                    params.putString("language", PreferenceConnector.getString2(context, "userLanguage",""));
                                    params.putString("product_type", item.getTitle());
                                    params.putString("timestamp", timestamp);
                                    LOG.logMessageWithTag("FirebaseEvent", "hp_products -> "+params);
                                    FirebaseAnalytics.getInstance(context).logEvent("hp_products", params);
                                    JSONObject analyticsParams = new JSONObject();
                                    analyticsParams.put("redirection_type",data.getRedirectionType());
                                    analyticsParams.put("asin",data.getAsin());
                                    analyticsParams.put("product_name",data.getNameEn());
                                    analyticsParams.put("screen_name","HomeScreen");
                                    UbAnalyticsEvent.sendAnalyticsEvent(context,"analytics_click_action",
                                            "hp_products",analyticsParams);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Items with no redirection type are given home_product before
                            // RedirectView opens them.
                            if (data.getRedirectionType() == null) {
                                data.setRedirectionType("home_product");
                            }
                            RedirectView.openHomeItem((Activity) getContext(), data);
                        }
                    });
                    // Moves to the next column after each cell; the wrap to a new row is checked
                    // at the top of the next iteration.
                    j++;

                }

            } else {
                holder.gridData.setVisibility(View.GONE);
            }
            holder.categorySlider.setVisibility(View.GONE);
            holder.sliderPager.setVisibility(View.GONE);
            holder.sliderView.setVisibility(View.GONE);
            holder.brandSlider.setVisibility(View.GONE);

        }  else if (item.getType().equalsIgnoreCase("slider")) {

            if (item.getList() != null && item.getList().size() > 0) {
                // Unlike the other sliders, the product slider also receives the section title and
                // the store list.
                holder.productAdapter.setData(item.getList(), item.getTitle(), homeData.allstores);
                holder.productAdapter.setSelectedPosition(0);
                holder.sliderView.setVisibility(View.VISIBLE);
            } else {
                holder.sliderView.setVisibility(View.GONE);
            }
            holder.sliderPager.setVisibility(View.GONE);
            holder.categorySlider.setVisibility(View.GONE);
            holder.gridData.setVisibility(View.GONE);
            holder.brandSlider.setVisibility(View.GONE);

        } else {
            // For an unrecognised type, the header, the sliders, the grid and the pager are hidden,
            // and the row does nothing when tapped.
            holder.brandSlider.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.categorySlider.setVisibility(View.GONE);
            holder.sliderView.setVisibility(View.GONE);
            holder.sliderPager.setVisibility(View.GONE);
            holder.gridData.setVisibility(View.GONE);
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }


    /**
     * Holds one row's widgets and creates its four child adapters once; binding only swaps their
     * data, so adapters and layout managers are reused across recycled rows.
     */
    public class ItemViewHolder extends BaseViewHolder<HomeItemCategoryData> {
        public final HomeItemProductAdapter productAdapter;
        public final HomeItemCategoryAdapter categoryAdapter;
        public final HomeBrandListAdapter brandAdapter;
        public CirclePageIndicator indicator;
        public HeightWrappingViewPager pager;
        public View sliderPager;
        public final View rootView;
        public GridLayout gridData;
        public LinearLayoutCompat lineView;

        public TextView title;
        public TextView titleBig;
        public BannerAdapter bannerAdapter;
        public RecyclerView sliderView, categorySlider,brandSlider;


        public ItemViewHolder(View view) {
            super(view);
            rootView = view;
            indicator = view.findViewById(R.id.pagerIndicator);
            pager = view.findViewById(R.id.pager);
            sliderPager = view.findViewById(R.id.slider_pager);
            gridData = view.findViewById(R.id.grid_data);
            lineView = view.findViewById(R.id.llLineView);
            title = view.findViewById(R.id.title);
            titleBig = view.findViewById(R.id.title_big);
            sliderView = view.findViewById(R.id.slider);
            categorySlider = view.findViewById(R.id.category_slider);
            brandSlider = view.findViewById(R.id.brand_slider);
            // Every slider scrolls horizontally in normal, unreversed order.
            sliderView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            categorySlider.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            brandSlider.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The child adapters start with null data and get their items in OnBindViewHolder.
            productAdapter = new HomeItemProductAdapter(null, getContext());
            categoryAdapter = new HomeItemCategoryAdapter(null, getContext());
            brandAdapter = new HomeBrandListAdapter(null, getContext());
            bannerAdapter = new BannerAdapter(getContext(), null);


            sliderView.setAdapter(productAdapter);
            pager.setAdapter(bannerAdapter);
            categorySlider.setAdapter(categoryAdapter);
            brandSlider.setAdapter(brandAdapter);

            // The dots follow the banner pager's current page.
            indicator.bindViewPager(pager);
            // Turning off nested scrolling on the horizontal sliders leaves vertical scroll
            // handling to the outer list.
            ViewCompat.setNestedScrollingEnabled(sliderView, false);
            ViewCompat.setNestedScrollingEnabled(categorySlider, false);
            ViewCompat.setNestedScrollingEnabled(brandSlider, false);
        }
    }
}
