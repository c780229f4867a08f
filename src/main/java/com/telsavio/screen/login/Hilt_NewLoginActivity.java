/*
 * Connects NewLoginActivity to Hilt dependency injection. A listener added in the constructor
 * calls inject() once a context exists. inject() pulls the activity component from the lazily
 * built component manager and passes this activity to NewLoginActivity_GeneratedInjector. Unlike a
 * plain component manager, this class also exposes the manager through componentManager(), so Hilt
 * fragments hosted here can reach it. The same manager drives generatedComponent(), saved-state
 * holder setup after onCreate, holder cleanup after onDestroy, and the view-model factory
 * override.
 */
package com.telsavio.screen.login;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.app.mazade.ubuy.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NewLoginActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Remains null until first requested. It is volatile so that threads reading it without the lock
   * see the manager fully constructed.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Ensures inject() does its work at most once for this activity.
   */
  public boolean injected = false;

  public Hilt_NewLoginActivity() {
    super();
    // Registering at construction makes injection happen automatically when the context becomes
    // available.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandle() {
    // Only an application that hosts the Hilt components has saved-state holders to set up.
    if (getApplication() instanceof GeneratedComponentManager) {
      getComponentManager().initSavedStateHandleHolders();
    }
  }

  /**
   * Double-checked locking. Reads avoid the lock once the manager is set, and the check repeated
   * under the lock keeps racing threads from creating two managers.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Hilt's fragments reach the activity component through this (FragmentComponentManager). */
  @Override
  public final GeneratedComponentManager<?> componentManager() {
    // Returns the same instance as getComponentManager(), creating it on first use, so fragments
    // and the activity share one manager.
    return getComponentManager();
  }

  /** Creates the component manager for this activity. */
  public ActivityComponentManager createComponentManager() {
    // getComponentManager() calls this only once per instance.
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // Because the flag is set before injecting, an exception during injection leaves it true and
      // the injection is never retried.
      injected = true;
      ((NewLoginActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  // SavedStateHandle support for ComponentActivity-based activity.
  public SavedStateHandleHolder savedStateHandleHolder;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Initialize saved state handle in the activity.
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy and creates the manager first if nothing requested it earlier.
    getComponentManager().clearSavedStateHandleHolders();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wraps the inherited factory and falls back to it for view models
    // that Hilt does not provide.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    // inject() casts this to NewLoginActivity_GeneratedInjector, so the returned component must
    // implement it.
    return getComponentManager().generatedComponent();
  }
}
