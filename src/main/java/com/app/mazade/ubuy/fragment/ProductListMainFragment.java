/*
 * Shows the product list inside ProductListBaseFragment's list_container. setupViews binds this
 * fragment's views and several views in the host activity (list-type icon, item count, language
 * views, top view). It reads the list-type tag set by the parent to choose a two-column staggered
 * grid (1) or a single-column list, and attaches a ProductListRecyclerAdapter with itself as
 * callback. The parent passes sort, filter, list-type and search clicks on to onClick, which
 * toggles the sort and filter drawers, closing the other one first, or swaps the layout manager
 * and spacing. The drawer listener locks the filter drawer open while it is shown and locked
 * closed once it is shut.
 */
package com.app.mazade.ubuy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.mazade.ubuy.adapter.ProductListRecyclerAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.FilleterSortData;
import com.app.mazade.ubuy.data.ProductData;
import com.app.mazade.ubuy.data.ProductItemData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.AnimationUpDateCallback;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.telsavio.R;
import com.telsavio.screen.SearchViewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListMainFragment extends BaseFragment implements AdaptreCallbacks, DrawerLayout.DrawerListener {


    public AnimationUpDateCallback animCallback;
    /**
     * Layout mode shared by the adapter and the layout manager: 1 is the two-column staggered
     * grid, any other value is the linear list.
     */
    public int columns = 1;
    public ProductListRecyclerAdapter adapter;
    public LayoutInflater inflater;
    public LinearLayout sortParentView;
    public JSONArray items = new JSONArray();
    public int layoutType = 0;
    public EasyRecyclerView recyclerView;
    public FilterTabFragment filterTab;
    public BaseData<ProductData> baseData = new BaseData<>();
    public BaseData<FilleterSortData> baseConfig;
    public JSONObject extraJson;
    public DrawerLayout drawer;

    public View filterDrawer;
    public View sortDrawer;

    public WeakReference<Fragment> selfRef;
    public LinearLayout buttonLayout;
    public long conId = 0L;

    public FragmentManager fragmentManager;
    /**
     * Gates the filter, sort and list-type click handling in onClick. The list-type toggle starts
     * disabled.
     */
    public boolean filterEnabled = true;
    public boolean sortEnabled = true;
    public View topView;
    public TextView langView;
    public LinearLayout langLayout;
    public int spanCount = 2;
    public int scrollPos = 0;
    public boolean canRefresh = true;
    public int pageIndex = 0;
    public boolean viewToggleEnabled = false;
    public int scrollOffset = 0;
    public ImageView listTypeIcon;
    public boolean isVisibleList = true;
    public String translatedKey = null;
    public ArrayList tags = new ArrayList();
    public String keywordPrefix = "";
    public String searchKey;
    public String translatedQuery;
    public TextView itemCountView;
    public DatabaseHelper databaseHelper;
    public String brandKey = null;
    public String langKeyNull;
    public String categoryKey = null;
    public int sortMode = 1;
    public String langDefault = "";
    public String defaultKey;
    public String sortKey;
    public String filterKey;
    public boolean loaded;
    public TransparentProgressBar progressBar;

    public ProductItemData selectedItem;
    public String sortValue;
    public HashMap filterMap;
    /**
     * Copied from the "conID" argument in onCreate; -1 when absent.
     */
    public long sessionConId = -1L;
    public long lastClickTime = 0L;

    public TransparentProgressBar sortProgressBar;

    @Override
    public void onItemClick(int position, int id, View v) {
    }

    public void setCollapsed(final boolean collapsed) {
    }

    /**
     * Needs the fragment's view field set and the host activity's header inflated, because many
     * views are looked up on the activity rather than on this fragment's view.
     */
    public void setupViews() {
        databaseHelper = DatabaseHelper.getInstance(getHostActivity());
        sortParentView = view.findViewById(R.id.sort_parentView);

        sortProgressBar = view.findViewById(R.id.progress_sort);

        filterDrawer = view.findViewById(R.id.drawer_fillter);
        sortDrawer = view.findViewById(R.id.drawer_container_sort);
        drawer = view.findViewById(R.id.drawer_layout);
        buttonLayout = view.findViewById(R.id.button_lay);
        progressBar = view.findViewById(R.id.t_progress);

        listTypeIcon = getHostActivity().findViewById(R.id.list_type);
        itemCountView = getHostActivity().findViewById(R.id.item_count);
        recyclerView = view.findViewById(R.id.product_list_view);
        langLayout = getHostActivity().findViewById(R.id.llChangeLang);
        langView = getHostActivity().findViewById(R.id.txtConvert1);
        topView = getHostActivity().findViewById(R.id.product_top_view);
        // The list_type tag must hold an Integer. The parent sets it to 1 before this child is
        // created, so the first layout is the grid.
        int layoutTypes = (int) listTypeIcon.getTag();

        StaggeredGridLayoutManager staggeredGridLayoutManager;
        recyclerView.getRecyclerView().setBackgroundColor(getColorRes(R.color.f2_bg_color));
        progressBar.hideProgress();
        sortProgressBar.hideProgress();
        layoutType = layoutTypes;
        if (layoutType == 1) {
            // Two spans in vertical orientation. Each layout gets 5 dp spacing in the background
            // colour, with edge-side padding and no start or header/footer padding.
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.dpToPixels(5.0F, getHostActivity()), getColorRes(R.color.f2_bg_color));
            itemDecoration.setPaddingEdgeSide(true);
            itemDecoration.setPaddingStart(false);
            itemDecoration.setPaddingHeaderFooter(false);
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
            recyclerView.setLayoutManager(linearLayoutManager);
            SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.dpToPixels(5.0F, getHostActivity()), getColorRes(R.color.f2_bg_color));
            itemDecoration.setPaddingEdgeSide(true);
            itemDecoration.setPaddingStart(false);
            itemDecoration.setPaddingHeaderFooter(false);
            recyclerView.addItemDecoration(itemDecoration);
        }

        // Registers the lock-mode handling in onDrawerClosed and onDrawerOpened.
        drawer.addDrawerListener(this);

        // A click on the filter drawer view itself lands in onClick and closes that drawer.
        filterDrawer.setOnClickListener(this);
        adapter = new ProductListRecyclerAdapter(getHostActivity(), this);
        recyclerView.setAdapterWithProgress(adapter);
        // The adapter's view type is set to the same tag value as the layout manager, so item
        // layouts match the grid or list mode.
        adapter.setViewType(layoutTypes);

        recyclerView.showRecycler();
        // The activity's bottom bar and the inner RecyclerView are passed to a shared helper so
        // the bar reacts to list scrolling.
        com.telsavio.util.Utils.Companion.setupHideOnScrollForList(requireActivity().findViewById(R.id.bottomBar), this.recyclerView.getRecyclerView());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drawer_fillter:
                drawer.closeDrawer(filterDrawer);
                break;
            case R.id.sort:
                if (sortEnabled) {
                    // The filter drawer is closed before the sort drawer is toggled, so the two
                    // are not shown together.
                    if (drawer.isDrawerOpen(filterDrawer)) {
                        drawer.closeDrawer(filterDrawer);
                    }
                    if (drawer.isDrawerOpen(sortDrawer)) {
                        drawer.closeDrawer(sortDrawer);
                    } else {
                        drawer.openDrawer(sortDrawer);
                    }
                }
                break;
            case R.id.list_type:
                if (viewToggleEnabled) {
                    // The tag belongs to the clicked list-type button and records the current
                    // mode. Tag 0 switches to the grid and stores 1; any other value switches to
                    // the list and stores 0. Starting from the parent's tag 1, the first click
                    // gives the list.
                    int type = (int) view.getTag();
                    if (type == 0) {
                        listTypeIcon.setImageResource(R.drawable.viewchange);
                        adapter.setViewType(1);
                        StaggeredGridLayoutManager staggeredGridLayoutManager;
                        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
                        recyclerView.setLayoutManager(staggeredGridLayoutManager);
                        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.dpToPixels(5.0F, getHostActivity()), getColorRes(R.color.f2_bg_color));
                        itemDecoration.setPaddingEdgeSide(true);
                        itemDecoration.setPaddingStart(false);
                        itemDecoration.setPaddingHeaderFooter(false);
                        // All existing decorations are removed before the new one is added.
                        // Otherwise the 5 dp spacing would stack on each toggle.
                        while (recyclerView.getRecyclerView().getItemDecorationCount() > 0) {
                            recyclerView.getRecyclerView().removeItemDecorationAt(0);
                        }
                        recyclerView.addItemDecoration(itemDecoration);
                        // A full rebind is needed so existing items are redrawn with the new view
                        // type.
                        adapter.notifyDataSetChanged();
                        view.setTag(1);
                    } else {
                        listTypeIcon.setImageResource(R.drawable.listing_grid);
                        adapter.setViewType(0);
                        LinearLayoutManager linearLayoutManager;
                        linearLayoutManager = new LinearLayoutManager(getHostActivity());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.dpToPixels(5.0F, getHostActivity()), getColorRes(R.color.f2_bg_color));
                        itemDecoration.setPaddingEdgeSide(true);
                        itemDecoration.setPaddingStart(false);
                        itemDecoration.setPaddingHeaderFooter(false);
                        while (recyclerView.getRecyclerView().getItemDecorationCount() > 0) {
                            recyclerView.getRecyclerView().removeItemDecorationAt(0);
                        }
                        recyclerView.addItemDecoration(itemDecoration);
                        adapter.notifyDataSetChanged();
                        view.setTag(0);
                    }
                }
                break;
            case R.id.filter:
                if (filterEnabled) {
                    // The sort drawer is closed before the filter drawer is toggled.
                    if (drawer.isDrawerOpen(sortDrawer)) {
                        drawer.closeDrawer(sortDrawer);
                    }
                    if (drawer.isDrawerOpen(filterDrawer)) {
                        drawer.closeDrawer(filterDrawer);
                    } else {
                        drawer.openDrawer(filterDrawer);
                    }
                }
                break;
            case R.id.edt_search:
                try {
                    Intent intent = new Intent(getHostActivity(), SearchViewActivity.class);
                    // Reads the current text of the host activity's search box and hands it to the
                    // search screen as the "search" extra. Any error is logged and nothing opens.
                    TextView search = getHostActivity().findViewById(R.id.edt_search);
                    intent.putExtra("search", search.getText().toString());
                    startActivity(intent);
                } catch (Exception e) {
                    ExceptionUtils.logException(e);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionConId = getArguments().getLong("conID", -1L);
    }


    @Override
    public void onDrawerClosed(View drawerView) {
        if (drawerView.getId() == R.id.drawer_fillter) {
            // Unlocking every drawer first and then locking only the filter drawer closed blocks
            // swipe gestures on it. It is then opened only through openDrawer from a filter click.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, filterDrawer);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        if (drawerView.getId() == R.id.drawer_fillter) {
            // Opening either drawer closes the other, which also covers drawers opened by a swipe.
            if (drawer.isDrawerOpen(sortDrawer)) {
                drawer.closeDrawer(sortDrawer);
            }
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // Locked open, the filter drawer cannot be swiped shut. It closes through closeDrawer,
            // either from a click on the drawer or a second filter click.
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, filterDrawer);
        } else if (drawerView.getId() == R.id.drawer_container_sort) {
            if (drawer.isDrawerOpen(filterDrawer)) {
                drawer.closeDrawer(filterDrawer);
            }
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // With no search key yet, defaultKey is used, which may itself be null.
        if (searchKey == null)
            searchKey = defaultKey;

        if (translatedKey == null) {
            // A non-empty "serach.key.translated" argument wins; otherwise the translated key
            // equals the search key. An existing translatedKey is kept.
            if (getArguments().getString("serach.key.translated") != null &&
                    getArguments().getString("serach.key.translated").length() > 0) {
                translatedKey = getArguments().getString("serach.key.translated");
            } else {
                translatedKey = searchKey;
            }
        }

        // These listeners use the fragment's view field rather than the view parameter, so that
        // field must already be set.
        this.view.findViewById(R.id.clear_filter).setOnClickListener(this);
        this.view.findViewById(R.id.retry).setOnClickListener(this);
        this.view.findViewById(R.id.clear_filter_error).setOnClickListener(this);
        this.view.findViewById(R.id.retry_error).setOnClickListener(this);

        super.onViewCreated(view, savedInstanceState);

        // When setupViews has already created the adapter, the list is forced into grid mode. The
        // adapter type, icon, icon tag and a new two-column staggered manager are all set to 1 so
        // they agree.
        if (adapter != null) {
            if (adapter.getViewType() != 1) {
                adapter.setViewType(1);
                adapter.notifyDataSetChanged();
            }
            listTypeIcon.setImageResource(R.drawable.viewchange);
            listTypeIcon.setTag(1);
            StaggeredGridLayoutManager staggeredGridLayoutManager;
            staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, 1);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            SpaceDecoration itemDecoration = new SpaceDecoration((int) Utils.dpToPixels(5.0F, getHostActivity()), getColorRes(R.color.f2_bg_color));
            itemDecoration.setPaddingEdgeSide(true);
            itemDecoration.setPaddingStart(false);
            itemDecoration.setPaddingHeaderFooter(false);
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Nested scrolling is turned off on the list so it does not take part in nested scrolling
        // with the surrounding layout.
        recyclerView.setNestedScrollingEnabled(false);
    }
}
