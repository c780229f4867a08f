/*
 * Zendesk article viewer subclass. finish() hides the keyboard first, and attachBaseContext wraps
 * the base context in the user's chosen language. startActivity looks up the resolved target class
 * of each intent. Matches for the four Zendesk support screens are relaunched as this package's
 * subclasses, and each subclass applies the same overrides. Unresolved or unknown targets are
 * passed to the platform untouched.
 */
package com.zendesk.rememberthedate.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.app.mazade.ubuy.LanguegeCountaryActivityNew;
import com.app.mazade.ubuy.utils.Utils;

public class ViewArticleActivity extends zendesk.support.guide.ViewArticleActivity
{
    @Override
    public void finish() {

        Utils.hideKeyboard(this);

        super.finish();

    }

    @Override
    public void startActivity(Intent intent)
    {
        // Zendesk screens are redirected to this app's subclasses
        ComponentName component = intent.resolveActivity(getPackageManager());
        // component is null when no installed activity can handle the intent. The null name then
        // takes the first branch, so equals() is never called on null.
        String name = component == null ? null : component.getClassName();
        if (name == null)
        {
            super.startActivity(intent);
        } else if (name.equals("zendesk.support.request.RequestActivity"))
        {
            Intent redirected = new Intent(this, RequestActivity.class);
            // Only the extras are copied onto the new explicit intent. The action, data URI and
            // flags of the incoming intent are left behind.
            redirected.putExtras(intent);
            super.startActivity(redirected);
        } else if (name.equals("zendesk.support.requestlist.RequestListActivity"))
        {
            Intent redirected = new Intent(this, RequestListActivity.class);
            redirected.putExtras(intent);
            super.startActivity(redirected);
        } else if (name.equals("zendesk.support.guide.HelpCenterActivity"))
        {
            Intent redirected = new Intent(this, HelpCenterActivity.class);
            redirected.putExtras(intent);
            super.startActivity(redirected);
        } else if (name.equals("zendesk.support.guide.ViewArticleActivity"))
        {
            // A ViewArticleActivity target maps to this very class, so an article opened from
            // within an article also uses this subclass.
            Intent redirected = new Intent(this, ViewArticleActivity.class);
            redirected.putExtras(intent);
            super.startActivity(redirected);
        } else
        {
            super.startActivity(intent);
        }
    }
    @Override
    public void attachBaseContext(Context newBase) {
        // The stored language index must lie within languageCodes, or the array lookup throws.
        super.attachBaseContext(Utils.changeLanguage(newBase, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(newBase)]));
    }

}
