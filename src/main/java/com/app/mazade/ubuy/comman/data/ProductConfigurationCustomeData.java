/*
 * Builds input widgets for a product's custom options inside a LinearLayout and keeps the shown
 * price in step with what the user picks. buildOptionViews walks the product's
 * simple_custom_options, inflates a row for each one and, based on its type, hands it to a date,
 * time, date-time, text field, text area, single-choice spinner or multi-select spinner builder.
 * Each widget writes the choice back into the shared CustomOptionData (slected, slectedValue and
 * the selected flag on each value) and then calls calculatePrice. calculatePrice stores that
 * option's slectedPrice and calls updateTotalPrice, which redraws the ProductReviewDetail price
 * texts from the sum of all selected options. The NDSpinner instances are kept in spinners so that
 * setSpinnersEnabled can lock them while progress is shown.
 */
package com.app.mazade.ubuy.comman.data;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.mazade.ubuy.custom.view.MaterialSpinner;
import com.app.mazade.ubuy.custom.view.NDSpinner;
import com.app.mazade.ubuy.data.BaseData;
import com.app.mazade.ubuy.data.CustomOptionData;
import com.app.mazade.ubuy.data.CustomOptionValueData;
import com.app.mazade.ubuy.data.ProductDetailData;
import com.app.mazade.ubuy.delegates.ResponseDelegate;
import com.app.mazade.ubuy.fragment.BaseFragment;
import com.app.mazade.ubuy.request.BaseRequestData;
import com.app.mazade.ubuy.request.BaseResponseData;
import com.app.mazade.ubuy.utils.DatePickerFragment;
import com.app.mazade.ubuy.utils.DateTimePickerFragment;
import com.app.mazade.ubuy.utils.NumberUtils;
import com.app.mazade.ubuy.utils.TimePickerFragment;
import com.app.mazade.ubuy.utils.Utils;
import com.app.mazade.ubuy.widget.TypefacedEditText;
import com.telsavio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds the context, product data and target views that every builder and price method reads. The
 * constructor sets all of them once, and nothing reassigns them afterwards except setImagePick.
 */
public class ProductConfigurationCustomeData implements ResponseDelegate {

    /**
     * Cast to Activity in the constructor and to FragmentActivity when a picker is shown, so it
     * must be a FragmentActivity.
     */
    public Context context;
    public BaseData baseData;
    /**
     * The constructor casts the passed View, so callers must supply a LinearLayout.
     * buildOptionViews appends one row per option to it.
     */
    public LinearLayout container;
    /**
     * updateTotalPrice rewrites its priceText and specialPriceText each time any option's price is
     * recalculated.
     */
    public ProductReviewDetail reviewDetail;
    public LayoutInflater inflater;
    /**
     * Used only to show or hide progress in setSpinnersEnabled.
     */
    public BaseFragment fragment;


    public interface ImagePick {
    }

    public ImagePick imagePick;

    /**
     * Raw list of the NDSpinner instances created by createDropDownView. buildOptionViews clears
     * it first, so it holds only spinners from the latest build. Multi-select MaterialSpinners are
     * not added.
     */
    public ArrayList spinners = new ArrayList<>();

    /**
     * context must be an Activity because the shared inflater is taken from it. That inflater is
     * reused by every builder and by both inner adapters.
     */
    public ProductConfigurationCustomeData(Context context, BaseData baseData, String title, View container,
                                           View view, BaseFragment fragment, ProductReviewDetail reviewDetail) {
        this.context = context;
        this.baseData = baseData;
        this.container = (LinearLayout) container;
        this.fragment = fragment;
        this.inflater = ((Activity) context).getLayoutInflater();
        this.reviewDetail = reviewDetail;
    }

    /**
     * Static accessor that lets the inner adapters reach the outer instance's inflater.
     */
    public static LayoutInflater getInflater(ProductConfigurationCustomeData data) {
        return data.inflater;
    }

