package com.app.mazade.ubuy.newnotifaction

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.app.mazade.ubuy.data.notificationdata.NotificationItem
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.db.DatabaseViewModel

/**
 * One page per entry in tabDataList. tabTitles maps a page position to a string resource id, and a
 * position with no entry is treated as the All tab.
 */
class NotificationPagerAdapter(
    private val tabDataList: List<List<Any>>,
    private val context: Context,
    var callbacks: NotificationItemAdapter.NotificationCallbacks?,
    private var notificationViewModel: DatabaseViewModel,
    val tabTitles: MutableMap<Int, Int> = mutableMapOf()
) : RecyclerView.Adapter<NotificationPagerAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.notification_recycler_view)
        val noData: LinearLayout = itemView.findViewById(R.id.no_data)
        val continueButton: AbextView = itemView.findViewById(R.id.continue_button)
        val removeAll: TextView = itemView.findViewById(R.id.removeAll)
        val readAllButton: TextView = itemView.findViewById(R.id.btn_readall)

        fun bindTabData(tabData: List<Any>, notificationViewModel: DatabaseViewModel) {
            // Set up the inner RecyclerView for each tab
            recyclerView.layoutManager = LinearLayoutManager(context)
            // A new inner adapter is built on every bind. readAllButton is handed to it so the
            // item list can work with the page's read-all control.
            // Each page's list holds the notification items built by NotificationActivity.
            @Suppress("UNCHECKED_CAST")
            val items = NotificationItemAdapter(tabData as MutableList<NotificationItem.OrderItem>, context, callbacks, notificationViewModel, readAllButton)
            recyclerView.adapter = items
            // A row swiped left asks to delete its notification (NotificationItemAdapter.swipeCallback).
            swipeHelper?.attachToRecyclerView(null)
            swipeHelper = ItemTouchHelper(items.swipeCallback).also { it.attachToRecyclerView(recyclerView) }
        }
        private var swipeHelper: ItemTouchHelper? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.notification_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = tabDataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tabData = tabDataList[position]
        val notificationViewModel = notificationViewModel

        // Populate each tab's RecyclerView
        if (tabData.isNotEmpty()) {
            holder.noData.visibility = View.GONE
            holder.recyclerView.visibility = View.VISIBLE
            holder.bindTabData(tabData, notificationViewModel)
            
            // Show removeAll and read-all only for All tab, hide for other tabs
            val currentTitleResId = tabTitles[position] ?: R.string.all
            val currentTitle = context.getString(currentTitleResId)
            val allTitle = context.getString(R.string.all)
            val isAllTab = currentTitle == allTitle
            
            holder.removeAll.visibility = if (isAllTab) View.VISIBLE else View.GONE
            holder.readAllButton.visibility = if (isAllTab) View.VISIBLE else View.GONE
        } else {
            // An empty tab hides both bulk actions, whichever tab it is.
            holder.noData.visibility = View.VISIBLE
            holder.recyclerView.visibility = View.GONE
            holder.removeAll.visibility = View.GONE
            holder.readAllButton.visibility = View.GONE
        }

        // Set click listeners
        holder.continueButton.setOnClickListener { callbacks!!.onDismissed() }
        // After the delete, every page is rebound from tabDataList as held by this adapter.
        holder.removeAll.setOnClickListener {
            // Delete all notifications when removeAll is clicked
            notificationViewModel.deleteAllNotification()
            // Refresh the adapter
            this.notifyDataSetChanged()
        }

    }

}
