/*
 * Hosts a vertical tab strip bound to a vertical pager whose adapter holds filter tabs. Tabs and
 * callbacks may be set before or after onCreateView: they are kept in fields and, once the adapter
 * exists, pushed to it at once. Otherwise onCreateView builds the adapter from whatever the fields
 * hold at that moment.
 */
package com.app.mazade.ubuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.app.mazade.ubuy.adapter.FilterTabPagerAdapter;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.vertical.tab.VerticalTabLayout;
import com.app.mazade.ubuy.vertical.tab.viewpager.VerticalViewPager;
import com.telsavio.R;

import java.util.ArrayList;

public class FilterTabAmazonFragment extends BaseFragment {
    public ArrayList items;
    public VerticalTabLayout tabLayout;
    public VerticalViewPager viewPager;
    public FilterTabPagerAdapter pagerAdapter;
    public NavigationDrawerExpandableCallbacks callbacks;
    public ArrayList tabs;
    public LinearLayout buttonLayout;

    public void reset() {

    }

    /**
     * Keeps the raw list and also uses it as the tab list, so items and tabs refer to the same
     * list.
     */
    public void setItems(ArrayList items) {
        this.items = items;
        setTabs(items);
    }

    /**
     * The tabs are stored so that onCreateView can pass them on. If this runs before
     * onCreateView, the adapter does not exist yet and the tabs are applied there.
     */
    public void setTabs(ArrayList tabs) {
        this.tabs = tabs;
        if (pagerAdapter != null) {
            pagerAdapter.updateTabs(tabs);
        }
    }

    /**
     * Same deferral rule as setTabs: stored now, and applied in onCreateView if the adapter is not
     * built yet.
     */
    public void setCallbacks(NavigationDrawerExpandableCallbacks callbacks) {
        this.callbacks = callbacks;
        if (pagerAdapter != null) {
            pagerAdapter.setCallbacks(callbacks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_filter_layout, container, false);
        viewPager = (VerticalViewPager) view.findViewById(R.id.view_pager);
        tabLayout = (VerticalTabLayout) view.findViewById(R.id.tab_layout);
        buttonLayout = view.findViewById(R.id.button_lay);
        // Any stored value other than "yes", ignoring case, hides the button row.
        if(PreferenceConnector.getString2(getHostActivity(), "onesearch_on","").equalsIgnoreCase("yes")){
            buttonLayout.setVisibility(View.VISIBLE);
        }else {
            buttonLayout.setVisibility(View.GONE);
        }
        // Tabs and the button row are handed to the adapter before it is attached to the pager.
        // setupWithViewPager runs only after the adapter is attached and its callbacks are set, so
        // the tab strip reads a filled adapter.
        pagerAdapter = new FilterTabPagerAdapter(getChildFragmentManager(), null, true);
        pagerAdapter.setTabs(tabs, buttonLayout);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setCallbacks(callbacks);
        tabLayout.setupWithViewPager(viewPager, null);
        tabLayout.setNestedScrollingEnabled(true);
        return view;
    }


}
