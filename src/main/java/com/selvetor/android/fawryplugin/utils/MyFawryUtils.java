package com.selvetor.android.fawryplugin.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

public class MyFawryUtils {

    /**
     * The card schemes the plugin accepts; UNDEFINED for any other number.
     */
    public enum FinancialServiceType {
        VISA, MASTER_CARD, UNDEFINED
    }

    /**
     * Visa numbers start with 4; MasterCard numbers with 51-55 or 2221-2720. A number too short
     * to tell, or of another scheme, is UNDEFINED.
     */
    public static FinancialServiceType getFinancialServiceTypeForCardNumber(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("\\d+")) {
            return FinancialServiceType.UNDEFINED;
        }
        if (cardNumber.startsWith("4")) {
            return FinancialServiceType.VISA;
        }
        if (cardNumber.length() >= 2) {
            int prefix2 = Integer.parseInt(cardNumber.substring(0, 2));
            if (prefix2 >= 51 && prefix2 <= 55) {
                return FinancialServiceType.MASTER_CARD;
            }
        }
        if (cardNumber.length() >= 4) {
            int prefix4 = Integer.parseInt(cardNumber.substring(0, 4));
            if (prefix4 >= 2221 && prefix4 <= 2720) {
                return FinancialServiceType.MASTER_CARD;
            }
        }
        return FinancialServiceType.UNDEFINED;
    }

    /**
     * An Egyptian mobile number: 01 then 0, 1, 2 or 5 and eight digits, optionally after 2, 002
     * or +2 (012xxxxxxxx, 002011xxxxxxxx, +2010xxxxxxxx, 2015xxxxxxxx).
     */
    public static boolean isValidMobileNumber(String mobileNumber) {
        return mobileNumber != null && mobileNumber.trim().matches("^(\\+2|002|2)?01[0125]\\d{8}$");
    }

    /**
     * Turns off copy, cut and paste on a card field.
     */
    public static void disableEdiTextSelectionActions(EditText editText) {
        editText.setLongClickable(false);
        editText.setTextIsSelectable(false);
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    public static void adjustDialogWidth(Context context, Dialog dialog) {
        UiUtils.adjustDialogWidth(context, dialog);
    }
}
