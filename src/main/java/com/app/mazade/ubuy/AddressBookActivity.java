/*
 * Shows the address book by placing an AddressBookFragment, given the launching extras, in
 * R.id.container, and keeps shared preference flags in step with how the screen was opened.
 * onCreate writes the "isCheckOut" flag from the Intent. finish() resets "IsMemberShip" to false.
 * onDestroy clears PreferenceConnector.secondaryValue.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;

import com.app.mazade.ubuy.fragment.AddressBookFragment;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.telsavio.R;
import com.telsavio.util.FragmentUtils;

public class AddressBookActivity extends BaseActivity {
    public AddressBookFragment addressBookFragment;

    /**
     * {@inheritDoc}
     */
    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish(), so every path that finishes this activity resets the flag,
        // including back presses.
        PreferenceConnector.saveBoolean(appContext, "IsMemberShip", false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // Back goes through finish() instead of the default handling, so the "IsMemberShip" reset
        // above also happens on back.
        finish();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(-1);
        Intent intent = new Intent(this, AddressBookActivity.class);
        // Copies the launching extras so the drawer Intent carries the same values the fragment
        // gets.
        intent.putExtras(getIntent());
        setupNavigationDrawer(17, intent);
        this.addressBookFragment = new AddressBookFragment();
        this.fragmentManager = getSupportFragmentManager();
        this.addressBookFragment.setArguments(getIntent().getExtras());
        FragmentUtils.Companion.replaceFragment(this, this.fragmentManager, this.addressBookFragment, R.id.container, false);
        // Checks the copied Intent from above, which holds the same extras as getIntent(). With no
        // extras, or with isCheckOut false or missing, the flag is saved as false; only
        // isCheckOut=true saves true.
        if (intent.getExtras() == null || !intent.getExtras().getBoolean("isCheckOut")) {
            PreferenceConnector.saveBoolean(appContext, "isCheckOut", false);
        } else {
            PreferenceConnector.saveBoolean(appContext, "isCheckOut", getIntent().getBooleanExtra("isCheckOut", false));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy(), so the shared value does not outlive this screen.
        PreferenceConnector.secondaryValue = null;
        super.onDestroy();
    }
}
