/*
 * Shows cart items as rounded product thumbnails and opens the matching item screen when a row is
 * tapped. setItems replaces the adapter's own list contents and redraws every row. Each holder
 * loads its image with Glide and attaches the click handler during bind.
 */
package com.telsavio.api.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.telsavio.R
import com.telsavio.api.model.generaldata.CartItems
import com.telsavio.util.RedirectViewFromCartItem

class NavigationRecyclerAdapter(
    private val context: Context,
    callbacks: AdaptreCallbacks?
) :
    RecyclerView.Adapter<NavigationRecyclerAdapter.NavigationImageViewHolder?>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * The adapter owns this list, and setItems copies into it rather than keeping the caller's
     * list.
     */
    var items: ArrayList<CartItems> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationImageViewHolder {
        val view = inflater.inflate(R.layout.navigation_image_item, parent, false)
        return NavigationImageViewHolder(view, null)
    }

    override fun onBindViewHolder(holder: NavigationImageViewHolder, position: Int) {
        // Skips binding for a position past the current list size.
        if (position < items.size)
            holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    @JvmName("setItemsList")
    fun setItems(itemsRecv: ArrayList<CartItems>?) {
        items.clear()
        // A null argument leaves the list empty.
        if (itemsRecv != null) {
            items.addAll(itemsRecv)
        }
        notifyDataSetChanged()
    }

    class NavigationImageViewHolder(
        private val rootView: View,
        callbacks: AdaptreCallbacks?
    ) : RecyclerView.ViewHolder(rootView) {

        private val productImage: ImageView = rootView.findViewById(R.id.product_img)
        val context: Context = rootView.context

        fun bind(item: CartItems, position: Int) {
            try {
                // Images are cached on disk and rounded by the dp_10 dimension, and no_media shows
                // while loading or on failure.
                Glide
                    .with(context)
                    .load(item.image)
                    .transform(RoundedCorners(context.resources.getDimensionPixelOffset(R.dimen.dp_10)))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.no_media)
                    .error(R.drawable.no_media)
                    .into(productImage)

                rootView.setOnClickListener {
                    if (item != null)
                        RedirectViewFromCartItem.openGeneralItem(context as Activity, item)
                }

            } catch (e: Exception) {
                // Errors while setting up the load or the listener fall back to the no_media
                // image.
                e.printStackTrace()
                productImage.setImageResource(R.drawable.no_media)
            }
        }
    }
}
