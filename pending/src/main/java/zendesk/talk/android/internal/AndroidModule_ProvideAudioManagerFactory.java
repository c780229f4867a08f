/*
 * Dagger factory for an AudioManager. Each get() asks the Context provider again and hands that
 * Context, with the stored module, to c(), so this class caches nothing.
 */
package zendesk.talk.android.internal;

import android.content.Context;
import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AndroidModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
  public final AndroidModule a;

  public final Provider<Context> b;

  public AndroidModule_ProvideAudioManagerFactory(AndroidModule module,
      Provider<Context> contextProvider) {
    this.a = module;
    this.b = contextProvider;
  }

  public static AndroidModule_ProvideAudioManagerFactory a(AndroidModule module,
      Provider<Context> contextProvider) {
    return new AndroidModule_ProvideAudioManagerFactory(module, contextProvider);
  }

  public static AudioManager c(AndroidModule module, Context context) {
    // A null from the module fails here with a NullPointerException instead of reaching the
    // injection site.
    return Preconditions.checkNotNullFromProvides(module.b(context));
  }

  @Override
  public AudioManager get() {
    return c(a, b.get());
  }
}
