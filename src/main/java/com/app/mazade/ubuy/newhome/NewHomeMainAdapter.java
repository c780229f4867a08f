/*
 * Shows the home screen's category rows, built on the easyrecyclerview RecyclerArrayAdapter. Each
 * row is a HomeViewHolder inflated from home_list_item. It is bound with its category item, the
 * shared lists held in items, bannerItems and extraItems, and the offset and count fields. The
 * setters store the shared lists in fields and append the row list through addAll, so they should
 * run before rows bind. The adapter passes itself to every holder as its data-request callback,
 * and forwards only the first request per position to the fragment.
 */
package com.app.mazade.ubuy.newhome;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.mazade.ubuy.data.HomeData;
import com.app.mazade.ubuy.data.HomeItemCategoryData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.app.mazade.ubuy.widget.ViewBinderHelper;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NewHomeMainAdapter extends RecyclerArrayAdapter<HomeItemCategoryData> implements HomeViewHolder.OneSearchDataCallback {

    public int sectionOffset = 0;
    public AdaptreCallbacksStringValue callbacks;
    public Context context;
    public Fragment fragment;
    public LayoutInflater layoutInflater;
    public HomeViewHolder.OnTitleClick titleClickListener;
    public ArrayList items = new ArrayList<>();
    public ArrayList cachedItems = new ArrayList<>();
    // Positions whose data request has already been forwarded to the fragment
    public Map<Integer, Boolean> notifiedPositions = new HashMap<>();
    public final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
    /**
     * Set by setSectionData and setDataWithExtras to the size of the list appended in that call,
     * not the adapter's total; setData leaves it unchanged.
     */
    public int itemCount;
    public ArrayList bannerItems, extraItems;

    public NewHomeMainAdapter(Context context, AdaptreCallbacksStringValue callbacks, HomeData itemCategoryArrayList, Fragment fragment, HomeViewHolder.OnTitleClick titleClick) {
        super(context, new ArrayList<>());
        this.context = context;
        this.fragment = fragment;
        // The cast requires the context to be an Activity, or construction throws
        // ClassCastException.
        this.layoutInflater = ((Activity) context).getLayoutInflater();
        this.callbacks = callbacks;
        this.viewBinderHelper.setOpenOnlyOne(true);
        this.titleClickListener = titleClick;
    }

    public void setSectionData(ArrayList items, ArrayList data, ArrayList bannerItems) {
        this.items = items;
        this.bannerItems = bannerItems;
        super.addAll(data);
        // Holds only this batch's size: after adding 4 rows and then 3 rows, itemCount is 3 while
        // the adapter holds 7.
        this. itemCount = data.size();
    }

    public void setData(ArrayList data, ArrayList items) {
        this.items = data;
        super.addAll(items);
    }

    public void setDataWithExtras(ArrayList data, ArrayList items,
            ArrayList bannerItems, ArrayList extraItems) {
        this.items = data;
        this.bannerItems = bannerItems;
        this.extraItems = extraItems;
        super.addAll(items);
        this. itemCount = items.size();
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {

        // Flagging the holder keeps RecyclerView from reusing this row view for another position
        // while the flag is set.
        holder.setIsRecyclable(false);
        ((HomeViewHolder) holder).bindData((HomeItemCategoryData)getItem(position), position, layoutInflater, sectionOffset, itemCount,
                items, bannerItems, extraItems);

    }

    @Override
    public void onDataRequested(HomeItemCategoryData itemCategory, int position) {
        // Example: the first request for position 3 records it and is forwarded; later requests
        // for 3 are dropped. The map is never cleared in this class, so reloaded rows at old
        // positions are not forwarded again.
        if (!notifiedPositions.containsKey(position)) {
            notifiedPositions.put(position, true);
            if (fragment instanceof HomeViewHolder.OneSearchDataCallback) {
                ((HomeViewHolder.OneSearchDataCallback) fragment).onDataRequested(itemCategory, position);
            }
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's inflater with one from the parent's context; that field is
        // what bindData receives.
        layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.home_list_item, parent, false);
        // The same ViewBinderHelper instance is handed to every holder, and this adapter serves as
        // two of the holder's callbacks.
        return new HomeViewHolder(view, callbacks, this.viewBinderHelper, this, this, titleClickListener);
    }
}
