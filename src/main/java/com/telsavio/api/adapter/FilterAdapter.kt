/*
 * Binds a list of filter chips to a RecyclerView and, whenever any shared filter store in
 * Constants is non-empty, appends one extra clear-all cell after the last chip. Each chip's
 * highlight is read from the store that matches its filter_key, not from selectedPosition, which
 * only drives the tap toggle and the confirmation check. updateFilter writes a store on the main
 * thread and then redraws everything, while clearAllFilters empties every store and removes the
 * clear cell. Both report to FilterCallBacks, which can also demand a confirmation before a tap's
 * action runs. The isClearing flag blocks taps and updates from the start of a clear until 200 ms
 * after it ends.
 */
package com.telsavio.api.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.model.productlist.ProductAmazonFilleterData

class FilterAdapter(
    private val context: Context,
    private var productList: ArrayList<ProductAmazonFilleterData>,
    private var filterCallBack: FilterCallBacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Index of the chip last toggled on, or -1 for none; the highlight is not drawn from this
     * value.
     */
    private var selectedPosition = -1
    /**
     * Reassigned from the parent's context on every onCreateViewHolder call.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Set at the start of clearAllFilters and cleared only by a post 200 ms after it finishes;
     * while true, chip and clear-cell taps, requestClearAll and updateFilter return early.
     */
    @Volatile
    private var isClearing = false // Prevent race conditions
    private var lastItemCount = 0 // Last computed item count, returned if counting fails
    /**
     * Called after each selectItem with the new selectedPosition, which is -1 on toggle-off, and
     * the tapped item.
     */
    private var selectionListener: ((Int, ProductAmazonFilleterData?) -> Unit)? = null


    /**
     * getItemCount also stores its result in lastItemCount, so the fallback holds a real count
     * from the start.
     */
    init {
        // Initialize cached item count
        lastItemCount = getItemCount()
    }

    /**
     * Any failure while styling is caught and printed so binding carries on.
     */
    private fun applyItemState(view: View, selected: Boolean) {
        try {
            // Use selected state for background drawable state
            view.isSelected = selected
            view.setBackgroundResource(R.drawable.new_filter_view_bg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Toggles the chip at position. Example: with 2 selected, tapping 2 sets -1 and redraws only
     * cell 2, while tapping 5 redraws cells 2 and 5. Out-of-range positions are ignored and the
     * listener is not called.
     */
    fun selectItem(position: Int,data: ProductAmazonFilleterData?){
        if (position < 0 || position >= productList.size) return

        val previousSelected = selectedPosition

        // Toggle selection
        selectedPosition = if (position == previousSelected) -1 else position

        // Both the old and new cells are redrawn; a -1 on either side is skipped by
        // notifyItemChangedSafe.
        notifyItemChangedSafe(previousSelected)
        notifyItemChangedSafe(selectedPosition)

        // On toggle-off the listener still receives the tapped data, with -1 as the position.
        selectionListener?.invoke(selectedPosition,data)
    }

    /**
     * Decides whether the clear cell exists. storeName counts here though no chip key maps to it,
     * so a non-empty storeName alone adds the clear cell with no chip highlighted.
     */
    fun hasActiveFilters(): Boolean {
        return try {
            Constants.savedItems.isNotEmpty() ||
                    Constants.orderList.isNotEmpty() ||
                    Constants.categoryList.isNotEmpty() ||
                    Constants.countryCode.isNotEmpty() ||
                    Constants.storeName.isNotEmpty()
        } catch (e: Exception) {
            // An exception while reading the stores counts as no active filters, which hides the
            // clear cell.
            false
        }
    }

    // Clears all filters, asking for confirmation first when needed
    fun requestClearAll() {
        if (isClearing) return // Prevent multiple calls

        // With a confirmation pending, the clear runs only when the host invokes the action handed
        // to confirmThen.
        if (filterCallBack.hasPendingConfirmation()) {
            filterCallBack.confirmThen { clearAllFilters() }
        } else {
            clearAllFilters()
        }
    }

    /**
     * Helper to update a single cell safely.
     */
    fun notifyItemChangedSafe(position: Int) {
        // Rejects -1 and every index past the chips, so the clear cell is never redrawn through
        // here.
        if (position == -1 || position >= productList.size || position < 0) return
        try {
            notifyItemChanged(position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setSelectionListener(listener: ((Int, ProductAmazonFilleterData?) -> Unit)?) {
        this.selectionListener = listener
    }

    companion object {}

    /**
     * Chips plus one clear cell when any filter is active. Example: 4 chips and a non-empty
     * savedItems give 5, with the clear cell at index 4.
     */
    override fun getItemCount(): Int {
        return try {
            val count = productList.size + if (hasActiveFilters()) 1 else 0
            lastItemCount = count // Cache the count
            count
        } catch (e: Exception) {
            lastItemCount // Return cached value on error
        }
    }



    /**
     * Any index at or past the chip count is treated as the clear cell; getItemCount adds at most
     * one such index.
     */
    override fun getItemViewType(position: Int): Int {
        // Safe bounds check
        return if (position >= 0 && position < productList.size) {
            0 // Product type
        } else {
            1 // Clear action type
        }
    }


    /**
     * Replaces the store that filterKey names with values, then tells the host and redraws
     * everything. The work is posted to the main looper, so the stores change only after the
     * caller returns.
     */
    fun updateFilter(filterKey: String, values: List<String>) {
        // Prevent updates during clearing operations
        if (isClearing) return

        // Post to main thread to avoid threading issues
        Handler(Looper.getMainLooper()).post {
            try {
                // For "price" only the first value is kept and an empty list stores an empty
                // string; an unknown key changes no store.
                when (filterKey) {
                    "brand" -> {
                        // Each list is cleared and refilled, so values replaces the old contents
                        // and an empty list empties the store.
                        Constants.savedItems.clear()
                        Constants.savedItems.addAll(values)
                    }
                    "price" -> Constants.countryCode = values.firstOrNull().orEmpty()
                    "custom_db_filters" -> {
                        Constants.categoryList.clear()
                        Constants.categoryList.addAll(values)
                    }
                    "node_id" -> {
                        Constants.orderList.clear()
                        Constants.orderList.addAll(values)
                    }
                }

                // True when the store just written ended up empty; an unknown key counts as empty.
                val isStoreEmpty = when (filterKey) {
                    "brand" -> Constants.savedItems.isEmpty()
                    "price" -> Constants.countryCode.isEmpty()
                    "custom_db_filters" -> Constants.categoryList.isEmpty()
                    "node_id" -> Constants.orderList.isEmpty()
                    else -> true
                }

                // Notify the host of the new filter state
                filterCallBack.updateState(
                    show = true,
                    isStoreEmpty = isStoreEmpty,
                    isAll = false
                )

                // Refresh at once: the write above may show or drop the clear cell, and the list
                // must hear of the new count before it lays out again.
                notifyDataSetChanged()

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A holder that does not match its view type fails the cast, which is caught and printed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (getItemViewType(position)) {
                0 -> bindProduct(holder as ProductViewHolder, position)
                1 -> bindClearAll(holder as ClearAllViewHolder)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Type 0 inflates the chip layout; every other type builds the clear cell in code.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> ProductViewHolder(
                inflater!!.inflate(
                    R.layout.new_filter_item,
                    parent,
                    false
                )
            )

            else -> createClearAllViewHolder(parent)
        }
    }

    /**
     * A tap goes to requestClearAll, wrapped in confirmThen when the host has a confirmation
     * pending.
     */
    fun bindClearAll(holder: ClearAllViewHolder) {
        holder.itemView.setOnClickListener {
            if (isClearing) return@setOnClickListener // Prevent multiple taps

            if (filterCallBack.hasPendingConfirmation()) {
                filterCallBack.confirmThen { requestClearAll() }
            } else {
                requestClearAll()
            }
        }
    }

    /**
     * Sets the title, stores the item in the view's tag and draws the highlight from the shared
     * store for this chip's filter_key.
     */
    fun bindProduct(holder: ProductViewHolder, position: Int) {
        // Bounds check
        if (productList.isEmpty() || position < 0 || position >= productList.size) return

        val data = productList[position]
        holder.titleView.text = data.filter_name
        holder.itemView.tag = data

        val isSelected = isFilterSelected(data)
        applyItemState(holder.itemView, isSelected)

        holder.itemView.setOnClickListener {
            if (isClearing) return@setOnClickListener
            // Re-tapping the selected chip toggles it off without confirmation; any other chip
            // asks first when the host has one pending.
            if (filterCallBack.hasPendingConfirmation() && selectedPosition != position) {
                filterCallBack.confirmThen { selectItem(position, data) }
            } else {
                selectItem(position, data)
            }
        }
    }

    /**
     * True when the store for this filter_key holds anything at all, whatever its values; "price"
     * reads countryCode and unknown keys are never highlighted.
     */
    fun isFilterSelected(data: ProductAmazonFilleterData): Boolean {
        return try {
            when (data.filter_key) {
                "brand" -> Constants.savedItems.isNotEmpty()
                "price" -> Constants.countryCode.isNotEmpty()
                "custom_db_filters" -> Constants.categoryList.isNotEmpty()
                "node_id" -> Constants.orderList.isNotEmpty()
                else -> false
            }
        } catch (e: Exception) {
            false
        }
    }


    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: AbextView = itemView.findViewById(R.id.txtTitle)
    }

    inner class ClearAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    /**
     * Builds the clear cell in code: a wrap-content row with the chips' background, a text label
     * and a red-tinted icon, all centred vertically.
     */
    fun createClearAllViewHolder(
        parent: ViewGroup
    ): ClearAllViewHolder {
        val context = parent.context

        // Root Container
        val rootLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            val dp11 = context.resources.getDimensionPixelSize(R.dimen._11sdp)
            val dp4 = context.resources.getDimensionPixelSize(R.dimen._4sdp)
            setPadding(dp11, dp4, dp11, dp4)
            background = ContextCompat.getDrawable(context, R.drawable.new_filter_view_bg)
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            isClickable = true
            isFocusable = true
            gravity = Gravity.CENTER_VERTICAL
        }

        // Text View
        val textView = AbextView(context).apply {
            text = context.getString(R.string.clear_all)
            setTextColor(ContextCompat.getColor(context, R.color.black))
            // Text size in raw pixels
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources.getDimension(R.dimen._10sdp)
            )
            typeface = ResourcesCompat.getFont(context, R.font.spacegrotesk_medium)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            gravity = Gravity.CENTER_VERTICAL
        }

        // Icon View
        val iconView = AppCompatImageView(context).apply {
            setImageResource(R.drawable.freshchat_ic_cancel)
            setColorFilter(ContextCompat.getColor(context, R.color.red))
            // The icon is a square whose side comes from the same dimension as the label's text
            // size.
            val iconSize = context.resources.getDimensionPixelSize(R.dimen._10sdp)
            layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                marginStart = context.resources.getDimensionPixelSize(R.dimen._4sdp)
                gravity = Gravity.CENTER_VERTICAL
            }
            foregroundGravity = Gravity.CENTER_VERTICAL
        }

        // Assemble views
        rootLayout.addView(textView)
        rootLayout.addView(iconView)

        return ClearAllViewHolder(rootLayout)
    }


    /**
     * Empties every store, resets the selection, redraws the chips, removes the clear cell, then
     * tells the host everything was cleared. Example: with 4 chips and active filters the old
     * count is 5, so index 4 is removed and the new count of 4 matches.
     */
    fun clearAllFilters() {
        if (isClearing) return
        try {
            // Set inside try so the finally below schedules its release even when a later step
            // throws.
            isClearing = true

            // Capture state before clearing
            val hadActiveFilters = hasActiveFilters()
            // Read before the stores are emptied, since afterwards getItemCount would no longer
            // count the clear cell.
            val oldItemCount = getItemCount()

            // Clear data first
            Constants.savedItems.clear()
            Constants.orderList.clear()
            Constants.categoryList.clear()
            Constants.countryCode = ""
            Constants.storeName = ""
            selectedPosition = -1

            // Refresh every chip, since each one's highlight reads the stores emptied above
            notifyItemRangeChanged(0, productList.size)

            // Remove the clear button if it was shown
            if (hadActiveFilters && oldItemCount > productList.size) {
                // The clear cell sits one past the final chip.
                val clearButtonPosition = oldItemCount - 1
                try {
                    notifyItemRemoved(clearButtonPosition)
                } catch (e: Exception) {
                    // Fallback if removal fails
                    Handler(Looper.getMainLooper()).postDelayed({
                        // A full refresh 50 ms later replaces the targeted removal when it throws.
                        notifyDataSetChanged()
                    }, 50)
                }
            }

            // Notify the host that all filters were cleared
            filterCallBack.updateState(
                show = true,
                isStoreEmpty = true,
                isAll = true
            )

        } catch (e: Exception) {
            // Any failure in the steps above falls back to a full refresh after 100 ms.
            e.printStackTrace()
            // Ultimate fallback
            Handler(Looper.getMainLooper()).postDelayed({
                notifyDataSetChanged()
            }, 100)
        } finally {
            // Allow further interaction after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                // This is released in finally, so even a failed clear unblocks taps and
                // updateFilter.
                isClearing = false
            }, 200)
        }
    }


    /**
     * hasPendingConfirmation decides whether a tap's action is routed through confirmThen, which
     * receives that action; updateState reports the state after each write or clear, with isAll
     * true only from clearAllFilters.
     */
    interface FilterCallBacks {
        fun hasPendingConfirmation(): Boolean
        fun confirmThen(action: () -> Unit)
        fun updateState(show: Boolean, isStoreEmpty: Boolean, isAll: Boolean)
    }

}
