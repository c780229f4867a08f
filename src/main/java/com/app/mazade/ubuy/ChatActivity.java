/*
 * Extends the messaging library's chat screen so that it hides the keyboard on close and uses the
 * user's chosen language.
 */
package com.app.mazade.ubuy;

import android.content.Context;

import com.app.mazade.ubuy.utils.Utils;

import zendesk.messaging.MessagingActivity;

public class ChatActivity extends MessagingActivity {

	@Override
	public void finish() {
		Utils.hideKeyboard(this);
		super.finish();
	};

	@Override
	public void attachBaseContext(final Context context) {
		// Applies the locale before any resources are loaded. The code comes from languageCodes,
		// indexed by the stored language choice.
		super.attachBaseContext(Utils.setLocale(context,
				LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(context)]));
	}

}
