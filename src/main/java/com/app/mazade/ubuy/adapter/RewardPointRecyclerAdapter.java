/*
 * Backs the reward point history: each RewardPointItem the array adapter holds is bound by
 * position to a row inflated from row_reward_point_item, whose holder gets the shared callbacks
 * object.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.mazade.ubuy.data.RewardPointData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.viewholder.MyRewardPointViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

/**
 * The reward point transactions, one MyRewardPointViewHolder row each.
 */
public class RewardPointRecyclerAdapter extends RecyclerArrayAdapter<RewardPointData.RewardPointItem> {
    public LayoutInflater layoutInflater;
    public AdaptreCallbacks callbacks;

    public RewardPointRecyclerAdapter(Context context, AdaptreCallbacks callbacks) {
        super(context);
        this.layoutInflater = LayoutInflater.from(context);
        this.callbacks = callbacks;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching, so it takes the RecyclerView's
        // layout params and the recycler adds it.
        return new MyRewardPointViewHolder(layoutInflater.inflate(R.layout.row_reward_point_item, parent, false), callbacks);
    }

    /**
     * The cast holds because OnCreateViewHolder only ever makes MyRewardPointViewHolder rows.
     */
    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        ((MyRewardPointViewHolder) holder).setData(getItem(position), position);
    }
}
