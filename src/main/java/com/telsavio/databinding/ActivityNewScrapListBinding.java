/*
 * View binding for the scrap list layout. The inflate methods inflate the layout and hand the root
 * to bind. bind looks up every required child by id and fails with a NullPointerException naming
 * the first id it cannot find. The error_view child is an included layout, so it is wrapped in its
 * own binding. The constructor only stores the references, and getRoot returns the FrameLayout
 * root.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.telsavio.R;

public final class ActivityNewScrapListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final LinearLayout btnSort;

  @NonNull
  public final AbextView edtSearch;

  /**
   * Holds a binding, not a View, because error_view is bound as an included layout.
   */
  @NonNull
  public final NoResultFoundListErrorBinding errorView;

  @NonNull
  public final ShimmerFrameLayout filterShimmerLayout;

  @NonNull
  public final RelativeLayout filterView;

  @NonNull
  public final ShimmerFrameLayout fullScreenShimmerLayout;

  @NonNull
  public final LinearLayout layDidYouMean;

  @NonNull
  public final RelativeLayout loadingMoreHome;

  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final RecyclerView productListRecycler;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final LinearLayout serachBar;

  @NonNull
  public final LinearLayout shimmerContainer;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final AbextView valDidYouMean;

  /**
   * Does no checks of its own; bind supplies only non-null views.
   */
  public ActivityNewScrapListBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView backBtn, @NonNull LinearLayout btnSort,
      @NonNull AbextView edtSearch, @NonNull NoResultFoundListErrorBinding errorView,
      @NonNull ShimmerFrameLayout filterShimmerLayout, @NonNull RelativeLayout filterView,
      @NonNull ShimmerFrameLayout fullScreenShimmerLayout, @NonNull LinearLayout layDidYouMean,
      @NonNull RelativeLayout loadingMoreHome, @NonNull LinearLayout mainContent,
      @NonNull RecyclerView productListRecycler, @NonNull RecyclerView rvFilter,
      @NonNull LinearLayout serachBar, @NonNull LinearLayout shimmerContainer,
      @NonNull LinearLayout toolbar, @NonNull AbextView valDidYouMean) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnSort = btnSort;
    this.edtSearch = edtSearch;
    this.errorView = errorView;
    this.filterShimmerLayout = filterShimmerLayout;
    this.filterView = filterView;
    this.fullScreenShimmerLayout = fullScreenShimmerLayout;
    this.layDidYouMean = layDidYouMean;
    this.loadingMoreHome = loadingMoreHome;
    this.mainContent = mainContent;
    this.productListRecycler = productListRecycler;
    this.rvFilter = rvFilter;
    this.serachBar = serachBar;
    this.shimmerContainer = shimmerContainer;
    this.toolbar = toolbar;
    this.valDidYouMean = valDidYouMean;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewScrapListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewScrapListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view afterwards, so root is the layout's own
    // root, not the parent; passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_new_scrap_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewScrapListBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the failure path can name whichever lookup failed.
    int id;
    // Each break leaves this block and skips the return, landing on the error path below.
    missingId: {
      id = R.id.back_btn;
      // Searches the descendants of rootView and returns null when no view has this id.
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_sort;
      LinearLayout btnSort = ViewBindings.findChildViewById(rootView, id);
      if (btnSort == null) {
        break missingId;
      }

      id = R.id.edt_search;
      AbextView edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.error_view;
      // Found as a plain View and then bound; the nested bind can itself throw if the included
      // layout lacks its own required views.
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      NoResultFoundListErrorBinding binding_errorView = NoResultFoundListErrorBinding.bind(errorView);

      id = R.id.filterShimmerLayout;
      ShimmerFrameLayout filterShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterShimmerLayout == null) {
        break missingId;
      }

      id = R.id.filter_view;
      RelativeLayout filterView = ViewBindings.findChildViewById(rootView, id);
      if (filterView == null) {
        break missingId;
      }

      id = R.id.fullScreenShimmerLayout;
      ShimmerFrameLayout fullScreenShimmerLayout = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenShimmerLayout == null) {
        break missingId;
      }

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

      id = R.id.mainContent;
      LinearLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.product_list_recycler;
      RecyclerView productListRecycler = ViewBindings.findChildViewById(rootView, id);
      if (productListRecycler == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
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

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.val_didyoumean;
      AbextView valDidYouMean = ViewBindings.findChildViewById(rootView, id);
      if (valDidYouMean == null) {
        break missingId;
      }

      // Reached only when all 16 lookups succeed.
      return new ActivityNewScrapListBinding((FrameLayout) rootView, backBtn, btnSort, edtSearch,
          binding_errorView, filterShimmerLayout, filterView, fullScreenShimmerLayout, layDidYouMean,
          loadingMoreHome, mainContent, productListRecycler, rvFilter, serachBar, shimmerContainer,
          toolbar, valDidYouMean);
    }
    // getResourceName gives the full resource name, so a missing back_btn produces "Missing
    // required view with ID: <package>:id/back_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
