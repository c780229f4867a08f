/*
 * Shows a video in a WebView through a bundled HTML page, inside a full-screen FrameLayout that
 * also hosts the player's fullscreen view. onCreate builds the container and WebView, configures
 * them and loads the page. When the page finishes, the video and poster URLs are passed into it by
 * calling its setVideoUrl function. The page reports playback events back through the
 * AndroidInterface bridge, which only logs them. Fullscreen works in two halves: onShowCustomView
 * swaps the WebView for the player's view, and onHideCustomView, reached from the page or from the
 * back button, swaps it back.
 */
package com.app.mazade.ubuy.data.testdb

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

class VideoWebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    private lateinit var fullScreenContainer: FrameLayout

    /**
     * Both fields are non-null only while fullscreen is showing, and onBackPressed checks
     * customView to decide whether to leave fullscreen or close the screen.
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var customView: View? = null

    // Video and poster URLs handed to the page's player once it has loaded
    private val videoUrl = "https://m.media-amazon.com/images/S/aplus-media/sc/9af78919-d7b3-4a10-a544-acd698049117.mp4"
    /**
     * Both URLs are placed inside double-quoted JavaScript literals without escaping, so they must
     * not contain quotes or backslashes.
     */
    private val thumbnailUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize container
        fullScreenContainer = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        setContentView(fullScreenContainer)

        // The WebView is added first, so a fullscreen view added later is drawn above it.
        webView = WebView(this)
        fullScreenContainer.addView(webView)

        // This must run before loadUrl so the bridge and clients exist when the page loads;
        // otherwise onPageFinished would not pass in the URLs and the page could not reach
        // AndroidInterface.
        configureWebView()

        // Load local HTML player
        webView.loadUrl("file:///android_asset/video_player.html")
    }

    fun configureWebView() {
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // This lets the page start playback without a tap.
        settings.mediaPlaybackRequiresUserGesture = false

        // Add JavaScript bridge
        webView.addJavascriptInterface(JavaScriptBridge(), "AndroidInterface")

        webView.webViewClient = object : WebViewClient() {
            // This runs after every page load, including reloads, so the URLs are sent again each
            // time; the page must define setVideoUrl.
            override fun onPageFinished(view: WebView?, url: String?) {
                // When page is done loading, set the video/thumbnail URLs
                val js = """
                    setVideoUrl("$videoUrl", "$thumbnailUrl");
                """.trimIndent()
                // The callback is null because the script's result is not used.
                webView.evaluateJavascript(js, null)
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            override fun getDefaultVideoPoster(): Bitmap {
                // Prevent default poster image
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            }

            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                // The <video> went fullscreen -> we add this custom view to show it in fullscreen
                customView = view
                customViewCallback = callback

                fullScreenContainer.addView(view)
                webView.visibility = View.GONE
            }

            override fun onHideCustomView() {
                // The <video> exited fullscreen -> remove custom view
                fullScreenContainer.removeView(customView)
                customView = null
                webView.visibility = View.VISIBLE
                customViewCallback?.onCustomViewHidden()
            }
        }
    }

    /**
     * Annotated methods are called from page script as AndroidInterface.<name>() on a WebView
     * thread, not the main thread; since they only log, they never touch views. log has no
     * annotation, so it is not exposed to the page.
     */
    inner class JavaScriptBridge {
        @JavascriptInterface
        fun onPlay() {
            log("Play")
        }

        @JavascriptInterface
        fun onPause() {
            log("Pause")
        }

        @JavascriptInterface
        fun onEnded() {
            log("Ended")
        }

        @JavascriptInterface
        fun onBuffering() {
            log("Buffering...")
        }

        @JavascriptInterface
        fun onCanPlay() {
            log("Can Play")
        }

        @JavascriptInterface
        fun onSlowNetwork(duration: Long) {
            log("Slow network: $duration ms")
        }

        @JavascriptInterface
        fun onError(msg: String) {
            log("Error: $msg")
        }

        // Logging helper
        fun log(msg: String) {
            Log.d("WebViewVideo", msg)
        }
    }

    override fun onBackPressed() {
        // Handle back press to exit fullscreen if active
        if (customView != null) {
            // This uses the same exit path as the page leaving fullscreen, so views and the
            // callback are restored the same way.
            webView.webChromeClient?.onHideCustomView()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The container is assigned before webView in onCreate, so it is safe to use here whenever
        // webView is set.
        if (::webView.isInitialized) {
            fullScreenContainer.removeView(webView)
            webView.removeJavascriptInterface("AndroidInterface")
            webView.destroy()
        }
        super.onDestroy()
    }
}
