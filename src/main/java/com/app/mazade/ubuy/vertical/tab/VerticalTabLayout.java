package com.app.mazade.ubuy.vertical.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telsavio.R;

/**
 * A vertical column of tabs for a ViewPager: one tab per page, titled by the adapter's page
 * titles. A tap on a tab shows its page; the tab of the shown page is selected. The tabs are
 * rebuilt when the adapter's data changes.
 */
public class VerticalTabLayout extends ScrollView {

    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }
    };

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Ties the tabs to the pager; titles come from {@code adapter}, or from the pager's own adapter when null. */
    public void setupWithViewPager(ViewPager pager, PagerAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        viewPager = pager;
        this.adapter = adapter != null ? adapter : pager.getAdapter();
        if (this.adapter != null) this.adapter.registerDataSetObserver(observer);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        populateTabs();
    }

    private void populateTabs() {
        tabStrip.removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setPadding(padding, padding, padding, padding);
            final int position = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            tabStrip.addView(tab);
        }
        selectTab(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        int selectedColor = ContextCompat.getColor(getContext(), R.color.app_color);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == position);
            tab.setBackgroundColor(i == position ? Color.WHITE : Color.TRANSPARENT);
            tab.setTextColor(i == position ? selectedColor : Color.DKGRAY);
        }
    }
}
