package zendesk.talk.android.internal.call.audio.bluetooth

/**
 * Transforms [BluetoothEvent] in to [BluetoothDevice]
 *
 * @return [BluetoothDevice] indicating the latest bluetooth device and active state, or null
 */
internal fun BluetoothEvent.toDevice(): BluetoothDevice? {
    // Only AudioConnected yields an active device. Null means no device is left, as after a
    // disconnect, a shutdown or an unknown event.
    return when (this) {
        is BluetoothEvent.DeviceConnecting,
        is BluetoothEvent.DeviceConnected,
        is BluetoothEvent.DeviceDisconnecting,
        is BluetoothEvent.AudioConnecting,
        is BluetoothEvent.AudioDisconnected -> BluetoothDevice(this.deviceName, false)

        is BluetoothEvent.DeviceDisconnected -> null

        is BluetoothEvent.AudioConnected -> BluetoothDevice(this.deviceName, true)

        BluetoothEvent.BluetoothShutdown,
        BluetoothEvent.Unknown -> null
    }
}
