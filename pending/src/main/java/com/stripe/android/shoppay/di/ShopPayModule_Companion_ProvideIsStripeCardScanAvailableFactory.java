/*
 * Provides IsStripeCardScanAvailable from ShopPayModule.Companion with no inputs, so one shared
 * factory instance is enough. create() returns the InstanceHolder singleton, while get() and the
 * static method call the companion on every request.
 */
package com.stripe.android.shoppay.di;

import com.stripe.android.ui.core.IsStripeCardScanAvailable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShopPayModule_Companion_ProvideIsStripeCardScanAvailableFactory implements Factory<IsStripeCardScanAvailable> {
  @Override
  public IsStripeCardScanAvailable get() {
    return provideIsStripeCardScanAvailable();
  }

  public static ShopPayModule_Companion_ProvideIsStripeCardScanAvailableFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IsStripeCardScanAvailable provideIsStripeCardScanAvailable() {
    return Preconditions.d(ShopPayModule.Companion.provideIsStripeCardScanAvailable());
  }

  /**
   * INSTANCE is built when this holder class is first initialized, which under Java
   * class-initialization rules happens on the first create() call.
   */
  public static final class InstanceHolder {
    static final ShopPayModule_Companion_ProvideIsStripeCardScanAvailableFactory INSTANCE = new ShopPayModule_Companion_ProvideIsStripeCardScanAvailableFactory();

    private InstanceHolder() {}
  }
}
