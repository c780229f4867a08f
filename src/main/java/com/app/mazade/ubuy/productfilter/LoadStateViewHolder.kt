/*
 * Holds the paging footer view inflated from the footer layout. create builds a holder for a given
 * parent, and bind receives the current load state.
 */
package com.app.mazade.ubuy.productfilter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.telsavio.R

class LoadStateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val footerContainer: RelativeLayout = itemView.findViewById(R.id.footer_container)

    fun bind(loadState: LoadState) {
        // The state is not read: every bind hides the footer container, so no loading or error UI
        // appears.
        footerContainer.visibility = View.GONE
    }

    companion object {
        fun create(parent: ViewGroup): LoadStateViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.foooterview, parent, false)
            return LoadStateViewHolder(view)
        }
    }
}
