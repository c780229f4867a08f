package com.app.mazade.ubuy;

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
 * Base of NewCustomerCareActivity. It runs Hilt field injection and owns the saved-state holder of
 * the activity component.
 */
public abstract class Hilt_NewCustomerCareActivity<VB extends ViewBinding> extends CommonToolBar<VB>
		implements GeneratedComponentManager {
	public SavedStateHandleHolder savedStateHandleHolder;
	public volatile ActivityComponentManager componentManager;
	public final Object componentManagerLock = new Object();
	public boolean injected = false;

	public Hilt_NewCustomerCareActivity() {
		// Registered in the constructor, so injection runs once a context exists, before subclass
		// code after super.onCreate.
		initContextListener();
	}

	// Injects the activity as soon as a context is available
	private void initContextListener() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				Hilt_NewCustomerCareActivity.this.inject();
			}
		});
	}

	private void initSavedStateHandleHolder() {
		// Only an application that hosts the Hilt components has saved-state holders to set up.
		if (getApplication() instanceof GeneratedComponentManager) {
			getComponentManager().initSavedStateHandleHolders();
		}
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	// Lazily creates the component manager with double-checked locking
	public final ActivityComponentManager getComponentManager() {
		// The volatile field makes the unlocked first check valid. The lock ensures one manager
		// per activity.
		if (componentManager == null) {
			synchronized (componentManagerLock) {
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
		// The flag makes repeated calls no-ops, so fields are injected once.
		if (!injected) {
			injected = true;
			((NewCustomerCareActivity_GeneratedInjector) generatedComponent())
					.inject((NewCustomerCareActivity) UnsafeCasts.unsafeCast(this));
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Runs after super.onCreate so default view-model creation extras are available.
		initSavedStateHandleHolder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getComponentManager().clearSavedStateHandleHolders();
	}

	@Override
	public final Object generatedComponent() {
		return getComponentManager().generatedComponent();
	}
}
