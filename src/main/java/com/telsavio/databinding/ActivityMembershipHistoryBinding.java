/*
 * Maps the membership history layout onto typed fields, including a tab strip, a ViewPager2 and a
 * cashback area, so callers skip manual lookups. The inflate methods create the tree and always
 * finish in bind. bind checks every required child in a fixed order and binds the included drawer
 * and toolbar layouts through their own binding classes. It then returns a complete instance, or
 * throws NullPointerException naming the first missing id.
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
import androidx.viewpager2.widget.ViewPager2;

import com.app.mazade.ubuy.widget.AbextView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.telsavio.R;

public final class ActivityMembershipHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A text view of the AbextView type, looked up with id cashBack_tv; the id keeps its mixed case,
   * unlike the camel-case field name.
   */
  @NonNull
  public final AbextView cashBackTv;

  @NonNull
  public final ImageView cashbackInfo;

  @NonNull
  public final LinearLayout cashbackLl;

  @NonNull
  public final FrameLayout composeContainer;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final DrawerLayout main;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public final LinearLayout membershipData;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  /**
   * Held only as a reference; any linking of these tabs to viewPager is left to the caller.
   */
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final ViewPager2 viewPager;

  public ActivityMembershipHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AbextView cashBackTv, @NonNull ImageView cashbackInfo,
      @NonNull LinearLayout cashbackLl, @NonNull FrameLayout composeContainer,
      @NonNull FrameLayout drawerContainer, @NonNull DrawerLayout main,
      @NonNull ConstraintLayout mainLayout, @NonNull LinearLayout membershipData,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull TabLayout tabLayout, @NonNull ToolBarLayBinding toolbar,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.cashBackTv = cashBackTv;
    this.cashbackInfo = cashbackInfo;
    this.cashbackLl = cashbackLl;
    this.composeContainer = composeContainer;
    this.drawerContainer = drawerContainer;
    this.main = main;
    this.mainLayout = mainLayout;
    this.membershipData = membershipData;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMembershipHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attach, so the returned root is detached and not yet in any
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMembershipHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater. The parent only informs layout params,
    // and the manual addView below needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activity_membership_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMembershipHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so any break leaves id naming the view that was
    // absent.
    missingId: {
      id = R.id.cashBack_tv;
      AbextView cashBackTv = ViewBindings.findChildViewById(rootView, id);
      if (cashBackTv == null) {
        break missingId;
      }

      id = R.id.cashback_info;
      ImageView cashbackInfo = ViewBindings.findChildViewById(rootView, id);
      if (cashbackInfo == null) {
        break missingId;
      }

      id = R.id.cashback_ll;
      LinearLayout cashbackLl = ViewBindings.findChildViewById(rootView, id);
      if (cashbackLl == null) {
        break missingId;
      }

      id = R.id.compose_container;
      FrameLayout composeContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeContainer == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // Not searched: mainLayout is the root itself, and the cast throws ClassCastException if the
      // root is another view type.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.membership_data;
      LinearLayout membershipData = ViewBindings.findChildViewById(rootView, id);
      if (membershipData == null) {
        break missingId;
      }

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      // The included drawer is found as a plain View and then wrapped;
      // CommonDrawerContainerLayBinding.bind may throw on its own missing children.
      CommonDrawerContainerLayBinding binding_navDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped the same way, so the toolbar field exposes its inner views
      // instead of a bare View.
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the constructor just stores each argument.
      return new ActivityMembershipHistoryBinding((ConstraintLayout) rootView, cashBackTv,
          cashbackInfo, cashbackLl, composeContainer, drawerContainer, main, mainLayout,
          membershipData, binding_navDrawer, navItem, tabLayout, binding_toolbar, viewPager);
    }
    // For example, with every view up to tabLayout present but viewPager missing, id equals
    // R.id.viewPager here and the message ends with id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
