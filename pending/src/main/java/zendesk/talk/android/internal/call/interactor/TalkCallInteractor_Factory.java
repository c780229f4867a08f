/*
 * Builds TalkCallInteractor objects for Dagger from six Provider inputs: Talk, the call state
 * processor, the distinct checker, the stopwatch, the GSM state provider and the coroutine
 * dispatchers. The create method wraps the providers in a factory. Each get call pulls one value
 * from every provider and passes them to newInstance, which calls the TalkCallInteractor
 * constructor in the same order. The factory keeps no built interactor, so whether a dependency is
 * shared or fresh depends only on what its Provider returns.
 */
package zendesk.talk.android.internal.call.interactor;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.Talk;
import zendesk.talk.android.internal.CoroutinesDispatchers;
import zendesk.talk.android.internal.call.CallStopwatch;
import zendesk.talk.android.internal.call.TalkCallStateDistinctChecker;
import zendesk.talk.android.internal.call.TalkCallStateProcessor;
import zendesk.talk.android.internal.call.gsm.GsmStateProvider;

public final class TalkCallInteractor_Factory implements Factory<TalkCallInteractor> {
  public final Provider<Talk> talkProvider;

  public final Provider<TalkCallStateProcessor> callStateProcessorProvider;

  public final Provider<TalkCallStateDistinctChecker> distinctCheckerProvider;

  public final Provider<CallStopwatch> stopwatchProvider;

  public final Provider<GsmStateProvider> gsmStateProviderProvider;

  public final Provider<CoroutinesDispatchers> dispatchersProvider;

  /**
   * Only stores the providers; none is called here, so nothing is resolved until get runs.
   */
  public TalkCallInteractor_Factory(Provider<Talk> talkProvider,
      Provider<TalkCallStateProcessor> callStateProcessorProvider,
      Provider<TalkCallStateDistinctChecker> distinctCheckerProvider,
      Provider<CallStopwatch> stopwatchProvider,
      Provider<GsmStateProvider> gsmStateProviderProvider,
      Provider<CoroutinesDispatchers> dispatchersProvider) {
    this.talkProvider = talkProvider;
    this.callStateProcessorProvider = callStateProcessorProvider;
    this.distinctCheckerProvider = distinctCheckerProvider;
    this.stopwatchProvider = stopwatchProvider;
    this.gsmStateProviderProvider = gsmStateProviderProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static TalkCallInteractor_Factory create(Provider<Talk> talkProvider,
      Provider<TalkCallStateProcessor> callStateProcessorProvider,
      Provider<TalkCallStateDistinctChecker> distinctCheckerProvider,
      Provider<CallStopwatch> stopwatchProvider,
      Provider<GsmStateProvider> gsmStateProviderProvider,
      Provider<CoroutinesDispatchers> dispatchersProvider) {
    return new TalkCallInteractor_Factory(talkProvider, callStateProcessorProvider, distinctCheckerProvider, stopwatchProvider, gsmStateProviderProvider, dispatchersProvider);
  }

  /**
   * Lets a caller that already holds all six dependencies build an interactor with no providers
   * involved; no null checks are made on the arguments.
   */
  public static TalkCallInteractor newInstance(Talk talk, TalkCallStateProcessor callStateProcessor,
      TalkCallStateDistinctChecker distinctChecker, CallStopwatch stopwatch,
      GsmStateProvider gsmStateProvider, CoroutinesDispatchers dispatchers) {
    return new TalkCallInteractor(talk, callStateProcessor, distinctChecker, stopwatch, gsmStateProvider, dispatchers);
  }

  @Override
  public TalkCallInteractor get() {
    // Each call asks every provider once, from talkProvider through dispatchersProvider, and
    // returns a new interactor, so two get calls give two distinct TalkCallInteractor objects.
    return newInstance(talkProvider.get(), callStateProcessorProvider.get(), distinctCheckerProvider.get(), stopwatchProvider.get(), gsmStateProviderProvider.get(), dispatchersProvider.get());
  }
}
