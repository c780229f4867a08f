/*
 * Pairs an optional device name with whether that device is active.
 */
package zendesk.talk.android.internal.call.audio.bluetooth

internal data class BluetoothDevice(
    val name: String?,
    val isActive: Boolean,
)
