/*
 * Supplies GsmStateProvider instances from the system TelephonyManager, coroutine dispatchers and
 * a Context. The constructor or create only stores the three providers. Each get resolves them in
 * that order, which matches the GsmStateProvider constructor, and passes them to newInstance for a
 * new instance.
 */
package zendesk.talk.android.internal.call.gsm;

import android.content.Context;
import android.telephony.TelephonyManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.CoroutinesDispatchers;

public final class GsmStateProvider_Factory implements Factory<GsmStateProvider> {
  public final Provider<TelephonyManager> telephonyManager;

  public final Provider<CoroutinesDispatchers> coroutinesDispatchers;

  public final Provider<Context> context;

  /**
   * No provider is called or null-checked here, so a missing binding only surfaces when get runs.
   */
  public GsmStateProvider_Factory(Provider<TelephonyManager> telephonyManager,
      Provider<CoroutinesDispatchers> coroutinesDispatchers, Provider<Context> context) {
    this.telephonyManager = telephonyManager;
    this.coroutinesDispatchers = coroutinesDispatchers;
    this.context = context;
  }

  /**
   * Every call yields a new GsmStateProvider; the telephony service, dispatchers and Context are
   * whatever their providers return at that moment.
   */
  @Override
  public GsmStateProvider get() {
    return newInstance(telephonyManager.get(), coroutinesDispatchers.get(), context.get());
  }

  public static GsmStateProvider_Factory create(Provider<TelephonyManager> telephonyManager,
      Provider<CoroutinesDispatchers> coroutinesDispatchers, Provider<Context> context) {
    return new GsmStateProvider_Factory(telephonyManager, coroutinesDispatchers, context);
  }

  /**
   * Direct construction from values the caller already holds, with no provider involved.
   */
  public static GsmStateProvider newInstance(TelephonyManager telephonyManager,
      CoroutinesDispatchers coroutinesDispatchers, Context context) {
    return new GsmStateProvider(telephonyManager, coroutinesDispatchers, context);
  }
}
