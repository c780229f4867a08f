/*
 * Turns the receiver's adapter state-change broadcasts into a flow that emits BluetoothShutdown
 * only when the reported state is off. Every other state is mapped to null and then dropped by
 * filterNotNull, so collectors never see a value for other adapter states.
 */
package zendesk.talk.android.internal.call.audio.bluetooth

import android.bluetooth.BluetoothAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import zendesk.talk.android.internal.utils.FlowBroadcastReceiver

/**
 * Provide [BluetoothEvent.BluetoothShutdown] broadcast
 */
internal class BluetoothShutdownEventProvider(private val flowBroadcastReceiver: FlowBroadcastReceiver) {

    /**
     * @return a Flow of Bluetooth event for shutdown.
     */
    fun get(): Flow<BluetoothEvent> =
        flowBroadcastReceiver.observe(BluetoothAdapter.ACTION_STATE_CHANGED)
            .map {
                // An intent without EXTRA_STATE falls back to STATE_OFF, so it is also treated as
                // a shutdown.
                if (BluetoothAdapter.STATE_OFF == it.getIntExtra(
                        BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.STATE_OFF
                    )
                ) {
                    BluetoothEvent.BluetoothShutdown
                } else {
                    null
                }
            }.filterNotNull()
}
