package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The app's RecyclerView, as the layouts name it; it behaves as a plain RecyclerView. */
public class UbuyRecyclerView extends RecyclerView {

    public UbuyRecyclerView(Context context) {
        super(context);
    }

    public UbuyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UbuyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
