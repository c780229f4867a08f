/*
 * Shows a list of search strings and reports each tap to a listener supplied by the caller, which
 * performs the resulting action.
 */
package com.app.mazade.ubuy.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telsavio.R

class TopSearchesAdapter(private val items: List<String>, val context: Context
,var adaptreCallbacks: OnItemClickListener) :
    RecyclerView.Adapter<TopSearchesAdapter.ViewHolder>() {

    var selectedPosition = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val textView: TextView = view.findViewById(R.id.txtSearchItem)

        fun setItemText(item: String) {
            textView.text = item
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_top_search, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The callback receives the clicked view's id, the position captured at bind time, the
        // view itself and the whole list, so the listener looks up the tapped text on its own.
        holder.itemView.setOnClickListener{
            adaptreCallbacks.onItemClicked(it.id,position, it,
                items
            )
        }
        holder.setItemText(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * The first parameter, named view, carries the clicked view's id as an Int; v is the View
     * itself.
     */
    interface OnItemClickListener {
        fun onItemClicked(view: Int, position: Int, v: View, list: List<String>)
    }
}
