package com.telsavio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.startup.InitializationProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import stubs.playstore.InstallReferrerService

/**
 * The application under Robolectric (robolectric.properties), for every test and the start
 * command: MainApp, with the host's part at process start done first, as a device does it. The
 * system creates the manifest's content providers before the application's onCreate (the
 * androidx.startup provider starts WorkManager), the device has its id (ANDROID_ID), the Play Store
 * is installed with its install referrer service (a stand-in), and spinners report a selection as
 * on a device. The device has no system credential service (Robolectric's answers no request), so
 * Credential Manager hands sign-in requests to the provider the manifest names, as on a device
 * without one.
 */
class TestMainApp : MainApp() {
    override fun onCreate() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        val startup = ComponentName(this, InitializationProvider::class.java)
        InitializationProvider().attachInfo(this, packageManager.getProviderInfo(startup, PackageManager.GET_META_DATA))
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "5f2c8e41a9b03d76")
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        installPlayStore()
        super.onCreate()
    }

    private fun installPlayStore() {
        shadowOf(packageManager).installPackage(PackageInfo().apply {
            packageName = InstallReferrerService.PACKAGE
            @Suppress("DEPRECATION")
            versionCode = InstallReferrerService.VERSION
        })
        val service = ComponentName(InstallReferrerService.PACKAGE, InstallReferrerService.SERVICE)
        shadowOf(packageManager).addServiceIfNotPresent(service)
        shadowOf(packageManager).addIntentFilterForService(service, IntentFilter(InstallReferrerService.ACTION))
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
            Intent(InstallReferrerService.ACTION).setComponent(service), service, InstallReferrerService())
    }
}
