/*
 * Binds a layout whose root is a LinearLayout to typed final fields, so callers reach its child
 * views without repeated lookups. The static bind method looks up ten child views by resource id
 * in a fixed order. It casts the root itself to fill both root and rootAlias, then passes
 * everything to the constructor. The first id that finds no view stops the lookups and becomes a
 * NullPointerException naming that id's resource. NewDrawerLayoutBinding calls bind on one of its
 * own children to build this binding nested inside it.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.app.mazade.ubuy.widget.AbextView;
import com.telsavio.R;

public final class NavigationListItemBinding implements ViewBinding {
  
  public final LinearLayout root;
  
  public final CardView cartIconContainer;
  
  public final LinearLayout cartItemsLay;
  
  public final AbextView discountCurrency;
  
  /**
   * Holds the same object as root, because bind fills both from the one rootView reference.
   */
  public final LinearLayout rootAlias;
  
  public final LinearLayout shippingLay;
  
  public final AbextView shippingMessage;
  
  public final AbextView shoppingCartTitle;
  
  public final RecyclerView slider;
  
  public final AbextView textTotalAmount;
  
  public final AbextView view;
  
  public final RelativeLayout viewCartItems;
  
  public NavigationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cartIconContainer, @NonNull LinearLayout cartItemsLay,
      @NonNull AbextView discountCurrency, @NonNull LinearLayout rootAlias,
      @NonNull LinearLayout shippingLay, @NonNull AbextView shippingMessage,
      @NonNull AbextView shoppingCartTitle, @NonNull RecyclerView slider,
      @NonNull AbextView textTotalAmount, @NonNull AbextView view,
      @NonNull RelativeLayout viewCartItems) {
    this.root = rootView;
    this.cartIconContainer = cartIconContainer;
    this.cartItemsLay = cartItemsLay;
    this.discountCurrency = discountCurrency;
    this.rootAlias = rootAlias;
    this.shippingLay = shippingLay;
    this.shippingMessage = shippingMessage;
    this.shoppingCartTitle = shoppingCartTitle;
    this.slider = slider;
    this.textTotalAmount = textTotalAmount;
    this.view = view;
    this.viewCartItems = viewCartItems;
  }
  
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
  
  @NonNull
  public static NavigationListItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return, with id still
    // holding the id that found nothing; if cart_icon_container and slider were both missing, only
    // cart_icon_container would be reported, because it is checked first.
    missingId: {
      id = R.id.cart_icon_container;
      CardView cartIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (cartIconContainer == null) {
        break missingId;
      }

      id = R.id.cart_items_lay;
      LinearLayout cartItemsLay = ViewBindings.findChildViewById(rootView, id);
      if (cartItemsLay == null) {
        break missingId;
      }

      id = R.id.discount_currency;
      AbextView discountCurrency = ViewBindings.findChildViewById(rootView, id);
      if (discountCurrency == null) {
        break missingId;
      }

      // The root is cast rather than looked up by id, so a root that is not a LinearLayout fails
      // here with ClassCastException instead of the missing-view exception, after the first three
      // lookups have already succeeded.
      LinearLayout rootAlias = (LinearLayout) rootView;

      id = R.id.shipping_lay;
      LinearLayout shippingLay = ViewBindings.findChildViewById(rootView, id);
      if (shippingLay == null) {
        break missingId;
      }

      id = R.id.shipping_message;
      AbextView shippingMessage = ViewBindings.findChildViewById(rootView, id);
      if (shippingMessage == null) {
        break missingId;
      }

      id = R.id.shopping_cart_title;
      AbextView shoppingCartTitle = ViewBindings.findChildViewById(rootView, id);
      if (shoppingCartTitle == null) {
        break missingId;
      }

      id = R.id.slider;
      RecyclerView slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.text_total_amount;
      AbextView textTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (textTotalAmount == null) {
        break missingId;
      }

      id = R.id.view;
      AbextView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_cart_items;
      RelativeLayout viewCartItems = ViewBindings.findChildViewById(rootView, id);
      if (viewCartItems == null) {
        break missingId;
      }

      return new NavigationListItemBinding((LinearLayout) rootView, cartIconContainer,
          cartItemsLay, discountCurrency, rootAlias, shippingLay, shippingMessage,
          shoppingCartTitle, slider, textTotalAmount, view, viewCartItems);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name,
    // in the package:type/entry form, so the message names the view that is absent from the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
