/*
 * Adds an exit action to the checkout web screen's toolbar, and a tap on it unwinds the screen in
 * stages. With more than one web view open, the tap destroys every extra view and restores the
 * main view on its own, without leaving the screen. Otherwise the main view's URL decides what
 * happens. A page that is not http, or an order success or failure page, closes the screen. Any
 * other page asks for confirmation first, and option 3 then either loads the order error page,
 * when the intent carries "order.id", or closes the screen.
 */
package com.app.mazade.ubuy;

import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import com.app.mazade.ubuy.delegates.ImageChoose;
import com.app.mazade.ubuy.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.telsavio.R;

public class DLocalWebCheckoutActivity extends WebDetailViewCheckOut {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.right_exit, menu);
		menu.findItem(R.id.action_exit).setActionView(R.layout.action_text_menu);
		menu.findItem(R.id.action_exit).getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The sheet, progress indicators, container and tab selection are all reset so
				// that the screen shows the main view alone at position 0.
				if (webViews.size() > 1) {
					for (int i = 0; i < webViews.size(); i++) {
						if(webViews.get(i)!=mainWebView) {
							((WebView) webViews.get(i)).destroy();
						}
					}
					bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
					bottomSheetBehavior.setPeekHeight(0);
					sheetHandle.setVisibility(View.GONE);
					webProgress.hide();
					toolbarProgress.setProgress(100);
					webContainer.removeAllViews();
					webContainer.addView(mainWebView);
					webViews.clear();
					webViews.add(mainWebView);
					tabsAdapter.setSelectedPosition(0);
					return;
				}
				if (mainWebView != null && (mainWebView.getUrl() == null || !mainWebView.getUrl().startsWith("http"))) {
					finish();
					return;
				}
				String url = mainWebView.getUrl();
				// Each test runs on the lower-cased URL, so ".../Checkout/Onepage/Success" also
				// counts as a finished order.
				if (url.toLowerCase().contains("checkout/onepage/success") || url.toLowerCase().contains("/apporderfailure")
						|| url.toLowerCase().contains("checkout/onepage/failure")
						|| url.toLowerCase().contains("/appordersuccess")) {
					finish();
				} else {
					Utils.showConfirmDialog(getString(R.string.checkout_exit), DLocalWebCheckoutActivity.this, new ImageChoose() {

						@Override
						public void onChoose(int option) {
							switch (option) {
								case 3:
									if (getIntent().getStringExtra("order.id") != null) {
										webDataLoader.loadErrorPage("Cancel order by user", "ordererrorpage");
									} else {
										finish();
									}
									break;
								default:
									break;
							}
						}
					}, R.string.ok_caps, R.string.cancel);
				}

			}
		});
		return true;
	}

}
