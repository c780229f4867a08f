/*
 * Binds the views of R.layout.activity_wish_list to typed final fields so callers can reach them
 * without their own findViewById calls. Either inflate overload builds the view tree and then
 * passes it to bind. bind looks up 19 required children by id and fails on the first one it cannot
 * find. It builds four nested bindings from sub-trees as it goes: the bottom bar, the filter
 * panel, the inner data and the nav drawer, plus the toolbar. The resulting object only holds
 * references and keeps no other state.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.UbuyEasyRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityWishListBinding implements ViewBinding {
  /**
   * Holds the same object as root: the view handed to bind, cast to ConstraintLayout. getRoot
   * returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final View botomSheet;

  /**
   * A nested binding rather than a view. Its getRoot is the FrameLayout found under
   * R.id.bottomBar, and its own fields reach views inside that sub-tree.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final AbextView continueShopping;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final AbextView emptyWishlistHeading;

  @NonNull
  public final ImageView emptyWishlistIv;

  @NonNull
  public final AbextView emptyWishlistSubHeading;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final UbuyEasyRecyclerView itemList;

  @NonNull
  public final DrawerLayout main;

  /**
   * Filled by casting the bound view itself, because findChildViewById searches only below the
   * view it is given and cannot return that view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final RelativeLayout noProduct;

  /**
   * Filled from R.id.shimmerLayoutitems, with a lower-case i, so a search by the field name will
   * not find the id.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayoutItems;

  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final LinearLayout wishListData;

  @NonNull
  public final AbextView wishlistItemCount;

  public ActivityWishListBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull View botomSheet, @NonNull CommonBottomNavBinding bottomBar,
      @NonNull AbextView continueShopping, @NonNull FrameLayout drawerContainer,
      @NonNull AbextView emptyWishlistHeading, @NonNull ImageView emptyWishlistIv,
      @NonNull AbextView emptyWishlistSubHeading, @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData,
      @NonNull UbuyEasyRecyclerView itemList, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout root, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull RelativeLayout noProduct,
      @NonNull ShimmerFrameLayout shimmerLayoutItems, @NonNull ToolBarLayBinding toolbar,
      @NonNull LinearLayout wishListData, @NonNull AbextView wishlistItemCount) {
    this.rootView = rootView;
    this.bg = bg;
    this.botomSheet = botomSheet;
    this.bottomBar = bottomBar;
    this.continueShopping = continueShopping;
    this.drawerContainer = drawerContainer;
    this.emptyWishlistHeading = emptyWishlistHeading;
    this.emptyWishlistIv = emptyWishlistIv;
    this.emptyWishlistSubHeading = emptyWishlistSubHeading;
    this.filterNavData = filterNavData;
    this.innerData = innerData;
    this.itemList = itemList;
    this.main = main;
    this.root = root;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.noProduct = noProduct;
    this.shimmerLayoutItems = shimmerLayoutItems;
    this.toolbar = toolbar;
    this.wishListData = wishListData;
    this.wishlistItemCount = wishlistItemCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWishListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWishListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wish_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Validation happens after inflation and after any attach. If a required id is missing, the
    // view has already been added to parent when bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityWishListBinding bind(@NonNull View rootView) {
    // id is set before each lookup and left as it is on failure, so after a break it names the
    // first missing view in the order checked.
    int id;
    // The labelled block turns every failed check into a jump past the return, straight to the
    // throw below.
    missingId: {
      id = R.id.bg;
      // findChildViewById returns null when no descendant has the id. Its generic result is cast
      // on assignment, so a view with the right id but a different class fails with
      // ClassCastException instead of the missing-view error.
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
      // The nested bind runs at once. A missing view inside the bottom bar throws from
      // CommonBottomNavBinding.bind, or from the store sheet it binds, before any later id here is
      // checked.
      CommonBottomNavBinding bindingBottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.continue_shopping;
      AbextView continueShopping = ViewBindings.findChildViewById(rootView, id);
      if (continueShopping == null) {
        break missingId;
      }

      id = R.id.drawerContainer;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.empty_wishlist_heading;
      AbextView emptyWishlistHeading = ViewBindings.findChildViewById(rootView, id);
      if (emptyWishlistHeading == null) {
        break missingId;
      }

      id = R.id.empty_wishlist_iv;
      ImageView emptyWishlistIv = ViewBindings.findChildViewById(rootView, id);
      if (emptyWishlistIv == null) {
        break missingId;
      }

      id = R.id.empty_wishlist_sub_heading;
      AbextView emptyWishlistSubHeading = ViewBindings.findChildViewById(rootView, id);
      if (emptyWishlistSubHeading == null) {
        break missingId;
      }

      id = R.id.filter_nav_data;
      View filterNavData = ViewBindings.findChildViewById(rootView, id);
      if (filterNavData == null) {
        break missingId;
      }
      ActivityNewFilterLayoutBinding bindingFilterNavData = ActivityNewFilterLayoutBinding.bind(filterNavData);

      id = R.id.innerData;
      View innerData = ViewBindings.findChildViewById(rootView, id);
      if (innerData == null) {
        break missingId;
      }
      TabLayoutMainInnerSelectHomeBinding bindingInnerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      id = R.id.item_list;
      UbuyEasyRecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // A non-ConstraintLayout root throws ClassCastException at this point, after the earlier
      // lookups have already succeeded.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // CommonDrawerContainerLayBinding.bind checks its own children and binds nav_view in turn,
      // so its errors name ids inside the drawer.
      CommonDrawerContainerLayBinding bindingNavDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.no_product;
      RelativeLayout noProduct = ViewBindings.findChildViewById(rootView, id);
      if (noProduct == null) {
        break missingId;
      }

      id = R.id.shimmerLayoutitems;
      ShimmerFrameLayout shimmerLayoutItems = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayoutItems == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding bindingToolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.wish_list_data;
      LinearLayout wishListData = ViewBindings.findChildViewById(rootView, id);
      if (wishListData == null) {
        break missingId;
      }

      id = R.id.wishlist_item_count;
      AbextView wishlistItemCount = ViewBindings.findChildViewById(rootView, id);
      if (wishlistItemCount == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeed. rootView is passed twice, as rootView and again
      // as the already-cast root.
      return new ActivityWishListBinding((ConstraintLayout) rootView, bg, botomSheet,
          bindingBottomBar, continueShopping, drawerContainer, emptyWishlistHeading,
          emptyWishlistIv, emptyWishlistSubHeading, bindingFilterNavData, bindingInnerData,
          itemList, main, root, bindingNavDrawer, navItem, noProduct, shimmerLayoutItems,
          bindingToolbar, wishListData, wishlistItemCount);
    }
    // For example, if item_list is absent, id still holds R.id.item_list and the message ends with
    // its resource name in package:id/item_list form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
