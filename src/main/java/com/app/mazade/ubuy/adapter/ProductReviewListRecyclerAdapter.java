/*
 * Shows ProductReviewData items in an easyrecyclerview list. Each row is inflated from
 * row_product_review_item and bound by a ProductReviewListViewHolder that shares the adapter's
 * callbacks, and replaceData swaps in a whole new list.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductReviewData;
import com.app.mazade.ubuy.data.ProductReviewListData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.viewholder.ProductReviewListViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

public class ProductReviewListRecyclerAdapter extends RecyclerArrayAdapter<ProductReviewData> {

    public LayoutInflater layoutInflater;
    public AdaptreCallbacks callbacks;

    public ProductReviewListRecyclerAdapter(Context context, AdaptreCallbacks callbacks) {
        super(context);
        this.callbacks = callbacks;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        layoutInflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout parameters on the row's root are not resolved
        // against the RecyclerView.
        View view = layoutInflater.inflate(R.layout.row_product_review_item, null);
        return new ProductReviewListViewHolder(view, callbacks);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {

        ProductReviewListViewHolder cartlisthold = (ProductReviewListViewHolder) holder;
        // getItem(position) reads the adapter's current list, so the holder binds whatever
        // replaceData loaded last.
        cartlisthold.bindReview(getItem(position), position);
    }

    /**
     * Order is clear(), then addAll() with the new reviews, then a full refresh. data and data.getData()
     * must be non-null.
     */
    public void replaceData(BaseData<ProductReviewListData> data) {
        clear();
        addAll(data.getData().getReviews());
        notifyDataSetChanged();
    }
}
