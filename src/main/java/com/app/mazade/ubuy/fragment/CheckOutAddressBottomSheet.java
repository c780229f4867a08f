/*
 * A bottom sheet that hosts the address book list during checkout. onCreateView inflates the sheet
 * once, sets the container height to the dp_350 dimension, and on recreation restores both the
 * step listener and the saved child fragment. The dialog's show listener then adds a new
 * AddressBookFragment only if none was restored, and sets the peek height to the same dimension.
 * The step listener is carried across recreation through BundleData as a long key, written in
 * onSaveInstanceState and read back in restoreState.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.app.mazade.ubuy.database.BundleData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsavio.R;

public class CheckOutAddressBottomSheet extends BaseBottomSheetDialogFragment {

    public LayoutInflater inflater;
    public FragmentManager fragmentManager;

    public AddressBookFragment addressBookFragment;
    public OnCheckOutNextStep nextStepListener;

    public BottomSheetBehavior bottomSheetBehavior;
    public View containerView;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface parent) {
                // The field is null on the first show. After recreation it holds the restored
                // fragment, which is kept instead of being replaced, so its state survives.
                if(addressBookFragment == null) {
                    addressBookFragment = new AddressBookFragment();
                    addressBookFragment.setArguments(CheckOutAddressBottomSheet.this.getArguments());
                    addressBookFragment.setNextStepListener(nextStepListener);
                    CheckOutAddressBottomSheet.this.fragmentManager
                            .beginTransaction().replace(R.id.bottom_sheet_caintainer, addressBookFragment).commit();
                }

                BottomSheetDialog d = (BottomSheetDialog) parent;
                CheckOutAddressBottomSheet.this.configureBottomSheet(d);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // A view built earlier is detached from its old parent and returned again, so the layout
        // and fragment manager are set up only once.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        fragmentManager = getChildFragmentManager();

        view = inflater.inflate(R.layout.fragment_checkout_bottom_sheet, container, false);
        containerView = view.findViewById(R.id.bottom_sheet_caintainer);
        ViewGroup.LayoutParams params = containerView.getLayoutParams();
        // This uses the same dimension as the peek height set in configureBottomSheet, so the
        // collapsed sheet shows the whole container.
        params.height = getResources().getDimensionPixelSize(R.dimen.dp_350);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
            addressBookFragment = (AddressBookFragment) fragmentManager.getFragment(savedInstanceState, "AddressList");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public final void configureBottomSheet(BottomSheetDialog dialog) {

        // design_bottom_sheet is the frame the material BottomSheetDialog wraps its content in,
        // and BottomSheetBehavior.from needs that view.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.dp_350));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment requires addressBookFragment to be in the child manager, which happens on
        // the first show.
        getChildFragmentManager().putFragment(outState, "AddressList", addressBookFragment);
        outState.putLong("onCheckOutNextStep",  BundleData.store(nextStepListener));
    }

    private void restoreState(Bundle savedInstanceState) {
        // A zero or unknown key yields whatever BundleData returns. Only a non-null listener is
        // notified with code -21 and this sheet.
        nextStepListener = (OnCheckOutNextStep) BundleData.retrieve(savedInstanceState.getLong("onCheckOutNextStep"));
        if(nextStepListener != null) nextStepListener.onStepCompleted(-21, this);
    }
}
