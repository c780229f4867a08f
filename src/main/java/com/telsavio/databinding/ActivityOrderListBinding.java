/*
 * Wraps the order-list screen layout in an object that holds typed references to its views and to
 * the bindings of its included sub-layouts. The inflate methods build the view tree from the
 * layout resource, optionally add it to a parent, and pass the root to bind. bind looks up each
 * required child by id in a fixed order, and wraps each included layout in its own binding through
 * that binding's bind method. If any lookup comes back null it throws with the name of that id;
 * otherwise the constructor stores every reference in final fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.telsavio.R;

public final class ActivityOrderListBinding implements ViewBinding {
  /**
   * The root of the layout and the value of getRoot. It is the same object as main, because bind
   * casts the root for both.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  /**
   * Binding for the included bottom bar. It is built by CommonBottomNavBinding.bind over the child
   * view found under R.id.bottomBar, so its own children are checked when this binding is created.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  /**
   * The DrawerLayout found under R.id.main. It is a child of the root, not the root itself, even
   * though its id is main.
   */
  @NonNull
  public final DrawerLayout mainLayout;

  /**
   * Holds the root view cast to ConstraintLayout, so it always equals rootView.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final LinearLayout noProduct;

  @NonNull
  public final RecyclerView ordersListRecycler;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final AbextView startShopping;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabView;

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivityOrderListBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull FrameLayout drawerContainer,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull DrawerLayout mainLayout,
      @NonNull ConstraintLayout main, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull LinearLayout noProduct,
      @NonNull RecyclerView ordersListRecycler, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull AbextView startShopping, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout tabView, @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.drawerContainer = drawerContainer;
    this.filterNavData = filterNavData;
    this.innerData = innerData;
    this.mainLayout = mainLayout;
    this.main = main;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.noProduct = noProduct;
    this.ordersListRecycler = ordersListRecycler;
    this.shimmerLayout = shimmerLayout;
    this.startShopping = startShopping;
    this.tabLayout = tabLayout;
    this.tabView = tabView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the tree is inflated standalone and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false. With true it would return the parent
    // instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_order_list, parent, false);
    // A caller that passes true must also pass a non-null parent, because parent is used directly
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // missing, and the code after the block reports that id. The success path returns from inside
    // the block and never reaches the throw.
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
      // The included layout is bound as soon as its view is found, so a missing child inside it
      // fails there, before any later lookups run.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.drawer_container;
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

      id = R.id.main;
      // findChildViewById casts to the declared type. If the view under R.id.main is not a
      // DrawerLayout, this assignment throws ClassCastException rather than going through the
      // missing-id path.
      DrawerLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // This assumes the inflated root is a ConstraintLayout. No lookup is done here, so it cannot
      // trigger the missing-id path.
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

      id = R.id.no_product;
      LinearLayout noProduct = ViewBindings.findChildViewById(rootView, id);
      if (noProduct == null) {
        break missingId;
      }

      id = R.id.ordersListRecycler;
      RecyclerView ordersListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (ordersListRecycler == null) {
        break missingId;
      }

      id = R.id.shimmerLayout;
      ShimmerFrameLayout shimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.start_shopping;
      AbextView startShopping = ViewBindings.findChildViewById(rootView, id);
      if (startShopping == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabView;
      LinearLayout tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      // The argument order must match the constructor's parameters. Most neighbouring arguments
      // share a type, so a swap would still compile but fill the wrong fields.
      return new ActivityOrderListBinding((ConstraintLayout) rootView, bg, binding_bottomBar,
          drawerContainer, binding_filterNavData, binding_innerData, mainLayout, main,
          binding_navDrawer, navItem, noProduct, ordersListRecycler, shimmerLayout, startShopping,
          tabLayout, tabView, binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry form. For example, if
    // tabView is missing, the message ends with the name of R.id.tabView, which makes the failing
    // view identifiable in a stack trace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
