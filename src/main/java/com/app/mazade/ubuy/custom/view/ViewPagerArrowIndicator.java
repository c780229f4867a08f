/*
 * Relative layout holding two gray arrow images, one at each horizontal edge and centred
 * vertically. Both constructors build the arrows in setupViews, which pads them, tints them, sets
 * the default left and right drawables and adds them. setArrowIndicatorRes can later swap the
 * images and relies on setupViews having created both views.
 */
package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telsavio.R;

public class ViewPagerArrowIndicator extends RelativeLayout {

    public ImageView rightArrow;
    public ImageView leftArrow;

    public ViewPagerArrowIndicator(Context context) {
        super(context);
        setupViews(context);
    }

    public ViewPagerArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public final void setupViews(Context context) {
        leftArrow = new ImageView(context);
        rightArrow = new ImageView(context);

        int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        int endPadding = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        // The color filter stays on each view, so images set later through setArrowIndicatorRes
        // are tinted gray too.
        leftArrow.setColorFilter(getResources().getColor(R.color.gray));
        rightArrow.setColorFilter(getResources().getColor(R.color.gray));
        // Padding order is left, top, right, bottom: each arrow gets the smaller dp_5 padding on
        // its outer edge and dp_20 on the other three sides.
        leftArrow.setPadding(endPadding, horizontalPadding, horizontalPadding, horizontalPadding);
        rightArrow.setPadding(horizontalPadding, horizontalPadding, endPadding, horizontalPadding);

        // Must come after both views are created, since it sets an image on each.
        setArrowIndicatorRes(R.drawable.left_arrow, R.drawable.right_arrow);

        // The arrows sit at either edge, centred vertically.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // No horizontal rule is needed here: RelativeLayout places a child at its left edge by
        // default.
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftArrow, leftParams);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightArrow, rightParams);
    }

    /**
     * Both views must already exist, which holds once a constructor has run setupViews.
     */
    public void setArrowIndicatorRes(int leftRes, int rightRes) {
        leftArrow.setImageResource(leftRes);
        rightArrow.setImageResource(rightRes);
    }
}
