/*
 * Models connection and audio states of a Bluetooth device, each carrying the device name, plus
 * two device-less events: adapter shutdown and an unrecognised event.
 */
package zendesk.talk.android.internal.call.audio.bluetooth

/**
 * Represents all the bluetooth events related to a [android.bluetooth.BluetoothDevice]
 */
internal sealed class BluetoothEvent {

    /**
     * Nullable because the two device-less objects below report null here.
     */
    abstract val deviceName: String?

    data class DeviceConnecting(override val deviceName: String?) : BluetoothEvent()
    data class DeviceConnected(override val deviceName: String?) : BluetoothEvent()
    data class DeviceDisconnecting(override val deviceName: String?) : BluetoothEvent()
    data class DeviceDisconnected(override val deviceName: String?) : BluetoothEvent()
    /**
     * In toDevice, only AudioConnected yields an active device; DeviceDisconnected yields null.
     */
    data class AudioConnecting(override val deviceName: String?) : BluetoothEvent()
    data class AudioConnected(override val deviceName: String?) : BluetoothEvent()
    data class AudioDisconnected(override val deviceName: String?) : BluetoothEvent()

    /**
     * BluetoothShutdownEventProvider emits this when the adapter turns off.
     */
    object BluetoothShutdown : BluetoothEvent() {
        override val deviceName: String? = null
    }

    object Unknown : BluetoothEvent() {
        override val deviceName: String? = null
    }
}
