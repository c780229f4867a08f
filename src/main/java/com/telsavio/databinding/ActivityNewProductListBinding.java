/*
 * Holds typed references to the views of the activity_new_product_list layout so callers can reach
 * them without repeated id lookups. The inflate overloads build the view tree from that layout and
 * pass its root to bind. bind looks up every required id under the root in a fixed order, wraps
 * each included sub-layout in its own binding class, and passes everything to the constructor.
 * When a lookup comes back null, bind stops and throws a NullPointerException that names the first
 * missing id, so a binding returned by bind has none of its looked-up views null.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * Implements ViewBinding so that getRoot exposes the inflated root. Instances normally come from
 * inflate or bind, because the public constructor does no checks of its own.
 */
public final class ActivityNewProductListBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind passes this same object to rootLayout as well.
   */
  public final ConstraintLayout rootView;

  public final View bg;

  /**
   * Binding for an included layout, built by CommonBottomNavBinding.bind from the view found under
   * R.id.bottomBar. errorView, filterNavData, filterShimmer, innerData, navDrawer and toolbar are
   * built the same way from their own found views.
   */
  public final CommonBottomNavBinding bottomBar;

  public final LinearLayout btnSort;

  public final FrameLayout contentContainer;

  public final FrameLayout drawerContainer;

  public final AbextView edtSearch;

  public final NoResultFoundListErrorBinding errorView;

  public final ActivityNewFilterLayoutBinding filterNavData;

  public final NewFilterShimmerItemBinding filterShimmer;

  public final ShimmerFrameLayout filterShimmerLayout;

  public final LinearLayout filterView;

  public final ShimmerFrameLayout fullScreenShimmerLayout;

  public final TabLayoutMainInnerSelectHomeBinding innerData;

  public final LinearLayout layDidYouMean;

  public final RelativeLayout loadingMoreHome;

  /**
   * The DrawerLayout found under R.id.main inside the root, not the root itself.
   */
  public final DrawerLayout main;

  public final LinearLayout mainContent;

  /**
   * Same object as rootView when built by bind, which casts the root view to ConstraintLayout
   * instead of looking it up.
   */
  public final ConstraintLayout rootLayout;

  public final CommonDrawerContainerLayBinding navDrawer;

  public final NavigationView navItem;

  public final FrameLayout overlayContainer;

  public final RecyclerView productListRecycler;

  public final LinearLayout rootContainer;

  public final RecyclerView rvFilter;

  public final LinearLayout searchToolbar;

  /**
   * Filled from R.id.serach_bar, not from an id named search_bar.
   */
  public final LinearLayout searchBar;

  public final LinearLayout shimmerContainer;

  public final AppCompatSpinner subStoreSpinner;

  public final ToolBarLayBinding toolbar;

  public final AbextView valDidYouMean;

  /**
   * Filled from R.id.cons_related_search and R.id.rv_related_search: the related-searches section.
   */
  public final ConstraintLayout consRelatedSearch;

  /**
   * Required in the same way as the related-search container: bind throws if either of the two is
   * absent.
   */
  public final RecyclerView rvRelatedSearch;

  /**
   * Stores each argument as given, with no null checks. Parameter order must match the argument
   * list in bind, where rootLayout fills both the first and the nineteenth position. Many
   * parameters share a type, such as LinearLayout or FrameLayout, so a swapped pair would still
   * compile.
   */
  public ActivityNewProductListBinding(ConstraintLayout rootView, View bg, CommonBottomNavBinding bottomBar,
      LinearLayout btnSort, FrameLayout contentContainer, FrameLayout drawerContainer, AbextView edtSearch,
      NoResultFoundListErrorBinding errorView, ActivityNewFilterLayoutBinding filterNavData,
      NewFilterShimmerItemBinding filterShimmer, ShimmerFrameLayout filterShimmerLayout, LinearLayout filterView,
      ShimmerFrameLayout fullScreenShimmerLayout, TabLayoutMainInnerSelectHomeBinding innerData, LinearLayout layDidYouMean,
      RelativeLayout loadingMoreHome, DrawerLayout main, LinearLayout mainContent, ConstraintLayout rootLayout,
      CommonDrawerContainerLayBinding navDrawer, NavigationView navItem, FrameLayout overlayContainer, RecyclerView productListRecycler,
      LinearLayout rootContainer, RecyclerView rvFilter, LinearLayout searchToolbar, LinearLayout searchBar, LinearLayout shimmerContainer,
      AppCompatSpinner subStoreSpinner, ToolBarLayBinding toolbar, AbextView valDidYouMean,
      ConstraintLayout consRelatedSearch, RecyclerView rvRelatedSearch) {
    this.rootView = rootView;
    this.consRelatedSearch = consRelatedSearch;
    this.rvRelatedSearch = rvRelatedSearch;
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
    this.rootLayout = rootLayout;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.overlayContainer = overlayContainer;
    this.productListRecycler = productListRecycler;
    this.rootContainer = rootContainer;
    this.rvFilter = rvFilter;
    this.searchToolbar = searchToolbar;
    this.searchBar = searchBar;
    this.shimmerContainer = shimmerContainer;
    this.subStoreSpinner = subStoreSpinner;
    this.toolbar = toolbar;
    this.valDidYouMean = valDidYouMean;
  }

  /**
   * Returns the same ConstraintLayout that bind also stored as rootLayout.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes get no parent
   * to resolve against until the caller adds the view somewhere.
   */
  public static ActivityNewProductListBinding inflate(LayoutInflater layoutInflater) {
    return inflate(layoutInflater, null, false);
  }

  public static ActivityNewProductListBinding inflate(LayoutInflater layoutInflater,
      ViewGroup viewGroup, boolean z) {
    // Always passes attachToRoot false so the layout's params are resolved against viewGroup
    // without attaching. Attaching is done by hand below, which lets bind receive the layout's own
    // root; with true, inflate would return the parent instead.
    View view = layoutInflater.inflate(R.layout.activity_new_product_list, viewGroup, false);
    // When z is true, viewGroup must be non-null, because addView is called on it directly.
    if (z) {
      viewGroup.addView(view);
    }
    return bind(view);
  }

  /**
   * Each lookup narrows to the field's type through the generic return of findChildViewById. A
   * view of a different type under the same id fails with ClassCastException at that assignment
   * rather than with the missing-view message.
   */
  public static ActivityNewProductListBinding bind(View view) {
    // id always holds the id of the lookup in progress, so the throw after the nest can name the
    // one that failed. For example, with bg found but bottomBar absent, id is R.id.bottomBar when
    // control reaches the exception.
    int id = R.id.bg;
    View bg;
    if ((bg = ViewBindings.findChildViewById(view, id)) != null) {
      id = R.id.bottomBar;
      View bottomBarView;
      CommonBottomNavBinding bottomBar;
      if ((bottomBarView = ViewBindings.findChildViewById(view, id)) != null) {
        // The included layout's binding is built only after its container view is found, and it is
        // built from that found view.
        bottomBar = CommonBottomNavBinding.bind(bottomBarView);
        id = R.id.btn_sort;
        LinearLayout btnSort;
        if ((btnSort = ViewBindings.findChildViewById(view, id)) != null) {
          id = R.id.content_container;
          FrameLayout contentContainer;
          if ((contentContainer = ViewBindings.findChildViewById(view, id)) != null) {
            id = R.id.drawerContainer;
            FrameLayout drawerContainer;
            if ((drawerContainer = ViewBindings.findChildViewById(view, id)) != null) {
              id = R.id.edt_search;
              AbextView edtSearch;
              if ((edtSearch = ViewBindings.findChildViewById(view, id)) != null) {
                id = R.id.error_view;
                View errorViewView;
                NoResultFoundListErrorBinding errorView;
                if ((errorViewView = ViewBindings.findChildViewById(view, id)) != null) {
                  errorView = NoResultFoundListErrorBinding.bind(errorViewView);
                  id = R.id.filter_nav_data;
                  View filterNavDataView;
                  ActivityNewFilterLayoutBinding filterNavData;
                  if ((filterNavDataView = ViewBindings.findChildViewById(view, id)) != null) {
                    filterNavData = ActivityNewFilterLayoutBinding.bind(filterNavDataView);
                    id = R.id.filter_shimmer;
                    View filterShimmerView;
                    NewFilterShimmerItemBinding filterShimmer;
                    if ((filterShimmerView = ViewBindings.findChildViewById(view, id)) != null) {
                      filterShimmer = NewFilterShimmerItemBinding.bind(filterShimmerView);
                      id = R.id.filterShimmerLayout;
                      ShimmerFrameLayout filterShimmerLayout;
                      if ((filterShimmerLayout = ViewBindings.findChildViewById(view, id)) != null) {
                        id = R.id.filter_view;
                        LinearLayout filterView;
                        if ((filterView = ViewBindings.findChildViewById(view, id)) != null) {
                          id = R.id.fullScreenShimmerLayout;
                          ShimmerFrameLayout fullScreenShimmerLayout;
                          if ((fullScreenShimmerLayout = ViewBindings.findChildViewById(view, id)) != null) {
                            id = R.id.innerData;
                            View innerDataView;
                            TabLayoutMainInnerSelectHomeBinding innerData;
                            if ((innerDataView = ViewBindings.findChildViewById(view, id)) != null) {
                              innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerDataView);
                              id = R.id.lay_did_you_mean;
                              LinearLayout layDidYouMean;
                              if ((layDidYouMean = ViewBindings.findChildViewById(view, id)) != null) {
                                id = R.id.loadingMoreHome;
                                RelativeLayout loadingMoreHome;
                                if ((loadingMoreHome = ViewBindings.findChildViewById(view, id)) != null) {
                                  id = R.id.main;
                                  DrawerLayout main;
                                  if ((main = ViewBindings.findChildViewById(view, id)) != null) {
                                    id = R.id.mainContent;
                                    LinearLayout mainContent;
                                    if ((mainContent = ViewBindings.findChildViewById(view, id)) != null) {
                                      // The root is cast rather than looked up, so a root that is
                                      // not a ConstraintLayout fails here with ClassCastException,
                                      // not with the missing-view exception.
                                      ConstraintLayout rootLayout = (ConstraintLayout) view;
                                      id = R.id.nav_drawer;
                                      View navDrawerView;
                                      CommonDrawerContainerLayBinding navDrawer;
                                      if ((navDrawerView = ViewBindings.findChildViewById(view, id)) != null) {
                                        navDrawer = CommonDrawerContainerLayBinding.bind(navDrawerView);
                                        id = R.id.nav_item;
                                        NavigationView navItem;
                                        if ((navItem = ViewBindings.findChildViewById(view, id)) != null) {
                                          id = R.id.overlay_container;
                                          FrameLayout overlayContainer;
                                          if ((overlayContainer = ViewBindings.findChildViewById(view, id)) != null) {
                                            id = R.id.product_list_recycler;
                                            RecyclerView productListRecycler;
                                            if ((productListRecycler = ViewBindings.findChildViewById(view, id)) != null) {
                                              id = R.id.root_container;
                                              LinearLayout rootContainer;
                                              if ((rootContainer = ViewBindings.findChildViewById(view, id)) != null) {
                                                id = R.id.rv_filter;
                                                RecyclerView rvFilter;
                                                if ((rvFilter = ViewBindings.findChildViewById(view, id)) != null) {
                                                  id = R.id.search_toolbar;
                                                  LinearLayout searchToolbar;
                                                  if ((searchToolbar = ViewBindings.findChildViewById(view, id)) != null) {
                                                    id = R.id.serach_bar;
                                                    LinearLayout searchBar;
                                                    if ((searchBar = ViewBindings.findChildViewById(view, id)) != null) {
                                                      id = R.id.shimmerContainer;
                                                      LinearLayout shimmerContainer;
                                                      if ((shimmerContainer = ViewBindings.findChildViewById(view, id)) != null) {
                                                        id = R.id.subStoreSpinner;
                                                        AppCompatSpinner subStoreSpinner;
                                                        if ((subStoreSpinner = ViewBindings.findChildViewById(view, id)) != null) {
                                                          id = R.id.toolbar;
                                                          View toolbarView;
                                                          ToolBarLayBinding toolbar;
                                                          if ((toolbarView = ViewBindings.findChildViewById(view, id)) != null) {
                                                            toolbar = ToolBarLayBinding.bind(toolbarView);
                                                            id = R.id.val_didyoumean;
                                                            AbextView valDidYouMean;
                                                            if ((valDidYouMean = ViewBindings.findChildViewById(view, id)) != null) {
                                                              // This pair is checked differently from the chain
                                                              // above. id moves to R.id.rv_related_search only
                                                              // when the container was found, so a missing
                                                              // container makes the message name
                                                              // R.id.cons_related_search. If only the RecyclerView
                                                              // is missing, the message names
                                                              // R.id.rv_related_search.
                                                              id = R.id.cons_related_search;
                                                              ConstraintLayout consRelatedSearch = ViewBindings.findChildViewById(view, id);
                                                              if (consRelatedSearch != null) {
                                                                id = R.id.rv_related_search;
                                                              }
                                                              // Looked up even when the container is null; the
                                                              // combined check below decides whether a binding is
                                                              // built or control falls through to the exception.
                                                              RecyclerView rvRelatedSearch = ViewBindings.findChildViewById(view, R.id.rv_related_search);
                                                              if (consRelatedSearch != null && rvRelatedSearch != null) {
                                                              // Reached only when all lookups succeeded.
                                                              // rootLayout is passed twice, filling both rootView
                                                              // and rootLayout.
                                                              return new ActivityNewProductListBinding(rootLayout, bg, bottomBar, btnSort, contentContainer, drawerContainer, edtSearch, errorView, filterNavData, filterShimmer, filterShimmerLayout, filterView, fullScreenShimmerLayout, innerData, layDidYouMean, loadingMoreHome, main, mainContent, rootLayout, navDrawer, navItem, overlayContainer, productListRecycler, rootContainer, rvFilter, searchToolbar, searchBar, shimmerContainer, subStoreSpinner, toolbar, valDidYouMean, consRelatedSearch, rvRelatedSearch);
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
    // Reached only when some lookup returned null. getResourceName turns the pending id into its
    // resource name for the message, which is then thrown as a NullPointerException.
    String concat = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
    throw new NullPointerException(concat);
  }
}
