/*
 * Shows one group of product filters in a RecyclerView and turns taps on its rows into edits of
 * that group's option list. The host passes the groups to setFilterData, which also keeps a
 * list-level copy in filteredData. It picks the group with setSelectedGroupIndex before
 * onCreateView builds a TabListAdapterPAmazonRecycler for it. Child, group and price taps change
 * flags on options. For leveled groups, a tap rebuilds displayFilters from filteredData and then
 * adds or removes rows of filterData through insertSubOptions, pruneSubOptions or syncSubOptions
 * before the group goes back to the adapter. Results leave through
 * NavigationDrawerExpandableCallbacks, and the footer buttons send clear and apply.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.mazade.ubuy.adapter.TabListAdapterPAmazonRecycler;
import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.app.mazade.ubuy.widget.UbuyEasyRecyclerView;
import com.jude.easyrecyclerview.decoration.SpaceDecorationList;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationAmazonFlterRecyclerFragment extends BaseFragment {
    /**
     * Set true in onCreate only when the fragment is rebuilt from a saved Bundle.
     */
    public boolean hasSavedState;
    public UbuyEasyRecyclerView recyclerView;
    /**
     * Round-trips through the Bundle key written in onSaveInstanceState and read in onCreate.
     */
    public int selectedPosition = 0;
    /**
     * Held by reference, not copied, so the in-place edits the click handlers make to its option
     * lists are seen by whoever passed the list in.
     */
    public ArrayList<ProductAmazonFilleterData> filterData = new ArrayList<>();
    /**
     * Built by copyFilterData in setFilterData; its option lists are separate ArrayLists, so rows
     * added to or removed from filterData leave it complete, and it serves as the full-row source
     * for displayFilters.
     */
    public ArrayList<ProductAmazonFilleterData> filteredData = new ArrayList<>();
    /**
     * Recopied from filteredData before each expand or collapse, so the index walks read every row
     * in its stored order.
     */
    public ArrayList<ProductAmazonFilleterData> displayFilters = new ArrayList<>();
    public TabListAdapterPAmazonRecycler adapter;
    public NavigationDrawerExpandableCallbacks callbacks;
    /**
     * Index into filterData of the group the adapter shows and the handlers edit; each click
     * handler reads it once at the start.
     */
    public int selectedGroupIndex = 0;
    public int defaultIndex = -1;
    public DrawerLayout drawerLayout;
    public View drawerView;
    /**
     * Read from default SharedPreferences in onCreate under navigation_drawer_learned, false when
     * absent.
     */
    public boolean drawerLearned;
    public LinearLayout bottomBar;
    public Button clearButton, applyButton;
    public TransparentProgressBar progressBar;

    public NavigationAmazonFlterRecyclerFragment() {
    }

    /**
     * Clones each group and gives the clone a new ArrayList holding the same option objects, so
     * inserting or removing rows in the copy leaves the source list intact while flag changes on
     * an option show in both. A group is copied only when the stored onesearch_on value equals
     * "no" ignoring case; with any other value, or an empty input, the result is empty.
     * GCM.appContext supplies the Context because the method is static.
     */
    public static ArrayList<ProductAmazonFilleterData> copyFilterData(List<ProductAmazonFilleterData> filterData) {
        ArrayList<ProductAmazonFilleterData> newFilterData = new ArrayList<>();
        for (ProductAmazonFilleterData filterDatum : filterData) {
            if (PreferenceConnector.getString2(GCM.appContext, "onesearch_on", "").equalsIgnoreCase("no")) {
                ArrayList<ProductAmazonFilleterData.AmazonFillterOption> newOptions = new ArrayList<>();
                newOptions.addAll(filterDatum.getOptions());
                ProductAmazonFilleterData newFilterDatum = filterDatum.clone();
                newFilterDatum.setOptions(newOptions);
                newFilterData.add(newFilterDatum);
            }
        }
        return newFilterData;
    }

    /**
     * The cast requires the host to be an AppCompatActivity.
     */
    private ActionBar getActionBar() {
        return ((AppCompatActivity) getHostActivity()).getSupportActionBar();
    }

    /**
     * Called from onCreateOptionsMenu only while the drawer is open.
     */
    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }

    /**
     * 删除filterData中选中项下的子选项
     */
    public final void pruneSubOptions(int selectedGroupIndex, int selectedIndex) {
        try {
            // Walks displayFilters from selectedIndex and, for each deeper row, removes the row
            // right after the selection in filterData, so the number removed equals the deeper
            // rows met before the walk stops. Example with levels [1,2,3,2,1] in both lists and
            // selectedIndex 0: i=1, 2 and 3 each remove filterData[1], leaving [1,1].
            for (int i = selectedIndex; i < displayFilters.get(selectedGroupIndex).getOptions().size(); i++) {
                if (filterData.get(selectedGroupIndex).getOptions().get(selectedIndex).getLevel() < displayFilters.get(selectedGroupIndex).getOptions().get(i).getLevel()) {
                    // Level 1 rows are never removed, and neither is a level 1 row sitting right
                    // after the selection, so top-level siblings stay in place.
                    if (displayFilters.get(selectedGroupIndex).getOptions().get(i).getLevel() != 1 &&
                            filterData.get(selectedGroupIndex).getOptions().get(selectedIndex + 1).getLevel() != 1)
                        filterData.get(selectedGroupIndex).getOptions().remove(selectedIndex + 1);
                    // Stops once no row remains after the selection.
                    if (filterData.get(selectedGroupIndex).getOptions().size() == selectedIndex + 1 ||
                            displayFilters.get(selectedGroupIndex).getOptions().get(i).getLevel() <= filterData.get(selectedGroupIndex).getOptions().get(selectedIndex).getLevel())
                        break;
                }
                // Ends the walk when the next displayed row is at or above the selected level; on
                // the last row get(i + 1) throws, and the outer catch logs it.
                if (displayFilters.get(selectedGroupIndex).getOptions().get(i + 1).getLevel() <= filterData.get(selectedGroupIndex).getOptions().get(selectedIndex).getLevel()) {
                    break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the child rows of the tapped row from displayFilters into filterData, inserting
     * them after selectedIndex in display order. A level 1 row receives level 2 rows, a level 2 row receives
     * level 3 rows, and a level 3 row receives nothing.
     */
    public final void insertSubOptions(ArrayList<ProductAmazonFilleterData> filterData, ArrayList<ProductAmazonFilleterData> displayFilters, int selectedGroupIndex, int selectedIndex) {
        // Each inserted child moves the insertion point one further, so children keep display
        // order. Example with display levels [1,2,3,2,1], filterData [1,1] and selectedIndex 0:
        // i=1 adds a level 2 row at 1, i=3 adds one at 2, and the level 1 row after it stops the
        // walk, giving [1,2,2,1].
        int insertAt = selectedIndex + 1;
        for (int i = selectedIndex; i < displayFilters.get(selectedGroupIndex).getOptions().size(); i++) {
            try {

                if (filterData.get(selectedGroupIndex).getOptions().get(selectedIndex).getLevel() == 1) {
                    if (displayFilters.get(selectedGroupIndex).getOptions().get(i).getLevel() == 2) {

                        filterData.get(selectedGroupIndex).getOptions().add(insertAt, displayFilters.get(selectedGroupIndex).getOptions().get(i));
                        // The inserted row is the same object held in displayFilters and
                        // filteredData, so the cleared expandedClicked flag shows there too; a
                        // newly shown level 2 row starts collapsed.
                        filterData.get(selectedGroupIndex).getOptions().get(insertAt).setExpandedClicked(false);
                        insertAt++;
                    }
                    // Stops at the next level 1 sibling; on the last row get(i + 1) throws, the
                    // catch logs it, and the loop ends because i reaches the size.
                    if (displayFilters.get(selectedGroupIndex).getOptions().get(i + 1).getLevel() == 1) break;
                }
                else if (filterData.get(selectedGroupIndex).getOptions().get(selectedIndex).getLevel() == 2) {
                    if (displayFilters.get(selectedGroupIndex).getOptions().get(i).getLevel() == 3) {
                        filterData.get(selectedGroupIndex).getOptions().add(insertAt++, displayFilters.get(selectedGroupIndex).getOptions().get(i));
                    }
                    // Stops at the next level 2 sibling, so only the level 3 rows met before it
                    // are added.
                    if (displayFilters.get(selectedGroupIndex).getOptions().get(i + 1).getLevel() == 2) break;
                }
                else if (filterData.get(selectedGroupIndex).getOptions().get(selectedIndex).getLevel()==3){

                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Keeps optionsChecked as the index, among displayFilters rows whose isExpanded is true, of
     * the row i has reached; it starts at -1, so the first expanded row counts as 0. While that
     * index equals selectedIndex, each following display row is inserted at selectedIndex + 1.
     * Once the index passes selectedIndex, one row after the selection is removed unless the
     * current row is the last, and the walk ends. Example with expanded flags [yes, yes, no, yes]
     * and selectedIndex 1: i=1 adds row 2, i=2 adds row 3 at the same spot ahead of it, and i=3
     * raises the index to 2 on the last row and stops.
     */
    public final void syncSubOptions(ArrayList<ProductAmazonFilleterData> filterData, ArrayList<ProductAmazonFilleterData> displayFilters, int selectedGroupIndex, int selectedIndex) {
        // The bound lets i reach the size, where get(i) throws; the catch logs it and the loop
        // ends.
        for (int i = 0, optionsChecked = -1; i <= displayFilters.get(selectedGroupIndex).getOptions().size(); i++) {
            try {
                if (displayFilters.get(selectedGroupIndex).getOptions().get(i).isExpanded())
                    optionsChecked += 1;
                // The selected row is the last one, so there is no next row to add.
                if (((optionsChecked == selectedIndex) && (displayFilters.get(selectedGroupIndex).getOptions().size() == i + 1))) {
                    break;
                }
                if (optionsChecked == selectedIndex) {
                    filterData.get(selectedGroupIndex).getOptions().add(selectedIndex + 1, displayFilters.get(selectedGroupIndex).getOptions().get(i + 1));
                }
                if (optionsChecked > selectedIndex) {
                    if (displayFilters.get(selectedGroupIndex).getOptions().size() == i + 1) {
                        break;
                    }
                    filterData.get(selectedGroupIndex).getOptions().remove(selectedIndex + 1);
                    break;

                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * False when no drawerLayout has been set.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Exceptions from the host callback, including the one thrown when setCallbacks was never
     * called, are logged and swallowed.
     */
    public final void onClearClicked(View v) {
        try {
            callbacks.onFilterCleared();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the shown group's index so the host knows which group to apply.
     */
    public final void onApplyClicked(View v) {
        try {
            callbacks.onFilterApplied(selectedGroupIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bar leaves the buttons unset and wires nothing.
     */
    public void setupFooter(Context context, LinearLayout bottomBar) {
        if (null != bottomBar) {
            this.bottomBar = bottomBar;

            clearButton = (Button) bottomBar.findViewById(R.id.clear);

            applyButton = (Button) bottomBar.findViewById(R.id.apply);

            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            clearButton.setOnClickListener((v) -> this.onClearClicked(v));
            applyButton.setOnClickListener((v) -> this.onApplyClicked(v));
        }
    }

    /**
     * The adapter is built from filterData in onCreateView, so this must run first; with the
     * default empty list, the adapter gets a null group.
     */
    public void setFilterData(ArrayList<ProductAmazonFilleterData> filterData) {
        this.filterData = filterData;
        this.filteredData = copyFilterData(filterData);
    }

    /**
     * Click handlers read the new index on the next tap, but the adapter's group is chosen only in
     * onCreateView.
     */
    public void setSelectedGroupIndex(int selectedGroupIndex) {
        this.selectedGroupIndex = selectedGroupIndex;
    }

    public void setCallbacks(NavigationDrawerExpandableCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this flag, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLearned = PreferenceManager.getDefaultSharedPreferences(getHostActivity()).getBoolean("navigation_drawer_learned", false);
        if (savedInstanceState != null) {
            // Restores the value saved under the same key in onSaveInstanceState.
            selectedPosition = savedInstanceState.getInt("selected_navigation_drawer_position");
            hasSavedState = true;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The global menu and the action bar title are applied only while the drawer is open.
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_navigation_product_filter_recycler, container, false);
        progressBar = (TransparentProgressBar) view.findViewById(R.id.progress_fillter);
        recyclerView = (UbuyEasyRecyclerView) view.findViewById(R.id.expandableListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Draws a 1 dp divider, converted to pixels, between rows.
        SpaceDecorationList dividerlist = new SpaceDecorationList((int) Utils.dpToPixels(1.0F, getHostActivity()), Color.parseColor("#D9D9D9"));
        recyclerView.addItemDecoration(dividerlist);

        try {
            // Passes null when selectedGroupIndex is past the end of filterData; a constructor
            // failure is only logged.
            adapter = new TabListAdapterPAmazonRecycler(getHostActivity(), ((filterData.size() > selectedGroupIndex) ? filterData.get(selectedGroupIndex) : null));
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        adapter.setChildClickListener(new TabListAdapterPAmazonRecycler.OnChildClickListener() {
            @Override
            public boolean onChildClick(View v, int groupPosition, int childPosition) {
                // With onesearch_on set to "yes", a tap only refreshes the list now and again 300
                // ms later through notifyAdapter, and returns true without editing filterData or
                // calling the host.
                if (PreferenceConnector.getString2(getContext(), "onesearch_on", "").equalsIgnoreCase("yes")) {
                    adapter.notifyDataSetChanged();

                    recyclerView.postDelayed(() -> notifyAdapter(), 300);
                    return true;
                }
                // Copies the field so the whole handler works on one group.
                final int selectedGroupIndex = NavigationAmazonFlterRecyclerFragment.this.selectedGroupIndex;
                // For a header-selector group, a tap flips whether its options are shown and
                // reports child -1.
                if (filterData.get(selectedGroupIndex).headerSelectore) {
                    filterData.get(selectedGroupIndex).setIsOptions(filterData.get(selectedGroupIndex).isOptions() ? false : true);

                    callbacks.onFilterSelected(null, selectedGroupIndex, -1);
                    return false;

                } else if (filterData.get(selectedGroupIndex).getTypeSelection() == 1) {
                    // In typeSelection 1 groups each tap flips only the tapped option, so several
                    // can stay selected.
                    filterData.get(selectedGroupIndex).getOptions().get(childPosition).setSelected(filterData.get(selectedGroupIndex).getOptions().get(childPosition).isSelected() ? false : true);
                    adapter.notifyDataSetChanged();
                } else {
                    // Inner groups keep their choice in getFiltterOptions().selected, which ends
                    // up pointing at the tapped value or null.
                    if (filterData.get(selectedGroupIndex).isInner) {
                        if (filterData.get(selectedGroupIndex).getFiltterOptions().values.get(childPosition).selected) {
                            filterData.get(selectedGroupIndex).getFiltterOptions().values.get(childPosition).selected = false;
                            filterData.get(selectedGroupIndex).getFiltterOptions().selected = null;
                        } else {
                            filterData.get(selectedGroupIndex).getFiltterOptions().values.get(childPosition).selected = true;
                            filterData.get(selectedGroupIndex).getFiltterOptions().selected = filterData.get(selectedGroupIndex).getFiltterOptions().values.get(childPosition);
                        }
                    } else {
                        // The tapped option is not yet selected; the loop tests that same option,
                        // which stays unselected, so every option is cleared.
                        if (!filterData.get(selectedGroupIndex).getOptions().get(childPosition).isSelected()) {
                            for (int i = 0; i < filterData.get(selectedGroupIndex).getOptions().size(); i++) {
                                if (!filterData.get(selectedGroupIndex).getOptions().get(childPosition).isSelected()) {
                                    filterData.get(selectedGroupIndex).getOptions().get(i).setSelected(false);
                                }
                            }
                            if (PreferenceConnector.getString2(getHostActivity(), "onesearch_on", "no").equalsIgnoreCase("yes")) {
                                // Only a brand group records the tapped option as its selection.
                                if (!filterData.get(selectedGroupIndex).getFilterKey().equalsIgnoreCase("brand"))
                                    filterData.get(selectedGroupIndex).selected = null;
                                else
                                    filterData.get(selectedGroupIndex).selected = filterData.get(selectedGroupIndex).getOptions().get(childPosition);

                                // A non-empty valueText marks a value row, which becomes selected
                                // and collapsed; any other row is expanded and has its children
                                // shown.
                                if (filterData.get(selectedGroupIndex).selected != null && (filterData.get(selectedGroupIndex).selected.getValueText()!=null && !filterData.get(selectedGroupIndex).selected.getValueText().isEmpty())) {
                                    filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpanded(false);
                                    filterData.get(selectedGroupIndex).getOptions().get(childPosition).setSelected(true);
                                } else {
                                    filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpanded(true);
                                    filterData.get(selectedGroupIndex).getOptions().get(childPosition).setSelected(false);

                                    displayFilters = copyFilterData(filteredData);
                                    // Collapse: on API 24 and up, every option whose isExpanded is
                                    // false is dropped and expandedClicked is cleared on the rest;
                                    // below API 24 the list is left unchanged.
                                    if (filterData.get(selectedGroupIndex).isCollapsClicked() && filterData.get(selectedGroupIndex).getOptions().get(childPosition).isExpanded()) {

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpandedClicked(false);
                                            filterData.get(selectedGroupIndex).getOptions().removeIf(s -> !s.isExpanded());
                                            filterData.get(selectedGroupIndex).getOptions().forEach(option -> option.setExpandedClicked(false));

                                        }
                                    } else {
                                        // Expand: copies the rows that follow the tapped one from
                                        // displayFilters.
                                        syncSubOptions(filterData,
                                                displayFilters,
                                                selectedGroupIndex, childPosition);
                                    }
                                    // Hands the edited group to the adapter so it shows the new
                                    // row list.
                                    adapter.setFilterData(filterData.get(selectedGroupIndex));

                                }
                            } else {
                                // Outside onesearch mode, tapping an unselected option clears the
                                // group's selection.
                                filterData.get(selectedGroupIndex).selected = null;
                            }
                        } else {
                            // The tapped option is already selected, so the loop condition is
                            // false and no option is cleared.
                            for (int i = 0; i < filterData.get(selectedGroupIndex).getOptions().size(); i++) {
                                if (!filterData.get(selectedGroupIndex).getOptions().get(childPosition).isSelected()) {
                                    filterData.get(selectedGroupIndex).getOptions().get(i).setSelected(false);
                                }
                            }
                            // Records the tapped option as the group's selection before the
                            // value-row check below.
                            filterData.get(selectedGroupIndex).selected = filterData.get(selectedGroupIndex).getOptions().get(childPosition);
                            if (filterData.get(selectedGroupIndex).selected.getValueText() != null && !filterData.get(selectedGroupIndex).selected.getValueText().isEmpty()) {
                                filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpanded(false);
                                filterData.get(selectedGroupIndex).getOptions().get(childPosition).setSelected(true);
                            } else {
                                filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpanded(true);
                                filterData.get(selectedGroupIndex).getOptions().get(childPosition).setSelected(false);

                                // Same collapse or expand handling as in the onesearch branch
                                // above.
                                displayFilters = copyFilterData(filteredData);
                                if (filterData.get(selectedGroupIndex).isCollapsClicked() && filterData.get(selectedGroupIndex).getOptions().get(childPosition).isExpanded()) {

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpandedClicked(false);
                                        filterData.get(selectedGroupIndex).getOptions().removeIf(s -> !s.isExpanded());
                                        filterData.get(selectedGroupIndex).getOptions().forEach(option -> option.setExpandedClicked(false));

                                    }
                                } else {
                                    syncSubOptions(filterData,
                                            displayFilters,
                                            selectedGroupIndex, childPosition);
                                }
                                adapter.setFilterData(filterData.get(selectedGroupIndex));

                            }
                        }
                    }
                }

                // Every tap that gets here is reported with its row, and the list is refreshed
                // again 200 ms later.
                callbacks.onFilterSelected(null, selectedGroupIndex, childPosition);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 200);
                return false;
            }

            // Used by the 300 ms refresh posted in onesearch mode.
            public final void notifyAdapter() {
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setPriceClickListener(new TabListAdapterPAmazonRecycler.OnPriceClickListener() {
            @Override
            public boolean onPriceClick(View v, int groupPosition, float min, float max) {
                // Forwards the chosen price range unchanged and refreshes the list 200 ms later.
                callbacks.onPriceChanged(groupPosition, min, max);
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 200);
                return false;
            }

        });
        adapter.setGroupClickListener(new TabListAdapterPAmazonRecycler.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(View v, int groupPosition, int childPosition, boolean isExpanded) {
                // The handling below depends on the group's filter key; each key matches at most
                // one of the three branches.
                int selectedGroupIndex = NavigationAmazonFlterRecyclerFragment.this.selectedGroupIndex;
                try {
                    // custom_filter rows expand and then collapse or copy children the same way as
                    // a child tap.
                    if (filterData.get(selectedGroupIndex).getFilterKey().equalsIgnoreCase("custom_filter")) {
                        filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpanded(true);
                        filterData.get(selectedGroupIndex).getOptions().get(childPosition).setSelected(false);
                        displayFilters = copyFilterData(filteredData);

                        if (filterData.get(selectedGroupIndex).isCollapsClicked()) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                                filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpandedClicked(false);
                                filterData.get(selectedGroupIndex).getOptions().removeIf(s -> !s.isExpanded());
                                filterData.get(selectedGroupIndex).getOptions().forEach(option -> option.setExpandedClicked(false));

                            }
                        } else {
                            syncSubOptions(filterData,
                                    displayFilters,
                                    selectedGroupIndex, childPosition);
                        }
                        adapter.setFilterData(filterData.get(selectedGroupIndex));
                    }
                    // For node_id, a row whose expandedClicked is false has its deeper rows
                    // pruned, and any other row has its direct children inserted; pruneSubOptions
                    // reads the displayFilters field refreshed just above.
                    if (filterData.get(selectedGroupIndex).getFilterKey().equalsIgnoreCase("node_id")) {
                        filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpanded(true);
                        filterData.get(selectedGroupIndex).getOptions().get(childPosition).setSelected(false);
                        displayFilters = copyFilterData(filteredData);

                        if (!filterData.get(selectedGroupIndex).getOptions().get(childPosition).isExpandedClicked()) {
                            pruneSubOptions(selectedGroupIndex, childPosition);
                        } else {
                            insertSubOptions(filterData,
                                    displayFilters,
                                    selectedGroupIndex, childPosition);
                        }
                        adapter.setFilterData(filterData.get(selectedGroupIndex));
                    }

                    // Price groups use the same prune-or-insert rule as node_id.
                    if (filterData.get(selectedGroupIndex).getFilterKey().equalsIgnoreCase("price")) {
                        filterData.get(selectedGroupIndex).getOptions().get(childPosition).setExpanded(true);
                        filterData.get(selectedGroupIndex).getOptions().get(childPosition).setSelected(false);
                        displayFilters = copyFilterData(filteredData);

                        if (!filterData.get(selectedGroupIndex).getOptions().get(childPosition).isExpandedClicked()) {
                            pruneSubOptions(selectedGroupIndex, childPosition);
                        } else {
                            insertSubOptions(filterData,
                                    displayFilters,
                                    selectedGroupIndex, childPosition);
                        }
                        adapter.setFilterData(filterData.get(selectedGroupIndex));
                    }
                } catch (Exception e) {
                    // Any index or null failure while handling the tap is logged, and the tap
                    // still returns false.
                    e.printStackTrace();
                }

                return false;
            }
        });
        // Attached after all three listeners are set, so no tap can reach the adapter without a
        // handler.
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saved under the key that onCreate reads back when the fragment is recreated.
        savedInstanceState.putInt("selected_navigation_drawer_position", selectedPosition);
    }


}
