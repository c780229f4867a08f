/*
 * Base application class that builds the app-wide component through a supplier and injects MainApp
 * once during onCreate. injectIfNecessary casts that component to MainApp_GeneratedInjector and
 * hands it this object, guarded by the injected flag.
 */
package com.telsavio;

import androidx.multidex.MultiDexApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainApp extends MultiDexApplication implements GeneratedComponentManager {
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerMainApp_HiltComponents_SingletonC.builder().applicationContextModule(new ApplicationContextModule(Hilt_MainApp.this)).build();
        }
      });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  public void injectIfNecessary() {
    if (!injected) {
      // The flag is set before injection, so any later call, including one made during injection,
      // does nothing.
      injected = true;
      ((MainApp_GeneratedInjector) generatedComponent()).injectMainApp(UnsafeCasts.unsafeCast(this));
    }
  }

  public boolean injected = false;

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so injected members are set before the rest of the
    // onCreate chain runs.
    injectIfNecessary();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
