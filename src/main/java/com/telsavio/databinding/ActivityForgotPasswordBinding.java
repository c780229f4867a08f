/*
 * Holds final references to the views of R.layout.activity_forgot_password, so callers can reach
 * them without repeated id lookups. inflate builds the view tree and hands its root to bind. bind
 * finds each required child by id, wraps the nav_drawer and toolbar views in their own bindings,
 * and passes everything to the constructor. If a view is missing, bind throws a
 * NullPointerException naming the first id it could not find. A layout change that drops or
 * renames one of these views therefore fails when binding, not later when the field is used.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.custom.view.CustomTextInputLayout;
import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * Field names follow the layout ids in camel case. rootView and mainLayout hold the same
 * ConstraintLayout instance, because bind casts the root once for both.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AbextView backToLoginText;

  @NonNull
  public final AbEditext confirmPassEditText;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final AbEditext emailEditText;

  @NonNull
  public final LinearLayout forgotPassLayout;

  @NonNull
  public final LinearLayout resetPassLayout;

  @NonNull
  public final CustomTextInputLayout tokenLayout;

  @NonNull
  public final CustomTextInputLayout emailLayout;

  @NonNull
  public final ImageView lockIcon;

  /**
   * The DrawerLayout with id main is a descendant of the root, not the root itself.
   */
  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Holds the nested binding built from the included nav_drawer view, not the view. Reach the view
   * through its getRoot.
   */
  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final AbEditext newPassTokenEditText;

  @NonNull
  public final AbextView resetBtn;

  @NonNull
  public final AbextView resetTitle;

  @NonNull
  public final AbextView submitButton;

  @NonNull
  public final AbextView subtitleText;

  @NonNull
  public final AbextView titleText;

  @NonNull
  public final AbEditext tokenEditText;

  /**
   * Holds the nested binding built from the toolbar view, not the raw view.
   */
  @NonNull
  public final ToolBarLayBinding toolbar;

  /**
   * Stores the references as given, without checks. bind passes the same root object for both
   * rootView and mainLayout.
   */
  public ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AbextView backToLoginText, @NonNull AbEditext confirmPassEditText,
      @NonNull FrameLayout drawerContainer, @NonNull AbEditext emailEditText,
      @NonNull LinearLayout forgotPassLayout, @NonNull LinearLayout resetPassLayout,
      @NonNull CustomTextInputLayout tokenLayout, @NonNull CustomTextInputLayout emailLayout,
      @NonNull ImageView lockIcon, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout mainLayout, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull AbEditext newPassTokenEditText,
      @NonNull AbextView resetBtn, @NonNull AbextView resetTitle, @NonNull AbextView submitButton,
      @NonNull AbextView subtitleText, @NonNull AbextView titleText, @NonNull AbEditext tokenEditText,
      @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.backToLoginText = backToLoginText;
    this.confirmPassEditText = confirmPassEditText;
    this.drawerContainer = drawerContainer;
    this.emailEditText = emailEditText;
    this.forgotPassLayout = forgotPassLayout;
    this.resetPassLayout = resetPassLayout;
    this.tokenLayout = tokenLayout;
    this.emailLayout = emailLayout;
    this.lockIcon = lockIcon;
    this.main = main;
    this.mainLayout = mainLayout;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.newPassTokenEditText = newPassTokenEditText;
    this.resetBtn = resetBtn;
    this.resetTitle = resetTitle;
    this.submitButton = submitButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.tokenEditText = tokenEditText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from a parent.
   */
  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it, and
    // attachToRoot is always false. Attaching, when asked for, is done by addView below. This
    // keeps the inflated root, not the parent, as the view that bind receives.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the fixed order below, from backToLoginText to toolbar. For example, if
   * lay_token and toolbar are both absent, the exception names lay_token, because lookup stops at
   * the first gap.
   */
  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      id = R.id.backToLoginText;
      AbextView backToLoginText = ViewBindings.findChildViewById(rootView, id);
      if (backToLoginText == null) {
        break missingId;
      }

      id = R.id.confirm_pass_editText;
      AbEditext confirmPassEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassEditText == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      AbEditext emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.lay_forgotpass;
      LinearLayout forgotPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassLayout == null) {
        break missingId;
      }

      id = R.id.lay_reset_pass;
      LinearLayout resetPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetPassLayout == null) {
        break missingId;
      }

      id = R.id.lay_token;
      CustomTextInputLayout tokenLayout = ViewBindings.findChildViewById(rootView, id);
      if (tokenLayout == null) {
        break missingId;
      }

      id = R.id.layout_email;
      CustomTextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.lockIcon;
      ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
      if (lockIcon == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root is taken by a direct cast because findChildViewById searches only below the root.
      // A layout whose root is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // navDrawer is stored as this nested binding rather than as the view found above.
      CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.new_pass_tokenEditText;
      AbEditext newPassTokenEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPassTokenEditText == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      AbextView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.reset_title;
      AbextView resetTitle = ViewBindings.findChildViewById(rootView, id);
      if (resetTitle == null) {
        break missingId;
      }

      id = R.id.submitButton;
      AbextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      AbextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      AbextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tokenEditText;
      AbEditext tokenEditText = ViewBindings.findChildViewById(rootView, id);
      if (tokenEditText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar lookup ends the sequence, and its view is kept only inside the nested binding.
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      // This line is reached only when every lookup succeeded. The same root object goes in as
      // both rootView and mainLayout.
      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, backToLoginText,
          confirmPassEditText, drawerContainer, emailEditText, forgotPassLayout, resetPassLayout,
          tokenLayout, emailLayout, lockIcon, main, mainLayout, binding_navDrawer, navItem,
          newPassTokenEditText, resetBtn, resetTitle, submitButton, subtitleText, titleText,
          tokenEditText, binding_toolbar);
    }
    // This line is reached only through a break. id still holds the id of the failed lookup, and
    // getResourceName turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets this exception with the message instead of a binding that has a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
