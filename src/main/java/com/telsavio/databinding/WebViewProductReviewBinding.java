/*
 * Builds typed access to the product-review screen, whose root is a DrawerLayout. The inflate
 * methods create the view tree and then call bind. bind looks up each required child under the
 * root. Four of those children, filter_nav_data, innerData, nav_drawer and toolbar, are not stored
 * directly; each is handed to its own binding class's bind, and that binding object is stored
 * instead. A failure in any of those nested calls escapes from this bind unchanged.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.app.mazade.ubuy.widget.UbuyWebView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * Fields typed as other binding classes give access to the views inside the included layouts
 * through that binding's own fields, for example toolbar.backBtn.
 */
public final class WebViewProductReviewBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  /**
   * Same object as rootView, cast in bind.
   */
  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final LinearLayout postView;

  @NonNull
  public final RelativeLayout productUReview;

  @NonNull
  public final LinearLayout reviewItem;

  @NonNull
  public final UbuyWebView reviewWebview;

  /**
   * Built by ToolBarLayBinding.bind, so the view with ID toolbar must be a RelativeLayout holding
   * all of that binding's required children.
   */
  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final TransparentProgressBar webProgress;

  @NonNull
  public final AbextView writeReview;

  public WebViewProductReviewBinding(@NonNull DrawerLayout rootView, @NonNull View bg,
      @NonNull FrameLayout drawerContainer,
      @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull DrawerLayout main,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull LinearLayout postView, @NonNull RelativeLayout productUReview,
      @NonNull LinearLayout reviewItem, @NonNull UbuyWebView reviewWebview,
      @NonNull ToolBarLayBinding toolbar, @NonNull TransparentProgressBar webProgress,
      @NonNull AbextView writeReview) {
    this.rootView = rootView;
    this.bg = bg;
    this.drawerContainer = drawerContainer;
    this.filterNavData = filterNavData;
    this.innerData = innerData;
    this.main = main;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.postView = postView;
    this.productUReview = productUReview;
    this.reviewItem = reviewItem;
    this.reviewWebview = reviewWebview;
    this.toolbar = toolbar;
    this.webProgress = webProgress;
    this.writeReview = writeReview;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Passing no parent leaves the new tree detached, and the layout_ attributes on its root are not
   * resolved against any parent.
   */
  @NonNull
  public static WebViewProductReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewProductReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is given so that LayoutParams for the root are built from it, but attachment is
    // left false and done below, so the root can be added to parent before bind runs.
    View root = inflater.inflate(R.layout.web_view_product_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child is missing the root stays in parent even
    // though the exception propagates.
    return bind(root);
  }

  @NonNull
  public static WebViewProductReviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID name.
    int id;
    // As in ToolBarLayBinding, breaking out of this block jumps to the throw with id set to the
    // lookup that failed.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.drawerContainer;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.filter_nav_data;
      View filterNavData = ViewBindings.findChildViewById(rootView, id);
      if (filterNavData == null) {
        break missingId;
      }
      // The nested bind runs as soon as its root is found. If a view inside the included layout is
      // absent, its exception is thrown before any later lookup here, and it names that layout's
      // ID, not one from this screen.
      ActivityNewFilterLayoutBinding binding_filterNavData = ActivityNewFilterLayoutBinding.bind(filterNavData);

      id = R.id.innerData;
      View innerData = ViewBindings.findChildViewById(rootView, id);
      if (innerData == null) {
        break missingId;
      }
      TabLayoutMainInnerSelectHomeBinding binding_innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      // The cast comes before nav_drawer and the remaining lookups, so a root that is not a
      // DrawerLayout throws ClassCastException even if later children are also absent.
      DrawerLayout main = (DrawerLayout) rootView;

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

      id = R.id.post_view;
      LinearLayout postView = ViewBindings.findChildViewById(rootView, id);
      if (postView == null) {
        break missingId;
      }

      id = R.id.product_u_review;
      RelativeLayout productUReview = ViewBindings.findChildViewById(rootView, id);
      if (productUReview == null) {
        break missingId;
      }

      id = R.id.review_item;
      LinearLayout reviewItem = ViewBindings.findChildViewById(rootView, id);
      if (reviewItem == null) {
        break missingId;
      }

      id = R.id.review_webview;
      UbuyWebView reviewWebview = ViewBindings.findChildViewById(rootView, id);
      if (reviewWebview == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // A missing child inside the toolbar include surfaces here with that child's ID, for example
      // back_btn, and only after all earlier views and bindings were built.
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.web_progress;
      TransparentProgressBar webProgress = ViewBindings.findChildViewById(rootView, id);
      if (webProgress == null) {
        break missingId;
      }

      id = R.id.write_review;
      AbextView writeReview = ViewBindings.findChildViewById(rootView, id);
      if (writeReview == null) {
        break missingId;
      }

      // The nested binding objects are passed, not their root views; each root can still be
      // reached through that binding's getRoot.
      return new WebViewProductReviewBinding((DrawerLayout) rootView, bg, drawerContainer,
          binding_filterNavData, binding_innerData, main, binding_navDrawer, navItem, postView,
          productUReview, reviewItem, reviewWebview, binding_toolbar, webProgress, writeReview);
    }
    // The ID is resolved to its resource name only on failure, so successful binds do no resource
    // lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
