/*
 * Builds a screen of warranty options from a WarrantyConfigData passed in the fragment arguments,
 * prices the options the user selects, and returns the result through an AccidentalDataReturn
 * callback. addOptions walks an option list and, by entry type, calls addRadioOption or
 * addCheckBoxOption; these inflate a row and call addOptions again for nested inner options.
 * Selection state lives in each WarrantyConfig's selected flag. Each checked-state change calls
 * updateTotalText, which sums the selected options through sumSelectedPrices and
 * calculateOptionPrice. When new_logic is YES, the fractional part of a price is replaced by a
 * configured ending, and the last such adjustment is reported when the user continues.
 */
package com.app.mazade.ubuy.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.data.WarrantyConfig;
import com.app.mazade.ubuy.data.WarrantyConfigData;
import com.app.mazade.ubuy.data.WarrantyConfigTag;
import com.app.mazade.ubuy.utils.InfoPopup;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.SelctedLineareLayout;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("ALL")
public class AccidentalWarrantyLocalFragment extends BaseFragment {
    /**
     * Base price for percentage-priced options, read from the "last_price" argument.
     */
    public String lastPrice = "0";
    public float customOptionPrice = 0;
    public LayoutInflater inflater;
    /**
     * Maps an option name to the wrapper layout of each checkbox option other than Primary
     * Warranty. A later option with the same name replaces the earlier entry.
     */
    public HashMap optionViews = new HashMap();
    public String currency = "KWD";
    public LinearLayout warrantyLayout;
    public TextView priceAfterAdd;
    public TextView noThanks;
    public TextView addContinue;
    public ImageView closeButton;
    public WarrantyConfigData warrantyData;
    public AccidentalDataReturn dataReturn;
    /**
     * Set by calculateOptionPrice when a selected option's price is moved to a configured ending,
     * and sent back as the difference on continue.
     */
    public float roudingDifference = 0;

