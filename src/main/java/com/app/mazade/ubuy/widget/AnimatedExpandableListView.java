/*
 * A list view that accepts only adapters extending its nested abstract adapter class. It rejects
 * any other adapter with a ClassCastException. The nested class adds nothing to
 * BaseExpandableListAdapter and serves only as the type that setAdapter checks.
 */
package com.app.mazade.ubuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {
    public static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The adapter is handed to the list before the type check, so a rejected adapter is
        // already set when the exception is thrown.
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
        } else {
            throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");
        }
    }

    private int getAnimationDuration() {
        return 300;
    }

    /**
     * An empty abstract subclass; subclasses still implement every BaseExpandableListAdapter
     * method themselves.
     */
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
    }
}
