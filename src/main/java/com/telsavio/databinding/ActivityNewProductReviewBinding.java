/*
 * Holds typed references to the views of the activity_new_product_review layout. inflate builds
 * the tree from that layout and passes it to bind. bind looks up each required id beneath the root
 * in a fixed order, turns the included layouts bottomBar, innerData, navDrawer and toolbar into
 * their own bindings, and hands them all to the constructor. The first lookup that returns null
 * ends the chain with a NullPointerException naming that id.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.UbuyEasyRecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityNewProductReviewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final View bg;

  /**
   * Filled from R.id.botomSheet. It is typed as a plain View, so any view type under that id is
   * accepted.
   */
  public final View bottomSheet;

  public final CommonBottomNavBinding bottomBar;

  public final FrameLayout composeContainer;

  public final FrameLayout drawerContainer;

  public final TabLayoutMainInnerSelectHomeBinding innerData;

  public final DrawerLayout main;

  /**
   * Same object as rootView when built by bind, which casts the root view instead of looking it
   * up.
   */
  public final ConstraintLayout rootLayout;

  public final CommonDrawerContainerLayBinding navDrawer;

  public final NavigationView navItem;

  public final LinearLayout noReview;

  public final AbextView noReviewText;

  public final LinearLayout oldView;

  public final UbuyEasyRecyclerView reviewList;

  /**
   * Filled from R.id.shimmerreviewListItems.
   */
  public final ShimmerFrameLayout shimmerReviewListItems;

  public final ToolBarLayBinding toolbar;

  /**
   * Assigns the arguments as given, with no null checks. bind passes rootLayout as both rootView
   * and rootLayout, so the order of the arguments must stay in step with this parameter list.
   */
  public ActivityNewProductReviewBinding(ConstraintLayout rootView, View bg, View bottomSheet,
      CommonBottomNavBinding bottomBar, FrameLayout composeContainer, FrameLayout drawerContainer,
      TabLayoutMainInnerSelectHomeBinding innerData, DrawerLayout main, ConstraintLayout rootLayout,
      CommonDrawerContainerLayBinding navDrawer, NavigationView navItem, LinearLayout noReview, AbextView noReviewText,
      LinearLayout oldView, UbuyEasyRecyclerView reviewList, ShimmerFrameLayout shimmerReviewListItems, ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomSheet = bottomSheet;
    this.bottomBar = bottomBar;
    this.composeContainer = composeContainer;
    this.drawerContainer = drawerContainer;
    this.innerData = innerData;
    this.main = main;
    this.rootLayout = rootLayout;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.noReview = noReview;
    this.noReviewText = noReviewText;
    this.oldView = oldView;
    this.reviewList = reviewList;
    this.shimmerReviewListItems = shimmerReviewListItems;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityNewProductReviewBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static ActivityNewProductReviewBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean z) {
    // Inflated with attachToRoot false and attached by hand only when z is true, so bind always
    // receives the layout's own root. A true z needs a non-null viewGroup.
    View view = layoutInflater.inflate(R.layout.activity_new_product_review, viewGroup, false);
    if (z) {
      viewGroup.addView(view);
    }
    return bind(view);
  }

  public static ActivityNewProductReviewBinding bind(View view) {
    // id tracks the lookup in progress. For example, with bg and botomSheet found but bottomBar
    // missing, the exception names R.id.bottomBar.
    int id = R.id.bg;
    View bg;
    if ((bg = ViewBindings.findChildViewById(view, id)) != null) {
      id = R.id.botomSheet;
      View bottomSheet;
      if ((bottomSheet = ViewBindings.findChildViewById(view, id)) != null) {
        id = R.id.bottomBar;
        View bottomBarView;
        CommonBottomNavBinding bottomBar;
        if ((bottomBarView = ViewBindings.findChildViewById(view, id)) != null) {
          bottomBar = CommonBottomNavBinding.bind(bottomBarView);
          id = R.id.compose_container;
          FrameLayout composeContainer;
          if ((composeContainer = ViewBindings.findChildViewById(view, id)) != null) {
            id = R.id.drawer_container;
            FrameLayout drawerContainer;
            if ((drawerContainer = ViewBindings.findChildViewById(view, id)) != null) {
              id = R.id.innerData;
              View innerDataView;
              TabLayoutMainInnerSelectHomeBinding innerData;
              if ((innerDataView = ViewBindings.findChildViewById(view, id)) != null) {
                innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerDataView);
                id = R.id.main;
                DrawerLayout main;
                if ((main = ViewBindings.findChildViewById(view, id)) != null) {
                  // The root is cast, not looked up, so a root of another type throws
                  // ClassCastException instead of the missing-view exception.
                  ConstraintLayout rootLayout = (ConstraintLayout) view;
                  id = R.id.nav_drawer;
                  View navDrawerView;
                  CommonDrawerContainerLayBinding navDrawer;
                  if ((navDrawerView = ViewBindings.findChildViewById(view, id)) != null) {
                    navDrawer = CommonDrawerContainerLayBinding.bind(navDrawerView);
                    id = R.id.nav_item;
                    NavigationView navItem;
                    if ((navItem = ViewBindings.findChildViewById(view, id)) != null) {
                      id = R.id.no_review;
                      LinearLayout noReview;
                      if ((noReview = ViewBindings.findChildViewById(view, id)) != null) {
                        id = R.id.no_review_text;
                        AbextView noReviewText;
                        if ((noReviewText = ViewBindings.findChildViewById(view, id)) != null) {
                          id = R.id.old_view;
                          LinearLayout oldView;
                          if ((oldView = ViewBindings.findChildViewById(view, id)) != null) {
                            id = R.id.review_list;
                            UbuyEasyRecyclerView reviewList;
                            if ((reviewList = ViewBindings.findChildViewById(view, id)) != null) {
                              id = R.id.shimmerreviewListItems;
                              ShimmerFrameLayout shimmerReviewListItems;
                              if ((shimmerReviewListItems = ViewBindings.findChildViewById(view, id)) != null) {
                                id = R.id.toolbar;
                                View toolbarView;
                                ToolBarLayBinding toolbar;
                                if ((toolbarView = ViewBindings.findChildViewById(view, id)) != null) {
                                  toolbar = ToolBarLayBinding.bind(toolbarView);
                                  // Reached only when every lookup succeeded; rootLayout fills
                                  // both the rootView and rootLayout slots.
                                  return new ActivityNewProductReviewBinding(rootLayout, bg, bottomSheet, bottomBar, composeContainer, drawerContainer, innerData, main, rootLayout, navDrawer, navItem, noReview, noReviewText, oldView, reviewList, shimmerReviewListItems, toolbar);
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached when any lookup returned null, with id still set to that lookup's id, so the message
    // names exactly the missing view.
    String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
    throw new NullPointerException(concat);
  }
}
