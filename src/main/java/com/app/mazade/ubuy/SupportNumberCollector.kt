/*
 * Turns each ApiResult from the support number flow into UI on NewCustomerCareActivity: Loading
 * shows its progress dialog and Error dismisses it. Success stores the CustomerCareResponse on the
 * activity, builds a CustomerCareAdapter over its data with phone_item rows, and attaches it to
 * rvCare. When the phone list is empty, a confirmation dialog shows the server message or a
 * fallback text and then closes the activity. bindPhoneItem fills one row and repeats the
 * activity's check-permission-then-dial flow when the row is tapped.
 */
package com.app.mazade.ubuy

import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.app.mazade.ubuy.utils.AuthOnClickWrapper
import com.app.mazade.ubuy.utils.MyToast
import com.app.mazade.ubuy.utils.Utils
import com.app.mazade.ubuy.widget.AbextView
import com.telsavio.R
import com.telsavio.api.adapter.CustomerCareAdapter
import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.support.CustomerCareResponse
import com.telsavio.db.entity.CountryStoreEntity
import kotlinx.coroutines.flow.FlowCollector
import android.content.pm.PackageManager

/** Fills the support phone list from the customer care results. */
class SupportNumberCollector(
    private val activity: NewCustomerCareActivity,
    private val entity: CountryStoreEntity?
) : FlowCollector<ApiResult<*>> {
    override suspend fun emit(result: ApiResult<*>) {
        when (result) {
            is ApiResult.Loading -> {
                activity.progressDialog!!.show()
            }

            is ApiResult.Success<*> -> {
                // Stored on the activity because dialNumber and the permission callback read the
                // phone list and enable flag from it.
                activity.customerCareResponse = result.data as CustomerCareResponse?
                activity.userAdapter =
                    CustomerCareAdapter<CustomerCareResponse>(
                        activity.customerCareResponse!!.data,
                        R.layout.phone_item,
                        bindFunction = { viewType, holder, position ->
                            bindPhoneItem(entity, activity, viewType, holder, position)
                        }
                    )
                // A new layout manager and adapter are attached on every Success emission,
                // replacing any earlier list.
                activity.binding.rvCare.layoutManager =
                    LinearLayoutManager(activity.context)
                activity.binding.rvCare.adapter = activity.userAdapter
                activity.progressDialog!!.dismiss()
                // An empty phone list means there is nothing to call; the dialog text is msg when
                // it is non-null and not empty, otherwise the facility_not string.
                if (activity.customerCareResponse!!.data!!.phone.isEmpty()) {
                    Utils.showConfirmDialog(
                        if (activity.customerCareResponse!!.msg != null && !activity.customerCareResponse!!
                                .msg.equals("", ignoreCase = true)
                        ) activity.customerCareResponse!!.msg.toString() else activity.context.getString(R.string.facility_not),
                        activity.context,
                        { i ->
                            run {
                                // A callback value of 4 finishes the activity; any other value
                                // refreshes chat when the network is available, or shows the
                                // network toast when it is not.
                                if (i == 4) {
                                    activity.finish()
                                } else {
                                    if (Utils.isNetworkAvailable(activity.context)) {
                                        AuthOnClickWrapper.refreshChat(activity.context)
                                    } else {
                                        MyToast.show(
                                            activity.context, activity.context
                                                .resources.getString(R.string.network_meaage), true
                                        )
                                    }
                                }
                            }
                            activity.finish()
                            Unit
                        }, R.string.ok_caps, R.string.cancel
                    )
                }
            }

            is ApiResult.Error -> {
                activity.progressDialog!!.dismiss()
            }
        }
    }
}

/**
 * holder is the phone text for this row and position its index into the phone list; the country
 * label comes from entity and is empty when no store entity was found.
 */
fun bindPhoneItem(
    entity: CountryStoreEntity?,
    activity: NewCustomerCareActivity,
    viewType: View,
    holder: String,
    position: Int
) {
    viewType.findViewById<AbextView>(R.id.phone).text = holder
    viewType.findViewById<AbextView>(R.id.country).text =
        entity?.countryName ?: ""
    viewType.setOnClickListener {
        // Stored before the permission check so that, if a request is launched, its callback dials
        // this same row once the permission is granted.
        activity.selectedPosition = position
        if (ContextCompat.checkSelfPermission(
                activity.context,
                activity.callPermission
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            activity.dialNumber(position)
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                activity.callPermission
            )
        ) {
            activity.showPermissionRationale()
        } else {
            activity.callPermissionLauncher.launch(activity.callPermission)
        }
    }
}
