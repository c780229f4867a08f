/*
 * Keeps the push registration id in the default shared preferences under "c2dmReg" and reports an
 * app install to the server. storeRegistrationId commits the id first and then, only when the
 * "start" preference is true, calls registerAppInstall. registerAppInstall reads the id back from
 * the same key to send as token_id, so storing must finish before reporting.
 */
package com.app.mazade.ubuy.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;

public abstract class GCM implements ResponseDelegate {
	public static Context appContext;

	/**
	 * Get Registration Id from Shared Preference
	 */
	public static String getRegistrationId(Context context) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns an empty string when no id has been stored yet.
		String storedPassword = sharedPreferences.getString("c2dmReg", "");
		return storedPassword;
	}

	/** The same id, under the name the login screen calls. */
	public static String getToken(Context context) { return getRegistrationId(context); }

	/**
	 * Store Registration Id
	 */
	public static void storeRegistrationId(Context context, String registrationId) {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString("c2dmReg", registrationId);
		// commit() writes synchronously, so the registerAppInstall call below reads back the id
		// that was just stored.
		editor.commit();
		// report the install when the "start" flag is set
		if (PreferenceConnector.getBoolean2(context, "start", false)) {
			registerAppInstall(context);
		}
	}

	/**
	 * Posts the token, the fixed token type "android", the country name and the device's
	 * ANDROID_ID under request code 100006. It passes no delegate, and any exception is logged
	 * instead of thrown.
	 */
	public static void registerAppInstall(Context context) {
		try {
			String android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			RequestedServiceDataModel service = new RequestedServiceDataModel(context, null);
			BaseRequestData requestData = new BaseRequestData();
			requestData.setRequestCode(100006);
			service.setRequestData(requestData);
			service.setEndpoint(Utils.getBaseUrl(context) + "appinstallsuccess");
			service.putParam("token_id", GCM.getRegistrationId(context.getApplicationContext()));
			service.putParam("token_type", "android");
			service.putParam("country_name", PreferenceConnector.getCountryName(context));
			service.putParam("unique_key", android_id);
			service.loadSilently();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}
}
