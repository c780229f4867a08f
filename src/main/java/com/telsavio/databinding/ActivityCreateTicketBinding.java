/*
 * Holds typed references to the views of the create-ticket layout, so screen code can use fields
 * such as edEmail or spinnerQueryType without doing its own lookups. inflate builds the view tree
 * from R.layout.activity_create_ticket and passes it to bind. bind looks up each required child in
 * a fixed order, wraps the three included sub-layouts (errorView, navDrawer, toolbar) in their own
 * binding classes, and hands everything to the constructor. If any lookup fails, bind stops at
 * that ID and throws, so an instance returned by bind has all 27 fields set.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;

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

/**
 * Every field is final and set once in the constructor, so a view tree that is inflated again
 * needs a new binding from bind.
 */
public final class ActivityCreateTicketBinding implements ViewBinding {
  /**
   * Top of the inflated tree, returned by getRoot. bind gets it by casting the view it receives,
   * so the layout's root must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AbextView btnChat;

  @NonNull
  public final AbextView btnEmail;

  @NonNull
  public final LinearLayout btnLay;

  @NonNull
  public final LinearLayout contactUsForm;

  @NonNull
  public final Spinner countryDropdown;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final AbEditext edComment;

  @NonNull
  public final AbEditext edEmail;

  @NonNull
  public final AbEditext edName;

  @NonNull
  public final AbEditext edNumber;

  @NonNull
  public final AbEditext edOrderno;

  /**
   * This is the binding of an included layout, not a raw view. bind builds it from the view found
   * under R.id.error_view, and navDrawer and toolbar are built the same way.
   */
  @NonNull
  public final NewErrorEmptyDataViewBinding errorView;

  @NonNull
  public final FrameLayout frameOrderno;

  @NonNull
  public final AbextView labelText;

  @NonNull
  public final LinearLayout layDetailIssueSpinner;

  @NonNull
  public final LinearLayout layQuerySpinner;

  /**
   * Found by looking up R.id.main among the root's descendants. It is typed as a DrawerLayout,
   * while main holds the ConstraintLayout root, so the two fields refer to different objects.
   */
  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final LinearLayout mainLay;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout main;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final NestedScrollView nestedView;

  @NonNull
  public final Spinner spinnerIssueDetails;

  @NonNull
  public final Spinner spinnerQueryType;

  @NonNull
  public final AbextView submitButton;

  @NonNull
  public final ToolBarLayBinding toolbar;

