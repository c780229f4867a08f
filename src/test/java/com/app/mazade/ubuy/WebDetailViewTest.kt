package com.app.mazade.ubuy

import android.content.Context
import android.content.Intent
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer

@RunWith(RobolectricTestRunner::class)
class WebDetailViewTest {

    @Test
    fun trackOrderPageOpensUnderTheStoresAddress() {
        val server = StoreServer().start(0)
        try {
            val context = ApplicationProvider.getApplicationContext<Context>()
            StoreChosen.store(context, server.baseUrl)

            // As OrderListActivity.openTrackOrder builds it: a path under the store's web address.
            val intent = Intent(context, WebDetailView::class.java)
                .putExtra("web.url", "trackorder/index/trackorderapp?order_id=100012")
            val activity = Robolectric.buildActivity(WebDetailView::class.java, intent).setup().get()
            ShadowLooper.idleMainLooper()

            val webView = activity.findViewById<WebView>(R.id.webview)
            assertEquals(server.baseUrl + "/trackorder/index/trackorderapp?order_id=100012",
                shadowOf(webView).lastLoadedUrl)
        } finally {
            server.stop()
            StoreChosen.forget()
        }
    }
}
