/*
 * Holds typed references to every view of the activity_product_list layout, whose root is a
 * DrawerLayout. inflate creates the view tree and passes its root to bind; bind can also be called
 * directly on an existing root. bind looks up each required child by id in a fixed order. Seven
 * included sections (bottom bar, error view, filter panel, inner tabs, drawer content, search bar
 * and toolbar) are wrapped in their own binding classes. The first absent id ends the lookups with
 * a NullPointerException naming it; otherwise every reference goes into final fields once, through
 * the constructor.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityProductListBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final AbextView clearFilter;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final AbextView edtSearch;

  @NonNull
  public final NoResultFoundListErrorBinding errorView;

  @NonNull
  public final AppCompatImageView filter;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final AbextView itemCount;

  @NonNull
  public final LinearLayout layDidYouMean;

  @NonNull
  public final RelativeLayout layRecycler;

  @NonNull
  public final LinearLayout linrLyotSearch;

  @NonNull
  public final AppCompatImageView listType;

  @NonNull
  public final LinearLayout llChangeLang;

  @NonNull
  public final RelativeLayout loadingMoreHome;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final RecyclerView productListRecycler;

  @NonNull
  public final LinearLayout productTopView;

  @NonNull
  public final SearchBarHomeBinding searchBar;

  @NonNull
  public final AppCompatImageView sort;

  @NonNull
  public final AppCompatSpinner subStoreSpinner;

  @NonNull
  public final TransparentProgressBar progress;

  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final AbextView resultText;

  @NonNull
  public final AbextView convertText;

  @NonNull
  public final AbextView didYouMeanValue;

  public ActivityProductListBinding(@NonNull DrawerLayout rootView, @NonNull View background,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull AbextView clearFilter,
      @NonNull FrameLayout drawerContainer, @NonNull AbextView edtSearch,
      @NonNull NoResultFoundListErrorBinding errorView, @NonNull AppCompatImageView filter,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull AbextView itemCount,
      @NonNull LinearLayout layDidYouMean, @NonNull RelativeLayout layRecycler,
      @NonNull LinearLayout linrLyotSearch, @NonNull AppCompatImageView listType,
      @NonNull LinearLayout llChangeLang, @NonNull RelativeLayout loadingMoreHome,
      @NonNull DrawerLayout drawerLayout, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull RecyclerView productListRecycler,
      @NonNull LinearLayout productTopView, @NonNull SearchBarHomeBinding searchBar,
      @NonNull AppCompatImageView sort, @NonNull AppCompatSpinner subStoreSpinner,
      @NonNull TransparentProgressBar progress, @NonNull ToolBarLayBinding toolbar,
      @NonNull AbextView resultText, @NonNull AbextView convertText,
      @NonNull AbextView didYouMeanValue) {
    this.rootView = rootView;
    this.background = background;
    this.bottomBar = bottomBar;
    this.clearFilter = clearFilter;
    this.drawerContainer = drawerContainer;
    this.edtSearch = edtSearch;
    this.errorView = errorView;
    this.filter = filter;
    this.filterNavData = filterNavData;
    this.innerData = innerData;
    this.itemCount = itemCount;
    this.layDidYouMean = layDidYouMean;
    this.layRecycler = layRecycler;
    this.linrLyotSearch = linrLyotSearch;
    this.listType = listType;
    this.llChangeLang = llChangeLang;
    this.loadingMoreHome = loadingMoreHome;
    this.drawerLayout = drawerLayout;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.productListRecycler = productListRecycler;
    this.productTopView = productTopView;
    this.searchBar = searchBar;
    this.sort = sort;
    this.subStoreSpinner = subStoreSpinner;
    this.progress = progress;
    this.toolbar = toolbar;
    this.resultText = resultText;
    this.convertText = convertText;
    this.didYouMeanValue = didYouMeanValue;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // Returns the DrawerLayout root, the same object as drawerLayout.
    return rootView;
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no parent layout params until
    // some caller adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the parent only supplies layout params, and the root is added
    // below when asked, so attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_product_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, written before each search, so after a break it names the view
    // that was absent.
    int id;
    // Labeled block: a break jumps past the return to the error path; reaching the return means
    // every required view was found.
    missingId: {
      id = R.id.bg;
      // findChildViewById searches below rootView; lookups run in this order, so with several
      // absent views only the first one met is reported.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The include is checked for presence here first; CommonBottomNavBinding.bind then does the
      // lookups inside it, and the other included sections below follow the same two steps.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.clearfilter;
      AbextView clearFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.drawer_container;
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
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      NoResultFoundListErrorBinding binding_errorView = NoResultFoundListErrorBinding.bind(errorView);

      id = R.id.filter;
      AppCompatImageView filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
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

      id = R.id.item_count;
      AbextView itemCount = ViewBindings.findChildViewById(rootView, id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.lay_did_you_mean;
      LinearLayout layDidYouMean = ViewBindings.findChildViewById(rootView, id);
      if (layDidYouMean == null) {
        break missingId;
      }

      id = R.id.lay_recycler;
      RelativeLayout layRecycler = ViewBindings.findChildViewById(rootView, id);
      if (layRecycler == null) {
        break missingId;
      }

      id = R.id.linrLyot_search;
      LinearLayout linrLyotSearch = ViewBindings.findChildViewById(rootView, id);
      if (linrLyotSearch == null) {
        break missingId;
      }

      id = R.id.list_type;
      AppCompatImageView listType = ViewBindings.findChildViewById(rootView, id);
      if (listType == null) {
        break missingId;
      }

      id = R.id.llChangeLang;
      LinearLayout llChangeLang = ViewBindings.findChildViewById(rootView, id);
      if (llChangeLang == null) {
        break missingId;
      }

      id = R.id.loadingMoreHome;
      RelativeLayout loadingMoreHome = ViewBindings.findChildViewById(rootView, id);
      if (loadingMoreHome == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById only looks below the
      // root; this needs no null check.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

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

      id = R.id.product_list_recycler;
      RecyclerView productListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (productListRecycler == null) {
        break missingId;
      }

      id = R.id.product_top_view;
      LinearLayout productTopView = ViewBindings.findChildViewById(rootView, id);
      if (productTopView == null) {
        break missingId;
      }

      id = R.id.serach_bar;
      View serachBar = ViewBindings.findChildViewById(rootView, id);
      if (serachBar == null) {
        break missingId;
      }
      // The local name follows the serach_bar id, while the field it fills is searchBar.
      SearchBarHomeBinding binding_serachBar = SearchBarHomeBinding.bind(serachBar);

      id = R.id.sort;
      AppCompatImageView sort = ViewBindings.findChildViewById(rootView, id);
      if (sort == null) {
        break missingId;
      }

      id = R.id.subStoreSpinner;
      AppCompatSpinner subStoreSpinner = ViewBindings.findChildViewById(rootView, id);
      if (subStoreSpinner == null) {
        break missingId;
      }

      id = R.id.t_progress;
      TransparentProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.tvResult;
      AbextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = R.id.txtConvert1;
      AbextView convertText = ViewBindings.findChildViewById(rootView, id);
      if (convertText == null) {
        break missingId;
      }

      id = R.id.val_didyoumean;
      AbextView didYouMeanValue = ViewBindings.findChildViewById(rootView, id);
      if (didYouMeanValue == null) {
        break missingId;
      }

      // Argument order must match the constructor exactly; many parameters share a type (seven
      // AbextView, four LinearLayout, three AppCompatImageView), so a misplaced argument would
      // compile but bind the wrong view.
      return new ActivityProductListBinding((DrawerLayout) rootView, background, binding_bottomBar,
          clearFilter, drawerContainer, edtSearch, binding_errorView, filter, binding_filterNavData,
          binding_innerData, itemCount, layDidYouMean, layRecycler, linrLyotSearch, listType,
          llChangeLang, loadingMoreHome, drawerLayout, binding_navDrawer, navItem,
          productListRecycler, productTopView, binding_serachBar, sort, subStoreSpinner, progress,
          binding_toolbar, resultText, convertText, didYouMeanValue);
    }
    // Resolves the failing numeric id to a name of the form package:id/entry; for example, if
    // clearfilter is absent, id still holds R.id.clearfilter and the message ends with that full
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
