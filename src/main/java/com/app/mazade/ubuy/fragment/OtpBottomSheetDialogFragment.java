/*
 * A bottom sheet that hosts an OtpVerifyFragment in its container. The caller sets the OTP data
 * and next-step listener before the sheet is shown. On show, the sheet dismisses itself if there
 * is no data. Otherwise it builds the child fragment with the same arguments, data and listener,
 * puts it in the container and sets the peek height to _500sdp. onCreateView picks the container
 * height: smaller when either the primary or the secondary OTP is already verified.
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

import com.app.mazade.ubuy.data.OtpData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsavio.R;

public class OtpBottomSheetDialogFragment extends BaseBottomSheetDialogFragment {

    public Context context;
    public OtpData otpData;
    public OnCheckOutNextStep nextStepListener;
    public FragmentManager childFragmentManager;
    public BottomSheetBehavior behavior;
    public View bottomSheetContainer;
    public LayoutInflater inflater;

    /**
     * Static bridge from the show listener to configureBottomSheet.
     */
    public static void onSheetShown(OtpBottomSheetDialogFragment otpBottomSheetDialogFragment, BottomSheetDialog d) {

        otpBottomSheetDialogFragment.configureBottomSheet(d);

    }

    private void configureBottomSheet(final BottomSheetDialog d) {

        FrameLayout bottomSheet = d.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // The peek height is read through the dialog's context rather than the fragment's
        // resources.
        behavior.setPeekHeight(d.getContext().getResources().getDimensionPixelSize(R.dimen._500sdp));

        this.behavior = behavior;
    }

    public void setNextStepListener(OnCheckOutNextStep nextStepListener) {
        this.nextStepListener = nextStepListener;
    }

    public void setOtpData(OtpData otpData) {
        this.otpData = otpData;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                if (otpData == null) {
                    // Without data there is nothing to verify, so the sheet closes as soon as it
                    // appears.
                    dismiss();
                } else {

                    OtpVerifyFragment otpVerifyFragment = new OtpVerifyFragment();
                    // The child gets the same arguments bundle as this sheet, along with the data
                    // and listener.
                    otpVerifyFragment.setArguments(getArguments());
                    otpVerifyFragment.setOtpData(otpData);
                    otpVerifyFragment.setNextStepListener(nextStepListener);

                    // Show the fragment view
                    childFragmentManager.beginTransaction().replace(R.id.bottom_sheet_caintainer, otpVerifyFragment).commit();


                    // Peek height is set only on the path that shows the child fragment.
                    BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                    OtpBottomSheetDialogFragment.onSheetShown(OtpBottomSheetDialogFragment.this, d);

                }

            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        this.context = getActivity();

        // Reuses a view from an earlier creation: it is detached from its old parent and returned,
        // skipping the height choice below.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        // Kept in a field because the show listener later uses it to place the OtpVerifyFragment.
        childFragmentManager = getChildFragmentManager();
        view = inflater.inflate(R.layout.fragment_checkout_bottom_sheet, container, false);
        bottomSheetContainer = view.findViewById(R.id.bottom_sheet_caintainer);

        // With null data the larger dp_450 height is used. When data is present, both
        // getPrimaryOtp and getSecondaryOtp are dereferenced, so neither may be null.
        if (otpData != null && (otpData.getPrimaryOtp().isVerified() || otpData.getSecondaryOtp().isVerified())) {
            bottomSheetContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen._250sdp);
        } else {
            bottomSheetContainer.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp_450);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
