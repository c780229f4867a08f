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
 * Adds injection to MembershipHistoryActivity; the cast in injectActivity fails for any other
 * concrete type.
 */
public abstract class Hilt_MembershipHistoryActivity <VB extends ViewBinding> extends CommonToolBar<VB> implements GeneratedComponentManager {
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile makes the unlocked null check see a completely constructed manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;

    public Hilt_MembershipHistoryActivity(){
        this.componentManagerLock=new Object();
        this.injected=false;
        // The Context is not yet available during construction, so injection is deferred to the
        // callback.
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
            // Setting the flag before injecting makes a second call do nothing.
            injected=true;
            ((MembershipHistoryActivity_GeneratedInjector)generatedComponent()).injectMembershipHistoryActivity((MembershipHistoryActivity) UnsafeCasts.unsafeCast(this));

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
