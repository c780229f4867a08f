/*
 * Exercises the Fawry plugin under Robolectric with a plain Application. openCardForm initialises
 * the card tokenizer from a bare merchant activity and starts CardTokenizationActivity from the
 * Intent the SDK fires. type, text and assertRejectedBy then fill the form, read the watchers'
 * formatting and submit. NetworkManager's static payments flag decides whether a valid card is
 * saved, and tearDown resets it. A third test starts FawryPaymentActivity with a one-line cart to
 * check a bill item's length.
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.app.mazade.ubuy.data.CartItemData;
import com.google.android.material.textfield.TextInputLayout;
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.NetworkManager;
import com.selvetor.android.fawryplugin.views.activities.CardTokenizationActivity;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

// MainApp is not in the build yet: the plain Application stands in until it is.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardTokenizationFormTest {

    /**
     * Set by openCardForm and read by every helper, so each card test must open the form first.
     */
    private CardTokenizationActivity activity;

    @After
    public void tearDown() {
        // The flag is static and outlives the test, so it is set back to declining for the next
        // one.
        NetworkManager.setPaymentsAccepted(false);
    }

    @Test
    public void cardFormRejectsBadNumberExpiryAndCvvAndSavesAGoodCardOnlyWhenTheGatewayAccepts() {
        openCardForm();

        // the watchers group the digits and put the slash in
        type(R.id.card_number_edit_text, "4111111111111");
        // Thirteen digits are grouped in fours, leaving the last digit alone.
        assertEquals("4111 1111 1111 1", text(R.id.card_number_edit_text));
        type(R.id.card_expiry_date_edit_text, "1240");
        // Four digits in MMyy order get a slash after the month: 1240 becomes 12/40.
        assertEquals("12/40", text(R.id.card_expiry_date_edit_text));
        type(R.id.card_cvv_edit_text, "123");
        // Expiry and CVV are valid here, so only the short card number is rejected.
        assertRejectedBy(R.id.card_number_text_input_layout);

        type(R.id.card_number_edit_text, "4111111111111111");
        assertEquals("4111 1111 1111 1111", text(R.id.card_number_edit_text));
        // Month 13 is rejected.
        type(R.id.card_expiry_date_edit_text, "1340");
        assertRejectedBy(R.id.card_expiry_date_text_input_layout);
        // January of year 20 lies in the past and is rejected.
        type(R.id.card_expiry_date_edit_text, "0120");
        assertRejectedBy(R.id.card_expiry_date_text_input_layout);

        type(R.id.card_expiry_date_edit_text, "1240");
        // A two-digit CVV is too short.
        type(R.id.card_cvv_edit_text, "12");
        assertRejectedBy(R.id.card_cvv_text_input_layout);

        // a good card passes; the gateway stand-in declines it, so nothing is saved
        type(R.id.card_cvv_edit_text, "123");
        assertRejectedBy(0);
        // No field shows an error, yet the activity stays open because payments are declined.
        assertFalse(activity.isFinishing());

        NetworkManager.setPaymentsAccepted(true);
        // With payments accepted, the same valid form opens a dialog. Its OK button finishes the
        // activity with RESULT_OK and a card_token extra.
        assertRejectedBy(0);
        Dialog saved = ShadowDialog.getLatestDialog();
        saved.findViewById(R.id.custom_dialog_okBtn_id).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent().getSerializableExtra("card_token"));
    }

    @Test
    public void aCardExpiringThisMonthIsSaved() {
        openCardForm();
        type(R.id.card_number_edit_text, "4111111111111111");
        // The current month in MMyy form, so the expiry check must count this month as still
        // valid.
        type(R.id.card_expiry_date_edit_text, new java.text.SimpleDateFormat("MMyy").format(new java.util.Date()));
        type(R.id.card_cvv_edit_text, "123");
        NetworkManager.setPaymentsAccepted(true);
        assertRejectedBy(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_okBtn_id).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A merchant's cart line with a length: the payment screen's bill item keeps it. */
    @Test
    public void thePaymentScreensBillItemKeepsTheCartLinesLength() {
        Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
        // BoxItem reports a length of 30, which the bill item must keep.
        CartItemData box = new BoxItem();
        box.setName("Box");
        box.setItemId("7");
        box.setPayPrice("10");
        FawrySdk.init(FawrySdk.Styles.STYLE1);
        // The single cart line becomes the payable list, and the callback ignores results.
        FawrySdk.initialize(merchant, "https://gateway.invalid", ignored, "MERCHANT1", "ref-1",
                new ArrayList<>(Collections.<PayableItem>singletonList(box)), FawrySdk.Language.EN, 7, null, UUID.randomUUID());
        FawrySdk.startPaymentActivity(merchant);
        // The payment screen is built from the Intent the merchant activity started. The main
        // looper then runs its posted work before the bill items are read.
        Robolectric.buildActivity(FawryPaymentActivity.class, shadowOf(merchant).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30", FinancialTrxManager.getInstance().getBillItems().get(0).getFawryItemLength());
    }

    private static class BoxItem extends CartItemData {
        @Override
        public String getFawryItemLength() {
            return "30";
        }
    }

    /**
     * Empty bodies: these tests read the screens and the activity's result, not the callbacks.
     */
    private final FawrySdkCallback ignored = new FawrySdkCallback() {
        @Override
        public void paymentOperationSuccess(String trxId, Bundle extras) {
        }

        @Override
        public void paymentOperationFailure(String errorMessage, Bundle extras) {
        }
    };

    /** Opens the card form as a merchant app starts it, with the tokenizer set up. */
    private void openCardForm() {
        Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
        FawrySdk.init(FawrySdk.Styles.STYLE1);
        FawrySdk.initializeCardTokenizer(merchant, "https://gateway.invalid", ignored, "MERCHANT1", "profile-1", "01012345678", "buyer@shop.test", FawrySdk.Language.EN, 7, null, UUID.randomUUID());
        // Fails early if the SDK did not accept the parameters, before any form check.
        assertTrue(FawrySdk.isSdkInitializedCorrectly);
        FawrySdk.startPaymentActivity(merchant);
        // Robolectric records the Intent the SDK started from the merchant activity instead of
        // launching it.
        Intent started = shadowOf(merchant).getNextStartedActivity();
        activity = Robolectric.buildActivity(CardTokenizationActivity.class, started).setup().get();
        // Runs any work posted to the main looper during setup before the form is used.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setText fires the field's text watchers, which reformat the entry as it is set.
     */
    private void type(int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private String text(int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** Clears the errors, submits, and checks that only the given field (0: none) shows one. */
    private void assertRejectedBy(int layoutId) {
        int[] layouts = {R.id.card_number_text_input_layout, R.id.card_expiry_date_text_input_layout, R.id.card_cvv_text_input_layout};
        // Errors left by the previous submit are cleared first, so only this submit's result is
        // checked.
        for (int id : layouts) {
            ((TextInputLayout) activity.findViewById(id)).setError(null);
        }
        activity.findViewById(R.id.submit_button).performClick();
        // Work posted by the submit is run before the errors are read.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : layouts) {
            CharSequence error = ((TextInputLayout) activity.findViewById(id)).getError();
            // The named layout must show an error and the others none. 0 matches no layout, so
            // every layout must be clear.
            if (id == layoutId) {
                assertNotNull(error);
            } else {
                assertNull(error);
            }
        }
    }
}
