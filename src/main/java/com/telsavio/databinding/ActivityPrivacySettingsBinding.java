/*
 * Holds typed references to every view of the activity_privacy_settings layout, so callers can
 * skip repeated findViewById lookups. A caller gets an instance from inflate, which inflates the
 * layout and passes the root to bind, or calls bind directly on a root view it already has. bind
 * looks up each required child by id in a fixed order and wraps the nav_drawer and toolbar
 * children in their own binding classes. It then hands everything to the constructor; the first
 * absent id stops the lookups with a NullPointerException that names that id. All fields are final
 * and set once, so an instance stays tied to one view tree.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbEditext;
import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityPrivacySettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AbextView buttonAnonymiseData;

  @NonNull
  public final AbextView buttonDeleteAccount;

  @NonNull
  public final AbextView buttonDownloadData;

  @NonNull
  public final CheckBox cbAgreeAnonymiseData;

  @NonNull
  public final CheckBox cbAgreeDeleteAccount;

  @NonNull
  public final AbextView checkboxText;

  @NonNull
  public final LinearLayout cvAnonymiseData;

  @NonNull
  public final LinearLayout cvDeleteAccount;

  @NonNull
  public final LinearLayout cvDownloadData;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final AbEditext etComment;

  @NonNull
  public final AbEditext etCurrentPasswordAnonymiseData;

  @NonNull
  public final AbEditext etCurrentPasswordDeleteAccount;

  @NonNull
  public final AbEditext etCurrentPasswordDownloadData;

  /**
   * Found by the id main among the root's descendants, so this drawer sits inside the
   * ConstraintLayout root rather than being the root itself.
   */
  @NonNull
  public final DrawerLayout mainDrawer;

  /**
   * Same object as rootView under a second name; bind fills it by casting the root instead of
   * looking up an id.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  /**
   * Binding object for the nav_drawer child, not the view itself; the drawer's own inner views are
   * reached through it.
   */
  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final NestedScrollView nestedLayout;

  @NonNull
  public final AbextView productTitleText;

  /**
   * Binding object for the toolbar child; its inner views are reached through it rather than
   * through fields of this class.
   */
  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final LinearLayout topAnonymiseData;

  @NonNull
  public final LinearLayout topLay;

  @NonNull
  public final LinearLayout topLayDelete;

  public ActivityPrivacySettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AbextView buttonAnonymiseData, @NonNull AbextView buttonDeleteAccount,
      @NonNull AbextView buttonDownloadData, @NonNull CheckBox cbAgreeAnonymiseData,
      @NonNull CheckBox cbAgreeDeleteAccount, @NonNull AbextView checkboxText,
      @NonNull LinearLayout cvAnonymiseData, @NonNull LinearLayout cvDeleteAccount,
      @NonNull LinearLayout cvDownloadData, @NonNull FrameLayout drawerContainer,
      @NonNull AbEditext etComment, @NonNull AbEditext etCurrentPasswordAnonymiseData,
      @NonNull AbEditext etCurrentPasswordDeleteAccount,
      @NonNull AbEditext etCurrentPasswordDownloadData, @NonNull DrawerLayout mainDrawer,
      @NonNull ConstraintLayout mainLayout, @NonNull CommonDrawerContainerLayBinding navDrawer,
      @NonNull NavigationView navItem, @NonNull NestedScrollView nestedLayout,
      @NonNull AbextView productTitleText, @NonNull ToolBarLayBinding toolbar,
      @NonNull LinearLayout topAnonymiseData, @NonNull LinearLayout topLay,
      @NonNull LinearLayout topLayDelete) {
    this.rootView = rootView;
    this.buttonAnonymiseData = buttonAnonymiseData;
    this.buttonDeleteAccount = buttonDeleteAccount;
    this.buttonDownloadData = buttonDownloadData;
    this.cbAgreeAnonymiseData = cbAgreeAnonymiseData;
    this.cbAgreeDeleteAccount = cbAgreeDeleteAccount;
    this.checkboxText = checkboxText;
    this.cvAnonymiseData = cvAnonymiseData;
    this.cvDeleteAccount = cvDeleteAccount;
    this.cvDownloadData = cvDownloadData;
    this.drawerContainer = drawerContainer;
    this.etComment = etComment;
    this.etCurrentPasswordAnonymiseData = etCurrentPasswordAnonymiseData;
    this.etCurrentPasswordDeleteAccount = etCurrentPasswordDeleteAccount;
    this.etCurrentPasswordDownloadData = etCurrentPasswordDownloadData;
    this.mainDrawer = mainDrawer;
    this.mainLayout = mainLayout;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.nestedLayout = nestedLayout;
    this.productTitleText = productTitleText;
    this.toolbar = toolbar;
    this.topAnonymiseData = topAnonymiseData;
    this.topLay = topLay;
    this.topLayDelete = topLayDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout root, the same object as mainLayout.
    return rootView;
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // until some caller adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params here
    // and the root is added by hand below; attachToParent true therefore needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_privacy_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end in bind, so a missing id is reported the same way as when bind is
    // called directly.
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacySettingsBinding bind(@NonNull View rootView) {
    // The expected id is written here before each lookup, so after a break this variable still
    // holds the id whose view was absent.
    int id;
    // Labeled block: any break skips the return at its end and falls through to the error path
    // below; reaching the return means every lookup succeeded.
    missingId: {
      id = R.id.button_anonymise_data;
      // findChildViewById searches below rootView; views are checked in this fixed order, so if
      // several are absent only the first one met is reported.
      AbextView buttonAnonymiseData = ViewBindings.findChildViewById(rootView, id);
      if (buttonAnonymiseData == null) {
        break missingId;
      }

      id = R.id.button_delete_account;
      AbextView buttonDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAccount == null) {
        break missingId;
      }

      id = R.id.button_download_data;
      AbextView buttonDownloadData = ViewBindings.findChildViewById(rootView, id);
      if (buttonDownloadData == null) {
        break missingId;
      }

      id = R.id.cb_agree_anonymise_data;
      CheckBox cbAgreeAnonymiseData = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreeAnonymiseData == null) {
        break missingId;
      }

      id = R.id.cb_agree_delete_account;
      CheckBox cbAgreeDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreeDeleteAccount == null) {
        break missingId;
      }

      id = R.id.checkbox_text;
      AbextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.cv_anonymise_data;
      LinearLayout cvAnonymiseData = ViewBindings.findChildViewById(rootView, id);
      if (cvAnonymiseData == null) {
        break missingId;
      }

      id = R.id.cv_delete_account;
      LinearLayout cvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (cvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.cv_download_data;
      LinearLayout cvDownloadData = ViewBindings.findChildViewById(rootView, id);
      if (cvDownloadData == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.et_comment;
      AbEditext etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.et_current_password_anonymise_data;
      AbEditext etCurrentPasswordAnonymiseData = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPasswordAnonymiseData == null) {
        break missingId;
      }

      id = R.id.et_current_password_delete_account;
      AbEditext etCurrentPasswordDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPasswordDeleteAccount == null) {
        break missingId;
      }

      id = R.id.et_current_password_download_data;
      AbEditext etCurrentPasswordDownloadData = ViewBindings.findChildViewById(rootView, id);
      if (etCurrentPasswordDownloadData == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout mainDrawer = ViewBindings.findChildViewById(rootView, id);
      if (mainDrawer == null) {
        break missingId;
      }

      // The root is taken by cast, not by id, because findChildViewById searches only below the
      // root; no null check is needed for it.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // nav_drawer is first checked for presence here, then CommonDrawerContainerLayBinding.bind
      // does the lookups inside it.
      CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.nestedlayout;
      NestedScrollView nestedLayout = ViewBindings.findChildViewById(rootView, id);
      if (nestedLayout == null) {
        break missingId;
      }

      id = R.id.productTitleTxt;
      AbextView productTitleText = ViewBindings.findChildViewById(rootView, id);
      if (productTitleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Same two-step pattern as nav_drawer: presence check above, inner lookups inside
      // ToolBarLayBinding.bind.
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.top_anonymise_data;
      LinearLayout topAnonymiseData = ViewBindings.findChildViewById(rootView, id);
      if (topAnonymiseData == null) {
        break missingId;
      }

      id = R.id.top_lay;
      LinearLayout topLay = ViewBindings.findChildViewById(rootView, id);
      if (topLay == null) {
        break missingId;
      }

      id = R.id.top_lay_delete;
      LinearLayout topLayDelete = ViewBindings.findChildViewById(rootView, id);
      if (topLayDelete == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; there are six LinearLayout and
      // five AbextView parameters, so a swap between them would still compile but bind the wrong
      // views.
      return new ActivityPrivacySettingsBinding((ConstraintLayout) rootView, buttonAnonymiseData,
          buttonDeleteAccount, buttonDownloadData, cbAgreeAnonymiseData, cbAgreeDeleteAccount,
          checkboxText, cvAnonymiseData, cvDeleteAccount, cvDownloadData, drawerContainer,
          etComment, etCurrentPasswordAnonymiseData, etCurrentPasswordDeleteAccount,
          etCurrentPasswordDownloadData, mainDrawer, mainLayout, binding_navDrawer, navItem,
          nestedLayout, productTitleText, binding_toolbar, topAnonymiseData, topLay, topLayDelete);
    }
    // Turns the numeric id into a name of the form package:id/entry; for example, if et_comment is
    // absent, id still holds R.id.et_comment and the message ends with that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
