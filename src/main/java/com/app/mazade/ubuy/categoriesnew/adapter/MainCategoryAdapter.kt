/*
 * Shows top-level categories as rows with an image and a name, loading each image with Glide and
 * using one placeholder both while loading and on error. Tapping a row sends the action
 * "moreitem", the row position and the whole category list to the required CategoryItemCallbacks,
 * which handles navigation.
 */
package com.app.mazade.ubuy.categoriesnew.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telsavio.R
import com.telsavio.api.model.category.Categories

/**
 * The list is fixed when the adapter is built; no method here replaces it.
 */
class MainCategoryAdapter(
    val categories: List<Categories>,
    private val context: Context,
    private val callbacks: CategoryItemCallbacks
) : RecyclerView.Adapter<MainCategoryAdapter.CategoryViewHolder>() {

    interface CategoryItemCallbacks {
        /**
         * wid gets the tapped view's id. catList is the adapter's full list, so receivers index it
         * with position.
         */
        fun onCategoryAction(wid: Int, position: Int, v: View, action: String, catList: List<Categories>)
    }

    class CategoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.category_image)
        val nameView: TextView = view.findViewById(R.id.category_name)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        return CategoryViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.shop_by_category_item, parent, false)
        )
    }

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        val category = categories[position]
        holder.nameView.text = category.name

        val imageUrl = category.image

        // Casts context to Activity so Glide ties the request to that activity's lifecycle.
        // DiskCacheStrategy.ALL caches both the source image and the transformed image.
        Glide.with(this.context as Activity)
            .load(imageUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.no_media_banner)
            .error(R.drawable.no_media_banner)
            .into(holder.imageView)

        // position is captured at bind time, so the callback gets the index from this holder's
        // last bind.
        holder.itemView.setOnClickListener {
            onMoreClick(this, position, it)
        }
    }

    companion object {
        private fun onMoreClick(
            adapter: MainCategoryAdapter,
            position: Int,
            v: View
        ) {
            adapter.callbacks.onCategoryAction(
                v.id,
                position,
                v,
                "moreitem",
                adapter.categories
            )
        }
    }
}
