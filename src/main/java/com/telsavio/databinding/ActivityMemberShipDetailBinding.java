/*
 * Connects the membership-detail layout to typed fields, so callers reach each required child view
 * without looking it up themselves. A caller either inflates the layout through one of the inflate
 * methods, which end in bind, or passes an already inflated root straight to bind. bind checks
 * every required child in a fixed order and wraps the three included layouts (nav_drawer, toolbar,
 * top_common_view) in their own binding classes. It then returns a fully populated instance, or
 * throws naming the first child it could not find. All fields are final and are set once in the
 * constructor.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityMemberShipDetailBinding implements ViewBinding {
  /**
   * The inflated root view; bind also casts this same view to fill mainLayout, so both fields
   * point to one object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AbextView btnCancel;

  @NonNull
  public final LinearLayout btnCashbackHistory;

  @NonNull
  public final AbextView btnContinue;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final AbextView infoText;

  @NonNull
  public final LinearLayout layBtnContinue;

  @NonNull
  public final LinearLayout layMembershipBenifits;

  /**
   * A DrawerLayout found below the root, not the root itself; getRoot returns the enclosing
   * ConstraintLayout instead.
   */
  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final LinearLayout mainViewLay;

  /**
   * The binding of the included layout with id nav_drawer, built by
   * CommonDrawerContainerLayBinding.bind, not the raw view; reach its view through its own
   * getRoot.
   */
  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final MembershipCommonViewBinding topCommonView;

  public ActivityMemberShipDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AbextView btnCancel, @NonNull LinearLayout btnCashbackHistory,
      @NonNull AbextView btnContinue, @NonNull FrameLayout drawerContainer,
      @NonNull AbextView infoText, @NonNull LinearLayout layBtnContinue,
      @NonNull LinearLayout layMembershipBenifits, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout mainLayout, @NonNull LinearLayout mainViewLay,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull NestedScrollView scrollView, @NonNull ToolBarLayBinding toolbar,
      @NonNull MembershipCommonViewBinding topCommonView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCashbackHistory = btnCashbackHistory;
    this.btnContinue = btnContinue;
    this.drawerContainer = drawerContainer;
    this.infoText = infoText;
    this.layBtnContinue = layBtnContinue;
    this.layMembershipBenifits = layMembershipBenifits;
    this.main = main;
    this.mainLayout = mainLayout;
    this.mainViewLay = mainViewLay;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.topCommonView = topCommonView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top of the inflated tree, which is the view a caller hands to setContentView or
    // adds to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityMemberShipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and the caller must place it in a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberShipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent is passed only so the root gets layout
    // params that fit it. Attaching is done by hand below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_member_ship_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberShipDetailBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so that after any break out of the labeled block it still
    // holds the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      AbextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_cashback_history;
      LinearLayout btnCashbackHistory = ViewBindings.findChildViewById(rootView, id);
      if (btnCashbackHistory == null) {
        break missingId;
      }

      id = R.id.btn_continue;
      AbextView btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.info_text;
      AbextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.lay_btn_continue;
      LinearLayout layBtnContinue = ViewBindings.findChildViewById(rootView, id);
      if (layBtnContinue == null) {
        break missingId;
      }

      id = R.id.lay_membership_benifits;
      LinearLayout layMembershipBenifits = ViewBindings.findChildViewById(rootView, id);
      if (layMembershipBenifits == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // No lookup here, because the root itself is the main layout; the cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.main_view_lay;
      LinearLayout mainViewLay = ViewBindings.findChildViewById(rootView, id);
      if (mainViewLay == null) {
        break missingId;
      }

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // The included layout is found as a plain View and then passed to its own binding class,
      // whose bind may throw in turn if that layout's children are missing.
      CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.top_common_view;
      View topCommonView = ViewBindings.findChildViewById(rootView, id);
      if (topCommonView == null) {
        break missingId;
      }
      MembershipCommonViewBinding binding_topCommonView = MembershipCommonViewBinding.bind(topCommonView);

      // Reached only when every lookup above succeeded; the cast rootView and mainLayout are the
      // same object.
      return new ActivityMemberShipDetailBinding((ConstraintLayout) rootView, btnCancel,
          btnCashbackHistory, btnContinue, drawerContainer, infoText, layBtnContinue,
          layMembershipBenifits, main, mainLayout, mainViewLay, binding_navDrawer, navItem,
          scrollView, binding_toolbar, binding_topCommonView);
    }
    // For example, if btn_cancel is found but btn_cashback_history is not, id still equals
    // R.id.btn_cashback_history here, and the message ends with that resource's full name in
    // package:id/btn_cashback_history form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
