/*
 * Binds R.layout.activity_child_category. Its ConstraintLayout root holds a DrawerLayout, a
 * RecyclerView, a title row, a progress view and three included layouts for the filter data, the
 * drawer and the toolbar. Both inflate overloads inflate without attaching, attach by hand when
 * asked and then call bind. bind looks up each id below the root in a fixed order and turns each
 * included view into its own binding. It throws a NullPointerException carrying the resource name
 * of the first id it cannot find.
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
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityChildCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView categoryChildRecycler;

  @NonNull
  public final FrameLayout drawerContainer;

  /**
   * Binding of the included layout found at R.id.filter_nav_data; only its binding is stored, not
   * the raw view.
   */
  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final DrawerLayout main;

  /**
   * Same object as rootView; bind fills it by casting the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout main2;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final TransparentProgressBar tProgress;

  @NonNull
  public final AbextView title;

  @NonNull
  public final LinearLayout titleLay;

  @NonNull
  public final ToolBarLayBinding toolbar;

  /**
   * Assigns each argument without checks, so code calling it directly rather than through bind
   * must supply views that really exist.
   */
  public ActivityChildCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView categoryChildRecycler, @NonNull FrameLayout drawerContainer,
      @NonNull ActivityNewFilterLayoutBinding filterNavData, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout main2, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull TransparentProgressBar tProgress,
      @NonNull AbextView title, @NonNull LinearLayout titleLay,
      @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.categoryChildRecycler = categoryChildRecycler;
    this.drawerContainer = drawerContainer;
    this.filterNavData = filterNavData;
    this.main = main;
    this.main2 = main2;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.tProgress = tProgress;
    this.title = title;
    this.titleLay = titleLay;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: no container for layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching is a separate step below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_child_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildCategoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // The lookup order decides which id is reported. With both title and toolbar missing, id ends
    // as R.id.title, because the block breaks there and never reaches toolbar.
    missingId: {
      id = R.id.category_child_recycler;
      RecyclerView categoryChildRecycler = ViewBindings.findChildViewById(rootView, id);
      if (categoryChildRecycler == null) {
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
      // The included view is checked for presence here, and its inner views are resolved by
      // ActivityNewFilterLayoutBinding.bind before the remaining ids are looked up.
      ActivityNewFilterLayoutBinding binding_filterNavData = ActivityNewFilterLayoutBinding.bind(filterNavData);

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // Cast right after main is found; a root that is not a ConstraintLayout throws here before
      // the last six ids are checked.
      ConstraintLayout main2 = (ConstraintLayout) rootView;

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

      id = R.id.t_progress;
      TransparentProgressBar tProgress = ViewBindings.findChildViewById(rootView, id);
      if (tProgress == null) {
        break missingId;
      }

      id = R.id.title;
      AbextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_lay;
      LinearLayout titleLay = ViewBindings.findChildViewById(rootView, id);
      if (titleLay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      // Reached only after all ten lookups succeed; the root is cast again for rootView, so
      // rootView and main2 refer to the same object.
      return new ActivityChildCategoryBinding((ConstraintLayout) rootView, categoryChildRecycler,
          drawerContainer, binding_filterNavData, main, main2, binding_navDrawer, navItem,
          tProgress, title, titleLay, binding_toolbar);
    }
    // id still holds the lookup that failed, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
