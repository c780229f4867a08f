/*
 * Hosts the call interface as Compose content inside a view-binding layout, and gates it on
 * microphone and Bluetooth permission. The Compose state permissionGranted links the parts: it
 * starts false, the permission check or the permission result sets it true, and each write
 * recomposes the tree so it can pick a screen. Once open, the view model's callInProgress,
 * lineBusy and network check choose between CallScreen, MainScreen and closing the activity. The
 * back key ends any active call before finishing. TalkApplication.init must run in onCreate before
 * the content is set, because the permission check reads TalkApplication.talk.
 */
package com.app.mazade.ubuy.internetcall

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.app.mazade.ubuy.internetcall.model.Call
import com.app.mazade.ubuy.internetcall.presentation.screens.CallScreen
import com.app.mazade.ubuy.internetcall.presentation.screens.MainScreen
import com.app.mazade.ubuy.internetcall.presentation.ui.theme.darkColors
import com.app.mazade.ubuy.internetcall.presentation.ui.theme.lightColors
import com.app.mazade.ubuy.internetcall.presentation.viewmodel.MainViewModel
import com.app.mazade.ubuy.internetcall.utils.zendesk_utils.TalkApplication
import com.telsavio.R
import com.telsavio.databinding.ActivityInternetCallBinding

/**
 * Hosts the call UI in a ComposeView and only shows it after RECORD_AUDIO and BLUETOOTH_CONNECT
 * are granted, or after TalkApplication.talk?.recordingPermissionGranted() returns true.
 */
class InternetCallActivity : AppCompatActivity() {

    lateinit var binding: ActivityInternetCallBinding
    val viewModel: MainViewModel by viewModels()
    /**
     * Read during composition, so setting it from onRequestPermissionsResult or the check below is
     * what makes the UI appear.
     */
    val permissionGranted = mutableStateOf(false)

    @SuppressLint("MissingPermission")
    private fun checkAndRequestPermissions(activity: InternetCallActivity) {
        val talkApplication = TalkApplication.talk
        // Null when talk is null, so only an explicit true skips the system checks; null or false
        // fall through.
        val permissions = talkApplication?.recordingPermissionGranted()

        if (permissions == true) {
            activity.permissionGranted.value = true
            return
        }

        val requiredPermissions = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.BLUETOOTH_CONNECT
        )

        // Both must be granted. For example, with RECORD_AUDIO granted and BLUETOOTH_CONNECT not,
        // the request below asks for both again.
        val allGranted = requiredPermissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }

        if (allGranted) {
            activity.permissionGranted.value = true
        } else {
            // The code 101 must match the one tested in onRequestPermissionsResult, or the result
            // is ignored.
            ActivityCompat.requestPermissions(activity, requiredPermissions, 101)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comes before setContent because composition may call checkAndRequestPermissions, which
        // reads TalkApplication.talk.
        TalkApplication.init(this)

        binding = ActivityInternetCallBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.composeView.setContent {
            MaterialTheme(
                colors = if (isSystemInDarkTheme())
                    darkColors else lightColors
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {

                    when {
                        permissionGranted.value -> {
                            if (viewModel.callInProgress.value) {
                                // Checked on each recomposition while a call is in progress, not
                                // only when the call starts.
                                if (viewModel.isNetworkAvailable(this@InternetCallActivity))
                                    CallScreen(viewModel)
                                else {
                                    Toast.makeText(
                                        this@InternetCallActivity,
                                        getString(R.string.internet_is_not_available), Toast.LENGTH_SHORT
                                    ).show()
                                    // Setting this during composition makes the next pass take the
                                    // no-call branch, so the user falls back to MainScreen after
                                    // the toast.
                                    viewModel.callInProgress.value = false
                                    MainScreen(
                                        mainViewModel = viewModel,
                                        checkForPermissions = { checkAndRequestPermissions(this) },
                                        onBackPressed = { finish() },
                                    )
                                }
                            } else {
                                // The back-key handler sets lineBusy when it ends an active call,
                                // so this branch closes the activity instead of showing
                                // MainScreen.
                                if (viewModel.lineBusy.value) {
                                    finish()
                                } else
                                    MainScreen(
                                        mainViewModel = viewModel,
                                        checkForPermissions = { checkAndRequestPermissions(this) },
                                        onBackPressed = { finish() },
                                    )
                            }
                        }

                        else -> {
                            // Runs as part of composition, so the check repeats whenever this
                            // branch is recomposed while permission is still false.
                            checkAndRequestPermissions(this)
                        }
                    }

                }
            }
        }
    }

    @SuppressLint("GestureBackNavigation")
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The cast throws if callState holds anything other than a Call. lineBusy is set
            // before endCall so the compose branch closes the activity.
            if ((viewModel.callState.value as Call).isCallOn) {
                viewModel.lineBusy.value = true
                viewModel.endCall()
            }

            // Runs on every back press, with or without a call; the event still reaches super
            // afterwards.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 101) {
            // If the request is cancelled, the arrays are empty, and permission stays not
            // granted.
            val granted = permissions.zip(grantResults.toList()).toMap().values

            if (granted.isNotEmpty() && granted.all { it == PackageManager.PERMISSION_GRANTED }) {
                permissionGranted.value = true
            } else {
                // A denied permission for which no rationale should be shown is treated as
                // permanently denied; one such permission is enough.
                val deniedPermanently = permissions.any { permission ->
                    !shouldShowRequestPermissionRationale(permission) &&
                            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
                }

                if (deniedPermanently) {
                    Toast.makeText(this, "Permissions are required. Please enable them in settings.", Toast.LENGTH_LONG).show()
                    // Opens this app's details page in system settings, where the user can grant
                    // the permissions by hand.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", packageName, null)
                    }
                    startActivity(intent)
                } else {
                    // A denial the user can still be asked about leaves the gate closed, keeping
                    // the call screens hidden.
                    permissionGranted.value = false
                }
            }
        }
    }


}
