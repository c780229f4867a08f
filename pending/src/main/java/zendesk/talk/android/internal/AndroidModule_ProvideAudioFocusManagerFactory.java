/*
 * Dagger factory for an AudioFocusManager. get() pulls an AudioFocusManagerFactory from the
 * injected provider and passes it, with the stored module, to the static c(). c() calls the module
 * and rejects a null result. The static a() builds instances, and callers that already hold both
 * arguments can use c() directly.
 */
package zendesk.talk.android.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import zendesk.talk.android.internal.call.audio.AudioFocusManager;
import zendesk.talk.android.internal.call.audio.AudioFocusManagerFactory;

public final class AndroidModule_ProvideAudioFocusManagerFactory implements Factory<AudioFocusManager> {
  public final AndroidModule a;

  public final Provider<AudioFocusManagerFactory> b;

  public AndroidModule_ProvideAudioFocusManagerFactory(AndroidModule module,
      Provider<AudioFocusManagerFactory> audioFocusManagerFactoryProvider) {
    this.a = module;
    this.b = audioFocusManagerFactoryProvider;
  }

  public static AndroidModule_ProvideAudioFocusManagerFactory a(AndroidModule module,
      Provider<AudioFocusManagerFactory> audioFocusManagerFactoryProvider) {
    return new AndroidModule_ProvideAudioFocusManagerFactory(module, audioFocusManagerFactoryProvider);
  }

  /**
   * Preconditions.checkNotNullFromProvides throws a NullPointerException if the module returns
   * null, so a caller of this method never receives null.
   */
  public static AudioFocusManager c(AndroidModule module,
      AudioFocusManagerFactory audioFocusManagerFactory) {
    return Preconditions.checkNotNullFromProvides(module.a(audioFocusManagerFactory));
  }

  @Override
  public AudioFocusManager get() {
    return c(a, b.get());
  }
}