    /**
     * Recomputes this option's price, and through calculatePrice also the total price text.
     */
    public void refreshPrice(CustomOptionData option) {
        calculatePrice(option);
    }

    public void setImagePick(ImagePick imagePick) {
        this.imagePick = imagePick;
    }

    /**
     * Sums slectedPrice over the options whose slected flag is set and adds that sum to the base
     * price. Example: price 100, special price 0, and selected extras of 5 and 2.5 give
     * specialPriceText "<currency> 107.5". With a special price of 80, priceText shows "<currency>
     * 107.5" and specialPriceText shows "<currency> 87.5".
     */
    public void updateTotalPrice() {
        float total = 0;
        for (int i = 0; i < ((ProductDetailData) baseData.getData()).getProductDetail().simple_custom_options.size(); i++) {
            if (((ProductDetailData) baseData.getData()).getProductDetail().simple_custom_options.get(i).slected) {
                total = total + ((ProductDetailData) baseData.getData()).getProductDetail().simple_custom_options.get(i).slectedPrice;
            }
        }
        // With no special price, only specialPriceText is written, and it carries the regular
        // price plus the extras. priceText is left untouched.
        if (((ProductDetailData) baseData.getData()).getProductDetail().getSpecialPrice() == 0) {
            reviewDetail.specialPriceText.setText(((ProductDetailData) baseData.getData()).getProductDetail().getCurrency() + " " + (((ProductDetailData) baseData.getData()).getProductDetail().getPrice() + total));
        } else {
            reviewDetail.priceText.setText(((ProductDetailData) baseData.getData()).getProductDetail().getCurrency() + " " + (((ProductDetailData) baseData.getData()).getProductDetail().getPrice() + total));
            reviewDetail.specialPriceText.setText(((ProductDetailData) baseData.getData()).getProductDetail().getCurrency() + " " + (((ProductDetailData) baseData.getData()).getProductDetail().getSpecialPrice() + total));
        }
    }

    /**
     * false shows the fragment's progress and turns off selection on every tracked NDSpinner; true
     * hides progress and turns it back on. Null entries in the list are skipped.
     */
    public void setSpinnersEnabled(boolean value) {
        if (value) {
            fragment.hideProgress();
        } else {
            fragment.showProgress();
        }

        for (int i = 0; i < spinners.size(); i++) {
            if (spinners.get(i) != null) {
                ((NDSpinner) spinners.get(i)).setSelectionEnable(value);
            }
        }
    }

