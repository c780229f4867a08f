/*
 * Reuses the add-address screen for guest checkout. It shows the toolbar, hides the check layout
 * and labels the save button as confirm address. The back button finishes the activity, and every
 * other click goes to the parent handler.
 */
package com.app.mazade.ubuy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telsavio.R;

/**
 * GuestCheckOutAddAddressFragment lets a user add a new address.
 */
public class GuestCheckOutAddAddressFragment extends AddEditAddressNewFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        this.view.findViewById(R.id.back_btn).setOnClickListener(this);
        ((TextView)this.view.findViewById(R.id.save)).setText(R.string.confirm_address);
        this.view.findViewById(R.id.check_layout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // Nothing happens if the fragment is no longer attached to an activity.
            if(getActivity()!=null)
                getActivity().finish();
        } else
            super.onClick(v);
    }
}
