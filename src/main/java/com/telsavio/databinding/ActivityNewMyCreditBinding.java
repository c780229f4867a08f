/*
 * Binds the credit screen layout, whose ConstraintLayout root contains a DrawerLayout, a
 * transaction list, several containers and four included layouts. The inflate methods build the
 * tree from R.layout.activity_new_my_credit without attaching it during inflation and then call
 * bind on the new root. bind finds each required child by id in a fixed order, throws a
 * NullPointerException naming the first one that is absent, and turns each included view into its
 * own binding object before storing it. The constructor only stores references, and getRoot
 * returns the ConstraintLayout root.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.UbuyEasyRecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityNewMyCreditBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final View botomSheet;

  /**
   * This holds the binding built from the view at R.id.bottomBar; innerData, navDrawer and toolbar
   * below are held the same way.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final LinearLayout composeContainer;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final DrawerLayout main;

  /**
   * This is the root view itself, cast to ConstraintLayout, and the same object as rootView. main,
   * by contrast, is a descendant found by R.id.main.
   */
  @NonNull
  public final ConstraintLayout main1;

  @NonNull
  public final AbextView myBalance;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final LinearLayout noProduct;

  @NonNull
  public final AbextView submitCouponCode;

  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final UbuyEasyRecyclerView transactionList;

  @NonNull
  public final AbextView tvHeading;

  @NonNull
  public final LinearLayout viewContainer;

  public ActivityNewMyCreditBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull View botomSheet, @NonNull CommonBottomNavBinding bottomBar,
      @NonNull LinearLayout composeContainer, @NonNull FrameLayout drawerContainer,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout main1, @NonNull AbextView myBalance,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull LinearLayout noProduct, @NonNull AbextView submitCouponCode,
      @NonNull ToolBarLayBinding toolbar, @NonNull UbuyEasyRecyclerView transactionList,
      @NonNull AbextView tvHeading, @NonNull LinearLayout viewContainer) {
    this.rootView = rootView;
    this.bg = bg;
    this.botomSheet = botomSheet;
    this.bottomBar = bottomBar;
    this.composeContainer = composeContainer;
    this.drawerContainer = drawerContainer;
    this.innerData = innerData;
    this.main = main;
    this.main1 = main1;
    this.myBalance = myBalance;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.noProduct = noProduct;
    this.submitCouponCode = submitCouponCode;
    this.toolbar = toolbar;
    this.transactionList = transactionList;
    this.tvHeading = tvHeading;
    this.viewContainer = viewContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewMyCreditBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with false means the root receives no layout parameters from a
    // container during inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewMyCreditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot set to false makes the call return the layout root, which bind
    // needs; attaching is then done by hand through addView, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_new_my_credit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A lookup that returns null breaks out of the missingId block, and the throw after the block
   * reports the id most recently assigned. The return statement inside the block is reached only
   * when every required view was found.
   */
  @NonNull
  public static ActivityNewMyCreditBinding bind(@NonNull View rootView) {
    // Looks up the required child views; leaves the block with the id of the first missing one.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.botomSheet;
      View botomSheet = ViewBindings.findChildViewById(rootView, id);
      if (botomSheet == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The view is checked for null before it is handed to the included layout's bind, so a
      // missing bottomBar is reported by its own id here.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.compose_container;
      LinearLayout composeContainer = ViewBindings.findChildViewById(rootView, id);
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
      // The found innerData view is converted into a TabLayoutMainInnerSelectHomeBinding; only
      // that binding object is passed to the constructor.
      TabLayoutMainInnerSelectHomeBinding binding_innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout causes a ClassCastException here, before myBalance
      // and the lookups after it are checked.
      ConstraintLayout main1 = (ConstraintLayout) rootView;

      id = R.id.myBalance;
      AbextView myBalance = ViewBindings.findChildViewById(rootView, id);
      if (myBalance == null) {
        break missingId;
      }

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

      id = R.id.no_product;
      LinearLayout noProduct = ViewBindings.findChildViewById(rootView, id);
      if (noProduct == null) {
        break missingId;
      }

      id = R.id.submitCouponCode;
      AbextView submitCouponCode = ViewBindings.findChildViewById(rootView, id);
      if (submitCouponCode == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.transaction_list;
      UbuyEasyRecyclerView transactionList = ViewBindings.findChildViewById(rootView, id);
      if (transactionList == null) {
        break missingId;
      }

      id = R.id.tv_heading;
      AbextView tvHeading = ViewBindings.findChildViewById(rootView, id);
      if (tvHeading == null) {
        break missingId;
      }

      id = R.id.view_container;
      LinearLayout viewContainer = ViewBindings.findChildViewById(rootView, id);
      if (viewContainer == null) {
        break missingId;
      }

      // The root is cast a second time for rootView, so rootView and main1 refer to the same
      // object.
      return new ActivityNewMyCreditBinding((ConstraintLayout) rootView, bg, botomSheet,
          binding_bottomBar, composeContainer, drawerContainer, binding_innerData, main, main1,
          myBalance, binding_navDrawer, navItem, noProduct, submitCouponCode, binding_toolbar,
          transactionList, tvHeading, viewContainer);
    }
    // The message gives the package-qualified name of the first required id that could not be
    // found in this order, such as the one for view_container if every other lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
