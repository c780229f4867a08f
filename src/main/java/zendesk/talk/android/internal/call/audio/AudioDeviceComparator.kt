package zendesk.talk.android.internal.call.audio

import java.util.Comparator
import zendesk.talk.android.AudioDevice

internal class AudioDeviceComparator : Comparator<AudioDevice> {
    override fun compare(o1: AudioDevice, o2: AudioDevice): Int = when {
        o1 == o2 -> 0
        // && binds tighter than ||: -1 when o1 is a Bluetooth headset, or when o1 is Speakers and
        // o2 is Headset.
        o1 is AudioDevice.BluetoothHeadset || o1 is AudioDevice.Speakers && o2 is AudioDevice.Headset -> -1
        else -> 1
    }
}
