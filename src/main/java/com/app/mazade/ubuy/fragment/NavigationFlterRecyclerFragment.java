/*
 * Shows a filter panel with two parts: a vertical list of filter groups, drawn by a
 * TabListAdapterPRecycler, and a strip of labels for the filters already applied. The labels are
 * built from a JSON object whose keys are filter names and whose values are arrays. Option taps
 * and label removals become BaseResponseData messages sent to the
 * NavigationDrawerExpandableCallbacks passed to setCallbacks. The tabs, selectedTab and filters
 * fields may be set before onCreateView, which hands them to the new adapter and label view. After
 * that, setTabs, setSelectedTab and setFilterJson push their changes straight into the live
 * adapter or labels.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mazade.ubuy.adapter.TabListAdapterPAmazonRecycler;
import com.app.mazade.ubuy.adapter.TabListAdapterPRecycler;
import com.app.mazade.ubuy.custom.view.label.AutoLabelUI;
import com.app.mazade.ubuy.custom.view.label.AutoLabelUISettings;
import com.app.mazade.ubuy.custom.view.label.Label;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.FilleterBaseData;
import com.app.mazade.ubuy.data.NameAsinData;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.app.mazade.ubuy.widget.UbuyEasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationFlterRecyclerFragment extends BaseFragment {

    /**
     * Receives filter selections. onDetach sets it back to null, and the label-removal handler
     * checks for null before calling it.
     */
    public NavigationDrawerExpandableCallbacks callbacks;
    public TabListAdapterPRecycler adapter;
    public UbuyEasyRecyclerView recyclerView;

    public BaseData baseData = new BaseData<>();
    /**
     * Saved and restored under the key "selected_navigation_drawer_position", so it survives
     * recreation; restored becomes true when that happens.
     */
    public int selectedPosition = 0;
    public boolean restored;
    public View drawerView;
    /**
     * isDrawerOpen reads this together with drawerView; it returns false while drawerLayout is
     * null.
     */
    public DrawerLayout drawerLayout;
    public boolean drawerLearned;

    /**
     * Inflated on its own with no parent, not as part of the fragment layout; it holds the
     * AutoLabelUI.
     */
    public View labelLayout;
    public AutoLabelUI labelUI;

    /**
     * Passed to the adapter as its slider value, and sent as the second argument of
     * onFilterSelected on every option tap.
     */
    public int selectedTab = 0;

    /**
     * The current filters: each name maps to an array of plain strings or of objects with "id" and
     * "value". Label removal edits this object in place before sending it on.
     */
    public JSONObject filters;
    public TransparentProgressBar progressBar;

    /**
     * The groups shown in the list. onChildClick reads this field at tap time, so a groupPosition
     * always indexes the current list.
     */
    public ArrayList<FilleterBaseData> tabs = new ArrayList<>();


    /**
     * Works only when the host is an AppCompatActivity; otherwise the cast throws.
     */
    private ActionBar getActionBar() {
        return ((AppCompatActivity) getHostActivity()).getSupportActionBar();
    }

    /**
     * Shows the app name as the title in standard navigation mode (0).
     */
    private void setupActionBar() {

        ActionBar actionBar = getActionBar();

        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setNavigationMode(0);

        actionBar.setTitle(R.string.app_name);
    }


    /**
     * Appends one label per array element without clearing the existing ones. For example,
     * {"color":["red",{"id":"7","value":"Blue"}]} gives two labels named color: the first has
     * value and id "red", the second value "Blue" and id "7". The try/catch sits inside the key
     * loop. A non-array value, or an object element missing "value" or "id", logs the
     * JSONException and skips the rest of that key only; the other keys still get their labels.
     */
    public void addFilterLabels(JSONObject object) {

        for (Iterator<String> iter = object.keys(); iter.hasNext(); ) {
            String key = iter.next();
            JSONArray jsonArray;
            try {
                jsonArray = object.getJSONArray(key);
                if (jsonArray.length() > 0) {

                    for (int i = 0; i < jsonArray.length(); i++) {

                        NameAsinData data = new NameAsinData();
                        data.name = key;

                        if (jsonArray.get(i) instanceof JSONObject) {

                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            data.value = jsonObject.getString("value");
                            data.id = jsonObject.getString("id");

                        } else {

                            // For plain strings, id and value are the same text, so removal by id
                            // in setupLabelView still finds the entry.
                            data.value = jsonArray.getString(i);
                            data.id = jsonArray.getString(i);
                        }

                        labelUI.addLabel(data);

                    }
                }

            } catch (JSONException e) {

                ExceptionUtils.logException(e);
            }
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Replaces the list with a new one-element list instead of editing the old one. If the adapter
     * exists, replaceItems hands it the new list. Before the view exists, only the field changes,
     * and onCreateView picks it up.
     */
    public void setTabs(FilleterBaseData filleterBaseData) {

        ArrayList<FilleterBaseData> tabs = new ArrayList<>();
        tabs.add(filleterBaseData);

        this.tabs = tabs;

        if (adapter != null) {
            adapter.replaceItems(tabs);
        }
    }

    /**
     * Stores the index and, if the adapter already exists, updates its slider value and redraws
     * the whole list.
     */
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
        if (adapter != null) {
            adapter.setSliderValue(selectedTab);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears every existing label first, so calling this again does not duplicate labels. labelUI
     * must already exist.
     */
    public void showFilterLabels(JSONObject object) {
        filters = object;
        labelUI.removeAllViews();
        addFilterLabels(object);
    }


    /**
     * The filters chosen so far, shown as labels: at once when the view exists, else when
     * onCreateView builds the label view.
     */
    public void setFilterJson(JSONObject filterJson) {
        filters = filterJson;
        // labelUI is null before onCreateView. In that case the stored filters are drawn there
        // instead.
        if (labelUI != null) {
            showFilterLabels(filterJson);
        }
    }

    /**
     * Connects the AutoLabelUI in the given view: a removal listener that edits filters and
     * reports the change, and the label style.
     */
    public final void setupLabelView(View view) {
        labelUI = (AutoLabelUI) view.findViewById(R.id.label_view);

        labelUI.setOnRemoveLabelListener(new AutoLabelUI.OnRemoveLabelListener() {
            @Override
            public void onRemoveLabel(Label label, int position) {


                // Uses the label's name and id to find its entry. It removes the matching items
                // from the array under that name and writes the result back under the same key. It
                // then sends the whole filters object with -1 for both positions; option taps send
                // selectedTab and a child index instead. If the key is missing, the exception is
                // logged and no callback is made.
                NameAsinData tag = (NameAsinData) label.getTag();
                try {

                    JSONArray jsonArray1 = filters.getJSONArray(tag.name);
                    JSONArray modifiedArray = Utils.removeJsonItemById(jsonArray1, tag.id);
                    filters.put(tag.name, modifiedArray);

                    BaseResponseData data = new BaseResponseData() {
                    };
                    data.setFiltersData(filters);

                    if (callbacks != null)
                        callbacks.onFilterSelected(data, -1, -1);

                } catch (JSONException e) {

                    ExceptionUtils.logException(e);
                }
            }
        });

        // Up to 100 labels, each with a clickable cross icon, white text and padding 5.
        AutoLabelUISettings autoLabelUISettings =
                new AutoLabelUISettings.Builder()
                        .withBackgroundResource(R.drawable.default_background_label)
                        .withMaxLabels(100)
                        .withShowCross(true)
                        .withIconCross(R.drawable.cross_icon_search)
                        .withLabelsClickables(true)
                        .withTextColor(android.R.color.white)
                        .withTextSize(R.dimen.label_title_size)
                        .withLabelPadding(5)
                        .build();


        labelUI.setSettings(autoLabelUISettings);

    }

    public void setCallbacks(NavigationDrawerExpandableCallbacks callbacks1) {

        this.callbacks = callbacks1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // drawerLearned is read from default shared preferences under "navigation_drawer_learned"
        // and defaults to false.
        super.onCreate(savedInstanceState);

        // Read in the flag indicating whether or not the user has demonstrated awareness of the
        // drawer.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getHostActivity());
        drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            restored = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the drawer is open, show the global app actions in the action bar.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_navigation_product_filter_recycler, container, false);
        progressBar = view.findViewById(R.id.progress_fillter);
        recyclerView =  view.findViewById(R.id.expandableListView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));

        // Adds a 1 dp divider in the filter_divider colour; the pixel value from Utils.dpToPixels
        // is cast to int, so any fraction is dropped.
        SpaceDecorationList spaceDecorationList = new SpaceDecorationList((int) Utils.dpToPixels(1, getHostActivity()),getColorRes(R.color.filter_divider));
        recyclerView.addItemDecoration(spaceDecorationList);

        // Turns off nested scrolling on the inner RecyclerView, so it does not pass scroll events
        // to an enclosing scrolling parent.
        recyclerView.getRecyclerView().setNestedScrollingEnabled(false);

        labelLayout = inflater.inflate(R.layout.label_layout, null);
        setupLabelView(labelLayout);
        // Draws filters that were set before the view existed. The label view is new here, so
        // nothing needs clearing.
        if (filters != null) {
            addFilterLabels(filters);
        }

        // The adapter keeps the callbacks value current at this point; a later setCallbacks
        // changes only this fragment's field.
        adapter = new TabListAdapterPRecycler(getHostActivity(), tabs, callbacks);
        adapter.setSliderValue(selectedTab);

        adapter.setChildClickListener(new TabListAdapterPAmazonRecycler.OnChildClickListener() {



            @Override
            public boolean onChildClick(View v, int groupPosition, int childPosition) {
                if (tabs.get(groupPosition).isRangBar()) {
                    return false;
                } else {

                    if (tabs.get(groupPosition).getTypeSelection() == 0) {
                        callbacks.onFilterSelected(null, selectedTab, childPosition);

                        for (int i = 0; i < tabs.get(groupPosition).getOptions().size(); i++) {
                            tabs.get(groupPosition).getOptions().get(i).setSelected(false);
                        }
                        tabs.get(groupPosition).getOptions().get(childPosition).setSelected(true);
                        adapter.notifyDataSetChanged();

                    } else if (tabs.get(groupPosition).getTypeSelection() == 1) {
                        BaseResponseData filltersData = new BaseResponseData() {

                        };
                        boolean isChecked = tabs.get(groupPosition).getOptions().get(childPosition).isSelected();
                        filltersData.setAdd(!isChecked);
                        filltersData.setSelectionType(tabs.get(groupPosition).getTypeSelection());
                        tabs.get(groupPosition).getOptions().get(childPosition).setSelected(!isChecked);
                        callbacks.onFilterSelected(filltersData, selectedTab, childPosition);
                        adapter.notifyDataSetChanged();
                    } else if (tabs.get(groupPosition).getTypeSelection() == 3) {

                        BaseResponseData filltersData = new BaseResponseData() {

                        };
                        filltersData.setSelectionType(tabs.get(groupPosition).getTypeSelection());
                        callbacks.onFilterSelected(filltersData, selectedTab, childPosition);
                        adapter.notifyDataSetChanged();

                    } else {

                        BaseResponseData filltersData = new BaseResponseData() {

                        };
                        boolean isChecked = tabs.get(groupPosition).getOptions().get(childPosition).isSelected();
                        filltersData.setAdd(!isChecked);
                        filltersData.setSelectionType(tabs.get(groupPosition).getTypeSelection());

                        for (int i = 0; i < tabs.get(groupPosition).getOptions().size(); i++){
                            tabs.get(groupPosition).getOptions().get(i).setSelected(false);
                        }

                        tabs.get(groupPosition).getOptions().get(childPosition).setSelected(!isChecked);
                        callbacks.onFilterSelected(filltersData, selectedTab, childPosition);
                        adapter.notifyDataSetChanged();

                    }
                }

                // Returns false on every path, including the range-bar case.
                return false;
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the callbacks keeps the detached fragment from holding on to the host.
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads back.
        outState.putInt("selected_navigation_drawer_position", selectedPosition);
    }
}
