/*
 * Sends each overridden FragmentManager method to the manager given to the constructor and returns
 * that manager's result unchanged. The wrapper holds no state of its own. Transactions, the back
 * stack, lifecycle callbacks and saved fragment state all live in the inner manager.
 */
package com.app.mazade.ubuy.widget;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

/**
 * The fragment manager that UbuyFawryPaymentActivity hands out: every call goes to the activity's
 * own manager.
 */
public class UbuyFragmentManager extends FragmentManager {
    private final FragmentManager manager;

    /**
     * The manager must be non-null, because every call goes through it.
     */
    public UbuyFragmentManager(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * A transaction begun here belongs to the inner manager, so committing it changes the inner
     * back stack that getBackStackEntryCount reads.
     */
    @Override public FragmentTransaction beginTransaction() { return manager.beginTransaction(); }
    @Override public boolean executePendingTransactions() { return manager.executePendingTransactions(); }
    @Override public Fragment findFragmentById(int id) { return manager.findFragmentById(id); }
    @Override public Fragment findFragmentByTag(String tag) { return manager.findFragmentByTag(tag); }
    /**
     * The plain popBackStack forms only queue the pop. The Immediate forms run it before returning
     * and report whether anything was popped.
     */
    @Override public void popBackStack() { manager.popBackStack(); }
    @Override public boolean popBackStackImmediate() { return manager.popBackStackImmediate(); }
    @Override public void popBackStack(String name, int flags) { manager.popBackStack(name, flags); }
    @Override public boolean popBackStackImmediate(String name, int flags) { return manager.popBackStackImmediate(name, flags); }
    @Override public void popBackStack(int id, int flags) { manager.popBackStack(id, flags); }
    @Override public boolean popBackStackImmediate(int id, int flags) { return manager.popBackStackImmediate(id, flags); }
    @Override public int getBackStackEntryCount() { return manager.getBackStackEntryCount(); }
    @Override public BackStackEntry getBackStackEntryAt(int index) { return manager.getBackStackEntryAt(index); }
    @Override public void addOnBackStackChangedListener(OnBackStackChangedListener listener) { manager.addOnBackStackChangedListener(listener); }
    @Override public void removeOnBackStackChangedListener(OnBackStackChangedListener listener) { manager.removeOnBackStackChangedListener(listener); }
    /**
     * putFragment writes a reference to the fragment into the bundle under key, and getFragment
     * reads it back through the same inner manager.
     */
    @Override public void putFragment(Bundle bundle, String key, Fragment fragment) { manager.putFragment(bundle, key, fragment); }
    @Override public Fragment getFragment(Bundle bundle, String key) { return manager.getFragment(bundle, key); }
    @Override public List<Fragment> getFragments() { return manager.getFragments(); }
    @Override public Fragment.SavedState saveFragmentInstanceState(Fragment fragment) { return manager.saveFragmentInstanceState(fragment); }
    @Override public boolean isDestroyed() { return manager.isDestroyed(); }
    /**
     * The recursive flag is passed through, so when it is true, callbacks registered here also
     * hear about child fragments.
     */
    @Override public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks, boolean recursive) { manager.registerFragmentLifecycleCallbacks(callbacks, recursive); }
    @Override public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks callbacks) { manager.unregisterFragmentLifecycleCallbacks(callbacks); }
    @Override public Fragment getPrimaryNavigationFragment() { return manager.getPrimaryNavigationFragment(); }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { manager.dump(prefix, fd, writer, args); }
    @Override public boolean isStateSaved() { return manager.isStateSaved(); }
}
