/*
 * Lists the stores of the current website, fetched from "websitesallstores" using the saved
 * website, country and store ids, and switches the app to the store the user taps. onCreate hides
 * the country message, registers the click listener and starts the request. onSuccess keeps the
 * response in languageData and builds the adapter from it. A tap saves the store's id, URLs and
 * name, reads the store's language code from the database, records a language-change event, maps
 * the code to a language index and, after a two-second dialog, restarts MainActivity in a cleared
 * task.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.mazade.ubuy.adapter.LangauageAdapter;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.Language;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.events.FirebaseEvents;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.TouchEffect;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.google.gson.reflect.TypeToken;
import com.telsavio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LanguageListActivity extends BaseActivity {

	public ListView languageListView;

	public LangauageAdapter adapter;

	// Matches <img> tags and captures their src value
	public String imageTagPattern = "(<img\\s[\\s\\S]*?src\\s*?=\\s*?[\"](.*?)(?<!.json)[\"][\\s\\S]*?>)+?";

	public BaseData languageData;
	public TouchEffect touchEffect = new TouchEffect();
	public TransparentProgressDialog progressDialog4;
	public ArrayList<Language> languages = new ArrayList<Language>();

	private void setupItemClickListener() {

		languageListView = (ListView) findViewById(R.id.languageListview);
		languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped position indexes the store list inside languageData directly, which
				// assumes the adapter shows those stores in the same order.
				PreferenceConnector.setString(appContext, "storeid", ((StoresData.Store) ((Language) languageData.getData()).getStores().get(position)).getStoreId());
				PreferenceConnector.setString(appContext, "url", ((StoresData.Store) ((Language) languageData.getData()).getStores().get(position)).getUrl());
				PreferenceConnector.setString(appContext, "secure_url", ((StoresData.Store) ((Language) languageData.getData()).getStores().get(position)).getSecureUrl());
				// The second argument is 0 when the "amazon" preference is true (it defaults to
				// true) or the current inner store is "EL", and 1 otherwise.
				String languageCode = databaseHelper.getStoreStoreId(((StoresData.Store) ((Language) languageData.getData()).getStores().get(position)).getStoreId(),
						(PreferenceConnector.getBoolean2(appContext, "amazon", true) || PreferenceConnector.getCurrentInnerStore(appContext).equalsIgnoreCase("EL")) ? 0 : 1)
						.getLanguageCode();
				String langauageName = ((StoresData.Store) ((Language) languageData.getData()).getStores().get(position)).getName();
				PreferenceConnector.setString(appContext, "userLanguageName", langauageName);
				// If the database record has no language code, the store's name is used in its
				// place.
				if (languageCode == null) {
					languageCode = ((StoresData.Store) ((Language) languageData.getData()).getStores().get(position)).getName();
					FirebaseEvents.trackLanguageChange(appContext, languageCode);
				}

				FirebaseEvents.trackLanguageChange(appContext, languageCode);
				// The code is compared with language names, not codes. With no match the saved
				// index stays unchanged, so the delayed task applies the language that was saved
				// earlier.
				for (int i = 0; i < LanguegeCountaryActivity.languageNames.length; i++) {
					if (languageCode.equalsIgnoreCase(LanguegeCountaryActivity.languageNames[i])) {
						Utils.saveUserLanguageIndex(appContext, i);
						Utils.changeLanguage(appContext, LanguegeCountaryActivityNew.languageCodes[i]);
					}
				}
				progressDialog4.show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Uses the saved index at the moment the task runs; for example, index 11
						// gives "id".
						Utils.changeLanguage(appContext, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(appContext)]);
						Utils.setAppLocale(appContext, LanguegeCountaryActivityNew.languageCodes[Utils.getUserLanguageIndex(appContext)]);
						progressDialog4.dismiss();
						Intent i = new Intent(appContext, MainActivity.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
					}
				}, 2000);

			}
		});
	}

	public void loadLanguages() {
		try {
			serviceRequest = new RequestedServiceDataModel(this, this);
			BaseRequestData baseRequestData = new BaseRequestData();
			baseRequestData.setRequestCode(1000047);
			// The TypeToken keeps the generic type BaseData<Language>, so the response is parsed
			// into what onSuccess casts it to.
			Type type = new TypeToken<BaseData<Language>>() {
			}.getType();
			serviceRequest.setResponseType(type);
			serviceRequest.setRequestData(baseRequestData);
			serviceRequest.setEndpoint(Utils.getBaseUrl(this) + "websitesallstores");
			// When nothing is saved, the website id defaults to "0" and the store id to "1".
			serviceRequest.putObject("website_id", PreferenceConnector.getString2(appContext, "website_id", "0"));
			serviceRequest.putObject("country_id", PreferenceConnector.getCountryId(appContext));
			serviceRequest.putObject("store_id", PreferenceConnector.getString2(appContext, "storeid", "1"));
			serviceRequest.loadWithProgress();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	public final void populateList() {
		adapter = new LangauageAdapter(this, languageData);
		languageListView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_language_list);

		findViewById(R.id.country_message).setVisibility(View.GONE);
		progressDialog4 = new TransparentProgressDialog(appContext);
		Intent intent = new Intent(this, LanguageListActivity.class);
		languages.add(new Language(Utils.getStringRes(this, R.string.english), "en"));

		setupNavigationDrawer(9, intent);
		// Must run before loadLanguages, because populateList sets its adapter on the
		// languageListView that this method finds.
		setupItemClickListener();
		loadLanguages();

	}

	@Override
	public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
		super.onSuccess(data, requestData);
		languageData = (BaseData) data;
		populateList();

	}

	/**
	 * Raw string responses are passed to the base class only and do not change the list.
	 */
	@Override
	public void onSuccess(String responseStr, BaseRequestData requestData) {
		super.onSuccess(responseStr, requestData);
	}
}