  /**
   * Stores the given views exactly as passed, with no checks; bind is the path that ensures each
   * one was actually found.
   */
  public ActivityCreateTicketBinding(@NonNull ConstraintLayout rootView,
      @NonNull AbextView btnChat, @NonNull AbextView btnEmail, @NonNull LinearLayout btnLay,
      @NonNull LinearLayout contactUsForm, @NonNull Spinner countryDropdown,
      @NonNull FrameLayout drawerContainer, @NonNull AbEditext edComment, @NonNull AbEditext edEmail,
      @NonNull AbEditext edName, @NonNull AbEditext edNumber, @NonNull AbEditext edOrderno,
      @NonNull NewErrorEmptyDataViewBinding errorView, @NonNull FrameLayout frameOrderno,
      @NonNull AbextView labelText, @NonNull LinearLayout layDetailIssueSpinner,
      @NonNull LinearLayout layQuerySpinner, @NonNull DrawerLayout mainDrawer,
      @NonNull LinearLayout mainLay, @NonNull ConstraintLayout main,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull NestedScrollView nestedView, @NonNull Spinner spinnerIssueDetails,
      @NonNull Spinner spinnerQueryType, @NonNull AbextView submitButton,
      @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.btnChat = btnChat;
    this.btnEmail = btnEmail;
    this.btnLay = btnLay;
    this.contactUsForm = contactUsForm;
    this.countryDropdown = countryDropdown;
    this.drawerContainer = drawerContainer;
    this.edComment = edComment;
    this.edEmail = edEmail;
    this.edName = edName;
    this.edNumber = edNumber;
    this.edOrderno = edOrderno;
    this.errorView = errorView;
    this.frameOrderno = frameOrderno;
    this.labelText = labelText;
    this.layDetailIssueSpinner = layDetailIssueSpinner;
    this.layQuerySpinner = layQuerySpinner;
    this.mainDrawer = mainDrawer;
    this.mainLay = mainLay;
    this.main = main;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.nestedView = nestedView;
    this.spinnerIssueDetails = spinnerIssueDetails;
    this.spinnerQueryType = spinnerQueryType;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container; the caller attaches the view later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view afterwards, so bind receives the
    // layout's own root rather than the parent. parent must be non-null whenever attachToParent is
    // true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_create_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateTicketBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. After a break it still names the view that was not
    // found, and the code after the block reports that ID.
    int id;
    // Labelled block: each lookup that returns null breaks out past the return, so lookups stop at
    // the first missing view and later IDs are never searched. Example: if btn_chat exists but
    // btn_email does not, id equals R.id.btn_email when control reaches the throw.
    missingId: {
      id = R.id.btn_chat;
      AbextView btnChat = ViewBindings.findChildViewById(rootView, id);
      if (btnChat == null) {
        break missingId;
      }

      id = R.id.btn_email;
      AbextView btnEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnEmail == null) {
        break missingId;
      }

      id = R.id.btn_lay;
      LinearLayout btnLay = ViewBindings.findChildViewById(rootView, id);
      if (btnLay == null) {
        break missingId;
      }

      id = R.id.contact_us_form;
      LinearLayout contactUsForm = ViewBindings.findChildViewById(rootView, id);
      if (contactUsForm == null) {
        break missingId;
      }

      id = R.id.country_dropdown;
      Spinner countryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (countryDropdown == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.ed_comment;
      AbEditext edComment = ViewBindings.findChildViewById(rootView, id);
      if (edComment == null) {
        break missingId;
      }

      id = R.id.ed_email;
      AbEditext edEmail = ViewBindings.findChildViewById(rootView, id);
      if (edEmail == null) {
        break missingId;
      }

      id = R.id.ed_name;
      AbEditext edName = ViewBindings.findChildViewById(rootView, id);
      if (edName == null) {
        break missingId;
      }

      id = R.id.ed_number;
      AbEditext edNumber = ViewBindings.findChildViewById(rootView, id);
      if (edNumber == null) {
        break missingId;
      }

      id = R.id.ed_orderno;
      AbEditext edOrderno = ViewBindings.findChildViewById(rootView, id);
      if (edOrderno == null) {
        break missingId;
      }

      id = R.id.error_view;
      View errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }
      // The included layout's outer view is passed to its own binding's bind, which resolves that
      // layout's children. Only the outer view is checked here.
      NewErrorEmptyDataViewBinding binding_errorView = NewErrorEmptyDataViewBinding.bind(errorView);

      id = R.id.frame_orderno;
      FrameLayout frameOrderno = ViewBindings.findChildViewById(rootView, id);
      if (frameOrderno == null) {
        break missingId;
      }

      id = R.id.labelText;
      AbextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.lay_detail_issue_spinner;
      LinearLayout layDetailIssueSpinner = ViewBindings.findChildViewById(rootView, id);
      if (layDetailIssueSpinner == null) {
        break missingId;
      }

      id = R.id.lay_query_spinner;
      LinearLayout layQuerySpinner = ViewBindings.findChildViewById(rootView, id);
      if (layQuerySpinner == null) {
        break missingId;
      }

      // R.id.main resolves to the drawer inside the root, not to the root itself.
      id = R.id.main;
      DrawerLayout mainDrawer = ViewBindings.findChildViewById(rootView, id);
      if (mainDrawer == null) {
        break missingId;
      }

      id = R.id.main_lay;
      LinearLayout mainLay = ViewBindings.findChildViewById(rootView, id);
      if (mainLay == null) {
        break missingId;
      }

      // The child lookup does not return the root, so the root is taken by casting. A root that is
      // not a ConstraintLayout fails here with a ClassCastException instead of the missing-ID
      // error.
      ConstraintLayout main = (ConstraintLayout) rootView;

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

      id = R.id.nested_view;
      NestedScrollView nestedView = ViewBindings.findChildViewById(rootView, id);
      if (nestedView == null) {
        break missingId;
      }

      id = R.id.spinner_issue_details;
      Spinner spinnerIssueDetails = ViewBindings.findChildViewById(rootView, id);
      if (spinnerIssueDetails == null) {
        break missingId;
      }

      id = R.id.spinner_query_type;
      Spinner spinnerQueryType = ViewBindings.findChildViewById(rootView, id);
      if (spinnerQueryType == null) {
        break missingId;
      }

      id = R.id.submit_button;
      AbextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      // Reached only when every lookup succeeded. The root is cast again for the rootView
      // parameter, so main and rootView end up as the same object.
      return new ActivityCreateTicketBinding((ConstraintLayout) rootView, btnChat, btnEmail, btnLay,
          contactUsForm, countryDropdown, drawerContainer, edComment, edEmail, edName, edNumber,
          edOrderno, binding_errorView, frameOrderno, labelText, layDetailIssueSpinner,
          layQuerySpinner, mainDrawer, mainLay, main, binding_navDrawer, navItem, nestedView,
          spinnerIssueDetails, spinnerQueryType, submitButton, binding_toolbar);
    }
    // getResourceName gives the fully qualified ID name in package:type/entry form, so the message
    // identifies the exact entry that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A view missing from the inflated tree is reported as a NullPointerException, which callers
    // also get from inflate because inflate calls bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
