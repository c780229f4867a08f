/*
 * Hosts a product list screen. It inflates a shared header with the search box, filter, sort,
 * list-type toggle, barcode and voice buttons and a language switch, and routes their clicks to
 * itself. It then uses a tab host over its child fragment manager to put one list fragment into
 * list_container, picking ProductListAlgoliaFragment when the stored search config for conId has
 * algolia set to "YES". Sort, list-type and search-box clicks, and filter clicks when
 * "onesearch_on" is not "yes", are passed on to the child in list_container, so the child does the
 * work. The database bundle stored under conId is read when the view is built and deleted in
 * onDestroy.
 */
package com.app.mazade.ubuy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.mazade.ubuy.CaptureBarCodeActivity;
import com.app.mazade.ubuy.custom.view.ModusGoFragmentTabHost;
import com.app.mazade.ubuy.data.AlgoliaSearchConfig;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ProductConfigBaseData;
import com.app.mazade.ubuy.database.DatabaseHelper;
import com.app.mazade.ubuy.events.UbAnalyticsEvent;
import com.app.mazade.ubuy.gcm.GCM;
import com.app.mazade.ubuy.productfilter.NewProductListFilterActivity;
import com.app.mazade.ubuy.productfilter.ProductListActivity;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.FirebaseTracking;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.PackageUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.google.android.material.appbar.AppBarLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.telsavio.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ProductListBaseFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Child fragment manager, set in onCreateView; onClick and onOffsetChanged look up the list
     * child through it, so they depend on the view having been created.
     */
    public FragmentManager fragmentManager;
    public ModusGoFragmentTabHost tabHost;

    public TextView searchTextView;
    public LinearLayout langLayout;

    /**
     * Key of this screen's bundle objects in DatabaseHelper, read from the "conID" argument; -1
     * means there is none, and the plain ProductListFragment is used.
     */
    public long conId = -1L;

    public AppBarLayout appBar;
    public TextView langTextView;
    public DatabaseHelper databaseHelper;
    public ProductConfigBaseData productConfig;
    public WeakReference selfRef;

    /**
     * Adds a child fragment of clazz under tag; tabHost.setup must already have been called with
     * the child manager and list_container.
     */
    public void openTab(String tag, Class clazz, Bundle extras) {
        tabHost.addTab(tag, clazz, extras);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 49374 is the request code used by the barcode scanner
        if (requestCode == 49374) {
            if (resultCode == Activity.RESULT_OK) {
                // A null result or null contents (for example, a cancelled scan) starts nothing.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (scanResult != null && scanResult.getContents() != null) {
                    final Intent searchActivity = new Intent(getHostActivity(),
                            ProductListActivity.class);
                    // The scanned text is passed as the search keyword, and "is.barcode" marks the
                    // search as coming from a scan.
                    searchActivity.putExtra(Constants.searchKeyPref, scanResult.getContents());
                    searchActivity.putExtra("key.word", scanResult.getContents());
                    searchActivity.putExtra("key.word", scanResult.getContents());
                    searchActivity.putExtra("is.barcode", true);
                    startActivity(searchActivity);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.barcodeScanBtn:
                // The scan is started through the support fragment, so the result comes back to
                // this fragment's onActivityResult with the scanner's request code.
                IntentIntegrator.forSupportFragment(this).setCaptureActivity(CaptureBarCodeActivity.class).initiateScan();
                return;
            case R.id.search_voice_btn:
                PackageUtils.startVoiceInput(getHostActivity(),
                        getString(R.string.speech_prompt),
                        109);
                return;
            case R.id.cotinue_shpping:
                if (getHostActivity() != null) {
                    // Closes the host activity so the user goes back to the previous screen.
                    getHostActivity().finish();
                }
                break;
            case R.id.sort:
            case R.id.list_type:
            case R.id.edt_search: {
                Bundle bundle = new Bundle();
                // Analytics failures are caught and logged, so the click is still passed on to the
                // child below.
                try {
                    // The Firebase event is sent with an empty bundle; only the custom event
                    // carries the screen name.
                    FirebaseTracking.logEvent(getHostActivity().getApplicationContext(), "inner_search", bundle);
                    LOG.logMessageWithTag("FirebaseEvent", "Inner Search -> " + bundle);
                    JSONObject json = new JSONObject();
                    json.put("screen_name", "ProductSearchScreen");
                    UbAnalyticsEvent.trackEvent(getContext(), "analytics_click_action", "inner_search", json);

                } catch (Exception exception) {
                    LOG.logMessageWithTag("FirebaseEvent", "Error -> inner_search -> " + exception.getMessage());
                }
                // The child list fragment handles the sort, list-type and search-box actions
                // itself; a child that is not a click listener simply ignores the click.
                Fragment fragment = fragmentManager.findFragmentById(R.id.list_container);
                if (fragment instanceof View.OnClickListener) {
                    ((View.OnClickListener) fragment).onClick(view);
                }
                break;
            }
            case R.id.filter: {
                // With "onesearch_on" set to "yes", the filter opens a separate filter activity.
                // It needs a non-empty banner list and language; if they are missing, nothing
                // happens and the click is not passed on.
                if (PreferenceConnector.getString2(GCM.appContext, "onesearch_on", "").equalsIgnoreCase("yes")) {
                    if (Constants.bannerList != null && !Constants.bannerList.isEmpty() && !Constants.language.isEmpty()) {
                        Intent intent = new Intent(getHostActivity(), NewProductListFilterActivity.class);
                        startActivity(intent);
                        getHostActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        return;
                    }
                    break;
                }
                // Marks the last action as "search" before the child opens its filter drawer.
                PreferenceConnector.lastSavedValue = "search";
                Fragment fragment = fragmentManager.findFragmentById(R.id.list_container);
                if (fragment instanceof View.OnClickListener) {
                    ((View.OnClickListener) fragment).onClick(view);
                }
                break;
            }
            case R.id.retry: {
                if (getHostActivity() != null) {
                    final Intent intent = new Intent(getHostActivity(),
                            ProductListActivity.class);
                    // Relaunches the list activity with the same extras and finishes the current
                    // one, which rebuilds the whole screen as a retry.
                    intent.putExtras(getHostActivity().getIntent());
                    startActivity(intent);
                    getHostActivity().finish();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here. A missing "conID" gives -1.
        conId = getArguments().getLong("conID", -1L);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached in the view field. When it is reused, it is detached from
        // its old parent so it can be added again, and the child tab setup below is skipped.
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }
        view = inflater.inflate(R.layout.fragment_base_product_list, null);
        view.findViewById(R.id.cotinue_shpping).setOnClickListener(this);
        view.findViewById(R.id.retry).setOnClickListener(this);
        view.findViewById(R.id.list_type).setOnClickListener(this);
        view.findViewById(R.id.filter).setOnClickListener(this);
        view.findViewById(R.id.sort).setOnClickListener(this);
        searchTextView = view.findViewById(R.id.edt_search);
        searchTextView.setOnClickListener(this);

        langTextView = view.findViewById(R.id.txtConvert1);
        langLayout = view.findViewById(R.id.llChangeLang);

        // Filter and sort buttons are hidden for the HK, CH and KR store codes.
        if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("HK")
                || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("CH")
                || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KR")) {
            view.findViewById(R.id.filter).setVisibility(View.GONE);
            view.findViewById(R.id.sort).setVisibility(View.GONE);
        }

        final WeakReference<ProductListBaseFragment> selfRef = new WeakReference<>(this);
        this.selfRef = selfRef;
        appBar = view.findViewById(R.id.appBar);
        appBar.addOnOffsetChangedListener(this);
        // Inside onCreateView selfRef.get() is this fragment, so this is this fragment's own child
        // manager.
        fragmentManager = ((Fragment) selfRef.get()).getChildFragmentManager();
        tabHost = new ModusGoFragmentTabHost(getHostActivity());
        databaseHelper = DatabaseHelper.getInstance(getHostActivity().getApplicationContext());

        // The product config is read only when the "amazon" preference is true, which is also its
        // default. Otherwise productConfig stays null and the language label falls back to
        // preferences.
        if (PreferenceConnector.getBoolean2(getHostActivity(), "amazon", true)) {
            productConfig = (ProductConfigBaseData) DatabaseHelper.getInstance(getHostActivity()).getBundleObject(conId, new DatabaseHelper.OnBundleObject() {
            });
        }
        // The language switch is set up only when the user language is not "en". For English it
        // keeps its layout default.
        if (!PreferenceConnector.getString2(getHostActivity(), "userLanguage", "").equalsIgnoreCase("en")) {
            if (PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("KW")
                    || PreferenceConnector.getAmazonStore(getHostActivity()).equalsIgnoreCase("GCC")) {
                // KW and GCC stores never show the language switch.
                hideLangView();
            } else {
                langLayout.setVisibility(View.VISIBLE);
                langLayout.setClickable(true);
                langLayout.setEnabled(true);
                try {
                    if (productConfig != null && productConfig.original_lang != null && productConfig.translated_lang != null) {
                        // The shared showTranslated flag picks the label: translated name when
                        // true, original when false. Values from the config take priority over
                        // those saved in preferences.
                        if (com.app.mazade.ubuy.ProductListActivity.showTranslated) {
                            langTextView.setText(productConfig.translated_lang);
                        } else {
                            langTextView.setText(productConfig.original_lang);
                        }
                    } else {
                        if (PreferenceConnector.getString2(getHostActivity(), "translated_lang", "") != null &&
                                !PreferenceConnector.getString2(getHostActivity(), "translated_lang", "").equalsIgnoreCase("")) {
                            if (com.app.mazade.ubuy.ProductListActivity.showTranslated) {
                                langTextView.setText(PreferenceConnector.getString2(getHostActivity(), "translated_lang", ""));
                            } else {
                                langTextView.setText(PreferenceConnector.getString2(getHostActivity(), "original_lang", ""));
                            }
                        } else {
                            // Without a stored translated language the switch is hidden, because
                            // there is nothing to switch to.
                            hideLangView();
                        }
                    }
                } catch (Exception exception) {
                    // Errors are only printed; the switch then stays visible and enabled with
                    // whatever text it had.
                    exception.printStackTrace();
                }
            }
        }

        new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Tag 1 is the initial list type. ProductListMainFragment.setupViews reads this tag and
        // uses 1 to choose the two-column grid.
        view.findViewById(R.id.list_type).setTag(1);
        view.findViewById(R.id.barcodeScanBtn).setOnClickListener(this);
        view.findViewById(R.id.search_voice_btn).setOnClickListener(this);

        // Setup must run before any openTab call so the child is placed into list_container
        // through the child manager.
        tabHost.setup(getHostActivity(), fragmentManager, R.id.list_container);
        // The "EL" inner store and every other store choose the child the same way.
        if (PreferenceConnector.getCurrentInnerStore(getHostActivity()).equalsIgnoreCase("EL")) {
            if (conId != -1) {
                BaseData baseData = (BaseData) DatabaseHelper.getInstance(getHostActivity())
                        .getBundleObject(conId, new DatabaseHelper.OnBundleObject() {
                        });
                // The stored bundle is cast to an AlgoliaSearchConfig. Its algolia value is
                // compared without case, so "yes" also selects the Algolia list.
                if (baseData != null && ((AlgoliaSearchConfig) baseData.getData()).algolia.equalsIgnoreCase("YES")) {
                    openTab(String.valueOf(0), ProductListAlgoliaFragment.class, getArguments());
                } else {
                    openTab(String.valueOf(0), ProductListFragment.class, getArguments());
                }
            } else {
                openTab(String.valueOf(0), ProductListFragment.class, getArguments());
            }
            // The single child is registered under tag "0", so selecting that tag shows it.
            tabHost.refreshTabs();
            tabHost.setCurrentTabByTag(String.valueOf(0));
        } else {
            if (conId != -1) {
                BaseData baseData = (BaseData) DatabaseHelper.getInstance(getHostActivity())
                        .getBundleObject(conId, new DatabaseHelper.OnBundleObject() {
                        });
                if (baseData != null && ((AlgoliaSearchConfig) baseData.getData()).algolia.equalsIgnoreCase("YES")) {
                    openTab(String.valueOf(0), ProductListAlgoliaFragment.class, getArguments());
                } else {
                    openTab(String.valueOf(0), ProductListFragment.class, getArguments());
                }
            } else {
                openTab(String.valueOf(0), ProductListFragment.class, getArguments());
            }
            tabHost.refreshTabs();
            tabHost.setCurrentTabByTag(String.valueOf(0));
        }


        return view;
    }

    @Override
    public void onDestroy() {
        // Removes this screen's stored bundle object before the fragment goes away, so the next
        // screen with this conId does not read stale config.
        DatabaseHelper.getInstance(getHostActivity()).deleteBundleObject(conId);
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Only a ProductListMainFragment child is told about collapsing; other children are
        // ignored.
        Fragment fragment = fragmentManager.findFragmentById(R.id.list_container);
        if (fragment instanceof ProductListMainFragment) {
            final int totalScroll = appBarLayout.getTotalScrollRange();
            // The offset is negative while the bar collapses, so its absolute value divided by the
            // scroll range gives 0 for expanded and 1 for fully collapsed. For example, a range of
            // 200 with an offset of -190 gives 0.95, so collapsed is true; -180 gives 0.9, so it
            // is false. A range of 0 with an offset of 0 gives NaN, so collapsed is false.
            final float normPos = Math.abs(verticalOffset) / (float) totalScroll;
            ((ProductListMainFragment) fragment).setCollapsed(normPos >= 0.95f);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void hideLangView() {
        // INVISIBLE keeps the switch's space in the header. Disabling it also stops taps on the
        // hidden area.
        langLayout.setVisibility(View.INVISIBLE);
        langLayout.setClickable(false);
        langLayout.setEnabled(false);
    }
}
