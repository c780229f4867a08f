/*
 * Lists open browser tabs, kept as WebViews, as rows inflated from row_opened_tabs. A tap on the
 * tab area and a tap on the close button both go to the single itemClickListener with the row
 * position and the tapped view, so the listener tells them apart by the view. The first row has no
 * close button. The listener must be set before any tap, since the click handlers call it
 * directly.
 */
package com.app.mazade.ubuy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.jude.easyrecyclerview.adapter.OnItemClickViewListener;
import com.telsavio.R;

import java.util.ArrayList;

public class BrowserTabsAdapter extends RecyclerView.Adapter<BrowserTabsAdapter.BrowserViewHolder> {

    /**
     * -1 means no tab has been selected yet.
     */
    public int selectedPosition = -1;
    public ArrayList tabs;
    public OnItemClickViewListener itemClickListener;

    public BrowserTabsAdapter(ArrayList tabs) {
        this.tabs = tabs;
    }

    @Override
    public void onBindViewHolder(BrowserViewHolder holder, int position) {
        holder.bind((WebView)
                tabs.get(position), position);
    }

    @Override
    public BrowserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_opened_tabs, parent, false);
        return new BrowserViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public void setItemClickListener(OnItemClickViewListener listener) {
        itemClickListener = listener;
    }

    /**
     * Redraws every row after changing the selection; a tap on a tab updates selectedPosition
     * without a redraw.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    public class BrowserViewHolder extends RecyclerView.ViewHolder {
        public View rootView, closeButton, tabView;

        public BrowserViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            closeButton = rootView.findViewById(R.id.ic_cross);
            tabView = rootView.findViewById(R.id.tab);
        }

        public void bind(WebView tab, int position) {
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = selectedPosition = position;
                    itemClickListener.onItemClick(p, v);
                }
            });
            // The first tab cannot be closed
            if(position==0)
            {
                closeButton.setVisibility(View.GONE);
            }
            else
            {
                closeButton.setVisibility(View.VISIBLE);
            }
            // Both click handlers use the position captured at the row's last bind.
            closeButton.setOnClickListener(v -> onCloseClicked(position, v));
        }

        public final void onCloseClicked(int position, View v) {

            itemClickListener.onItemClick(
                    position, v);
        }
    }


}
