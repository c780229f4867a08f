/*
 * An address form whose back button dismisses the dialog passed in through setDialog. Without a
 * dialog it finishes the activity instead, and every other click is handled by the parent form.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.telsavio.R;

public class CheckOutAddAddressFragment extends AddEditAddressNewFragment {

    public Dialog dialog;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_btn){
            if (dialog != null) dialog.dismiss();
            else getActivity().finish();
        }else{
            super.onClick(v);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.view.findViewById(R.id.back_btn).setOnClickListener(this);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
