/*
 * Drives a horizontal list of filter headings for a product search, plus an optional trailing
 * ClearAll row, and builds the chip rows and price slider shown in the dialog opened for one
 * heading. Selections are kept in shared mutable fields on Constants, not in the adapter. The
 * methods read those fields to decide highlighting, apply-button state and whether the ClearAll
 * row exists, while option selected flags on the filter models carry the state for codes with no
 * Constants field. A chip tap flows through onFilterItemSelected into updateFilterSelection, out
 * to FilterCallBacks, and then repaints the affected rows. The updating flag, set by
 * clearAllFilters and released after a delay, turns clicks and repaint requests into no-ops while
 * a clear-all settles.
 */
package com.telsavio.api.adapter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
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
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.AbextView
import com.google.android.material.slider.RangeSlider
import com.telsavio.R
import com.telsavio.api.model.productlist.AlgoSearchFilter
import com.telsavio.api.model.productlist.FilleterBaseDatas
import com.telsavio.api.model.productlist.FilleterDatas
import java.util.Locale

/**
 * The constructor context is used for resources, colours and preferences, while onCreateViewHolder
 * inflates from the parent's context; callbacks is the host's hook for confirmations and
 * state-change notices.
 */
class LocalFilterAdapter(
    private val context: Context,
    private var filterData: AlgoSearchFilter,
    private var callbacks: FilterCallBacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val ITEM_LIMIT = 8
    }

    /**
     * Receives the new selectedPosition, which is -1 after the open row is tapped a second time,
     * together with the tapped filter.
     */
    private var onItemSelectedListener: ((position: Int, filter: FilleterBaseDatas) -> Unit)? = null
    /**
     * Only reached from updateFilterSelection for attribute codes that have no Constants field;
     * its position argument is always 0 there, and the chip index arrives as selectionType.
     */
    private var onFilterChangedListener: ((position: Int, selectionType: Int, option: FilleterDatas, attributeCode: String) -> Unit)? = null
    /**
     * Set only by clearAllFilters and cleared on the main looper 200 ms later; while true, row and
     * ClearAll clicks, notifyFilterChanged and postFilterValues return without doing anything.
     */
    @Volatile
    private var updating = false // guard to prevent reentrant updates

    /**
     * Taken once from filterData.filters; positions 0 until its size are filter rows, and the
     * position equal to its size is where the ClearAll row sits when shown.
     */
    private var filterItems: ArrayList<FilleterBaseDatas> = filterData.filters
    /**
     * Replaced from the parent's context on every onCreateViewHolder call.
     */
    private var inflater: LayoutInflater? = null

    // Position of the currently selected filter item, or -1 when none is selected
    private var selectedPosition: Int = -1

    /**
     * Initialised by calling getItemCount, so filterItems must already be assigned above this
     * line; it is the value getItemCount falls back to if counting throws.
     */
    private var lastItemCount = itemCount

    /**
     * True as soon as any listed Constants selection is non-empty, so a lone price range held in
     * countryCode such as "10 TO 50" counts, while minRating and defaultRating on their own do
     * not. getItemCount and getItemViewType both depend on this, so any change to these fields
     * changes whether the ClearAll row exists.
     */
    private fun hasActiveFilters(): Boolean {
        return !(Constants.savedItems.isEmpty() && Constants.orderList.isEmpty() &&
                Constants.categoryList.isEmpty() && 0 >= Constants.countryCode.length &&
                0 >= Constants.primeFilter.length && Constants.selectedCategoryParts.isEmpty() &&
                Constants.filterModel.isEmpty() && Constants.filterColors.isEmpty() &&
                Constants.filterSize.isEmpty() && 0 >= Constants.storeName.length)
    }

    /**
     * Enables the dialog's apply button when the heading's Constants field holds anything; codes
     * without a case here, brand included, fall back to whether any chip index is selected in the
     * dialog.
     */
    private fun updateButtonState(
        filter: FilleterBaseDatas,
        selectedChipIndices: Set<Int>,
        updateApplyButton: (Boolean) -> Unit
    ) {
        val isEnabled = when (filter.attribute_code) {
            "amazon_brand" ->  Constants.savedItems.isNotEmpty()
            "size" -> Constants.filterSize.isNotEmpty()
            "category" -> Constants.orderList.isNotEmpty()
            "color" -> Constants.filterColors.isNotEmpty()
            "model" -> Constants.filterModel.isNotEmpty()
            "is_prime" -> Constants.primeFilter.isNotEmpty()
            "price.KWD.default" -> Constants.countryCode.isNotEmpty()
            else -> selectedChipIndices.isNotEmpty()
        }
        updateApplyButton(isEnabled)
    }

    /**
     * Ignores -1 and other out-of-range positions, so selectPosition can pass a previous position
     * of -1 without checking it first; exceptions from the notify call are printed and swallowed.
     */
    private fun refreshItem(position: Int) {
        if (position != -1 && position >= 0 && position < filterItems.size) {
            try {
                notifyItemChanged(position)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every row shares one background and only the view's selected flag differs, so any
     * highlighting depends on that drawable reacting to the selected state; the padding is in raw
     * pixels.
     */
    private fun styleFilterView(view: View, selected: Boolean) {
        view.setBackgroundResource(R.drawable.new_filter_view_bg)
        view.isSelected = selected
        view.setPadding(10, 10, 10, 10)
    }

    /**
     * Passing null removes the listener; selectPosition then still updates highlighting but tells
     * no one.
     */
    fun setOnItemSelectedListener(listener: ((position: Int, filter: FilleterBaseDatas) -> Unit)?) {
        onItemSelectedListener = listener
    }

    /**
     * Stored as given; with null, chip changes for codes without a Constants field go nowhere.
     */
    fun setOnFilterChangedListener(listener: ((position: Int, selectionType: Int, option: FilleterDatas, attributeCode: String) -> Unit)?) {
        onFilterChangedListener = listener
    }

    // region FilterChip

    private fun onFilterItemSelected(
        dialogView: View,
        index: Int,
        selectedFilterData: FilleterDatas,
        selectedChipIndices: MutableSet<Int>,
        allChips: List<View>,
        attributeCode: String,
        type: Int,
        updateApplyButton: () -> Unit,
        valueToAttributeMap: Map<String?, String?>
    ) {
        // Handles one chip tap: selection_type 1 behaves like radio buttons and any other value
        // toggles chips independently. For category chips, orderList stores the full combined path
        // the chip came from, so a chip "Shoes" built from "Men /// Shoes" writes "Men /// Shoes"
        // to orderList and "Shoes" to selectedCategoryParts.
        val isCategory = attributeCode == "category"
        // Captured before any change, so the ClearAll row can be inserted or removed to match the
        // state after the tap.
        val hadActiveFilters = hasActiveFilters()

        if (type == 1) {
            // Radio selection: only one chip can be selected.
            val wasSelected = selectedChipIndices.contains(index)
            // Clear any previous selection.
            allChips.forEach { setChipSelected(it, false) }
            // Both the index set and the chip backgrounds are reset, so a radio group never shows
            // two chips; tapping chip 2 while chip 0 is selected leaves the set as {2}.
            selectedChipIndices.clear()
            if (wasSelected) {
                // Tapping on the same chip deselects it.
                selectedFilterData.selected = false
                // Empties this code's whole Constants field rather than removing only this
                // option's value.
                clearFilterValues(attributeCode)
                // Codes that clearFilterValues does not know are told to the filter listener.
                updateFilterSelection(attributeCode, selectedFilterData, false, index)
            } else {
                // Select the new chip.
                selectedChipIndices.add(index)
                setChipSelected(allChips[index], true)
                selectedFilterData.selected = true
                // Ensure that this option is marked as selected in the original data.
                filterItems.find { it.attribute_code == attributeCode }
                    ?.options?.forEach { option ->
                        option.selected = option == selectedFilterData
                    }
                if (isCategory) {
                    // If it's a category, map its value and update filter data.
                    val attributeName = valueToAttributeMap[selectedFilterData.value]
                        ?: selectedFilterData.value
                    // The copy carries the full path as its value, so orderList stores the path
                    // while selectedFilterData itself keeps the chip's part.
                    val modifiedFilter = selectedFilterData.copy(value = attributeName)
                    // Clearing category first also empties selectedCategoryParts, which the two
                    // lines after updateFilterSelection refill with just this chip's part.
                    clearFilterValues(attributeCode)
                    updateFilterSelection(attributeCode, modifiedFilter, true, index)
                    Constants.selectedCategoryParts.clear()
                    Constants.selectedCategoryParts.add(selectedFilterData.value ?: "")
                } else {
                    clearFilterValues(attributeCode)
                    updateFilterSelection(attributeCode, selectedFilterData, true, index)
                }
            }
        } else {
            // Multi-select: toggle the chip state.
            if (selectedChipIndices.contains(index)) {
                // Deselect if already selected.
                selectedChipIndices.remove(index)
                setChipSelected(allChips[index], false)
                selectedFilterData.selected = false
                if (isCategory) {
                    val attributeName = valueToAttributeMap[selectedFilterData.value]
                        ?: selectedFilterData.value
                    updateFilterSelection(attributeCode, selectedFilterData.copy(value = attributeName),
                        false, index)
                    // selectedCategoryParts is keyed by the chip's own text, not by the combined
                    // path.
                    Constants.selectedCategoryParts.remove(selectedFilterData.value)
                } else {
                    updateFilterSelection(attributeCode, selectedFilterData, false, index)
                }
            } else {
                // Select the chip.
                selectedChipIndices.add(index)
                setChipSelected(allChips[index], true)
                selectedFilterData.selected = true
                if (isCategory) {
                    val attributeName = valueToAttributeMap[selectedFilterData.value]
                        ?: selectedFilterData.value
                    updateFilterSelection(attributeCode, selectedFilterData.copy(value = attributeName),
                        true, index)
                    Constants.selectedCategoryParts.add(selectedFilterData.value ?: "")
                } else {
                    updateFilterSelection(attributeCode, selectedFilterData, true, index)
                }
            }
        }
        // Notify that the filter state has changed
        callbacks.onFilterStateChanged(true, false, false)
        // Repaints only the heading row with this attribute code, so its highlight follows the new
        // selection.
        notifyFilterChanged(attributeCode)
        // The ClearAll row comes with the first filter chosen and goes with the last one cleared.
        if (hadActiveFilters != hasActiveFilters()) {
            // The ClearAll row always sits at index filterItems.size, so that is the position
            // inserted or removed.
            if (hadActiveFilters) notifyItemRemoved(filterItems.size) else notifyItemInserted(filterItems.size)
        }
        // Recomputes the apply button from the now-updated Constants fields and chip set.
        updateApplyButton()
    }

    private fun createChip(
        context: Context,
        option: FilleterDatas,
        isSelected: Boolean,
        attributeCode: String
    ): AbextView {
        // Prefer the label, then the value, as the chip text
        val displayText = if (!option.name.isNullOrBlank()) {
            option.name
        } else if (!option.value.isNullOrBlank()) {
            option.value
        } else {
            "Unknown"
        }
        // The chip label is the name, else the value. A label of "1" shows Yes and "0" shows No.
        // Anything else is parsed as HTML, so entities and tags in labels render instead of
        // showing literally.
        val chip = AbextView(context)
        val text = displayText ?: "Unknown"
        chip.text = when (text) {
            "0" -> "No"
            "1" -> "Yes"
            else -> Html.fromHtml(text)
        }
        chip.textSize = 12f
        chip.gravity = Gravity.CENTER
        // This padding and the right margin below are raw pixels.
        chip.setPadding(24, 16, 24, 16)
        chip.maxLines = 1
        chip.ellipsize = TextUtils.TruncateAt.END
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, 0, 12, 0)
        chip.layoutParams = params
        chip.isClickable = true
        chip.isFocusable = true
        // Colour and background go through setChipSelected, so a new chip looks the same as one
        // toggled later.
        setChipSelected(chip, isSelected)
        return chip
    }

    /**
     * Throws ClassCastException for any view that is not an AbextView. Selected chips get black
     * text and the selected background; the others get a different text colour and the normal
     * background.
     */
    fun setChipSelected(chip: View, selected: Boolean) {
        val chipView = chip as AbextView
        chipView.setTextColor(
            if (selected) ContextCompat.getColor(context, R.color.black)
            else ContextCompat.getColor(context, R.color.ubuy_black)
        )
        if (selected) {
            chipView.setBackgroundResource(R.drawable.chip_selected_background)
            return
        }
        chipView.setBackgroundResource(R.drawable.chip_normal_background)
    }

    fun setupFilterChipsWithButtonCallback(
        dialogView: View,
        options: ArrayList<FilleterDatas>,
        itemData: FilleterBaseDatas,
        updateButtonStates: (Boolean) -> Unit
    ) {
        // Fills the dialog's two chip rows for one heading and wires each chip to
        // onFilterItemSelected. Options are deduplicated by value, falling back to name. Category
        // values holding " /// " are split into one chip per part: "Men /// Shoes" and "Women ///
        // Shoes" give the chips Men, Shoes and Women, and Shoes maps back to the first path it
        // appeared in. Initial selection is read from Constants rather than from the options
        // alone.
        val firstRow = dialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
        val secondRow = dialogView.findViewById<LinearLayout>(R.id.secondRowLayout)
        val chipOptions = ArrayList<FilleterDatas>()
        // Shared between split parts and whole values, so a part equal to another option's whole
        // value appears only once.
        val seenValues = mutableSetOf<String>()
        // Maps each split part to its full path; onFilterItemSelected uses it so that orderList
        // always receives the path.
        val valueToAttributeMap = mutableMapOf<String?, String?>()
        val isCategory = itemData.attribute_code == "category"

        for (option in options) {
            val rawValue = option.value ?: option.name ?: ""
            if (isCategory && rawValue.contains(" /// ")) {
                // Split combined category paths into separate chips
                val parts = rawValue.split(" /// ").map { it.trim() }.filter { it.isNotEmpty() }
                for (part in parts) {
                    if (seenValues.add(part)) {
                        valueToAttributeMap[part] = rawValue
                        val attributeName = option.originalAttributeCode
                        // A part chip starts selected only when its path is in orderList and the
                        // part itself was chosen.
                        val selected = Constants.orderList.contains(rawValue) &&
                                Constants.selectedCategoryParts.contains(part)
                        chipOptions.add(
                            FilleterDatas(
                                part, part, rawValue,
                                selected = selected,
                                originalAttributeCode = attributeName
                            )
                        )
                    }
                }
            } else if (seenValues.add(rawValue)) {
                // Whole category values already in orderList are also marked selected on the
                // model.
                if (isCategory && Constants.orderList.contains(option.value)) {
                    option.selected = true
                }
                chipOptions.add(option)
            }
        }

        // Indices into chipOptions, shared by every chip's click handler and by updateButtonState
        // for as long as the dialog lives.
        val selectedIndices = mutableSetOf<Int>()
        val chips = ArrayList<View>()
        // For codes with a Constants field, that field decides the initial state; other codes keep
        // the option's own selected flag.
        chipOptions.forEachIndexed { index, option ->
            val isSelected = when (itemData.attribute_code) {
                "amazon_brand" -> Constants.savedItems.contains(option.value)
                "size" -> Constants.filterSize.contains(option.value)
                "category" -> {
                    // A chip that is no part of a combined path is stored under its own value.
                    val parentValue = valueToAttributeMap[option.value] ?: option.value
                    parentValue != null && Constants.orderList.contains(parentValue) &&
                            Constants.selectedCategoryParts.contains(option.value)
                }
                "color" -> Constants.filterColors.contains(option.value)
                "model" -> Constants.filterModel.contains(option.value)
                "is_prime" -> Constants.primeFilter == option.value
                "price.KWD.default" -> Constants.countryCode == option.value
                else -> option.selected
            }
            // Model flags are only forced to false for the brand and category codes; for other
            // codes a false result leaves the model flag as it was.
            if (isSelected) {
                selectedIndices.add(index)
                option.selected = true
            } else if (itemData.attribute_code == "amazon_brand" || itemData.attribute_code == "category") {
                option.selected = false
            }
        }

        // Wraps updateButtonState so onFilterItemSelected can refresh the button without knowing
        // the heading or the host callback.
        val updateApplyButton: () -> Unit = {
            updateButtonState(itemData, selectedIndices, updateButtonStates)
        }
        // resetFilterViews reads these back, so a reset also empties the chips' own selection.
        dialogView.setTag(R.id.firstRowLayout, selectedIndices)
        dialogView.setTag(R.id.secondRowLayout, chips)
        firstRow.removeAllViews()
        secondRow.removeAllViews()
        // Up to three chips go in one row and the second row is hidden. More chips are dealt
        // alternately between the rows, so five chips put 0, 2 and 4 in the first row and 1 and 3
        // in the second.
        if (chipOptions.size <= 3) {
            // attribute_code is asserted non-null both here and in the click handler, so a heading
            // without one throws.
            chipOptions.forEachIndexed { index, option ->
                val chip = createChip(context, option, selectedIndices.contains(index), itemData.attribute_code!!)
                chips.add(chip)
                chip.setOnClickListener {
                    onFilterItemSelected(
                        dialogView, index, option, selectedIndices, chips,
                        itemData.attribute_code!!, itemData.selection_type, updateApplyButton, valueToAttributeMap
                    )
                }
                firstRow.addView(chip)
            }
            secondRow.visibility = View.GONE
        } else {
            // Spread chips over two rows
            chipOptions.forEachIndexed { index, option ->
                val chip = createChip(context, option, selectedIndices.contains(index), itemData.attribute_code!!)
                chips.add(chip)
                chip.setOnClickListener {
                    onFilterItemSelected(
                        dialogView, index, option, selectedIndices, chips,
                        itemData.attribute_code!!, itemData.selection_type, updateApplyButton, valueToAttributeMap
                    )
                }
                if (index % 2 == 0) {
                    firstRow.addView(chip)
                } else {
                    secondRow.addView(chip)
                }
            }
            secondRow.visibility = View.VISIBLE
        }
        // Sets the button's initial state from the restored selection.
        updateApplyButton()
    }

    /**
     * Writes one chip change into the Constants field for its attribute code. Adds skip values
     * already present, so selecting twice never duplicates, and removal drops one occurrence.
     * is_prime holds a single value and is emptied on deselect. The price code only assigns on
     * select, so deselecting leaves the old value in place. Unknown codes go to the filter-changed
     * listener with position 0 and the chip index.
     */
    private fun updateFilterSelection(attributeCode: String, option: FilleterDatas, selected: Boolean, index: Int) {
        when (attributeCode) {
            "memory" -> {
                if (selected) {
                    if (!Constants.filterColors.contains(option.value)) {
                        Constants.filterColors.add(option.value)
                    }
                } else {
                    Constants.filterColors.remove(option.value)
                }
            }
            "amazon_brand", "brand" -> {
                if (selected) {
                    if (!Constants.savedItems.contains(option.value)) {
                        Constants.savedItems.add(option.value)
                    }
                } else {
                    Constants.savedItems.remove(option.value)
                }
            }
            "size" -> {
                if (selected) {
                    if (!Constants.filterSize.contains(option.value)) {
                        Constants.filterSize.add(option.value)
                    }
                } else {
                    Constants.filterSize.remove(option.value)
                }
            }
            "category" -> {
                if (selected) {
                    if (!Constants.orderList.contains(option.value)) {
                        Constants.orderList.add(option.value)
                    }
                } else {
                    Constants.orderList.remove(option.value)
                }
                // Records the source code the category option came from, defaulting to "category"
                // when it has none; this runs on deselect as well as select.
                Constants.selectedCategoryAttribute = option.originalAttributeCode ?: "category"
            }
            "color" -> {
                if (selected) {
                    if (!Constants.filterColors.contains(option.value)) {
                        Constants.filterColors.add(option.value)
                    }
                } else {
                    Constants.filterColors.remove(option.value)
                }
            }
            "model" -> {
                if (selected) {
                    if (!Constants.filterModel.contains(option.value)) {
                        Constants.filterModel.add(option.value)
                    }
                } else {
                    Constants.filterModel.remove(option.value)
                }
            }
            "is_prime" -> {
                Constants.primeFilter = if (selected) option.value else ""
            }
            "price.KWD.default" -> {
                if (selected) {
                    Constants.countryCode = option.value ?: ""
                }
            }
            else -> dispatchFilterChanged(0, index, option, attributeCode)
        }
    }
    // endregion

    private fun selectPosition(position: Int, itemData: FilleterBaseDatas) {
        // Toggle selection.
        if (position >= 0 && position < filterItems.size) {
            // Tapping the selected row clears the selection. With row 2 selected, tapping 2 sets
            // -1 and repaints 2, while tapping 4 sets 4 and repaints 2 and 4. refreshItem ignores
            // -1, so the first and last selections repaint one row only.
            val previousPosition = selectedPosition
            selectedPosition = if (position == previousPosition) -1 else position
            refreshItem(previousPosition)
            refreshItem(selectedPosition)

            // Call listener.
            onItemSelectedListener?.invoke(selectedPosition, itemData)
        }
    }

    private fun dispatchFilterChanged(position: Int, selectionType: Int, option: FilleterDatas, attributeCode: String) {
        onFilterChangedListener?.invoke(position, selectionType, option, attributeCode)
    }

    /**
     * Counts one extra row for ClearAll while hasActiveFilters is true, and remembers the result
     * so a throwing evaluation can report the last good count.
     */
    override fun getItemCount(): Int {
        return try {
            val count = if (hasActiveFilters()) {
                filterItems.size + 1 // +1 for ClearAll
            } else {
                filterItems.size
            }
            lastItemCount = count
            count
        } catch (e: Exception) {
            // Return last known valid count on error
            lastItemCount
        }
    }

    override fun getItemViewType(position: Int): Int {
        // If there are active filters and this position is beyond the filter list, it's the ClearAll button
        return if (hasActiveFilters() && position == filterItems.size) {
            1 // ClearAll view type
        } else {
            0 // Regular filter item view type
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The view type is recomputed from current state rather than read from the holder, so
        // binding follows the latest Constants values.
        if (getItemViewType(position) == 0) {
            // Regular filter item
            bindFilterItem(holder as ProductViewHolder, position)
        } else {
            // ClearAll button
            (holder as ClearAllViewHolder).itemView.setOnClickListener {
                // Clear-all runs immediately or only after the host confirms, depending on
                // needsConfirmation.
                if (updating) return@setOnClickListener
                if (callbacks.needsConfirmation()) {
                    callbacks.confirmAndRun { clearAllFilters() }
                } else {
                    clearAllFilters()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            // Regular filter item view
            val view = inflater!!.inflate(R.layout.new_filter_item, parent, false)
            ProductViewHolder(view)
        } else {
            // ClearAll button view
            val context = parent.context
            // The ClearAll row is built in code: a wrap-content horizontal container with the
            // shared filter background, holding the label and a red cancel icon sized from
            // dimension resources.
            val container = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                val paddingHorizontal = context.resources.getDimensionPixelSize(R.dimen._11sdp)
                val paddingVertical = context.resources.getDimensionPixelSize(R.dimen._4sdp)
                setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)
                background = ContextCompat.getDrawable(context, R.drawable.new_filter_view_bg)
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                isClickable = true
                isFocusable = true
                gravity = Gravity.CENTER_VERTICAL
            }

            val clearAllText = AbextView(context).apply {
                text = context.getString(R.string.clear_all)
                setTextColor(ContextCompat.getColor(context, R.color.black))
                setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen._10sdp))
                typeface = ResourcesCompat.getFont(context, R.font.spacegrotesk_medium)
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                gravity = Gravity.CENTER_VERTICAL
            }

            val cancelIcon = AppCompatImageView(context).apply {
                setImageResource(R.drawable.freshchat_ic_cancel)
                setColorFilter(ContextCompat.getColor(context, R.color.red))
                val iconSize = context.resources.getDimensionPixelSize(R.dimen._10sdp)
                layoutParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                    marginStart = context.resources.getDimensionPixelSize(R.dimen._4sdp)
                    gravity = Gravity.CENTER_VERTICAL
                }
                foregroundGravity = Gravity.CENTER_VERTICAL
            }

            container.addView(clearAllText)
            container.addView(cancelIcon)

            ClearAllViewHolder(container)
        }
    }

    inner class ClearAllViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: AbextView = itemView.findViewById(R.id.txtTitle)
    }

    /**
     * Host hooks. needsConfirmation and confirmAndRun gate clear-all and taps on a different
     * heading. onFilterStateChanged is told after each change: (true, false, false) for a chip
     * tap, (true, true, true) for clear-all, and (true, true, false) for a single reset.
     */
    interface FilterCallBacks {
        fun needsConfirmation(): Boolean

        fun confirmAndRun(action: () -> Unit)

        fun onFilterStateChanged(filterChanged: Boolean, filtersCleared: Boolean, clearedAll: Boolean)
    }

    /**
     * Empties every Constants selection, resets the stored slider positions and removes the
     * ClearAll row; it returns at once if a clear is already in progress.
     */
    private fun clearAllFilters() {
        if (updating) return

        try {
            // Begin update
            updating = true

            // Check current state
            val hadActiveFilters = hasActiveFilters()
            // Read before clearing, so it still includes the ClearAll row when one was shown.
            val previousCount = itemCount
            val oldSelectedPos = selectedPosition

            // Clear all filter data
            Constants.savedItems.clear()
            Constants.orderList.clear()
            Constants.categoryList.clear()
            Constants.countryCode = ""
            Constants.primeFilter = ""
            Constants.selectedCategoryParts.clear()
            Constants.filterModel.clear()
            Constants.filterColors.clear()
            Constants.filterSize.clear()
            Constants.storeName = ""
            Constants.minRating = null
            Constants.defaultRating = null

            // Reset selection state
            selectedPosition = -1

            // Slider positions are stored per store and reset to that store's saved global bounds,
            // which default to 1 and 10000 when none are saved; unlike the slider methods, no
            // lower limit is forced here.
            val storeName = PreferenceConnector.getAmazonStore(context)

            val keyMin = "GlobalSliderMin_$storeName"
            val keyMax = "GlobalSliderMax_$storeName"

            val keySliderFrom = "SliderFrom_$storeName"
            val keySliderTo = "SliderTo_$storeName"

            val globalMinVale = PreferenceConnector.getLong2(context,keyMin,1)
            val globalMaxVale = PreferenceConnector.getLong2(context,keyMax,10000)
            PreferenceConnector.saveLong(context,keySliderFrom,globalMinVale)
            PreferenceConnector.saveLong(context,keySliderTo,globalMaxVale)
            // Repaint the previously selected item
            refreshItem(oldSelectedPos)

            // With active filters the previous count is filterItems.size + 1, so the row removed
            // is the last one, at index filterItems.size.
            if (hadActiveFilters && previousCount > filterItems.size) {
                // If the ClearAll button was showing, remove it
                val clearAllPosition = previousCount - 1
                try {
                    notifyItemRemoved(clearAllPosition)
                } catch (e: Exception) {
                    // If notifyItemRemoved fails, use full refresh with delay
                    Handler(Looper.getMainLooper()).postDelayed({
                        notifyDataSetChanged()
                    }, 50)
                }
            }

            // Update the apply button state with all filters cleared
            callbacks.onFilterStateChanged(true, true, true)
            // A full rebind follows anyway, so every heading row drops its highlight.
            notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            // Force a full refresh if there's an exception
            Handler(Looper.getMainLooper()).postDelayed({
                notifyDataSetChanged()
            }, 100)
        } finally {
            // Release the update guard after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                updating = false
            }, 200)
        }
    }

    /**
     * With an attribute code, only that heading's row is repainted, and nothing happens if no row
     * has that code. Without one, the whole list is rebound on the next main-loop pass. Both paths
     * do nothing while updating is set.
     */
    fun notifyFilterChanged(specificAttribute: String? = null) {
        if (updating) return
        if (specificAttribute != null) {
            val pos = filterItems.indexOfFirst { it.attribute_code == specificAttribute }
            if (pos != -1) notifyItemChanged(pos)
            return
        }
        Handler(Looper.getMainLooper()).post {
            try {
                notifyDataSetChanged()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Replaces one heading's Constants selection with a list chosen elsewhere, on the main thread.
     * is_prime and custom_db_filters are only checked here, never written, and any other unknown
     * key reports clearFilter as true. The list is rebound 150 ms after the host is told.
     */
    fun postFilterValues(filterKey: String, selectedFilters: List<String>) {
        if (updating) return
        Handler(Looper.getMainLooper()).post {
            when (filterKey) {
                "amazon_brand" -> { Constants.savedItems.clear(); Constants.savedItems.addAll(selectedFilters) }
                "size" -> { Constants.filterSize.clear(); Constants.filterSize.addAll(selectedFilters) }
                "category" -> { Constants.orderList.clear(); Constants.orderList.addAll(selectedFilters) }
                "brand" -> { Constants.savedItems.clear(); Constants.savedItems.addAll(selectedFilters) }
                "color" -> { Constants.filterColors.clear(); Constants.filterColors.addAll(selectedFilters) }
                "model" -> { Constants.filterModel.clear(); Constants.filterModel.addAll(selectedFilters) }
                "price.KWD.default" -> { Constants.countryCode = selectedFilters.firstOrNull() ?: "" }
            }
            // Determine if filters should be cleared
            val clearFilter = when (filterKey) {
                "amazon_brand" -> Constants.savedItems.isEmpty()
                "size" -> Constants.filterSize.isEmpty()
                "category" -> Constants.orderList.isEmpty()
                "brand" -> Constants.savedItems.isEmpty()
                "color" -> Constants.filterColors.isEmpty()
                "model" -> Constants.filterModel.isEmpty()
                "is_prime" -> Constants.primeFilter.isEmpty()
                "price.KWD.default" -> Constants.countryCode.isEmpty()
                "custom_db_filters" -> Constants.categoryList.isEmpty()
                else -> true
            }
            callbacks.onFilterStateChanged(true, clearFilter, false)
            // Rebind after a short delay
            Handler(Looper.getMainLooper()).postDelayed({
                notifyDataSetChanged()
            }, 150)
        }
    }

    /**
     * Out-of-range positions are ignored. The row's highlight comes from isFilterItemSelected, not
     * from selectedPosition, so a heading with stored selections stays highlighted even while
     * another row is open.
     */
    private fun bindFilterItem(holder: ProductViewHolder, position: Int) {
        if (filterItems.isEmpty() || position < 0 || position >= filterItems.size) return
        val filter = filterItems[position]
        holder.titleView.text = filter.name
        // The filter model is kept as the row view's tag.
        holder.itemView.tag = filter
        val selected = isFilterItemSelected(filter)
        styleFilterView(holder.itemView, selected)
        holder.itemView.setOnClickListener {
            if (updating) return@setOnClickListener
            // Confirmation is only asked when switching to a different heading; tapping the open
            // heading again closes it directly.
            if (callbacks.needsConfirmation() && selectedPosition != position) {
                callbacks.confirmAndRun { selectPosition(position, filter) }
            } else {
                selectPosition(position, filter)
            }
        }
    }

    /**
     * A heading counts as selected when its Constants field is non-empty; for category, either
     * orderList or the chosen parts is enough. For other codes, any option flagged selected
     * counts, and a null options list throws.
     */
    fun isFilterItemSelected(filter: FilleterBaseDatas): Boolean {
        when (filter.attribute_code) {
            "amazon_brand" -> return Constants.savedItems.isNotEmpty()
            "size" -> return Constants.filterSize.isNotEmpty()
            "category" -> return Constants.orderList.isNotEmpty() || Constants.selectedCategoryParts.isNotEmpty()
            "color" -> return Constants.filterColors.isNotEmpty()
            "model" -> return Constants.filterModel.isNotEmpty()
            "is_prime" -> return Constants.primeFilter.isNotEmpty()
            "price.KWD.default" -> return Constants.countryCode.isNotEmpty()
        }
        return filter.options!!.any { it.selected }
    }

    /**
     * Empties the Constants field for one code; codes it does not list, such as node_id, are left
     * untouched.
     */
    fun clearFilterValues(attributeCode: String) {
        when (attributeCode) {
            "amazon_brand" -> Constants.savedItems.clear()
            "size" -> Constants.filterSize.clear()
            "category" -> {
                Constants.orderList.clear()
                Constants.selectedCategoryParts.clear()
            }
            "color" -> Constants.filterColors.clear()
            "model" -> Constants.filterModel.clear()
            "is_prime" -> Constants.primeFilter = ""
            "price.KWD.default" -> Constants.countryCode = ""
            "memory" -> Constants.filterColors.clear()
            "brand" -> Constants.savedItems.clear()
        }
    }

    /**
     * Clears one heading entirely: its Constants field, every option's selected flag, the chip set
     * and the chip backgrounds. The price branch also drops minRating and defaultRating, and all
     * the category-level codes share the category fields.
     */
    private fun resetFilter(selectedIndices: MutableSet<Int>, allChips: List<AbextView>, attributeCode: String) {
        when (attributeCode) {
            "categories.level0", "categories.level1", "categories.level2", "categories.level3",
            "categories.level4", "category", "node_id" -> {
                Constants.selectedCategoryParts.clear()
                Constants.orderList.clear()
            }
            "memory" -> Constants.filterColors.clear()
            "amazon_brand", "brand" -> Constants.savedItems.clear()
            "size" -> Constants.filterSize.clear()
            "color" -> Constants.filterColors.clear()
            "model" -> Constants.filterModel.clear()
            "price" -> {
                Constants.countryCode = ""
                Constants.minRating = null
                Constants.defaultRating = null
            }
            "is_prime" -> Constants.primeFilter = ""
            else -> {
                filterItems.find { it.attribute_code == attributeCode }
                    ?.options?.forEach { it.selected = false }
            }
        }
        // Unselect every option of this filter
        filterItems.find { it.attribute_code == attributeCode }
            ?.options?.forEach { it.selected = false }
        // This is the set stored in the dialog tag, so later taps in the same dialog start from
        // empty.
        selectedIndices.clear()
        allChips.forEach { setChipSelected(it, false) }
        callbacks.onFilterStateChanged(true, true, false)
        notifyFilterChanged(attributeCode)
        // The full rebind after the single-row refresh lets the ClearAll row disappear when this
        // was the last active filter.
        notifyDataSetChanged()
    }

    /**
     * Recovers the chip set and chip views stored on the dialog by
     * setupFilterChipsWithButtonCallback. Without those tags, it starts from an empty set and
     * collects the AbextView children of both rows.
     */
    fun resetFilterViews(dialogView: View, attributeCode: String) {
        // Get selected indices and chips from tags if available.
        val selectedIndices = dialogView.getTag(R.id.firstRowLayout) as? MutableSet<Int> ?: mutableSetOf()
        val tagChips = dialogView.getTag(R.id.secondRowLayout) as? MutableList<AbextView> ?: mutableListOf()
        // Fallback: if tagChips is empty, recollect the chips.
        val allChips = if (tagChips.isNotEmpty()) tagChips else {
            val row1 = dialogView.findViewById<LinearLayout>(R.id.firstRowLayout)
            val row2 = dialogView.findViewById<LinearLayout>(R.id.secondRowLayout)
            mutableListOf<AbextView>().apply {
                for (i in 0 until row1.childCount) {
                    val child = row1.getChildAt(i)
                    if (child is AbextView) add(child)
                }
                for (i in 0 until row2.childCount) {
                    val child = row2.getChildAt(i)
                    if (child is AbextView) add(child)
                }
            }
        }
        resetFilter(selectedIndices, allChips, attributeCode)
    }

    /**
     * Moves both thumbs to the store's global bounds, clears the price selection and saves the
     * bounds as the stored range. The minimum is forced to at least 1 and the maximum to at least
     * one above it, so a saved minimum of 0 becomes 1, and a saved maximum of 1 then becomes 2.
     */
    fun resetPriceRangeSlider(dialogView: View, options: ArrayList<FilleterDatas>) {
        val slider = dialogView.findViewById<RangeSlider>(R.id.range_slider)
        val selectedPriceView = dialogView.findViewById<AbextView>(R.id.showSelectedPrice)
        val storeName = PreferenceConnector.getAmazonStore(context)

        val keyMin = "GlobalSliderMin_$storeName"
        val keyMax = "GlobalSliderMax_$storeName"

        val keySliderFrom = "SliderFrom_$storeName"
        val keySliderTo = "SliderTo_$storeName"

        val globalMin = PreferenceConnector.getLong2(context, keyMin, 1).toInt().coerceAtLeast(1)
        val globalMax = PreferenceConnector.getLong2(context, keyMax, 10000).toInt().coerceAtLeast(globalMin + 1)
        try {
            // If assigning the values throws, valueFrom and valueTo are set to the bounds before
            // retrying.
            slider.values = listOf(globalMin.toFloat(), globalMax.toFloat())
        } catch (e: Exception) {
            e.printStackTrace()
            slider.valueFrom = globalMin.toFloat()
            slider.valueTo = globalMax.toFloat()
            slider.values = listOf(globalMin.toFloat(), globalMax.toFloat())
        }
        val currency = PreferenceConnector.getString(context, "currency_code", "\u20b9")
        // Shows the full range with the currency before each number, for example "C 1 - C 10000"
        // with currency C.
        selectedPriceView.text = String.format(
            Locale.ENGLISH, "%s %d - %s %d",
            currency, globalMin, currency, globalMax
        )
        Constants.countryCode = ""
        Constants.minRating = null
        Constants.defaultRating = null
        PreferenceConnector.saveLong(context, keySliderFrom, globalMin.toLong())
        PreferenceConnector.saveLong(context, keySliderTo, globalMax.toLong())
        callbacks.onFilterStateChanged(true, true, false)
        notifyFilterChanged("price.KWD.default")
    }

    /**
     * Sets up the price slider and restores the stored range only when a price filter is active.
     * Each finished drag writes the range to Constants and to preferences. Global bounds come from
     * preferences, falling back to the first option's min and the last option's max. With no
     * options it returns early, leaving the views untouched.
     */
    fun setupPriceRangeSliderWithButtonCallback(
        dialogView: View,
        filterDataModel: List<FilleterDatas>,
        updateButtonStates: (Boolean) -> Unit
    ) {
        val slider = dialogView.findViewById<RangeSlider>(R.id.range_slider)
        val minPriceView = dialogView.findViewById<AbextView>(R.id.viewMinPrice)
        val maxPriceView = dialogView.findViewById<AbextView>(R.id.viewMaxPrice)
        val selectedPriceView = dialogView.findViewById<AbextView>(R.id.showSelectedPrice)
        if (filterDataModel.isEmpty()) return

        val storeName = PreferenceConnector.getAmazonStore(context)

        val keyMin = "GlobalSliderMin_$storeName"
        val keyMax = "GlobalSliderMax_$storeName"

        val keySliderFrom = "SliderFrom_$storeName"
        val keySliderTo = "SliderTo_$storeName"

        val globalMin = PreferenceConnector.getLong2(
            context, keyMin, filterDataModel.firstOrNull()?.min?.toLong() ?: 1L
        ).toInt().coerceAtLeast(1)
        val globalMax = PreferenceConnector.getLong2(
            context, keyMax, filterDataModel.lastOrNull()?.max?.toLong() ?: 10000L
        ).toInt().coerceAtLeast(globalMin + 1)
        println("[$storeName] Global Price Range: $globalMin - $globalMax")

        val fromValue: Int
        val toValue: Int
        // Without an active price filter, the stored positions are overwritten with the full
        // range, so a stale range never reappears.
        if (Constants.countryCode.isNotEmpty()) {
            fromValue = PreferenceConnector.getLong2(context, keySliderFrom, globalMin.toLong()).toInt()
                .coerceIn(globalMin, globalMax)
            toValue = PreferenceConnector.getLong2(context, keySliderTo, globalMax.toLong()).toInt()
                .coerceIn(globalMin, globalMax)
            println("[$storeName] Active price filter found: $fromValue - $toValue")
        } else {
            PreferenceConnector.saveLong(context, keySliderFrom, globalMin.toLong())
            PreferenceConnector.saveLong(context, keySliderTo, globalMax.toLong())
            println("[$storeName] No active filter - using full range: $globalMin - $globalMax")
            fromValue = globalMin
            toValue = globalMax
        }
        // Fall back to the full range when the stored range is invalid
        val startValue = if (fromValue >= toValue) globalMin else fromValue
        val endValue = if (fromValue >= toValue) globalMax else toValue

        val currency = PreferenceConnector.getString(context, "currency_code", "\u20b9")
        slider.valueFrom = globalMin.toFloat()
        slider.valueTo = globalMax.toFloat()
        try {
            slider.values = listOf(startValue.toFloat(), endValue.toFloat())
        } catch (e: Exception) {
            e.printStackTrace()
            slider.values = listOf(globalMin.toFloat(), globalMax.toFloat())
        }
        minPriceView.text = "$currency $globalMin"
        maxPriceView.text = "$currency $globalMax"
        selectedPriceView.text = "$startValue - $endValue"
        // Thumb labels show whole numbers.
        slider.setLabelFormatter { value -> value.toInt().toString() }
        // Only finished drags are handled; nothing happens while a thumb is moving.
        slider.addOnSliderTouchListener(object : RangeSlider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: RangeSlider) {
            }

            override fun onStopTrackingTouch(slider: RangeSlider) {
                val values = slider.values
                if (values.size >= 2) {
                    var start = values[0]
                    var end = values[1]
                    // Keep the two thumbs at least one unit apart
                    if (start == end) {
                        // With both thumbs at the maximum 1000 the end cannot grow, so the start
                        // moves to 999; with both at 500, the end becomes 501.
                        if (end + 1 <= globalMax) {
                            end += 1
                        } else if (start - 1 >= globalMin) {
                            start -= 1
                        }
                    }
                    val clampedStart = start.coerceIn(globalMin.toFloat(), globalMax.toFloat())
                    val clampedEnd = end.coerceIn(globalMin.toFloat(), globalMax.toFloat())
                    slider.values = listOf(clampedStart, clampedEnd)
                    val startInt = clampedStart.toInt()
                    val endInt = clampedEnd.toInt()
                    selectedPriceView.text = "$startInt - $endInt"
                    // A range covering the full bounds counts as no filter, so it clears the price
                    // state instead of saving "1 TO 1000".
                    val hasPriceFilter = startInt != globalMin || endInt != globalMax
                    updateButtonStates(hasPriceFilter)
                    if (hasPriceFilter) {
                        Constants.minRating = clampedStart
                        Constants.defaultRating = clampedEnd
                        // Stored as "start TO end" in whole numbers, for example "250 TO 800",
                        // while minRating and defaultRating keep the float thumb values.
                        Constants.countryCode = "$startInt TO $endInt"
                    } else {
                        Constants.minRating = null
                        Constants.defaultRating = null
                        Constants.countryCode = ""
                    }
                    PreferenceConnector.saveLong(context, keySliderFrom, clampedStart.toLong())
                    PreferenceConnector.saveLong(context, keySliderTo, clampedEnd.toLong())
                    // Repaints only a heading whose attribute code is exactly "price".
                    notifyFilterChanged("price")
                }
            }
        })
        // Initial button state: enabled only when the opened range differs from the global bounds.
        updateButtonStates(startValue != globalMin || endValue != globalMax)
    }
}
