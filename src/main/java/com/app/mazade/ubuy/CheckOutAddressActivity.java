/*
 * Hosts CheckOutAddAddressFragment. The fragment gets the launching extras and fills
 * R.id.container, the window is stretched to match its parent in both dimensions, and the toolbar
 * layout is hidden.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.mazade.ubuy.fragment.CheckOutAddAddressFragment;
import com.telsavio.R;
import com.telsavio.util.FragmentUtils;

public class CheckOutAddressActivity extends BaseActivity {
    public CheckOutAddAddressFragment addressFragment;

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(-1);
        setupNavigationDrawer(18, new Intent(this, CheckOutAddressActivity.class));
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, here given for both width and height.
        getWindow().setLayout(-1, -1);
        this.addressFragment = new CheckOutAddAddressFragment();
        this.fragmentManager = getSupportFragmentManager();
        this.addressFragment.setArguments(getIntent().getExtras());
        FragmentUtils.Companion.replaceFragment(this, this.fragmentManager, this.addressFragment, R.id.container, false);
        // The layout must contain R.id.toolbar_layout; if findViewById returns null, the next line
        // throws.
        View view = findViewById(R.id.toolbar_layout);
        view.setVisibility(View.GONE);
    }
}