    @SuppressLint("InflateParams")
    public final View addCheckBoxOption(final WarrantyConfig warrantyConfig, final ViewGroup parentViewGroup, final View prent) {
        // The option starts unselected, whatever the passed data held.
        warrantyConfig.selected = false;
        final ViewGroup linearLayout = (ViewGroup) inflater.inflate(R.layout.linear_layout, null);
        parentViewGroup.addView(linearLayout);
        linearLayout.setTag(warrantyConfig);
        final View option = inflater.inflate(R.layout.check_box_1, null);
        option.findViewById(R.id.make_default).setTag(warrantyConfig);
        ((TextView) option.findViewById(R.id.message)).setText(buildOptionLabel(warrantyConfig));
        option.findViewById(R.id.info).setTag(warrantyConfig);
        option.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarrantyConfig wc = (WarrantyConfig) v.getTag();
                InfoPopup.showInfoPopup(getHostActivity(),v, wc.description);
            }
        });
        ((CheckBox) option.findViewById(R.id.make_default)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                WarrantyConfig wc = (WarrantyConfig) buttonView.getTag();
                wc.selected = isChecked;
                // Child 1 exists only when the option has inner options, and it is shown while the
                // box is checked. A SelctedLineareLayout gets 0 when the box is checked and -1
                // when it is unchecked.
                if (linearLayout.getChildCount() > 1) {
                    linearLayout.getChildAt(1).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    if (linearLayout.getChildAt(1) instanceof SelctedLineareLayout && isChecked)
                        ((SelctedLineareLayout) linearLayout.getChildAt(1)).setselected(0);
                    else if (linearLayout.getChildAt(1) instanceof SelctedLineareLayout)
                        ((SelctedLineareLayout) linearLayout.getChildAt(1)).setselected(-1);

                }


                // Checking Primary Warranty shows every wrapper in optionViews. Unchecking it
                // hides them, clears their flags and unchecks their boxes, which runs their own
                // listeners in turn. Any other option only refreshes its own label, found as the
                // first message view under the wrapper; that view is the row's, because the row is
                // added before the inner group.
                if (wc.name != null && wc.name.equalsIgnoreCase("Primary Warranty")) {
                    Set set = optionViews.entrySet();
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mentry = (Map.Entry) iterator.next();
                        ((View) mentry.getValue()).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        if (!isChecked) {
                            ((WarrantyConfig) ((View) mentry.getValue()).getTag()).selected = false;
                            ((CheckBox) ((View) mentry.getValue()).findViewById(R.id.make_default)).setChecked(false);

                        }
                    }
                } else {
                    ((TextView) linearLayout.findViewById(R.id.message)).setText(buildOptionLabel(wc));
                }

                // This runs after the label refresh, so getSelectedTotal resets roudingDifference
                // and leaves it set by the full pricing pass.
                updateTotalText();
            }
        });
		// Primary Warranty stays out of optionViews, so hiding the dependent options never hides
		// it. Options with a null name are also left out.
		if(warrantyConfig.name != null && !warrantyConfig.name
            .equalsIgnoreCase("Primary Warranty")){
        	optionViews.put( warrantyConfig.name,linearLayout);
		}
        linearLayout.addView(option);
        // A "Radio" inner type uses selected_linear_layout. Inner options go into its
        // linear_parent and stay hidden until the box is checked. The wrapper is passed as the
        // holder, so a change in an inner radio relabels this option.
        if (warrantyConfig.inner_options != null && warrantyConfig.inner_options.size() > 0) {
            final View innerVg;
            final ViewGroup parent;
            if (warrantyConfig.inner_type != null && warrantyConfig.inner_type.equalsIgnoreCase("Radio")) {
                innerVg = inflater.inflate(R.layout.selected_linear_layout, null);
                parent = (ViewGroup) innerVg.findViewById(R.id.linear_parent);
            } else {
                innerVg = inflater.inflate(R.layout.linear_layout, null);
                parent = (ViewGroup) innerVg.findViewById(R.id.linear_parent);
            }

            linearLayout.addView(innerVg);
            innerVg.setVisibility(View.GONE);

            addOptions(parent, warrantyConfig.inner_options, linearLayout);

            // initSelection runs only after the inner options are in place.
            if (innerVg instanceof SelctedLineareLayout) {
                ((SelctedLineareLayout) innerVg).initSelection();
            }
        }
        return option;
    }
    
    /**
     * The radio row is added straight into parentViewGroup, and any inner group becomes the next
     * sibling; the listener finds that group by this position. prent is the row whose label shows
     * the parent's price.
     */
    @SuppressLint("InflateParams")
    public final View addRadioOption(final WarrantyConfig warrantyConfig, final ViewGroup parentViewGroup, final int index,
                                View prent) {

        View option;

        warrantyConfig.selected = false;
        option = inflater.inflate(R.layout.radio_button, null);
        ((TextView) option.findViewById(R.id.message)).setText(buildOptionLabel(warrantyConfig));
        // The radio carries a WarrantyConfigTag rather than the config itself, so its listener can
        // reach both the option and the view to relabel.
        final WarrantyConfigTag wct = new WarrantyConfigTag();
        // This is the view whose message label is refreshed when this radio changes. Its label is
        // refreshed only when it carries a WarrantyConfig tag and contains a message view.
        // Top-level options fall back to the group they are added to.
        if (prent != null)
            wct.parentView = prent;
        else
            wct.parentView = parentViewGroup;
        wct.warrantyConfig = warrantyConfig;
        option.setTag(warrantyConfig);
        option.findViewById(R.id.make_default).setTag(wct);
        // A tap on the radio is passed on as a click on the view that contains it.
        option.findViewById(R.id.make_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) (v.getParent())).performClick();
            }
        });
        ((RadioButton) option.findViewById(R.id.make_default))
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        WarrantyConfigTag wc = (WarrantyConfigTag) buttonView.getTag();

                        wc.warrantyConfig.selected = isChecked;
                        // The total updates before the parent's label is rebuilt. Rebuilding that
                        // label calls calculateOptionPrice on the parent, which can set
                        // roudingDifference again if the parent is selected.
                        updateTotalText();
                        if (wc.warrantyConfig.inner_options != null && wc.warrantyConfig.inner_options.size() > 0) {
                            View innerGroup = parentViewGroup.getChildAt(parentViewGroup.indexOfChild(option) + 1);
                            if (innerGroup != null)
                                innerGroup.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                        if (wc.parentView.getTag() instanceof WarrantyConfig)
                        ((TextView) wc.parentView.findViewById(R.id.message))
                                .setText(buildOptionLabel(((WarrantyConfig) wc.parentView.getTag())));
                    }
                });
        option.findViewById(R.id.info).setTag(warrantyConfig);
        option.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WarrantyConfig wc = (WarrantyConfig) v.getTag();
                InfoPopup.showInfoPopup(getHostActivity(),v, wc.description);
            }
        });
        ((RadioButton) option.findViewById(R.id.make_default)).setId(index + 100);
        parentViewGroup.addView(option);

        // The inner group is added right after the row, so indexOf(option) + 1 finds it. It stays
        // hidden until the radio is checked. Its options get the row as their holder, so their
        // changes relabel this option.
        if (warrantyConfig.inner_options != null && warrantyConfig.inner_options.size() > 0) {
            final View innerVg;
            final ViewGroup parent;
            if (warrantyConfig.inner_type != null && warrantyConfig.inner_type.equalsIgnoreCase("Radio")) {
                innerVg = inflater.inflate(R.layout.selected_linear_layout, null);
                parent = (ViewGroup) innerVg.findViewById(R.id.linear_parent);
            } else {
                innerVg = inflater.inflate(R.layout.linear_layout, null);
                parent = (ViewGroup) innerVg.findViewById(R.id.linear_parent);
            }
            innerVg.setVisibility(View.GONE);
            parentViewGroup.addView(innerVg);

            addOptions(parent, warrantyConfig.inner_options, option);

        }
        return option;
    }

    public void updateTotalText() {
        // The currency code is placed in front of the total, which is formatted with the currency
        // format stored in preferences.
        priceAfterAdd.setText(currency + " " + NumberUtils.formatPrice(getSelectedTotal(), PreferenceConnector.getCurrencyFormat(getHostActivity())));
    }

    public float getSelectedTotal() {
        roudingDifference = 0; // set again below by the selected options' prices
        // Sums the selected top-level options; each one's price already has its own ending
        // applied.
        float total = sumSelectedPrices(warrantyData.data);

        if (warrantyData.new_logic != null && warrantyData.new_logic
            .equalsIgnoreCase("YES")) {

            // Float.toString gives, for example, "5.25", which splits into "5" and "25". The
            // fraction 0.25 is looked up in new_logic_data through indexOf, so the list's equals
            // on NewLogicData decides a match. A match gives the whole part plus end, e.g. 5 + 0.5
            // = 5.5; with no match the sum is kept.
            String[] priceArray = (""+total) .split("\\.");
            if (priceArray.length > 0) {

                float value = NumberUtils.toFloat("0." + priceArray[1]);
                WarrantyConfigData.NewLogicData config = new WarrantyConfigData.NewLogicData();
                config.value = value;
                if (warrantyData.new_logic_data != null) {
                    int index = warrantyData.new_logic_data.indexOf(config);
                    if (index != -1) {
                        total = NumberUtils.toFloat(priceArray[0])
                            + warrantyData.new_logic_data.get(index).end;
                    }
                }

            }
        }

        return total;
    }

    /**
     * Prices one option, adds its selected inner options recursively, applies the new logic, and
     * stores the result as a string in calcultePrice. price_type must be non-null.
     */
    public float calculateOptionPrice(WarrantyConfig config) {

        float total = 0;
        if (config.price_type.equalsIgnoreCase("fixed")) {
            total = NumberUtils.toFloat(config.price) + sumSelectedPrices(config.inner_options);
        } else {
            // Percentage example: last_price "120" and price "5" give 120 * 5 / 100 = 6.0, plus
            // any selected inner options.
            total = ((NumberUtils.toFloat(lastPrice) * NumberUtils.toFloat(config.price) / 100))
                + sumSelectedPrices(config.inner_options);
        }

        if ("YES".equalsIgnoreCase(warrantyData.new_logic)) {


            // This is the same fraction lookup as in getSelectedTotal. The inner options are
            // priced first, inside sumSelectedPrices, so this option's own match is written after
            // theirs.
            String[] priceArray = (total + "").split("\\.");
            if (priceArray.length > 0) {
                float value = NumberUtils.toFloat("0." + priceArray[1]);
                WarrantyConfigData.NewLogicData config1 = new WarrantyConfigData.NewLogicData();
                config1.value = value;
                if (warrantyData.new_logic_data != null) {
                    int index = warrantyData.new_logic_data.indexOf(config1);
                    if (index != -1) {
                        total = NumberUtils.toFloat(priceArray[0]);
                        // What the ending adds to the price, e.g. 5.25 with end 0.5 gives 0.5 - 0.25
                        // = 0.25. Only a selected option's price sets it, and a match overwrites it,
                        // so it holds the value of the selected option that was priced last.
                        if (config.selected)
                            roudingDifference = warrantyData.new_logic_data.get(index).end - value;
                        total = total + warrantyData.new_logic_data.get(index).end;

                    }
                }

            }
        }


        // This is written on every call, including calls made while building labels, so the
        // configs returned on continue carry their last computed price.
        config.calcultePrice = total + "";
        return total;
    }

    /**
     * A null list counts as 0. Only items whose selected flag is set add to the total, each
     * through calculateOptionPrice, which recurses into their inner options.
     */
    public float sumSelectedPrices(ArrayList<WarrantyConfig> warrantyList) {
        float total = 0;
        if (warrantyList == null)
            return 0;
        for (int i = 0; i < warrantyList.size(); i++) {
            WarrantyConfig warrantyItem = warrantyList.get(i);
            if (warrantyItem.selected)
                total += calculateOptionPrice(warrantyItem);
        }
        return total;
    }

    /**
     * With priceShow and a nonzero price, the row text is "title + CUR price", or "CUR price +
     * title" when Utils.isNotArabic is false, and the price part is coloured gray_2. Otherwise the
     * text is just the title.
     */
    public SpannableString buildOptionLabel(WarrantyConfig warrantyConfig) {
        if (warrantyConfig.priceShow) {
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(getHostActivity().getResources().getColor(R.color.gray_2));
            String price = currency + " " + NumberUtils.formatPrice(calculateOptionPrice(warrantyConfig), PreferenceConnector.getCurrencyFormat(getActivity()));
            // calculateOptionPrice runs twice here, and each call rewrites calcultePrice.
            if (calculateOptionPrice(warrantyConfig) == 0) {
                return new SpannableString(warrantyConfig.title);
            } else if (Utils.isNotArabic(getHostActivity())) {
                String traget = warrantyConfig.title + " + " + price;

                SpannableString spanString = new SpannableString(traget);

                spanString.setSpan(blackSpan, traget.indexOf(" + " + price),
                    traget.indexOf(" + " + price) + (" + " + price).length(), 0);
                return spanString;
            } else {
                String traget = price + " + " + warrantyConfig.title;
                SpannableString spanString = new SpannableString(traget);
                spanString.setSpan(blackSpan, traget.indexOf(price + " + "),
                    traget.indexOf(price + " + ") + (price + " + ").length(), 0);

                return spanString;
            }
        }
        return new SpannableString(warrantyConfig.title);
    }

    /**
     * Pops the fragment without calling dataReturn.
     */
    public final void closeFragment(View v){
        getHostActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * This must be called before either bottom button is tapped, since both buttons call
     * dataReturn.
     */
    public void setDataReturn(AccidentalDataReturn dataReturn) {
        this.dataReturn = dataReturn;

    }

    /**
     * type is compared case-sensitively. Entries other than "radio" and "checkbox" add nothing,
     * and a null type throws, because a switch needs a non-null string. i is the position within
     * this list and is used for radio ids.
     */
    public void addOptions(final ViewGroup parent, ArrayList<WarrantyConfig> config, final View vgHolder) {

        for (int i = 0; i < config.size(); i++) {
            WarrantyConfig warrantyConfig = config.get(i);

            switch (warrantyConfig.type) {
                case "radio":
                    addRadioOption(warrantyConfig, parent, i, vgHolder);
                    break;
                case "checkbox":
                    addCheckBoxOption(warrantyConfig, parent, vgHolder);
                    break;

            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_accidentalwarrranty, null);
        // Kept for addRadioOption and addCheckBoxOption, which inflate their rows with it.
        this.inflater = inflater;
        warrantyLayout = (LinearLayout) view.findViewById(R.id.warranty_layout);
        priceAfterAdd = (TextView) view.findViewById(R.id.price_after_add);
        noThanks = (TextView) view.findViewById(R.id.no_thanks);
        addContinue = (TextView) view.findViewById(R.id.add_continue);
        closeButton = (ImageView) view.findViewById(R.id.closeBtn);

        view.findViewById(R.id.temrms_and_condition).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostActivity(), WebDetailView.class);
                // The full URL is the stored "url" preference followed by the warranty path built
                // for the stored "storeid", which defaults to "1".
                intent.putExtra("web.url.full", PreferenceConnector
                    .getString2(getHostActivity(), "url", "") + StaticUrlUtils.getWarrantyUrl(getHostActivity(), PreferenceConnector.getString2(getHostActivity(),                    "storeid", "1")));
                startActivity(intent);
            }
        });

        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining reports a difference of "0" and no data.
                dataReturn.onWarrantyResult("0", null);
                getHostActivity().getSupportFragmentManager().popBackStack();
            }
        });

        addContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing reports the rounding difference and the same data object, whose
                // selected flags and calcultePrice values reflect the user's choices.
                dataReturn.onWarrantyResult(roudingDifference + "", warrantyData);
                getHostActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // "currency" must be present, since it is upper-cased directly. custom_option_price
        // defaults to 0.
        warrantyData = (WarrantyConfigData) getArguments().getSerializable("data");
        lastPrice = getArguments().getString("last_price");
        customOptionPrice = getArguments().getFloat("custom_option_price", 0);
        currency = getArguments().getString("currency").toUpperCase();

        // manufacturerWarranty
        if (warrantyData.getManufacturerWarranty() == null || warrantyData.getManufacturerWarranty()
            .trim().length() == 0) {
            // A null or blank manufacturer warranty hides that section.
            View ll = view.findViewById(R.id.manufacturer_warranty);
            ll.setVisibility(View.GONE);
        } else {
            TextView manufactureMessage = ((TextView) view.findViewById(R.id.manufacturer_warranty_message));
            manufactureMessage.setText(warrantyData.getManufacturerWarranty());
        }
        // Top-level options get no holder, so their radios fall back to warrantyLayout.
        addOptions(warrantyLayout, warrantyData.data, null);

        // Shows the starting total while every option is unselected.
        updateTotalText();
        closeButton.setOnClickListener(v -> closeFragment(v));

        return view;
    }

    /**
     * Implemented by the caller. The difference is a float rendered as text, and warrantyData is
     * null when the user declines.
     */
    public interface AccidentalDataReturn {
        public void onWarrantyResult(String difference, WarrantyConfigData warrantyData);

    }
}
