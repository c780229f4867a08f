/*
 * Shows the stores of the first website returned by the "allwebsitesdata" request as a searchable
 * list, and switches the app to the store the user taps. onCreate builds the list, hides the
 * international view, shows the search view and starts the encrypted request. onSuccess passes the
 * response to showStores, which installs the adapter. Once that adapter exists, typing or
 * submitting in the search view filters it. A tap saves the store id and URLs, updates the saved
 * language index when the store name matches a language name, and restarts MainActivity after a
 * two-second progress dialog.
 */
package com.app.mazade.ubuy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.app.mazade.ubuy.adapter.InternatioanalCountryAdapter;
import com.app.mazade.ubuy.data.StoresBaseData;
import com.app.mazade.ubuy.data.StoresData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.request.RequestedServiceDataModel;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TransparentProgressDialog;
import com.telsavio.R;

public class InternationalCountryListActivity extends BaseActivity implements SearchView.OnQueryTextListener {

	/**
	 * Looked up by the saved user language index, so the entries must stay in the same order as
	 * the language name list that the index is taken from.
	 */
	public String[] languageCodes = { "en", "ar", "tr", "es", "fr", "ru", "ms", "cs", "da", "nl", "de", "in", "ga", "it", "ja", "no", "pt", "pl", "zh", "fi", "is",
			"ko", "fa", "sv", "th", "uk", "vi", "sn", "el", "km", "mg", "ne", "ro", "si", "sk", "sq", "tr", "uz", "az", "bg", "bs", "ca", "es-rMX", "et", "fa", "fr-rCA",
			"ha", "hr", "hu", "ku", "lt", "lv", "mk", "pt-rBR", "sl", "sr", "sr-rRS", "tg", "xh", "yo", "zh-rHK", "zh-rTW" };

	public ListView languageListView;

	public InternatioanalCountryAdapter adapter;

	public StoresBaseData storesData;
	public TransparentProgressDialog progressDialog3;
	public SearchView searchView;
	public View internationalView;
	public DatabaseHelper databaseHelper4;

	private void setupListView() {
		progressDialog3 = new TransparentProgressDialog(appContext);
		languageListView = (ListView) findViewById(R.id.languageListview);
		languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				PreferenceConnector.setString(appContext, "storeid", adapter.getItem(pos).getStoreId());
				PreferenceConnector.setString(appContext, "url", adapter.getItem(pos).getUrl());
				PreferenceConnector.setString(appContext, "secure_url", adapter.getItem(pos).getSecureUrl());
				String languageStoreName = adapter.getItem(pos).getName();
				// Compares the store name case-insensitively with each entry of
				// LanguegeCountaryActivity.languageNames. A match saves that index and applies the
				// code at the same index of LanguegeCountaryActivityNew.languageCodes. With no
				// match the saved index stays unchanged, and with more than one match the last one
				// wins.
				for (int i = 0; i < LanguegeCountaryActivity.languageNames.length; i++) {
					if (languageStoreName.equalsIgnoreCase(LanguegeCountaryActivity.languageNames[i])) {
						Utils.saveUserLanguageIndex(appContext, i);
						Utils.changeLanguage(appContext, LanguegeCountaryActivityNew.languageCodes[i]);
					}
				}
				showProgressAndNavigate();
			}
		});
	}

	public void showProgressAndNavigate() {
		// The language for the saved index is applied now and again in the delayed task. For
		// example, a saved index of 1 selects "ar" both times.
		Utils.changeLanguage(appContext, languageCodes[Utils.getUserLanguageIndex(appContext)]);
		Utils.setAppLocale(appContext, languageCodes[Utils.getUserLanguageIndex(appContext)]);
		progressDialog3.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				progressDialog3.dismiss();
				Utils.changeLanguage(appContext, languageCodes[Utils.getUserLanguageIndex(appContext)]);
				Utils.setAppLocale(appContext, languageCodes[Utils.getUserLanguageIndex(appContext)]);

				Intent i = new Intent(appContext, MainActivity.class);
				// NEW_TASK together with CLEAR_TASK empties the existing task, so MainActivity is
				// left as its only activity, and EXCLUDE_FROM_RECENTS keeps that task out of the
				// recents list.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);

			}
		}, 2000);
	}

	public void loadWebsites() {
		try {
			serviceRequest = new RequestedServiceDataModel(this, this);
			BaseRequestData requestData = new BaseRequestData();
			requestData.setRequestCode(100006);
			requestData.setEncrypted(true);
			serviceRequest.setRequestData(requestData);
			serviceRequest.setPath(Constants.androidApiUrl + "allwebsitesdata");
			serviceRequest.setResponseClass(StoresBaseData.class);
			// The parsed StoresBaseData reaches onSuccess. An exception while building the request
			// is only logged, which leaves the list without an adapter.
			serviceRequest.loadWithProgress();
		} catch (Exception e) {
			ExceptionUtils.logException(e);
		}
	}

	/**
	 * Lists only the stores of the first website in the response. Positions in the click listener
	 * refer to this adapter's items.
	 */
	public final void showStores(StoresBaseData data) {
		this.storesData = data;
		adapter = new InternatioanalCountryAdapter(this,
				((StoresData.WebSite) data.getData().getWebsiteData().getWebsites().get(0)).getStores());
		languageListView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_language_list);
		Intent intent = new Intent(this, InternationalCountryListActivity.class);
		setupNavigationDrawer(23, intent);
		databaseHelper4 = DatabaseHelper.getInstance(this);
		// Must run before loadWebsites, because showStores sets its adapter on the
		// languageListView found here.
		setupListView();
		internationalView = findViewById(R.id.international);
		internationalView.setVisibility(View.GONE);
		searchView = (SearchView) findViewById(R.id.search_view);
		searchView.setVisibility(View.VISIBLE);
		searchView.setOnQueryTextListener(this);
		loadWebsites();

	}

	@Override
	public void onSuccess(BaseResponseData data, BaseRequestData requestData) {
		super.onSuccess(data, requestData);
		showStores((StoresBaseData) data);
	}

	@Override
	public boolean onQueryTextChange(String query) {
		// Before the response arrives there is no adapter, so typing has no effect. Returning
		// false leaves SearchView's default handling in place.
		if (adapter != null) {
			adapter.getFilter().filter(searchView.getQuery().toString());
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		if (adapter != null) {
			adapter.getFilter().filter(query);
		}
		return false;
	}
}
