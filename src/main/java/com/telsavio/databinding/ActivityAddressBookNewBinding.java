/*
 * Binds the views of the activity_address_book_new layout to typed final fields. Both inflate
 * overloads end in bind. bind checks ten child ids in a fixed order, turns the nav drawer and
 * toolbar children into nested bindings, and builds the object in one constructor call. A single
 * absent child stops binding with a NullPointerException naming its id, so a returned binding
 * always has every field set.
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

public final class ActivityAddressBookNewBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AbextView addAddress;

  @NonNull
  public final LinearLayout addAddressLay;

  @NonNull
  public final UbuyEasyRecyclerView addressList;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final DrawerLayout main;

  /**
   * The same object as rootView, because bind passes the cast root for both fields rather than
   * finding a child by id.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * A nested binding built from the child under R.id.nav_drawer, not the raw view; toolbar is
   * handled the same way.
   */
  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final AbextView noProduct;

  @NonNull
  public final LinearLayout title;

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivityAddressBookNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AbextView addAddress, @NonNull LinearLayout addAddressLay,
      @NonNull UbuyEasyRecyclerView addressList, @NonNull FrameLayout drawerContainer,
      @NonNull DrawerLayout main, @NonNull ConstraintLayout root,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull AbextView noProduct, @NonNull LinearLayout title, @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.addAddress = addAddress;
    this.addAddressLay = addAddressLay;
    this.addressList = addressList;
    this.drawerContainer = drawerContainer;
    this.main = main;
    this.root = root;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.noProduct = noProduct;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressBookNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressBookNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false so that LayoutInflater returns the layout
    // root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.activity_address_book_new, parent, false);
    // Attaching, when asked for, is done separately through addView, so parent must be non-null in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressBookNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    // id is set before every lookup, so the message names only the first missing child in this
    // order. For example, if add_address is absent, id still holds R.id.add_address and none of
    // the later ids are searched.
    missingId: {
      id = R.id.add_address;
      AbextView addAddress = ViewBindings.findChildViewById(rootView, id);
      if (addAddress == null) {
        break missingId;
      }

      id = R.id.add_address_lay;
      LinearLayout addAddressLay = ViewBindings.findChildViewById(rootView, id);
      if (addAddressLay == null) {
        break missingId;
      }

      id = R.id.address_list;
      // The generic lookup takes the variable's type, so a child of another class fails with
      // ClassCastException instead of the missing-view error.
      UbuyEasyRecyclerView addressList = ViewBindings.findChildViewById(rootView, id);
      if (addressList == null) {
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

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // The nested bind runs before the ids after it are checked.
      CommonDrawerContainerLayBinding bindingNavDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.no_product;
      AbextView noProduct = ViewBindings.findChildViewById(rootView, id);
      if (noProduct == null) {
        break missingId;
      }

      id = R.id.title;
      LinearLayout title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding bindingToolbar = ToolBarLayBinding.bind(toolbar);

      // The root is cast to ConstraintLayout for both rootView and root, so a root of another type
      // fails here with ClassCastException.
      return new ActivityAddressBookNewBinding((ConstraintLayout) rootView, addAddress, addAddressLay,
          addressList, drawerContainer, main, (ConstraintLayout) rootView, bindingNavDrawer, navItem,
          noProduct, title, bindingToolbar);
    }
    // Resolves the numeric id left in id to its resource name, in the package:type/entry form, for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
