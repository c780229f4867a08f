/*
 * Stand-in for Google Pay's payment answer (see Wallet.java): read back from a result Intent's
 * "com.google.android.gms.wallet.PaymentData" extra, as JSON.
 */
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {

    public static final String EXTRA = "com.google.android.gms.wallet.PaymentData";

    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData getFromIntent(Intent data) {
        String json = data.getStringExtra(EXTRA);
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return json;
    }
}
