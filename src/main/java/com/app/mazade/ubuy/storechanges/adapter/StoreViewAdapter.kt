/*
 * Shows the selectable stores in a bottom sheet list and lets the user switch store.
 * onBindViewHolder fills each row and marks the row whose code matches
 * PreferenceConnector.getAmazonStore. A click on a row records the position, tells
 * StoreItemCallbacks and dismisses the sheet. scrollToSavedStore finds that same stored store and
 * posts centerSelectedStore, which pads the list bottom when needed and scrolls the row near the
 * top. The list is passed in by the caller and changed in place, since EU codes are rewritten to
 * DE during binding.
 */
package com.app.mazade.ubuy.storechanges.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.storechanges.StoreData
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telsavio.R
import java.util.concurrent.Executors

class StoreViewAdapter(
    private val storeDataList: ArrayList<StoreData.AllStoreItem>,
    private val context: Context,
    private val storeItemCallbacks: StoreItemCallbacks,
    private var storeDialog: BottomSheetDialog
) : RecyclerView.Adapter<StoreViewAdapter.StoreViewHolder>() {

    /**
     * Last clicked position in this adapter instance, NO_POSITION until the first click;
     * onStoreClicked uses it to redraw the previously chosen row.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    inner class StoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val storeNameView: TextView = itemView.findViewById(R.id.store_name)
        val subTitleView: TextView = itemView.findViewById(R.id.subTitle)
        val topLayout: RelativeLayout = itemView.findViewById(R.id.top_layout)
        val iconView: AppCompatImageView = itemView.findViewById(R.id.ivStore)
        val selectedIconView: AppCompatImageView = itemView.findViewById(R.id.selected)
    }




    /**
     * Selection styling depends on the stored store code, not on selectedPosition, so any rebind
     * works out again which row is marked.
     */
    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        val store = storeDataList[position].store()
        val dialog = storeDialog
        holder.storeNameView.text = store.name + " " + context.resources.getText(
            R.string.store
        )
        val imageUrl = store.icon_url_big
        Executors.newSingleThreadExecutor()
        // If context is not an Activity the metrics stay at zero, so the subtitle gets width 0.
        val displayMetrics = DisplayMetrics()
        (context as? Activity)?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val widthPixels = displayMetrics.widthPixels
        val halfWidth = widthPixels / 2

        holder.subTitleView.layoutParams.width = halfWidth

        val colorList = listOf(
            R.color.placeholder_color1,
            R.color.placeholder_color2,
            R.color.placeholder_color4,
            R.color.placeholder_color5,
            R.color.placeholder_color6,
            R.color.placeholder_color7,
            R.color.placeholder_color8,
            R.color.placeholder_color9,
            R.color.placeholder_color10,
            R.color.placeholder_color11,
            R.color.placeholder_color12
        )

        // EU and DE share one subtitle, as do KW and GCC; a code not listed here leaves the
        // subtitle text unchanged.
        when (store.code) {
            "US" -> holder.subTitleView.text = context.resources.getText(R.string.us_store_sub_text)

            "DE" -> holder.subTitleView.text = context.resources.getText(R.string.eu_store_sub_text)
            "KW" -> holder.subTitleView.text = context.resources.getText(R.string.kw_store_sub_text)
            "GCC" -> holder.subTitleView.text =
                context.resources.getText(R.string.kw_store_sub_text)

            "KR" -> holder.subTitleView.text =
                context.resources.getText(R.string.kr_store_sub_text)

            "HK" -> holder.subTitleView.text =
                context.resources.getText(R.string.hk_store_sub_text)

            "IN" -> holder.subTitleView.text =
                context.resources.getText(R.string.in_store_sub_text)

            "JP" -> holder.subTitleView.text = context.resources.getText(R.string.jp_store_sub_text)

            "TR" -> holder.subTitleView.text = context.resources.getText(R.string.tr_store_sub_text)

            "UK" -> holder.subTitleView.text =
                context.resources.getText(R.string.uk_store_sub_text)

            "EU" -> holder.subTitleView.text = context.resources.getText(R.string.eu_store_sub_text)
            "CH" -> holder.subTitleView.text =
                context.resources.getText(R.string.ch_store_sub_text)
        }


        // Placeholder colours cycle through the 11 entries by position; for example, position 13
        // gives 13 % 11 = 2, which is placeholder_color4.
        val colorResource = colorList[position % colorList.size]
        Glide.with(context)
            .load(imageUrl)
            .placeholder(colorResource)
            .into(holder.iconView)
        // Runs after the subtitle is chosen and changes the shared list, so an EU row is compared
        // as DE below and binds as DE afterwards; both codes map to the same subtitle.
        if (store.code == "EU") {
            storeDataList[position].store().code = "DE"
        }
        if (PreferenceConnector.getAmazonStore(context) == storeDataList[position].store().code) {
            val alphaColorFilter = ColorUtils.setAlphaComponent(Color.BLACK, 128)
            holder.iconView.setColorFilter(alphaColorFilter)

            holder.selectedIconView.visibility = View.VISIBLE
            holder.subTitleView.setTextColor(context.resources.getColor(R.color.black))
        } else {
            // The unselected branch sets alpha to 0.8 and clears the filter, so a recycled row
            // does not keep a previous selection tint.
            holder.iconView.alpha = 0.8f
            holder.iconView.clearColorFilter()
            holder.selectedIconView.visibility = View.GONE
            holder.subTitleView.setTextColor(context.resources.getColor(R.color.black))
        }
        // position is captured at bind time, so the click reports the index this row was bound
        // with.
        holder.itemView.setOnClickListener {
            onStoreClicked(position, holder, dialog, it)
        }
    }

    interface StoreItemCallbacks {
        fun onStoreSelected(
            selectedItemId: Int,
            position: Int,
            view: View,
            storeDataList: ArrayList<StoreData.AllStoreItem>
        )
    }

    /**
     * Reads the int saved under "Position", the key onStoreClicked writes, and also passes
     * selectedPosition to getInt2.
     */
    val savedPosition: Int
        get() = PreferenceConnector.getInt2(context, "Position", selectedPosition)


    /**
     * The steps run in a set order: the old row is redrawn first, then the new position is saved
     * and the clicked row is tinted light grey directly. After that the callback gets the list,
     * and the sheet is dismissed last.
     */
    private fun onStoreClicked(
        position: Int,
        holder: StoreViewHolder,
        storeDialog: BottomSheetDialog,
        view: View
    ) {
        // Notify the RecyclerView that the previously selected item has changed
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition)
        }

        // Update the selected item position
        selectedPosition = position

        // Save the selected position to preferences
        PreferenceConnector.saveInt(context, "Position", position)

        // Apply color filter to the clicked item's icon view to indicate selection
        val alphaColorFilter = ColorUtils.setAlphaComponent(Color.LTGRAY, 128)
        holder.iconView.setColorFilter(alphaColorFilter)
        holder.selectedIconView.visibility = View.VISIBLE

        // Callback to notify about store selection
        storeItemCallbacks.onStoreSelected(view.id, position, view, storeDataList)

        // Dismiss the bottom sheet dialog
        storeDialog.dismiss()
    }

    override fun getItemCount(): Int {
        return storeDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.new_store_item, parent, false)
        return StoreViewHolder(v)
    }

    /**
     * Scrolls to the saved store position, or to the first item if no store matches,
     * adding bottom padding when it is one of the last two items.
     */
    fun scrollToSavedStore(recyclerView: RecyclerView) {
        // indexOfFirst gives -1 when no store matches; coerceAtLeast turns that into 0, so the
        // check below always passes.
        val savedPosition = storeDataList.indexOfFirst {
            it.store().code == PreferenceConnector.getAmazonStore(context)
        }.coerceAtLeast(0)

        if (savedPosition >= 0) {
            // Posting defers the scroll until the RecyclerView has handled its pending layout.
            recyclerView.post {
                centerSelectedStore(recyclerView, this@StoreViewAdapter, savedPosition)
            }
        }
    }

    private fun centerSelectedStore(
        recyclerView: RecyclerView,
        adapter: StoreViewAdapter,
        position: Int
    ) {
        // With any other layout manager nothing is padded or scrolled.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
        if (layoutManager != null) {
            val itemCount = adapter.itemCount
            // Only the last two rows get bottom padding; for example, with 10 items, positions 8
            // and 9 are padded. Screens at least 600dp wide get the smaller _60sdp pad instead of
            // _240sdp.
            val isLastItem = position == itemCount - 1
            val isSecondLastItem = position == itemCount - 2
            // Bottom padding lets the last two items still be scrolled into place
            if (!isLastItem && !isSecondLastItem) {
                recyclerView.setPadding(0, 0, 0, 0)
            } else if (adapter.context.resources.configuration.smallestScreenWidthDp >= 600) {
                recyclerView.setPadding(
                    0, 0, 0,
                    adapter.context.resources.getDimensionPixelSize(R.dimen._60sdp)
                )
            } else {
                recyclerView.setPadding(
                    0, 0, 0,
                    adapter.context.resources.getDimensionPixelSize(R.dimen._240sdp)
                )
            }
            // Turning clipToPadding off lets rows draw inside the bottom padding instead of being
            // cut off at its edge.
            recyclerView.clipToPadding = false
            // Puts the row _10sdp below the top edge rather than centring it.
            layoutManager.scrollToPositionWithOffset(
                position,
                adapter.context.resources.getDimensionPixelSize(R.dimen._10sdp)
            )
        }
    }

}
