/*
 * Binds a layout whose root is a LinearLayout and which exposes no child views; bind only casts
 * the given view and stores it as both root and rootAlias.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class NewFilterShimmerItemBinding implements ViewBinding {
  
  public final LinearLayout root;
  
  public final LinearLayout rootAlias;
  
  public NewFilterShimmerItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootAlias) {
    this.root = rootView;
    this.rootAlias = rootAlias;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
  
  @NonNull
  public static NewFilterShimmerItemBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this explicit check is the only guard against a null
    // argument, and it produces the message "rootView"; a non-null view of the wrong type still
    // fails at the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout rootAlias = (LinearLayout) rootView;

    return new NewFilterShimmerItemBinding((LinearLayout) rootView, rootAlias);
  }
}
