/*
 * Holds typed references to the views of the shop-by-department screen, whose root is a
 * DrawerLayout. Both inflate overloads build the layout and pass its root to bind. bind looks up
 * each required child by ID, wraps each included sub-layout in its own binding class, and hands
 * the results to the constructor. The fields are final and set once, so one instance describes
 * exactly one inflated view tree. If any child is missing, bind throws a NullPointerException that
 * names it, so no instance is ever built with a gap.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * Instances normally come from bind. The constructor only stores its arguments and checks nothing,
 * so a direct caller must pass non-null views taken from the same tree.
 */
public final class ActivityShopByDepartmentBinding implements ViewBinding {
  /**
   * getRoot returns this field. bind passes the same object for main, so rootView and main are one
   * DrawerLayout.
   */
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final View bg;

  /**
   * This field holds a nested binding for an included layout, not a plain view. Its own fields
   * reach the views inside the include.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final RecyclerView categoryMainRecycler;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final NoResultFoundListErrorBinding errorView;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final RelativeLayout txtTitle;

  public ActivityShopByDepartmentBinding(@NonNull DrawerLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar,
      @NonNull RecyclerView categoryMainRecycler, @NonNull FrameLayout drawerContainer,
      @NonNull NoResultFoundListErrorBinding errorView,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull LinearLayout linearLayout3,
      @NonNull DrawerLayout main, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull ToolBarLayBinding toolbar,
      @NonNull RelativeLayout txtTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.categoryMainRecycler = categoryMainRecycler;
    this.drawerContainer = drawerContainer;
    this.errorView = errorView;
    this.filterNavData = filterNavData;
    this.innerData = innerData;
    this.linearLayout3 = linearLayout3;
    this.main = main;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopByDepartmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere. The
    // caller attaches it, for example with setContentView(binding.getRoot()).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopByDepartmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns this layout's own root rather than
    // the parent. The parent only supplies layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.activity_shop_by_department, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopByDepartmentBinding bind(@NonNull View rootView) {
    // Any lookup that finds nothing leaves the block and reports the missing ID.
    int id;
    // The label lets every failed lookup jump past the return straight to the throw. id is set
    // before each lookup, so on exit it holds the first ID that was not found.
    missingId: {
      id = R.id.bg;
      // findChildViewById searches the root's descendants and returns null on no match. The result
      // type is inferred from the variable, so a view of another class under this ID throws
      // ClassCastException.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // Binding the include can throw on its own if a view inside it is missing. That message
      // names the inner view, not bottomBar.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.category_main_recycler;
      RecyclerView categoryMainRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoryMainRecycler == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      NoResultFoundListErrorBinding binding_errorView = NoResultFoundListErrorBinding.bind(errorView);

      id = R.id.filter_nav_data;
      View filterNavData = ViewBindings.findChildViewById(rootView, id);
      if (filterNavData == null) {
        break missingId;
      }
      ActivityNewFilterLayoutBinding binding_filterNavData = ActivityNewFilterLayoutBinding.bind(filterNavData);

      id = R.id.innerData;
      View innerData = ViewBindings.findChildViewById(rootView, id);
      if (innerData == null) {
        break missingId;
      }
      TabLayoutMainInnerSelectHomeBinding binding_innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      // The root is taken by cast because the child lookup does not examine the root itself. If
      // the layout's root is not a DrawerLayout, this line throws ClassCastException.
      DrawerLayout main = (DrawerLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      // The lookups follow the IDs in alphabetical order, so when several views are missing, the
      // one reported is the first in that order.
      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.txtTitle;
      RelativeLayout txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityShopByDepartmentBinding((DrawerLayout) rootView, bg, binding_bottomBar,
          categoryMainRecycler, drawerContainer, binding_errorView, binding_filterNavData,
          binding_innerData, linearLayout3, main, binding_navDrawer, navItem, binding_toolbar,
          txtTitle);
    }
    // getResourceName gives the full package:type/entry form of the ID, which is more useful in
    // the message than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull promise of bind. Callers get either a complete binding or
    // an exception, never null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
