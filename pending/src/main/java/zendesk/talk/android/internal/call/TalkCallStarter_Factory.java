/*
 * Builds TalkCallStarter objects around an Android Context resolved from a stored provider each
 * time get() runs. create stores the provider, and newInstance constructs from a given Context.
 */
package zendesk.talk.android.internal.call;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TalkCallStarter_Factory implements Factory<TalkCallStarter> {
  public final Provider<Context> contextProvider;

  public TalkCallStarter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TalkCallStarter get() {
    // Which Context arrives depends on the provider that is bound.
    return newInstance(contextProvider.get());
  }

  public static TalkCallStarter_Factory create(Provider<Context> contextProvider) {
    return new TalkCallStarter_Factory(contextProvider);
  }

  public static TalkCallStarter newInstance(Context context) {
    return new TalkCallStarter(context);
  }
}
