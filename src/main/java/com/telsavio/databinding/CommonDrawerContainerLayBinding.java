/*
 * Binds a LinearLayout sub-tree to typed fields. ActivityWishListBinding.bind obtains this binding
 * from the view under R.id.nav_drawer. bind looks up four required child ids in order and binds
 * one of them, nav_view, through NewDrawerLayoutBinding. The root itself fills outerLayout. The
 * first missing id in this sub-tree ends in a NullPointerException naming it.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

public final class CommonDrawerContainerLayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeDrawer;

  @NonNull
  public final LinearLayout layoutLanguage;

  /**
   * The same object as rootView, cast rather than looked up.
   */
  @NonNull
  public final LinearLayout outerLayout;

  /**
   * A nested binding, built by NewDrawerLayoutBinding.bind from the view under R.id.nav_view.
   */
  @NonNull
  public final NewDrawerLayoutBinding navView;

  @NonNull
  public final AbextView txtViewLanguage;

  public CommonDrawerContainerLayBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeDrawer, @NonNull LinearLayout layoutLanguage,
      @NonNull LinearLayout outerLayout, @NonNull NewDrawerLayoutBinding navView,
      @NonNull AbextView txtViewLanguage) {
    this.rootView = rootView;
    this.closeDrawer = closeDrawer;
    this.layoutLanguage = layoutLanguage;
    this.outerLayout = outerLayout;
    this.navView = navView;
    this.txtViewLanguage = txtViewLanguage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDrawerContainerLayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_drawer;
      ImageView closeDrawer = ViewBindings.findChildViewById(rootView, id);
      if (closeDrawer == null) {
        break missingId;
      }

      id = R.id.layout_language;
      LinearLayout layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      // The bound view must be a LinearLayout; otherwise ClassCastException is thrown after two
      // lookups have passed.
      LinearLayout outerLayout = (LinearLayout) rootView;

      id = R.id.nav_view;
      View navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }
      // Any failure inside this nested bind surfaces before txtView_language is checked.
      NewDrawerLayoutBinding bindingNavView = NewDrawerLayoutBinding.bind(navView);

      // The id is txtView_language, in mixed case, unlike the field name.
      id = R.id.txtView_language;
      AbextView txtViewLanguage = ViewBindings.findChildViewById(rootView, id);
      if (txtViewLanguage == null) {
        break missingId;
      }

      return new CommonDrawerContainerLayBinding((LinearLayout) rootView, closeDrawer,
          layoutLanguage, outerLayout, bindingNavView, txtViewLanguage);
    }
    // id names the last lookup tried, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
