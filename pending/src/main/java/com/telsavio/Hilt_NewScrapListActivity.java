package com.telsavio;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewbinding.ViewBinding;

import com.telsavio.screen.commontoolbarbase.CommonToolBar;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for the scrap list activity that builds its Hilt component and injects the activity's
 * fields. The constructor registers injection so it runs before any subclass code that follows
 * super.onCreate.
 */
public abstract class Hilt_NewScrapListActivity<VB extends ViewBinding> extends CommonToolBar<VB> implements GeneratedComponentManager {
    public SavedStateHandleHolder savedStateHandleHolder;
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_NewScrapListActivity() {
        // Registered in the constructor so it is in place before the activity's context becomes
        // available, which happens at the start of onCreate.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });
    }

    private void initSavedStateHandle() {
        // Only an application that hosts the Hilt components has saved-state holders to set up.
        if (getApplication() instanceof GeneratedComponentManager) {
            getComponentManager().initSavedStateHandleHolders();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so Hilt view models resolve and anything else falls back to
        // super's factory.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getComponentManager().clearSavedStateHandleHolders();
    }


    /**
     * Returns the component manager for this activity, creating it on first use.
     *
     * @return the {@link ActivityComponentManager} for this activity
     */
    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking. The field is volatile so a thread that sees it non-null also
        // sees the fully built manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Creates a ActivityComponentManager instance for component
     *
     * @return this returns the {@link ActivityComponentManager} for a activity
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this activity once.
     */
    public void injectIfNeeded() {
        // The flag is set before injecting, so a repeated context callback does not inject the
        // fields a second time.
        if (!injected) {
            injected = true;
            ((NewScrapListActivity_GeneratedInjector) generatedComponent()).injectActivity(
                    UnsafeCasts.unsafeCast(this));
        }

    }

}
