package com.telsavio.screen

import android.content.Context
import com.google.gson.Gson
import com.app.mazade.ubuy.data.StoresData
import com.app.mazade.ubuy.database.DatabaseHelper
import com.app.mazade.ubuy.utils.Constants
import com.app.mazade.ubuy.utils.PreferenceConnector
import kotlinx.coroutines.launch
import org.robolectric.shadows.ShadowLooper
import stubs.server.StoreServer
import java.util.concurrent.TimeUnit

/**
 * Starts the server stand-in and points the app at it as the splash screen does (the domain
 * preferences and the Constants URLs built from them), for tests that open a screen past the start.
 */
fun startStoreStandIn(context: Context): StoreServer {
    PreferenceConnector.stringCache.clear()
    val server = StoreServer().start(0)
    pointAppAt(context, server)
    // The country the start screen stored with the stores answer (the drawer shows its flag).
    val stores = """{"websites":{"international_shipping":[{"website_id":"19","country_code":"KW","country_name":"Kuwait"}]}}"""
    DatabaseHelper(context).saveStoresData(Gson().fromJson(stores, StoresData::class.java))
    return server
}

/**
 * The domain preferences and the Constants URLs the splash screen builds from them, at the stand-in,
 * and the Algolia client's host (the stand-in's https port, whose certificate the JVM then trusts).
 */
fun pointAppAt(context: Context, server: StoreServer) {
    val base = server.baseUrl
    Constants.algoliaHost = server.algoliaHost
    javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(StoreServer.clientSslContext().socketFactory)
    PreferenceConnector.setString(context, "api_domain", base)
    PreferenceConnector.setString(context, "api_local_domain", base)
    Constants.apiBaseUrl = base
    Constants.apiBaseUrlBackup = base
    Constants.iphoneApiUrl = base + "/rest-apps/iphone/" + Constants.iphoneApiVersion
    Constants.androidApiUrl = base + "/rest-apps/android/" + Constants.androidApiVersion + "/"
    Constants.storeWebUrl = base
    Constants.DOMAIN_FOR_SA = base
    Constants.androidWebUrl = base + "/rest-apps/android/" + Constants.iphoneApiVersion + "/"
    Constants.amazonCompletionUrl = "$base/"
}

/**
 * As on a device, the legacy request layer's answers arrive on the main thread: Retrofit picks that
 * once, when its Platform class loads, from the VM's name (the JVM under Robolectric is not Dalvik).
 */
fun answerOnTheMainThread() {
    val vm = System.getProperty("java.vm.name")
    System.setProperty("java.vm.name", "Dalvik")
    Class.forName("retrofit2.Platform")
    System.setProperty("java.vm.name", vm)
}

/** Runs the main looper while the app's background calls reach the stand-in, until done holds (for up to a minute, however busy the machine). */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.nanoTime() + TimeUnit.MINUTES.toNanos(1)
    while (System.nanoTime() < end) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        if (done()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Every text shown in a view tree. */
fun texts(view: android.view.View): List<String> = when (view) {
    is android.widget.TextView -> listOf(view.text.toString())
    is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun exactly(size: Int) = android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY)

/** A tap as the screen takes it: a touch at the middle of view, delivered through the activity's window. */
fun tapOnScreen(activity: android.app.Activity, view: android.view.View) = tapOnScreen(activity.window, view)

/** A tap at the middle of view (or at [dx], [dy] within it), delivered through the window (an activity's or a dialog's) that shows it. */
fun tapOnScreen(window: android.view.Window, view: android.view.View, dx: Float = view.width / 2f, dy: Float = view.height / 2f) {
    ShadowLooper.idleMainLooper()
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val x = at[0] + dx
    val y = at[1] + dy
    val time = android.os.SystemClock.uptimeMillis()
    for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
        window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, action, x, y, 0))
    }
    ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS) // a list acts on a tap once its pressed state is over
}

/** A person's tap where the view is drawn, after the 2 s in which AbextView drops a click (from the clock's start or the last one). */
fun tapWhereDrawn(activity: android.app.Activity, view: android.view.View) = tapWhereDrawn(activity.window, view)

fun tapWhereDrawn(window: android.view.Window, view: android.view.View, dx: Float = view.width / 2f, dy: Float = view.height / 2f) {
    ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
    tapOnScreen(window, view, dx, dy)
}

/**
 * A finger's tap on a view of a scrolling page, once the 2 s in which AbextView drops a click are over: the page is swiped
 * to bring the view to its middle, and the tap waits until the view stays wholly on the screen across a drawn moment (the
 * page scrolls on as it is drawn, NestedScrollView.computeScroll, and a late picture or answer moves it under the view).
 */
fun tapOnPageAtRest(activity: android.app.Activity, page: android.view.View, view: android.view.View) {
    ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
    val decor = activity.window.decorView
    val frame = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(decor.width, decor.height, android.graphics.Bitmap.Config.ARGB_8888))
    var last: android.graphics.Rect? = null
    waitFor("the view at rest on the screen") {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val pageAt = IntArray(2).also { page.getLocationInWindow(it) }
        page.scrollBy(0, at[1] + view.height / 2 - pageAt[1] - page.height / 2)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        decor.draw(frame)
        val shown = android.graphics.Rect()
        val whole = view.getGlobalVisibleRect(shown) && shown.width() == view.width && shown.height() == view.height
        (whole && shown == last).also { last = shown }
    }
    tapOnScreen(activity, view)
}

/** Drags the range slider's thumb at value [from] to [to], as a finger does. */
fun drag(slider: com.google.android.material.slider.RangeSlider, from: Float, to: Float) {
    slider.measure(exactly(1000), android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED))
    slider.layout(0, 0, 1000, slider.measuredHeight)
    fun x(value: Float) = slider.trackSidePadding + (value - slider.valueFrom) / (slider.valueTo - slider.valueFrom) * slider.trackWidth
    val y = slider.measuredHeight / 2f
    val start = android.os.SystemClock.uptimeMillis()
    listOf(android.view.MotionEvent.ACTION_DOWN to x(from), android.view.MotionEvent.ACTION_MOVE to (x(from) + x(to)) / 2,
        android.view.MotionEvent.ACTION_MOVE to x(to), android.view.MotionEvent.ACTION_UP to x(to)).forEachIndexed { i, (action, at) ->
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(start, start + 10L * i, action, at, y, 0))
    }
}

/**
 * Runs action as on a busy machine: every background worker (Dispatchers.Default's threads) is
 * taken, so a request it starts has not begun when the screen begins to listen for its answer.
 */
fun whileTheWorkersAreBusy(action: () -> Unit) {
    val workers = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
    val taken = java.util.concurrent.atomic.AtomicInteger()
    val release = java.util.concurrent.CountDownLatch(1)
    repeat(workers) { kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Default).launch { taken.incrementAndGet(); release.await() } }
    try {
        waitFor("the busy workers") { taken.get() == workers }
        action()
    } finally {
        release.countDown()
    }
}

/** The view as it is drawn, written to target/screens/<name>.png to be looked at; the drawn bitmap is returned for its pixels. */
fun savePng(view: android.view.View, name: String): android.graphics.Bitmap {
    val bitmap = android.graphics.Bitmap.createBitmap(view.width, view.height, android.graphics.Bitmap.Config.ARGB_8888).also { view.draw(android.graphics.Canvas(it)) }
    java.io.File("target/screens").apply { mkdirs() }.resolve("$name.png").outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
    return bitmap
}
