/*
 * Abstract base holding a public WebView reference and a URL string.
 */
package com.app.mazade.ubuy.comman.data;

import android.webkit.WebView;

public abstract class LoadWeb {

    public WebView webView;
    public String url;
}
