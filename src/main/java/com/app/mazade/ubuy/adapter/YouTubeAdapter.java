/*
 * Shows YouTube video thumbnails in a RecyclerView. setUrls supplies the list of watch URLs,
 * onCreateViewHolder inflates a row holding one image view, and onBindViewHolder takes the video
 * id from each URL's v query parameter and loads that video's thumbnail with Glide, rounded and
 * disk-cached. Until setUrls is called the item count is zero, so nothing is bound.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.delegates.AdaptreCallbacksStringValue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

public class YouTubeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    public AdaptreCallbacksStringValue callbacks;
    public ArrayList<String> urls;
    public int selectedIndex = -1;
    public Context context;

    public ImageLoader imageLoader;

    public YouTubeAdapter(AdaptreCallbacksStringValue callbacks, Context context)
    {
        this.callbacks = callbacks;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
    }

    public void setUrls(ArrayList<String> urls)
    {
        // The list is kept by reference, and a refresh is requested even when the same list is
        // passed again, so callers can change it in place and call this to redraw.
        if (this.urls != urls)
        {
            this.urls = urls;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The position is stored as the row's tag so the click handler can read which item was
        // tapped.
        ItemViewHolder.getItemView(itemViewHolder).setTag(Integer.valueOf(position));

        ItemViewHolder.getItemView(itemViewHolder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Integer) v.getTag()).intValue();
            }
        });

        // Example: a URL whose query holds v=abc123 gives the id abc123 and the thumbnail path
        // vi/abc123/0.jpg; a URL without a v parameter gives null, which string concatenation
        // writes into the path as the text null.
        String video_id = Uri.parse(urls.get(position)).getQueryParameter("v");
        String img_url = "http://img.youtube.com/vi/"+video_id+"/0.jpg" ;

        // The banner drawable shows while loading and also replaces a failed load; the corner
        // radius is the dp_30 dimension in pixels.
        Glide.with(context).load(img_url).transform(new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.dp_30))).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_media_banner).error(R.drawable.no_media_banner).into(ItemViewHolder.getImageView(itemViewHolder));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Inflating against the parent without attaching keeps the layout's size parameters and
        // leaves adding the row to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_image_item_you, parent, false);
        return new ItemViewHolder(itemView);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {

        public View itemView;
        public ImageView imageView;
        public Context context;

        public ItemViewHolder(View itemView)
        {
            super(itemView);
            this.itemView = itemView;
            context = itemView.getContext();
            this.imageView = (ImageView) itemView.findViewById(R.id.imgView);
        }

        /**
         * Static accessors return the views the constructor captured.
         */
        public static View getItemView(ItemViewHolder itemViewHolder)
        {
            return itemViewHolder.itemView;
        }

        public static ImageView getImageView(ItemViewHolder itemViewHolder)
        {
            return itemViewHolder.imageView;
        }
    }
}
