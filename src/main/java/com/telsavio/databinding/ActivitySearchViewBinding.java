/*
 * Holds typed references to the views of the activity_search_view layout, among them two
 * ListViews, two UbuyEasyRecyclerViews, a RecyclerView, a ProgressBar, a DrawerLayout and a
 * NavigationView, so callers reach them without their own id lookups. Either inflate overload
 * inflates the layout detached, optionally adds it to a parent and passes the root to bind, which
 * can also be called on a view inflated elsewhere. bind resolves each child by id among the root's
 * descendants and wraps four included sections in their own binding types. It builds the instance
 * only if every lookup succeeds; otherwise it throws NullPointerException naming the first missing
 * id. Fields are final and assigned once by the constructor.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.UbuyEasyRecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * Follows the same structure as ActivityScrapListBinding and shares three nested binding types
 * with it, ActivityNewFilterLayoutBinding, CommonDrawerContainerLayBinding and ToolBarLayBinding,
 * so both bindings depend on those types.
 */
public final class ActivitySearchViewBinding implements ViewBinding {
  /**
   * Root of the layout: the view given to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView clearText;

  /**
   * Nested binding built from the filter_nav_data child; suggestionSearchLayout, navDrawer and
   * toolbar follow the same pattern, so their inner views are reached through these objects.
   */
  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * listView and lvSuggestionSearch are two separate ListViews, found under the different ids
   * R.id.listView and R.id.lvSuggestionSearch.
   */
  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout llSearchView;

  @NonNull
  public final ListView lvSuggestionSearch;

  /**
   * The DrawerLayout found by R.id.main; distinct from the root held in rootView and main1.
   */
  @NonNull
  public final DrawerLayout main;

  /**
   * The same object as rootView, filled by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout main1;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final LinearLayout parentToolbarSearch;

  /**
   * Custom list type; bind only checks that a view of this type exists under its id, nothing about
   * its contents.
   */
  @NonNull
  public final UbuyEasyRecyclerView productRecentViewCart;

  @NonNull
  public final LinearLayout recentLayoutCart;

  @NonNull
  public final RelativeLayout recentSearchLayout;

  @NonNull
  public final AbextView recentViewTv;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final RelativeLayout rlSuggestionSearch;

  @NonNull
  public final RecyclerView rvSearchHint;

  @NonNull
  public final AppCompatImageView scanBarcode;

  @NonNull
  public final AppCompatImageView searchBack;

  @NonNull
  public final RelativeLayout searchListLayout;

  @NonNull
  public final UbuyEasyRecyclerView searchListProduct;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final ImageView searchVoiceBtn;

  @NonNull
  public final LinearLayout serachBar;

  @NonNull
  public final AbEditext serchView;

  @NonNull
  public final SuggestionSearchListHeaderBinding suggestionSearchLayout;

  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final AbextView txtClearRecent;

