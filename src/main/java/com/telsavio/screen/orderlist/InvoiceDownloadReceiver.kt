/*
 * Reacts only to the broadcast whose download id matches the id given at construction, showing a
 * toast and then unregistering itself through the activity's app context.
 */
package com.telsavio.screen.orderlist

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast

class InvoiceDownloadReceiver(private val downloadId: Long, private val activity: OrderViewActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent makes id null and a missing extra gives -1, so neither one matches the
        // expected download id.
        val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        // Broadcasts for other downloads are ignored, and the receiver stays registered until its
        // own id arrives.
        if (id == downloadId) {
            // Invoice download is complete
            Toast.makeText(activity.getAppContext(), "Download complete!", Toast.LENGTH_SHORT).show()

            // Unregister the receiver to stop listening for broadcasts
            activity.getAppContext().unregisterReceiver(this)
        }
    }
}
