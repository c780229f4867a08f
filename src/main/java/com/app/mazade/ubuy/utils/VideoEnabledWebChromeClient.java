/*
 * WebView calls onShowCustomView when a page's video goes fullscreen and onHideCustomView when it
 * leaves. Between the two, isVideoFullscreen, videoView and videoViewCallback hold the shown video
 * and the means to end it. onBackPressed ends fullscreen through the same hide path, so every exit
 * restores the layout and informs both the page and the listener. Without a video container, the
 * request is refused at once.
 */
package com.app.mazade.ubuy.utils;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.app.mazade.ubuy.widget.UbuyWebView;

/**
 * A WebChromeClient that plays a page's fullscreen video in the activity's video layout: the
 * normal layout is hidden while the video's view shows, and a callback hears each switch.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private final UbuyWebView webView;

    private boolean isVideoFullscreen = false;
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, UbuyWebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
        this.webView = webView;
    }

    public boolean isVideoFullscreen() {
        return isVideoFullscreen;
    }

    public void setToggledFullscreenCallback(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        setToggledFullscreenCallback(callback);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (activityVideoView == null) {
            // Reporting the view as hidden straight away means the page does not wait on a
            // fullscreen that will not show.
            callback.onCustomViewHidden();
            return;
        }
        isVideoFullscreen = true;
        videoView = view;
        videoViewCallback = callback;
        if (activityNonVideoView != null) {
            // INVISIBLE rather than GONE keeps the normal layout's space, so it reappears in
            // place.
            activityNonVideoView.setVisibility(View.INVISIBLE);
        }
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // A second call returns here, so the views and callbacks are not handled twice.
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;
        if (activityVideoView != null) {
            activityVideoView.setVisibility(View.INVISIBLE);
            activityVideoView.removeView(videoView);
        }
        if (activityNonVideoView != null) {
            activityNonVideoView.setVisibility(View.VISIBLE);
        }
        if (videoViewCallback != null) {
            // Tells the WebView the custom view is gone so it can take the video back.
            videoViewCallback.onCustomViewHidden();
        }
        // Cleared so a later show starts fresh and the old view is released.
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // The given loading view is shown while the video buffers; without one, the WebView's
        // default is used.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            return loadingView;
        }
        return super.getVideoLoadingProgressView();
    }

    /**
     * Leaves fullscreen when a video is shown; returns whether the back press was used.
     */
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
