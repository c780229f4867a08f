/*
 * Binds a list-header layout whose root is a LinearLayout and which has a single required text
 * view. bind throws a NullPointerException naming that view's id when it is absent; otherwise it
 * returns a binding holding the root and the text view.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

public final class SuggestionSearchListHeaderBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final AbextView txtViewSuggestionSearch;

    public SuggestionSearchListHeaderBinding(LinearLayout rootView, AbextView txtViewSuggestionSearch) {
        this.rootLayout = rootView;
        this.txtViewSuggestionSearch = txtViewSuggestionSearch;
    }

    public static SuggestionSearchListHeaderBinding bind(View rootView) {
        String resourceName;
        int i = R.id.txtViewSuggestionSearch;
        AbextView txtViewSuggestionSearch = (AbextView) ViewBindings.findChildViewById(rootView, R.id.txtViewSuggestionSearch);
        // With only one required child, the check is written as an early exit: a null lookup
        // result throws at once, and the success path needs no nesting.
        if (txtViewSuggestionSearch == null) {
            resourceName = rootView.getResources().getResourceName(i);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root cast happens after the child check, so a missing text view is reported before a
        // root of the wrong type would be.
        return new SuggestionSearchListHeaderBinding((LinearLayout) rootView, txtViewSuggestionSearch);
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
