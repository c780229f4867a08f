/*
 * Drives the internet call screen under Robolectric with the Compose clock moved by hand, through
 * three paths: a swiped call whose line has no free agent, a swiped call placed through a Talk set
 * on TalkApplication.talk and then muted, and a dismissed permission dialog. The first two grant
 * the microphone and Bluetooth permissions and give the active network Wi-Fi before launch. They
 * then set the activity's permissionGranted false and back to true so the screen redraws. Each
 * then loops, advancing the clock and idling the main looper, until a toast or the view model's
 * call state shows the outcome.
 */
package com.app.mazade.ubuy.internetcall

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.app.mazade.ubuy.internetcall.utils.zendesk_utils.TalkApplication
import com.telsavio.R
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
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
import zendesk.talk.android.AudioOutput
import zendesk.talk.android.CallData
import zendesk.talk.android.LineStatusResult
import zendesk.talk.android.Talk
import zendesk.talk.android.TalkCall
import zendesk.talk.android.TalkCallResult

@RunWith(RobolectricTestRunner::class)
class InternetCallActivityTest {

    /**
     * An empty rule, because ActivityScenario launches the activity; the rule only finds its
     * Compose content and drives the clock.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun swipedCallAsksTheLineAndReportsThatNoAgentIsAvailable() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before launch so the activity holds both permissions from the start; the last
        // test grants none, so permissionGranted begins false there.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // The active network gets Wi-Fi transport capabilities, so the activity starts with a
        // Wi-Fi connection.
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
                // Confirms the activity saw the grant at launch, then changes the value false and
                // back to true to schedule a recomposition.
                assertTrue(it.permissionGranted.value)
                it.permissionGranted.value = false
                it.permissionGranted.value = true
            }
            // Runs the work already posted to the main thread; the one-second clock step then lets
            // the recomposed call screen draw.
            ShadowLooper.idleMainLooper()
            compose.mainClock.advanceTimeBy(1000)
            compose.onNodeWithText(app.getString(R.string.internet_call)).assertExists()

            // The caller swipes the call button up; the screen asks the line, which has no agent.
            compose.onNodeWithContentDescription("Calling Image").performTouchInput { swipeUp() }
            val noAgent = app.getString(R.string.agent_is_not_available_right_now)
            // At most 50 rounds of 200 ms, ten seconds of clock time, for the line check to post
            // its toast; the loop stops as soon as the text matches.
            for (i in 0 until 50) {
                if (ShadowToast.getTextOfLatestToast() == noAgent) break
                compose.mainClock.advanceTimeBy(200)
                ShadowLooper.idleMainLooper()
            }
            // Checked again after the loop, so a toast that never came makes the test fail here.
            assertEquals(noAgent, ShadowToast.getTextOfLatestToast())
            // After the no-agent answer, the view model has neither enabled the call nor started
            // one.
            scenario.onActivity {
                assertFalse(it.viewModel.callEnabled.value)
                assertFalse(it.viewModel.callInProgress.value)
            }
            // The screen still shows the call prompt rather than an in-call view.
            compose.onNodeWithText(app.getString(R.string.internet_call)).assertExists()
        }
    }

    @Test
    fun swipedCallWithAnAgentFreeIsPlacedAndMuteShowsMuted() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT)
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        // The line stand-in never has a free agent; here one answers and the call goes through.
        val call = object : TalkCall {
            // Holds the last mute request, so isMuted reports what the screen asked for when it is
            // checked after the tap.
            private var on = false
            override fun setAudioOutput(output: AudioOutput) {}
            override fun getAudioOutput() = AudioOutput.HEADSET
            override fun setMuted(muted: Boolean) { on = muted }
            override fun disconnect() {}
            override fun isMuted() = on
        }
        // Replaces the line with one whose status result is Success(true, null), which grants
        // recording, and whose call returns the call object above, an empty flow and a flow of one
        // empty list.
        TalkApplication.talk = object : Talk {
            override suspend fun lineStatus(digitalLine: String) = LineStatusResult.Success(true, null)
            override fun recordingPermissionGranted() = true
            override suspend fun call(callData: CallData) = TalkCallResult.Success(call, emptyFlow(), flowOf(emptyList()))
        }
        // The try makes sure the override on TalkApplication.talk is reset even when an assertion
        // fails.
        try {
            ActivityScenario.launch(InternetCallActivity::class.java).use { scenario ->
                compose.mainClock.autoAdvance = false
                scenario.onActivity {
                    it.permissionGranted.value = false
                    it.permissionGranted.value = true
                }
                ShadowLooper.idleMainLooper()
                compose.mainClock.advanceTimeBy(1000)

                compose.onNodeWithContentDescription("Calling Image").performTouchInput { swipeUp() }
                // Read inside onActivity on each round; the loop ends once the view model's call
                // state reports the call on.
                var callOn = false
                for (i in 0 until 50) {
                    scenario.onActivity { callOn = it.viewModel.callState.value.isCallOn }
                    if (callOn) break
                    compose.mainClock.advanceTimeBy(200)
                    ShadowLooper.idleMainLooper()
                }
                assertTrue(callOn)
                // One more frame, so the in-call controls, the disconnect icon among them, are
                // composed.
                compose.mainClock.advanceTimeBy(200)
                compose.onNodeWithContentDescription("Disconnect Icon").assertExists()

                // The caller mutes: the call is muted and the screen says so.
                compose.onNodeWithContentDescription("Microphone Icon").performClick()
                // Lets the click's state change reach the call and the view model before both are
                // checked.
                compose.mainClock.advanceTimeBy(200)
                assertTrue(call.isMuted())
                scenario.onActivity { assertTrue(it.viewModel.callState.value.isMuted) }
            }
        } finally {
            // Clears the override so that later tests get the activity's own line.
            TalkApplication.talk = null
        }
    }

    @Test
    fun cancelledPermissionDialogLeavesTheCallScreenClosed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        ActivityScenario.launch(InternetCallActivity::class.java).use { scenario ->
            compose.mainClock.autoAdvance = false
            // The caller dismisses the permission dialog, which answers with empty arrays.
            scenario.onActivity {
                assertFalse(it.permissionGranted.value)
                // A dismissed dialog returns empty permission and result arrays, and the activity
                // must treat that as not granted.
                it.onRequestPermissionsResult(101, arrayOf(), IntArray(0))
                assertFalse(it.permissionGranted.value)
            }
            ShadowLooper.idleMainLooper()
            compose.mainClock.advanceTimeBy(1000)
            // Without the grant, the call screen is never composed.
            compose.onNodeWithText(app.getString(R.string.internet_call)).assertDoesNotExist()
        }
    }
}
