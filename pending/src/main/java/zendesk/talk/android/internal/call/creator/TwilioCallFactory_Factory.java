/*
 * Supplies TwilioCallFactory instances from a Context and a CallAudioManager. Both providers are
 * only stored until get, which resolves them in that order on every call and passes them to
 * newInstance. Each call therefore constructs a new TwilioCallFactory, and whether the audio
 * manager is shared depends on its binding.
 */
package zendesk.talk.android.internal.call.creator;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.call.audio.CallAudioManager;

public final class TwilioCallFactory_Factory implements Factory<TwilioCallFactory> {
  public final Provider<Context> context;

  public final Provider<CallAudioManager> callAudioManager;

  public TwilioCallFactory_Factory(Provider<Context> context,
      Provider<CallAudioManager> callAudioManager) {
    this.context = context;
    this.callAudioManager = callAudioManager;
  }

  @Override
  public TwilioCallFactory get() {
    return newInstance(context.get(), callAudioManager.get());
  }

  public static TwilioCallFactory_Factory create(Provider<Context> context,
      Provider<CallAudioManager> callAudioManager) {
    return new TwilioCallFactory_Factory(context, callAudioManager);
  }

  /**
   * Builds from values already resolved, bypassing providers.
   */
  public static TwilioCallFactory newInstance(Context context,
      CallAudioManager callAudioManager) {
    return new TwilioCallFactory(context, callAudioManager);
  }
}
