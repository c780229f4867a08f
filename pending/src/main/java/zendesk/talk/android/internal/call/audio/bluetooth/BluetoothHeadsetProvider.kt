package zendesk.talk.android.internal.call.audio.bluetooth

import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate

/**
 * Handler BluetoothHeadset Service profile proxies connections via [BluetoothManager]
 * It provides a cold [Flow] of [BluetoothHeadset] that can then be collected to transform the data received from the data source
 */
internal class BluetoothHeadsetProvider(private val context: Context) {

    /**
     * Gets a Flow of [BluetoothHeadset]. The collection of the flow should trigger
     * the connection procedure to the [BluetoothHeadset] proxy
     * We need to close the profile proxy after we're not interested in the data source any more
     *
     * @param bluetoothManager - [BluetoothManager] to make the profile proxy request to
     * @return a Flow of [BluetoothHeadset] to get data from the current connected [BluetoothHeadset] data source
     */
    fun get(bluetoothManager: BluetoothManager): Flow<BluetoothHeadset?> = callbackFlow<BluetoothHeadset?> {
        // Holds the bound proxy so the disconnect callback and awaitClose can reach it; null until
        // the service connects.
        var headset: BluetoothHeadset? = null

        val bluetoothProfileListener: BluetoothProfile.ServiceListener =
            object : BluetoothProfile.ServiceListener {
                override fun onServiceConnected(i: Int, proxy: BluetoothProfile) {
                    // The service may connect after collection has stopped and awaitClose has
                    // already run with a null headset. The late proxy is closed here, since
                    // nothing else would close it.
                    if (isClosedForSend) {
                        bluetoothManager.adapter.closeProfileProxy(
                            BluetoothProfile.HEADSET,
                            proxy
                        )
                        return
                    }

                    headset = proxy as BluetoothHeadset
                    offer(headset)
                }

                override fun onServiceDisconnected(i: Int) {
                    // Emits the last held proxy, or null if none ever connected.
                    offer(headset)
                }
            }

        // Binding is asynchronous; the proxy arrives through the listener above.
        bluetoothManager.adapter.getProfileProxy(
            context,
            bluetoothProfileListener,
            BluetoothProfile.HEADSET
        )

        // Runs when collection stops and releases the proxy obtained above.
        awaitClose {
            bluetoothManager.adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset)
        }
    }.conflate()
}
