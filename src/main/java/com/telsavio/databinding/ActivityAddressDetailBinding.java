/*
 * Binds the views of R.layout.activity_address_detail to typed final fields so callers can reach
 * them without repeated lookups. Callers either use one of the two inflate methods, which both end
 * in bind, or call bind on a view inflated elsewhere. bind resolves each required id below the
 * root in a fixed order and wraps the two included sub-layouts in their own binding types. It then
 * hands everything to the constructor. The first id that is not found aborts the whole bind with a
 * NullPointerException that names it, and a built object only holds references.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.app.mazade.ubuy.widget.UbuyNestedScrollView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityAddressDetailBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind gets it as rootView and casts it to
   * RelativeLayout, so a layout whose root has another type ends in a ClassCastException instead
   * of a binding.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LinearLayout addressParentView;

  @NonNull
  public final RelativeLayout checkBoxLay;

  @NonNull
  public final AbextView checkboxText;

  @NonNull
  public final AbextView checkboxTextWarrantry;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final AbextView gdprText;

  @NonNull
  public final LinearLayout layoutCheckBox;

  /**
   * Found by id below the root, so this DrawerLayout is a descendant of the RelativeLayout root
   * rather than the root itself.
   */
  @NonNull
  public final DrawerLayout main;

  /**
   * Same object as root: bind fills it by casting rootView, not by an id lookup, so it can never
   * be the view named in the missing-view error.
   */
  @NonNull
  public final RelativeLayout main2;

  @NonNull
  public final CheckBox makeDefault;

  @NonNull
  public final CheckBox nationalityCheckBox;

  @NonNull
  public final AbextView nationalityCheckBoxText;

  /**
   * Binding of the included drawer layout, built by passing the view found at R.id.nav_drawer to
   * CommonDrawerContainerLayBinding.bind; the raw included view is not kept as a field.
   */
  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final TransparentProgressBar progress;

  @NonNull
  public final AbextView save;

  @NonNull
  public final UbuyNestedScrollView scrollLayout;

  /**
   * Built the same way from the view at R.id.toolbar, through ToolBarLayBinding.bind.
   */
  @NonNull
  public final ToolBarLayBinding toolbar;

  /**
   * Filled from R.id.message_layout: the block that holds check_box_lay and
   * checkbox_text_warrantry.
   */
  @NonNull
  public final LinearLayout messageLayout;

  /**
   * Stores the given views as they are, with no lookup or null check, so only bind guarantees each
   * argument was really found. Argument order follows the parameter list, where messageLayout
   * comes last although it is assigned second.
   */
  public ActivityAddressDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addressParentView, @NonNull RelativeLayout checkBoxLay,
      @NonNull AbextView checkboxText, @NonNull AbextView checkboxTextWarrantry,
      @NonNull FrameLayout drawerContainer, @NonNull AbextView gdprText,
      @NonNull LinearLayout layoutCheckBox, @NonNull DrawerLayout main,
      @NonNull RelativeLayout main2, @NonNull CheckBox makeDefault,
      @NonNull CheckBox nationalityCheckBox, @NonNull AbextView nationalityCheckBoxText,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull TransparentProgressBar progress, @NonNull AbextView save,
      @NonNull UbuyNestedScrollView scrollLayout, @NonNull ToolBarLayBinding toolbar,
      @NonNull LinearLayout messageLayout) {
    this.root = rootView;
    this.messageLayout = messageLayout;
    this.addressParentView = addressParentView;
    this.checkBoxLay = checkBoxLay;
    this.checkboxText = checkboxText;
    this.checkboxTextWarrantry = checkboxTextWarrantry;
    this.drawerContainer = drawerContainer;
    this.gdprText = gdprText;
    this.layoutCheckBox = layoutCheckBox;
    this.main = main;
    this.main2 = main2;
    this.makeDefault = makeDefault;
    this.nationalityCheckBox = nationalityCheckBox;
    this.nationalityCheckBoxText = nationalityCheckBoxText;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.progress = progress;
    this.save = save;
    this.scrollLayout = scrollLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityAddressDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: the root gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it; attaching happens
    // separately below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_address_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so the lookups are identical in both
    // cases.
    return bind(root);
  }

  @NonNull
  public static ActivityAddressDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error below.
    int id;
    // Each lookup sets id before searching, so after a break id holds exactly the id that failed.
    // For example, if check_box_lay is missing, id is R.id.check_box_lay and none of the later ids
    // are tried.
    missingId: {
      id = R.id.address_parent_view;
      LinearLayout addressParentView = ViewBindings.findChildViewById(rootView, id);
      if (addressParentView == null) {
        break missingId;
      }

      id = R.id.check_box_lay;
      RelativeLayout checkBoxLay = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxLay == null) {
        break missingId;
      }

      id = R.id.checkbox_text;
      AbextView checkboxText = ViewBindings.findChildViewById(rootView, id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.checkbox_text_warrantry;
      AbextView checkboxTextWarrantry = ViewBindings.findChildViewById(rootView, id);
      if (checkboxTextWarrantry == null) {
        break missingId;
      }

      id = R.id.drawerContainer;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.gdpr_text;
      AbextView gdprText = ViewBindings.findChildViewById(rootView, id);
      if (gdprText == null) {
        break missingId;
      }

      id = R.id.layout_check_box;
      LinearLayout layoutCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckBox == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // Taken from the root by cast rather than looked up; a root that is not a RelativeLayout
      // first fails here, after the eight earlier ids were found.
      RelativeLayout main2 = (RelativeLayout) rootView;

      id = R.id.make_default;
      CheckBox makeDefault = ViewBindings.findChildViewById(rootView, id);
      if (makeDefault == null) {
        break missingId;
      }

      id = R.id.nationality_CheckBox;
      CheckBox nationalityCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (nationalityCheckBox == null) {
        break missingId;
      }

      id = R.id.nationality_CheckBox_text;
      AbextView nationalityCheckBoxText = ViewBindings.findChildViewById(rootView, id);
      if (nationalityCheckBoxText == null) {
        break missingId;
      }

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // Only the presence of the included view is checked here; its inner views are resolved by
      // CommonDrawerContainerLayBinding.bind before the lookup moves on to nav_item.
      CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.progress;
      TransparentProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save;
      AbextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scroll_layout;
      UbuyNestedScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      // Checked after every other id, so a layout missing both this view and an earlier one
      // reports the earlier id.
      id = R.id.message_layout;
      LinearLayout messageLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again here and ends up in both
      // root and main2.
      return new ActivityAddressDetailBinding((RelativeLayout) rootView, addressParentView,
          checkBoxLay, checkboxText, checkboxTextWarrantry, drawerContainer, gdprText,
          layoutCheckBox, main, main2, makeDefault, nationalityCheckBox, nationalityCheckBoxText,
          binding_navDrawer, navItem, progress, save, scrollLayout, binding_toolbar, messageLayout);
    }
    // Turns the numeric id into its full resource name, of the form package:id/name, for the
    // message; this runs only on the break path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
