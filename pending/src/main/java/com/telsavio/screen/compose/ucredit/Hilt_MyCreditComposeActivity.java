package com.telsavio.screen.compose.ucredit;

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
 * Adds injection to MyCreditComposeActivity; injectActivity's cast requires that concrete type.
 */
public abstract class Hilt_MyCreditComposeActivity<VB extends ViewBinding> extends CommonToolBar<VB> implements GeneratedComponentManager {
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile so the check outside the lock sees only a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;

    public Hilt_MyCreditComposeActivity(){
        this.componentManagerLock=new Object();
        this.injected=false;
        // Injection is deferred to the context callback, since the component needs a Context.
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
        // The flag is set before injecting, limiting injection to one run.
        if(!injected){
            injected=true;
            ((MyCreditComposeActivity_GeneratedInjector)generatedComponent()).injectMyCreditComposeActivity((MyCreditComposeActivity) UnsafeCasts.unsafeCast(this));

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
