/*
 * Payment activity built on the plugin's payment activity whose framework FragmentManager is
 * handed out wrapped in UbuyFragmentManager. Each getFragmentManager call builds a new wrapper
 * around the superclass's manager, so callers don't share one wrapper instance.
 */
package com.app.mazade.ubuy.modul;

import android.app.FragmentManager;
import android.os.Bundle;

import com.app.mazade.ubuy.widget.UbuyFragmentManager;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;

public class UbuyFawryPaymentActivity extends FawryPaymentActivity {
    @Override
    public FragmentManager getFragmentManager() {
        FragmentManager mFragmentManager = super.getFragmentManager();
        mFragmentManager = new UbuyFragmentManager(mFragmentManager);
        return mFragmentManager;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
