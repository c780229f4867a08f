/*
 * Lists categories as rows inflated from row_category_item_left and bound by CategoryViewHolder,
 * which receives the shared callbacks. setCategories replaces the whole list, and binding gives
 * only the last row a bottom margin. The context must be an Activity for its layout inflater.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.mazade.ubuy.data.CategoriesData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.viewholder.CategoryViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

public class CategoryRecyclerAdapter extends RecyclerArrayAdapter<CategoriesData.Categories>  {
    public LayoutInflater inflater;
    public Context context;
    public AdaptreCallbacks callbacks;

    public CategoryRecyclerAdapter(Context context, AdaptreCallbacks _callbacks) {
        super(context);
        this.context=context;
        callbacks = _callbacks;
        inflater = ((Activity)context).getLayoutInflater();
    }
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // The last row gets a bottom margin
        if(position==getCount()-1){
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // With ten categories only position 9 gets the _50sdp bottom margin; setCategories
            // rebinds all rows, so the margin follows the new last row.
            params.setMargins(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen._50sdp));
            holder.itemView.setLayoutParams(params);
        }else{
            // Rows that are not last get explicit zero margins because holders are recycled, and a
            // holder that was once the last row would otherwise keep its bottom margin at another
            // position.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 0);
            holder.itemView.setLayoutParams(params);
        }
        ((CategoryViewHolder)holder).bindData(getItem(position),position);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent; the FrameLayout params set during binding define
        // its width and margins.
        View v = inflater.inflate(R.layout.row_category_item_left, null);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(v,callbacks);
        return categoryViewHolder;
    }

    public void setCategories(CategoriesData categoriesData)
    {
        // categoriesData must not be null. Unlike showAddressList, nothing is null-checked before
        // clear() and addAll().
        clear();
        addAll(categoriesData.getCategories());
        notifyDataSetChanged();
    }
}
