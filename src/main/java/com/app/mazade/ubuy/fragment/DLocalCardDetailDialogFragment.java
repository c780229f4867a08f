/*
 * Shows a bottom sheet holding a WebView that loads the HTML string checkoutData returns from
 * getDlocalCreateTokenHtml, with a single button that closes the sheet. The caller sets
 * checkoutData and the listener through the setters before the view is created. Both survive
 * recreation as BundleData keys saved in onSaveInstanceState and read back in restoreState. The
 * sheet's peek height is set when the dialog is shown, through a static helper.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.app.mazade.ubuy.comman.data.LoadWebViewData;
import com.app.mazade.ubuy.data.CheckoutProductReviewData;
import com.app.mazade.ubuy.database.BundleData;
import com.app.mazade.ubuy.delegates.OnCheckOutNextStep;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsavio.R;

@SuppressWarnings("ALL")
public class DLocalCardDetailDialogFragment extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    public LayoutInflater inflater;
    public Context activity;
    public BottomSheetBehavior bottomSheetBehavior;
    public OnCheckOutNextStep nextStepListener;
    public CheckoutProductReviewData checkoutData;
    public WebView webView;
    public LoadWebViewData webData;

    /**
     * Static entry point that only forwards to the private setupBottomSheet; the show listener in
     * onCreateDialog calls it with the enclosing instance.
     */
    public static void setupBottomSheetFor(DLocalCardDetailDialogFragment dLocalCardDetailDialogFragment, BottomSheetDialog d) {

        dLocalCardDetailDialogFragment.setupBottomSheet(d);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Peek height can only be set once the bottom sheet frame exists, which is when the dialog
        // is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                setupBottomSheetFor(DLocalCardDetailDialogFragment.this, d);
            }
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // The cached view is reused, and detached from its previous parent first because a View
        // cannot be added to two parents.
        if (view != null) {
            // Reuse the already inflated view
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        // Restoring before the page loads means a recreated sheet gets checkoutData back from the
        // Bundle and can load its HTML again.
        if (savedInstanceState != null)
            restoreState(savedInstanceState);

        view = inflater.inflate(R.layout.dialog_web_view, container, false);
        activity = getActivity();
        webView = (WebView) view.findViewById(R.id.desc);
        view.findViewById(R.id.yes).setOnClickListener(this);

        // Sets the encoding used for page text that declares no charset of its own.
        webView.getSettings().setDefaultTextEncodingName("utf-8");

        // checkoutData must be set through setCheckoutData before the view is created; without it
        // no page is loaded.
        webData = new LoadWebViewData(null, null, null);
        // The host activity is handed to the loader before loadPage is called.
        webData.setActivity(getActivity());
        if (checkoutData != null)
            webData.loadPage(webView, checkoutData.getDlocalCreateTokenHtml(), null);
        return view;
    }

    private void restoreState(Bundle savedInstanceState) {
        this.nextStepListener = (OnCheckOutNextStep) BundleData.retrieve(savedInstanceState.getLong("onCheckoutNextStep"));
        // Both key names must match those written in onSaveInstanceState.
        this.checkoutData = (CheckoutProductReviewData) BundleData.retrieve(savedInstanceState.getLong("checkoutData"));
    }

    private void setupBottomSheet(BottomSheetDialog dialog) {
        FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.dp_350));
    }

    public void setCheckoutData(CheckoutProductReviewData reviewData) {
        this.checkoutData = reviewData;
    }

    public void setNextStepListener(OnCheckOutNextStep listener) {
        this.nextStepListener = listener;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.yes:
                // The button only closes the sheet; no step is reported to the listener.
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("onCheckoutNextStep", BundleData.store(nextStepListener));
        // Only long keys go into the Bundle; the objects stay in BundleData.
        outState.putLong("checkoutData", BundleData.store(checkoutData));
    }
}
