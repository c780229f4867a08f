/*
 * Ties the membership screen's inflated layout to typed fields for its required children and the
 * root. Either inflate method creates the view tree and passes it to bind. bind looks up each
 * child in order and wraps the included innerData, nav_drawer and toolbar layouts in their own
 * binding classes. It then builds the instance, or throws NullPointerException naming the first id
 * it could not find.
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

public final class ActivityMembershipBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed only as a plain View, so callers get no subtype-specific methods without a cast.
   */
  @NonNull
  public final View bg;

  @NonNull
  public final FrameLayout composeContainer;

  @NonNull
  public final FrameLayout drawerContainer;

  /**
   * The wrapper binding for the included layout with id innerData, not the view itself; its views
   * are reached through that binding's own fields and getRoot.
   */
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

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivityMembershipBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull FrameLayout composeContainer, @NonNull FrameLayout drawerContainer,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout mainLayout, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.bg = bg;
    this.composeContainer = composeContainer;
    this.drawerContainer = drawerContainer;
    this.innerData = innerData;
    this.main = main;
    this.mainLayout = mainLayout;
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
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; parent only shapes the layout params. Attaching happens
    // below through addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMembershipBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id set to the lookup that failed; the code after the block turns that id
    // into a readable name.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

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
      // bind on the included binding runs only after its view was found, and it can throw in turn
      // if that layout's own children are missing.
      TabLayoutMainInnerSelectHomeBinding binding_innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root view doubles as mainLayout; the cast throws ClassCastException if the layout root
      // is of another type.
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      return new ActivityMembershipBinding((ConstraintLayout) rootView, bg, composeContainer,
          drawerContainer, binding_innerData, main, mainLayout, binding_navDrawer, navItem,
          binding_toolbar);
    }
    // getResourceName returns the package:id/entry form, so a missing compose_container makes the
    // message end with id/compose_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
