/*
 * Builds BluetoothDeviceManager instances for the dependency injector from nine providers:
 * broadcast-based event sources, the headset lookup, the SCO-enabling job, the system audio and
 * Bluetooth services, coroutine dispatchers and a Context. Construction happens in two stages. The
 * constructor or create only stores the providers, and each get call resolves all nine and hands
 * the values to newInstance, which calls the manager's constructor. Because nothing is resolved
 * before get, a binding that cannot be satisfied fails only when a manager is requested.
 */
package zendesk.talk.android.internal.call.audio.bluetooth;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.CoroutinesDispatchers;

public final class BluetoothDeviceManager_Factory implements Factory<BluetoothDeviceManager> {
  /**
   * The nine provider fields are kept exactly as given, with no null check, so a null provider
   * shows up as a NullPointerException from get rather than from the constructor.
   */
  public final Provider<DeviceStateChangesEventProvider> deviceStateChangesEventProvider;

  public final Provider<BluetoothHeadsetProvider> bluetoothHeadsetProvider;

  public final Provider<ExistingDeviceEventProvider> existingDeviceEventProvider;

  public final Provider<BluetoothShutdownEventProvider> bluetoothShutdownEventProvider;

  public final Provider<EnableScoJob> enableScoJob;

  public final Provider<AudioManager> audioManager;

  public final Provider<CoroutinesDispatchers> coroutinesDispatchers;

  public final Provider<BluetoothManager> bluetoothManager;

  public final Provider<Context> context;

  public BluetoothDeviceManager_Factory(
      Provider<DeviceStateChangesEventProvider> deviceStateChangesEventProvider,
      Provider<BluetoothHeadsetProvider> bluetoothHeadsetProvider,
      Provider<ExistingDeviceEventProvider> existingDeviceEventProvider,
      Provider<BluetoothShutdownEventProvider> bluetoothShutdownEventProvider,
      Provider<EnableScoJob> enableScoJob,
      Provider<AudioManager> audioManager,
      Provider<CoroutinesDispatchers> coroutinesDispatchers,
      Provider<BluetoothManager> bluetoothManager,
      Provider<Context> context) {
    this.deviceStateChangesEventProvider = deviceStateChangesEventProvider;
    this.bluetoothHeadsetProvider = bluetoothHeadsetProvider;
    this.existingDeviceEventProvider = existingDeviceEventProvider;
    this.bluetoothShutdownEventProvider = bluetoothShutdownEventProvider;
    this.enableScoJob = enableScoJob;
    this.audioManager = audioManager;
    this.coroutinesDispatchers = coroutinesDispatchers;
    this.bluetoothManager = bluetoothManager;
    this.context = context;
  }

  /**
   * Each call resolves every provider once, in the order of the manager's constructor parameters,
   * and always builds a new BluetoothDeviceManager; whether the dependencies themselves are shared
   * between calls depends on how each provider is bound.
   */
  @Override
  public BluetoothDeviceManager get() {
    return newInstance(deviceStateChangesEventProvider.get(), bluetoothHeadsetProvider.get(), existingDeviceEventProvider.get(), bluetoothShutdownEventProvider.get(), enableScoJob.get(), audioManager.get(), coroutinesDispatchers.get(), bluetoothManager.get(), context.get());
  }

  /**
   * Static entry point equivalent to the constructor: it wraps the providers without calling any
   * of them.
   */
  public static BluetoothDeviceManager_Factory create(
      Provider<DeviceStateChangesEventProvider> deviceStateChangesEventProvider,
      Provider<BluetoothHeadsetProvider> bluetoothHeadsetProvider,
      Provider<ExistingDeviceEventProvider> existingDeviceEventProvider,
      Provider<BluetoothShutdownEventProvider> bluetoothShutdownEventProvider,
      Provider<EnableScoJob> enableScoJob, Provider<AudioManager> audioManager,
      Provider<CoroutinesDispatchers> coroutinesDispatchers,
      Provider<BluetoothManager> bluetoothManager, Provider<Context> context) {
    return new BluetoothDeviceManager_Factory(deviceStateChangesEventProvider, bluetoothHeadsetProvider, existingDeviceEventProvider, bluetoothShutdownEventProvider, enableScoJob, audioManager, coroutinesDispatchers, bluetoothManager, context);
  }

  /**
   * Builds a manager from values the caller already holds, skipping providers entirely; arguments
   * pass straight through to the constructor in the same order.
   */
  public static BluetoothDeviceManager newInstance(
      DeviceStateChangesEventProvider deviceStateChangesEventProvider,
      BluetoothHeadsetProvider bluetoothHeadsetProvider,
      ExistingDeviceEventProvider existingDeviceEventProvider,
      BluetoothShutdownEventProvider bluetoothShutdownEventProvider, EnableScoJob enableScoJob,
      AudioManager audioManager, CoroutinesDispatchers coroutinesDispatchers,
      BluetoothManager bluetoothManager, Context context) {
    return new BluetoothDeviceManager(deviceStateChangesEventProvider, bluetoothHeadsetProvider, existingDeviceEventProvider, bluetoothShutdownEventProvider, enableScoJob, audioManager, coroutinesDispatchers, bluetoothManager, context);
  }
}
