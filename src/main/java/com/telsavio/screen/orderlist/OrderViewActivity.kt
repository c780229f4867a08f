/*
 * Shows one order: onCreate fills the header from the launching extras, wires the invoice and
 * tracking buttons, then loads the detail. Each fetch cancels its earlier collector job, launches
 * a new one on lifecycleScope that passes non-null view-model results to a handler, and then sends
 * the body built by request(). onOrderDataLoaded replaces the header only with fields the answer
 * carries, and fills the addresses and item rows. invoiceUrl queues the PDF download and registers
 * a receiver for its completion.
 */
package com.telsavio.screen.orderlist

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.WebDetailView
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.bumptech.glide.Glide
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.model.orderdetail.Items
import com.telsavio.api.model.orderdetail.Data
import com.telsavio.databinding.ActivityOrderViewBinding
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * An order's detail, opened from the order list (and the warranty and compose order routes) with
 * the order's "order_id", "order_status", "incrementid" and "store_id" extras. The detail comes
 * from customer/orderdetail; the invoice link from customer/invoice is handed to the download
 * manager.
 */
@AndroidEntryPoint
class OrderViewActivity : Hilt_OrderViewActivity<ActivityOrderViewBinding>() {

    /**
     * Replaced on every fetchOrderDetail; cancelling the old job first means a repeated load is
     * handled by one collector, not two.
     */
    var orderDetailJob: Job? = null
    var invoiceJob: Job? = null
    /**
     * Must be set before fetchOrderDetail runs, because request() reads it; a missing extra leaves
     * it empty and sends "" as order_id.
     */
    private var orderId: String = ""

    fun getAppContext(): Context = applicationContext

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = TransparentProgressDialog(this)
        setupDrawerAndToolbar(binding, true, false, true, true, getString(R.string.order_id), 11)
        setupBottomNavBar(binding, layoutInflater, true)
        orderId = intent.getStringExtra("order_id").orEmpty()
        binding.orderIncrementId.text = "#" + intent.getStringExtra("incrementid").orEmpty()
        binding.orderStatus.text = Html.fromHtml(intent.getStringExtra("order_status").orEmpty())
        binding.downloadInvoice.setOnClickListener { fetchInvoice() }
        // The order's tracking page, as the order list's track link opens it.
        binding.orderTrack.setOnClickListener {
            // The id is read from the header at tap time, so it follows any update from
            // onOrderDataLoaded; "#100123" gives order_id=100123.
            startActivity(Intent(this, WebDetailView::class.java)
                .putExtra("web.url", "trackorder/index/trackorderapp?order_id=" + binding.orderIncrementId.text.removePrefix("#")))
        }
        fetchOrderDetail()
        registerBackHandler()
    }

    /** The user and store as the order list sends them, with the order's id. */
    private fun request(): String {
        val params = JSONObject()
        params.put("user_id", PreferenceConnector.getAmazonStoreValue(this))
        params.put("order_id", orderId)
        // The launching store wins; without that extra the saved "storeid" is used, or "1" if none
        // was saved.
        params.put("store_id", intent.getStringExtra("store_id") ?: PreferenceConnector.getString2(this, "storeid", "1"))
        // What is sent is NativeUtils.getData's result for the JSON text, not the raw JSON.
        return NativeUtils.getData(this, params.toString(), 1)
    }

    private fun fetchOrderDetail() {
        // A KW or gcc default store reads its orders from the web host, as the order list does.
        val store = PreferenceConnector.getAmazonStore(this)
        // The match ignores case, so "kw" and "GCC" give 1; any other store, such as "US", gives
        // 0.
        val storeType = if (store.equals("KW", true) || store.equals("gcc", true)) 1 else 0
        orderDetailJob?.cancel()
        orderDetailJob = lifecycleScope.launch {
            viewModel.orderDetailResult.filterNotNull().collect { handleOrderDetailResult(it) }
        }
        viewModel.getOrderDetail(request(), storeType)
    }

    private fun fetchInvoice() {
        invoiceJob?.cancel()
        invoiceJob = lifecycleScope.launch {
            viewModel.invoiceResult.filterNotNull().collect { handleInvoiceResult(it) }
        }
        // The invoice is asked for with the same body as the detail.
        viewModel.getInvoice(request())
    }

    /**
     * The list is hidden while both shimmer placeholders show; onStopLoading reverses all three.
     */
    fun onStartLoading() {
        binding.shimmerOrderBody.visibility = View.VISIBLE
        binding.shimmerItem.visibility = View.VISIBLE
        binding.orderRecycler.visibility = View.GONE
    }

    fun onStopLoading() {
        binding.shimmerOrderBody.visibility = View.GONE
        binding.shimmerItem.visibility = View.GONE
        binding.orderRecycler.visibility = View.VISIBLE
    }

    fun onOrderDataLoaded(data: Data) {
        // An answer without orderDetail changes nothing on screen.
        val detail = data.orderDetail ?: return
        // A missing number or status keeps what onCreate showed from the extras.
        detail.order?.orderIncrementid?.let { binding.orderIncrementId.text = "#$it" }
        detail.orderStatus?.let { binding.orderStatus.text = Html.fromHtml(it) }
        // The date view is looked up by id rather than through the binding.
        findViewById<TextView>(R.id.date).text = detail.order?.orderDate.orEmpty()
        binding.consolidationShipping.text = detail.shippingMethodMsg.orEmpty()
        binding.billingDetails.text = detail.fullAdress.orEmpty()
        val items = detail.items ?: arrayListOf()
        // A null item list is treated as empty: the count reads "0" and the list has no rows.
        binding.orderItems.text = "${items.size}"
        binding.orderRecycler.layoutManager = LinearLayoutManager(this)
        binding.orderRecycler.adapter = GenericAdapter<Items>(items, R.layout.order_view_item, R.layout.order_view_item) { view, item, _ ->
            view.findViewById<TextView>(R.id.p_name).text = Html.fromHtml(item.name.orEmpty())
            view.findViewById<TextView>(R.id.qty).text = getString(R.string.qty) + " " + item.qty.orEmpty()
            // trim drops the space left by a missing part: no currency gives "12.5", and neither
            // part gives "".
            view.findViewById<TextView>(R.id.price).text = "${item.currencyCode.orEmpty()} ${item.price.orEmpty()}".trim()
            Glide.with(this).load(item.productImage).into(view.findViewById<ImageView>(R.id.p_img))
        }
    }

    /** Downloads the invoice PDF; InvoiceDownloadReceiver tells the user when it is complete. */
    fun invoiceUrl(url: String) {
        // The download's title reuses the header's order number without its "#".
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle("Invoice " + binding.orderIncrementId.text.removePrefix("#"))
            .setMimeType("application/pdf")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        val downloadId = (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        // Every call registers a new receiver, on the application context rather than the
        // activity, with the id of the download just queued. It is exported so it can receive the
        // completion broadcast sent by the system's download manager.
        ContextCompat.registerReceiver(
            getAppContext(), InvoiceDownloadReceiver(downloadId, this),
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED
        )
    }
}
