/*
 * Maps each invoice API state onto the activity: Loading shows the progress dialog, while Success
 * and Error cancel invoiceJob and dismiss the dialog. A Success hands its URL to invoiceUrl only
 * when the response reads "success" in any letter case and the invoice URL is non-empty.
 */
package com.telsavio.screen.orderlist

import com.telsavio.api.di.ApiResult
import com.telsavio.api.model.InvoiceData

fun OrderViewActivity.handleInvoiceResult(result: ApiResult<InvoiceData>) {
    when (result) {
        is ApiResult.Loading -> {
            progressDialog?.show()
        }
        is ApiResult.Success -> {
            invoiceJob?.cancel()

            progressDialog?.dismiss()
            // A null payload or response compares unequal here, so nothing further happens.
            if (result.data?.response.equals("success", ignoreCase = true)) {
                if (result.data?.data?.invoiceUrl?.isNotEmpty() == true) {
                    // The non-null assertions hold because the check above confirmed every link in
                    // the chain.
                    invoiceUrl(result.data!!.data!!.invoiceUrl!!)
                }
            }
        }
        is ApiResult.Error -> {
            invoiceJob?.cancel()
            progressDialog?.dismiss()
        }
    }
}
