/*
 * Builds AudioFocusManagerFactory objects from an OreoChecker, an Android AudioManager and an
 * AudioFocusRequestFactory. get() resolves all three from stored providers and passes them in that
 * order to newInstance, which calls the constructor. create only stores the providers.
 */
package zendesk.talk.android.internal.call.audio;

import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioFocusManagerFactory_Factory implements Factory<AudioFocusManagerFactory> {
  /**
   * Supplies the API-level check: OreoChecker reports whether SDK_INT is at least 26.
   */
  public final Provider<OreoChecker> oreoCheckerProvider;

  public final Provider<AudioManager> audioManagerProvider;

  public final Provider<AudioFocusRequestFactory> audioFocusRequestFactoryProvider;

  public AudioFocusManagerFactory_Factory(Provider<OreoChecker> oreoCheckerProvider,
      Provider<AudioManager> audioManagerProvider,
      Provider<AudioFocusRequestFactory> audioFocusRequestFactoryProvider) {
    this.oreoCheckerProvider = oreoCheckerProvider;
    this.audioManagerProvider = audioManagerProvider;
    this.audioFocusRequestFactoryProvider = audioFocusRequestFactoryProvider;
  }

  @Override
  public AudioFocusManagerFactory get() {
    // Returns a new AudioFocusManagerFactory per call; the providers are resolved each time rather
    // than once.
    return newInstance(oreoCheckerProvider.get(), audioManagerProvider.get(), audioFocusRequestFactoryProvider.get());
  }

  public static AudioFocusManagerFactory_Factory create(
      Provider<OreoChecker> oreoCheckerProvider, Provider<AudioManager> audioManagerProvider,
      Provider<AudioFocusRequestFactory> audioFocusRequestFactoryProvider) {
    return new AudioFocusManagerFactory_Factory(oreoCheckerProvider, audioManagerProvider, audioFocusRequestFactoryProvider);
  }

  public static AudioFocusManagerFactory newInstance(OreoChecker oreoChecker,
      AudioManager audioManager, AudioFocusRequestFactory audioFocusRequestFactory) {
    return new AudioFocusManagerFactory(oreoChecker, audioManager, audioFocusRequestFactory);
  }
}
