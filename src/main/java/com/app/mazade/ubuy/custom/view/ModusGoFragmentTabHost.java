package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows one of several fragments, by tag, in a container. addTab names a fragment class with
 * its arguments under a tag; refreshTabs takes in the tabs added since (a tab added again under
 * a known tag replaces it, dropping its old fragment); setCurrentTabByTag shows that tab's
 * fragment, made on first use and kept (detached) while another tab shows.
 */
public class ModusGoFragmentTabHost {

    private static final class Tab {
        final Class<?> clazz;
        final Bundle args;

        Tab(Class<?> clazz, Bundle args) {
            this.clazz = clazz;
            this.args = args;
        }
    }

    private final Map<String, Tab> tabs = new LinkedHashMap<>();
    private final Map<String, Tab> addedTabs = new LinkedHashMap<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private String currentTag;

    public ModusGoFragmentTabHost(Context context) {
        this.context = context;
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
    }

    public void addTab(String tag, Class<?> clazz, Bundle args) {
        addedTabs.put(tag, new Tab(clazz, args));
    }

    public void addTabWithTag(String tag, Class<?> clazz, Bundle args) {
        addTab(tag, clazz, args);
    }

    public void refreshTabs() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String tag : addedTabs.keySet()) {
            Fragment old = fragmentManager.findFragmentByTag(tag);
            if (old != null) transaction.remove(old);
            if (tag.equals(currentTag)) currentTag = null;
        }
        transaction.commitNowAllowingStateLoss();
        tabs.putAll(addedTabs);
        addedTabs.clear();
    }

    public void setCurrentTabByTag(String tag) {
        Tab tab = tabs.get(tag);
        if (tab == null || tag.equals(currentTag)) return;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = currentTag == null ? null : fragmentManager.findFragmentByTag(currentTag);
        if (current != null) transaction.detach(current);
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = fragmentManager.getFragmentFactory().instantiate(context.getClassLoader(), tab.clazz.getName());
            fragment.setArguments(tab.args);
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.attach(fragment);
        }
        transaction.commitNowAllowingStateLoss();
        currentTag = tag;
    }
}
