/*
 * Holds direct references to every child view of a filter screen whose root is a RelativeLayout,
 * so callers can reach each view through a final field instead of looking it up by id again. The
 * caller inflates the layout and passes its root to bind. bind finds each child by id, in a fixed
 * order, and throws a NullPointerException that names the first required child it cannot find.
 * When all of them are found, it passes every view to the constructor, which only stores them;
 * getRoot then returns the same root object that is also stored in main.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.slider.RangeSlider;
import com.telsavio.R;

public final class ActivityNewFilterLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton apply;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final RelativeLayout btnlay;

  @NonNull
  public final LinearLayout buttonLay;

  @NonNull
  public final AppCompatButton clear;

  /**
   * This is the only field that may be null, because bind looks up custom_lay without checking the
   * result, so any code that uses it must test for null first.
   */
  @Nullable
  public final LinearLayout customLay;

  /**
   * bind does not look this up by id; it is the root view cast to RelativeLayout, so it is the
   * same object as rootView.
   */
  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final LinearLayout priceLay;

  @NonNull
  public final RangeSlider rangeSlider;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * This and several other fields below are declared as plain View, so code that needs a subclass
   * method on them must cast them first.
   */
  @NonNull
  public final View showSelectedPrice;

  @NonNull
  public final View textTitle;

  @NonNull
  public final AbextView title;

  @NonNull
  public final View titleView;

  @NonNull
  public final View viewMaxPrice;

  @NonNull
  public final View viewMinPrice;

  public ActivityNewFilterLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton apply, @NonNull ImageView btnCancel,
      @NonNull RelativeLayout btnlay, @NonNull LinearLayout buttonLay,
      @NonNull AppCompatButton clear, @Nullable LinearLayout customLay,
      @NonNull RelativeLayout main, @NonNull LinearLayout layoutItem,
      @NonNull LinearLayout layoutTitle, @NonNull LinearLayout priceLay,
      @NonNull RangeSlider rangeSlider, @NonNull RecyclerView recyclerView,
      @NonNull View showSelectedPrice, @NonNull View textTitle, @NonNull AbextView title,
      @NonNull View titleView, @NonNull View viewMaxPrice, @NonNull View viewMinPrice) {
    this.rootView = rootView;
    this.apply = apply;
    this.btnCancel = btnCancel;
    this.btnlay = btnlay;
    this.buttonLay = buttonLay;
    this.clear = clear;
    this.customLay = customLay;
    this.main = main;
    this.layoutItem = layoutItem;
    this.layoutTitle = layoutTitle;
    this.priceLay = priceLay;
    this.rangeSlider = rangeSlider;
    this.recyclerView = recyclerView;
    this.showSelectedPrice = showSelectedPrice;
    this.textTitle = textTitle;
    this.title = title;
    this.titleView = titleView;
    this.viewMaxPrice = viewMaxPrice;
    this.viewMinPrice = viewMinPrice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups sit inside the labeled block missingId. A successful lookup falls through to the
   * next one, and the return statement sits inside the block. Any break skips over the return and
   * goes straight to the throw, which runs only when a required view is absent.
   */
  @NonNull
  public static ActivityNewFilterLayoutBinding bind(@NonNull View rootView) {
    // Looks up the required child views; leaves the block with the id of the first missing one.
    int id;
    // id is reassigned before each lookup so that, after a break, it holds the id that failed. For
    // example, if apply and btn_cancel are found but btnlay is not, id is R.id.btnlay when the
    // exception message is built.
    missingId: {
      id = R.id.apply;
      AppCompatButton apply = ViewBindings.findChildViewById(rootView, id);
      if (apply == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnlay;
      RelativeLayout btnlay = ViewBindings.findChildViewById(rootView, id);
      if (btnlay == null) {
        break missingId;
      }

      id = R.id.button_lay;
      LinearLayout buttonLay = ViewBindings.findChildViewById(rootView, id);
      if (buttonLay == null) {
        break missingId;
      }

      id = R.id.clear;
      AppCompatButton clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      LinearLayout customLay = ViewBindings.findChildViewById(rootView, R.id.custom_lay);

      // A root that is not a RelativeLayout causes a ClassCastException here. That happens before
      // layout_item and the lookups after it are checked, and the NullPointerException path is
      // never reached.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.layout_item;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.price_lay;
      LinearLayout priceLay = ViewBindings.findChildViewById(rootView, id);
      if (priceLay == null) {
        break missingId;
      }

      id = R.id.range_slider;
      RangeSlider rangeSlider = ViewBindings.findChildViewById(rootView, id);
      if (rangeSlider == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.show_selected_price;
      View showSelectedPrice = ViewBindings.findChildViewById(rootView, id);
      if (showSelectedPrice == null) {
        break missingId;
      }

      id = R.id.text_title;
      View textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.title;
      AbextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_view;
      View titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.view_max_price;
      View viewMaxPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewMaxPrice == null) {
        break missingId;
      }

      id = R.id.view_min_price;
      View viewMinPrice = ViewBindings.findChildViewById(rootView, id);
      if (viewMinPrice == null) {
        break missingId;
      }

      // Control reaches this line only when every required lookup found a view; customLay may
      // still be null.
      return new ActivityNewFilterLayoutBinding((RelativeLayout) rootView, apply, btnCancel,
          btnlay, buttonLay, clear, customLay, main, layoutItem, layoutTitle, priceLay, rangeSlider,
          recyclerView, showSelectedPrice, textTitle, title, titleView, viewMaxPrice, viewMinPrice);
    }
    // getResourceName returns the package-qualified form, such as the package name followed by
    // ":id/btnlay", so the message names the exact view id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means a caller never receives a binding that is
    // only partly filled.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
