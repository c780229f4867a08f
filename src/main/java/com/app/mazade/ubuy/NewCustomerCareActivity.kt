/*
 * Shows a list of customer support phone numbers and places a call to the one the user taps,
 * handling the CALL_PHONE runtime permission along the way. onCreate applies the saved language,
 * inflates the layout, sets up the drawer and toolbar, registers the permission launcher and then
 * starts loading numbers. loadSupportNumbers asks viewModel for the data and collects its
 * supportNumberFlow into SupportNumberCollector, which fills customerCareResponse and the list. A
 * tap stores selectedPosition, then dials at once, shows a rationale, or launches the permission
 * request, whose callback dials selectedPosition when granted. callPermissionDenied records a
 * refusal so that a later denial leads to the app settings screen instead.
 */
package com.app.mazade.ubuy

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.app.mazade.ubuy.data.BaseData
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.NativeUtils
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.TransparentProgressDialog
import com.telsavio.R
import com.telsavio.api.adapter.CustomerCareAdapter
import com.telsavio.api.model.support.CustomerCareResponse
import com.telsavio.databinding.ActivityCustomerServiceCallBinding
import com.telsavio.db.DatabaseViewModel
import com.telsavio.db.entity.CountryStoreEntity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import org.json.JSONObject

@AndroidEntryPoint
class NewCustomerCareActivity : Hilt_NewCustomerCareActivity<ActivityCustomerServiceCallBinding>() {
    /**
     * Filled by SupportNumberCollector when the fetch succeeds; dialNumber dereferences it with
     * !!, so it must be set before any number is dialed.
     */
    var customerCareResponse: CustomerCareResponse? = null
    /**
     * Index of the last tapped row, kept because the permission callback receives no position and
     * must dial the same number after a grant; -1 until a row is tapped.
     */
    var selectedPosition = -1
    lateinit var drawerLayout: DrawerLayout
    lateinit var context: Context
    private lateinit var dialogNetwork: Dialog
    /**
     * Compared against requestCode in onActivityResult to pick out the result of the network
     * settings screen.
     */
    private var networkRequestCode = 1
    lateinit var baseData: BaseData<*>
    lateinit var inflater: LayoutInflater
    lateinit var  userAdapter: CustomerCareAdapter<*>
    val callPermission = Manifest.permission.CALL_PHONE
    private var callPermissionDenied = false
    lateinit var callPermissionLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language is applied before the layout is inflated so the inflated strings use the
        // user's language; getUserLanguageIndex selects an entry of legacyLanguageCodes.
        Utils.changeLanguage(
            applicationContext,
            com.telsavio.util.Utils.legacyLanguageCodes[Utils.getUserLanguageIndex(applicationContext)]
        )
        binding = ActivityCustomerServiceCallBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads main_lay by the system bar insets so content is not drawn under the status or
        // navigation bars; returning the insets leaves them for child views.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main_lay)) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Must be assigned before setupViews and loadSupportNumbers, which both read context.
        context = this@NewCustomerCareActivity
        progressDialog = TransparentProgressDialog(this)
        binding.title.visibility = View.VISIBLE
        setupViews()
        // The launcher is registered here in onCreate because registerForActivityResult has to be
        // called before the activity reaches the started state.
        registerPermissionLauncher()
        initItemClickListener()
        loadSupportNumbers()
    }

    private fun initItemClickListener() {
        binding.languageListview.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, i: Int, _ ->
                selectedPosition = i
                // Granted permission dials right away; if the system says a rationale should be
                // shown, the explanation dialog comes first; otherwise the permission is requested
                // directly.
                if (ContextCompat.checkSelfPermission(
                        context,
                        callPermission
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    dialNumber(i)
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, callPermission)) {
                    showPermissionRationale()
                } else {
                    callPermissionLauncher.launch(callPermission)
                }
            }
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(context.resources.getString(R.string.call_permission))
        builder.setPositiveButton(
            context.resources.getString(R.string.open_settings)
        ) { dialog: DialogInterface?, which: Int ->
            intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)
            intent.setData(uri)
            startActivity(intent)
        }
        builder.setNegativeButton(
            context.resources.getString(R.string.cancel)
        ) { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
        }
        builder.show()
    }

    fun showPermissionRationale() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(context.resources.getString(R.string.call_permission))
        builder.setPositiveButton(
            context.resources.getString(R.string.Ok)
        ) { _, _: Int -> callPermissionLauncher.launch(callPermission) }
        builder.setNegativeButton(
            context.resources.getString(R.string.cancel)
        ) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
            // Remembers the refusal so that the next denied request from the launcher shows the
            // settings dialog.
            callPermissionDenied = true
        }
        builder.show()
    }

    fun dialNumber(position: Int) {
        val intent = Intent(Intent.ACTION_CALL)
        // Dials only when the response's enable field equals "1", ignoring case; for any other
        // value the tap does nothing. ACTION_CALL starts the call directly, which is why
        // CALL_PHONE is needed.
        if (customerCareResponse!!.data!!.enable.equals("1", ignoreCase = true)) {
            // position indexes the phone list directly, so position 2 dials the third entry.
            intent.setData(Uri.parse("tel:" + customerCareResponse!!.data!!.phone[position]))
            startActivity(intent)
        }
    }

    private fun registerPermissionLauncher() {
        callPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
                if (isGranted) {
                    dialNumber(selectedPosition)
                } else if (callPermissionDenied) {
                    showSettingsDialog()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, callPermission)) {
                    callPermissionDenied = true
                }
            }
    }

    private fun loadSupportNumbers() {
        val json = JSONObject()
        // store_id falls back to "1" and website_id to an empty string when nothing is saved; the
        // JSON then goes through NativeUtils.getData before the fetch.
        json.put("store_id", PreferenceConnector.getString2(context, "storeid", "1"))
        json.put("website_id", PreferenceConnector.getString2(context, "website_id", ""))
        viewModel.fetchCustomerCareData(NativeUtils.getData(context, json.toString(), 1))
        val databaseViewModel =
            ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(
                DatabaseViewModel::class.java
            )
        // The coroutine is tied to the activity lifecycle, so collection stops when the activity
        // is destroyed; the store entity for the saved country code is looked up first and handed
        // to the collector to label each row.
        lifecycleScope.launch {
            val storeWebsite: StoresData.WebSite? = DatabaseHelper.getInstance(context)
                .getWebsite(PreferenceConnector.getCountryCode(context), 0)
            val entity: CountryStoreEntity? = databaseViewModel
                .loadStoreCode(PreferenceConnector.getCountryCode(context), 0)
            viewModel.supportNumberFlow.collect(
                SupportNumberCollector(this@NewCustomerCareActivity, entity)
            )
        }
    }

    private fun setupViews() {
        dialogNetwork = Dialog(context)
        baseData = PreferenceConnector.getHomeDataModel(context)
        inflater = getSystemService(
            LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // Set here because onResume reads drawerLayout and would fail if it were still
        // uninitialized.
        drawerLayout = binding.getRoot().findViewById(R.id.main)
        setupDrawerAndToolbar(binding, true, false, true, true, "", 7)
        setUpToolbar(binding, inflater)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When returning from the network screen, a toast is shown if still offline; otherwise the
        // network dialog is dismissed.
        if (requestCode == networkRequestCode) {
            if (!Utils.isNetworkAvailable(context)) {
                Toast.makeText(context, R.string.network_meaage, Toast.LENGTH_LONG).show()
            } else {
                dialogNetwork.dismiss()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reapplied on every resume so a language change made on another screen takes effect when
        // the user comes back.
        Utils.changeLanguage(
            applicationContext,
            com.telsavio.util.Utils.legacyLanguageCodes[Utils.getUserLanguageIndex(applicationContext)]
        )
        // Closes a drawer left open so the screen comes back with the list visible.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        }
    }
}
