/*
 * Supplies CallCreator instances from five providers: access tokens, connect-option building, call
 * object creation, coroutine dispatchers and a call listener. The constructor or create only
 * stores them. Each get resolves all five in the CallCreator constructor's parameter order and
 * passes them to newInstance, which always constructs a new CallCreator. How fresh each dependency
 * is, such as whether the token provider or listener is shared, depends on its own binding.
 */
package zendesk.talk.android.internal.call.creator;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.CoroutinesDispatchers;
import zendesk.talk.android.internal.call.TalkCallListener;
import zendesk.talk.android.internal.token.AccessTokenProvider;

public final class CallCreator_Factory implements Factory<CallCreator> {
  public final Provider<AccessTokenProvider> accessTokenProvider;

  public final Provider<ConnectOptionsFactory> connectOptionsFactory;

  public final Provider<TwilioCallFactory> twilioCallFactory;

  public final Provider<CoroutinesDispatchers> coroutinesDispatchers;

  public final Provider<TalkCallListener> talkCallListener;

  /**
   * Providers are stored as given; none is called here and none is null-checked.
   */
  public CallCreator_Factory(Provider<AccessTokenProvider> accessTokenProvider,
      Provider<ConnectOptionsFactory> connectOptionsFactory,
      Provider<TwilioCallFactory> twilioCallFactory,
      Provider<CoroutinesDispatchers> coroutinesDispatchers,
      Provider<TalkCallListener> talkCallListener) {
    this.accessTokenProvider = accessTokenProvider;
    this.connectOptionsFactory = connectOptionsFactory;
    this.twilioCallFactory = twilioCallFactory;
    this.coroutinesDispatchers = coroutinesDispatchers;
    this.talkCallListener = talkCallListener;
  }

  /**
   * All five providers are resolved on every call, so two CallCreator objects share a dependency
   * only if its provider returns the same object each time.
   */
  @Override
  public CallCreator get() {
    return newInstance(accessTokenProvider.get(), connectOptionsFactory.get(), twilioCallFactory.get(), coroutinesDispatchers.get(), talkCallListener.get());
  }

  public static CallCreator_Factory create(Provider<AccessTokenProvider> accessTokenProvider,
      Provider<ConnectOptionsFactory> connectOptionsFactory,
      Provider<TwilioCallFactory> twilioCallFactory,
      Provider<CoroutinesDispatchers> coroutinesDispatchers,
      Provider<TalkCallListener> talkCallListener) {
    return new CallCreator_Factory(accessTokenProvider, connectOptionsFactory, twilioCallFactory, coroutinesDispatchers, talkCallListener);
  }

  /**
   * Direct construction from already resolved dependencies, skipping providers; arguments pass
   * straight through in the constructor's order.
   */
  public static CallCreator newInstance(AccessTokenProvider accessTokenProvider,
      ConnectOptionsFactory connectOptionsFactory, TwilioCallFactory twilioCallFactory,
      CoroutinesDispatchers coroutinesDispatchers, TalkCallListener talkCallListener) {
    return new CallCreator(accessTokenProvider, connectOptionsFactory, twilioCallFactory, coroutinesDispatchers, talkCallListener);
  }
}
