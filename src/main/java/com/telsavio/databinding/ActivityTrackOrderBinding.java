/*
 * Holds typed references to the views of the order-tracking screen: an order ID field inside a
 * text-input layout, a submit control, title texts, a toolbar and a navigation drawer. The inflate
 * overloads create the layout and call bind, which looks up every required child by ID in
 * alphabetical ID order. bind binds the drawer and toolbar includes through their own classes,
 * then builds the instance. If a view is missing, bind throws a NullPointerException naming the
 * first absent ID, so a returned binding never holds null.
 */
package com.telsavio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
 * The constructor performs no checks. Only bind ensures that every field is non-null and comes
 * from one view tree.
 */
public final class ActivityTrackOrderBinding implements ViewBinding {
  /**
   * Same object as mainRoot. bind casts the root once for each field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout drawerContainer;

  /**
   * This field is filled from the view with ID layout_email, so a missing view is reported under
   * that ID, not emailLayout.
   */
  @NonNull
  public final CustomTextInputLayout emailLayout;

  @NonNull
  public final ImageView lockIcon;

  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout mainRoot;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  /**
   * The editable order ID field, looked up by ID order_id and typed as AbEditext.
   */
  @NonNull
  public final AbEditext orderId;

  /**
   * submit is an AbextView, not a Button. It is found by ID like any other view, and no click
   * handling is set here.
   */
  @NonNull
  public final AbextView submit;

  @NonNull
  public final AbextView subtitleText;

  @NonNull
  public final AbextView titleText;

  @NonNull
  public final ToolBarLayBinding toolbar;

  public ActivityTrackOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout drawerContainer, @NonNull CustomTextInputLayout emailLayout,
      @NonNull ImageView lockIcon, @NonNull DrawerLayout main, @NonNull ConstraintLayout mainRoot,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull AbEditext orderId, @NonNull AbextView submit, @NonNull AbextView subtitleText,
      @NonNull AbextView titleText, @NonNull ToolBarLayBinding toolbar) {
    this.rootView = rootView;
    this.drawerContainer = drawerContainer;
    this.emailLayout = emailLayout;
    this.lockIcon = lockIcon;
    this.main = main;
    this.mainRoot = mainRoot;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.orderId = orderId;
    this.submit = submit;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTrackOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays unattached until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTrackOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the call returns this layout's root. Attaching is done below
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_track_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTrackOrderBinding bind(@NonNull View rootView) {
    // Any lookup that finds nothing leaves the block and reports the missing ID.
    int id;
    // Each failed lookup leaves this block for the throw. id is set before every lookup, so it
    // names the missing view.
    missingId: {
      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.layout_email;
      // The lookup returns null if no descendant has this ID. A view of another class under it
      // throws ClassCastException at this assignment.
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
      // The DrawerLayout is a descendant of the root, so it is found by lookup rather than cast.
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root is cast because the child search skips the root itself. A root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout mainRoot = (ConstraintLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // Binding the drawer include can throw for a missing view inside it. That message names the
      // inner view, not nav_drawer.
      CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.order_id;
      AbEditext orderId = ViewBindings.findChildViewById(rootView, id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.submit;
      AbextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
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

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      return new ActivityTrackOrderBinding((ConstraintLayout) rootView, drawerContainer,
          emailLayout, lockIcon, main, mainRoot, binding_navDrawer, navItem, orderId, submit,
          subtitleText, titleText, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here is the only alternative to a complete binding, which keeps the @NonNull return
    // of bind true.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
