/*
 * Base class for the checkout step fragments, drawing the shared step indicator and setting up the
 * hosting activity's app bar buttons. Subclasses call initUi with their view. initUi shows
 * getTitle in the stepper header and hides the fourth step when the merchant has no shipping
 * option. It then resets every step icon to its plain drawable, highlights the icon that matches
 * the concrete subclass, and configures the back arrow and secondary button found in the
 * BaseActivity's root view. Subclasses adjust this behaviour by overriding the enable flags, the
 * button label, the runnables and getTitle. By default the secondary button opens an exit
 * confirmation whose runnable finishes the activity.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.activities.BaseActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;

public class BaseFragment extends Fragment {
    /**
     * Each step has a pair of drawables, plain and selected; resetAllStepperIcons uses the plain
     * set and setCorrectStepIcon swaps in one selected drawable.
     */
    private final int STEP_ONE_RES_ID = R.drawable.step1;
    private final int STEP_ONE_SELECTED_RES_ID = R.drawable.step1_selected;
    private final int STEP_TWO_RES_ID = R.drawable.step2;
    private final int STEP_TWO_SELECTED_RES_ID = R.drawable.step2_selected;
    private final int STEP_THREER_RES_ID = R.drawable.step3;
    private final int STEP_THREE_SELECTED_RES_ID = R.drawable.step3_selected;
    private final int STEP_FOUR_RES_ID = R.drawable.step4;
    private final int STEP_FOUR_SELECTED_RES_ID = R.drawable.step4_selected;
    /**
     * Host activity kept for setCorrectStepIcon; it is filled in by either onAttach overload.
     */
    private Activity activity;
    private ImageView stepOneImageView;
    private ImageView stepTwoImageView;
    private ImageView stepThreeImageView;
    private ImageView stepFourImageView;
    private View stepThreeSeparator;
    /**
     * Read from MerchantManager in initUi; it decides whether the stepper shows three or four
     * steps and which icon the payment and confirmation fragments highlight.
     */
    private boolean hasShippingInfo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the context only when it is an AppCompatActivity; otherwise the field keeps
        // whatever the Activity overload stored.
        if(context instanceof AppCompatActivity) {
            activity = (Activity) context;
        }
    }

    private void adjustAppBarButtons() {
        // The host must be a BaseActivity, or this cast throws.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        View ROOT_VIEW = baseActivity.getActivityView();
        // The buttons belong to the activity's view rather than the fragment's, so each fragment
        // reconfigures the shared app bar when its initUi runs.
        final FawryPluginCustomButton secondActionButton = (FawryPluginCustomButton) ROOT_VIEW.findViewById(R.id.button_secondary_action);
        final ImageView backButtonImageView = (ImageView) ROOT_VIEW.findViewById(R.id.action_back_imageView);
        initSecondaryButton(secondActionButton);
        initBackArrowButton(backButtonImageView);
    }

    private void initBackArrowButton(final ImageView backButtonImageView) {
        if (enableAppBarBackButton()) {
            backButtonImageView.setVisibility(View.VISIBLE);
            backButtonImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the back action 100 ms later through the button view's message queue
                    // instead of directly inside the click.
                    backButtonImageView.postDelayed(getBackArrowRunnable(), 100);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the app bar layout.
            backButtonImageView.setVisibility(View.INVISIBLE);
        }

    }

    private void initSecondaryButton(FawryPluginCustomButton secondActionButton) {
        if (enableSecondActionButton()) {
            secondActionButton.setVisibility(View.VISIBLE);
            secondActionButton.setText(getSecondActionButtonLabel());
            secondActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog receives the exit and cancel labels together with
                    // getSecondActionButtonRunnable and null, so nothing runs on the first tap
                    // itself.
                    UiUtils.showDialog(getActivity(), getString(R.string.sdk_name), getString(R.string.are_you_sure_you_want_to_exit),
                            getString(R.string.exit_button), getString(R.string.cancel_button),
                            getSecondActionButtonRunnable(), null, true);
                }
            });
        } else {
            secondActionButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hook for subclasses; the default is true.
     */
    public boolean enablePhysicalBackButton() {
        return true;
    }

    public boolean enableAppBarBackButton() {
        return true;
    }

    public boolean enableSecondActionButton() {
        return true;
    }

    public Runnable getSecondActionButtonRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        };
    }

    public String getSecondActionButtonLabel() {
        return getString(R.string.app_bar_cancel_button);
    }

    public Runnable getBackArrowRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                getActivity().onBackPressed();
            }
        };
    }

    /**
     * The stepper setup runs only when the layout contains the stepper header, but the app bar
     * buttons are configured in every case.
     */
    public void initUi(View fragmentView) {
        FawryPluginCustomTextView stepperHeaderTextView = (FawryPluginCustomTextView) fragmentView.findViewById(R.id.stepper_header_text_view);
        if (stepperHeaderTextView != null) {
            stepperHeaderTextView.setText(getTitle());
            stepperHeaderTextView.setVisibility(View.VISIBLE);
            stepOneImageView = (ImageView) fragmentView.findViewById(R.id.step_one_view);
            stepTwoImageView = (ImageView) fragmentView.findViewById(R.id.step_two_view);
            stepThreeImageView = (ImageView) fragmentView.findViewById(R.id.step_three_view);
            stepFourImageView = (ImageView) fragmentView.findViewById(R.id.step_four_view);
            stepThreeSeparator = fragmentView.findViewById(R.id.separator_three);
            hasShippingInfo = MerchantManager.getInstance().isMerchantHasShippingOption();
            // Without shipping, the flow has three steps, so the fourth icon and the separator
            // before it are removed from the layout.
            if(!hasShippingInfo) {
                stepFourImageView.setVisibility(View.GONE);
                stepThreeSeparator.setVisibility(View.GONE);
            }
            // Resetting first ensures that only one icon shows as selected after
            // setCorrectStepIcon.
            resetAllStepperIcons();
            setCorrectStepIcon();
        }
        adjustAppBarButtons();
    }

    private void resetAllStepperIcons() {
        UiUtils.setDrawableToImageView(getActivity(), stepOneImageView, STEP_ONE_RES_ID);
        UiUtils.setDrawableToImageView(getActivity(), stepTwoImageView, STEP_TWO_RES_ID);
        UiUtils.setDrawableToImageView(getActivity(), stepThreeImageView, STEP_THREER_RES_ID);
        UiUtils.setDrawableToImageView(getActivity(), stepFourImageView, STEP_FOUR_RES_ID);
    }

    /**
     * Maps the subclass to its step. Customer data is step 1 and shipping is step 2. Payment is
     * step 3, or step 2 without shipping. Confirmation is step 4, or step 3 without shipping. For
     * example, a ConfirmationFragment for a merchant without shipping highlights step three while
     * step four is hidden. Any other subclass returns without highlighting anything.
     */
    private void setCorrectStepIcon() {
        Activity Activity;
        ImageView selectedImageView;
        int selectedResId;
        if(this instanceof CustomerDataFragment) {
            Activity = this.activity;
            selectedImageView = stepOneImageView;
            selectedResId = STEP_ONE_SELECTED_RES_ID;
        } else if(this instanceof ShippingFragment) {
            Activity = this.activity;
            selectedImageView = stepTwoImageView;
            selectedResId = STEP_TWO_SELECTED_RES_ID;
        }  else if(this instanceof PaymentFragment) {
            if(!hasShippingInfo) {
                Activity = this.activity;
                selectedImageView = stepTwoImageView;
                selectedResId = STEP_TWO_SELECTED_RES_ID;
            } else {
                Activity = this.activity;
                selectedImageView = stepThreeImageView;
                selectedResId = STEP_THREE_SELECTED_RES_ID;
            }
        } else if (this instanceof ConfirmationFragment) {
            if(hasShippingInfo) {
                Activity = this.activity;
                selectedImageView = stepFourImageView;
                selectedResId = STEP_FOUR_SELECTED_RES_ID;
            } else {
                Activity = this.activity;
                selectedImageView = stepThreeImageView;
                selectedResId = STEP_THREE_SELECTED_RES_ID;
            }
        } else {
            return;
        }
        UiUtils.setDrawableToImageView(Activity, selectedImageView, selectedResId);
    }

    /**
     * The default is an empty title; subclasses override it to label the stepper header.
     */
    public String getTitle() {
        return "";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