    /**
     * Does nothing when the option list is null or empty, so the container keeps whatever state it
     * had. Otherwise it adds 10dp of padding on each side and builds one row per option that
     * warranty filtering does not skip.
     */
    public void buildOptionViews() {
        if (((ProductDetailData) baseData.getData()).getProductDetail().simple_custom_options != null &&
                ((ProductDetailData) baseData.getData()).getProductDetail().simple_custom_options.size() != 0) {
            container.setPadding((int) Utils.dpToPixels(10, context), (int) Utils.dpToPixels(10, context), (int) Utils.dpToPixels(10, context), (int) Utils.dpToPixels(10, context));
            spinners.clear();
            for (int j = 0; j < ((ProductDetailData) baseData.getData()).getProductDetail().simple_custom_options.size(); j++) {
                CustomOptionData optionData = ((ProductDetailData) baseData.getData()).getProductDetail().simple_custom_options.get(j);
                // Options whose trimmed title is found in the warranty title list are skipped
                // while warranty is enabled. warranty_config may be null, and then none is skipped.
                if (((ProductDetailData) baseData.getData()).warranty_config != null && ((ProductDetailData) baseData.getData()).warranty_config.enable.equalsIgnoreCase("yes") &&
                        (((ProductDetailData) baseData.getData()).warranty_config.custom_options_title != null && ((ProductDetailData) baseData.getData()).warranty_config.custom_options_title.indexOf(optionData.title.trim()) > -1)) {
                    continue;
                }
                // The row is tagged with its option and added to the container before its content
                // is built. A type not matched by the switch leaves an empty row in place.
                View view = inflater.inflate(R.layout.linear_layout, null);
                LinearLayout layout = (LinearLayout) view.findViewById(R.id.linear_parent);
                view.setTag(optionData);
                container.addView(view);
                // The date, time and date-time builders attach their views to layout themselves,
                // so their return value is not added again. The other builders attach only the
                // title and return the input view for the caller to add.
                switch (optionData.type) {
                    case "date_time":
                        createDateTimeView(optionData, layout);
                        break;
                    case "time":
                        createTimeView(optionData, layout);
                        break;
                    case "field":
                        layout.addView(createFieldView(optionData, layout));
                        break;
                    case "date":
                        createDateView(optionData, layout);
                        break;
                    case "area":
                        layout.addView(createTextAreaView(optionData, layout));
                        break;
                    case "drop_down":
                    case "radio":
                        layout.addView(createDropDownView(optionData, layout));
                        break;
                    case "multiple":
                    case "checkbox":
                        layout.addView(createMultiSelectView(optionData, layout));
                        break;
                }
            }
            // The container ends up empty only when every option was skipped by the warranty
            // filter.
            if (container.getChildCount() == 0) {
                container.setVisibility(View.GONE);
            }


            // Any product whose type is set and is not "simple" keeps the container visible,
            // overriding the GONE just above even when no rows were added.
            if (((ProductDetailData) baseData.getData()).getProductDetail().getType() != null &&
                    !((ProductDetailData) baseData.getData()).getProductDetail().getType().equalsIgnoreCase("simple")) {
                container.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Adds a title label and a tappable date row to layout. Tapping the row opens the date picker,
     * and the delete view clears the value. Returns the title view, which is already attached.
     */
    public final View createDateView(final CustomOptionData optionData, LinearLayout layout) {
        View titleview = inflater.inflate(R.layout.title, null);
        titleview.setTag(optionData);
        ((TextView) titleview.findViewById(R.id.label)).setText(optionData.title);
        layout.addView(titleview);

        View view = inflater.inflate(R.layout.date_layout, null);
        final TextView dateText = ((TextView) view.findViewById(R.id.checkbox_text));
        layout.addView(view);
        view.setOnClickListener(v -> {
            showDatePicker(dateText, optionData, v);
        });
        view.findViewById(R.id.delete).setOnClickListener(v -> {
            clearDateValue(dateText, optionData, v);
        });

        return titleview;
    }

    /**
     * Same structure as createDateView but uses the date-time layout and picker. The returned
     * title view is already attached to layout.
     */
    public final View createDateTimeView(final CustomOptionData optionData, LinearLayout layout) {
        View titleview = inflater.inflate(R.layout.title, null);
        titleview.setTag(optionData);
        ((TextView) titleview.findViewById(R.id.label)).setText(optionData.title);
        layout.addView(titleview);

        View view = inflater.inflate(R.layout.date_time_layout, null);
        layout.addView(view);
        final TextView dateText = ((TextView) view.findViewById(R.id.checkbox_text));
        view.setOnClickListener(v -> {
            showDateTimePicker(dateText, optionData, v);
        });
        view.findViewById(R.id.delete).setOnClickListener(v -> {
            clearDateTimeValue(dateText, optionData, v);
        });

        return titleview;
    }

    /**
     * Adds the title to layout and returns the spinner view for the caller to attach. A
     * placeholder is inserted at index 0 of option.values itself, so spinner positions line up
     * with list indexes and position 0 means no choice.
     */
    public final View createDropDownView(final CustomOptionData option, LinearLayout layout) {
        View titleview = inflater.inflate(R.layout.title, null);
        titleview.setTag(option);
        ((TextView) titleview.findViewById(R.id.label)).setText(option.title);
        layout.addView(titleview);

        View view = inflater.inflate(R.layout.address_sppiner_item_nd, null);
        view.setTag(option);
        ((TextView) view.findViewById(R.id.label)).setVisibility(View.GONE);
        NDSpinner spinner = (NDSpinner) view.findViewById(R.id.spinner);

        CustomOptionValueData placeholderOption = new CustomOptionValueData();
        placeholderOption.title = context.getResources().getString(R.string.pleas_select_option);
        option.values.add(0, placeholderOption);

        // The adapter wraps option.values directly, so the listener below and calculatePrice read
        // and update the same list the spinner shows.
        ArrayAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_text_layout, android.R.id.text1, option.values);
        adapter.setDropDownViewResource(R.layout.simple_dropdown_item1line);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Clears every value's selected flag first, so at most one value stays selected.
            // Example: picking position 2 sets slectedValue to values[2].option_type_id and marks
            // only values[2]. Picking position 0 leaves everything unselected and slected false,
            // so calculatePrice yields 0.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                for (int i = 0; i < option.values.size(); i++) {
                    option.values.get(i).selected = false;
                }
                if (position == 0) {
                    option.slected = false;
                } else {
                    option.slected = true;
                    option.slectedValue = option.values.get(position).option_type_id;
                    option.values.get(position).selected = true;
                }
                calculatePrice(option);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Registered so that setSpinnersEnabled can lock this spinner during progress.
        spinners.add(spinner);
        return view;
    }

    /**
     * The MaterialSpinner shows option.title as its hint and floating label instead of a separate
     * title view. The value list gets a placeholder at index 0 and an OK entry at the end. Three
     * real values therefore become a five-item list whose checkable positions are 1 to 3. The
     * selection listener is empty; values are toggled through the adapter's row and checkbox
     * clicks.
     */
    public final View createMultiSelectView(final CustomOptionData option, LinearLayout layout) {
        View view = inflater.inflate(R.layout.address_sppiner_item, null);
        view.setTag(option);
        MaterialSpinner spinner = (MaterialSpinner) view.findViewById(R.id.spinner);
        spinner.setHint(option.title);
        spinner.setFloatingLabelText(option.title);


        CustomOptionValueData placeholderOption = new CustomOptionValueData();
        placeholderOption.title = context.getResources().getString(R.string.pleas_select_option);
        option.values.add(0, placeholderOption);

        CustomOptionValueData okOption = new CustomOptionValueData();
        okOption.title = context.getResources().getString(R.string.Ok);
        option.values.add(okOption);

        ArrayAdapter adapter = new MultiSletectSpinnerAdapter(context, R.layout.spinner_text_layout, android.R.id.text1, option.values, option);
        adapter.setDropDownViewResource(R.layout.simple_dropdown_item1line);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return view;

    }

    /**
     * Single-choice adapter over option.values. Item ids are simply positions, and count and items
     * are read from the same list reference passed in.
     */
    public class SpinnerAdapter extends ArrayAdapter<CustomOptionValueData> {
        public int layoutResId;
        public int textViewId;
        public List values;

        public SpinnerAdapter(Context context, int resource, int textViewResourceId, List objects) {
            super(context, resource, textViewResourceId, objects);
            this.layoutResId = resource;
            this.textViewId = textViewResourceId;
            this.values = objects;
        }

        @Override
        public CustomOptionValueData getItem(int position) {
            return (CustomOptionValueData) values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CustomOptionValueData item = getItem(position);
            View view = getInflater(ProductConfigurationCustomeData.this).inflate(layoutResId, null);
            ((TextView) view.findViewById(textViewId)).setText(Html.fromHtml(Html.fromHtml(item.title).toString()));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            CustomOptionValueData item = getItem(position);
            View view = getInflater(ProductConfigurationCustomeData.this).inflate(R.layout.simple_dropdown_item1line, null);
            ((TextView) view.findViewById(textViewId)).setText(Html.fromHtml(Html.fromHtml(formatValueLabel(item)).toString()));
            return view;
        }

    }

    /**
     * Multi-select adapter. It keeps the option so that getView can set option.slected and
     * recompute its price whenever the closed spinner redraws.
     */
    public class MultiSletectSpinnerAdapter extends ArrayAdapter<CustomOptionValueData> {
        public int layoutResId;
        public int textViewId;
        public List values;
        public CustomOptionData option;

        public MultiSletectSpinnerAdapter(Context context, int resource, int textViewResourceId, List objects, CustomOptionData option) {
            super(context, resource, textViewResourceId, objects);
            this.layoutResId = resource;
            this.textViewId = textViewResourceId;
            this.values = objects;
            this.option = option;
        }

        @Override
        public CustomOptionValueData getItem(int position) {
            return (CustomOptionValueData) values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Flips the value's selected flag and notifies the adapter. The resulting redraw runs
         * getView, which updates option.slected and the price.
         */
        public final void toggleItem(int position, View v) {
            ((CustomOptionValueData) values.get(position)).selected = !((CustomOptionValueData) values.get(position)).selected;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // First item is the placeholder, last item is the OK button; the rest are checkable values
            if (position == 0 || position == getCount() - 1) {
                // The placeholder and OK rows show only their titles, with no checkbox and no
                // click handler.
                CustomOptionValueData item = getItem(position);
                View view = getInflater(ProductConfigurationCustomeData.this).inflate(R.layout.simple_dropdown_item1line, null);
                ((TextView) view.findViewById(textViewId)).setText(Html.fromHtml(Html.fromHtml(item.title).toString()));
                // Only the last row, the OK entry, is centred.
                if (position == getCount() - 1) {
                    ((TextView) view.findViewById(textViewId)).setGravity(Gravity.CENTER);
                }
                return view;
            } else {
                // Rows between the first and last are real values. They show a checkbox that
                // reflects the value's current selected flag.
                CustomOptionValueData item = getItem(position);
                View view = getInflater(ProductConfigurationCustomeData.this).inflate(R.layout.simple_dropdown_item1line_checkbox, null);
                ((TextView) view.findViewById(textViewId)).setText(Html.fromHtml(Html.fromHtml(formatValueLabel(item)).toString()));
                ((CheckBox) view.findViewById(R.id.checkbox)).setChecked(item.selected);
                ((CheckBox) view.findViewById(R.id.checkbox)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((CustomOptionValueData) values.get(position)).selected = !((CustomOptionValueData) values.get(position)).selected;
                        notifyDataSetChanged();
                    }
                });
                view.setOnClickListener(v -> {
                    toggleItem(position, v);
                });
                return view;
            }


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getInflater(ProductConfigurationCustomeData.this).inflate(layoutResId, null);
            String dropDownStr = "";
            for (int j = 0; j < getCount(); j++) {
                CustomOptionValueData item = getItem(j);
                if (item.selected) {
                    if (dropDownStr.length() > 0) {
                        dropDownStr = dropDownStr + "," + android.text.Html.fromHtml(Html.fromHtml(item.title).toString());
                    } else {
                        dropDownStr = Html.fromHtml(Html.fromHtml(item.title).toString()).toString();
                    }
                }
            }
            if (dropDownStr.length() != 0) {
                ((TextView) view.findViewById(textViewId)).setText(dropDownStr);
                option.slected = true;
            } else {
                option.slected = false;
                ((TextView) view.findViewById(textViewId)).setText(getItem(0).title);
            }
            // Because this runs in getView, the option's price is recalculated on every redraw of
            // the closed spinner, including the one that follows each toggle.
            calculatePrice(option);
            return view;
        }

    }

