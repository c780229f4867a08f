/*
 * Runs one voice call for a Compose screen. checkLineStatus asks the line checker whether the line
 * is enabled, and if so startCall places the call through the talk SDK, starts the one-second
 * timer and passes the success result to handleTalkCallResult. That method starts a coroutine that
 * turns call status changes into user messages, then collects the audio device list to choose
 * between Bluetooth and wired headset output. toggleMute and routeAudioOutput cast the stored
 * callResult to Success, so they need a successful startCall first. endCall stops the timer, the
 * status collector and the call, and resets the state the screen reads.
 */
package com.app.mazade.ubuy.internetcall.presentation.viewmodel

import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.app.mazade.ubuy.internetcall.model.Call
import com.app.mazade.ubuy.internetcall.model.Timer
import com.app.mazade.ubuy.internetcall.utils.zendesk_utils.LineStatusChecker
import com.app.mazade.ubuy.internetcall.utils.zendesk_utils.TalkApplication
import com.telsavio.R
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import zendesk.talk.android.AudioDevice
import zendesk.talk.android.AudioOutput
import zendesk.talk.android.CallData
import zendesk.talk.android.CallStatus
import zendesk.talk.android.TalkCallResult

class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Assigned only with a Success result in startCall; reading it before then throws, which is
     * why endCall checks isInitialized first.
     */
    lateinit var callResult: TalkCallResult
    /**
     * Both jobs are replaced on every call, and endCall cancels whichever were set last.
     */
    lateinit var timerJob: Job
    lateinit var callStatusJob: Job

    val appContext: Context = getApplication<Application>().applicationContext
    /**
     * Elapsed time as "MM:SS", or "HH:MM:SS" once an hour has passed; endCall clears it to empty.
     */
    var formattedTime: MutableState<String> = mutableStateOf("")
    val callState: MutableState<Call> = mutableStateOf(Call())
    /**
     * Elapsed call time in milliseconds, advanced by 1000 on each timer tick.
     */
    val timer: MutableState<Timer> = mutableStateOf(Timer(0L))
    val lineStatusChecker: MutableState<LineStatusChecker> = mutableStateOf(LineStatusChecker())
    /**
     * Set when handleTalkCallResult has switched output to a named Bluetooth headset from the
     * SDK's device list.
     */
    val bluetoothHeadsetConnected: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Taken from the system adapter's HEADSET profile state by checkBluetoothAvailability, and
     * forced false while the speaker is on.
     */
    val bluetoothAvailable: MutableState<Boolean> = mutableStateOf(false)


    val callEnabled: MutableState<Boolean> = mutableStateOf(false)
    val callInProgress: MutableState<Boolean> = mutableStateOf(false)
    val callConnecting: MutableState<Boolean> = mutableStateOf(false)
    val callDisconnectedFlag: MutableState<Boolean> = mutableStateOf(false)
    val callDisconnected: MutableState<Boolean> = mutableStateOf(false)
    val lineBusy: MutableState<Boolean> = mutableStateOf(false)
    val showMessage: MutableState<Boolean> = mutableStateOf(false)
    val message: MutableState<String> = mutableStateOf("")

    /**
     * Every call placed by startCall targets this line name, with null as the second argument.
     */
    val callData = CallData(
        "Digital Line English",
        null
    )

    /**
     * Flips the SDK's own mute state rather than the value in callState, then copies the new value
     * into callState so the UI follows the call.
     */
    fun toggleMute() {
        val success = callResult as TalkCallResult.Success
        val isMuted = success.call.isMuted()
        callState.value =
            callState.value.copy(isMuted = !isMuted)
        success.call.setMuted(!isMuted)
    }

    /**
     * Sets both the flag and the text; nothing in this class sets showMessage back to false.
     */
    fun showMessage(message: String) {
        showMessage.value = true
        this.message.value = message
    }

    /**
     * Toggles the speaker and then picks an output from the resulting flags. Turning the speaker
     * on always ends in SPEAKERS with both Bluetooth flags cleared. Turning it off re-reads the
     * adapter: with a connected headset profile it ends in BLUETOOTH, otherwise in HEADSET.
     */
    fun routeAudioOutput() {
        val success = callResult as TalkCallResult.Success
        Log.d(
            "TAGIC",
            "speakerBeforeOnclick: switchAudioOutputSpeaker ${callState.value.isSpeakerOn}"
        )
        // This first step only flips the speaker flag and refreshes or clears the Bluetooth
        // reading; the actual routing happens in the checks below.
        if (callState.value.isSpeakerOn) {
            callState.value =
                callState.value.copy(isSpeakerOn = false)
            checkBluetoothAvailability(appContext)
        } else {
            callState.value =
                callState.value.copy(isSpeakerOn = true)

            bluetoothAvailable.value = false
        }

        Log.d("TAGIC", "speaker: switchAudioOutput ${callState.value.isSpeakerOn}")
        Log.d("TAGIC", "bluetooth: switchAudioOutput ${bluetoothAvailable.value}")
        // Reached only when the speaker was just turned on, because the speaker-off path above
        // leaves isSpeakerOn false.
        if (callState.value.isSpeakerOn) {
            success.call.setAudioOutput(AudioOutput.SPEAKERS)
            callState.value = callState.value.copy(isSpeakerOn = true)
            bluetoothHeadsetConnected.value = false
            bluetoothAvailable.value = false
            Log.d("TAGIC", "handleTalkCallResult: switching to speaker")
        }

        // Can be true only when the speaker was just turned off, since the speaker-on path clears
        // this flag.
        if (bluetoothHeadsetConnected.value) {
            success.call.setAudioOutput(AudioOutput.BLUETOOTH)
            callState.value =
                callState.value.copy(isSpeakerOn = false)
            Log.d("TAGIC", "handleTalkCallResult: switching to bluetooth")
        }
        // Uses the adapter reading, so Bluetooth is chosen even if the SDK list never marked the
        // headset. When both checks pass, BLUETOOTH is set twice.
        if (bluetoothAvailable.value && !callState.value.isSpeakerOn) {
            success.call.setAudioOutput(AudioOutput.BLUETOOTH)
            callState.value =
                callState.value.copy(isSpeakerOn = false)
            Log.d("TAGIC", "handleTalkCallResult: switching to bluetoothForSPlusDevies")
        }

        // This check looks only at bluetoothAvailable, so when bluetoothHeadsetConnected alone was
        // true, the BLUETOOTH choice made above is replaced by HEADSET.
        if (!callState.value.isSpeakerOn && !bluetoothAvailable.value) {
            bluetoothHeadsetConnected.value = false
            bluetoothAvailable.value = false
            success.call.setAudioOutput(AudioOutput.HEADSET)
            callState.value =
                callState.value.copy(isSpeakerOn = false)
            Log.d("TAGIC", "handleTalkCallResult: switching to headset")
        }
    }

    fun startCall() {
        // The call is placed only when TalkApplication.isTalkReady() returns true and the line
        // was reported enabled; otherwise the user just gets a message.
        if (TalkApplication.isTalkReady() && callEnabled.value && "Digital Line English".isNotEmpty()) {
            // Refreshes the Bluetooth reading before the call so later routing starts from current
            // adapter state.
            checkBluetoothAvailability(appContext)
            // The SDK call suspends, so it runs in viewModelScope, which is cancelled when the
            // view model is cleared.
            viewModelScope.launch {
                val talk = TalkApplication.getTalk()
                // A null talk instance, a null result or a non-success result all lead to the
                // not-able-to-connect message.
                val talkCallResult = talk?.call(callData)

                (talkCallResult as? TalkCallResult.Success)?.let { talkCallResult1 ->
                    callResult = talkCallResult1
                    // The success path clears callConnecting and callDisconnected; the failure
                    // path below only shows a message.
                    callConnecting.value = false
                    callState.value =
                        callState.value.copy(false, true, isSpeakerOn = false)
                    callDisconnected.value = false
                    // The timer must start before handleTalkCallResult, because that call stays
                    // suspended collecting audio devices for as long as the flow is active.
                    startTimer()
                    handleTalkCallResult(talkCallResult1)

                } ?: run {
                    // Reached when the talk instance is null or the call result is not a Success.
                    val lineIsNotAvailableMessage =
                        appContext.getString(R.string.call_not_able_to_connect)
                    showMessage(lineIsNotAvailableMessage)
                }
            }

        } else {

            val lineIsNotAvailableMessage =
                appContext.getString(R.string.call_not_able_to_connect)
            showMessage(lineIsNotAvailableMessage)
        }
    }

    fun endCall() {
        // Can run before any call was placed, since each lateinit is checked before use and a
        // result that is not a Success is skipped. It is also called from the status collector on
        // a connection error.
        callDisconnected.value = true

        // Resets the elapsed time so the next startTimer counts from zero.
        timer.value = timer.value.copy(timer = 0L)
        formattedTime.value = ""

        val success = if (::callResult.isInitialized) callResult as? TalkCallResult.Success else null
        if (::timerJob.isInitialized) timerJob.cancel()
        // When endCall runs from inside callStatusJob, this cancels that same collector, but the
        // rest of endCall still runs because it has no suspension point.
        if (::callStatusJob.isInitialized) callStatusJob.cancel()
        success?.call?.disconnect()

        callState.value =
            callState.value.copy(
                isMuted = false,
                isCallOn = false,
                isSpeakerOn = false
            )

        callInProgress.value = false
        callConnecting.value = false
    }

    /**
     * Each tick adds 1000 ms and reformats the text. For example, 65,000 ms gives "01:05", and
     * 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, so "01:02:05". The
     * time counts delays rather than wall-clock time.
     */
    fun startTimer() {
        timerJob = viewModelScope.launch {
            delay(1000)

            // The loop ends only when timerJob is cancelled, which takes effect at a delay.
            while (true) {
                timer.value = timer.value.copy(timer = timer.value.timer + 1000)

                val hours = TimeUnit.MILLISECONDS.toHours(timer.value.timer)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(timer.value.timer) % TimeUnit.HOURS.toMinutes(1)
                val seconds = TimeUnit.MILLISECONDS.toSeconds(timer.value.timer) % TimeUnit.MINUTES.toSeconds(1)

                formattedTime.value = if (hours == 0L) {
                    String.format("%02d:%02d", minutes, seconds)
                } else {
                    String.format("%02d:%02d:%02d", hours, minutes, seconds)
                }

                delay(1000)
            }
        }
    }

    /**
     * The parameter is nullable, and any value other than a Success does nothing.
     */
    suspend fun handleTalkCallResult(
        successCall: TalkCallResult?
    ) {
        if (successCall is TalkCallResult.Success) {

            // Status is collected in its own job so this function can go on to collect audio
            // devices. collectLatest drops the handling of an older status when a newer one
            // arrives.
            callStatusJob = viewModelScope.launch {

                successCall.callStatus.collectLatest { status ->

                    when (status) {

                        // Connected and disconnected statuses are only logged and change no UI
                        // state.
                        CallStatus.CALL_CONNECTED -> {
                            Log.v("MainViewModel", "CallStatus:- Connected")
                        }

                        CallStatus.CALL_DISCONNECTED -> {
                            Log.v("MainViewModel", "CallStatus:- Disconnected")
                        }

                        CallStatus.CALL_FAILED -> {
                            val failedToConnectMessage =
                                appContext.getString(R.string.failed_to_connect)
                            showMessage(failedToConnectMessage)
                        }

                        CallStatus.CALL_RECONNECTING -> {
                            val reconnectingMessage = appContext.getString(R.string.reconnecting)
                            showMessage("${reconnectingMessage}...")
                        }

                        // On a connection error the call is ended here, which also cancels this
                        // collector through callStatusJob.
                        CallStatus.CALL_DISCONNECTED_CONNECTION_ERROR -> {

                            val noNetworkMessage =
                                appContext.getString(R.string.no_network)
                            showMessage(noNetworkMessage)
                            endCall()
                        }

                        CallStatus.CALL_RECONNECTED -> {
                            val reconnectedSuccessfullyMessage =
                                appContext.getString(R.string.reconnected_successfully)
                            showMessage(reconnectedSuccessfullyMessage)
                        }

                        else -> {
                        }
                    }
                }
            }

            // Sets a wired headset route as the default before the device list decides on
            // Bluetooth.
            successCall.call.setAudioOutput(AudioOutput.HEADSET)

            // Suspends for as long as the device flow lasts, and each new list cancels the loop
            // still running for the previous one.
            successCall.audioDevices.collectLatest { audioDevices ->

                for (device in audioDevices) {

                    Log.d("TAGIC", "androidDevice: $device")

                    if (device is AudioDevice.Speakers) {
                        Log.d("TAGIC", "available: AudioDevice.Speakers")
                    } else if (device is AudioDevice.Headset) {
                        Log.d("TAGIC", "available: AudioDevice.Headset")
                    } else if (device is AudioDevice.BluetoothHeadset) {
                        Log.d("TAGIC", "available: AudioDevice.BluetoothHeadset out")
                        // Switches to Bluetooth only for a named headset that is not yet selected
                        // while the speaker is off, so the user's speaker choice wins. A Bluetooth
                        // entry without a name falls back to HEADSET.
                        if (!device.isSelected && device.name != null && !callState.value.isSpeakerOn) {
                            bluetoothHeadsetConnected.value = true
                            successCall.call.setAudioOutput(AudioOutput.BLUETOOTH)
                            callState.value =
                                callState.value.copy(isSpeakerOn = false)
                            Log.d("TAGIC", "available: AudioDevice.BluetoothHeadset in 1")
                        } else if (device.name == null && !callState.value.isSpeakerOn) {

                            bluetoothHeadsetConnected.value = false
                            successCall.call.setAudioOutput(AudioOutput.HEADSET)
                            callState.value =
                                callState.value.copy(isSpeakerOn = false)
                            Log.d("TAGIC", "available: AudioDevice.BluetoothHeadset in 2")
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets bluetoothAvailable true only when an adapter exists, is enabled and reports the HEADSET
     * profile as STATE_CONNECTED. Without an adapter it is false, and audioManager is read only
     * for the log line.
     */
    fun checkBluetoothAvailability(context: Context) {
        val bluetoothAdapter =
            context.getSystemService(
                BluetoothManager::class.java
            )?.adapter
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (bluetoothAdapter != null) {

            bluetoothAvailable.value = (bluetoothAdapter.isEnabled &&
                    bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED)

            Log.d("TAGIC", "isBluetoothAvlForS+Devices ${bluetoothAvailable.value}")
            Log.d(
                "TAGIC",
                "isBluetoothAvlForS+Devices audioManagerConnected ${
                    bluetoothAdapter.getProfileConnectionState(
                        BluetoothProfile.HEADSET
                    ) == BluetoothProfile.STATE_CONNECTED
                }"
            )
        } else {
            bluetoothAvailable.value = false
            Log.e(
                "TAGIC",
                "isBluetoothAvlForS+Devices audioManager.isBluetoothScoOn ${audioManager.isBluetoothScoOn}"
            )
        }
    }

    /**
     * Returns true when the active network uses Wi-Fi, cellular or Ethernet transport, and false
     * when there is no active network or no capabilities. It checks the transport only, not
     * whether the internet is reachable. API 23 and later read NetworkCapabilities; older versions
     * read the NetworkInfo type.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val activeNetwork: Network = cm.activeNetwork ?: return false
            val nc: NetworkCapabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false
            return nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || nc.hasTransport(
                NetworkCapabilities.TRANSPORT_ETHERNET
            )
        } else {
            val netInfo = cm.activeNetworkInfo ?: return false
            return (netInfo.type == ConnectivityManager.TYPE_WIFI ||
                    netInfo.type == ConnectivityManager.TYPE_MOBILE ||
                    netInfo.type == ConnectivityManager.TYPE_ETHERNET)
        }
    }

    /**
     * Entry point for placing a call. When the line is disabled and a network is available, it
     * shows the agent message and clears callInProgress. With no network it shows nothing and
     * leaves callInProgress unchanged.
     */
    fun checkLineStatus() {
        viewModelScope.launch {
            // The stored result also gates the callEnabled check inside startCall, so startCall
            // called on its own before this has run only shows the failure message.
            callEnabled.value = lineStatusChecker.value.checkLine()
            if (callEnabled.value) {
                startCall()
            } else {
                if (isNetworkAvailable(appContext)) {
                    val lineIsNotAvailableMessage =
                        appContext.getString(R.string.agent_is_not_available_right_now)
                    showMessage(lineIsNotAvailableMessage)

                    callInProgress.value = false

                }
            }
        }
    }
}
