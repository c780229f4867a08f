/*
 * Supplies AudioDeviceComparator objects, which need no dependencies. create returns the single
 * INSTANCE kept in InstanceHolder, and get() and newInstance each construct a new comparator.
 */
package zendesk.talk.android.internal.call.audio;

import dagger.internal.Factory;

public final class AudioDeviceComparator_Factory implements Factory<AudioDeviceComparator> {
  @Override
  public AudioDeviceComparator get() {
    // No caching: a new comparator is built on each call.
    return newInstance();
  }

  public static AudioDeviceComparator_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static AudioDeviceComparator newInstance() {
    return new AudioDeviceComparator();
  }

  public static final class InstanceHolder {
    public static final AudioDeviceComparator_Factory INSTANCE = new AudioDeviceComparator_Factory();

    public static AudioDeviceComparator_Factory getInstance() {
      return INSTANCE;
    }
  }
}
