/*
 * Builds the product customization screen for one configuration level at a time and keeps its
 * total price current as the shopper chooses options. showConfiguration inflates or reuses the
 * level's layout, then layers preview images and WebView text previews into one frame. It also
 * adds a spinner row for each selectable option and a text field for each Text or TextPrinting
 * option. Spinner picks (onItemSelected) and text edits (OptionTextWatcher) write the choice into
 * the shared NameAsinData option and call updateTotalPrice, while font and color picks are pushed
 * into the preview WebViews as injected javascript: URLs. showConfiguration must run first because
 * it assigns priceView, previewContainer and customViewContainer, which the other methods use.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.mazade.ubuy.BaseActivity;
import com.app.mazade.ubuy.custom.view.NDSpinner;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.ImageData;
import com.app.mazade.ubuy.data.MultiConfigurationCustomeData;
import com.app.mazade.ubuy.data.NameAsinData;
import com.app.mazade.ubuy.data.ProductConfigBaseData;
import com.app.mazade.ubuy.data.ProductIDetailtemHtmlData;
import com.app.mazade.ubuy.utils.InfoPopup;
import com.app.mazade.ubuy.utils.LOG;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.ViewUtils;
import com.app.mazade.ubuy.widget.TypefacedEditText;
import com.bumptech.glide.Glide;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductCustomDataHtml extends ProductConfiguration implements AdapterView.OnItemSelectedListener {

    public Context context;
    public LayoutInflater inflater;
    public BaseData baseData;
    public String productCode;

    /**
     * Every NDSpinner created by addOptionViews, across all levels and nested configurations. It
     * is created lazily, so it stays null until a level with a selectable option is built, and
     * setSpinnersEnabled does nothing until then.
     */
    public ArrayList spinners;

    /**
     * Source of view ids for the preview images, spinners and text fields added here. Each
     * assignment increments it, so views added after one constructor call get ids counting up from
     * 1000.
     */
    public static int nextViewId = 1000;

    public View rootView;
    public Fragment parentFragment;
    public ProductConfigBaseData productConfig;
    public FrameLayout contentContainer;
    public LinearLayout customViewContainer;
    public FrameLayout previewContainer;
    /**
     * Option list of the level last passed to showConfiguration. It is refreshed even when that
     * level's views come from the cache.
     */
    public ArrayList currentOptions;

    public View fullInfoView;
    public TextView priceView;

    /**
     * Starting value of the total in updateTotalPrice. It is added as given, without priceWithTax,
     * while option prices are each converted before they are added.
     */
    public float basePrice;
    /**
     * Maps a level index to its inflated layout. showConfiguration reuses a cached entry and
     * returns before rebuilding the previews and rows, so each level's option views are created
     * only once.
     */
    public HashMap viewCache = new HashMap<Integer, View>();//for caching configuration views avoiding duplication

    public ProductCustomDataHtml(Context context, BaseData baseData, String productCode, View rootView, Fragment parentFragment, ProductConfigBaseData productConfig, float basePrice) {

        this.context = context;
        this.baseData = baseData;
        this.productCode = productCode;
        this.rootView = rootView;
        this.parentFragment = parentFragment;
        this.productConfig = productConfig;
        this.inflater = ((Activity) context).getLayoutInflater();
        this.basePrice = basePrice;
        // Resets the shared id counter so a new screen starts numbering at 1000 again.
        nextViewId = 1000;

    }

    /**
     * spinner adapter whose first entry is a placeholder
     */
    public class SpinnerAdapter extends ArrayAdapter<NameAsinData> {
        public int layoutResource, textViewId;
        public List items;

        public SpinnerAdapter(Context context, int resource, int textViewResourceId, List items) {
            super(context, resource, textViewResourceId, items);
            this.layoutResource = resource;
            this.textViewId = textViewResourceId;
            this.items = items;
        }

        @Override
        public NameAsinData getItem(int position) {

            return (NameAsinData) items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {

                // An empty view takes the place of the placeholder row, so the open list offers
                // only real choices.
                return new View(context);// hides the placeholder entry in the dropdown

            }
            final NameAsinData item = getItem(position);
            View v = inflater.inflate(R.layout.simple_dropdown_item1line, null);
            // Sets the selected state of the text view from veriationOut, so a state-based style
            // in the row layout can mark that entry differently.
            v.findViewById(textViewId).setSelected(item.veriationOut);
            TextView priceText = (TextView) v.findViewById(R.id.item_price);
            // Shows the surcharge only for a positive price. For example, 10 becomes "+" plus the
            // currency, then priceWithTax(10) in the user's currency format.
            if (item.price > 0) {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText("+" + ((ProductIDetailtemHtmlData) baseData.getData()).getCurrency() + " " + NumberUtils.formatPrice(priceWithTax((float) (item.price)), PreferenceConnector.getCurrencyFormat(context)));
            } else {
                priceText.setVisibility(View.GONE);
            }

           // Decoding twice turns entity-escaped markup into real markup. For example,
           // "&lt;b&gt;x&lt;/b&gt;" decodes to "<b>x</b>" and is then rendered as bold x.
           String title=Html.fromHtml(item.name).toString();
            ((TextView) v.findViewById(textViewId)).setText(Html.fromHtml(title));
            return v;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NameAsinData item = getItem(position);

            View v = inflater.inflate(layoutResource, null);
            // The collapsed spinner replaces a literal "please select" name (any case) with the
            // localized prompt string.
            if ("please select".equalsIgnoreCase(item.name)) {
                ((TextView) v.findViewById(textViewId)).setText(context.getResources().getString(R.string.pleas_select_option));
            } else {
                String title=Html.fromHtml(item.name).toString();
                ((TextView) v.findViewById(textViewId)).setText(Html.fromHtml(title));
            }


            TextView priceText = (TextView) v.findViewById(R.id.item_price);
            if (item.price > 0) {
                priceText.setVisibility(View.VISIBLE);
                priceText.setText("+" + ((ProductIDetailtemHtmlData) baseData.getData()).getCurrency() + " " + NumberUtils.formatPrice(priceWithTax((float) (item.price)), PreferenceConnector.getCurrencyFormat(context)));
            } else {
                priceText.setVisibility(View.GONE);
            }

            return v;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }


    }

    /**
     * get price based on tax and currency
     */
    public double priceWithTax(float price) {
        if (PreferenceConnector.getCountryCode(context).equals("UK")) {
            price *= productConfig.getUkRate();
        }
        return Math.ceil((price + productConfig.getTaxPercent() / 100.0F * price) * productConfig.getExchangeRate());
    }

    /**
     * update total price based on selection of option
     */
    public void updateTotalPrice() {

        double tPrice = basePrice;

        for (int i = 0; i < ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().size(); i++) {

            // A configuration with nested configuration data prices the options of each nested
            // entry. One without it prices its own option list.
            if (((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(i)).configurationCustomeData != null) {

                for (int j = 0; j < ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(i)).configurationCustomeData.size(); j++) {
                    for (int k = 0; k < ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(i)).configurationCustomeData.get(j).options.size(); k++) {

                        // Only options flagged selected count. The spinner and text handlers set
                        // that flag and copy the chosen price into the option.
                        if (((NameAsinData) ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(i)).configurationCustomeData.get(j).options.get(k)).selected) {

                            // Example: basePrice 100 plus one selected option priced 10, using the
                            // rates in the priceWithTax example, gives 100 + 38 = 138.
                            tPrice += priceWithTax((float) (((NameAsinData) ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(i)).configurationCustomeData.get(j).options.get(k)).price));

                        }

                    }

                }
            } else {

                for (int j = 0; j < ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(i)).options.size(); j++) {

                    if (((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(i)).options.get(j).selected) {
                        tPrice += priceWithTax((float) (((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(i)).options.get(j).price));
                    }
                }
            }

        }

        priceView.setText(((ProductIDetailtemHtmlData) baseData.getData()).getCurrency() + " " + NumberUtils.formatPrice(tPrice, PreferenceConnector.getCurrencyFormat(context)));

    }

    /**
     * enable or disable all spinners
     */
    public void setSpinnersEnabled(boolean enable) {

        if (spinners != null) {
            if (enable) {
                ((BaseActivity) context).unlockUi();
            } else {
                ((BaseActivity) context).lockUi();
            }
            for (int i = 0; i < spinners.size(); i++) {

                ((NDSpinner) spinners.get(i)).setSelectionEnable(enable);
            }
        }
    }

    /**
     * set customization layout based on level selected
     */
    public void showConfiguration(int level) {

        contentContainer = (FrameLayout) rootView.findViewById(R.id.custom_containt);
        View mainContainer = null;
        if (viewCache.get(level) == null) {
            //inflate main layout file
            mainContainer = inflater.inflate(R.layout.fragment_product_customize, null);
        } else {
            mainContainer = (View) viewCache.get(level);
        }


        // Detaches whatever level was shown before. A cached view is still attached when the same
        // level is shown again, and adding a view that already has a parent throws, so this
        // removal must come first.
        contentContainer.removeAllViews();

        contentContainer.addView(mainContainer);
        //configuration container
        customViewContainer = (LinearLayout) rootView.findViewById(R.id.custom_view);
        fullInfoView = rootView.findViewById(R.id.info_full);
        priceView = (TextView) rootView.findViewById(R.id.price);
        previewContainer = (FrameLayout) rootView.findViewById(R.id.previews);

        // Runs before the cache early return, so a revisited level still shows the current total.
        updateTotalPrice();

        //set click to main configuration's information view
        if (((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(level)).instructions == null || ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(level)).instructions.trim().length() == 0) {
            // With blank instructions the info icon is hidden. This state lives in the cached
            // layout and carries over to later visits of the level.
            fullInfoView.setVisibility(View.GONE);
        } else {
            fullInfoView.setTag(((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(level)).instructions);
            fullInfoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String instruction = (String) v.getTag();
                    InfoPopup.show((Activity) context, v, instruction);
                }
            });
        }
        currentOptions = ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(level)).options;

        if (viewCache.get(level) != null) {
            return;
        }
        // Everything below runs once per level: it fills the preview frame and the option rows of
        // the newly inflated layout.
        viewCache.put(level, mainContainer);
        View img = null;
        img = inflater.inflate(R.layout.row_image_custom_item_detail, null);
        // The base preview is tagged "-1", while option image layers are tagged with their option
        // index.
        img.setTag("-1");
        previewContainer.addView(img);
        img.setId(nextViewId);
        nextViewId++;
        String productPreview = ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(level)).previewImage;
        // The level's own preview image is preferred. Otherwise the full-size URL of the product's
        // first image is used, and with neither the layer stays empty.
        if ((productPreview != null) && (!productPreview.trim().isEmpty())) {

            Glide.with(context).load(productPreview).into((ImageView) img);

        } else if (((ProductIDetailtemHtmlData) baseData.getData()).getImages().size() > 0) {

            String productImagePreview = ((ImageData) ((ProductIDetailtemHtmlData) baseData.getData()).getImages().get(0)).full;
            if ((productImagePreview != null) && (!productImagePreview.trim().isEmpty())) {

                Glide.with(context).load(productImagePreview).into((ImageView) img);


            }
        }

        // The mask is added after the base preview, so it is drawn above it in the frame.
        String productMask = ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(level)).maskImage;
        if ((productMask != null) && (!productMask.trim().isEmpty())) {

            img = inflater.inflate(R.layout.row_image_custom_item_detail, null);
            img.setId(nextViewId);
            nextViewId++;
            img.setTag("-1");
            previewContainer.addView(img);
            Glide.with(context).load(productMask).into((ImageView) img);


        }

        // Levels with nested configuration data build rows per nested entry, each with its own
        // data object. Other levels build rows straight from their option list.
        if (((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(level)).configurationCustomeData != null) {
            addConfigurations(((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(level)).configurationCustomeData);
        } else {

            addOptionViews(currentOptions, ((MultiConfigurationCustomeData) ((ProductIDetailtemHtmlData) baseData.getData()).getConfigurations().get(level)));
        }

    }

    /**
     * Set font name and apply it to WebView
     */
    public void applyFontToWebView(WebView wv, String fontName, String color, String fontUrl) {

        String fontScriptWv = "";
        // Removing the old id-font-style element first means repeated calls leave at most one
        // injected @font-face rule.
        fontScriptWv += "javascript:var element = document.getElementById('id-font-style'); \n" +
                "if (typeof(element) != 'undefined' && element != null)\n" +
                "{\n" +
                "console.log(element);\n" +
                "  element.parentNode.removeChild(element);\n" +
                "}\n";

        // The style element is only added when a font name is given. With no font name, the script
        // just removes the previous rule.
        if (fontName != null && !fontName.isEmpty()) {
            fontScriptWv += "var newStyle = document.createElement('style');\n" +
                    "newStyle.setAttribute('id', 'id-font-style');\n" +
                    "newStyle.appendChild(document.createTextNode('@font-face { font-family: \\'" + fontName.replaceAll("[^0-9a-zA-Z]", "-") + "\\'; " +
                    (fontUrl != null && !fontUrl.isEmpty() ? "    src: url(\\'" + escapeJs(fontUrl) + "\\'); " : "") +
                    "}'));\n" +
                    "\n" +
                    "document.getElementsByTagName('head')[0].appendChild(newStyle);";
        }

        String styleScriptWv = "";
        if (color != null && !color.isEmpty()) {
            styleScriptWv += "inner.style.color = '" + escapeJs(color) + "';\n";
        }
        if (fontName != null && !fontName.isEmpty()) {
            styleScriptWv += "inner.style.fontFamily = '" + fontName.replaceAll("[^0-9a-zA-Z]", "-") + "';\n";
        }


        String styleScriptWvColor = "";
        String styleScriptWvFont = "";
        if (color != null && !color.isEmpty()) {
            styleScriptWvColor = "javascript:var x = document.getElementById(\"customize-font\").style.color = '" + escapeJs(color) + "';\n";
        }
        if (fontName != null && !fontName.isEmpty()) {
            styleScriptWvFont = "javascript:var x = document.getElementById(\"customize-font\").style.fontFamily = '" + fontName.replaceAll("[^0-9a-zA-Z]", "-") + "';\n";
        }
        LOG.logMessage(fontScriptWv);
        LOG.logMessage(styleScriptWvFont);
        // The style element has to exist before fontFamily is assigned, so this script is loaded
        // before the font and color scripts.
        wv.loadUrl(fontScriptWv);
        if (!styleScriptWvFont.isEmpty()) {
            wv.loadUrl(styleScriptWvFont);
        }
        if (!styleScriptWvColor.isEmpty()) {
            wv.loadUrl(styleScriptWvColor);

        }
        wv.loadUrl("javascript:var element = document.getElementById('id-font-style'); changeElement();");
    }

    /**
     * Set font name and apply it to WebView array
     */
    public void applyFontToWebViews(ArrayList wvs, String fontName, String color, String fontUrl) {

        String fontScriptWv = "";
        fontScriptWv += "javascript:var element = document.getElementById('id-font-style'); \n" +
                "if (typeof(element) != 'undefined' && element != null)\n" +
                "{\n" +
                "console.log(element);\n" +
                "  element.parentNode.removeChild(element);\n" +
                "}\n";

        if (fontName != null && !fontName.isEmpty()) {
            fontScriptWv += "var newStyle = document.createElement('style');\n" +
                    "newStyle.setAttribute('id', 'id-font-style');\n" +
                    "newStyle.appendChild(document.createTextNode('@font-face { font-family: \\'" + fontName.replaceAll("[^0-9a-zA-Z]", "-") + "\\'; " +
                    (fontUrl != null && !fontUrl.isEmpty() ? "    src: url(\\'" + escapeJs(fontUrl) + "\\'); " : "") +
                    "}'));\n" +
                    "\n" +
                    "document.getElementsByTagName('head')[0].appendChild(newStyle);";
        }

        String styleScriptWv = "";
        if (color != null && !color.isEmpty()) {
            styleScriptWv += "inner.style.color = '" + escapeJs(color) + "';\n";
        }
        if (fontName != null && !fontName.isEmpty()) {
            styleScriptWv += "inner.style.fontFamily = '" + fontName.replaceAll("[^0-9a-zA-Z]", "-") + "';\n";
        }


        String styleScriptWvColor = "";
        String styleScriptWvFont = "";
        if (color != null && !color.isEmpty()) {
            styleScriptWvColor = "javascript:var x = document.getElementById(\"customize-font\").style.color = '" + escapeJs(color) + "';\n";
        }
        if (fontName != null && !fontName.isEmpty()) {
            styleScriptWvFont = "javascript:var x = document.getElementById(\"customize-font\").style.fontFamily = '" + fontName.replaceAll("[^0-9a-zA-Z]", "-") + "';\n";
        }
        LOG.logMessage(fontScriptWv);
        LOG.logMessage(styleScriptWvFont);
        for (int i = 0; i < wvs.size(); i++) {
            ((WebView) wvs.get(i)).getParent().bringChildToFront((WebView) wvs.get(i));
            ((WebView) wvs.get(i)).loadUrl(fontScriptWv);
            if (!styleScriptWvFont.isEmpty()) {
                ((WebView) wvs.get(i)).loadUrl(styleScriptWvFont);
            }
            if (!styleScriptWvColor.isEmpty()) {
                ((WebView) wvs.get(i)).loadUrl(styleScriptWvColor);

            }

            ((WebView) wvs.get(i)).loadUrl("javascript:var element = document.getElementById('id-font-style'); changeElement();");
        }
    }

    /**
     * add option views for level
     */
    public void addOptionViews(ArrayList options, MultiConfigurationCustomeData multiConfigurationDataInner) {

        // A null or empty list adds nothing and schedules no re-enable.
        if (options == null || options.size() <= 0) {
            return;
        }
        if (spinners == null) {
            spinners = new ArrayList<NDSpinner>();
        }
        int spinnerViewCount = spinners.size();
        for (int o = 0; o < options.size(); o++) {

            // Text and TextPrinting types, matched without regard to case, get a text field. Any
            // other type, including a null type, gets an image layer and a spinner row.
            if (((NameAsinData) options.get(o)).type != null && (((NameAsinData) options.get(o)).type.equalsIgnoreCase("Text") || ((NameAsinData) options.get(o)).type.equalsIgnoreCase("TextPrinting"))) {

                // create a edit text view or add another file

                final View configView = createTextInput((NameAsinData) options.get(o), customViewContainer, multiConfigurationDataInner);
                customViewContainer.addView(configView);

            } else {
                View img = null;
                img = inflater.inflate(R.layout.row_image_custom_item_detail, null);
                // The tag is the option's index within this list.
                img.setTag("" + o);
                img.setId(nextViewId);
                nextViewId++;

                previewContainer.addView(img);
                View preview = inflater.inflate(R.layout.configuration_customize_select, null);
                ((TextView) preview.findViewById(R.id.config_title)).setText(((NameAsinData) options.get(o)).id == null ? ((NameAsinData) options.get(o)).name : ((NameAsinData) options.get(o)).id);
                spinners.add((NDSpinner) preview.findViewById(R.id.select_list));
                ((NDSpinner) spinners.get(spinnerViewCount)).setSelectionEnable(false);
                ((NDSpinner) spinners.get(spinnerViewCount)).setId(nextViewId);
                nextViewId++;

                // The search value is built from the product's asin, and indexOf compares it with
                // each choice using NameAsinData's equality. If nothing matches, the index stays
                // -1 and no selection is set.
                NameAsinData selected = new NameAsinData(productConfig.asin);
                NameAsinData option = (NameAsinData) options.get(o);
                View requiredIcon = preview.findViewById(R.id.required);

                if (!option.isRequired) {
                    requiredIcon.setVisibility(View.GONE);
                }
                View infoView = preview.findViewById(R.id.info);

                //show info icon only if description is not null or size>0
                if (option.description == null || option.description.length() <= 0) {
                    infoView.setVisibility(View.GONE);
                } else {

                    infoView.setTag(option.description);

                    infoView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            String info = (String) v.getTag();
                            InfoPopup.show((Activity) context, v, info);
                        }
                    });
                }

                int selectionIndex = -1;
                selectionIndex = ((NameAsinData) options.get(o)).options.indexOf(selected);

                final SpinnerAdapter optionAdapter = new SpinnerAdapter(context, R.layout.spinner_text_layout_custom, android.R.id.text1, ((NameAsinData) options.get(o)).options);

                optionAdapter.setDropDownViewResource(R.layout.simple_dropdown_item1line);
                ((NameAsinData) options.get(o)).imageView = img;
                ((NameAsinData) options.get(o)).multiConfigurationCustomeData = multiConfigurationDataInner;
                ((NDSpinner) spinners.get(spinnerViewCount)).setAdapter(optionAdapter);
                ((NDSpinner) spinners.get(spinnerViewCount)).setTag(options.get(o));
                ((NDSpinner) spinners.get(spinnerViewCount)).setOnItemSelectedListener(this);
                // setting selection if available
                if (selectionIndex > -1) {

                    ((NDSpinner) spinners.get(spinnerViewCount)).setSelection(selectionIndex);

                }

                customViewContainer.addView(preview);
                spinnerViewCount++;
            }
        }
        if (spinners != null) {
            // Re-enables all spinners and unlocks the UI 500 ms after the rows are added, on the
            // thread that created the Handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSpinnersEnabled(true);
                }
            }, 500);

        }

    }


    /**
     * Adjusts one text preview once its HTML has loaded: it sizes the page's outer element and
     * applies the configuration's current font and color.
     */
    public class MyWebViewClient extends WebViewClient {
        public String fontHeightScript, fontWidthScript;
        public MultiConfigurationCustomeData configData;

        public MyWebViewClient(String fontHeightScript, String fontWidthScript, MultiConfigurationCustomeData configData) {
            super();
            this.fontHeightScript = fontHeightScript;
            this.fontWidthScript = fontWidthScript;
            this.configData = configData;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LOG.logMessageWithTag("finish", " finish  " + url);
            // The scripts run in onPageFinished because the elements they look up exist only after
            // the HTML has loaded.
            view.loadUrl(fontHeightScript);
            view.loadUrl(fontWidthScript);
            applyFontToWebView(view, configData.fontName, configData.color, configData.fontUrl);


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LOG.logMessageWithTag("url load fail", " fail  " + failingUrl);
        }

        /**
         * Returning true stops the preview from opening any URL it is sent to.
         */
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // block all navigation inside the preview
            return true;
        }
    }

    /**
     * create text box with heading and description
     * and handle changes
     */
    public final View createTextInput(NameAsinData option, LinearLayout container, MultiConfigurationCustomeData configData) {
        WebView webview = null;
        final View textBoxview = inflater.inflate(R.layout.configuration_text_input, null);

        if (option.specifications != null) {
            webview = (WebView) inflater.inflate(R.layout.row_web_custom_item_view, null);
            webview.setBackgroundColor(Color.TRANSPARENT);
            // A transparent background over software layering lets the preview images beneath show
            // through the text layer.
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            WebSettings wSettings = webview.getSettings();
            wSettings.setDefaultTextEncodingName("utf-8");
            wSettings.setJavaScriptEnabled(true);

            // Every text preview loads the same HTML template from productConfig.font. The scripts
            // expect it to hold elements with ids outer and customize-font, and to define
            // changeElement and resize_to_fit.
            String html = productConfig.font;


            configData.webViews.add(webview);


            // Specification sizes and offsets are in dp and are converted to pixels for the layout
            // params. The same pixel values are written into the page by the scripts below.
            FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(ViewUtils.dpToPx(option.specifications.getSize().getWidth()), ViewUtils.dpToPx(option.specifications.getSize().getHeight()));

            webParams.topMargin = ViewUtils.dpToPx(option.specifications.getPosition().getTop());
            webParams.leftMargin = ViewUtils.dpToPx(option.specifications.getPosition().getLeft());
            previewContainer.addView(webview, webParams);
            textBoxview.setTag(option);
            String heightScript = "", widthScript = "";

            heightScript = "javascript:var outer = document.getElementById(\"outer\").style.height = '" + ViewUtils.dpToPx(option.specifications.getSize().getHeight()) + "px';\n";
            widthScript = "javascript:var outer = document.getElementById(\"outer\").style.width = '" + ViewUtils.dpToPx(option.specifications.getSize().getWidth()) + "px';\n";
            webview.setWebViewClient(new MyWebViewClient(heightScript, widthScript, configData));
            // No base URL is given, so the template loads on its own, and it is styled in
            // onPageFinished.
            webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);


        }

        // A final copy so the watcher can hold the preview. It stays null when the option has no
        // specifications, and the watcher then only updates the field state.
        final WebView previewWebView = webview;

        final TextView label = (TextView) textBoxview.findViewById(R.id.label);
        final View infoView = textBoxview.findViewById(R.id.info);
        final View requiredIcon = textBoxview.findViewById(R.id.required);

        if (!option.isRequired) {
            requiredIcon.setVisibility(View.GONE);
        }

        TextView priceText = (TextView) textBoxview.findViewById(R.id.item_price);
        if (option.price > 0) {
            priceText.setVisibility(View.VISIBLE);
            priceText.setText("+" + ((ProductIDetailtemHtmlData) baseData.getData()).getCurrency() + " " + NumberUtils.formatPrice(priceWithTax((float) (option.price)), PreferenceConnector.getCurrencyFormat(context)));
        } else {
            priceText.setVisibility(View.GONE);
        }

        //set option description
        if (option.description == null || option.description.length() <= 0) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setTag(option.description);

            infoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String info = (String) v.getTag();
                    InfoPopup.show((Activity) context, v, info);
                }
            });
        }

        label.setText(option.name);

        final TypefacedEditText text = (TypefacedEditText) textBoxview.findViewById(R.id.value);
        final TextView charLimit = (TextView) textBoxview.findViewById(R.id.char_limit);
        //set for multiline text or not
        if (option.maxLine > 0) {
            text.setMaxLines(option.maxLine);
        } else {
            text.setSingleLine(true);
        }
        text.setHint(option.placeHolder);
        text.setTag(option);
        text.setId(nextViewId);
        nextViewId++;
        if (option.maxLength > 0) {
            text.setMaxLength(option.maxLength);

        }
        // The counter starts at the full limit. With no limit, it stays blank and the watcher
        // never updates it.
        if (option.maxLength > 0) {
            charLimit.setText(option.maxLength + " characters left");
        } else {
            charLimit.setText("");
        }

        if (option.minLength > 0) {
            text.setMinLength(option.minLength);
        }

        text.addTextChangedListener(new OptionTextWatcher(text, option, previewWebView, charLimit));
        return textBoxview;
    }

    /**
     * Keeps one option in step with its text field by updating the remaining-character count, the
     * option's value and selected flag, the total price and the WebView preview.
     */
    public class OptionTextWatcher implements TextWatcher {
        public TypefacedEditText et;
        public NameAsinData option;
        public WebView previewWebView;
        public TextView charLimitView;

        public OptionTextWatcher(TypefacedEditText et, NameAsinData opt, WebView wv, TextView charLimitView) {

            this.et = et;
            option = opt;
            previewWebView = wv;
            this.charLimitView = charLimitView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {


            String text = "";
            text = et.getText().toString();
            if (option.maxLength > 0) {
                // Example: with maxLength 20, typing "Hello" shows "15 characters left".
                charLimitView.setText((option.maxLength - text.length()) + " characters left");
            }
            option.value = text;
            // When the field has just been emptied, the preview is cleared here as well as in
            // afterTextChanged.
            if (previewWebView != null && text.length() == 0) {
                previewWebView.loadUrl("javascript:var x =document.getElementById(\"customize-font\").innerHTML = \"" + escapeJs(TextUtils.htmlEncode(text)) + "\"; resize_to_fit();");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = "";
            text = et.getText().toString();
            if (previewWebView != null) {
                previewWebView.loadUrl("javascript:var x =document.getElementById(\"customize-font\").innerHTML = \"" + escapeJs(TextUtils.htmlEncode(text)) + "\"; resize_to_fit();");
                previewWebView.getParent().bringChildToFront(previewWebView);
            }
            // The price is recomputed only when the field changes between blank and non-blank, and
            // text of only spaces counts as blank. The option's surcharge is counted only while
            // the field has text.
            if (text.trim().length() > 0 && !option.selected) {
                option.selected = true;
                updateTotalPrice();
            } else if (text.trim().length() == 0 && option.selected) {
                option.selected = false;
                updateTotalPrice();
            }
        }

    }

    /**
     * encode a value for use inside a JavaScript string literal
     */
    private static String escapeJs(String value) {
        StringBuilder sb = new StringBuilder(value.length() * 6);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // ORing with 0x10000 forces five hex digits, so dropping the first leaves exactly
                // four with leading zeros.
                sb.append("\\u").append(Integer.toHexString(0x10000 | c).substring(1));
            }
        }
        return sb.toString();
    }

    /**
     * for options having configuration
     */
    public void addConfigurations(ArrayList alldata) {

        for (int i = 0; i < alldata.size(); i++) {

            addOptionViews(((MultiConfigurationCustomeData) alldata.get(i)).options, ((MultiConfigurationCustomeData) alldata.get(i)));
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the placeholder. Picking it changes nothing, so an earlier choice stays
        // selected and priced.
        if (position != 0) {
            NameAsinData option = (NameAsinData) parent.getTag();
            option.selected = true;
            // The chosen entry's price and name are copied onto the parent option, which is the
            // object updateTotalPrice reads.
            option.price = option.options.get(position).price;
            String productPreview = option.options.get(position).image;
            option.value = option.options.get(position).name;
            updateTotalPrice();

            if ((productPreview != null) && (!productPreview.isEmpty())) {//setting image view
                ImageView v = (ImageView) option.imageView;
                Glide.with(context).load(productPreview).into(v);

            }
            // Font and color picks are stored on the shared configuration data and reapplied
            // together. Changing one keeps the other's current value in every text preview of that
            // configuration.
            if (option.name.equalsIgnoreCase("Font")) {
                option.multiConfigurationCustomeData.fontName = option.options.get(position).fontName;
                option.multiConfigurationCustomeData.fontUrl = option.options.get(position).fontUrl;

                ArrayList menuData = new ArrayList<WebView>();
                applyFontToWebViews(option.multiConfigurationCustomeData.webViews, option.multiConfigurationCustomeData.fontName, option.multiConfigurationCustomeData.color, option.multiConfigurationCustomeData.fontUrl);

            } else if (option.name.equalsIgnoreCase("color")) {
                //color
                option.multiConfigurationCustomeData.color = option.options.get(position).value;

                ArrayList menuData = new ArrayList<WebView>();
                applyFontToWebViews(option.multiConfigurationCustomeData.webViews, option.multiConfigurationCustomeData.fontName, option.multiConfigurationCustomeData.color, option.multiConfigurationCustomeData.fontUrl);
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
