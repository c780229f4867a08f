package com.zendesk.rememberthedate.ui;

import android.content.Context;

import com.app.mazade.ubuy.LanguegeCountaryActivityNew;
import com.app.mazade.ubuy.utils.Utils;

/**
 * Zendesk request (ticket) screen with this app's locale and finish hook, which the help centre,
 * request list and article screens open in place of the SDK's own.
 */
public class RequestActivity extends zendesk.support.request.RequestActivity
{
    @Override
    public void finish() {
        // The app hook runs before super.finish, while the activity is not yet finished.
        Utils.hideKeyboard(this);
        super.finish();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The stored language index must lie within languageCodes, or the array lookup throws.
        super.attachBaseContext(Utils.changeLanguage(newBase, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(newBase)]));
    }
}
