/*
 * Binds the activity_track_order_compose layout to typed, non-null references to its views.
 * inflate builds the view tree and passes it to bind. bind looks up each required id in a fixed
 * order, wraps included sub-layouts in their own binding objects, and hands the results to the
 * constructor. The first id it cannot find ends the lookup with a NullPointerException that names
 * it. The root must be a ConstraintLayout, and it is stored both as rootView and as mainContainer.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityTrackOrderComposeBinding implements ViewBinding {
  /**
   * Returned by getRoot; mainContainer refers to this same object, since bind fills both from the
   * root.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  /**
   * Holds the binding of the included bottomBar layout, not a View; the same holds for innerData,
   * navDrawer and toolbar.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final FrameLayout composeContainer;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivityTrackOrderComposeBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull FrameLayout composeContainer,
      @NonNull FrameLayout drawerContainer, @NonNull TabLayoutMainInnerSelectHomeBinding innerData,
      @NonNull DrawerLayout main, @NonNull ConstraintLayout mainContainer,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.composeContainer = composeContainer;
    this.drawerContainer = drawerContainer;
    this.innerData = innerData;
    this.main = main;
    this.mainContainer = mainContainer;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackOrderComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackOrderComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot lets parent supply layout params without adding the view yet;
    // attaching happens only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_track_order_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackOrderComposeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break out of this labelled block leaves
    // id at the first missing view.
    missingId: {
      id = R.id.bg;
      // findChildViewById is generic, so the declared type must match the view's class in the
      // layout, or assigning the result throws ClassCastException instead of reaching the
      // missing-id message.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found, before any later lookup in this method.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.compose_container;
      FrameLayout composeContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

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

      // No lookup is done for this field: the root is the container itself, so a root that is not
      // a ConstraintLayout fails here with ClassCastException, but only after bg through main have
      // been found.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      return new ActivityTrackOrderComposeBinding((ConstraintLayout) rootView, bg, binding_bottomBar,
          composeContainer, drawerContainer, binding_innerData, main, mainContainer, binding_navDrawer,
          navItem, binding_toolbar);
    }
    // Reached only through a break. For example, if compose_container is absent, id still holds
    // R.id.compose_container, and the message ends with that id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
