/*
 * Binds R.layout.activity_country_list, whose root is itself the DrawerLayout, to typed fields.
 * These cover a RecyclerView list, search controls, a title block, text views and five included
 * layouts for the bottom bar, filter data, an inner tab section, the drawer and the toolbar. The
 * inflate methods inflate without attaching, attach when asked and call bind. bind looks up each
 * id below the root in a fixed order and wraps each included view in its own binding. It stops at
 * the first id it cannot find with a NullPointerException naming it, and main is the root itself
 * rather than a child found by id.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityCountryListBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * Typed as plain View, so any view type at R.id.bg passes the lookup.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final AbextView country;

  @NonNull
  public final LinearLayout countryMessage;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  /**
   * Binding of the included view at R.id.innerData, built by
   * TabLayoutMainInnerSelectHomeBinding.bind.
   */
  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final AbextView international;

  /**
   * Same object as rootView. Because the root is the DrawerLayout, bind takes it by cast, since a
   * lookup below the root would not return the root itself.
   */
  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final RecyclerView rvCountryList;

  @NonNull
  public final ImageView searchBack;

  /**
   * Two separate search fields: searchView comes from R.id.search_view as a SearchView, while
   * serchView comes from R.id.serch_view as an AbEditext. The ids differ by one letter, and each
   * must match its own layout entry.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final AbEditext serchView;

  @NonNull
  public final RelativeLayout title;

  @NonNull
  public final ToolBarLayBinding toolbar;

  /**
   * Assigns each argument without checks; only bind guarantees every view was found, and it passes
   * the root twice, as rootView and as main.
   */
  public ActivityCountryListBinding(@NonNull DrawerLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull AbextView country,
      @NonNull LinearLayout countryMessage, @NonNull FrameLayout drawerContainer,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData,
      @NonNull AbextView international, @NonNull DrawerLayout main,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull RecyclerView rvCountryList, @NonNull ImageView searchBack,
      @NonNull SearchView searchView, @NonNull AbEditext serchView,
      @NonNull RelativeLayout title, @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.country = country;
    this.countryMessage = countryMessage;
    this.drawerContainer = drawerContainer;
    this.filterNavData = filterNavData;
    this.innerData = innerData;
    this.international = international;
    this.main = main;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.rvCountryList = rvCountryList;
    this.searchBack = searchBack;
    this.searchView = searchView;
    this.serchView = serchView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCountryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCountryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is a separate step below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_country_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCountryListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // bg is tried first and toolbar last, so a layout missing both of them reports bg.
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
      // Only the presence of R.id.bottomBar is checked here; CommonBottomNavBinding.bind resolves
      // its inner views before the lookup moves on to country.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.country;
      AbextView country = ViewBindings.findChildViewById(rootView, id);
      if (country == null) {
        break missingId;
      }

      id = R.id.country_message;
      LinearLayout countryMessage = ViewBindings.findChildViewById(rootView, id);
      if (countryMessage == null) {
        break missingId;
      }

      id = R.id.drawerContainer;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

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

      id = R.id.international;
      AbextView international = ViewBindings.findChildViewById(rootView, id);
      if (international == null) {
        break missingId;
      }

      // Taken by casting the root, which must be a DrawerLayout; a root of another type throws
      // here, after the first eight ids were found.
      DrawerLayout main = (DrawerLayout) rootView;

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

      id = R.id.rvCountryList;
      RecyclerView rvCountryList = ViewBindings.findChildViewById(rootView, id);
      if (rvCountryList == null) {
        break missingId;
      }

      id = R.id.search_back;
      ImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.serch_view;
      AbEditext serchView = ViewBindings.findChildViewById(rootView, id);
      if (serchView == null) {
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

      // Reached only when every lookup succeeded; both rootView and main refer to the same
      // DrawerLayout.
      return new ActivityCountryListBinding((DrawerLayout) rootView, bg, binding_bottomBar, country,
          countryMessage, drawerContainer, binding_filterNavData, binding_innerData, international,
          main, binding_navDrawer, navItem, rvCountryList, searchBack, searchView, serchView, title,
          binding_toolbar);
    }
    // Runs only on the break path, where id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
