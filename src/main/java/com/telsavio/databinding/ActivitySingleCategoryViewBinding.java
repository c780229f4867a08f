/*
 * Holds typed references to the views of the single-category view screen, with a ConstraintLayout
 * root that contains a DrawerLayout. The inflate overloads build the layout and pass its root to
 * bind. bind checks each required child by ID in alphabetical ID order and binds the bottom bar,
 * error view, filter panel, inner tab area, drawer and toolbar includes through their own binding
 * classes. It then builds the instance. The first missing view stops bind with a
 * NullPointerException naming that view's resource.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * The constructor only stores what it is given. The non-null guarantee on each field comes from
 * the checks in bind.
 */
public final class ActivitySingleCategoryViewBinding implements ViewBinding {
  /**
   * Same object as mainRoot. Both come from the root passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  /**
   * A nested binding, not a view. The bottom bar's own views are reached through its fields.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final RecyclerView categoryMainRecycler;

  @NonNull
  public final FrameLayout drawerContainer;

  /**
   * The included error layout is bound once here. Any showing or hiding of it is left to the
   * caller.
   */
  @NonNull
  public final NoResultFoundListErrorBinding errorView;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  /**
   * A DrawerLayout found below the root, not the root itself, so drawer calls must go through this
   * field.
   */
  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final ToolBarLayBinding toolbar;

  /**
   * This field is filled from the view with ID txtTitle, not titleText. A missing view is
   * therefore reported as txtTitle.
   */
  @NonNull
  public final AbextView titleText;

  public ActivitySingleCategoryViewBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar,
      @NonNull RecyclerView categoryMainRecycler, @NonNull FrameLayout drawerContainer,
      @NonNull NoResultFoundListErrorBinding errorView,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout mainRoot, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull ToolBarLayBinding toolbar,
      @NonNull AbextView titleText) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.categoryMainRecycler = categoryMainRecycler;
    this.drawerContainer = drawerContainer;
    this.errorView = errorView;
    this.filterNavData = filterNavData;
    this.innerData = innerData;
    this.main = main;
    this.mainRoot = mainRoot;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.toolbar = toolbar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleCategoryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The view is inflated with no parent and is not attached. The caller places it, usually with
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySingleCategoryViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so the inflater returns this layout's root. The parent
    // only contributes layout params, and the manual addView below does any attaching.
    View root = inflater.inflate(R.layout.activity_single_category_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleCategoryViewBinding bind(@NonNull View rootView) {
    // Any lookup that finds nothing leaves the block and reports the missing ID.
    int id;
    // Breaking out of this label skips the return and reaches the throw. id always holds the ID of
    // the lookup that failed.
    missingId: {
      id = R.id.bg;
      // findChildViewById returns null when no descendant matches. The generic result is cast to
      // the variable's type, so a view of another class throws ClassCastException.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.category_main_recycler;
      RecyclerView categoryMainRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoryMainRecycler == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The nested bind can throw for a view missing inside the error layout. That message names
      // the inner view, not error_view.
      NoResultFoundListErrorBinding binding_errorView = NoResultFoundListErrorBinding.bind(errorView);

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
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root is cast because the child search does not look at the root itself. A root of
      // another type throws ClassCastException.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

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

      id = R.id.txtTitle;
      // This is the ID that differs from the field name: R.id.txtTitle is stored in titleText.
      AbextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView and mainRoot get the same root object, cast twice.
      return new ActivitySingleCategoryViewBinding((ConstraintLayout) rootView, bg,
          binding_bottomBar, categoryMainRecycler, drawerContainer, binding_errorView,
          binding_filterNavData, binding_innerData, main, mainRoot, binding_navDrawer, navItem,
          binding_toolbar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the integer ID into its package:type/entry name, so the message
    // identifies the absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
