/*
 * Stand-in for EasyRecyclerView of the JitPack-only "easyrecyclerview" library, which no
 * registry here serves: a frame around a RecyclerView that shows a spinner while the first
 * data loads and an "empty" text where its caller asks for it (showEmpty(), as the app's lists
 * do after a load that brought no rows).
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class EasyRecyclerView extends FrameLayout {

    protected final RecyclerView mRecycler;
    private final ProgressBar progressView;
    private final TextView emptyView;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecycler = new RecyclerView(context);
        addView(mRecycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        emptyView = new TextView(context);
        emptyView.setText(com.telsavio.R.string.no_record_found);
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showRecycler();
    }

    public RecyclerView getRecyclerView() {
        return mRecycler;
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        mRecycler.setLayoutManager(manager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecycler.getLayoutManager();
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecycler.addItemDecoration(decoration);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        mRecycler.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                update(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                update(adapter);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                update(adapter);
            }
        });
        showRecycler();
    }

    /** Sets the adapter and shows the spinner until its data first changes. */
    public void setAdapterWithProgress(RecyclerView.Adapter<?> adapter) {
        setAdapter(adapter);
        if (adapter.getItemCount() == 0) showProgress();
    }

    private void update(RecyclerView.Adapter<?> adapter) {
        // The empty text stays where a caller's showEmpty() put it until rows come; no rows alone show none.
        if (adapter.getItemCount() > 0 || emptyView.getVisibility() != VISIBLE) showRecycler();
    }

    public void showProgress() {
        show(false, true, false);
    }

    public void showEmpty() {
        show(false, false, true);
    }

    public void showRecycler() {
        show(true, false, false);
    }

    private void show(boolean recycler, boolean progress, boolean empty) {
        mRecycler.setVisibility(recycler ? VISIBLE : INVISIBLE);
        progressView.setVisibility(progress ? VISIBLE : GONE);
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
