/*
 * Holds typed references to the views of the single-category product list screen. Its root is a
 * ConstraintLayout, and the DrawerLayout sits inside it as a child. The inflate overloads build
 * the layout and call bind, which finds each required child by ID in alphabetical ID order. bind
 * wraps the filter, drawer and toolbar includes in their own bindings and passes everything to the
 * constructor. If any view is missing, bind throws a NullPointerException that names the first
 * absent ID.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * The constructor stores its arguments without checks. Only bind guarantees that every field is
 * non-null and belongs to one tree.
 */
public final class ActivitySingleCategoryProductListBinding implements ViewBinding {
  /**
   * bind passes the same object for mainRoot, so rootView and mainRoot are one ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ShimmerFrameLayout from the Facebook shimmer library. It is stored like any other view, and
   * nothing here starts or stops its animation.
   */
  @NonNull
  public final ShimmerFrameLayout categoryPageShimmerLay;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final RelativeLayout layRecycler;

  /**
   * Unlike the root fields, this DrawerLayout is a descendant found by lookup. Any drawer open or
   * close calls go to this field, not to the root.
   */
  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final RecyclerView mainRv;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final FloatingActionButton scrollToTopButton;

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivitySingleCategoryProductListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShimmerFrameLayout categoryPageShimmerLay,
      @NonNull FrameLayout drawerContainer,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull RelativeLayout layRecycler, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout mainRoot, @NonNull RecyclerView mainRv,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull FloatingActionButton scrollToTopButton, @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.categoryPageShimmerLay = categoryPageShimmerLay;
    this.drawerContainer = drawerContainer;
    this.filterNavData = filterNavData;
    this.layRecycler = layRecycler;
    this.main = main;
    this.mainRoot = mainRoot;
    this.mainRv = mainRv;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.scrollToTopButton = scrollToTopButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleCategoryProductListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root receives no container layout params until the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleCategoryProductListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so this call always returns the layout's own root. Attaching, when
    // requested, is done below by addView before bind runs.
    View root = inflater.inflate(R.layout.activity_single_category_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleCategoryProductListBinding bind(@NonNull View rootView) {
    // Any lookup that finds nothing leaves the block and reports the missing ID.
    int id;
    // Each failed lookup breaks out to the throw. id is assigned before every lookup, so it names
    // the view that was not found.
    missingId: {
      id = R.id.categoryPageShimmerLay;
      // The lookup returns null when no descendant has this ID. A view of a different class throws
      // ClassCastException at this assignment.
      ShimmerFrameLayout categoryPageShimmerLay = ViewBindings.findChildViewById(rootView, id);
      if (categoryPageShimmerLay == null) {
        break missingId;
      }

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
      // Binding the include may itself throw for a missing inner view. That message then names the
      // inner ID rather than filter_nav_data.
      ActivityNewFilterLayoutBinding binding_filterNavData = ActivityNewFilterLayoutBinding.bind(filterNavData);

      id = R.id.lay_recycler;
      RelativeLayout layRecycler = ViewBindings.findChildViewById(rootView, id);
      if (layRecycler == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root is cast rather than looked up, since the child search skips the root. A
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.mainRv;
      RecyclerView mainRv = ViewBindings.findChildViewById(rootView, id);
      if (mainRv == null) {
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

      id = R.id.scrollToTopButton;
      FloatingActionButton scrollToTopButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollToTopButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      // rootView and mainRoot receive the same object, once through this cast and once through the
      // earlier one.
      return new ActivitySingleCategoryProductListBinding((ConstraintLayout) rootView,
          categoryPageShimmerLay, drawerContainer, binding_filterNavData, layRecycler, main,
          mainRoot, mainRv, binding_navDrawer, navItem, scrollToTopButton, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A complete binding or an exception is the only outcome, which keeps the @NonNull return of
    // bind true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
