/*
 * Lets an auto-scrolling pager take the height of its tallest page when its own height is not
 * fixed. onMeasure first measures each attached page with the pager's width and no height limit.
 * It then hands the superclass an exact height, so the pager is laid out at that size.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.mazade.ubuy.custom.view.AutoScrollViewPager;

/**
 * An auto-scrolling banner pager whose height wraps its tallest page, so it can sit in a list
 * with a wrap_content height.
 */
public class HeightWrappingViewPager extends AutoScrollViewPager {

    public HeightWrappingViewPager(Context context) {
        super(context);
    }

    public HeightWrappingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Example: pages of 120 and 180 px give an exact 180. With no children the height
            // stays 0 and the original spec is kept.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
