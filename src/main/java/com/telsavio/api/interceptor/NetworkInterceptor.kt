/*
 * Holds each outgoing Ktor request until the Utils.isNetworkAvailable check passes, and shows a
 * retry dialog on the current activity while it waits. The companion builds the instance from
 * Config and hooks the send pipeline, so every request runs checkNetworkWithDialog first. That
 * method polls the network, opens the dialog on the main thread through showRetryDialog, and
 * suspends until something resumes the dialog's continuation. The request coroutine, the dialog
 * listeners and a background monitor all share the dialog through retryDialog.
 */
package com.telsavio.api.interceptor

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import com.app.mazade.ubuy.utils.Utils
import com.telsavio.R
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.client.request.HttpSendPipeline
import io.ktor.util.AttributeKey
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class NetworkInterceptor(
    private val context: Context,
    private val getActivity: () -> Activity?
) {

    companion object : HttpClientPlugin<Config, NetworkInterceptor> {
        override val key = AttributeKey<NetworkInterceptor>("NetworkInterceptor")

        override fun prepare(block: Config.() -> Unit): NetworkInterceptor {
            val config = Config().apply(block)
            // Both context and activityProvider must be set in the install block, or the !! here
            // throws a NullPointerException.
            return NetworkInterceptor(config.context!!, config.activityProvider!!)
        }

        override fun install(plugin: NetworkInterceptor, scope: HttpClient) {
            // At the Before phase the network wait comes ahead of sending, and proceed runs only
            // if checkNetworkWithDialog returns rather than throws.
            scope.sendPipeline.intercept(HttpSendPipeline.Before) {
                plugin.checkNetworkWithDialog()
                proceed()
            }
        }
    }

    class Config {
        var context: Context? = null
        var activityProvider: (() -> Activity?)? = null
    }

    /**
     * Null means no dialog is up, so requests made at the same time share one dialog instead of
     * stacking several.
     */
    private var retryDialog: Dialog? = null

    suspend fun checkNetworkWithDialog() {
        // When the network is up, any leftover dialog is closed and the request goes on without
        // entering the loop.
        if (Utils.isNetworkAvailable(context)) {
            retryDialog?.dismiss()
            retryDialog = null
            return
        }

        while (true) {
            if (Utils.isNetworkAvailable(context)) return

            // With a null, finishing or destroyed activity, no dialog can be shown, so the loop
            // only waits 300 ms and checks again.
            val activity = getActivity()

            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                val dialogShown = withContext(Dispatchers.Main) {
                    // Runs on Main because Android views must be touched on the UI thread, and an
                    // existing dialog counts as shown, so a second request waits on it.
                    if (retryDialog == null) showRetryDialog(activity) else true
                }

                if (dialogShown) {
                    delay(1000)

                    // While the dialog stays up, poll again every second. Once it has closed, check
                    // the network again before the request proceeds.
                    if (retryDialog != null && retryDialog!!.isShowing) {
                        continue  // Keep retrying
                    } else {
                        continue
                    }
                }
                // Reached only when dialogShown is false; it leaves the loop and ends the request
                // with the exception below.
                break
            }

            delay(300) // Wait before next check
        }

        // A CancellationException ends the request as a coroutine cancellation rather than an
        // ordinary error.
        throw CancellationException("User cancelled retry due to no network")
    }

    private fun isActivityFocused(): Boolean {
        val activity = getActivity()
        return activity != null && !activity.isFinishing && !activity.isDestroyed && activity.hasWindowFocus()
    }

    private suspend fun showRetryDialog(activity: Activity): Boolean {
        // The retry button, the cancel listener and the monitor can each resume with true, and
        // each checks isActive first, so only the first of them resumes.
        return suspendCancellableCoroutine { cont ->
            retryDialog?.dismiss()
            val dialog = Dialog(activity).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.apply {
                    setGravity(Gravity.CENTER)
                    setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                setContentView(R.layout.dialog_network)
                setCancelable(false)

                // While still offline the retry button shows a toast and keeps the dialog open.
                findViewById<View>(R.id.retry)?.setOnClickListener {
                    if (!Utils.isNetworkAvailable(activity)) {
                        Toast.makeText(
                            context,
                            R.string.network_meaage,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        dismiss()
                        retryDialog = null
                        if (cont.isActive) cont.resume(true)
                    }
                }

                // The dialog stays up while settings is open, and the monitor closes it once the
                // user is back.
                findViewById<View>(R.id.ok_enable)?.setOnClickListener {
                    activity.startActivity(
                        Intent(Settings.ACTION_WIRELESS_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }

                setOnCancelListener {
                    retryDialog = null
                    if (cont.isActive) cont.resume(true)
                }

                // Every dismissal clears the shared reference, so the next offline request builds
                // a fresh dialog.
                setOnDismissListener {
                    retryDialog = null
                }

                show()
                retryDialog = this
            }

            // Polls once a second while the dialog shows and the continuation is not done, then
            // stops after the first resume.
            val monitorJob = GlobalScope.launch {
                while (retryDialog?.isShowing == true && !cont.isCompleted) {
                    delay(1000)
                    // The activity or its dialog must also have window focus, so the dialog is not
                    // closed while another screen, such as wireless settings, is in front.
                    if (Utils.isNetworkAvailable(context) &&
                        (isActivityFocused() || retryDialog?.window?.decorView?.hasWindowFocus() == true)
                    ) {
                        withContext(Dispatchers.Main) {
                            retryDialog?.takeIf { it.isShowing && cont.isActive }?.let {
                                it.dismiss()
                                retryDialog = null
                                cont.resume(true)
                            }
                        }
                        break
                    }
                }
            }

            // A cancelled request also stops the monitor and closes the dialog, so none is left on
            // screen.
            cont.invokeOnCancellation {
                monitorJob.cancel()
                retryDialog?.dismiss()
                retryDialog = null
            }
        }
    }
}
