package com.app.mazade.ubuy.internetcall

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.telsavio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InternetCallActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun swipedCallAsksTheLineAndReportsThatNoAgentIsAvailable() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)

        ActivityScenario.launch(InternetCallActivity::class.java).use { scenario ->
            // The swipe hint animates forever, so the main looper is never idle: the test moves
            // Compose's clock itself.
            compose.mainClock.autoAdvance = false
            // The grant is found while composing, a write that the first frame does not redraw;
            // set it again as onRequestPermissionsResult would.
            scenario.onActivity {
                assertTrue(it.permissionGranted.value)
                it.permissionGranted.value = false
                it.permissionGranted.value = true
            }
            ShadowLooper.idleMainLooper()
            compose.mainClock.advanceTimeBy(1000)
            compose.onNodeWithText(app.getString(R.string.internet_call)).assertExists()

            // The caller swipes the call button up; the screen asks the line, which has no agent.
            compose.onNodeWithContentDescription("Calling Image").performTouchInput { swipeUp() }
            val noAgent = app.getString(R.string.agent_is_not_available_right_now)
            for (i in 0 until 50) {
                if (ShadowToast.getTextOfLatestToast() == noAgent) break
                compose.mainClock.advanceTimeBy(200)
                ShadowLooper.idleMainLooper()
            }
            assertEquals(noAgent, ShadowToast.getTextOfLatestToast())
            scenario.onActivity {
                assertFalse(it.viewModel.callEnabled.value)
                assertFalse(it.viewModel.callInProgress.value)
            }
            compose.onNodeWithText(app.getString(R.string.internet_call)).assertExists()
        }
    }
}
