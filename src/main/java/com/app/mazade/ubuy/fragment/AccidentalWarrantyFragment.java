/*
 * Builds a nested list of warranty options from the serialized WarrantyConfigData passed in the
 * arguments, and shows a running price. addOptions picks a checkbox or radio builder for each
 * option by its type. Each builder tags its views with the option's WarrantyConfig, and adds any
 * inner options as a hidden nested group. Check changes write the option's selected flag, refresh
 * labels and call updatePrice. updatePrice adds the base price to the recursively summed prices of
 * the selected options. A checkbox named "Primary Warranty" shows or hides the container of the
 * "Extended Warranties" option, which is held in primaryView.
 */
package com.app.mazade.ubuy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.mazade.ubuy.WebDetailView;
import com.app.mazade.ubuy.data.WarrantyConfig;
import com.app.mazade.ubuy.data.WarrantyConfigData;
import com.app.mazade.ubuy.utils.InfoPopup;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.StaticUrlUtils;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.SelctedLineareLayout;
import com.telsavio.R;

import java.util.ArrayList;

public class AccidentalWarrantyFragment extends BaseFragment {
	/**
	 * The base price as text, parsed with NumberUtils.toFloat. It is used both as the addend in
	 * the total and as the base for percentage-priced options.
	 */
	public String lastPrice = "0";
	public String currency = "KWD";
	public TextView priceAfterAdd, noThanks, addContinue;
	public WarrantyConfigData data;
	public LinearLayout warrantyLayout;
	public LayoutInflater inflater;


