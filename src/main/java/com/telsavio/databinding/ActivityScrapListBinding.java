/*
 * Holds typed references to the views of the activity_scrap_list layout so callers reach them
 * without their own id lookups. Control enters through either inflate overload, which inflates the
 * layout detached, optionally adds it to a parent, and hands the root to bind; bind may also be
 * called directly on a view inflated elsewhere. bind resolves each child by id among the root's
 * descendants and wraps seven included sections in their own binding types. It constructs the
 * instance only after every lookup succeeds; otherwise it throws NullPointerException naming the
 * first missing id. Every field is final and set once by the constructor, so the references stay
 * fixed for the binding's lifetime.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * Implements ViewBinding, so code that only knows the interface can still reach the layout through
 * getRoot; beyond lookup and storage the class has no behaviour.
 */
public final class ActivityScrapListBinding implements ViewBinding {
  /**
   * Root of the layout: bind casts the view it was given to ConstraintLayout and stores it here,
   * so this is exactly the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view-specific call needs a cast by the caller.
   */
  @NonNull
  public final View bg;

  /**
   * A binding, not a view: bind finds the bottomBar child and passes it to
   * CommonBottomNavBinding.bind, so the included section's views are reached through this object
   * rather than as direct fields here.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final LinearLayout btnSort;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final AbextView edtSearch;

  /**
   * Also a nested binding, built from the error_view child; filterNavData, filterShimmer,
   * innerData, navDrawer and toolbar follow the same pattern.
   */
  @NonNull
  public final NoResultFoundListErrorBinding errorView;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final NewFilterShimmerItemBinding filterShimmer;

  @NonNull
  public final ShimmerFrameLayout filterShimmerLayout;

  @NonNull
  public final LinearLayout filterView;

  @NonNull
  public final ShimmerFrameLayout fullScreenShimmerLayout;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final LinearLayout layDidYouMean;

  @NonNull
  public final RelativeLayout loadingMoreHome;

  /**
   * The DrawerLayout found by R.id.main among the root's descendants; it is a different object
   * from the root, which is held in rootView and main1.
   */
  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final LinearLayout mainContent;

  /**
   * Same object as rootView: bind fills it by casting the root instead of looking up an id, so no
   * lookup for it can fail.
   */
  @NonNull
  public final ConstraintLayout main1;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final RecyclerView productListRecycler;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final LinearLayout searchToolbar;

  @NonNull
  public final LinearLayout serachBar;

  @NonNull
  public final LinearLayout shimmerContainer;

  @NonNull
  public final AppCompatSpinner subStoreSpinner;

  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final AbextView valDidyoumean;

