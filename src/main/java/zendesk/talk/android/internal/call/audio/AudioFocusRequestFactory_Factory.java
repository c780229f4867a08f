/*
 * Supplies AudioFocusRequestFactory objects, which need no dependencies. create returns the one
 * factory kept in InstanceHolder, while get() and newInstance each construct a new request
 * factory.
 */
package zendesk.talk.android.internal.call.audio;

import dagger.internal.Factory;

public final class AudioFocusRequestFactory_Factory implements Factory<AudioFocusRequestFactory> {
  @Override
  public AudioFocusRequestFactory get() {
    return newInstance();
  }

  public static AudioFocusRequestFactory_Factory create() {
    return InstanceHolder.getInstance();
  }

  public static AudioFocusRequestFactory newInstance() {
    return new AudioFocusRequestFactory();
  }

  public static final class InstanceHolder {
    /**
     * Created once, when InstanceHolder is first loaded.
     */
    public static final AudioFocusRequestFactory_Factory INSTANCE = new AudioFocusRequestFactory_Factory();

    public static AudioFocusRequestFactory_Factory getInstance() {
      return INSTANCE;
    }
  }
}
