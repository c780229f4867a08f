/*
 * Shows the saved addresses for the user id stored in preferences, and lets the user add one, open
 * one for editing, or delete one after a confirmation dialog. onCreate checks connectivity and
 * either loads the list at once or shows a full-screen network dialog whose retry button loads it
 * later. Loading and deleting each build a JSON request from stored preference values, hand it to
 * AppViewModel, then collect a view-model flow: Loading shows the progress dialog, Success updates
 * the shared addressList, and Error only logs. The "isCheckOut" flag written in onCreate decides
 * whether address headings open the detail screen, and the "isUpdateAddress" flag read in onResume
 * triggers a reload.
 */
package com.telsavio.screen.address

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.app.mazade.ubuy.expandablelayout.ExpandableLayout
import com.app.mazade.ubuy.utils.LOG
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.GenericAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.address.Addresses
import com.telsavio.api.viewmodel.AppViewModel
import com.telsavio.databinding.ActivityAddressBookNewBinding

import dagger.hilt.android.AndroidEntryPoint

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import org.json.JSONObject

@AndroidEntryPoint
class AddressBookActivity : Hilt_AddressBookActivity<ActivityAddressBookNewBinding>() {
    /**
     * Set only through setAddressListAdapter, which the Success branch of loadAddressList calls;
     * removeAddress uses it, so it is uninitialized until a first load succeeds.
     */
    private lateinit var addressListAdapter: GenericAdapter<Addresses>
    private lateinit var context: Context
    private lateinit var networkDialog: Dialog
    private lateinit var serverDialog: Dialog
    /**
     * Shared with every adapter built here: loadAddressList refills it in place and removeAddress
     * deletes from it, so the adapter reads the same list the activity edits.
     */
    private var addressList: MutableList<Addresses> = ArrayList()
    /**
     * Passed as the request code when the wireless settings screen is opened from the network
     * dialog.
     */
    private var requestCode = 1
    private var removeJob: Job? = null // the last delete's collector, which the next delete cancels
    private var collectJob: Job? = null // the last list load's collector, which the next load cancels

