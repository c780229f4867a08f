/*
 * Asks for RECORD_AUDIO and maps the system's reply to a PermissionResult. handlePermissionResult
 * takes the values from the activity's result callback and accepts only those tagged with
 * PERMISSION_REQUEST_CODE by requestPermission.
 */
package zendesk.talk.android.internal.call.setup.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import zendesk.talk.android.internal.utils.isPermissionGranted

internal class PermissionHelper(private val context: Context) {

    fun handlePermissionResult(
        activity: Activity,
        requestCode: Int,
        grantResults: IntArray
    ): PermissionResult? {
        return when {
            // Other request codes and an empty grantResults give null. Only the first result is
            // read, since a single permission is requested.
            requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() -> {
                when {
                    // Checked first, so a showable rationale means a plain denial. A denial
                    // without one, e.g. [PERMISSION_DENIED] with rationale false, gives
                    // DENIED_NEVER_ASK_AGAIN.
                    shouldShowRationale(activity) -> PermissionResult.DENIED
                    grantResults.first() == PackageManager.PERMISSION_GRANTED -> PermissionResult.GRANTED
                    else -> PermissionResult.DENIED_NEVER_ASK_AGAIN
                }
            }
            else -> null
        }
    }

    fun requestPermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO),
            PERMISSION_REQUEST_CODE)
    }

    fun hasPermission() = context.isPermissionGranted(Manifest.permission.RECORD_AUDIO)

    private fun shouldShowRationale(activity: Activity) = ActivityCompat.shouldShowRequestPermissionRationale(activity,
        Manifest.permission.RECORD_AUDIO)

    companion object {
        private const val PERMISSION_REQUEST_CODE = 130
    }

}
