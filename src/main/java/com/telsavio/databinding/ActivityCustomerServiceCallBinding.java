/*
 * Gives typed access to the views of the customer-service-call layout. inflate creates the tree
 * from R.layout.activity_customer_service_call and passes it to bind. bind finds each required
 * child in order, turns the five included sub-layouts (bottomBar, filterNavData, innerData,
 * navDrawer, toolbar) into their own bindings, and builds the instance. The first ID that cannot
 * be found stops bind and is named in the thrown exception, so a binding returned by bind has no
 * null fields.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityCustomerServiceCallBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so bind applies no widget-specific type to it.
   */
  @NonNull
  public final View bg;

  /**
   * Binding of an included layout, built in bind from the view found under R.id.bottomBar, not the
   * raw view.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final ListView languageListview;

  /**
   * Looked up by R.id.main among the root's descendants; the root itself is held separately in
   * main.
   */
  @NonNull
  public final DrawerLayout mainDrawer;

  /**
   * Same object as rootView, because bind fills it by casting the root.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final RecyclerView rvCare;

  @NonNull
  public final AbextView title;

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivityCustomerServiceCallBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull FrameLayout drawerContainer,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData,
      @NonNull ListView languageListview, @NonNull DrawerLayout mainDrawer,
      @NonNull ConstraintLayout main, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull RecyclerView rvCare, @NonNull AbextView title,
      @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.drawerContainer = drawerContainer;
    this.filterNavData = filterNavData;
    this.innerData = innerData;
    this.languageListview = languageListview;
    this.mainDrawer = mainDrawer;
    this.main = main;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.rvCare = rvCare;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomerServiceCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomerServiceCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the root afterwards only when asked. A null parent combined
    // with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_customer_service_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomerServiceCallBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up, so the throw after the block can name the one that was
    // missing.
    int id;
    // Lookups run in order and the first null breaks out to the throw, discarding anything already
    // found. Example: if filter_nav_data is missing, bottomBar has already been bound, but the
    // method still throws and names filter_nav_data.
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
      // Each included layout is bound as soon as its outer view is found, before later IDs are
      // checked.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      // IDs here mix camelCase and snake_case names (drawerContainer, filter_nav_data), and each
      // must match the layout's ID exactly.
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

      id = R.id.languageListview;
      ListView languageListview = ViewBindings.findChildViewById(rootView, id);
      if (languageListview == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout mainDrawer = ViewBindings.findChildViewById(rootView, id);
      if (mainDrawer == null) {
        break missingId;
      }

      // The root is taken by a cast rather than a lookup, so a root that is not a ConstraintLayout
      // fails with a ClassCastException.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      id = R.id.rvCare;
      RecyclerView rvCare = ViewBindings.findChildViewById(rootView, id);
      if (rvCare == null) {
        break missingId;
      }

      id = R.id.title;
      AbextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      // Reached only if all twelve lookups succeeded; the root is cast again for rootView, so main
      // and rootView are the same object.
      return new ActivityCustomerServiceCallBinding((ConstraintLayout) rootView, bg, binding_bottomBar,
          drawerContainer, binding_filterNavData, binding_innerData, languageListview, mainDrawer,
          main, binding_navDrawer, navItem, rvCare, title, binding_toolbar);
    }
    // getResourceName turns the failed ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
