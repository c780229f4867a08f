/*
 * Shows filter lists as vertical tabs over a vertical view pager, fed by a pager adapter built in
 * onCreateView. The filters are read from a BaseData whose payload is FilleterSortData. setData
 * pushes a new list into the adapter and refreshes the pager, so it needs onCreateView to have run
 * first. Callbacks set before the view exists are stored and handed to the adapter when it is
 * created.
 */
package com.app.mazade.ubuy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.adapter.FilterTabPagerAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.FilleterSortData;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.vertical.tab.VerticalTabLayout;
import com.app.mazade.ubuy.vertical.tab.viewpager.VerticalViewPager;
import com.telsavio.R;

import java.util.ArrayList;

public class FilterTabFragment extends BaseFragment {

    public VerticalTabLayout tabLayout;
    public NavigationDrawerExpandableCallbacks callbacks;

    public VerticalViewPager viewPager;
    public FilterTabPagerAdapter pagerAdapter;
    /**
     * Starts as an empty BaseData so onCreateView can build the adapter before setData is called;
     * getFilterList then gives an empty list.
     */
    public BaseData data = new BaseData<>();

    /**
     * Returns the payload's filter list. It returns a new empty list when the payload or its
     * filters are null, or when reading throws, for example a ClassCastException if the payload is
     * not FilleterSortData.
     */
    public ArrayList getFilterList(BaseData data){
        ArrayList list = new ArrayList<>();
        try{
            if(data.getData()==null){
                return list;
            }
            if(((FilleterSortData) data.getData()).getFilters()==null){
                return list;
            }
            return ((FilleterSortData) data.getData()).getFilters();

        }catch (Exception e){
                ExceptionUtils.logException(e);
                return list;
        }
    }

    public void resetFilters(){
    }

    public void setData(BaseData data) {
        this.data = data;
        // Here the payload is cast directly, so it must be a non-null FilleterSortData. A null
        // filter list is replaced by an empty one stored in the payload.
        if(((FilleterSortData)data.getData()).getFilters() ==null){
            ((FilleterSortData)data.getData()).setFilters(new ArrayList<>());
        }
        // pagerAdapter and viewPager exist only after onCreateView has run.
        pagerAdapter.setFilters(getFilterList(data));
        viewPager.notifyDataSetChanged();

    }

    public void setCallbacks(NavigationDrawerExpandableCallbacks callbacks) {
        this.callbacks = callbacks;

        // Before onCreateView the adapter is null, so the callbacks are only kept and are applied
        // when onCreateView builds the adapter.
        if(pagerAdapter !=null) {
            pagerAdapter.setCallbacks(callbacks);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.tab_filter_layout,container,false);
        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        pagerAdapter = new FilterTabPagerAdapter(getChildFragmentManager(), getFilterList(data), false);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setCallbacks(callbacks);
        tabLayout.setupWithViewPager(viewPager, null);
        tabLayout.setNestedScrollingEnabled(false);
        return view;
    }


}
