/*
 * Shows a list of product categories fetched from the server and opens a product listing screen
 * when one is tapped. In onCreateView, an unset categoryId requests the parent categories;
 * otherwise the title is shown and the children of that category are requested. Either response
 * arrives in onSuccess, which stores it in categoriesData and hands it to the adapter. Item taps
 * read the tapped entry from categoriesData, so they depend on a completed load. setCategoryId,
 * setCategoryTitle and setLevel only affect the request if called before the view is created, and
 * the host activity must implement NavigationDrawerCallbacks, which onAttach enforces.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.mazade.ubuy.adapter.CategoryRecyclerAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CategoriesData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.NavigationDrawerCallbacks;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.telsavio.R;
import com.telsavio.screen.productlist.NewProductListActivity;
import com.telsavio.screen.scrapProductList.ScrapListActivity;

import java.util.HashMap;

/**
 * Implements AdaptreCallbacks so the adapter can report taps through onItemClick, which forwards
 * to selectCategory.
 */
public class CatgoryFragment extends BaseFragment implements AdaptreCallbacks {

    /**
     * Set from the host activity in onAttach and cleared in onDetach, so it is null outside that
     * window and every use checks it first.
     */
    public NavigationDrawerCallbacks navigationCallbacks;
    public DrawerLayout drawerLayout;
    /**
     * Loaded in onCreate from the default shared preferences, false when the key was never
     * written.
     */
    public boolean drawerLearned;
    /**
     * True only when onCreate received saved state, that is when the fragment is being recreated.
     */
    public boolean restoredFromBundle;
    public EasyRecyclerView recyclerView;
    public CategoryRecyclerAdapter categoryAdapter;

    public TextView titleView;
    public View drawerView;


    /**
     * Null until onSuccess runs; getData() is cast to CategoriesData at every use.
     */
    public BaseData categoriesData;

    /**
     * Last index passed to selectCategory, written to the saved state and read back in onCreate so
     * it survives recreation.
     */
    public int selectedPosition = 0;
    public String categoryId;
    public String categoryTitle;
    /**
     * Passed unchanged to the navigation callback when a category with children is selected.
     */
    public int level;



    /**
     * Casts the host to AppCompatActivity, so a host of any other type throws ClassCastException
     * here.
     */
    public final ActionBar getActionBar() {
        return ((AppCompatActivity)getHostActivity()).getSupportActionBar();
    }
    /**
     * Returns false when no drawer layout has been assigned, so callers need no separate null
     * check.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Records the position and forwards the loaded data to the host only when that category has
     * children. For example, an entry whose getChildren() is 0 is recorded but nothing is
     * forwarded. Needs categoriesData loaded and the position to be within its category list.
     */
    public final void selectCategory(int position) {
        selectedPosition = position;
        if (navigationCallbacks != null && ((CategoriesData)categoriesData.getData()).getCategories().get(position).getChildren() > 0) {
            navigationCallbacks.onNavigationResponse(categoriesData, position, level);
        }
    }

    @Override
    public void onItemClick(int position, int itemPosition, View view) {
        // The item position, not the first argument, is used as the index into the category list.
        CatgoryFragment.this.selectCategory(itemPosition);
    }

    @Override
    public void onActivityCreated(Bundle banner) {
        super.onActivityCreated(banner);
        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails with a bare ClassCastException when the activity lacks the interface;
            // it is rethrown with a message naming the required interface.
            navigationCallbacks = (NavigationDrawerCallbacks) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    "Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getHostActivity());
        // Defaults to false when the flag has never been stored.
        drawerLearned = preferences.getBoolean("navigation_drawer_learned", false);


        // Saved state exists only on recreation, so a fresh fragment keeps position 0.
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restoredFromBundle = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar. See also
        // setupActionBar, which controls the top-left area of the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            // The global menu is added only while the drawer is open; otherwise the menu is left
            // entirely to the superclass.
            inflater.inflate(R.menu.global, menu);
            this.setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited view field rather than a local variable.
        view = inflater.inflate(R.layout.fragment_catagary, container, false);

        recyclerView = (EasyRecyclerView) view.findViewById(R.id.listview);

        titleView = (TextView) view.findViewById(R.id.title);

        categoryAdapter = new CategoryRecyclerAdapter(getHostActivity(), this);
        recyclerView.setAdapter(categoryAdapter);
        // Set the layout manager
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.VERTICAL);
        // The LinearLayoutManager set further down replaces this one, so the list is laid out by
        // that later manager.
        recyclerView.setLayoutManager(layoutManager);

        categoryAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // These static fields record that the listing was opened from the department list;
                // the brand case below overwrites lastSavedValue.
                PreferenceConnector.keyHomePage="shop_by_department";
                PreferenceConnector.lastSavedValue="shop_by_department";
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("last_visited_department", String.valueOf(((CategoriesData) categoriesData.getData()).getCategories().get(position).getId()));
                Intent intent;
                // The destination is NewProductListActivity only when the stored "onesearch_on"
                // value is exactly "yes". A missing value defaults to "no" and leads to
                // ScrapListActivity.
                if(PreferenceConnector.getString2(getHostActivity(),"onesearch_on","no").equals("yes")){
                    intent = new Intent(getHostActivity(), NewProductListActivity.class);
                }
                else{
                    intent = new Intent(getHostActivity(), ScrapListActivity.class);
                }
                // This check ignores case, unlike the choice above. A stored "YES" therefore opens
                // ScrapListActivity but still receives these extras.
                if (PreferenceConnector.getString2(getHostActivity(),"onesearch_on","no")
                        .equalsIgnoreCase("yes")){
                    intent.putExtra("category.id", ((CategoriesData) categoriesData.getData()).getCategories().get(position).getId());
                    intent.putExtra("level", ((CategoriesData) categoriesData.getData()).getCategories().get(position).getLevel());
                    intent.putExtra("key.word", ((CategoriesData) categoriesData.getData()).getCategories().get(position).getNameEnglish());
                    intent.putExtra("serach.key.translated", ((CategoriesData) categoriesData.getData()).getCategories().get(position).getName());
                    intent.putExtra("key.word.english", ((CategoriesData) categoriesData.getData()).getCategories().get(position).getName());
                    intent.putExtra("key.brows.node", ((CategoriesData) categoriesData.getData()).getCategories().get(position).getBrowseNodeId());
                }
                // KW and GCC stores always get the full extra set. Putting an extra under a key
                // already set replaces it, so these lines overwrite the same keys from the block
                // above. For other stores, the extras depend on the category's search type.
                if (PreferenceConnector.getAmazonStore((Activity) getContext()).equalsIgnoreCase("KW") || PreferenceConnector.getAmazonStore((Activity) getContext()).equalsIgnoreCase("GCC")) {
                    intent.putExtra("category.id", (((CategoriesData) categoriesData.getData()).getCategories().get(position).getId()));
                    intent.putExtra("level", ((CategoriesData) categoriesData.getData()).getCategories().get(position).getLevel());
                    intent.putExtra("key.word", (((CategoriesData) categoriesData.getData()).getCategories().get(position).getNameEnglish()));
                    intent.putExtra("serach.key.translated", (((CategoriesData) categoriesData.getData()).getCategories().get(position).getName()));
                    intent.putExtra("key.word.english", (((CategoriesData) categoriesData.getData()).getCategories().get(position).getName()));
                    intent.putExtra("key.brows.node", (((CategoriesData) categoriesData.getData()).getCategories().get(position).getBrowseNodeId()));
                } else {

                    // Keyword categories send their search text as key.word instead of the English
                    // name.
                    if (((CategoriesData) categoriesData.getData()).getCategories().get(position).getSearchBy().equalsIgnoreCase("keyword")){
                        intent.putExtra("key.word",  ((CategoriesData) categoriesData.getData()).getCategories().get(position).getSearchText());

                    }                      else if(((CategoriesData) categoriesData.getData()).getCategories().get(position).getSearchBy().equalsIgnoreCase("node_id") && PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("us")){
                        // The node_id case applies only to the "us" store, and it sends the search
                        // text as the category id. A node_id category on any other store gets none
                        // of these three extras and only the common ones below.
                        intent.putExtra("category.id",  ((CategoriesData) categoriesData.getData()).getCategories().get(position).getSearchText());
                        intent.putExtra("key.brows.node",  ((CategoriesData) categoriesData.getData()).getCategories().get(position).getBrowseNodeId());
                        intent.putExtra("key.word",  ((CategoriesData) categoriesData.getData()).getCategories().get(position).getNameEnglish());
                    } else if (((CategoriesData) categoriesData.getData()).getCategories().get(position).getSearchBy().equalsIgnoreCase("brand")){
                        // Brand taps overwrite the lastSavedValue set at the start of this
                        // listener.
                        PreferenceConnector.lastSavedValue="brands_icon_search";
                        intent.putExtra("key.word",  ((CategoriesData) categoriesData.getData()).getCategories().get(position).getNameEnglish());
                    }

                    // These extras are added for every search type in this branch. key.brows.node
                    // here replaces the node_id branch's value with the same one.
                    intent.putExtra("level",  ((CategoriesData) categoriesData.getData()).getCategories().get(position).getLevel());
                    intent.putExtra("serach.key.translated", ((CategoriesData) categoriesData.getData()).getCategories().get(position).getName());
                    intent.putExtra("key.word.english",  ((CategoriesData) categoriesData.getData()).getCategories().get(position).getName());
                    intent.putExtra("key.brows.node",  ((CategoriesData) categoriesData.getData()).getCategories().get(position).getBrowseNodeId());
                }

