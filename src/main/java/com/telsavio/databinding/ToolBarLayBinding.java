/*
 * Wraps an inflated toolbar layout, whose root must be a RelativeLayout, so its child views can be
 * reached as typed fields instead of repeated ID lookups. The static bind method finds each
 * required child under the given root, stops at the first child it cannot find, and otherwise
 * passes every reference to the constructor, which only stores them. The root view is held twice,
 * as rootView and as toolbar. Other bindings reach this class by calling bind on the root of an
 * included toolbar.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

/**
 * Instances hold only the view references given at construction and keep no other state, so one is
 * valid for as long as its view tree is.
 */
public final class ToolBarLayBinding implements ViewBinding {
  /**
   * The view given to bind; getRoot hands this object back.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView backBtn;

  @NonNull
  public final ImageView cartImage;

  @NonNull
  public final LinearLayout cartNotifyLay;

  @NonNull
  public final RelativeLayout cartShow;

  @NonNull
  public final AppCompatTextView count;

  @NonNull
  public final LinearLayout countBackground;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout leftIconsContainer;

  @NonNull
  public final AppCompatImageView leftMenuBtn;

  @NonNull
  public final AppCompatImageView logoImg;

  @NonNull
  public final AppCompatTextView notificationCount;

  @NonNull
  public final RelativeLayout notificationIcon;

  @NonNull
  public final ProgressBar progressBarToolbar;

  @NonNull
  public final AbextView textTitle;

  /**
   * Same object as rootView, cast the same way in bind, so setting properties on either one
   * affects both.
   */
  @NonNull
  public final RelativeLayout toolbar;

  /**
   * Stores the references with no checks; bind is the path that ensures all of them exist and have
   * the declared types.
   */
  public ToolBarLayBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView backBtn,
      @NonNull ImageView cartImage, @NonNull LinearLayout cartNotifyLay,
      @NonNull RelativeLayout cartShow, @NonNull AppCompatTextView count,
      @NonNull LinearLayout countBackground, @NonNull ImageView icon,
      @NonNull LinearLayout leftIconsContainer, @NonNull AppCompatImageView leftMenuBtn,
      @NonNull AppCompatImageView logoImg, @NonNull AppCompatTextView notificationCount,
      @NonNull RelativeLayout notificationIcon, @NonNull ProgressBar progressBarToolbar,
      @NonNull AbextView textTitle, @NonNull RelativeLayout toolbar) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.cartImage = cartImage;
    this.cartNotifyLay = cartNotifyLay;
    this.cartShow = cartShow;
    this.count = count;
    this.countBackground = countBackground;
    this.icon = icon;
    this.leftIconsContainer = leftIconsContainer;
    this.leftMenuBtn = leftMenuBtn;
    this.logoImg = logoImg;
    this.notificationCount = notificationCount;
    this.notificationIcon = notificationIcon;
    this.progressBarToolbar = progressBarToolbar;
    this.textTitle = textTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException when a required child is absent, and ClassCastException when a
   * found view, or the root itself, is not of the declared type.
   */
  @NonNull
  public static ToolBarLayBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID name.
    int id;
    // A break out of this labelled block skips the return and falls to the throw below, with id
    // still holding the ID whose lookup failed.
    missingId: {
      // Assigning id before each lookup lets the error message name exactly the view that failed,
      // for example R.id.cart_image when back_btn is found but cart_image is not.
      id = R.id.back_btn;
      AppCompatImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.cart_image;
      ImageView cartImage = ViewBindings.findChildViewById(rootView, id);
      if (cartImage == null) {
        break missingId;
      }

      id = R.id.cart_notify_lay;
      LinearLayout cartNotifyLay = ViewBindings.findChildViewById(rootView, id);
      if (cartNotifyLay == null) {
        break missingId;
      }

      id = R.id.cart_show;
      RelativeLayout cartShow = ViewBindings.findChildViewById(rootView, id);
      if (cartShow == null) {
        break missingId;
      }

      id = R.id.count;
      AppCompatTextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.count_background;
      LinearLayout countBackground = ViewBindings.findChildViewById(rootView, id);
      if (countBackground == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.left_icons_container;
      LinearLayout leftIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftIconsContainer == null) {
        break missingId;
      }

      id = R.id.left_menu_btn;
      AppCompatImageView leftMenuBtn = ViewBindings.findChildViewById(rootView, id);
      if (leftMenuBtn == null) {
        break missingId;
      }

      id = R.id.logo_img;
      AppCompatImageView logoImg = ViewBindings.findChildViewById(rootView, id);
      if (logoImg == null) {
        break missingId;
      }

      id = R.id.notification_count;
      AppCompatTextView notificationCount = ViewBindings.findChildViewById(rootView, id);
      if (notificationCount == null) {
        break missingId;
      }

      id = R.id.notification_icon;
      RelativeLayout notificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationIcon == null) {
        break missingId;
      }

      id = R.id.progressBar_toolbar;
      ProgressBar progressBarToolbar = ViewBindings.findChildViewById(rootView, id);
      if (progressBarToolbar == null) {
        break missingId;
      }

      id = R.id.text_title;
      AbextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root that is not a RelativeLayout fails here
      // with ClassCastException after all the children were found.
      RelativeLayout toolbar = (RelativeLayout) rootView;

      return new ToolBarLayBinding((RelativeLayout) rootView, backBtn, cartImage, cartNotifyLay,
          cartShow, count, countBackground, icon, leftIconsContainer, leftMenuBtn, logoImg,
          notificationCount, notificationIcon, progressBarToolbar, textTitle, toolbar);
    }
    // getResourceName returns the full package:type/entry name, so the message ends in something
    // like id/cart_image rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
