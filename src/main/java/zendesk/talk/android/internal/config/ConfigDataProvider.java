/*
 * Declares the two values needed about the running setup: a version name string and an integer SDK
 * version.
 */
package zendesk.talk.android.internal.config;

public interface ConfigDataProvider {

  String getVersionName();

  int getSdkVersion();
}