  /**
   * Assigns the arguments without checks; only bind guarantees each one is a found view or a
   * nested binding built from one.
   */
  public ActivitySearchViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView clearText, @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull FrameLayout frameLayout, @NonNull ListView listView,
      @NonNull LinearLayout llSearchView, @NonNull ListView lvSuggestionSearch,
      @NonNull DrawerLayout main, @NonNull ConstraintLayout main1,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull LinearLayout parentToolbarSearch,
      @NonNull UbuyEasyRecyclerView productRecentViewCart,
      @NonNull LinearLayout recentLayoutCart, @NonNull RelativeLayout recentSearchLayout,
      @NonNull AbextView recentViewTv, @NonNull RelativeLayout relativeLayout,
      @NonNull RelativeLayout rlSuggestionSearch, @NonNull RecyclerView rvSearchHint,
      @NonNull AppCompatImageView scanBarcode, @NonNull AppCompatImageView searchBack,
      @NonNull RelativeLayout searchListLayout,
      @NonNull UbuyEasyRecyclerView searchListProduct, @NonNull ProgressBar searchProgress,
      @NonNull ImageView searchVoiceBtn, @NonNull LinearLayout serachBar,
      @NonNull AbEditext serchView,
      @NonNull SuggestionSearchListHeaderBinding suggestionSearchLayout,
      @NonNull ToolBarLayBinding toolbar, @NonNull AbextView txtClearRecent) {
    this.rootView = rootView;
    this.clearText = clearText;
    this.filterNavData = filterNavData;
    this.frameLayout = frameLayout;
    this.listView = listView;
    this.llSearchView = llSearchView;
    this.lvSuggestionSearch = lvSuggestionSearch;
    this.main = main;
    this.main1 = main1;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.parentToolbarSearch = parentToolbarSearch;
    this.productRecentViewCart = productRecentViewCart;
    this.recentLayoutCart = recentLayoutCart;
    this.recentSearchLayout = recentSearchLayout;
    this.recentViewTv = recentViewTv;
    this.relativeLayout = relativeLayout;
    this.rlSuggestionSearch = rlSuggestionSearch;
    this.rvSearchHint = rvSearchHint;
    this.scanBarcode = scanBarcode;
    this.searchBack = searchBack;
    this.searchListLayout = searchListLayout;
    this.searchListProduct = searchListProduct;
    this.searchProgress = searchProgress;
    this.searchVoiceBtn = searchVoiceBtn;
    this.serachBar = serachBar;
    this.serchView = serchView;
    this.suggestionSearchLayout = suggestionSearchLayout;
    this.toolbar = toolbar;
    this.txtClearRecent = txtClearRecent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, the same object as main1 and not the DrawerLayout in
    // main.
    return rootView;
  }

  @NonNull
  public static ActivitySearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment, so the root gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's root itself; a non-null parent only
    // contributes layout params before addView attaches the root below.
    View root = inflater.inflate(R.layout.activity_search_view, parent, false);
    // With attachToParent true, a null parent is dereferenced, so callers must pass a parent in
    // that case or get a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants include every id below; the view itself must be a
   * ConstraintLayout.
   */
  @NonNull
  public static ActivitySearchViewBinding bind(@NonNull View rootView) {
    // Looks up every required child in turn; the first one missing is reported by its resource name.
    int id;
    // Breaking out of the labeled block skips the return and lands on the error path with id
    // naming the lookup that failed.
    missingId: {
      // Lookup order decides which id is reported: if clear_text and serch_view were both absent,
      // only clear_text is named and serch_view is never looked up.
      id = R.id.clear_text;
      // The generic lookup result is assigned to an ImageView local, so a view of another type
      // under this id throws ClassCastException instead of taking the missing-view path.
      ImageView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.filter_nav_data;
      View filterNavData = ViewBindings.findChildViewById(rootView, id);
      if (filterNavData == null) {
        break missingId;
      }
      // Wrapped right away, so ActivityNewFilterLayoutBinding.bind runs before the later lookups.
      ActivityNewFilterLayoutBinding binding_filterNavData = ActivityNewFilterLayoutBinding.bind(filterNavData);

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.llSearchView;
      LinearLayout llSearchView = ViewBindings.findChildViewById(rootView, id);
      if (llSearchView == null) {
        break missingId;
      }

      id = R.id.lvSuggestionSearch;
      ListView lvSuggestionSearch = ViewBindings.findChildViewById(rootView, id);
      if (lvSuggestionSearch == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The cast happens after clear_text through main are found and before nav_drawer is looked
      // up, so a root that isn't a ConstraintLayout fails here with ClassCastException.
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

      id = R.id.parent_toolbar_search;
      LinearLayout parentToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (parentToolbarSearch == null) {
        break missingId;
      }

      id = R.id.product_recent_view_cart;
      UbuyEasyRecyclerView productRecentViewCart = ViewBindings.findChildViewById(rootView, id);
      if (productRecentViewCart == null) {
        break missingId;
      }

      id = R.id.recent_layout_cart;
      LinearLayout recentLayoutCart = ViewBindings.findChildViewById(rootView, id);
      if (recentLayoutCart == null) {
        break missingId;
      }

      id = R.id.recent_search_layout;
      RelativeLayout recentSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (recentSearchLayout == null) {
        break missingId;
      }

      id = R.id.recent_view_tv;
      AbextView recentViewTv = ViewBindings.findChildViewById(rootView, id);
      if (recentViewTv == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.rlSuggestionSearch;
      RelativeLayout rlSuggestionSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSuggestionSearch == null) {
        break missingId;
      }

      id = R.id.rvSearchHint;
      RecyclerView rvSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchHint == null) {
        break missingId;
      }

      id = R.id.scan_barcode;
      AppCompatImageView scanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (scanBarcode == null) {
        break missingId;
      }

      id = R.id.search_back;
      AppCompatImageView searchBack = ViewBindings.findChildViewById(rootView, id);
      if (searchBack == null) {
        break missingId;
      }

      id = R.id.searchListLayout;
      RelativeLayout searchListLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchListLayout == null) {
        break missingId;
      }

      id = R.id.search_list_product;
      UbuyEasyRecyclerView searchListProduct = ViewBindings.findChildViewById(rootView, id);
      if (searchListProduct == null) {
        break missingId;
      }

      id = R.id.search_progress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.search_voice_btn;
      ImageView searchVoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (searchVoiceBtn == null) {
        break missingId;
      }

      id = R.id.serach_bar;
      LinearLayout serachBar = ViewBindings.findChildViewById(rootView, id);
      if (serachBar == null) {
        break missingId;
      }

      id = R.id.serch_view;
      AbEditext serchView = ViewBindings.findChildViewById(rootView, id);
      if (serchView == null) {
        break missingId;
      }

      id = R.id.suggestion_search_layout;
      // Held as plain View since it is only passed to SuggestionSearchListHeaderBinding.bind,
      // never stored directly.
      View suggestionSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (suggestionSearchLayout == null) {
        break missingId;
      }
      SuggestionSearchListHeaderBinding binding_suggestionSearchLayout = SuggestionSearchListHeaderBinding.bind(suggestionSearchLayout);

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.txtClearRecent;
      AbextView txtClearRecent = ViewBindings.findChildViewById(rootView, id);
      if (txtClearRecent == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; rootView is cast a second time, giving the same
      // object as main1.
      return new ActivitySearchViewBinding((ConstraintLayout) rootView, clearText,
          binding_filterNavData, frameLayout, listView, llSearchView, lvSuggestionSearch, main,
          main1, binding_navDrawer, navItem, parentToolbarSearch, productRecentViewCart,
          recentLayoutCart, recentSearchLayout, recentViewTv, relativeLayout, rlSuggestionSearch,
          rvSearchHint, scanBarcode, searchBack, searchListLayout, searchListProduct,
          searchProgress, searchVoiceBtn, serachBar, serchView, binding_suggestionSearchLayout,
          binding_toolbar, txtClearRecent);
    }
    // id holds the failing lookup's id; getResourceName gives a package:type/entry string, so a
    // missing serch_view yields a message ending in id/serch_view.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on failure; the exception is the only signal.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
