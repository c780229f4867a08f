/*
 * WebView calls onScrollChanged whenever its content scrolls. The override keeps the WebView's own
 * handling and then passes the same four positions to the single listener, if one is set. Setting
 * a listener replaces the previous one, and setting null stops the reports.
 */
package com.app.mazade.ubuy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports each scroll of its content to one callback.
 */
public class ObservableWebView extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int x, int y, int oldX, int oldY);
    }

    private OnScrollChangeListener onScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedCallback(OnScrollChangeListener callback) {
        this.onScrollChangedCallback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Positions arrive in the order new x, new y, old x, old y.
            onScrollChangedCallback.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
