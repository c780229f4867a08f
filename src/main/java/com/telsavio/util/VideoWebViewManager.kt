/*
 * Plays a video URL inside a WebView by loading a generated HTML5 video page, and falls back to
 * launching an activity or an external player when that setup throws. loadVideo configures the
 * WebView and installs a client that injects background and button-blocking scripts after each
 * page load. It also installs a chrome client that refuses fullscreen, then loads the page.
 * openVideoExternally sends YouTube links, by extracted video id, to PlayerControlsDemoActivity
 * and sends other links to an ACTION_VIEW intent. Progress and failures are reported through the
 * optional VideoLoadCallback.
 */
package com.telsavio.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.app.mazade.ubuy.PlayerControlsDemoActivity
import com.app.mazade.ubuy.comman.data.newproductdetail.DetailGallaryOneSearch
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.R
import java.util.regex.Pattern

abstract class VideoWebViewManager {
    /**
     * Receives progress from loadVideo: onStart before setup, onError with a message on empty
     * input or failure, and onUrl when the external fallback is tried.
     */
    interface VideoLoadCallback {
        fun onStart()
        fun onError(message: String?)
        fun onUrl(url: String?)
    }

    companion object {
        fun configureWebView(webView: WebView) {
            val settings = webView.settings
            // JavaScript is required for the scripts injected in onPageFinished.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // Lets the page's video start without a tap.
            settings.mediaPlaybackRequiresUserGesture = false
        }

        fun loadVideo(
            context: Context,
            webView: WebView,
            youtubeUrl: String?,
            callback: VideoLoadCallback?
        ) {
            // Empty or null input only reports an error; nothing is loaded and the fallback is not
            // tried.
            if (youtubeUrl.isNullOrEmpty()) {
                callback?.onError("Video URL is empty")
                return
            }

            try {
                callback?.onStart()

                // HTML5 <video> player page; the URL is HTML-encoded for the attribute
                val html = "<html><head>" +
                        "  <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no' />" +
                        "  <style>" +
                        "    html, body {" +
                        "      margin: 0;" +
                        "      padding: 0;" +
                        "      height: 100%;" +
                        "      background-color: #fff;" +
                        "      display: flex;" +
                        "      align-items: center;" +
                        "      justify-content: center;" +
                        "    }" +
                        "    video {" +
                        "      width: 100% !important;" +
                        "      height: auto;" +
                        "      max-height: 100vh;" +
                        "      display: block;" +
                        "      margin: 0 auto;" +
                        "    }" +
                        "  </style>" +
                        "</head><body>" +
                        "  <video controls playsinline>" +
                        "    <source src='" + TextUtils.htmlEncode(youtubeUrl) + "' type='video/mp4'>" +
                        "    Your browser does not support the video tag." +
                        "  </video>" +
                        "</body></html>"

                LOG.logMessageWithTag("VWVM", "video url: " + youtubeUrl)

                configureWebView(webView)
                // The bridge object is exposed to page JavaScript under the name AndroidInterface.
                webView.addJavascriptInterface(
                    DetailGallaryOneSearch.JavaScriptBridge(),
                    "AndroidInterface"
                )
                webView.setWebViewClient(createWebViewClient(callback))
                webView.webChromeClient = createChromeClient()
                webView.setBackgroundColor(Color.WHITE)
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                webView.visibility = View.VISIBLE
                // With a null base URL the page loads as about:blank, and the video source is the
                // absolute URL embedded in the HTML.
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
            } catch (ex: Exception) {
                // Any exception during setup reports an error and then tries the external route,
                // so the callback can receive onError followed by onUrl.
                callback?.onError("Failed to setup video player: " + ex.message)
                openVideoExternally(context, youtubeUrl, callback)
            }
        }


        fun extractVideoId(url: String): String {
            val pattern =
                Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*")
            val matcher = pattern.matcher(url)
            return if (matcher.find()) matcher.group() else ""
        }

        fun createWebViewClient(callback: VideoLoadCallback?): WebViewClient {
            return object : WebViewClient() {

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)

                    // Force a white page background, then block the fullscreen and menu buttons
                    view.loadUrl(
                        "javascript:(function() { " +
                                "document.body.style.backgroundColor = 'white'; " +
                                "document.documentElement.style.backgroundColor = 'white'; " +
                                "})()"
                    )

                    // The script repeats its work at 0.5, 1 and 2 seconds, then every 3 seconds,
                    // and on every DOM change, so buttons added later are also disabled.
                    view.evaluateJavascript(
                        fullscreenBlockScript,
                        null
                    )
                }

                /**
                 * Load errors only get the default handling and reach no callback.
                 */
                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    super.onReceivedError(view, request, error)
                }
            }
        }

        fun createChromeClient(): WebChromeClient {
            return object : WebChromeClient() {
                /**
                 * Fullscreen requests are dismissed at once by telling the WebView the custom view
                 * is hidden, so playback stays inline.
                 */
                override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                    LOG.logMessageWithTag("VWVM", "Fullscreen request ignored - feature disabled.")
                    callback.onCustomViewHidden()
                }

                override fun onHideCustomView() {}
                /**
                 * A 1x1 transparent bitmap replaces the default poster shown before playback.
                 */
                override fun getDefaultVideoPoster(): Bitmap {
                    return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                }
            }
        }


        fun openVideoExternally(
            context: Context,
            videoUrl: String,
            callback: VideoLoadCallback?
        ) {
            try {
                // onUrl is reported before either launch, even if the launch later fails.
                callback?.onUrl(videoUrl)

                // Check if it is a YouTube link
                if (videoUrl.contains("youtube.com") || videoUrl.contains("youtu.be")) {
                    val videoId = extractVideoId(videoUrl)
                    // A YouTube link with no extractable id, such as a youtu.be short link, opens
                    // nothing and reports no error.
                    if (videoId.isNotEmpty()) {
                        val intent = Intent(
                            context,
                            PlayerControlsDemoActivity::class.java
                        )
                        // The extra named url holds only the id, not the full link.
                        intent.putExtra("url", videoId)
                        context.startActivity(intent)
                    }
                } else {
                    // For other videos, try to open with a generic video player
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(Uri.parse(videoUrl), "video/*")
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // The localized message is used only for logging; the callback gets the exception
                // text instead.
                var errorMsg = "Failed to load video"
                try {
                    errorMsg = context.resources.getString(R.string.failed_to_load_page)
                } catch (ignored: Exception) {
                }
                LOG.logMessageWithTag("VWVM", "FallbackVideoLoad: $errorMsg")
                callback?.onError("Fallback failed: " + e.message)
            }
        }

        /**
         * Rebuilt on each access, the script targets elements with the ytp-fullscreen-button and
         * ytp-overflow-button classes, making them unclickable and dimming them to 30% opacity.
         */
        val fullscreenBlockScript: String
            get() {
                return "javascript:(function() {" +
                        "function disableFullscreenAndOverflow() {" +
                        "  /* Disable fullscreen buttons */" +
                        "  var fullscreenBtns = document.querySelectorAll('.ytp-fullscreen-button');" +
                        "  fullscreenBtns.forEach(function(el) {" +
                        "    el.removeAttribute('onclick');" +
                        "    el.style.pointerEvents = 'none';" +
                        "    el.style.opacity = '0.3';" +
                        "    el.title = 'Fullscreen disabled';" +
                        "  });" +
                        "  /* Disable overflow/more menu */" +
                        "  var overflowBtns = document.querySelectorAll('.ytp-overflow-button');" +
                        "  overflowBtns.forEach(function(el) {" +
                        "    el.removeAttribute('onclick');" +
                        "    el.style.pointerEvents = 'none';" +
                        "    el.style.opacity = '0.3';" +
                        "    el.title = 'Menu disabled';" +
                        "  });" +
                        "} disableFullscreenAndOverflow();" +
                        "setTimeout(disableFullscreenAndOverflow, 500);" +
                        "setTimeout(disableFullscreenAndOverflow, 1000);" +
                        "setTimeout(disableFullscreenAndOverflow, 2000);" +
                        "setInterval(disableFullscreenAndOverflow, 3000);" +
                        "if (typeof MutationObserver !== 'undefined') {" +
                        "  var observer = new MutationObserver(disableFullscreenAndOverflow);" +
                        "  observer.observe(document.body, { childList: true, subtree: true });" +
                        "}" +
                        "})();"
            }
    }
}
