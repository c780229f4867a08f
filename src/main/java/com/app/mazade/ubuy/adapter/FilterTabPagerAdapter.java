/*
 * Provides one filter tab fragment per filter group, in one of two modes fixed at construction. In
 * Amazon mode it reads amazonFilters and gives each NavigationAmazonFlterRecyclerFragment the
 * whole list, its group index and the footer container. Otherwise it gives each
 * NavigationFlterRecyclerFragment only its own group, plus filterJson when set. POSITION_NONE
 * makes notifyDataSetChanged recreate every fragment.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.app.mazade.ubuy.data.FilleterBaseData;
import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.app.mazade.ubuy.fragment.NavigationAmazonFlterRecyclerFragment;
import com.app.mazade.ubuy.fragment.NavigationFlterRecyclerFragment;

import java.util.ArrayList;

import org.json.JSONObject;

public class FilterTabPagerAdapter extends FragmentStatePagerAdapter {

	public ArrayList filters;
	public ArrayList amazonFilters;

	public JSONObject filterJson;
	public boolean isAmazon=false;
	public LinearLayout container;
	public NavigationDrawerExpandableCallbacks callbacks;

	public Context context;
	/**
	 * isAmazon is unboxed here, so a null Boolean throws; in Amazon mode setTabs must run before
	 * the pager asks for getCount, because amazonFilters starts null.
	 */
	public FilterTabPagerAdapter(FragmentManager fm, ArrayList filters, Boolean isAmazon) {
		super(fm);
		this.filters = filters;
		this.isAmazon = isAmazon;
	}

	@Override
	public int getCount() {
		if (isAmazon)
			return amazonFilters.size();
		return filters.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		if (isAmazon) {
			// Inner groups are titled by their category label, and the others by their display
			// name.
			if (((ProductAmazonFilleterData) amazonFilters.get(position)).isInner)
				return ((ProductAmazonFilleterData) amazonFilters.get(position)).getFiltterOptions().category.label;
			return ((ProductAmazonFilleterData) amazonFilters.get(position)).getDisplayName();
		}
		return ((FilleterBaseData) filters.get(position)).getName();

	}

	@Override
	public Fragment getItem(int position) {
		// callbacks, container and context must already be set, since each new fragment receives
		// them.
		if (isAmazon) {
			NavigationAmazonFlterRecyclerFragment fragment = new NavigationAmazonFlterRecyclerFragment();
			fragment.setFilterData(amazonFilters);
			fragment.setCallbacks(callbacks);
			fragment.setSelectedGroupIndex(position);
			fragment.setupFooter(context, container);
			return fragment;
		} else {
			NavigationFlterRecyclerFragment fragment = new NavigationFlterRecyclerFragment();
			fragment.setTabs((FilleterBaseData) filters.get(position));
			fragment.setCallbacks(callbacks);
			fragment.setSelectedTab(position);
			if (filterJson != null) {
				fragment.setFilterJson(filterJson);
			}
			return fragment;
		}
	}

	/**
	 * Only the non-Amazon mode reads this list.
	 */
	public void setFilters(final ArrayList Data) {
		this.filters = Data;
		notifyDataSetChanged();

	}

	/**
	 * The Amazon filter groups, one tab each; container holds the footer buttons every tab's
	 * fragment sets up. A null list shows no tabs.
	 */
	public void setTabs(ArrayList tabs, LinearLayout container) {
		this.amazonFilters = tabs != null ? tabs : new ArrayList();
		this.container = container;
		// The context is taken from the container for setupFooter, so container must not be null.
		this.context = container.getContext();
	}

	public void updateTabs(ArrayList tabs) {
		// Keeps the existing container and context, and unlike setTabs it redraws the tabs.
		this.amazonFilters = tabs != null ? tabs : new ArrayList();
		notifyDataSetChanged();
	}

	public void setCallbacks(NavigationDrawerExpandableCallbacks _callbacks)
	{
		callbacks = _callbacks;
	}

}
