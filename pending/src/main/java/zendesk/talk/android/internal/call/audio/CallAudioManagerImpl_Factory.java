/*
 * Builds CallAudioManagerImpl objects from an Android AudioManager, a BluetoothDeviceManager and
 * an AudioDeviceComparator. get() resolves the three from stored providers and hands them in that
 * order to newInstance, which calls the constructor. create only stores the providers, so no
 * dependency is fetched until a manager is requested.
 */
package zendesk.talk.android.internal.call.audio;

import android.media.AudioManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.talk.android.internal.call.audio.bluetooth.BluetoothDeviceManager;

public final class CallAudioManagerImpl_Factory implements Factory<CallAudioManagerImpl> {
  /**
   * Source of the platform AudioManager handed to each new CallAudioManagerImpl.
   */
  public final Provider<AudioManager> audioManagerProvider;

  public final Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider;

  public final Provider<AudioDeviceComparator> audioDeviceComparatorProvider;

  public CallAudioManagerImpl_Factory(Provider<AudioManager> audioManagerProvider,
      Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider,
      Provider<AudioDeviceComparator> audioDeviceComparatorProvider) {
    this.audioManagerProvider = audioManagerProvider;
    this.bluetoothDeviceManagerProvider = bluetoothDeviceManagerProvider;
    this.audioDeviceComparatorProvider = audioDeviceComparatorProvider;
  }

  @Override
  public CallAudioManagerImpl get() {
    // Every call resolves all three providers again and yields a new manager instance. Any sharing
    // comes from how the providers themselves are bound.
    return newInstance(audioManagerProvider.get(), bluetoothDeviceManagerProvider.get(), audioDeviceComparatorProvider.get());
  }

  public static CallAudioManagerImpl_Factory create(Provider<AudioManager> audioManagerProvider,
      Provider<BluetoothDeviceManager> bluetoothDeviceManagerProvider,
      Provider<AudioDeviceComparator> audioDeviceComparatorProvider) {
    return new CallAudioManagerImpl_Factory(audioManagerProvider, bluetoothDeviceManagerProvider, audioDeviceComparatorProvider);
  }

  public static CallAudioManagerImpl newInstance(AudioManager audioManager,
      BluetoothDeviceManager bluetoothDeviceManager, AudioDeviceComparator audioDeviceComparator) {
    return new CallAudioManagerImpl(audioManager, bluetoothDeviceManager, audioDeviceComparator);
  }
}
