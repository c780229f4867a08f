/*
 * Supplies the Paging footer row for load states. Each holder comes from
 * LoadStateViewHolder.create, and binding passes the current state on to it.
 */
package com.app.mazade.ubuy.productfilter

import android.view.ViewGroup
import androidx.paging.LoadState

class LoadStateAdapter : androidx.paging.LoadStateAdapter<LoadStateViewHolder>() {
    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState,
    ): LoadStateViewHolder {
        return LoadStateViewHolder.create(parent)
    }
}
