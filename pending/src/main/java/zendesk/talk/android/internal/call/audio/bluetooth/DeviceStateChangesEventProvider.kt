/*
 * Turns headset connection and audio state broadcasts into BluetoothEvent values. get subscribes
 * through FlowBroadcastReceiver to both actions, and maps each received intent by its EXTRA_STATE
 * to a device or audio event carrying the device name. Unrecognised states are logged and emitted
 * as Unknown.
 */
package zendesk.talk.android.internal.call.audio.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.Intent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.AudioConnected
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.AudioConnecting
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.AudioDisconnected
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.DeviceConnected
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.DeviceConnecting
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.DeviceDisconnected
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.DeviceDisconnecting
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.Unknown
import zendesk.talk.android.internal.logger.logError
import zendesk.talk.android.internal.utils.FlowBroadcastReceiver

/**
 * Responsible for observing when bluetooth states changes (connected or disconnected) and propagating these events.
 */
internal class DeviceStateChangesEventProvider(private val flowBroadcastReceiver: FlowBroadcastReceiver) {

    /**
     * Both actions put their state under the same EXTRA_STATE key, so one when covers connection
     * states and audio states; the audio constants are separate values, so they never match a
     * connection branch.
     */
    @SuppressLint("InlinedApi")
    fun get(): Flow<BluetoothEvent> = flowBroadcastReceiver.observe(
        BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED,
        BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED
    )
        .map {
            when (getState(it)) {
                BluetoothHeadset.STATE_DISCONNECTED -> DeviceDisconnected(getDevice(it).name)
                BluetoothHeadset.STATE_CONNECTING -> DeviceConnecting(getDevice(it).name)
                BluetoothHeadset.STATE_CONNECTED -> DeviceConnected(getDevice(it).name)
                BluetoothHeadset.STATE_DISCONNECTING -> DeviceDisconnecting(getDevice(it).name)
                BluetoothHeadset.STATE_AUDIO_DISCONNECTED -> AudioDisconnected(getDevice(it).name)
                BluetoothHeadset.STATE_AUDIO_CONNECTING -> AudioConnecting(getDevice(it).name)
                BluetoothHeadset.STATE_AUDIO_CONNECTED -> AudioConnected(getDevice(it).name)
                else -> {
                    // Reads the state a second time only for the log message; the flow goes on
                    // with Unknown rather than failing.
                    logError("Not recognized bluetooth event ${getState(it)}")
                    Unknown
                }
            }
        }

    /**
     * Assumes every broadcast carries EXTRA_DEVICE; if it is absent, the !! throws inside map and
     * the flow ends with that exception.
     */
    private fun getDevice(intent: Intent) = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)!!

    /**
     * An intent without EXTRA_STATE falls back to STATE_DISCONNECTED and so is reported as
     * DeviceDisconnected.
     */
    private fun getState(intent: Intent) =
        intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED)
}
