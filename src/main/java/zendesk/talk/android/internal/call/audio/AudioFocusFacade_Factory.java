/*
 * Builds AudioFocusFacade objects from an Android AudioManager and an AudioFocusManager. Each is
 * resolved from a stored provider when get() runs and passed in that order to newInstance, which
 * calls the constructor. create only stores the providers.
 */
package zendesk.talk.android.internal.call.audio;

import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioFocusFacade_Factory implements Factory<AudioFocusFacade> {
  public final Provider<AudioManager> audioManagerProvider;

  public final Provider<AudioFocusManager> audioFocusManagerProvider;

  public AudioFocusFacade_Factory(Provider<AudioManager> audioManagerProvider,
      Provider<AudioFocusManager> audioFocusManagerProvider) {
    this.audioManagerProvider = audioManagerProvider;
    this.audioFocusManagerProvider = audioFocusManagerProvider;
  }

  @Override
  public AudioFocusFacade get() {
    // Both providers are consulted on every call, so each facade may receive different dependency
    // objects, depending on how the providers are bound.
    return newInstance(audioManagerProvider.get(), audioFocusManagerProvider.get());
  }

  public static AudioFocusFacade_Factory create(Provider<AudioManager> audioManagerProvider,
      Provider<AudioFocusManager> audioFocusManagerProvider) {
    return new AudioFocusFacade_Factory(audioManagerProvider, audioFocusManagerProvider);
  }

  public static AudioFocusFacade newInstance(AudioManager audioManager,
      AudioFocusManager audioFocusManager) {
    return new AudioFocusFacade(audioManager, audioFocusManager);
  }
}
