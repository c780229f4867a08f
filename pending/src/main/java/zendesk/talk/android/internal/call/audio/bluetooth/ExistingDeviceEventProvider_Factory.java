/*
 * Supplies ExistingDeviceEventProvider instances from a single Context; get pulls the Context from
 * its provider on every call and constructs a new event provider through newInstance.
 */
package zendesk.talk.android.internal.call.audio.bluetooth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExistingDeviceEventProvider_Factory implements Factory<ExistingDeviceEventProvider> {
  public final Provider<Context> context;

  public ExistingDeviceEventProvider_Factory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public ExistingDeviceEventProvider get() {
    return newInstance(context.get());
  }

  /**
   * Wraps the provider without resolving it, the same as calling the constructor.
   */
  public static ExistingDeviceEventProvider_Factory create(Provider<Context> context) {
    return new ExistingDeviceEventProvider_Factory(context);
  }

  public static ExistingDeviceEventProvider newInstance(Context context) {
    return new ExistingDeviceEventProvider(context);
  }
}
