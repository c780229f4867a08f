package com.telsavio.screen.compose.trackorder;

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
 * Adds injection to TrackOrderComposeActivity, which must be the concrete class for
 * injectActivity's cast to hold.
 */
public abstract class Hilt_TrackOrderComposeActivity<VB extends ViewBinding> extends CommonToolBar<VB> implements GeneratedComponentManager {
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile lets the unlocked check see a manager only once fully built.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;

    public Hilt_TrackOrderComposeActivity(){
        this.componentManagerLock=new Object();
        this.injected=false;
        // No Context exists during construction, so injection waits for the callback.
        this.addContextListener();
    }

    private void addContextListener() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void initSavedStateHandle(){
        if(getApplication() instanceof GeneratedComponentManager) {
            getComponentManager().initSavedStateHandleHolders();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return  DefaultViewModelFactories.getActivityFactory(this,super.getDefaultViewModelProviderFactory());
    }

    final public ActivityComponentManager getComponentManager(){
        if(componentManager==null)synchronized (componentManagerLock){
            if(componentManager==null){
                componentManager=createComponentManager();
            }
        }
        return componentManager;
    }

    public ActivityComponentManager createComponentManager(){
        return new ActivityComponentManager(this);
    }

    public void injectActivity(){
        // Marking injected first keeps a repeated callback from injecting twice.
        if(!injected){
            injected=true;
            ((TrackOrderComposeActivity_GeneratedInjector)generatedComponent()).injectTrackOrderComposeActivity((TrackOrderComposeActivity) UnsafeCasts.unsafeCast(this));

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
        getComponentManager().clearSavedStateHandleHolders();
    }

    @Override
    public final Object generatedComponent(){
        return getComponentManager().generatedComponent();
    }
}
