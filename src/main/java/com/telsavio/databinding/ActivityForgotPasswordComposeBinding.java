/*
 * Holds final references to the views of R.layout.activity_forgot_password_compose. Besides a
 * compose_container FrameLayout, these are the drawer, navigation and toolbar parts. inflate
 * builds the layout and passes the root to bind. bind resolves six children by id, wraps
 * nav_drawer and toolbar in their own bindings, and takes the root itself as mainLayout. It throws
 * a NullPointerException naming the first id it fails to find.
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

public final class ActivityForgotPasswordComposeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The FrameLayout with id compose_container. It is the only view here apart from the drawer,
   * navigation and toolbar parts.
   */
  @NonNull
  public final FrameLayout composeContainer;

  @NonNull
  public final FrameLayout drawerContainer;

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

  public ActivityForgotPasswordComposeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout composeContainer, @NonNull FrameLayout drawerContainer,
      @NonNull DrawerLayout main, @NonNull ConstraintLayout mainLayout,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.composeContainer = composeContainer;
    this.drawerContainer = drawerContainer;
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
  public static ActivityForgotPasswordComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only for layout params, and the root is then added with addView, so bind
   * still receives the inflated root. A true attachToParent with a null parent fails at addView.
   */
  @NonNull
  public static ActivityForgotPasswordComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_forgot_password_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in the order compose_container, drawer_container, main, nav_drawer, nav_item,
   * toolbar. For example, if only nav_item and toolbar are missing, the message names nav_item.
   */
  @NonNull
  public static ActivityForgotPasswordComposeBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one leaves the block with its id.
    int id;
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

      // The root is not looked up, because findChildViewById only searches below it, so it is cast
      // instead. A root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // navDrawer is stored as this nested binding, not as the raw view.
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

      // rootView and mainLayout receive the same object.
      return new ActivityForgotPasswordComposeBinding((ConstraintLayout) rootView, composeContainer,
          drawerContainer, main, mainLayout, binding_navDrawer, navItem, binding_toolbar);
    }
    // id still holds the id of whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