    /**
     * Multi-line counterpart of createFieldView. The title is attached to layout, and the
     * edit-text view is returned for the caller to add.
     */
    public final View createTextAreaView(final CustomOptionData option, LinearLayout layout) {
        View titleview = inflater.inflate(R.layout.title, null);
        titleview.setTag(option);
        ((TextView) titleview.findViewById(R.id.label)).setText(option.title);
        layout.addView(titleview);
        View view = inflater.inflate(R.layout.address_edit_text_item, null);
        view.setTag(option);
        ((TextView) view.findViewById(R.id.label)).setVisibility(View.GONE);
        TypefacedEditText editText = (TypefacedEditText) view.findViewById(R.id.value);
        editText.setSingleLine(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Text that is empty or only whitespace counts as no choice: slected becomes false
                // and calculatePrice returns 0. Otherwise slected is set before calculatePrice,
                // which needs the flag to charge the price. slectedValue is set afterwards, which
                // is harmless because calculatePrice does not read it.
                String text = editText.getText().toString();
                if (text.trim().isEmpty()) {
                    option.slected = false;
                    option.slectedPrice = 0;
                    option.slectedValue = "";
                    option.slectedPrice = calculatePrice(option);
                } else {
                    option.slected = true;
                    option.slectedPrice = calculatePrice(option);
                    option.slectedValue = text;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }


    /**
     * Single-line text input. It keeps the same option state as the text area on every keystroke:
     * the selected flag, the entered text and the recalculated price.
     */
    public final View createFieldView(CustomOptionData option, LinearLayout linearLayout) {
        View titleview = inflater.inflate(R.layout.title, null);
        titleview.setTag(option);
        ((TextView) titleview.findViewById(R.id.label)).setText(option.title);
        linearLayout.addView(titleview);

        View view = inflater.inflate(R.layout.address_edit_text_item, null);
        view.setTag(option);
        ((TextView) view.findViewById(R.id.label)).setVisibility(View.GONE);
        TypefacedEditText editText = (TypefacedEditText) view.findViewById(R.id.value);
        editText.setSingleLine(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same rules as the text area: trimmed-empty text clears the option and yields
                // price 0, while any other text marks it selected and charges it.
                String text = editText.getText().toString();
                if (text.trim().isEmpty()) {
                    option.slected = false;
                    option.slectedPrice = 0;
                    option.slectedValue = "";
                    option.slectedPrice = calculatePrice(option);
                } else {
                    option.slected = true;
                    option.slectedPrice = calculatePrice(option);
                    option.slectedValue = text;
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    /**
     * Same structure as createDateView but uses the time layout and picker. Returns the title
     * view, already attached to layout.
     */
    public final View createTimeView(final CustomOptionData optionData, LinearLayout layout) {

        View titleview = inflater.inflate(R.layout.title, null);
        titleview.setTag(optionData);
        ((TextView) titleview.findViewById(R.id.label)).setText(optionData.title);
        layout.addView(titleview);

        View view = inflater.inflate(R.layout.time_layout, null);
        layout.addView(view);
        final TextView dateText = ((TextView) view.findViewById(R.id.checkbox_text));
        view.setOnClickListener(v -> {
            showTimePicker(dateText, optionData, v);
        });
        view.findViewById(R.id.delete).setOnClickListener(v -> {
            clearTimeValue(dateText, optionData, v);
        });

        return titleview;
    }

    @Override
    public void onSuccess(String response, BaseRequestData requestData) {

    }

    @Override
    public void onSuccess(BaseResponseData response, BaseRequestData requestData) {

    }

    @Override
    public void onFailure(String errorMessage, BaseRequestData requestData) {

    }

    @Override
    public void onNoNetwork(String errorMessage, BaseRequestData requestData) {

    }

    /**
     * Builds a dropdown label that includes the cost when is_show_price is set to anything other
     * than "no". Example: title "Gift wrap" with price "5" gives "Gift wrap( Cost 5 )" for fixed
     * and "Gift wrap( Cost 5% )" for any other price_type.
     */
    public String formatValueLabel(CustomOptionValueData item) {
        if (Utils.isNotArabic(context)) {
            if (item.is_show_price == null || item.is_show_price.equalsIgnoreCase("no")) {
                return item.title;
            }
            if (item.price_type.equalsIgnoreCase("fixed")) {
                return item.title + "( Cost " + item.price + " )";
            } else {
                return item.title + "( Cost " + item.price + "% )";
            }
        } else {
            // When Utils.isNotArabic is false, the cost part is placed before the title instead of
            // after it.
            if (item.is_show_price == null || item.is_show_price.equalsIgnoreCase("no")) {
                return item.title;
            }
            if (item.price_type.equalsIgnoreCase("fixed")) {
                return "( Cost " + item.price + " )" + item.title;
            } else {
                return "( Cost " + item.price + "% )" + item.title;
            }
        }
    }

    /**
     * Returns the option's extra cost, stores it in option.slectedPrice, and redraws the totals
     * through updateTotalPrice. Callers that assign the return value to slectedPrice again just
     * store the same number.
     */
    public float calculatePrice(CustomOptionData option) {
        float slectedPrice = 0;
        // An option with a values list is priced only from its selected values. default_price is
        // used only when values is null. An unselected option always costs 0.
        if (option.values != null && option.slected) {
            slectedPrice = calculateValuesPrice(option.values);
        } else if (option.default_price_type != null && option.slected) {
            if (option.default_price_type.equalsIgnoreCase("fixed")) {
                slectedPrice = NumberUtils.toFloat(option.default_price);
            } else {
                if (((ProductDetailData) baseData.getData()).getProductDetail().getSpecialPrice() == 0) {
                    slectedPrice = (NumberUtils.toFloat(option.default_price) * ((ProductDetailData) baseData.getData()).getProductDetail().getPrice()) / 100;
                } else {
                    slectedPrice = (NumberUtils.toFloat(option.default_price) * ((ProductDetailData) baseData.getData()).getProductDetail().getSpecialPrice()) / 100;
                }
            }
        } else {
            slectedPrice = 0;
        }
        option.slectedPrice = slectedPrice;
        updateTotalPrice();
        return slectedPrice;
    }

    /**
     * Sums the cost of every selected value that has a price_type. Values whose price_type is null
     * add nothing. Example: a fixed "3" plus a percentage "10" on a price of 50 gives 3 + 5 = 8.
     */
    public float calculateValuesPrice(ArrayList values) {
        float slectedPrice = 0;
        for (int i = 0; i < values.size(); i++) {
            if (((CustomOptionValueData) values.get(i)).price_type != null && ((CustomOptionValueData) values.get(i)).selected) {
                if (((CustomOptionValueData) values.get(i)).price_type.equalsIgnoreCase("fixed")) {
                    slectedPrice = slectedPrice + NumberUtils.toFloat(((CustomOptionValueData) values.get(i)).price);
                } else {
                    if (((ProductDetailData) baseData.getData()).getProductDetail().getSpecialPrice() == 0) {
                        slectedPrice = slectedPrice + (NumberUtils.toFloat(((CustomOptionValueData) values.get(i)).price) * ((ProductDetailData) baseData.getData()).getProductDetail().getPrice()) / 100;
                    } else {
                        slectedPrice = slectedPrice + (NumberUtils.toFloat(((CustomOptionValueData) values.get(i)).price) * ((ProductDetailData) baseData.getData()).getProductDetail().getSpecialPrice()) / 100;
                    }
                }
            }
        }
        return slectedPrice;
    }


    /**
     * Writes the picked string to both the label and the option, then marks the option selected
     * and reprices it.
     */
    public final void onTimeSelected(TextView dateText, CustomOptionData optionData, String date) {
        dateText.setText(date);
        optionData.slectedValue = date;
        optionData.slected = true;
        optionData.slectedPrice = calculatePrice(optionData);
    }

    /**
     * Passes the label's current text as the preselected time, so reopening the picker starts from
     * the previous choice.
     */
    public final void showTimePicker(TextView dateText, CustomOptionData optionData, View v) {
        TimePickerFragment timePicker = new TimePickerFragment();
        timePicker.dateSetListener = date -> {
            onTimeSelected(dateText, optionData, date);
        };
        timePicker.selectedTime = dateText.getText().toString();
        timePicker.show(((FragmentActivity) context).getSupportFragmentManager(), "date");
    }

    /**
     * Empties the label and the stored value and unmarks the option, so calculatePrice drops its
     * cost to 0.
     */
    public final void clearTimeValue(TextView dateText, CustomOptionData optionData, View v) {
        dateText.setText("");
        optionData.slectedValue = "";
        optionData.slected = false;
        optionData.slectedPrice = calculatePrice(optionData);

    }


    /**
     * Same as onTimeSelected, but for the date picker's result.
     */
    public final void onDateSelected(TextView dateText, CustomOptionData optionData, String date) {
        dateText.setText(date);
        optionData.slectedValue = date;
        optionData.slected = true;
        optionData.slectedPrice = calculatePrice(optionData);
    }

    /**
     * Sets the picker's minimum date to the current moment, and passes the label's text as the
     * preselected date.
     */
    public final void showDatePicker(TextView dateText, CustomOptionData optionData, View v) {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.listener = date -> {
            onDateSelected(dateText, optionData, date);
        };
        datePicker.hasMinDate = true;
        datePicker.minDate = Calendar.getInstance().getTimeInMillis();
        datePicker.selectedDate = dateText.getText().toString();
        datePicker.show(((FragmentActivity) context).getSupportFragmentManager(), "date");
    }

    /**
     * Resets the date label and the option, so its price becomes 0.
     */
    public final void clearDateValue(TextView dateText, CustomOptionData optionData, View v) {
        dateText.setText("");
        optionData.slectedValue = "";
        optionData.slected = false;
        optionData.slectedPrice = calculatePrice(optionData);

    }

    /*-----------------------------date time picker----------------------------------------------*/

    public final void onDateTimeSelected(TextView dateText, CustomOptionData optionData, String date) {
        // Stores the chosen date-time string in the label and the option, then reprices the
        // option.
        dateText.setText(date);
        optionData.slectedValue = date;
        optionData.slected = true;
        optionData.slectedPrice = calculatePrice(optionData);
    }

    /**
     * Sets the minimum to now and passes the current label text to the picker's dateText.
     */
    public final void showDateTimePicker(TextView dateText, CustomOptionData optionData, View v) {
        DateTimePickerFragment date = new DateTimePickerFragment();
        date.dateSetListener = date1 -> {
            onDateTimeSelected(dateText, optionData, date1);
        };
        date.hasMinDate = true;
        date.minDate = Calendar.getInstance().getTimeInMillis();
        date.dateText = dateText.getText().toString();
        date.show(((FragmentActivity) context).getSupportFragmentManager(), "date");
    }

    /**
     * Resets the date-time label and the option, so its price becomes 0.
     */
    public final void clearDateTimeValue(TextView dateText, CustomOptionData optionData, View v) {
        dateText.setText("");
        optionData.slectedValue = "";
        optionData.slected = false;
        optionData.slectedPrice = calculatePrice(optionData);
    }

    
    /**
     * Same as buildOptionViews.
     */
    public void showConfiguration() {
        buildOptionViews();
    }
    
    /**
     * Same as refreshPrice.
     */
    public void updateCustomOption(CustomOptionData option) {
        refreshPrice(option);
    }
    
    /**
     * Same as setSpinnersEnabled: false shows progress and locks the spinners, and true releases
     * them.
     */
    public void setActive(boolean active) {
        setSpinnersEnabled(active);
    }
    
    /**
     * Same as setImagePick.
     */
    public void setImageListener(ImagePick imagePick) {
        setImagePick(imagePick);
    }
}
