/*
 * Reports a fixed version string and the device API level, which is read from
 * Build.VERSION.SDK_INT on each call.
 */
package zendesk.talk.android.internal.config;

import android.os.Build;

public final class BuildConfigDataProvider implements ConfigDataProvider {

  @Override
  public String getVersionName() {
    return "1.1.0";
  }

  @Override
  public int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }
}
