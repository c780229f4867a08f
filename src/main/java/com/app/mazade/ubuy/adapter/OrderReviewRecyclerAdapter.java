/*
 * Lists the cart items of an order review, each bound by OrderItemReviewViewHolder together with a
 * shared cartData wrapper. bindReviewData fills the list: it clears it, copies the totals,
 * currency, addon message, error flag and cart items from the review data into a new CartData, and
 * adds the items.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CartData;
import com.app.mazade.ubuy.data.CartItemData;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.viewholder.OrderItemReviewViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

public class OrderReviewRecyclerAdapter extends RecyclerArrayAdapter<CartItemData> {

    public LayoutInflater inflater;
    public BaseData<CartData> cartData;
    public AdaptreCallbacks callbacks;
    public CheckoutProductReviewData reviewData;

    public OrderReviewRecyclerAdapter(Context context, AdaptreCallbacks callbacks) {
        super(context);
        this.callbacks = callbacks;
        // Requires an Activity context; any other Context makes the cast throw.
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        View cartItemView = inflater.inflate(R.layout.order_product_review_item, null);
        return new OrderItemReviewViewHolder(cartItemView, callbacks);
    }

    /**
     * Every row receives the same cartData, the wrapper built by the latest bindReviewData call,
     * or null before the first call.
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        ((OrderItemReviewViewHolder) holder).bind(getItem(position), position, cartData);
    }

    /**
     * cartData and the item list are rebuilt from reviewData on every call.
     */
    public void bindReviewData(CheckoutProductReviewData reviewData) {
        clear();
        this.reviewData = reviewData;
        cartData = null;
        try {
            if (cartData == null) {
                cartData = new BaseData<>();
                CartData data = new CartData();
                data.total_items = reviewData.getTotalItems();
                data.setAddonMessage(reviewData.getAddonMessage());
                data.setCurrency(reviewData.getCurrency());
                data.setCheckError(reviewData.getCheckError());
                data.setCheckErrorMessage(reviewData.getCheckErrorMessage());
                data.setCartItems(reviewData.getCartItems());
                data.setAddonMessage(reviewData.getAddonMessage());
                cartData.setData(data);
                if(reviewData.getCartItems() != null) {
                    addAll(reviewData.getCartItems());
                }
            }

        } catch (Exception e) {
            // If reviewData is null or a getter throws, the error is logged, the list stays
            // cleared and cartData may hold a wrapper with no data; notifyDataSetChanged still
            // runs.
            ExceptionUtils.logException(e);
        }
        notifyDataSetChanged();
    }

}
