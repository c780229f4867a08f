/*
 * Static helpers that each compare an AudioOutput against one enum constant by reference equality.
 * A null argument simply yields false.
 */
package zendesk.talk.android.internal.call.audio;

import zendesk.talk.android.AudioOutput;

public final class AudioExtKt {

  public static final boolean isBluetooth(final AudioOutput audioOutput) {
    return audioOutput == AudioOutput.BLUETOOTH;
  }

  public static final boolean isHeadset(final AudioOutput audioOutput) {
    return audioOutput == AudioOutput.HEADSET;
  }

  public static final boolean isSpeakers(final AudioOutput audioOutput) {
    return audioOutput == AudioOutput.SPEAKERS;
  }
}
