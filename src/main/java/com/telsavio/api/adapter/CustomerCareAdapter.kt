/*
 * Shows each string in data.phone as a row inflated from layoutRes. The caller's bindFunction
 * fills the row from the view, the phone string and the position. Both the count and the binding
 * dereference data with !!, so it must be non-null whenever the RecyclerView queries the adapter.
 */
package com.telsavio.api.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.telsavio.api.model.support.Data

class CustomerCareAdapter<T>(
    var data:Data?,
    private val layoutRes: Int,
    private val bindFunction: (View, String, Int) -> Unit
) : RecyclerView.Adapter<CustomerCareAdapter.GenericViewHolder>() {
    class GenericViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: GenericViewHolder, position: Int) {
        /**
         * Each phone entry is cast to String, so every element must be a string.
         */
        val item = data!!.phone[position] as String
        bindFunction(holder.itemView, item,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        return GenericViewHolder(view)
    }

    override fun getItemCount(): Int = data!!.phone.size
}