	/**
	 * Wraps the checkbox row in a new container, so index 0 is the row and index 1 is the optional
	 * inner-options group. The row is returned, not the container.
	 */
	public final View addCheckboxOption(WarrantyConfig dd, ViewGroup parent) {
		// Every option starts unselected, so the first total is just the base price.
		dd.selected = false;
		final ViewGroup linearLayout = (ViewGroup) inflater.inflate(R.layout.linear_layout, null);
		parent.addView(linearLayout);
		// The checked-change handler reads the option back from primaryView.getTag(), which is
		// this container's tag.
		linearLayout.setTag(dd);
		View v = inflater.inflate(R.layout.check_box_1, null);
		v.findViewById(R.id.make_default).setTag(dd);
		((TextView) v.findViewById(R.id.message)).setText(buildPriceLabel(dd));
		v.findViewById(R.id.info).setTag(dd);
		v.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WarrantyConfig warrantyConfig = (WarrantyConfig) v
						.getTag();
				InfoPopup.showInfoPopup(getHostActivity(), v, warrantyConfig.description);

			}
		});
		((CheckBox) v.findViewById(R.id.make_default)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton v, boolean checked) {
				WarrantyConfig warrantyConfig = (WarrantyConfig) v
						.getTag();
				warrantyConfig.selected = checked;

				// Index 1 is the inner-options group added below. It is shown only while the box
				// is checked, and a SelctedLineareLayout gets setselected(0) when checked or
				// setselected(-1) when unchecked.
				if (linearLayout.getChildCount() > 1) {
					linearLayout.getChildAt(1).setVisibility(checked ? View.VISIBLE : View.GONE);
					if (linearLayout.getChildAt(1) instanceof SelctedLineareLayout && checked)
						((SelctedLineareLayout) linearLayout.getChildAt(1)).setselected(0);
					else if (linearLayout.getChildAt(1) instanceof SelctedLineareLayout)
						((SelctedLineareLayout) linearLayout.getChildAt(1)).setselected(-1);
				}

				// Unchecking the primary option also unchecks the extended option, so its price
				// leaves the total before updatePrice runs.
				if (warrantyConfig.name != null && warrantyConfig.name.equalsIgnoreCase("Primary Warranty")) {
					primaryView.setVisibility(checked ? View.VISIBLE : View.GONE);
					if (!checked) {
						((WarrantyConfig) primaryView.getTag()).selected = false;
						((CheckBox) primaryView.findViewById(R.id.make_default)).setChecked(false);
					}

				} else if (warrantyConfig.name != null && warrantyConfig.name.equalsIgnoreCase("Extended Warranties")) {
					((TextView) primaryView.findViewById(R.id.message)).setText(buildPriceLabel(warrantyConfig));
				}


				updatePrice();

			}
		});
		// The extended option's container starts hidden and is remembered in primaryView. If
		// several options had this name, the last one built would win.
		if (dd.name != null && dd.name.equalsIgnoreCase("Extended Warranties")) {
			linearLayout.setVisibility(View.GONE);
			primaryView = linearLayout;
		}
		linearLayout.addView(v);
		// An inner_type of "Radio" uses the selected_linear_layout wrapper and any other value
		// uses a plain one. In both cases the children go into its linear_parent view.
		if (dd.inner_options != null && dd.inner_options.size() > 0) {
			View linearLayoutSub = null;
			ViewGroup ll = null;
			if (dd.inner_type != null && dd.inner_type.equalsIgnoreCase("Radio")) {
				linearLayoutSub = inflater.inflate(R.layout.selected_linear_layout, null);
				ll = (ViewGroup) linearLayoutSub.findViewById(R.id.linear_parent);
			} else {
				linearLayoutSub = inflater.inflate(R.layout.linear_layout, null);
				ll = (ViewGroup) linearLayoutSub.findViewById(R.id.linear_parent);
			}

			linearLayout.addView(linearLayoutSub);
			linearLayoutSub.setVisibility(View.GONE);
			addOptions(ll, dd.inner_options);

			// setupChildren runs only after addOptions has filled the group.
			if (linearLayoutSub instanceof SelctedLineareLayout) {
				((SelctedLineareLayout) linearLayoutSub).setupChildren();
			}

		}


		return v;
	}

	/**
	 * Container of the "Extended Warranties" checkbox. Checkbox and radio handlers both update its
	 * label, so it must be set before any of them fire.
	 */
	public View primaryView;

	/**
	 * Unlike the checkbox builder, this adds the row straight to parent, and its inner-options
	 * group is added after it as a hidden sibling.
	 */
	public final View addRadioOption(WarrantyConfig dd, ViewGroup parent, int idx) {


		dd.selected = false;
		View v = inflater.inflate(R.layout.radio_button, null);
		((RadioButton) v.findViewById(R.id.make_default)).setTag(dd);
		((TextView) v.findViewById(R.id.message)).setText(buildPriceLabel(dd));
		v.setTag(dd);
		((RadioButton) v.findViewById(R.id.make_default)).setOnClickListener(new View.OnClickListener() {

			// Forwards a click on the button to the view that contains it, so that view's own
			// click handling runs.
			@Override
			public void onClick(View v) {
				((ViewGroup) v.getParent()).performClick();

			}
		});
		((RadioButton) v.findViewById(R.id.make_default)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton v, boolean checked) {
				WarrantyConfig warrantyConfig = (WarrantyConfig) v
						.getTag();
				// The flag is stored first because the refreshed extended-warranty label and
				// updatePrice both read selected through calculatePrice.
				warrantyConfig.selected = checked;
				((TextView) primaryView.findViewById(R.id.message)).setText(buildPriceLabel((WarrantyConfig) primaryView.getTag()));

				updatePrice();
			}
		});

		v.findViewById(R.id.info).setTag(dd);
		v.findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WarrantyConfig warrantyConfig = (WarrantyConfig) v
						.getTag();
				InfoPopup.showInfoPopup(getHostActivity(), v, warrantyConfig.description);

			}
		});

		((RadioButton) v.findViewById(R.id.make_default)).setId(idx + 100);
		// The button's id was set to its index plus 100, so the option at index 2 gets id 102.
		parent.addView(v);
		if (dd.inner_options != null && dd.inner_options.size() > 0) {
			View linearLayout = null;
			ViewGroup ll;
			if (dd.inner_type != null && dd.inner_type.equalsIgnoreCase("Radio")) {
				linearLayout = inflater.inflate(R.layout.selected_linear_layout, null);
				ll = (ViewGroup) linearLayout.findViewById(R.id.linear_parent);
			} else {
				linearLayout = inflater.inflate(R.layout.linear_layout, null);
				ll = (ViewGroup) linearLayout.findViewById(R.id.linear_parent);
			}


			linearLayout.setVisibility(View.GONE);
			parent.addView(linearLayout);
			addOptions(ll, dd.inner_options);
		}


		return v;
	}

	/**
	 * Order matters here: the arguments must be read before addOptions, because building labels
	 * uses currency and lastPrice.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {


		view = inflater.inflate(R.layout.fragment_accidentalwarrranty, null);
		// Kept for the option builders, which inflate rows after this method returns.
		this.inflater = inflater;
		warrantyLayout = (LinearLayout) view.findViewById(R.id.warranty_layout);

		priceAfterAdd = (TextView) view.findViewById(R.id.price_after_add);
		noThanks = (TextView) view.findViewById(R.id.no_thanks);
		addContinue = (TextView) view.findViewById(R.id.add_continue);


		noThanks.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String totalWithoutFormat = "" + NumberUtils.toFloat(lastPrice);
				// The computed total is discarded and the click always fails.
				throw new NullPointerException();
			}
		});

		view.findViewById(R.id.temrms_and_condition).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getHostActivity(), WebDetailView.class);
				// The page address is the stored "url" preference followed by the warranty path
				// for the stored store id, which defaults to "1".
				intent.putExtra("web.url.full", PreferenceConnector.getString2(getHostActivity(), "url", "") + StaticUrlUtils.getWarrantyUrl(getHostActivity(), PreferenceConnector.getString2(getHostActivity(), "storeid", "1")));
				startActivity(intent);
			}
		});

		addContinue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String totalWithoutFormat = "" + (NumberUtils.toFloat(lastPrice) + getOptionsTotal());
				WarrantyConfigData selectedData = data;
				// The computed total is discarded and the click always fails.
				throw new NullPointerException();
			}
		});
		data = (WarrantyConfigData) getArguments().getSerializable("data");
		lastPrice = getArguments().getString("last_price");
		// Upper-cased because it is used as the prefix of both the total and every option price
		// label.
		currency = getArguments().getString("currency").toUpperCase();
		addOptions(warrantyLayout, data.data);
		// Nothing is selected yet, so this shows the base price alone.
		updatePrice();

		return view;
	}

	/**
	 * The displayed text is the currency, a space, and the base price plus the selected options'
	 * total.
	 */
	public void updatePrice() {
		priceAfterAdd.setText(currency + " " + (NumberUtils.toFloat(lastPrice) + getOptionsTotal()));
	}

	public float getOptionsTotal() {
		return sumSelectedPrices(data.data);
	}

	/**
	 * A "fixed" price is used as an amount. Any other price_type is read as a percentage of
	 * lastPrice. Selected inner options are added recursively and the sum is rounded up. Example:
	 * lastPrice 250 with a price of 10 percent gives 25, and one selected fixed inner option of
	 * 3.5 rounds up to 4. That gives ceil(29) = 29, which is also stored in calcultePrice.
	 */
	public int calculatePrice(WarrantyConfig warrantyItemCart) {
		float price;
		int innerTotal;
		if (warrantyItemCart.price_type.equalsIgnoreCase("fixed")) {
			price = NumberUtils.toFloat(warrantyItemCart.price);
			innerTotal = sumSelectedPrices(warrantyItemCart.inner_options);
		} else {
			price = NumberUtils.toFloat(lastPrice) * NumberUtils.toFloat(warrantyItemCart.price) / 100;
			innerTotal = sumSelectedPrices(warrantyItemCart.inner_options);
		}
		int total = (int) Math.ceil(price + innerTotal);
		warrantyItemCart.calcultePrice = "" + total;
		return total;
	}

	/**
	 * A null list counts as 0. Only selected entries count, and each one already includes its own
	 * selected inner options. Because every addend is a whole number, the final ceil does not
	 * change the sum.
	 */
	public int sumSelectedPrices(ArrayList<WarrantyConfig> data2) {
		float price = 0;
		if (data2 == null)
			return 0;
		for (int i = 0; i < data2.size(); i++) {
			WarrantyConfig warrantyItemCart = data2.get(i);
			if (warrantyItemCart.selected) {
				price += calculatePrice(warrantyItemCart);
			}

		}

		return (int) Math.ceil(price);
	}


	/**
	 * When priceShow is true, the price text is the currency directly followed by the amount, such
	 * as "KWD29". Non-Arabic layouts read "title + KWD29" with " + KWD29" in gray. Arabic layouts
	 * read "KWD29 + title" with "KWD29 + " in gray. The gray span starts at the first match found
	 * by indexOf.
	 */
	public SpannableString buildPriceLabel(WarrantyConfig in) {
		if (in.priceShow) {
			ForegroundColorSpan gray = new ForegroundColorSpan(getHostActivity().getResources().getColor(R.color.gray_2));
			String price = currency + calculatePrice(in);
			if (Utils.isNotArabic(getHostActivity())) {
				String result = in.title + " + " + price;
				SpannableString string = new SpannableString(result);
				string.setSpan(gray, result.indexOf(" + " + price), result.indexOf(" + " + price) + (" + " + price).length(), 0);
				return string;
			} else {
				String result = price + " + " + in.title;
				SpannableString string = new SpannableString(result);
				string.setSpan(gray, result.indexOf(price + " + "), result.indexOf(price + " + ") + (price + " + ").length(), 0);
				return string;
			}
		} else
			return new SpannableString(in.title);

	}


	/**
	 * Types other than "checkbox" and "radio" are skipped. The loop index goes to the radio
	 * builder to set the button's id.
	 */
	public void addOptions(ViewGroup layout, ArrayList<WarrantyConfig> options) {
		for (int i = 0; i < options.size(); i++) {
			WarrantyConfig co = options.get(i);
			switch (co.type) {
				case "checkbox":
					addCheckboxOption(co, layout);
					break;
				case "radio":

					addRadioOption(co, layout, i);
					break;

			}
		}
	}

}
