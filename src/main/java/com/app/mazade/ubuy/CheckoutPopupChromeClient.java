/*
 * Serves window-open requests from the checkout page by building a child WebView with JavaScript,
 * zoom, plugins and multiple windows enabled. It places the child inside the requesting view and
 * hands it back through the WebViewTransport carried in the message. The child's own client loads
 * every navigation inside itself.
 */
package com.app.mazade.ubuy;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CheckoutPopupChromeClient extends WebChromeClient {

    private final UbuyCheckOutActivity activity;

    public CheckoutPopupChromeClient(UbuyCheckOutActivity target) {
        activity = target;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView newWebView = new WebView(UbuyCheckOutActivity.getWebContext(activity));
        newWebView.getSettings().setJavaScriptEnabled(true);
        newWebView.getSettings().setSupportZoom(true);
        newWebView.getSettings().setBuiltInZoomControls(true);
        newWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        newWebView.getSettings().setSupportMultipleWindows(true);
        view.addView(newWebView);
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        // Sending the message delivers the new view to the WebView, which then loads the popup
        // content into it.
        resultMsg.sendToTarget();

        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL in place and returning true keeps links inside the popup view.
                view.loadUrl(url);
                return true;
            }
        });
        return true;
    }
}
