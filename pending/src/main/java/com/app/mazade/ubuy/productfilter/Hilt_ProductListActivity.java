package com.app.mazade.ubuy.productfilter;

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
 * Base activity for ProductListActivity that creates the component manager and injects the
 * activity.
 */
public abstract class Hilt_ProductListActivity<VB extends ViewBinding> extends CommonToolBar<VB> implements GeneratedComponentManager {
	public volatile ActivityComponentManager componentManager;

	public final Object componentManagerLock = new Object();

	public SavedStateHandleHolder savedStateHandleHolder;

	public boolean injected = false;

	public Hilt_ProductListActivity() {
		super();
		// Registered in the constructor so injection runs as soon as the context is available
		// during onCreate, before later subclass onCreate code reads injected fields.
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

	/**
	 * Runs only when the Application implements GeneratedComponentManager.
	 */
	private void injectIfNeeded() {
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

	/**
	 * Double-checked locking: the volatile field lets readers skip the lock once a manager exists,
	 * and the lock keeps creation to a single instance.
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

	public ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	public void inject() {
		// The flag is set before the inject call, so injection is attempted at most once, even if
		// that call throws.
		if (!injected) {
			injected = true;
			((ProductListActivity_GeneratedInjector) generatedComponent()).inject(UnsafeCasts.<ProductListActivity>unsafeCast(this));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		injectIfNeeded();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getComponentManager().clearSavedStateHandleHolders();
	}
}
