package com.selvetor.android.fawryplugin.interfaces;

import android.os.Bundle;

/**
 * The merchant app's listener for the payment result that the receipt screen reports.
 */
public interface FawrySdkCallback {
    void paymentOperationSuccess(String trxId, Bundle extras);

    void paymentOperationFailure(String errorMessage, Bundle extras);
}