  /**
   * Stores each argument as given without checks; the non-null annotations are only borne out when
   * the instance comes from bind, which passes a found view or binding for every slot.
   */
  public ActivityScrapListBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull LinearLayout btnSort,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout drawerContainer,
      @NonNull AbextView edtSearch, @NonNull NoResultFoundListErrorBinding errorView,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull NewFilterShimmerItemBinding filterShimmer,
      @NonNull ShimmerFrameLayout filterShimmerLayout, @NonNull LinearLayout filterView,
      @NonNull ShimmerFrameLayout fullScreenShimmerLayout,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData,
      @NonNull LinearLayout layDidYouMean, @NonNull RelativeLayout loadingMoreHome,
      @NonNull DrawerLayout main, @NonNull LinearLayout mainContent,
      @NonNull ConstraintLayout main1, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull FrameLayout overlayContainer,
      @NonNull RecyclerView productListRecycler, @NonNull LinearLayout rootContainer,
      @NonNull RecyclerView rvFilter, @NonNull LinearLayout searchToolbar,
      @NonNull LinearLayout serachBar, @NonNull LinearLayout shimmerContainer,
      @NonNull AppCompatSpinner subStoreSpinner, @NonNull ToolBarLayBinding toolbar,
      @NonNull AbextView valDidyoumean) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.btnSort = btnSort;
    this.contentContainer = contentContainer;
    this.drawerContainer = drawerContainer;
    this.edtSearch = edtSearch;
    this.errorView = errorView;
    this.filterNavData = filterNavData;
    this.filterShimmer = filterShimmer;
    this.filterShimmerLayout = filterShimmerLayout;
    this.filterView = filterView;
    this.fullScreenShimmerLayout = fullScreenShimmerLayout;
    this.innerData = innerData;
    this.layDidYouMean = layDidYouMean;
    this.loadingMoreHome = loadingMoreHome;
    this.main = main;
    this.mainContent = mainContent;
    this.main1 = main1;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.overlayContainer = overlayContainer;
    this.productListRecycler = productListRecycler;
    this.rootContainer = rootContainer;
    this.rvFilter = rvFilter;
    this.searchToolbar = searchToolbar;
    this.serachBar = serachBar;
    this.shimmerContainer = shimmerContainer;
    this.subStoreSpinner = subStoreSpinner;
    this.toolbar = toolbar;
    this.valDidyoumean = valDidyoumean;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object as main1, the ConstraintLayout root, not the DrawerLayout held in
    // main.
    return rootView;
  }

  @NonNull
  public static ActivityScrapListBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScrapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; parent, when given, only supplies layout params, and attaching is left to
    // addView below.
    View root = inflater.inflate(R.layout.activity_scrap_list, parent, false);
    // parent is marked nullable yet is dereferenced when attachToParent is true, so that
    // combination requires a non-null parent or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view inflated elsewhere too; the view must be a ConstraintLayout and must contain
   * every id below among its descendants, or the call throws.
   */
  @NonNull
  public static ActivityScrapListBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first one missing is reported by its resource name.
    int id;
    // The labeled block lets each failed check jump straight to the error path with id still
    // holding the id just tried; a run with no break returns from inside the block, so the code
    // after it runs only on failure.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss, so if both bg and btn_sort are
      // absent the message names bg, and btn_sort is never looked up.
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
      // Included sections are wrapped right after their root is found, so the nested bind runs
      // before the remaining lookups here.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.btn_sort;
      // The generic lookup result is assigned to a LinearLayout local, so a view of another type
      // under this id throws ClassCastException instead of taking the missing-view path.
      LinearLayout btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.drawerContainer;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.edt_search;
      AbextView edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.error_view;
      // Found as plain View because it is only handed to NoResultFoundListErrorBinding.bind, never
      // stored directly.
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      NoResultFoundListErrorBinding binding_errorView = NoResultFoundListErrorBinding.bind(errorView);

      id = R.id.filter_nav_data;
      View filterNavData = ViewBindings.findChildViewById(rootView, id);
      if (filterNavData == null) {
        break missingId;
      }
      ActivityNewFilterLayoutBinding binding_filterNavData = ActivityNewFilterLayoutBinding.bind(filterNavData);

      id = R.id.filter_shimmer;
      View filterShimmer = ViewBindings.findChildViewById(rootView, id);
      if (filterShimmer == null) {
        break missingId;
      }
      NewFilterShimmerItemBinding binding_filterShimmer = NewFilterShimmerItemBinding.bind(filterShimmer);

      id = R.id.filterShimmerLayout;
      ShimmerFrameLayout filterShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterShimmerLayout == null) {
        break missingId;
      }

      id = R.id.filter_view;
      LinearLayout filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.fullScreenShimmerLayout;
      ShimmerFrameLayout fullScreenShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenShimmerLayout == null) {
        break missingId;
      }

      id = R.id.innerData;
      View innerData = ViewBindings.findChildViewById(rootView, id);
      if (innerData == null) {
        break missingId;
      }
      TabLayoutMainInnerSelectHomeBinding binding_innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      id = R.id.lay_did_you_mean;
      LinearLayout layDidYouMean = ViewBindings.findChildViewById(rootView, id);
      if (layDidYouMean == null) {
        break missingId;
      }

      id = R.id.loadingMoreHome;
      RelativeLayout loadingMoreHome = ViewBindings.findChildViewById(rootView, id);
      if (loadingMoreHome == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      // No lookup happens here; the root itself is cast, so a root that isn't a ConstraintLayout
      // throws ClassCastException at this point, but only after bg through mainContent have all
      // been found.
      ConstraintLayout main1 = (ConstraintLayout) rootView;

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

      id = R.id.overlay_container;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      id = R.id.product_list_recycler;
      RecyclerView productListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (productListRecycler == null) {
        break missingId;
      }

      id = R.id.root_container;
      LinearLayout rootContainer = ViewBindings.findChildViewById(rootView, id);
      if (rootContainer == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.search_toolbar;
      LinearLayout searchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchToolbar == null) {
        break missingId;
      }

      id = R.id.serach_bar;
      LinearLayout serachBar = ViewBindings.findChildViewById(rootView, id);
      if (serachBar == null) {
        break missingId;
      }

      id = R.id.shimmerContainer;
      LinearLayout shimmerContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerContainer == null) {
        break missingId;
      }

      id = R.id.subStoreSpinner;
      AppCompatSpinner subStoreSpinner = ViewBindings.findChildViewById(rootView, id);
      if (subStoreSpinner == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.val_didyoumean;
      AbextView valDidyoumean = ViewBindings.findChildViewById(rootView, id);
      if (valDidyoumean == null) {
        break missingId;
      }

      // Reached only when no break fired; the second cast of rootView yields the same object
      // already held in main1.
      return new ActivityScrapListBinding((ConstraintLayout) rootView, bg, binding_bottomBar,
          btnSort, contentContainer, drawerContainer, edtSearch, binding_errorView,
          binding_filterNavData, binding_filterShimmer, filterShimmerLayout, filterView,
          fullScreenShimmerLayout, binding_innerData, layDidYouMean, loadingMoreHome, main,
          mainContent, main1, binding_navDrawer, navItem, overlayContainer, productListRecycler,
          rootContainer, rvFilter, searchToolbar, serachBar, shimmerContainer, subStoreSpinner,
          binding_toolbar, valDidyoumean);
    }
    // id still holds the id of the failing lookup; getResourceName turns it into a
    // package:type/entry string, so a missing btn_sort gives a message ending in id/btn_sort.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported only by this exception; no partially filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
