/*
 * Binds R.layout.activity_change_pass_compose, whose ConstraintLayout root holds a DrawerLayout,
 * compose_container, a drawer container, a navigation view and two included layouts. Both inflate
 * methods end in bind. bind resolves the ids in a fixed order and wraps the included drawer and
 * toolbar views in their own binding classes. It builds the object only when every id is found,
 * and the first missing id is reported by resource name in a NullPointerException.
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

public final class ActivityChangePassComposeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout composeContainer;

  /**
   * Looked up as R.id.drawer_container, while the address-detail and country-list bindings look up
   * R.id.drawerContainer for a field of the same name, so the two ids are not interchangeable
   * between layouts.
   */
  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final DrawerLayout main;

  /**
   * Same object as rootView, filled by a cast in bind rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout main2;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivityChangePassComposeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout composeContainer, @NonNull FrameLayout drawerContainer,
      @NonNull DrawerLayout main, @NonNull ConstraintLayout main2,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.composeContainer = composeContainer;
    this.drawerContainer = drawerContainer;
    this.main = main;
    this.main2 = main2;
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
  public static ActivityChangePassComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangePassComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is a separate step below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_change_pass_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangePassComposeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Lookups run in a fixed order and id is updated before each one, so with both
    // compose_container and toolbar missing, the error names compose_container.
    missingId: {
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

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // Cast right after main is found; if the root is not a ConstraintLayout this throws before
      // nav_drawer, nav_item and toolbar are checked.
      ConstraintLayout main2 = (ConstraintLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // Only the existence of the nav_drawer view is checked here; its own children are resolved
      // inside CommonDrawerContainerLayBinding.bind.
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

      // Reached only after all six lookups succeeded; the root is cast again and passed both as
      // rootView and as main2.
      return new ActivityChangePassComposeBinding((ConstraintLayout) rootView, composeContainer,
          drawerContainer, main, main2, binding_navDrawer, navItem, binding_toolbar);
    }
    // Runs only on the break path, where id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
