package zendesk.talk.android.internal.call.audio;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import zendesk.talk.android.AudioDevice;
import zendesk.talk.android.AudioOutput;

/**
 * Provides audio devices and audio device output for the call
 */
public interface CallAudioManager {
  void setAudioOutput(final AudioOutput audioOutput);

  AudioOutput getAudioOutput();

  /**
   * A Flow rather than a list, so collectors may receive several device lists over the call.
   */
  Flow<List<AudioDevice>> getAudioDevices();
}
