/*
 * Builds TalkCallListener objects from an AudioFocusFacade. get() resolves the facade from its
 * stored provider and passes it to newInstance, which calls the constructor, while create merely
 * wraps the provider.
 */
package zendesk.talk.android.internal.call;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.call.audio.AudioFocusFacade;

public final class TalkCallListener_Factory implements Factory<TalkCallListener> {
  public final Provider<AudioFocusFacade> audioFocusFacadeProvider;

  public TalkCallListener_Factory(Provider<AudioFocusFacade> audioFocusFacadeProvider) {
    this.audioFocusFacadeProvider = audioFocusFacadeProvider;
  }

  @Override
  public TalkCallListener get() {
    return newInstance(audioFocusFacadeProvider.get());
  }

  public static TalkCallListener_Factory create(
      Provider<AudioFocusFacade> audioFocusFacadeProvider) {
    return new TalkCallListener_Factory(audioFocusFacadeProvider);
  }

  /**
   * Use this when an AudioFocusFacade is already in hand; no provider is involved.
   */
  public static TalkCallListener newInstance(AudioFocusFacade audioFocusFacade) {
    return new TalkCallListener(audioFocusFacade);
  }
}
