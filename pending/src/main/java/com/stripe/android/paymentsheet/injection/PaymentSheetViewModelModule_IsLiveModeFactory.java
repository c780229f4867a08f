/*
 * Supplies a Function0<Boolean> to Dagger by asking PaymentSheetViewModelModule.isLiveMode for it,
 * given a provider of PaymentConfiguration. get() and both create overloads lead into the static
 * isLiveMode. That method passes the provider itself, not a resolved configuration, so the module
 * decides when the configuration is read.
 */
package com.stripe.android.paymentsheet.injection;

import com.stripe.android.PaymentConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.Providers;

import kotlin.jvm.functions.Function0;

public final class PaymentSheetViewModelModule_IsLiveModeFactory implements Factory<Function0<Boolean>> {
  private final Provider<PaymentConfiguration> paymentConfigurationProvider;

  private final PaymentSheetViewModelModule module;

  public PaymentSheetViewModelModule_IsLiveModeFactory(PaymentSheetViewModelModule module,
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    this.module = module;
    this.paymentConfigurationProvider = paymentConfigurationProvider;
  }

  /**
   * Each call runs the module method again, because nothing is cached in this factory.
   */
  @Override
  public Function0<Boolean> get() {
    // The field's dagger.internal.Provider is passed where isLiveMode takes a
    // javax.inject.Provider, which works only because the former type is accepted as the latter.
    return isLiveMode(module, paymentConfigurationProvider);
  }

  /**
   * Wraps a javax.inject.Provider with Providers.asDaggerProvider so callers that hold the older
   * provider type can still build the factory.
   */
  public static PaymentSheetViewModelModule_IsLiveModeFactory create(PaymentSheetViewModelModule module,
      javax.inject.Provider<PaymentConfiguration> paymentConfigurationProvider) {
    return new PaymentSheetViewModelModule_IsLiveModeFactory(module, Providers.asDaggerProvider(paymentConfigurationProvider));
  }

  public static Function0<Boolean> isLiveMode(PaymentSheetViewModelModule module,
      javax.inject.Provider<PaymentConfiguration> paymentConfigurationProvider) {
    return Preconditions.d(module.isLiveMode(paymentConfigurationProvider));
  }

  /**
   * Overload for callers that already hold a dagger.internal.Provider, so no wrapping is needed.
   */
  public static PaymentSheetViewModelModule_IsLiveModeFactory create(PaymentSheetViewModelModule module,
      Provider<PaymentConfiguration> paymentConfigurationProvider) {
    return new PaymentSheetViewModelModule_IsLiveModeFactory(module, paymentConfigurationProvider);
  }
}
