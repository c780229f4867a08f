/*
 * Hosts the card-saving flow. It applies the SDK's language before the base layout is inflated,
 * then adds a SavingCardFragment to the shared container. Back presses go to the shown fragment
 * first, and the SDK settings are cleared when the activity is destroyed.
 */
package com.selvetor.android.fawryplugin.views.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.fragments.BaseFragment;
import com.selvetor.android.fawryplugin.views.fragments.SavingCardFragment;

import java.util.Locale;

public class CardTokenizationActivity extends BaseActivity {

    public static Intent getFawryIntent(Activity activity){
        return new Intent(activity, CardTokenizationActivity.class);
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = UiUtils.getCurrentFragment(CardTokenizationActivity.this);
        // The back press is ignored only when the visible, added fragment is a BaseFragment that
        // turns the physical back button off. Every other case falls through to the default
        // behaviour.
        if (currentFragment != null
                && currentFragment instanceof BaseFragment
                && currentFragment.isAdded()
                && currentFragment.isVisible()
                && !((BaseFragment) currentFragment).enablePhysicalBackButton()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The locale has to be changed before super.onCreate, because the base layout is inflated
        // there and must pick up the SDK's language.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.setLocale(new Locale(FawrySdk.language.getValue()));
        resources.updateConfiguration(config, dm);
        super.onCreate(savedInstanceState);
        // The fragment is added with no back stack entry, so back on it finishes the activity
        // unless the fragment blocks back.
        UiUtils.addFragmentToActivity(this, new SavingCardFragment(), true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including one caused by a configuration change.
        FawrySdk.resetFawrySDK();
    }

}
