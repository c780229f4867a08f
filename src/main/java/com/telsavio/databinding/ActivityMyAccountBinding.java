/*
 * Binds the My Account layout to typed fields, so callers can use the profile menu list, bottom
 * bar, drawer and toolbar directly. Inflating goes through bind, which looks up each required
 * child in a fixed order and wraps the included bottomBar, innerData, nav_drawer and toolbar
 * layouts in their own binding classes. It returns a complete instance, or throws
 * NullPointerException naming the first id it could not find.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityMyAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  /**
   * The binding of the included bottom navigation layout with id bottomBar, created by
   * CommonBottomNavBinding.bind, not the raw view.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  /**
   * Held only as a reference; the adapter and layout manager are assigned elsewhere.
   */
  @NonNull
  public final RecyclerView profileMenuRecyclerView;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivityMyAccountBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull FrameLayout drawerContainer,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout mainLayout, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull RecyclerView profileMenuRecyclerView,
      @NonNull RelativeLayout title, @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.drawerContainer = drawerContainer;
    this.innerData = innerData;
    this.main = main;
    this.mainLayout = mainLayout;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.profileMenuRecyclerView = profileMenuRecyclerView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller gets a detached root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always asked not to attach. The parent is used only for layout params, and
    // attachment happens by addView below, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_my_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAccountBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this labeled block leaves it on the view
    // that was not found.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // bottomBar is checked for null before it is wrapped. CommonBottomNavBinding.bind can then
      // throw on its own missing children, which happens before the remaining ids here are
      // checked.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.innerData;
      View innerData = ViewBindings.findChildViewById(rootView, id);
      if (innerData == null) {
        break missingId;
      }
      TabLayoutMainInnerSelectHomeBinding binding_innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root stands in as mainLayout without a search; the cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.profile_menu_recycler_view;
      RecyclerView profileMenuRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (profileMenuRecyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      // Reached only after every lookup succeeds; rootView and mainLayout end up as the same
      // object.
      return new ActivityMyAccountBinding((ConstraintLayout) rootView, bg, binding_bottomBar,
          drawerContainer, binding_innerData, main, mainLayout, binding_navDrawer, navItem,
          profileMenuRecyclerView, title, binding_toolbar);
    }
    // For example, if all views up to profile_menu_recycler_view are found but title is not, id
    // equals R.id.title, and the message ends with id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
