/*
 * Supplies BluetoothShutdownEventProvider instances that wrap a FlowBroadcastReceiver. The
 * constructor and create only store the receiver's provider. Each get resolves it and passes the
 * result to newInstance, which constructs a new event provider, so whether several event providers
 * share one receiver depends entirely on the receiver's binding.
 */
package zendesk.talk.android.internal.call.audio.bluetooth;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.utils.FlowBroadcastReceiver;

public final class BluetoothShutdownEventProvider_Factory implements Factory<BluetoothShutdownEventProvider> {
  public final Provider<FlowBroadcastReceiver> flowBroadcastReceiver;

  public BluetoothShutdownEventProvider_Factory(
      Provider<FlowBroadcastReceiver> flowBroadcastReceiver) {
    this.flowBroadcastReceiver = flowBroadcastReceiver;
  }

  @Override
  public BluetoothShutdownEventProvider get() {
    return newInstance(flowBroadcastReceiver.get());
  }

  public static BluetoothShutdownEventProvider_Factory create(
      Provider<FlowBroadcastReceiver> flowBroadcastReceiver) {
    return new BluetoothShutdownEventProvider_Factory(flowBroadcastReceiver);
  }

  public static BluetoothShutdownEventProvider newInstance(FlowBroadcastReceiver flowBroadcastReceiver) {
    return new BluetoothShutdownEventProvider(flowBroadcastReceiver);
  }
}
