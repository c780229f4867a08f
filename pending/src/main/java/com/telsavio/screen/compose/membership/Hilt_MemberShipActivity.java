package com.telsavio.screen.compose.membership;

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
 * Adds injection to MemberShipActivity, which must be the concrete type because injectActivity
 * casts this to it.
 */
public abstract class Hilt_MemberShipActivity<VB extends ViewBinding> extends CommonToolBar<VB> implements GeneratedComponentManager {
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile so a thread that skips the lock still sees a fully built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;

    public Hilt_MemberShipActivity(){
        this.componentManagerLock=new Object();
        this.injected=false;
        // Injection waits for the context callback, since the component needs a Context the
        // constructor lacks.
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
        if(!injected){
            // The flag is set first, so a repeated callback injects at most once.
            injected=true;
            ((MemberShipActivity_GeneratedInjector)generatedComponent()).injectMemberShipActivity((MemberShipActivity) UnsafeCasts.unsafeCast(this));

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
