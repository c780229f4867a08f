/*
 * A Spinner adapter that shows the transYear text of each PlanYears entry. The closed spinner uses
 * a bold single-line layout and the drop-down list uses a separate item layout. Both views reuse
 * convertView when given one and set the same text color from resources.
 */
package com.telsavio.api.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.telsavio.R
import com.telsavio.api.model.warranty.PlanYears

import java.util.ArrayList

class YearSelectionSpinnerAdapter(private val context: Context, private val listOfYears: ArrayList<PlanYears>) :
    BaseAdapter() {
    /**
     * Fetched once in init from the context's layout inflater service and used by both view
     * methods.
     */
    private val inflater: LayoutInflater?

    init {
        this.inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return listOfYears!!.size
    }

    override fun getItem(position: Int): Any {
        return listOfYears[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so after listOfYears changes the same id can refer to a
        // different entry.
        return position.toLong()
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = inflater!!.inflate(R.layout.year_selection_item, parent, false)
        }
        val tvCategory = view!!.findViewById<TextView>(R.id.textview)
        tvCategory.text = listOfYears[position].transYear
        tvCategory.setTextColor(ContextCompat.getColor(context!!, R.color.ubuy_black))
        return view
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = inflater!!.inflate(R.layout.spinner_text_layout_country_bold, parent, false)
        }
        val tvCategory = view!!.findViewById<TextView>(android.R.id.text1)
        tvCategory.text = listOfYears[position].transYear
        tvCategory.setTextColor(ContextCompat.getColor(context!!, R.color.ubuy_black))
        // Padding is cleared only on the closed view, so its text sits flush inside the spinner.
        tvCategory.setPadding(0, 0, 0, 0)
        return view
    }
}
