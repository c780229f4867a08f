/*
 * Feeds a Spinner from a list, turning each item into text with getDisplayText and writing it into
 * an AbextView in both the closed view and the dropdown rows. getItem can answer position -1 with
 * a placeholder item when emptyItemProvider is given, and item ids are just the positions.
 */
package com.telsavio.api.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R

class GenericSpinnerAdapter<T>(
    private val context: Context,
    private val itemLayoutRes: Int,
    private val textViewId: Int,
    private var items: List<T>,
    private val getDisplayText: (T) -> CharSequence,
    private val emptyItemProvider: (() -> T)? = null,
    private val dropDownTextViewId: Int? = null // Optional id for dropdown view
) : ArrayAdapter<T>(context, itemLayoutRes, textViewId, items) {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getCount(): Int = items.size

    /**
     * Dropdown rows always inflate R.layout.spinner_text_layout, not itemLayoutRes, and look up
     * the text view there by dropDownTextViewId when given, else by textViewId. Padding is in raw
     * pixels: 20 on all sides with a dropdown id, top and bottom only without.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(R.layout.spinner_text_layout, parent, false)
        if(dropDownTextViewId!=null){
            val textView = view.findViewById<AbextView>(dropDownTextViewId)
            textView.text = getDisplayText(getItem(position))
            textView.styleIndex = 5
            textView.setPadding(20, 20, 20, 20)
        }else{
            val textView = view.findViewById<AbextView>(textViewId)
            textView.styleIndex = 5
            textView.text = getDisplayText(getItem(position))
            textView.setPadding(0, 20, 0, 20)
        }



        return view
    }

    override fun getItem(position: Int): T {
        // Position -1 yields the provider's item; every other position, including -1 without a
        // provider, indexes items directly.
        return if (position == -1 && emptyItemProvider != null) {
            emptyItemProvider.invoke()
        } else {
            items[position]
        }
    }

    /**
     * The closed view uses itemLayoutRes, and its padding is zeroed only when no dropdown id was
     * given.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: inflater.inflate(itemLayoutRes, parent, false)
        val textView = view.findViewById<AbextView>(textViewId)
        textView.text = getDisplayText(getItem(position))
        textView.styleIndex = 5
        if (dropDownTextViewId==null){
            textView.setPadding(0, 0, 0, 0)
        }


        return view
    }




    override fun getItemId(position: Int): Long = position.toLong()
}
