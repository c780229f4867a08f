/*
 * Abstract toolbar activity base that injects OrderViewActivity's dependencies. The constructor
 * registers a context-available listener that calls inject(). inject() lazily creates an
 * ActivityComponentManager under a lock and passes the activity to the component cast as
 * OrderViewActivity_GeneratedInjector. onCreate sets up saved-state holders on that same manager,
 * onDestroy clears them, and it also feeds the view-model factory.
 */
package com.telsavio.screen.orderlist;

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

public abstract class Hilt_OrderViewActivity<VB extends ViewBinding> extends CommonToolBar<VB> implements GeneratedComponentManager {
  /**
   * Assigned once by getComponentManager. It is volatile so threads reading it unlocked see the
   * finished manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object lock = new Object();

  public boolean injected = false;

  public Hilt_OrderViewActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // No context exists at construction, so this callback performs injection once the context is
    // attached during creation.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public SavedStateHandleHolder savedStateHandleHolder;

  private void initSavedStateHandle() {
    // Only an application that hosts the Hilt components has saved-state holders to set up.
    if (getApplication() instanceof GeneratedComponentManager) {
      getComponentManager().initSavedStateHandleHolders();
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // The outer null test avoids locking after the first creation. The inner test, under the lock,
    // prevents a second manager from being stored.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // Set first, so later calls skip injection entirely.
      injected = true;
      ((OrderViewActivity_GeneratedInjector) generatedComponent()).injectOrderViewActivity(UnsafeCasts.unsafeCast(this));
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
    // Releases the saved-state holders from onCreate via the same manager.
    getComponentManager().clearSavedStateHandleHolders();
  }
}
