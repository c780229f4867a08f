/*
 * Adds no behaviour: each of the three constructors passes its arguments straight to
 * EasyRecyclerView.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.jude.easyrecyclerview.EasyRecyclerView;

/** The app's EasyRecyclerView, as the layouts and bindings name it. */
public class UbuyEasyRecyclerView extends EasyRecyclerView {

    public UbuyEasyRecyclerView(Context context) {
        super(context);
    }

    public UbuyEasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UbuyEasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
