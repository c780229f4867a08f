/*
 * Holds final references to the views of R.layout.activity_language_list_kt. These are a
 * RecyclerView, two search inputs, two text labels, and the drawer, bottom bar, filter, tab and
 * toolbar parts. inflate builds the layout and passes the root to bind. bind resolves each child
 * by id in a fixed order, turns the five included parts into nested bindings, and takes the root
 * itself as mainLayout. It throws a NullPointerException naming the first id it fails to find.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityLanguageListKtBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any widget class with id bg satisfies the lookup.
   */
  @NonNull
  public final View bg;

  /**
   * Holds the nested binding built from the bottomBar view. Reach the view itself through its
   * getRoot.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final AbextView country;

  @NonNull
  public final LinearLayout countryMessage;

  /**
   * Found by the id drawerContainer, which is not the drawer_container id used by the
   * forgot-password bindings.
   */
  @NonNull
  public final FrameLayout drawerContainer;

  /**
   * Holds the nested binding built from the filter_nav_data view, not the raw view.
   */
  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  /**
   * Holds the nested binding built from the innerData view, not the raw view.
   */
  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final AbextView international;

  @NonNull
  public final RecyclerView languageListview;

  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final ImageView searchBack;

  /**
   * searchView, a SearchView with id search_view, and serchView, an AbEditext with id serch_view,
   * are separate views. Both must be present for bind to succeed.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final AbEditext serchView;

  @NonNull
  public final RelativeLayout title;

  /**
   * Holds the nested binding built from the toolbar view.
   */
  @NonNull
  public final ToolBarLayBinding toolbar;

  /**
   * Stores the references as given, without checks. bind passes the same root object for rootView
   * and mainLayout.
   */
  public ActivityLanguageListKtBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull AbextView country,
      @NonNull LinearLayout countryMessage, @NonNull FrameLayout drawerContainer,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull AbextView international,
      @NonNull RecyclerView languageListview, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout mainLayout, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull ImageView searchBack,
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
    this.languageListview = languageListview;
    this.main = main;
    this.mainLayout = mainLayout;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.searchBack = searchBack;
    this.searchView = searchView;
    this.serchView = serchView;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageListKtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params, and the root is then added with addView, so bind
   * receives the inflated root. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityLanguageListKtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_language_list_kt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run from bg through toolbar in the order below. For example, if search_back and title
   * are both missing, the message names search_back, which comes first.
   */
  @NonNull
  public static ActivityLanguageListKtBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one leaves the block with its id.
    int id;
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
      // The view found for bottomBar is kept only inside this nested binding. filter_nav_data,
      // innerData, nav_drawer and toolbar are handled the same way below.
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

      id = R.id.languageListview;
      RecyclerView languageListview = ViewBindings.findChildViewById(rootView, id);
      if (languageListview == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root is cast rather than looked up, because findChildViewById searches only below the
      // root. A root that is not a ConstraintLayout throws ClassCastException here.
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

      // rootView and mainLayout receive the same object. The five nested bindings go in where
      // their raw views would be.
      return new ActivityLanguageListKtBinding((ConstraintLayout) rootView, bg, binding_bottomBar,
          country, countryMessage, drawerContainer, binding_filterNavData, binding_innerData,
          international, languageListview, main, mainLayout, binding_navDrawer, navItem, searchBack,
          searchView, serchView, title, binding_toolbar);
    }
    // id still holds the id of the lookup that broke out, which getResourceName turns into a full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
