package com.telsavio.screen.compose.review;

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
 * Adds injection to ProductReviewComposeActivity; injectActivity's cast requires that class to be
 * the concrete instance.
 */
public abstract class Hilt_ProductReviewComposeActivity<VB extends ViewBinding> extends CommonToolBar<VB> implements GeneratedComponentManager {
    public boolean injected;
    public SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Volatile so the read outside the lock never observes a partly built manager.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock;

    public Hilt_ProductReviewComposeActivity(){
        this.componentManagerLock=new Object();
        this.injected=false;
        // Injection is deferred to the context callback because the component cannot be built
        // without a Context.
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
        // Double-checked: after the first creation, callers skip the lock entirely.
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
            // The flag goes true before injecting, so later callbacks inject nothing.
            injected=true;
            ((ProductReviewComposeActivity_GeneratedInjector)generatedComponent()).injectProductReviewComposeActivity((ProductReviewComposeActivity) UnsafeCasts.unsafeCast(this));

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
