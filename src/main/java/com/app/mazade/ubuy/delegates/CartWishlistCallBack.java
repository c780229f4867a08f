package com.app.mazade.ubuy.delegates;

import android.view.View;

/**
 * Receives cart and wishlist taps with the item position, a type code and the tapped view.
 */
public interface CartWishlistCallBack {

    // Every method has a body, so each screen overrides only the events it handles: the cart
    // list reports removals and moves to the wishlist, the wishlist rows report taps.
    default void onCartClick(int position, int type, View v) {
    }

    default void onWishlistClick(int position, int type, View v) {
    }

    default void onItemRemovedFromCart(int id, int position, View v) {
        onCartClick(position, id, v);
    }

    default void onItemAddedToCart(int id, int position, View v) {
        onWishlistClick(position, id, v);
    }

    default void onItemClick(int id, int position, View v) {
        onCartClick(position, id, v);
    }

    default void onProductImageClick(int id, int position, View v) {
        onWishlistClick(position, id, v);
    }
}
