/*
 * Feeds a navigation list whose rows all use one layout and a NavigationImageViewHolder that
 * receives the shared callbacks. setItems stores the list by reference and refreshes the whole
 * view; until it is called, or if it is given null, the list shows no rows. Each row is bound by
 * casting its entry to ItemData and passing it with its position.
 */
package com.app.mazade.ubuy.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.delegates.ItemData;
import com.app.mazade.ubuy.viewholder.NavigationImageViewHolder;
import com.telsavio.R;

import java.util.ArrayList;

public class NavigationRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList items;
    public AdaptreCallbacks callbacks;
    public LayoutInflater inflater;

    /**
     * The context is cast to Activity to get its layout inflater, so it must be an Activity.
     */
    public NavigationRecyclerAdapter(Context context, AdaptreCallbacks callbacks) {
        this.callbacks = callbacks;
        inflater=((Activity)context).getLayoutInflater();
    }

    /**
     * The list is kept by reference, so later changes to it show only after another notify.
     */
    public void setItems(ArrayList navigationList) {
        items = navigationList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        else return items.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int position) {

        ((NavigationImageViewHolder) recyclerViewHolder).bindData((ItemData)items.get(position),position);


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout root's own layout parameters are not
        // applied.
        View view = inflater.inflate(R.layout.navigation_image_item, null);
        return new NavigationImageViewHolder(view,callbacks);
    }


}
