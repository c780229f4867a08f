/*
 * Pairs a payment status result with a card payment response; if no status is passed, it defaults
 * to a new no-argument MFGetPaymentStatusResponse.
 */
package com.cybefen.sdk.entity.executepayment_cardinfo

import com.cybefen.sdk.entity.paymentstatus.MFGetPaymentStatusResponse

data class MFDirectPaymentResponse(
    var mfPaymentStatusResponse: MFGetPaymentStatusResponse = MFGetPaymentStatusResponse(),
    var cardInfoResponse: DirectPaymentResponse
)
