package com.telsavio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsavio.R;

/**
 * Wraps the bottom navigation frame. Its only child reference is the included store sheet, bound
 * as a full BottomStoreLaayoutBinding; outerLayout is the same object as rootView.
 */
public final class CommonBottomNavBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BottomStoreLaayoutBinding storeSheet;

  @NonNull
  public final FrameLayout outerLayout;

  public CommonBottomNavBinding(@NonNull FrameLayout rootView,
      @NonNull BottomStoreLaayoutBinding storeSheet, @NonNull FrameLayout outerLayout) {
    this.rootView = rootView;
    this.storeSheet = storeSheet;
    this.outerLayout = outerLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonBottomNavBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.store_sheet;
      View storeSheet = ViewBindings.findChildViewById(rootView, id);
      if (storeSheet == null) {
        break missingId;
      }
      // Throws for any view missing inside the included layout, with that inner ID in the message,
      // before the outer binding is built.
      BottomStoreLaayoutBinding bindingStoreSheet = BottomStoreLaayoutBinding.bind(storeSheet);

      FrameLayout outerLayout = (FrameLayout) rootView;

      return new CommonBottomNavBinding((FrameLayout) rootView, bindingStoreSheet, outerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
