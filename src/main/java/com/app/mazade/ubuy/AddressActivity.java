/*
 * Hosts the add/edit address screen. onCreate sets up the navigation drawer, creates an
 * AddEditAddressNewFragment, gives it the launching Intent's extras as its arguments and places it
 * in R.id.container.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;

import com.app.mazade.ubuy.fragment.AddEditAddressNewFragment;
import com.telsavio.R;
import com.telsavio.util.FragmentUtils;

public class AddressActivity extends BaseActivity {
    public AddEditAddressNewFragment addEditFragment;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1);
        // The drawer gets a fresh Intent for this activity, and that Intent carries none of the
        // extras the fragment receives.
        setupNavigationDrawer(18, new Intent(this, AddressActivity.class));
        this.addEditFragment = new AddEditAddressNewFragment();
        this.fragmentManager = getSupportFragmentManager();
        this.addEditFragment.setArguments(getIntent().getExtras());
        FragmentUtils.Companion.replaceFragment(this, this.fragmentManager, this.addEditFragment, R.id.container, false);
    }
}
