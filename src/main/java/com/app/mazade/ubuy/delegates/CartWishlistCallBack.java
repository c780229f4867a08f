/*
 * Listener for cart and wishlist taps, given item position, type and view.
 */
package com.app.mazade.ubuy.delegates;

import android.view.View;

public interface CartWishlistCallBack {

    void onCartClick(int position, int type, View v);
    void onWishlistClick(int position, int type, View v);
}
