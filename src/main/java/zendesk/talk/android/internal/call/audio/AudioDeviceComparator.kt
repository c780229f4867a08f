package zendesk.talk.android.internal.call.audio

import java.util.Comparator
import zendesk.talk.android.AudioDevice

internal class AudioDeviceComparator : Comparator<AudioDevice> {
    override fun compare(o1: AudioDevice, o2: AudioDevice): Int = when {
        o1 == o2 -> 0
        // Bluetooth headsets rank first, then speakers, then the phone's own earpiece (Headset);
        // devices of the same kind rank equally.
        else -> rank(o1).compareTo(rank(o2))
    }

    private fun rank(device: AudioDevice): Int = when (device) {
        is AudioDevice.BluetoothHeadset -> 0
        is AudioDevice.Speakers -> 1
        is AudioDevice.Headset -> 2
        else -> 3
    }
}