    /**
     * Pads the root view by the system bar insets so edge-to-edge content is not drawn under the
     * status or navigation bars; the insets are returned unconsumed so child views still receive
     * them.
     */
    private fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityAddressBookNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v, insets ->
            applyWindowInsets(v, insets)
        }
        // Must run before any getContext() call, because reading the lateinit field earlier throws
        // UninitializedPropertyAccessException.
        context = this
        networkDialog = Dialog(getContext())
        // The collectors below use progressDialog with !!, so it is created before
        // checkNetworkAndLoad can start a request.
        progressDialog = com.app.mazade.ubuy.widget.TransparentProgressDialog(this)
        Utils.applyDarkModeSetting(getContext())
        networkDialog = Dialog(getContext())
        // The view model has to exist before checkNetworkAndLoad, which may call loadAddressList
        // straight away.
        viewModel = ViewModelProvider(this).get(AppViewModel::class.java)
        setupDrawerAndToolbar(binding, true, false, true, true, "", 17)
        // A LongRef lets the click lambda read and update the last tap time; it starts at 0.
        val lastClickTime = Ref.LongRef()
        checkNetworkAndLoad()
        // The stored flag is true only when the "isCheckOut" extra is true; no extras, or a false
        // extra, write false, so a value saved on an earlier visit is overwritten.
        if (intent.extras != null) {
            val bundle = intent.extras!!
            if (bundle.getBoolean("isCheckOut")) {
                PreferenceConnector.saveBoolean(getContext(), "isCheckOut", intent.getBooleanExtra("isCheckOut", false))
            } else {
                PreferenceConnector.saveBoolean(getContext(), "isCheckOut", false)
            }
        } else {
            PreferenceConnector.saveBoolean(getContext(), "isCheckOut", false)
        }
        binding.addAddressLay.setOnClickListener {
            // Ignore repeated taps within one second
            if (SystemClock.elapsedRealtime() - lastClickTime.element < 1000L) {
                return@setOnClickListener
            }
            lastClickTime.element = SystemClock.elapsedRealtime()
            val intent = Intent(getContext(), AddressDetailActivity::class.java)
            startActivity(intent)
        }
        registerBackHandler()
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before reloading so each time it is set causes one fetch, not a
        // fetch on every resume.
        if (PreferenceConnector.getBoolean2(getContext(), "isUpdateAddress", false)) {
            PreferenceConnector.saveBoolean(getContext(), "isUpdateAddress", false)
            loadAddressList()
        }
    }

    override fun finish() {
        super.finish()
        // Runs on every finish() call, whichever path closes the screen.
        PreferenceConnector.saveBoolean(getContext(), "IsMemberShip", false)
    }

    private fun checkNetworkAndLoad() {
        // Without a connection no request is sent; the network dialog's retry button is then the
        // only route to loadAddressList.
        if (Utils.isNetworkAvailable(getContext())) {
            networkDialog.dismiss()
            loadAddressList()
        } else {
            showDialogs()
        }
    }

    private fun showDialogs() {
        // requestWindowFeature has to precede setContentView on each dialog, or Android throws
        // when the feature is requested after content is added.
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val networkWindow = networkDialog.window
        if (networkWindow != null) {
            networkWindow.setGravity(Gravity.CENTER)
            networkWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            networkWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        networkDialog.setContentView(R.layout.dialog_network)
        networkDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        networkDialog.setCancelable(true)
        // The server dialog is built the same way as the network dialog, but only the network
        // dialog is shown here.
        serverDialog = Dialog(this)
        serverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val serverWindow = serverDialog.window
        if (serverWindow != null) {
            serverWindow.setGravity(Gravity.CENTER)
            serverWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
            serverWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        serverDialog.setContentView(R.layout.dialog_server)
        serverDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        serverDialog.setCancelable(true)
        networkDialog.show()
        // Retry closes the dialog and calls loadAddressList() when a connection is back;
        // otherwise a toast is shown.
        networkDialog.findViewById<View>(R.id.retry).setOnClickListener { view ->
            if (Utils.isNetworkAvailable(context)) {
                networkDialog.dismiss()
                loadAddressList()
            } else {
                Toast.makeText(context, R.string.network_meaage, Toast.LENGTH_LONG).show()
            }
        }
        // Opens the system wireless settings screen through its intent action.
        networkDialog.findViewById<View>(R.id.ok_enable).setOnClickListener { view ->
            startActivityForResult(Intent("android.settings.WIRELESS_SETTINGS"), this@AddressBookActivity.requestCode)
        }
    }

    /**
     * The request carries user_id, store_id (default "1") and website_id (default empty) and is
     * passed through NativeUtils.getData before the view model sends it; the collector below is
     * started after the request call.
     */
    fun loadAddressList() {
        val requestData = JSONObject()
        requestData.put("user_id", PreferenceConnector.getAmazonStoreValue(getContext()))
        requestData.put("store_id", PreferenceConnector.getString2(getContext(), "storeid", "1"))
        requestData.put("website_id", PreferenceConnector.getString2(getContext(), "website_id", ""))
        val getproductRequest = NativeUtils.getData(getContext(), requestData.toString(), 1)
        viewModel.getUserAddressList(getproductRequest)
        LOG.logMessage("addressListRequest $requestData")
        // Cancelling the previous collector keeps a single collector attached, so one response
        // cannot show the progress dialog or rebuild the adapter twice.
        collectJob?.cancel()
        collectJob = lifecycleScope.launch {
            // filterNotNull skips null values in the flow, and collectLatest drops handling of an
            // older value when a newer one arrives.
            viewModel.getRelatedProducts().filterNotNull().collectLatest {
                when (it) {
                    is ApiResult.Loading -> {
                        progressDialog!!.show()
                    }

                    is ApiResult.Success -> {
                        progressDialog!!.dismiss()
                        // When the response has no data, only the empty view is shown; the list
                        // keeps its earlier visibility and contents.
                        if (it.data?.data != null) {
                            binding.addressList.setVisibility(View.VISIBLE)
                            binding.noProduct.setVisibility(View.GONE)
                            // Clearing first makes a reload replace the rows instead of appending
                            // a second copy.
                            addressList.clear()
                            addressList.addAll(it.data.data!!.addresses)
                            // A new adapter is built on each success, with a footer layout and
                            // bindAddressItem as the row binder.
                            setAddressListAdapter(
                                GenericAdapter(
                                    addressList,
                                    R.layout.address_list_item_options,
                                    R.layout.footer_layout,
                                ) { view, item, position ->
                                    bindAddressItem(
                                        item,
                                        view.findViewById(R.id.edit_btn),
                                        view.findViewById(R.id.delete_btn),
                                        view.findViewById(R.id.default_icon),
                                        view.findViewById(R.id.address_heading),
                                        view.findViewById(R.id.full_address),
                                        view.findViewById(R.id.heading_layout),
                                        view.findViewById(R.id.address_type),
                                        view.findViewById(R.id.expandable_layout),
                                        position,
                                    )
                                },
                            )
                            binding.addressList.setAdapter(addressListAdapter)
                            binding.addressList.setLayoutManager(
                                LinearLayoutManager(
                                    this@AddressBookActivity.getContext(),
                                ),
                            )
                        } else {
                            binding.noProduct.setVisibility(View.VISIBLE)
                        }
                        // Stops collecting after the first Success; the next loadAddressList
                        // starts a fresh collector.
                        collectJob?.cancel()
                    }

                    is ApiResult.Error -> {
                        // On Error the progress dialog is hidden and the message logged; the list
                        // shown before stays unchanged.
                        progressDialog!!.dismiss()
                        LOG.logMessageWithTag("ERROR", "error log > " + it.message)
                    }
                }
            }
        }
    }

    /**
     * Row binder called by the adapter with the views found in each row, filling them from one
     * address and attaching the edit, open and delete behaviour.
     */
    fun bindAddressItem(
        addressData: Addresses,
        edit: ImageView,
        deleteBtn: ImageView,
        defaultIcon: ImageView,
        addressHeading: AbextView,
        name: AbextView,
        headingLayout: FrameLayout,
        addressType: ImageView,
        expandableLayout: ExpandableLayout,
        position: Int,
    ) {
        addressHeading.setText(addressData.firstname)
        name.setText(addressData.complete)
        val type = addressData.customer_address_type
        // The two listed customer_address_type values, compared ignoring case, pick the office
        // icon; any other value, null included, picks the home icon.
        if (type != null && (type.equals("143868", ignoreCase = true) || type.equals("12023", ignoreCase = true))) {
            addressType.setImageResource(R.drawable.office)
        } else {
            addressType.setImageResource(R.drawable.home_icon)
        }
        edit.setTag(position)
        // Only defaultBilling equal to 1 shows the default icon; null or any other value hides it,
        // and both branches set the visibility explicitly.
        if (addressData.defaultBilling != null && addressData.defaultBilling == 1) {
            defaultIcon.setVisibility(View.VISIBLE)
        } else {
            defaultIcon.setVisibility(View.GONE)
        }
        // Every row is set expanded; this code never collapses one.
        expandableLayout.setExpanded(true)
        headingLayout.setTag(position)
        // In checkout mode no listener is attached, so tapping the heading does nothing; otherwise
        // the whole Addresses object goes to AddressDetailActivity as the "address.data" extra.
        if (!PreferenceConnector.getBoolean2(getContext(), "isCheckOut", false)) {
            headingLayout.setOnClickListener { view ->
                val intent = Intent(getContext(), AddressDetailActivity::class.java)
                intent.putExtra("address.data", addressData)
                startActivity(intent)
            }
        }
        deleteBtn.setTag(position)
        // Removal goes ahead only when the dialog callback passes 3; the "removeAddress" flag is
        // saved as true before the request is sent.
        deleteBtn.setOnClickListener { view ->
            Utils.showOkCancelDialogByRes(R.string.delete_address_messge,
                getContext(), { i ->
                    if (i == 3) {
                        PreferenceConnector.saveBoolean(getContext(), "removeAddress", true)
                        removeAddress(addressData.id.toString(), position)
                    }
                },
                R.string.yes, R.string.no
            )
        }
    }

    /**
     * Sends the same identifying fields as loadAddressList plus address_id, then collects the view
     * model's remove-address flow.
     */
    fun removeAddress(addressId: String, position: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("user_id", PreferenceConnector.getAmazonStoreValue(getContext()))
        jsonObject.put("store_id", PreferenceConnector.getString2(getContext(), "storeid", "1"))
        jsonObject.put("website_id", PreferenceConnector.getString2(getContext(), "website_id", ""))
        jsonObject.put("address_id", addressId)
        val encrpted = NativeUtils.getData(getContext(), jsonObject.toString(), 1)
        viewModel.removeAddress(encrpted)
        LOG.logMessage("addressListRequest $jsonObject")
        // Same single-collector rule as collectJob: a new delete cancels the previous delete's
        // collector.
        removeJob?.cancel()
        removeJob = lifecycleScope.launch {
            viewModel.getRemoveAddressResponse().filterNotNull().collectLatest {
                when (it) {
                    is ApiResult.Loading -> {
                        progressDialog!!.show()
                    }

                    is ApiResult.Success -> {
                        progressDialog!!.dismiss()
                        val response = it.data
                        // The row is removed locally instead of reloading: with 3 addresses,
                        // deleting position 1 leaves 2 and the empty view stays hidden; deleting
                        // the last remaining one leaves 0 and shows it.
                        addressList.removeAt(position)
                        addressListAdapter.notifyDataSetChanged()
                        if (addressList.isEmpty()) {
                            binding.noProduct.setVisibility(View.VISIBLE)
                        } else {
                            binding.noProduct.setVisibility(View.GONE)
                        }
                        // Stops collecting after the first Success, so a later emission cannot
                        // remove another row by the same position.
                        removeJob?.cancel()
                    }

                    is ApiResult.Error -> {
                        progressDialog!!.dismiss()
                        LOG.logMessageWithTag("ERROR", "error log > " + it.message)
                    }
                }
            }
        }
    }

    fun getAddressListAdapter(): GenericAdapter<Addresses> {
        return addressListAdapter
    }

    fun setAddressListAdapter(adapter: GenericAdapter<Addresses>) {
        addressListAdapter = adapter
    }

    /**
     * Returns the context field set in onCreate; every preference and dialog call in this activity
     * goes through it.
     */
    fun getContext(): Context {
        return context
    }

    fun setContext(context: Context) {
        this.context = context
    }
}
