package com.app.mazade.ubuy;

import android.content.Context;
import android.webkit.JavascriptInterface;

class WebAppInterface {
    public Context context;

    /** Instantiate the interface and set the context */
    public WebAppInterface(Context c) {
        context = c;
    }

    @JavascriptInterface
    public void onWebBtnClick(String action, String data) {
    }
}