                startActivity(intent);
            }

        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));

        // A divider 1 dp high, converted to pixels for the current screen and coloured from
        // resources, separates the rows.
        SpaceDecorationList itemDecoration = new SpaceDecorationList((int) Utils.dpToPixels(1, getHostActivity()),
                getColorRes(R.color.category_item_divider));
        recyclerView.addItemDecoration(itemDecoration);
        // A null categoryId means this is the top level, so the parent list is loaded and the
        // title is left unset.
        if (categoryId == null) {
            loadParentCategories();
        } else {
            titleView.setText(categoryTitle);
            loadChildCategories();
        }

        // requireActivity throws if the fragment is detached. The bottom bar is found in the host
        // layout and hidden or shown as the list scrolls.
        View bNavLayout = requireActivity().findViewById(R.id.bottomBar);
        com.telsavio.util.Utils.Companion.setupHideOnScrollForList(bNavLayout, recyclerView.getRecyclerView());
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that selectCategory stops calling into an activity that is no longer
        // attached.
        navigationCallbacks = null;
    }

    @Override
    public void onFailure(String cloudMessage, BaseRequestData requestData) {
        super.onFailure(cloudMessage, requestData);
    }

    @Override
    public void onNoNetwork(String cloudMessage, BaseRequestData requestData) {
        super.onNoNetwork(cloudMessage, requestData);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }

    @Override
    public void onSuccess(String cloudMessage, BaseRequestData requestData) {
    }

    @Override
    public void onSuccess(BaseResponseData model, BaseRequestData requestData) {
        // Both load methods declare the same response type, so either result lands here and
        // replaces any earlier data before the adapter is refreshed.
        categoriesData = (BaseData<CategoriesData>) model;
        categoryAdapter.setCategories((CategoriesData) categoriesData.getData());

    }


    public void loadParentCategories() {
        try
        {
            // A fresh request model is built on each call and kept in the inherited requestModel
            // field. Any exception while building or starting the request is only logged, which
            // leaves the list empty.
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100008);
            requestData.setSticky(true);
            requestData.setSearchText("appservicess");
            requestData.setPageSize(4);

            requestModel.setRequestData(requestData);
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "parentcategories");
            // The store id falls back to "1" when none is saved.
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.putParam("seller_store", PreferenceConnector.getCurrentInnerStore(getHostActivity()));
            requestModel.putParam("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
            requestModel.setResponseType(new TypeToken<BaseData<CategoriesData>>() {}.getType());
            requestModel.loadWithProgress();
        }
        catch (Exception e)
        {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Matches loadParentCategories except for the endpoint and the added category_id parameter, so
     * categoryId must already be set.
     */
    public void loadChildCategories() {
        try
        {
            requestModel = new RequestedServiceDataModel(getHostActivity(), this);
            BaseRequestData requestData = new BaseRequestData();
            requestData.setRequestCode(100008);
            requestData.setSticky(true);
            requestData.setSearchText("appservicess");
            requestData.setPageSize(4);

            requestModel.setRequestData(requestData);
            requestModel.setEndpoint(Utils.getBaseUrl(getHostActivity()) + "childrencategories");
            requestModel.putParam("category_id", categoryId);
            requestModel.putParam("seller_store", PreferenceConnector.getCurrentInnerStore(getHostActivity()));
            requestModel.putParam("amazon_store", PreferenceConnector.getAmazonStore(getHostActivity()));
            requestModel.putParam("store_id", PreferenceConnector.getString2(getHostActivity(), "storeid", "1"));
            requestModel.setResponseType(new TypeToken<BaseData<CategoriesData>>() {}.getType());
            requestModel.loadWithProgress();
        }
        catch (Exception e)
        {
            ExceptionUtils.logException(e);
        }
    }

    /**
     * Must be called before the fragment's view is created to affect selectCategory's callback.
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Decides in onCreateView whether child or parent categories are requested, so it must be set
     * before the view is created.
     */
    public void setCategoryId(String id) {
        categoryId = id;
    }

    public void setCategoryTitle(String title) {
        categoryTitle = title;
    }

    /**
     * Called from onCreateOptionsMenu only while the drawer is open. It switches the bar to
     * standard navigation and shows the app name as the title.
     */
    public final void setupActionBar() {

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        actionBar.setTitle(R.string.app_name);

    }
}
