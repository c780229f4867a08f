/*
 * Zendesk help center screen that shows in the user's chosen language, hides the keyboard when it
 * closes, and swaps launches of some Zendesk SDK screens for classes of the same simple names in
 * this package. Every other launch passes through unchanged.
 */
package com.zendesk.rememberthedate.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.app.mazade.ubuy.LanguegeCountaryActivityNew;
import com.app.mazade.ubuy.utils.Utils;

public class HelpCenterActivity extends zendesk.support.guide.HelpCenterActivity {

    @Override
    public void finish() {
        // The keyboard is hidden first, then the base class finishes the activity.
        Utils.hideKeyboard(this);
        super.finish();
    }

    // Routes the Zendesk SDK screens to this app's own subclasses.
    @Override
    public void startActivity(Intent intent) {
        // Resolving through the package manager gives the concrete target class even for implicit
        // intents. When nothing matches, the result is null and the intent is started as given.
        ComponentName component = intent.resolveActivity(getPackageManager());
        String activityName = component == null ? null : component.getClassName();

        if (activityName == null) {
            super.startActivity(intent);
        } else if (activityName.equals("zendesk.support.request.RequestActivity")) {
            // Example: an intent aimed at zendesk.support.request.RequestActivity becomes one for
            // this package's RequestActivity. Only the extras are copied across, so the SDK's
            // configuration carries over but the original's action, data and flags do not.
            Intent redirected = new Intent(this, RequestActivity.class);
            redirected.putExtras(intent);
            super.startActivity(redirected);
        }  else if (activityName.equals("zendesk.support.requestlist.RequestListActivity")) {
            Intent redirected = new Intent(this, RequestListActivity.class);
            redirected.putExtras(intent);
            super.startActivity(redirected);
        }else if (activityName.equals("zendesk.support.guide.HelpCenterActivity")) {
            // Help center launches come back to this subclass, so nested help screens keep these
            // overrides.
            Intent redirected = new Intent(this, HelpCenterActivity.class);
            redirected.putExtras(intent);
            super.startActivity(redirected);
        }else if (activityName.equals("zendesk.support.guide.ViewArticleActivity")) {
            Intent redirected = new Intent(this, ViewArticleActivity.class);
            redirected.putExtras(intent);
            super.startActivity(redirected);
        }else {
            super.startActivity(intent);
        }
    }


    @Override
    public void attachBaseContext(Context base) {
        // Wraps the base context in the language at the user's saved index before the activity
        // uses it. The index must fall inside languageCodes.
        super.attachBaseContext(Utils.changeLanguage(base,
                LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(base)]));
    }
}
