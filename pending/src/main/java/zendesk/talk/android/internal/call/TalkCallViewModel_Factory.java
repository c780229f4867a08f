/*
 * Builds TalkCallViewModel objects from four dependencies: a TalkCallInteractor, a
 * TalkCallStarter, a ProximitySensor and an ActiveCallChecker. get() resolves all four from the
 * stored providers and passes them in that order to newInstance, which calls the constructor.
 * create only records the providers.
 */
package zendesk.talk.android.internal.call;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.call.interactor.TalkCallInteractor;

public final class TalkCallViewModel_Factory implements Factory<TalkCallViewModel> {
  public final Provider<TalkCallInteractor> interactorProvider;

  public final Provider<TalkCallStarter> starterProvider;

  public final Provider<ProximitySensor> sensorProvider;

  public final Provider<ActiveCallChecker> checkerProvider;

  public TalkCallViewModel_Factory(Provider<TalkCallInteractor> interactorProvider,
      Provider<TalkCallStarter> starterProvider, Provider<ProximitySensor> sensorProvider,
      Provider<ActiveCallChecker> checkerProvider) {
    this.interactorProvider = interactorProvider;
    this.starterProvider = starterProvider;
    this.sensorProvider = sensorProvider;
    this.checkerProvider = checkerProvider;
  }

  @Override
  public TalkCallViewModel get() {
    // The providers are queried on every get(), so two view models share a dependency only when
    // its provider returns the same object each time.
    return newInstance(interactorProvider.get(), starterProvider.get(), sensorProvider.get(), checkerProvider.get());
  }

  public static TalkCallViewModel_Factory create(Provider<TalkCallInteractor> interactorProvider,
      Provider<TalkCallStarter> starterProvider, Provider<ProximitySensor> sensorProvider,
      Provider<ActiveCallChecker> checkerProvider) {
    return new TalkCallViewModel_Factory(interactorProvider, starterProvider, sensorProvider, checkerProvider);
  }

  /**
   * Direct path for callers that already hold all four arguments.
   */
  public static TalkCallViewModel newInstance(TalkCallInteractor interactor,
      TalkCallStarter starter, ProximitySensor sensor, ActiveCallChecker checker) {
    return new TalkCallViewModel(interactor, starter, sensor, checker);
  }
}
