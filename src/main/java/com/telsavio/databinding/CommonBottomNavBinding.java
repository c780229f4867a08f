/*
 * Binds a FrameLayout sub-tree holding a nested store sheet and an ll_my_profile view.
 * ActivityWishListBinding.bind obtains it from the view under R.id.bottomBar. bind first binds the
 * store sheet through BottomStoreLaayoutBinding, then takes the root as outerLayout, then looks up
 * ll_my_profile.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsavio.R;

public final class CommonBottomNavBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final BottomStoreLaayoutBinding storeSheet;

  /**
   * The same object as rootView, obtained by casting the bound view.
   */
  @NonNull
  public final FrameLayout outerLayout;

  /** Filled from R.id.ll_my_profile: the bar's my-profile tab, which the track-order screen hides. */
  @NonNull
  public final LinearLayout llMyProfile;

  public CommonBottomNavBinding(@NonNull FrameLayout rootView,
      @NonNull BottomStoreLaayoutBinding storeSheet, @NonNull FrameLayout outerLayout,
      @NonNull LinearLayout llMyProfile) {
    this.rootView = rootView;
    this.llMyProfile = llMyProfile;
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
      // Checked and bound first, so any missing id inside the store sheet is reported before
      // ll_my_profile is checked.
      id = R.id.store_sheet;
      View storeSheet = ViewBindings.findChildViewById(rootView, id);
      if (storeSheet == null) {
        break missingId;
      }
      BottomStoreLaayoutBinding bindingStoreSheet = BottomStoreLaayoutBinding.bind(storeSheet);

      // The bound view must be a FrameLayout, or this throws ClassCastException.
      FrameLayout outerLayout = (FrameLayout) rootView;

      id = R.id.ll_my_profile;
      LinearLayout llMyProfile = ViewBindings.findChildViewById(rootView, id);
      if (llMyProfile == null) {
        break missingId;
      }

      return new CommonBottomNavBinding((FrameLayout) rootView, bindingStoreSheet, outerLayout, llMyProfile);
    }
    // id holds either R.id.store_sheet or R.id.ll_my_profile here, whichever lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
