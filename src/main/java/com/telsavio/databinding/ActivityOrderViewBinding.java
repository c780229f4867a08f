/*
 * Holds typed references to the views of the activity_order_view layout, so callers use fields
 * instead of repeated findViewById calls. Either inflate overload inflates the layout and hands
 * the root to bind. bind finds each view by resource ID in a fixed order, wraps included
 * sub-layouts in their own binding objects, and passes everything to the constructor. The labeled
 * block in bind stops at the first lookup that returns null and throws a NullPointerException
 * naming that ID, so an instance is only built when every required view exists. All fields are
 * final and set once, and getRoot returns the ConstraintLayout that bind received.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.app.mazade.ubuy.widget.TransparentProgressBar;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.navigation.NavigationView;
import com.telsavio.R;

/**
 * Instances are fixed holders with no behaviour beyond getRoot; the static inflate and bind
 * methods check every view before the constructor runs, while the constructor itself checks
 * nothing.
 */
public final class ActivityOrderViewBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts the view it receives to
   * ConstraintLayout, so the layout's root must be one, and orderView refers to this same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each field corresponds to the resource ID used for it in bind, usually the field name in snake
   * case, as arrivedDate comes from R.id.arrived_date; some IDs keep other spellings, such as
   * copy_orderID, orderInfo_layouts and statusImgView.
   */
  @NonNull
  public final AbextView arrivedDate;

  @NonNull
  public final AbextView arrivedDateLabel;

  @NonNull
  public final LinearLayout arrivedLayout;

  @NonNull
  public final View bg;

  @NonNull
  public final AbextView billingDetails;

  /**
   * A binding object, not a View: bind finds the view under R.id.bottomBar and passes it to
   * CommonBottomNavBinding.bind, so the children of that included layout are reached through this
   * object's own fields.
   */
  @NonNull
  public final CommonBottomNavBinding bottomBar;

  @NonNull
  public final View chatDiv;

  @NonNull
  public final LinearLayout chatLayout;

  @NonNull
  public final AbextView consolidationShipping;

  @NonNull
  public final ImageView copyOrderId;

  @NonNull
  public final View divider;

  @NonNull
  public final AbextView downloadInvoice;

  @NonNull
  public final FrameLayout drawerContainer;

  /**
   * Nested binding built from the view under R.id.filter_nav_data, in the same way as bottomBar.
   */
  @NonNull
  public final ActivityNewFilterLayoutBinding filterNavData;

  /**
   * Nested binding built from the view under R.id.innerData, in the same way as bottomBar.
   */
  @NonNull
  public final TabLayoutMainInnerSelectHomeBinding innerData;

  @NonNull
  public final LinearLayout itemLayouts;

  /**
   * Found by searching below the root under R.id.main, so this DrawerLayout is a descendant of
   * rootView rather than the root itself.
   */
  @NonNull
  public final DrawerLayout main;

  /**
   * Never looked up by ID: bind assigns the cast root here, so orderView and rootView always refer
   * to the same ConstraintLayout and either can be used.
   */
  @NonNull
  public final ConstraintLayout orderView;

  /**
   * Nested binding built from the view under R.id.nav_drawer, in the same way as bottomBar.
   */
  @NonNull
  public final CommonDrawerContainerLayBinding navDrawer;

  @NonNull
  public final NavigationView navItem;

  @NonNull
  public final LinearLayout orderDetail;

  @NonNull
  public final LinearLayout orderDetailLayouts;

  @NonNull
  public final AbextView orderDetails;

  @NonNull
  public final LinearLayout orderIdLayout;

  @NonNull
  public final AbextView orderIncrementId;

  @NonNull
  public final LinearLayout orderInfoLayouts;

  @NonNull
  public final AbextView orderItems;

  @NonNull
  public final RecyclerView orderRecycler;

  @NonNull
  public final AbextView orderStatus;

  @NonNull
  public final AbextView orderTackTxt;

  @NonNull
  public final LinearLayout orderTrack;

  @NonNull
  public final TransparentProgressBar progress;

  /**
   * The eight ShimmerFrameLayout fields from here to shimmerOtherDetail are each looked up on
   * their own and are all required, so removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerBillingBody;

  @NonNull
  public final ShimmerFrameLayout shimmerBillingLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerChatLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerItem;

  @NonNull
  public final ShimmerFrameLayout shimmerItemCount;

  @NonNull
  public final ShimmerFrameLayout shimmerOrderBody;

  @NonNull
  public final ShimmerFrameLayout shimmerOrderStatus;

  @NonNull
  public final ShimmerFrameLayout shimmerOtherDetail;

  @NonNull
  public final LinearLayout shippingAddressLayout;

  @NonNull
  public final ImageView shippingIcon;

  @NonNull
  public final LinearLayout shippingLayout;

  /**
   * Declared as AppCompatImageView while the other image fields are ImageView; if the layout
   * changes this view's class, the cast at its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView statusImgView;

  /**
   * Nested binding built from the view under R.id.toolbar, in the same way as bottomBar.
   */
  @NonNull
  public final ToolBarLayBinding toolbar;

  @NonNull
  public final ImageView viewMoreIcon;

  @NonNull
  public final LinearLayout viewMoreProduct;

  /**
   * Stores each argument unchanged in the field of the same name and relies on bind having
   * rejected missing views. The parameter order must match the call in bind exactly; because many
   * parameters share a type, swapping two of them would still compile but put views in the wrong
   * fields.
   */
  public ActivityOrderViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AbextView arrivedDate, @NonNull AbextView arrivedDateLabel,
      @NonNull LinearLayout arrivedLayout, @NonNull View bg, @NonNull AbextView billingDetails,
      @NonNull CommonBottomNavBinding bottomBar, @NonNull View chatDiv,
      @NonNull LinearLayout chatLayout, @NonNull AbextView consolidationShipping,
      @NonNull ImageView copyOrderId, @NonNull View divider, @NonNull AbextView downloadInvoice,
      @NonNull FrameLayout drawerContainer, @NonNull ActivityNewFilterLayoutBinding filterNavData,
      @NonNull TabLayoutMainInnerSelectHomeBinding innerData, @NonNull LinearLayout itemLayouts,
      @NonNull DrawerLayout main, @NonNull ConstraintLayout orderView,
      @NonNull CommonDrawerContainerLayBinding navDrawer, @NonNull NavigationView navItem,
      @NonNull LinearLayout orderDetail, @NonNull LinearLayout orderDetailLayouts,
      @NonNull AbextView orderDetails, @NonNull LinearLayout orderIdLayout,
      @NonNull AbextView orderIncrementId, @NonNull LinearLayout orderInfoLayouts,
      @NonNull AbextView orderItems, @NonNull RecyclerView orderRecycler,
      @NonNull AbextView orderStatus, @NonNull AbextView orderTackTxt,
      @NonNull LinearLayout orderTrack, @NonNull TransparentProgressBar progress,
      @NonNull ShimmerFrameLayout shimmerBillingBody,
      @NonNull ShimmerFrameLayout shimmerBillingLayout,
      @NonNull ShimmerFrameLayout shimmerChatLayout, @NonNull ShimmerFrameLayout shimmerItem,
      @NonNull ShimmerFrameLayout shimmerItemCount, @NonNull ShimmerFrameLayout shimmerOrderBody,
      @NonNull ShimmerFrameLayout shimmerOrderStatus,
      @NonNull ShimmerFrameLayout shimmerOtherDetail,
      @NonNull LinearLayout shippingAddressLayout, @NonNull ImageView shippingIcon,
      @NonNull LinearLayout shippingLayout, @NonNull AppCompatImageView statusImgView,
      @NonNull ToolBarLayBinding toolbar, @NonNull ImageView viewMoreIcon,
      @NonNull LinearLayout viewMoreProduct) {
    this.rootView = rootView;
    this.arrivedDate = arrivedDate;
    this.arrivedDateLabel = arrivedDateLabel;
    this.arrivedLayout = arrivedLayout;
    this.bg = bg;
    this.billingDetails = billingDetails;
    this.bottomBar = bottomBar;
    this.chatDiv = chatDiv;
    this.chatLayout = chatLayout;
    this.consolidationShipping = consolidationShipping;
    this.copyOrderId = copyOrderId;
    this.divider = divider;
    this.downloadInvoice = downloadInvoice;
    this.drawerContainer = drawerContainer;
    this.filterNavData = filterNavData;
    this.innerData = innerData;
    this.itemLayouts = itemLayouts;
    this.main = main;
    // When called from bind this receives the same object as rootView.
    this.orderView = orderView;
    this.navDrawer = navDrawer;
    this.navItem = navItem;
    this.orderDetail = orderDetail;
    this.orderDetailLayouts = orderDetailLayouts;
    this.orderDetails = orderDetails;
    this.orderIdLayout = orderIdLayout;
    this.orderIncrementId = orderIncrementId;
    this.orderInfoLayouts = orderInfoLayouts;
    this.orderItems = orderItems;
    this.orderRecycler = orderRecycler;
    this.orderStatus = orderStatus;
    this.orderTackTxt = orderTackTxt;
    this.orderTrack = orderTrack;
    this.progress = progress;
    this.shimmerBillingBody = shimmerBillingBody;
    this.shimmerBillingLayout = shimmerBillingLayout;
    this.shimmerChatLayout = shimmerChatLayout;
    this.shimmerItem = shimmerItem;
    this.shimmerItemCount = shimmerItemCount;
    this.shimmerOrderBody = shimmerOrderBody;
    this.shimmerOrderStatus = shimmerOrderStatus;
    this.shimmerOtherDetail = shimmerOtherDetail;
    this.shippingAddressLayout = shippingAddressLayout;
    this.shippingIcon = shippingIcon;
    this.shippingLayout = shippingLayout;
    this.statusImgView = statusImgView;
    this.toolbar = toolbar;
    this.viewMoreIcon = viewMoreIcon;
    this.viewMoreProduct = viewMoreProduct;
  }

  /**
   * Required by ViewBinding; returns the stored root without any lookup, so repeated calls give
   * the same instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the inflated root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityOrderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ActivityOrderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachment is requested: a non-null parent still
    // supplies layout params for the new root, and attaching is done separately by addView below.
    View root = inflater.inflate(R.layout.activity_order_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so when a view is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one from inflate. The root must be a
   * ConstraintLayout or the casts near the end throw ClassCastException, and every ID looked up
   * below must exist under it.
   */
  @NonNull
  public static ActivityOrderViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress; after a break it still names the view that was not
    // found, and the code after the block turns it into the error message.
    int id;
    // Each break leaves this labeled block and skips the constructor call, so the return at the
    // end of the block is reached only when every lookup succeeded.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the error names only
      // the first, for example arrived_date before arrived_date_label.
      id = R.id.arrived_date;
      // findChildViewById searches the views below rootView and returns null when none has this
      // ID; its generic result is cast to the declared type at this assignment.
      AbextView arrivedDate = ViewBindings.findChildViewById(rootView, id);
      if (arrivedDate == null) {
        break missingId;
      }

      id = R.id.arrived_date_label;
      AbextView arrivedDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (arrivedDateLabel == null) {
        break missingId;
      }

      id = R.id.arrived_layout;
      LinearLayout arrivedLayout = ViewBindings.findChildViewById(rootView, id);
      if (arrivedLayout == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.billing_details;
      AbextView billingDetails = ViewBindings.findChildViewById(rootView, id);
      if (billingDetails == null) {
        break missingId;
      }

      // Included layouts are found as plain View and then wrapped by their own binding class, and
      // only the wrapper reaches the constructor.
      id = R.id.bottomBar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught here, so a view missing inside the included
      // layout is reported by that call, not through missingId.
      CommonBottomNavBinding binding_bottomBar = CommonBottomNavBinding.bind(bottomBar);

      id = R.id.chat_div;
      View chatDiv = ViewBindings.findChildViewById(rootView, id);
      if (chatDiv == null) {
        break missingId;
      }

      id = R.id.chat_layout;
      LinearLayout chatLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatLayout == null) {
        break missingId;
      }

      id = R.id.consolidation_shipping;
      AbextView consolidationShipping = ViewBindings.findChildViewById(rootView, id);
      if (consolidationShipping == null) {
        break missingId;
      }

      id = R.id.copy_orderID;
      ImageView copyOrderId = ViewBindings.findChildViewById(rootView, id);
      if (copyOrderId == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.download_invoice;
      AbextView downloadInvoice = ViewBindings.findChildViewById(rootView, id);
      if (downloadInvoice == null) {
        break missingId;
      }

      id = R.id.drawerContainer;
      FrameLayout drawerContainer = ViewBindings.findChildViewById(rootView, id);
      if (drawerContainer == null) {
        break missingId;
      }

      id = R.id.filter_nav_data;
      View filterNavData = ViewBindings.findChildViewById(rootView, id);
      if (filterNavData == null) {
        break missingId;
      }
      ActivityNewFilterLayoutBinding binding_filterNavData = ActivityNewFilterLayoutBinding.bind(filterNavData);

      id = R.id.innerData;
      View innerData = ViewBindings.findChildViewById(rootView, id);
      if (innerData == null) {
        break missingId;
      }
      TabLayoutMainInnerSelectHomeBinding binding_innerData = TabLayoutMainInnerSelectHomeBinding.bind(innerData);

      id = R.id.item_layouts;
      LinearLayout itemLayouts = ViewBindings.findChildViewById(rootView, id);
      if (itemLayouts == null) {
        break missingId;
      }

      // The DrawerLayout sits inside the ConstraintLayout root, so it is searched for like other
      // children rather than cast from the root.
      id = R.id.main;
      DrawerLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      // The root is cast directly because the search covers only views below rootView; this cast
      // and the one in the constructor call below succeed or fail together.
      ConstraintLayout orderView = (ConstraintLayout) rootView;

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

      id = R.id.order_detail;
      LinearLayout orderDetail = ViewBindings.findChildViewById(rootView, id);
      if (orderDetail == null) {
        break missingId;
      }

      id = R.id.order_detail_layouts;
      LinearLayout orderDetailLayouts = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailLayouts == null) {
        break missingId;
      }

      id = R.id.order_details;
      AbextView orderDetails = ViewBindings.findChildViewById(rootView, id);
      if (orderDetails == null) {
        break missingId;
      }

      id = R.id.order_id_layout;
      LinearLayout orderIdLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderIdLayout == null) {
        break missingId;
      }

      id = R.id.order_incrementId;
      AbextView orderIncrementId = ViewBindings.findChildViewById(rootView, id);
      if (orderIncrementId == null) {
        break missingId;
      }

      id = R.id.orderInfo_layouts;
      LinearLayout orderInfoLayouts = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoLayouts == null) {
        break missingId;
      }

      id = R.id.order_items;
      AbextView orderItems = ViewBindings.findChildViewById(rootView, id);
      if (orderItems == null) {
        break missingId;
      }

      id = R.id.order_recycler;
      RecyclerView orderRecycler = ViewBindings.findChildViewById(rootView, id);
      if (orderRecycler == null) {
        break missingId;
      }

      id = R.id.order_status;
      AbextView orderStatus = ViewBindings.findChildViewById(rootView, id);
      if (orderStatus == null) {
        break missingId;
      }

      id = R.id.order_tack_txt;
      AbextView orderTackTxt = ViewBindings.findChildViewById(rootView, id);
      if (orderTackTxt == null) {
        break missingId;
      }

      id = R.id.order_track;
      LinearLayout orderTrack = ViewBindings.findChildViewById(rootView, id);
      if (orderTrack == null) {
        break missingId;
      }

      id = R.id.progress;
      TransparentProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.shimmer_billing_body;
      ShimmerFrameLayout shimmerBillingBody = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBillingBody == null) {
        break missingId;
      }

      id = R.id.shimmer_billing_layout;
      ShimmerFrameLayout shimmerBillingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerBillingLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_chat_layout;
      ShimmerFrameLayout shimmerChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (shimmerChatLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_item;
      ShimmerFrameLayout shimmerItem = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem == null) {
        break missingId;
      }

      id = R.id.shimmer_item_count;
      ShimmerFrameLayout shimmerItemCount = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItemCount == null) {
        break missingId;
      }

      id = R.id.shimmer_order_body;
      ShimmerFrameLayout shimmerOrderBody = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOrderBody == null) {
        break missingId;
      }

      id = R.id.shimmer_order_status;
      ShimmerFrameLayout shimmerOrderStatus = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOrderStatus == null) {
        break missingId;
      }

      id = R.id.shimmer_other_detail;
      ShimmerFrameLayout shimmerOtherDetail = ViewBindings.findChildViewById(rootView, id);
      if (shimmerOtherDetail == null) {
        break missingId;
      }

      id = R.id.shipping_address_layout;
      LinearLayout shippingAddressLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddressLayout == null) {
        break missingId;
      }

      id = R.id.shipping_icon;
      ImageView shippingIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingIcon == null) {
        break missingId;
      }

      id = R.id.shipping_layout;
      LinearLayout shippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.statusImgView;
      AppCompatImageView statusImgView = ViewBindings.findChildViewById(rootView, id);
      if (statusImgView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Last of the five nested bindings, after bottomBar, filterNavData, innerData and navDrawer.
      ToolBarLayBinding binding_toolbar = ToolBarLayBinding.bind(toolbar);

      id = R.id.view_more_icon;
      ImageView viewMoreIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreIcon == null) {
        break missingId;
      }

      id = R.id.view_more_product;
      LinearLayout viewMoreProduct = ViewBindings.findChildViewById(rootView, id);
      if (viewMoreProduct == null) {
        break missingId;
      }

      // Only reached when all lookups succeeded; nested binding objects take the place of the five
      // included views, and the root is passed twice, once as rootView and once as orderView.
      return new ActivityOrderViewBinding((ConstraintLayout) rootView, arrivedDate,
          arrivedDateLabel, arrivedLayout, bg, billingDetails, binding_bottomBar, chatDiv,
          chatLayout, consolidationShipping, copyOrderId, divider, downloadInvoice, drawerContainer,
          binding_filterNavData, binding_innerData, itemLayouts, main, orderView, binding_navDrawer,
          navItem, orderDetail, orderDetailLayouts, orderDetails, orderIdLayout, orderIncrementId,
          orderInfoLayouts, orderItems, orderRecycler, orderStatus, orderTackTxt, orderTrack,
          progress, shimmerBillingBody, shimmerBillingLayout, shimmerChatLayout, shimmerItem,
          shimmerItemCount, shimmerOrderBody, shimmerOrderStatus, shimmerOtherDetail,
          shippingAddressLayout, shippingIcon, shippingLayout, statusImgView, binding_toolbar,
          viewMoreIcon, viewMoreProduct);
    }
    // Reports the full resource name, for example "com.telsavio:id/arrived_date" when the first lookup
    // fails. This is clearer than the raw integer, which changes between builds.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time as a NullPointerException, so a binding never exists with
    // a null field that would only fail later when used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
