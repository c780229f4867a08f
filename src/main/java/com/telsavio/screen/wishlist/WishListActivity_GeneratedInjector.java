/*
 * Declares the one call that injects fields into WishListActivity.
 */
package com.telsavio.screen.wishlist;

public interface WishListActivity_GeneratedInjector {
  void injectWishListActivity( WishListActivity wishListActivity);
}
