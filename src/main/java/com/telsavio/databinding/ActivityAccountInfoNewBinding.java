/*
 * Binds the views of the activity_account_info_new layout to typed final fields, from the drawer
 * and toolbar to the profile image, the shimmer placeholders and the two scroll views. Both
 * inflate overloads end in bind. bind checks twenty-two ids in a fixed order and builds four
 * nested bindings: the bottom bar, the inner data, the nav drawer and the toolbar. It fills every
 * field in one constructor call. If any child is absent, the whole bind is abandoned with a
 * NullPointerException naming that id, so callers either get every field non-null or no object at
 * all.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.UbuyScrollView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

public final class ActivityAccountInfoNewBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns this field.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View bg;

  /**
   * A nested binding created from the child under R.id.bottomBar; innerData, navDrawer and toolbar
   * are likewise bindings rather than raw views.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final CardView camera;

  @NonNull
  public final FrameLayout drawerContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final LinearLayout layBtn;

  @NonNull
  public final DrawerLayout main;

  /**
   * This holds the same object as rootView, because bind passes the cast root twice instead of
   * looking up a child with a root id.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * Typed as a plain View, unlike shimmerName below, which must be a ShimmerFrameLayout; both come
   * from separate ids.
   */
  @NonNull
  public final View nameShimmer;

  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final LinearLayout premiumUser;

  @NonNull
  public final ShapeableImageView profileImage;

  @NonNull
  public final LinearLayout registerFieldLayout;

  @NonNull
  public final AbextView save;

  /**
   * Two separate scroll containers: this one is a NestedScrollView under R.id.scrollView, and
   * scrollView1 is a UbuyScrollView under R.id.scroll_view_1.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final UbuyScrollView scrollView1;

  @NonNull
  public final ShimmerFrameLayout shimmerBody;

  @NonNull
  public final ShimmerFrameLayout shimmerName;

  /**
   * Looked up under R.id.simmer_image; the field keeps that spelling, so renaming either side
   * means updating bind too.
   */
  @NonNull
  public final ShimmerFrameLayout simmerImage;

  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final AbextView userName;

  /**
   * Arguments must come in declaration order; bind is the only code shown that calls this
   * constructor, and it passes the root twice, once as rootView and once as root.
   */
  public ActivityAccountInfoNewBinding(@NonNull ConstraintLayout rootView, @NonNull View bg,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull CardView camera,
      @NonNull FrameLayout drawerContainer, @NonNull ImageView imageView,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull LinearLayout layBtn,
      @NonNull DrawerLayout main, @NonNull ConstraintLayout root, @NonNull View nameShimmer,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull LinearLayout premiumUser, @NonNull ShapeableImageView profileImage,
      @NonNull LinearLayout registerFieldLayout, @NonNull AbextView save,
      @NonNull NestedScrollView scrollView, @NonNull UbuyScrollView scrollView1,
      @NonNull ShimmerFrameLayout shimmerBody, @NonNull ShimmerFrameLayout shimmerName,
      @NonNull ShimmerFrameLayout simmerImage, @NonNull ToolBarLayBinding toolbar,
      @NonNull AbextView userName) {
    this.rootView = rootView;
    this.bg = bg;
    this.bottomBar = bottomBar;
    this.camera = camera;
    this.drawerContainer = drawerContainer;
    this.imageView = imageView;
    this.innerData = innerData;
    this.layBtn = layBtn;
    this.main = main;
    this.root = root;
    this.nameShimmer = nameShimmer;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.premiumUser = premiumUser;
    this.profileImage = profileImage;
    this.registerFieldLayout = registerFieldLayout;
    this.save = save;
    this.scrollView = scrollView;
    this.scrollView1 = scrollView1;
    this.shimmerBody = shimmerBody;
    this.shimmerName = shimmerName;
    this.simmerImage = simmerImage;
    this.toolbar = toolbar;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountInfoNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountInfoNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout root, not the
    // parent, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_account_info_new, parent, false);
    // When attaching is asked for, it is done here with addView, so parent must not be null in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written, and id is updated before each one, so the message names the
   * first missing child only. For example, with camera and imageView both absent, id still holds
   * R.id.camera at the break and imageView is never searched.
   */
  @NonNull
  public static ActivityAccountInfoNewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // The nested bind runs right away, before later ids here are checked.
      CommonBottomNavBinding bindingBottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.camera;
      // findChildViewById is generic, so its result takes the variable's type; a child of another
      // class fails with ClassCastException rather than the missing-view error.
      CardView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.drawer_container;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.innerData;
      View innerData = ViewBindings.findChildViewById(rootView, id);
      if (innerData == null) {
        break missingId;
      }
      TabLayoutMainInnerSelectHomeBinding bindingInnerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      id = R.id.lay_btn;
      LinearLayout layBtn = ViewBindings.findChildViewById(rootView, id);
      if (layBtn == null) {
        break missingId;
      }

      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.nameShimmer;
      View nameShimmer = ViewBindings.findChildViewById(rootView, id);
      if (nameShimmer == null) {
        break missingId;
      }

      id = R.id.nav_drawer;
      View navDrawer = ViewBindings.findChildViewById(rootView, id);
      if (navDrawer == null) {
        break missingId;
      }
      CommonDrawerContainerLayBinding bindingNavDrawer = CommonDrawerContainerLayBinding.bind(navDrawer);

      id = R.id.nav_item;
      NavigationView navItem = ViewBindings.findChildViewById(rootView, id);
      if (navItem == null) {
        break missingId;
      }

      id = R.id.premiumUser;
      LinearLayout premiumUser = ViewBindings.findChildViewById(rootView, id);
      if (premiumUser == null) {
        break missingId;
      }

      id = R.id.profile_image;
      ShapeableImageView profileImage = ViewBindings.findChildViewById(rootView, id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.register_field_layout;
      LinearLayout registerFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerFieldLayout == null) {
        break missingId;
      }

      id = R.id.save;
      AbextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_view_1;
      UbuyScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView1 == null) {
        break missingId;
      }

      id = R.id.shimmerBody;
      ShimmerFrameLayout shimmerBody = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBody == null) {
        break missingId;
      }

      id = R.id.shimmerName;
      ShimmerFrameLayout shimmerName = ViewBindings.findChildViewById(rootView, id);
      if (shimmerName == null) {
        break missingId;
      }

      // Note the id spelling simmer_image, which the field simmerImage mirrors, unlike shimmerBody
      // and shimmerName.
      id = R.id.simmer_image;
      ShimmerFrameLayout simmerImage = ViewBindings.findChildViewById(rootView, id);
      if (simmerImage == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolBarLayBinding bindingToolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.userName;
      AbextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // Both the rootView and root arguments are the same cast root, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ActivityAccountInfoNewBinding((ConstraintLayout) rootView, bg, bindingBottomBar,
          camera, drawerContainer, imageView, bindingInnerData, layBtn, main,
          (ConstraintLayout) rootView, nameShimmer, bindingNavDrawer, navItem, premiumUser,
          profileImage, registerFieldLayout, save, scrollView, scrollView1, shimmerBody, shimmerName,
          simmerImage, bindingToolbar, userName);
    }
    // Converts the numeric id in id to its resource name, in the package:type/entry form, for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
