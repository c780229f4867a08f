/*
 * Supplies EnableScoJob instances built from coroutine dispatchers and the system AudioManager.
 * Each get resolves both providers, dispatchers first, and passes them to newInstance in that
 * order, matching the job's constructor. The constructor and create do no resolution, so neither
 * dependency is touched until a job is requested.
 */
package zendesk.talk.android.internal.call.audio.bluetooth;

import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.CoroutinesDispatchers;

public final class EnableScoJob_Factory implements Factory<EnableScoJob> {
  public final Provider<CoroutinesDispatchers> coroutinesDispatchers;

  public final Provider<AudioManager> audioManager;

  public EnableScoJob_Factory(Provider<CoroutinesDispatchers> coroutinesDispatchers,
      Provider<AudioManager> audioManager) {
    this.coroutinesDispatchers = coroutinesDispatchers;
    this.audioManager = audioManager;
  }

  @Override
  public EnableScoJob get() {
    return newInstance(coroutinesDispatchers.get(), audioManager.get());
  }

  public static EnableScoJob_Factory create(
      Provider<CoroutinesDispatchers> coroutinesDispatchers,
      Provider<AudioManager> audioManager) {
    return new EnableScoJob_Factory(coroutinesDispatchers, audioManager);
  }

  /**
   * Builds the job from values already in hand, bypassing providers; each call creates a new
   * EnableScoJob.
   */
  public static EnableScoJob newInstance(CoroutinesDispatchers coroutinesDispatchers,
      AudioManager audioManager) {
    return new EnableScoJob(coroutinesDispatchers, audioManager);
  }
}
