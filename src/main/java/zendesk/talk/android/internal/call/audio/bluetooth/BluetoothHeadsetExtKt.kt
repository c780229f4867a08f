package zendesk.talk.android.internal.call.audio.bluetooth

import android.bluetooth.BluetoothHeadset

/**
 * @return the [BluetoothDevice] that best matches the active state of the connection:
 * the only connected device, or the audio connected one among several, otherwise null
 */
internal fun BluetoothHeadset.findActiveDevice(): BluetoothDevice? {
    return when {
        // A single connected device is reported even without audio, with isActive taken from its
        // audio state.
        connectedDevices.size == 1 -> with(connectedDevices.first()) {
            BluetoothDevice(this.name, this@findActiveDevice.isAudioConnected(this))
        }
        // With several devices, only the first one carrying audio is reported; if none carries
        // audio, the result is null.
        connectedDevices.size > 1 -> connectedDevices.firstOrNull {
            this.isAudioConnected(it)
        }?.let {
            BluetoothDevice(it.name, true)
        }
        else -> null
    }
}

/**
 * @return `true` if bluetooth headset is being used, `false` otherwise
 */
internal fun isAudioConnected(headset: BluetoothHeadset?): Boolean {
    return if (headset == null) {
        false
    } else {
        headset.connectedDevices.any {
            headset.isAudioConnected(it)
        }
    }
}

/**
 * @return `true` if bluetooth headset contains connected devices, `false` otherwise
 */
internal fun hasConnectedDevices(headset: BluetoothHeadset?): Boolean {
    // A null headset means the proxy is not bound, which counts as no devices.
    return !(headset == null || headset.connectedDevices.isNullOrEmpty())
}
