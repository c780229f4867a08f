/*
 * Stand-in for RecyclerArrayAdapter of the JitPack-only "easyrecyclerview" library, which no
 * registry here serves: a RecyclerView adapter over a list of items, with the list operations
 * the app calls. Subclasses create holders in OnCreateViewHolder; OnBindViewHolder hands the
 * item to the holder's setData unless overridden.
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private final Context context;
    protected List<T> mObjects;
    private OnItemClickViewListener itemClickListener;
    private OnItemClickListener positionClickListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;

    /** Told which row was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /** Told when the last row is bound, once until the next addAll. */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RecyclerArrayAdapter(Context context) {
        this(context, new ArrayList<>());
    }

    public RecyclerArrayAdapter(Context context, List<T> objects) {
        this.context = context;
        this.mObjects = objects;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position), position);
    }

    public int getViewType(int position) {
        return 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        OnBindViewHolder(holder, position);
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getAdapterPosition(), v));
        } else if (positionClickListener != null) {
            holder.itemView.setOnClickListener(v -> positionClickListener.onItemClick(holder.getAdapterPosition()));
        }
        if (loadMoreListener != null && !loadingMore && position == mObjects.size() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public void setOnItemClickListener(OnItemClickViewListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.positionClickListener = listener;
    }

    /** The footer layout is not shown by this stand-in; only the load-more call is kept. */
    public void setMore(int footerLayoutRes, OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        this.loadingMore = false;
    }

    public void stopMore() {
        this.loadMoreListener = null;
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(position);
    }

    /**
     * This stub has no header or footer rows, so getItemCount always equals getCount. In the
     * library, getItemCount also counts headers and footers, and positions are shifted past the
     * headers.
     */
    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public int getCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public List<T> getAllData() {
        return new ArrayList<>(mObjects);
    }

    public Context getContext() {
        return context;
    }

    public void add(T object) {
        mObjects.add(object);
        notifyItemInserted(mObjects.size() - 1);
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null && !collection.isEmpty()) {
            int start = mObjects.size();
            mObjects.addAll(collection);
            notifyItemRangeInserted(start, collection.size());
        }
        loadingMore = false;
    }

    public void insert(T object, int index) {
        mObjects.add(index, object);
        notifyItemInserted(index);
    }

    public void remove(T object) {
        int index = mObjects.indexOf(object);
        if (index >= 0) remove(index);
    }

    public void remove(int position) {
        mObjects.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        int count = mObjects.size();
        mObjects.clear();
        notifyItemRangeRemoved(0, count);
    }
}
