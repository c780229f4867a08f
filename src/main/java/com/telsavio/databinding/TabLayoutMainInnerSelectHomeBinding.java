/*
 * Binds a layout whose root is a LinearLayout holding one required SelctedGridHomeLayout child.
 * bind throws a NullPointerException naming inner_store_layout when the child is absent. Otherwise
 * it stores the root in both rootLayout and container, alongside the child.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.SelctedGridHomeLayout;
import com.telsavio.R;

public final class TabLayoutMainInnerSelectHomeBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final SelctedGridHomeLayout innerStoreLayout;
    public final LinearLayout container;

    public TabLayoutMainInnerSelectHomeBinding(LinearLayout rootLayout, SelctedGridHomeLayout innerStoreLayout, LinearLayout container) {
        this.rootLayout = rootLayout;
        this.innerStoreLayout = innerStoreLayout;
        this.container = container;
    }

    public static TabLayoutMainInnerSelectHomeBinding bind(View rootView) {
        String resourceName;
        int i = R.id.inner_store_layout;
        SelctedGridHomeLayout innerStoreLayout = (SelctedGridHomeLayout) ViewBindings.findChildViewById(rootView, R.id.inner_store_layout);
        // A null result throws immediately; the resource name comes from i, which here can only be
        // R.id.inner_store_layout.
        if (innerStoreLayout == null) {
            resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        LinearLayout container = (LinearLayout) rootView;
        // The same root object is passed as both the first and third argument, so rootLayout and
        // container are always identical.
        return new TabLayoutMainInnerSelectHomeBinding(container, innerStoreLayout, container);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
