/*
 * Supplies DeviceStateChangesEventProvider instances around a FlowBroadcastReceiver. Storing the
 * provider defers resolution until get, which fetches the receiver afresh from its provider on
 * each call and builds a new event provider from it. Whether two event providers end up with the
 * same receiver is decided by that receiver's binding.
 */
package zendesk.talk.android.internal.call.audio.bluetooth;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.utils.FlowBroadcastReceiver;

public final class DeviceStateChangesEventProvider_Factory implements Factory<DeviceStateChangesEventProvider> {
  public final Provider<FlowBroadcastReceiver> flowBroadcastReceiver;

  public DeviceStateChangesEventProvider_Factory(
      Provider<FlowBroadcastReceiver> flowBroadcastReceiver) {
    this.flowBroadcastReceiver = flowBroadcastReceiver;
  }

  @Override
  public DeviceStateChangesEventProvider get() {
    return newInstance(flowBroadcastReceiver.get());
  }

  public static DeviceStateChangesEventProvider_Factory create(
      Provider<FlowBroadcastReceiver> flowBroadcastReceiver) {
    return new DeviceStateChangesEventProvider_Factory(flowBroadcastReceiver);
  }

  /**
   * Constructs directly from a receiver the caller supplies, without going through a provider.
   */
  public static DeviceStateChangesEventProvider newInstance(
      FlowBroadcastReceiver flowBroadcastReceiver) {
    return new DeviceStateChangesEventProvider(flowBroadcastReceiver);
  }
}
