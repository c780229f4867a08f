package com.telsavio.screen.country;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.telsavio.screen.commontoolbarbase.CommonToolBar;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Each instance injects its members at most once and creates its component manager lazily on first
 * use.
 */
public abstract class Hilt_CountryListActivity<VB extends ViewBinding> extends CommonToolBar<VB> implements GeneratedComponentManager {
  /**
   * Volatile so the double-checked read in componentManager() sees a fully built manager from
   * another thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // Track whether [inject] has been called.
  public boolean injected = false;

  public SavedStateHandleHolder savedStateHandleHolder;

  public Hilt_CountryListActivity() {
    super();
    // Registered in the constructor so injection runs once the context becomes available.
    registerContextListener();
  }

  private void registerContextListener() {
    // Register with the Java activity on creation to inject members
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  private void initSavedStateHandle() {
    // Only an application that hosts the Hilt components has saved-state holders to set up.
    if (getApplication() instanceof GeneratedComponentManager) {
      this.componentManager().initSavedStateHandleHolders();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed to DefaultViewModelFactories.getActivityFactory rather than replaced.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Lazily creates the component manager, guarded by a lock.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ActivityComponentManager.
   */
  public ActivityComponentManager createComponentManager() {
    // Called at most once per instance, under componentLock, from componentManager().
    return new ActivityComponentManager(this);
  }

  /**
   * Inject the Activity if it hasn't been already.
   */
  public void injectActivity() {
    if (!injected) {
      // Set before inject runs, so repeated calls never inject twice.
      injected = true;
      ((CountryListActivity_GeneratedInjector) this.generatedComponent()).inject((CountryListActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandle();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.componentManager().clearSavedStateHandleHolders();
  }

  /**
   * Delegates to the lazily created manager; injectActivity casts the result to
   * CountryListActivity_GeneratedInjector, so it must implement that interface.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
}
