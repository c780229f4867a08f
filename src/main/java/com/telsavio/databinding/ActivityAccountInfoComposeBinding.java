/*
 * Binds the views of the activity_account_info_compose layout to typed final fields. Both inflate
 * overloads end in bind. bind looks up each required child by id in a fixed order and wraps four
 * of them in their own nested bindings: the bottom bar, the inner data, the nav drawer and the
 * toolbar. It then builds the object in one constructor call. If any child is absent, binding
 * stops and a NullPointerException names that id, so no partly filled binding is ever returned.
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

public final class ActivityAccountInfoComposeBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  /**
   * A nested binding built from the child under R.id.bottomBar, not the raw view; the toolbar,
   * innerData and navDrawer fields work the same way.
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

  /**
   * This is the same object as rootView, because bind passes the cast root for both fields; it is
   * not a separate child found by id.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivityAccountInfoComposeBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull FrameLayout composeContainer,
      @NonNull FrameLayout drawerContainer, @NonNull TabLayoutMainInnerSelectHomeBinding innerData,
      @NonNull DrawerLayout main, @NonNull ConstraintLayout root,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.composeContainer = composeContainer;
    this.drawerContainer = drawerContainer;
    this.innerData = innerData;
    this.main = main;
    this.root = root;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a root that is not attached to any parent, so the caller must add it to a hierarchy.
   */
  @NonNull
  public static ActivityAccountInfoComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountInfoComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, so LayoutInflater returns the layout
    // root itself rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_account_info_compose, parent, false);
    // Attaching, when asked for, happens here through addView, so parent must be non-null whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before it searches, so the break reports the first missing child in this
   * order. For example, if bg exists but bottomBar does not, id holds R.id.bottomBar when the
   * message is built, and any later missing ids are not reported.
   */
  @NonNull
  public static ActivityAccountInfoComposeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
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
      // The nested bind runs as soon as its child is found, before the remaining ids here are
      // checked.
      CommonBottomNavBinding bindingBottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.compose_container;
      // The generic lookup is typed by the variable it is assigned to, so a child of another class
      // fails with ClassCastException instead of the missing-view error.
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
      TabLayoutMainInnerSelectHomeBinding bindingInnerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      CommonDrawerContainerLayBinding bindingNavDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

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
      ToolBarLayBinding bindingToolbar = ToolBarLayBinding.bind(toolbar);

      // rootView is cast to ConstraintLayout for both rootView and root, so a root of any other
      // type fails here with ClassCastException.
      return new ActivityAccountInfoComposeBinding((ConstraintLayout) rootView, bg, bindingBottomBar,
          composeContainer, drawerContainer, bindingInnerData, main, (ConstraintLayout) rootView,
          bindingNavDrawer, navItem, bindingToolbar);
    }
    // Resolves the numeric id left in id to its resource name, in the package:type/entry form, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
