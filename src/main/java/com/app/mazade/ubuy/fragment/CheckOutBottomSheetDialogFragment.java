/*
 * A checkout bottom sheet that cannot be cancelled and shows an address form. On its first show
 * without saved state, a non-empty stored amazon store value selects CheckOutAddAddressFragment
 * and anything else selects GuestCheckOutAddAddressFragment. The chosen form receives the sheet's
 * arguments and step listener, and the sheet is then expanded. After recreation the child manager
 * restores the form, and the show listener only passes the new dialog to a restored
 * CheckOutAddAddressFragment. Dismissal tells a parent AddressBookFragment to reset its click
 * guard.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import com.app.mazade.ubuy.database.BundleData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsavio.R;

public class CheckOutBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {
    public LayoutInflater inflater;
    public FragmentManager fragmentManager;

    public OnCheckOutNextStep nextStepListener;

    public BottomSheetBehavior bottomSheetBehavior;
    public Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside touches do not close the sheet, so it closes only through code
        // such as the form's back button calling dismiss.
        dialog.setCancelable(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface parent) {
                // Uses the onCreateDialog argument, so a recreated sheet skips adding a form and
                // keeps the restored child.
                if(savedInstanceState == null) {
                    // A null or empty store value both select the guest form.
                    if (PreferenceConnector.getAmazonStoreValue(context)!=null&&
                            !PreferenceConnector.getAmazonStoreValue(context).equalsIgnoreCase("")){
                    CheckOutAddAddressFragment checkOutAddAddressFragment = new CheckOutAddAddressFragment();
                    checkOutAddAddressFragment.setArguments(CheckOutBottomSheetDialogFragment.this.getArguments());
                    // Only this form gets the dialog, which lets its back button dismiss the
                    // sheet; the guest form is given none.
                    checkOutAddAddressFragment.setDialog(dialog);
                    checkOutAddAddressFragment.setNextStepListener(nextStepListener);
                    CheckOutBottomSheetDialogFragment.this.fragmentManager
                            .beginTransaction().replace(R.id.bottom_sheet_caintainer, checkOutAddAddressFragment).commit();
                }
                else {
                        GuestCheckOutAddAddressFragment guestCheckOutAddAddressFragment=new GuestCheckOutAddAddressFragment();
                        guestCheckOutAddAddressFragment.setArguments(CheckOutBottomSheetDialogFragment.this.getArguments());
                        guestCheckOutAddAddressFragment.setNextStepListener(nextStepListener);
                        CheckOutBottomSheetDialogFragment.this.fragmentManager
                                .beginTransaction().replace(R.id.bottom_sheet_caintainer, guestCheckOutAddAddressFragment).commit();
                    }

                    // Runs only in the first-show branch; a recreated sheet does not repeat this
                    // sizing.
                    BottomSheetDialog d = (BottomSheetDialog) parent;
                    CheckOutBottomSheetDialogFragment.this.setupBottomSheet(d);
                } else if (CheckOutBottomSheetDialogFragment.this.fragmentManager
                        .findFragmentById(R.id.bottom_sheet_caintainer) instanceof CheckOutAddAddressFragment) {
                    ((CheckOutAddAddressFragment) CheckOutBottomSheetDialogFragment.this.fragmentManager
                            .findFragmentById(R.id.bottom_sheet_caintainer)).setDialog(dialog);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getDialog is null when the fragment is not shown as a dialog, so no dismiss listener is
        // attached then.
        Dialog dialog = getDialog();
        if (dialog != null)
            dialog.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Runs after the superclass dismissal handling so the parent is notified once the sheet is
        // closing.
        onSheetDismissed(dialogInterface);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Reuses an already built view after detaching it from its old parent, so the child
        // manager and context are not reassigned.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        fragmentManager = getChildFragmentManager();

        view = inflater.inflate(R.layout.fragment_checkout_bottom_sheet, container, false);
        // The show listener reads this later, because a DialogFragment shows its dialog in
        // onStart, after onCreateView.
        context = getActivity();
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        return view;
    }

    private void setupBottomSheet(BottomSheetDialog dialog) {
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // -1 equals BottomSheetBehavior.PEEK_HEIGHT_AUTO, and the sheet then opens fully expanded.
        bottomSheetBehavior.setPeekHeight(-1);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void setNextStepListener(OnCheckOutNextStep nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so restoreState can get the same listener object back after recreation.
        outState.putLong("onCheckOutNextStep",  BundleData.store(nextStepListener));
    }

    private void restoreState(Bundle savedInstanceState) {
        nextStepListener = (OnCheckOutNextStep) BundleData.retrieve(savedInstanceState.getLong("onCheckOutNextStep"));
        // A restored non-null listener is notified with code -22 and this sheet.
        if(nextStepListener != null) nextStepListener.onStepCompleted(-22, this);
    }

    /**
     * This does nothing unless the sheet is nested inside an AddressBookFragment.
     */
    public final void onSheetDismissed(DialogInterface dialogInterface) {
        if(getParentFragment() instanceof AddressBookFragment) {
            ((AddressBookFragment)getParentFragment()).resetClickGuard();
        }
    }
}
