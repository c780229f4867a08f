/*
 * Stand-in for Google Pay's button (see ../Wallet.java): a plain button labelled "Google Pay".
 */
package com.google.android.gms.wallet.button;

import android.content.Context;
import android.widget.Button;

public class PayButton extends Button {

    public PayButton(Context context) {
        super(context);
    }

    public void initialize(ButtonOptions options) {
        setText("Google Pay");
    }
}
