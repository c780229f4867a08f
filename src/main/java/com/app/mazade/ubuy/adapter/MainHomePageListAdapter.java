/*
 * Renders the home screen as a vertical list of sections, where each section's type string
 * ("banner", "category", "list" or "slider") picks which views of one shared row layout are shown
 * and filled. Each row holder inflates that same layout and wires its horizontal product and
 * category lists and its banner pager once, so binding only feeds in section data and toggles
 * visibility. setData replaces both the stored HomeData and the adapter's own item list, but
 * binding reads sections from homeData by position, so the two must be kept in step. Grid tiles
 * carry their item as a view tag, which onItemClick reads back to redirect.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.HomeItemCategoryData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.utils.RedirectView;
import com.app.mazade.ubuy.utils.ScreenUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.HeightWrappingViewPager;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;
import com.telsavio.util.customindicator.CirclePageIndicator;

import java.util.ArrayList;

public class MainHomePageListAdapter extends RecyclerArrayAdapter<HomeItemCategoryData> {

    /**
     * Binding indexes this object's category list by position, and its allstores value is passed
     * on to slider rows.
     */
    public HomeData homeData;
    public AdaptreCallbacksStringValue callbacks;
    public ImageLoader imageLoader;
    public String sectionTitle;
    /**
     * Assigned in OnCreateViewHolder and reused in OnBindViewHolder to inflate grid tiles, so it
     * is set by the time any list section is bound.
     */
    public LayoutInflater inflater;
    /**
     * Holds every view variant a section can use; holders are recycled between section types, so
     * binding sets visibility for the type at hand.
     */
    public static class ItemViewHolder extends com.jude.easyrecyclerview.adapter.BaseViewHolder<HomeItemCategoryData> {

        public final View itemView;
        public RecyclerView slider, categorySlider, brandSlider;
        public final HomeItemProductAdapter productAdapter;
        public final HomeItemCategoryAdapter categoryAdapter;
        public HeightWrappingViewPager bannerPager;
        public BannerAdapter bannerAdapter;
        public androidx.appcompat.widget.LinearLayoutCompat lineView;
        public CirclePageIndicator pageIndicator;
        public View sliderPager;
        public GridLayout gridData;
        public TextView title;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            pageIndicator = itemView.findViewById(R.id.pagerIndicator);
            bannerPager = itemView.findViewById(R.id.pager);
            sliderPager = itemView.findViewById(R.id.slider_pager);
            gridData = itemView.findViewById(R.id.grid_data);
            title = itemView.findViewById(R.id.title);
            slider = itemView.findViewById(R.id.slider);
            categorySlider = itemView.findViewById(R.id.category_slider);

            // Both inner lists scroll horizontally and are not reversed; setting the managers here
            // once means a rebind only swaps their data.
            slider.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            categorySlider.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));

            // The inner adapters start with null data and receive their items in OnBindViewHolder.
            productAdapter = new HomeItemProductAdapter(null, getContext());
            categoryAdapter = new HomeItemCategoryAdapter(null, getContext());
            bannerAdapter = new BannerAdapter(getContext(), null);

            slider.setAdapter(productAdapter);
            bannerPager.setAdapter(bannerAdapter);
            categorySlider.setAdapter(categoryAdapter);
            // The indicator is tied to the banner pager once, and binding decides whether it is
            // shown from the banner count.
            pageIndicator.bindViewPager(bannerPager);
            brandSlider = itemView.findViewById(R.id.brand_slider);
            lineView = itemView.findViewById(R.id.llLineView);


        }
    }

    /**
     * The adapter starts with an empty item list even though a HomeData is stored, so it reports
     * no rows until setData fills the list.
     */
    public MainHomePageListAdapter(Context context, AdaptreCallbacksStringValue callbacks, HomeData categoryDatum) {
        super(context, new ArrayList<HomeItemCategoryData>());
        this.homeData = categoryDatum;
        this.callbacks = callbacks;
        imageLoader = ImageLoader.getInstance();
        sectionTitle="";
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(final ViewGroup parent, int viewType) {
        // Taken from the parent's context; the same inflater is reused later for grid tiles.
        inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.home_list_item_local, parent, false);
        return new ItemViewHolder(view);

    }

    /**
     * Replaces the stored HomeData and refills the adapter's list from its category list, so the
     * row count matches the list that binding indexes.
     */
    public void setData(HomeData data) {
        this.homeData = data;
        clear();
        addAll(this.homeData.getCategoryList());
        notifyDataSetChanged();
    }

    @Override
    public void OnBindViewHolder(final BaseViewHolder holder, int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Position indexes homeData's category list rather than the adapter's own list; the two
        // match only after setData.
        final HomeItemCategoryData data = homeData.getCategoryList().get(position);
        itemHolder.title.setText(data.getTitle());
        // Type checks ignore case, so "Banner" and "banner" both take this branch.
        if (data.getType().equalsIgnoreCase("banner")) {
            itemHolder.title.setVisibility(View.GONE);
            itemHolder.slider.setVisibility(View.GONE);
            itemHolder.sliderPager.setVisibility(View.VISIBLE);
            itemHolder.bannerPager.setVisibility(View.VISIBLE);
            itemHolder.gridData.setVisibility(View.GONE);
            itemHolder.categorySlider.setVisibility(View.GONE);
            itemHolder.brandSlider.setVisibility(View.GONE);
            itemHolder.lineView.setVisibility(View.GONE);
            // Direction 0 is applied only for left-to-right layouts; in right-to-left layouts the
            // pager keeps its default direction.
            if (!Utils.isRtl(this.getContext())) {
                itemHolder.bannerPager.setDirection(0);
            }
            // The indicator appears only for two or more banners; one banner or a null list hides
            // it.
            if (data.getData() != null && data.getData().size() > 1) {
                itemHolder.pageIndicator.setVisibility(View.VISIBLE);
            } else {
                itemHolder.pageIndicator.setVisibility(View.GONE);
            }
            itemHolder.bannerAdapter.setItems(data.getData());
            // Pages advance every 5000 ms and cycle back to the first after the last.
            itemHolder.bannerPager.startAutoScroll(5000);
            itemHolder.bannerPager.setInterval(5000L);
            itemHolder.bannerPager.setCycle(true);
            // the banner row itself does nothing when clicked
            itemHolder.itemView.setOnClickListener(view -> { });
        } else if (data.getType().equalsIgnoreCase("category")) {
            itemHolder.title.setVisibility(View.VISIBLE);
            // The category strip is shown only when there is data, with its first entry selected.
            if (data.getData() != null && !data.getData().isEmpty()) {
                itemHolder.categoryAdapter.setItems(data.getData());
                itemHolder.categoryAdapter.setSelectedPosition(0);
                itemHolder.categorySlider.setVisibility(View.VISIBLE);
            } else {
                itemHolder.categorySlider.setVisibility(View.GONE);
            }
            itemHolder.slider.setVisibility(View.GONE);
            itemHolder.sliderPager.setVisibility(View.GONE);
            itemHolder.gridData.setVisibility(View.GONE);
        } else if (data.getType().equalsIgnoreCase("list")) {
            if (data.getData() != null && !data.getData().isEmpty()) {
                itemHolder.gridData.setVisibility(View.VISIBLE);
                // The grid may still hold tiles from an earlier binding of this recycled holder,
                // so they are cleared before new tiles are added.
                itemHolder.gridData.removeAllViews();
                int column = 0, row = 0;
                // two columns, each half the screen width
                int itemSize = ScreenUtils.getScreenWidth((Activity) getContext()) / 2;
                // Tiles fill rows left to right: i=0 goes to row 0 col 0, i=1 to row 0 col 1, i=2
                // wraps to row 1 col 0; five items use rows 0 to 2 with the last row half full.
                for (int i = 0; i < data.getData().size(); i++) {
                    if (column == 2) {
                        row++;
                        column = 0;
                    }
                    View gridView = inflater.inflate(R.layout.row_home_product_item_grid, null);
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.height = GridLayout.LayoutParams.WRAP_CONTENT;
                    params.width = itemSize;
                    ImageView productImage = gridView.findViewById(R.id.product_img);
                    imageLoader.displayImage(data.getData().get(i).getImage(), productImage);
                    params.setGravity(Gravity.CENTER);
                    params.columnSpec = GridLayout.spec(column);
                    params.rowSpec = GridLayout.spec(row);
                    gridView.setLayoutParams(params);
                    itemHolder.gridData.addView(gridView);
                    // The item is kept as the tag so onItemClick can read it back.
                    gridView.setTag(data.getData().get(i));
                    gridView.setOnClickListener(view -> onItemClick(view));
                    column++;
                }
            } else {
                // With no data the grid is emptied and hidden.
                itemHolder.slider.setVisibility(View.GONE);
                itemHolder.gridData.removeAllViews();
                itemHolder.gridData.setVisibility(View.GONE);
            }
            itemHolder.title.setVisibility(View.VISIBLE);
            itemHolder.categorySlider.setVisibility(View.GONE);
            itemHolder.sliderPager.setVisibility(View.GONE);
            itemHolder.slider.setVisibility(View.GONE);

        } else if (data.getType().equalsIgnoreCase("slider")) {
            if (data.getData() != null && !data.getData().isEmpty()) {
                // The slider also receives the section title and homeData's allstores value along
                // with the items.
                itemHolder.productAdapter.setData(data.getData(), data.getTitle(),homeData.allstores);
                itemHolder.productAdapter.setSelectedPosition(0);
                itemHolder.slider.setVisibility(View.VISIBLE);
            } else {
                itemHolder.slider.setVisibility(View.GONE);
            }
            itemHolder.sliderPager.setVisibility(View.GONE);
            itemHolder.categorySlider.setVisibility(View.GONE);
            itemHolder.gridData.setVisibility(View.GONE);
            itemHolder.title.setVisibility(View.VISIBLE);
        } else {
            // Any other type hides the title, both sliders and the banner pager; the grid and
            // slider pager keep whatever visibility an earlier binding set.
            itemHolder.title.setVisibility(View.GONE);
            itemHolder.categorySlider.setVisibility(View.GONE);
            itemHolder.slider.setVisibility(View.GONE);
            itemHolder.bannerPager.setVisibility(View.GONE);
        }
    }


    /**
     * Reads the item from the clicked tile's tag and fills a missing type with "home_product"
     * before redirecting; the item itself is changed, so later clicks see that type too.
     */
    public final void onItemClick(View view) {
        HomeData.HomeItemData homeItemData = (HomeData.HomeItemData) view.getTag();
        if (homeItemData.getType() == null) {
            homeItemData.setType("home_product");
        }
        RedirectView.redirect((Activity) getContext(), (HomeData.HomeItemData) view.getTag());

    }
}
