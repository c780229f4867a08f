/*
 * Reports whether a Bluetooth headset is already connected when observation starts. get asks the
 * adapter for a headset profile proxy, and the ServiceListener turns the proxy's connection state
 * into a single event. The proxy is released when the collector closes the flow, and the flow is
 * conflated, so a slow collector sees only the latest event.
 */
package zendesk.talk.android.internal.call.audio.bluetooth

import android.Manifest
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import androidx.annotation.RequiresPermission
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.DeviceConnected
import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothEvent.Unknown

internal class ExistingDeviceEventProvider(private val context: Context) {

    /**
     * Emits [DeviceConnected] with the active device's name if the headset profile already has a connected
     * device, otherwise [Unknown]. The headset profile proxy is closed when the flow is closed.
     */
    @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT])
    fun get(bluetoothManager: BluetoothManager): Flow<BluetoothEvent> = callbackFlow<BluetoothEvent> {
        // Shared between the listener and awaitClose so that the proxy, which arrives
        // asynchronously, can be closed later; it stays null until onServiceConnected runs.
        var headset: BluetoothHeadset? = null
        val listener = object : BluetoothProfile.ServiceListener {

            @RequiresPermission(allOf = [Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT])
            override fun onServiceConnected(profile: Int, proxy: BluetoothProfile) {
                // If the collector closed before the proxy arrived, awaitClose already ran with a
                // null headset, so this proxy is closed here instead of being kept.
                if (isClosedForSend) {
                    bluetoothManager.adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy)
                    return
                }
                headset = proxy as BluetoothHeadset
                if (proxy.hasConnectedDevices()) {
                    // The safe calls let the name be null, which DeviceConnected accepts as is.
                    offer(DeviceConnected(headset?.findActiveDevice()?.name))
                } else {
                    offer(Unknown)
                }
            }

            // Drops the reference so that awaitClose no longer passes the disconnected proxy.
            override fun onServiceDisconnected(profile: Int) {
                // TODO: what does this mean in terms of showing the appropriate devices
                headset = null
            }
        }

        // The proxy is delivered later through the listener; nothing is emitted until then.
        bluetoothManager.adapter.getProfileProxy(
            context,
            listener,
            BluetoothProfile.HEADSET
        )

        // Keeps the flow open until the collector cancels; headset may still be null here if the
        // service never connected.
        awaitClose { bluetoothManager.adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset) }
    }.conflate()
}
