/*
 * Shows a horizontal list of slides, each with a title and an image loaded through the shared
 * ImageLoader, and passes a tap on a slide to the callbacks with that slide's click action.
 * NotificationAdapter creates one per row and feeds it a notification's slide list through
 * setItems.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.data.NotificationData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.List;

public class NotificationSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int selectedPosition = -1;

    public AdaptreCallbacksStringValue callbacks;

    public List<NotificationData.Slider> items;

    public ImageLoader imageLoader;

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public Context context;

        public View container;

        public TextView title;

        public ImageView image;


        public ItemViewHolder(View itemView) {
            super(itemView);

            container = itemView;
            context = itemView.getContext();

            title = (TextView) itemView.findViewById(R.id.titleTextView);
            image = (ImageView) itemView.findViewById(R.id.image);

        }

    }

    public NotificationSliderAdapter(final AdaptreCallbacksStringValue callbacks) {
        super();
        this.callbacks = callbacks;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Lists are compared by reference, so passing the same list object again, even after changing
     * its contents, does not trigger a refresh. Passing null makes the count 0.
     */
    public void setItems(List items) {
        if (this.items != items) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }


    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        ItemViewHolder holder = (ItemViewHolder) viewHolder;

        holder.title.setText(items.get(position).getTitle());
        holder.container.setTag(position);

        imageLoader.displayImage(items.get(position).getImageUrl(), holder.image);

        // The click uses the position captured at bind time and reads the current items list when
        // the tap happens, with a fixed index of 0.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callbacks.onItemClick(0,items.get(position).getClickAction(),view);
            }
        });




    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each slide inflates the same layout, since viewType is ignored and there is only one
        // kind of item.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_image_slider, parent, false);
        final RecyclerView.ViewHolder itemHolder = new ItemViewHolder(itemView);

        return itemHolder;

    }


}
