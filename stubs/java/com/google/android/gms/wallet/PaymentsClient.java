/*
 * Stand-in for Google Pay's client (see Wallet.java): both calls fail, so Google Pay is not
 * offered and nothing is paid.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forException(new Exception("Google Pay is not available here"));
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new Exception("Google Pay is not available here"));
    }
}
