/*
 * Binds a LinearLayout sub-tree to typed fields. CommonBottomNavBinding.bind obtains this binding
 * from the view under R.id.store_sheet. bind looks up 16 required child ids in a fixed order and
 * takes the root itself for outerLayout. The first id not found stops the lookup and is reported
 * by name in a NullPointerException. Fields are public and final and are set once by the
 * constructor.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.SelctedOnSelectedLineareLayout;
import com.telsavio.R;

public final class BottomStoreLaayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout account;

  @NonNull
  public final AppCompatImageView accountIcon;

  /**
   * Filled from R.id.bottom_ll, not an id matching the field name.
   */
  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * The same object as rootView, obtained by a cast in bind.
   */
  @NonNull
  public final LinearLayout outerLayout;

  @NonNull
  public final LinearLayout category;

  @NonNull
  public final AppCompatImageView categoryIcon;

  @NonNull
  public final AbextView categoryTabText;

  @NonNull
  public final LinearLayout home;

  @NonNull
  public final AppCompatImageView homeIcon;

  @NonNull
  public final AbextView homeTabText;

  /**
   * The view under R.id.main_store_layout must be a SelctedOnSelectedLineareLayout. Any other
   * class throws ClassCastException during bind.
   */
  @NonNull
  public final SelctedOnSelectedLineareLayout mainStoreLayout;

  @NonNull
  public final ImageView selectedStoreImage;

  @NonNull
  public final HorizontalScrollView storeScroll;

  @NonNull
  public final AbextView storeTitle;

  @NonNull
  public final LinearLayout wishList;

  @NonNull
  public final AppCompatImageView wishListIcon;

  @NonNull
  public final AbextView wishlistTabText;

  /**
   * Stores the references as given, with no checks; the argument order must match the field
   * meanings because most share a type.
   */
  public BottomStoreLaayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout account,
      @NonNull AppCompatImageView accountIcon, @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout outerLayout, @NonNull LinearLayout category,
      @NonNull AppCompatImageView categoryIcon, @NonNull AbextView categoryTabText,
      @NonNull LinearLayout home, @NonNull AppCompatImageView homeIcon,
      @NonNull AbextView homeTabText, @NonNull SelctedOnSelectedLineareLayout mainStoreLayout,
      @NonNull ImageView selectedStoreImage, @NonNull HorizontalScrollView storeScroll,
      @NonNull AbextView storeTitle, @NonNull LinearLayout wishList,
      @NonNull AppCompatImageView wishListIcon, @NonNull AbextView wishlistTabText) {
    this.rootView = rootView;
    this.account = account;
    this.accountIcon = accountIcon;
    this.bottomLayout = bottomLayout;
    this.outerLayout = outerLayout;
    this.category = category;
    this.categoryIcon = categoryIcon;
    this.categoryTabText = categoryTabText;
    this.home = home;
    this.homeIcon = homeIcon;
    this.homeTabText = homeTabText;
    this.mainStoreLayout = mainStoreLayout;
    this.selectedStoreImage = selectedStoreImage;
    this.storeScroll = storeScroll;
    this.storeTitle = storeTitle;
    this.wishList = wishList;
    this.wishListIcon = wishListIcon;
    this.wishlistTabText = wishlistTabText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomStoreLaayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches the whole sub-tree below rootView depth first. If an id appears
      // twice, the first match found is the one bound.
      id = R.id.account;
      LinearLayout account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.account_icon;
      AppCompatImageView accountIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountIcon == null) {
        break missingId;
      }

      // The XML id is bottom_ll while the field is bottomLayout; renaming either side alone breaks
      // this lookup.
      id = R.id.bottom_ll;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // A root of another type throws ClassCastException here, after three lookups have passed.
      LinearLayout outerLayout = (LinearLayout) rootView;

      id = R.id.category;
      LinearLayout category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.category_icon;
      AppCompatImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.category_tab_text;
      AbextView categoryTabText = ViewBindings.findChildViewById(rootView, id);
      if (categoryTabText == null) {
        break missingId;
      }

      // Same pattern as above: set id, look up, break on null so the throw below can name this id.
      id = R.id.home;
      LinearLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      id = R.id.home_icon;
      AppCompatImageView homeIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeIcon == null) {
        break missingId;
      }

      id = R.id.home_tab_text;
      AbextView homeTabText = ViewBindings.findChildViewById(rootView, id);
      if (homeTabText == null) {
        break missingId;
      }

      id = R.id.main_store_layout;
      // The typed assignment casts the found view, so a plain LinearLayout under this id would
      // fail here.
      SelctedOnSelectedLineareLayout mainStoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainStoreLayout == null) {
        break missingId;
      }

      id = R.id.selected_store_image;
      ImageView selectedStoreImage = ViewBindings.findChildViewById(rootView, id);
      if (selectedStoreImage == null) {
        break missingId;
      }

      id = R.id.store_scroll;
      HorizontalScrollView storeScroll = ViewBindings.findChildViewById(rootView, id);
      if (storeScroll == null) {
        break missingId;
      }

      id = R.id.store_title;
      AbextView storeTitle = ViewBindings.findChildViewById(rootView, id);
      if (storeTitle == null) {
        break missingId;
      }

      id = R.id.wish_list;
      LinearLayout wishList = ViewBindings.findChildViewById(rootView, id);
      if (wishList == null) {
        break missingId;
      }

      id = R.id.wish_list_icon;
      AppCompatImageView wishListIcon = ViewBindings.findChildViewById(rootView, id);
      if (wishListIcon == null) {
        break missingId;
      }

      id = R.id.wishlist_tab_text;
      AbextView wishlistTabText = ViewBindings.findChildViewById(rootView, id);
      if (wishlistTabText == null) {
        break missingId;
      }

      // Reached only after all 16 checks pass. outerLayout and the cast rootView are the same
      // object.
      return new BottomStoreLaayoutBinding((LinearLayout) rootView, account, accountIcon,
          bottomLayout, outerLayout, category, categoryIcon, categoryTabText, home, homeIcon,
          homeTabText, mainStoreLayout, selectedStoreImage, storeScroll, storeTitle, wishList,
          wishListIcon, wishlistTabText);
    }
    // For example, if wish_list_icon is absent, the first 14 lookups succeed, id holds
    // R.id.wish_list_icon, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
