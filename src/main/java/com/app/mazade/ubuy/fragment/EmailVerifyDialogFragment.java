/*
 * Shows a bottom sheet dialog that hosts a fragment given by the caller inside a container of
 * fixed height. onCreateView inflates the sheet layout once and keeps it in view, so later calls
 * return that same view. When the dialog is shown, the content fragment is put into the container
 * through the child fragment manager and the sheet's peek height is set. The content fragment must
 * therefore be set before the dialog is shown. A dismiss listener set beforehand is called ahead
 * of the base dismissal.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsavio.R;

public class EmailVerifyDialogFragment extends BaseBottomSheetDialogFragment {

    /**
     * Assigned only when the dialog is shown, from the sheet's frame, so it is null before that.
     */
    public BottomSheetBehavior bottomSheetBehavior;
    public LayoutInflater layoutInflater;
    public Context activity;
    public View rootView;
    /**
     * Set on the first inflation in onCreateView; the show listener needs it to be non-null.
     */
    public FragmentManager childFragmentManager;
    public DialogInterface.OnDismissListener dismissListener;
    public OnCheckOutNextStep nextStepDelegate;
    /**
     * Held as Object, but only a Fragment instance is ever placed in the sheet; any other value is
     * ignored when the dialog shows.
     */
    public Object contentFragment;

    /**
     * Static entry that the anonymous show listener uses to apply the sheet settings to this
     * fragment.
     */
    public static void setUpBottomSheet(final EmailVerifyDialogFragment dailFrag, final BottomSheetDialog dialog) {
        dailFrag.applyBottomSheet(dialog);
    }

    private void applyBottomSheet(BottomSheetDialog dialog) {
        // design_bottom_sheet is the id of the frame that the Material BottomSheetDialog wraps its
        // content in, and the behavior is taken from that frame.
        FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        getScreenHeight();
        // The peek height is the dp_350 dimension converted to pixels by the resources.
        int calHeight = dialog.getContext().getResources().getDimensionPixelSize(R.dimen.dp_350);

        bottomSheetBehavior.setPeekHeight(calHeight);
    }

    /**
     * Reads the display height in pixels through the activity's window manager. It casts
     * getContext() to Activity, so the fragment must be attached to an activity context.
     */
    public final int getScreenHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        return height;
    }

    public void setNextStepDelegate(OnCheckOutNextStep nextStepDelegate) {
        this.nextStepDelegate = nextStepDelegate;
    }

    public void setContentFragment(Object contentFragment) {
        this.contentFragment = contentFragment;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialogue = super.onCreateDialog(savedInstanceState);
        dialogue.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Runs on show, once the dialog's views exist, so the container id resolves. A
                // value that is null or is not a Fragment skips both the transaction and the peek
                // height setup.
                if (contentFragment != null && contentFragment instanceof Fragment) {
                    Fragment contentFrag = (Fragment) contentFragment;
                    childFragmentManager.beginTransaction().replace(R.id.bottom_sheet_caintainer, contentFrag)
                            .commit();
                    BottomSheetDialog customDialog = (BottomSheetDialog) dialog;
                    EmailVerifyDialogFragment.setUpBottomSheet(EmailVerifyDialogFragment.this, customDialog);
                }
            }
        });
        return dialogue;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        activity = getActivity();

        // On reuse the cached view may still be attached to its old container, and a view can have
        // only one parent, so it is detached before being returned.
        if (view != null) {
            if (view.getParent() != null) {
                ViewGroup vGroup = (ViewGroup) view.getParent();
                vGroup.removeView(view);
            }
            return view;
        } else {
            // Inflate the layout for this fragment
            childFragmentManager = getChildFragmentManager();

            view = inflater.inflate(R.layout.fragment_checkout_bottom_sheet, container, false);

            ViewGroup.LayoutParams params;
            rootView = view.findViewById(R.id.bottom_sheet_caintainer);

            // The container height is fixed at dp_450 in pixels and written into its existing
            // layout params.
            int ht=0;
                ht = getResources().getDimensionPixelSize(R.dimen.dp_450);

            params = rootView.getLayoutParams();
            params.height = ht;

            return view;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The external listener is called before the base class handles the dismissal.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }

        super.onDismiss(dialog);
    }
}
