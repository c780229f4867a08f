/*
 * Spinner adapter over a list of Cities that shows each city's title in a TextView found by
 * textViewId. getView inflates layoutResId for the closed spinner, and getDropDownView inflates a
 * fixed one-line layout for the list. Both look up the same textViewId, so that id must exist in
 * both layouts. A new view is inflated on every call; convertView is never reused.
 */
package com.telsavio.api.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import com.telsavio.api.model.address.Cities

class SpinnerAdapter : ArrayAdapter<Cities> {
    /**
     * Layout resource inflated for the selected view
     */
    var layoutResId = 0

    /**
     * Id of the TextView inside the row layouts
     */
    var textViewId = 0
    private lateinit  var items: List<Cities>
    private lateinit var inflater: LayoutInflater

    /**
     * Position -1 is never produced by getCount and must be requested explicitly. It returns a new
     * Cities whose title is the default city stored in preferences. Any other position indexes
     * items directly and throws for out-of-range values.
     */
    override fun getItem(position: Int): Cities? {
        // Position -1 yields a placeholder city built from the preferences
        if (position == -1) {
            val legislation = Cities()
            legislation.title = PreferenceConnector.getDefaultCity(context)
            legislation.title = PreferenceConnector.getDefaultCity(context)
            legislation.title = PreferenceConnector.getDefaultCity(context)
            return legislation
        }
        return items[position]
    }

    /**
     * The context must be non-null: the !! throws before the superclass is built.
     */
    constructor(
        context: Context?,
        resource: Int,
        textViewResourceId: Int,
        objects: List<Cities>,
    ) : super(context!!, resource, textViewResourceId, objects) {

        this.items = objects
        this.layoutResId = resource
        this.textViewId = textViewResourceId
        inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    protected constructor() : super(null, 0)

    override fun getDropDownView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        val view: View = inflater
            .inflate(R.layout.simple_dropdown_item1line, null)
        val name = view.findViewById<TextView>(textViewId)
        // getItem never returns null here, so the !! only documents the assumption.
        val item = getItem(position)!!
        name.text = item.title
        val textView = view.findViewById<TextView>(textViewId)
        textView.setPadding(0, 0, 0, 0)
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view: View = inflater.inflate(layoutResId, null)
        val name = view.findViewById<TextView>(textViewId)
        val item = getItem(position)!!
        name.text = item.title
        val textView = view.findViewById<TextView>(textViewId)
        textView.setPadding(0, 0, 0, 0)
        return view
    }

    /**
     * The count comes from items alone, so the -1 placeholder never adds a row.
     */
    override fun getCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
