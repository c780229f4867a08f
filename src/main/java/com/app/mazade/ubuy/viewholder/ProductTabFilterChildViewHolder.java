/*
 * Binds one option row of a filter list, picking its layout from the filter key and the stored
 * "onesearch_on" preference: a price range slider, a brand row with a multi-select checkbox, a
 * single-choice node_id row, or a plain or nested option with an expand arrow. bindData reads the
 * option at the given position, then sets selection, indentation, and either an image or a title.
 * It then installs click and check listeners. These change the option and filter data in place,
 * write shared static state in Constants (savedItems, recentlyViewed, currencyCode, countryCode),
 * and forward the event to the adapter's child, group or price listener.
 */
package com.app.mazade.ubuy.viewholder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.mazade.ubuy.adapter.TabListAdapterPAmazonRecycler;
import com.app.mazade.ubuy.data.ProductAmazonFilleterData;
import com.app.mazade.ubuy.utils.Constants;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.slider.LabelFormatter;
import com.google.android.material.slider.RangeSlider;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds the row's views, found once in the constructor, and the three adapter callbacks, so each
 * rebind only has to update them.
 */
public class ProductTabFilterChildViewHolder extends BaseViewHolder<ProductAmazonFilleterData.AmazonFillterOption> {

    public View rootView;


    public TextView titleText;
    public ImageView primeImage;
    public CheckBox multiSelectCheckBox;
    public ImageView expandButton;
    public CheckBox headerCheckBox;
    public View selectedIndicator;
    /**
     * Passed as it stands to onGroupClick by the expand button handlers; this class only reads it.
     */
    public boolean expanded = false;
    public LinearLayout priceLayout, mainLayout;
    public RangeSlider slider;
    public TextView selectedrange, tv_min_value, tv_max_value;
    public View submit;

    public TabListAdapterPAmazonRecycler.OnChildClickListener childClickListener;
    public TabListAdapterPAmazonRecycler.OnPriceClickListener priceClickListener;
    public TabListAdapterPAmazonRecycler.OnGroupClickListener groupClickListener;

    /**
     * findViewById returns null for ids absent from the inflated layout. The submit button starts
     * disabled with the gray background, so no price can be sent before the slider is moved.
     */
    public ProductTabFilterChildViewHolder(View itemView, TabListAdapterPAmazonRecycler.OnChildClickListener childClickListener, TabListAdapterPAmazonRecycler.OnGroupClickListener groupClickListener,  TabListAdapterPAmazonRecycler.OnPriceClickListener onPriceClickListener) {
        super(itemView);
        rootView = itemView;
        titleText = (TextView) itemView.findViewById(R.id.expandedListItem);
        primeImage = (ImageView) itemView.findViewById(R.id.image_prime);
        selectedIndicator = itemView.findViewById(R.id.selected);
        headerCheckBox = (CheckBox) itemView.findViewById(R.id.chk_selected);
        expandButton = ((ImageView) itemView.findViewById(R.id.expand_button));
        priceLayout=itemView.findViewById(R.id.price_lay);
        mainLayout=itemView.findViewById(R.id.main_lay);
        slider = itemView.findViewById(R.id.range_slider);
        submit=itemView.findViewById(R.id.submit);
        submit.setEnabled(false);
        submit.setBackground(getContext().getResources().getDrawable(R.drawable.gray_bg_round, null));
        selectedrange = itemView.findViewById(R.id.show_selected_price);
        tv_min_value=itemView.findViewById(R.id.view_min_price);
        tv_max_value=itemView.findViewById(R.id.view_max_price);
        multiSelectCheckBox = (CheckBox) itemView.findViewById(R.id.multi_select_checkbox);

        this.childClickListener = childClickListener;
        this.groupClickListener = groupClickListener;
        this.priceClickListener = onPriceClickListener;
    }

    /**
     * position indexes filterData.getOptions(), or the inner values list when isInner is set. The
     * click listeners below capture it, so they act on the option bound in this call.
     */
    public void bindData(ProductAmazonFilleterData filterData, int position) {
        // Mutable holders for the converted price bounds. The slider listener writes them and the
        // submit handler reads them, since lambdas can only capture effectively final locals. Both
        // stay 0 until the user drags the slider.
        final AtomicInteger min = new AtomicInteger();
        final AtomicInteger max = new AtomicInteger();

        // Price row in one-search mode: the row itself is disabled and unselected, so only the
        // slider and submit button respond.
        if (PreferenceConnector.getString2(getContext(), "onesearch_on", "").equalsIgnoreCase("yes") && filterData.getFilterKey().equalsIgnoreCase("price")) {
            rootView.setSelected(false);
            rootView.setEnabled(false);
            priceLayout.setVisibility(View.VISIBLE);

            // Only when both the min and max prices are present and positive
            if (filterData.getOptions().get(position).getMinPrice() != null &&
                    filterData.getOptions().get(position).getMaxPrice() != null && filterData.getOptions().get(position).getMinPrice() > 0 &&
                    filterData.getOptions().get(position).getMaxPrice() > 0) {

                // Bounds as stored on the option, before the currency rate is applied below.
                float MinPrice = Float.valueOf(filterData.getOptions().get(position).getMinPrice());
                float MaxPrice = Float.valueOf(filterData.getOptions().get(position).getMaxPrice());

                // Retrieve selected min and max values
                long selectedMinValue = filterData.getOptions().get(position).getSelectedMin();
                // These are kept inside the slider bounds before they go onto it. RangeSlider
                // requires every value to lie between valueFrom and valueTo.
                long selectedMaxValue = filterData.getOptions().get(position).getSelectedMax();


             // Holders updated by the slider listener
             final float[] selectedMinStatic = {selectedMinValue};
             final float[] selectedMaxStatic = {selectedMaxValue};

                // Update the slider labelFormatter
                slider.setLabelFormatter(new LabelFormatter() {

                    @Override
                    public String getFormattedValue(float value) {
                        // English symbols keep ',' for grouping and '.' for decimals whatever the
                        // device locale; for example, 1234.5 shows as 1,234.5 and 35 as 35.
                        DecimalFormat decimalFormat = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                        String formattedValue = decimalFormat.format(value);
                        return formattedValue;

                    }
                });
                String currencyRateText = PreferenceConnector.getString2(getContext(), "currency_rate", "");
                // Throws NumberFormatException when the stored rate is empty or not a number.
                double currency_rate = Double.parseDouble(currencyRateText);

         // The first label shows the stored selection unconverted and joined by '-', as in 20-60.
         // After a drag it switches to the converted two-decimal form.
         selectedrange.setText(String.format(Locale.ENGLISH, selectedMinValue + "-" + selectedMaxValue));
         Log.d("YourTag:", "BeforeSelected: "+selectedMinStatic[0]+" "+selectedMaxStatic[0]);
             // The slider works in converted currency: MinPrice 10 and MaxPrice 100 at rate 3.5
             // give bounds of 35 and 350.
             float sliderMin = (float) (MinPrice*currency_rate);
             float sliderMax = (float) (MaxPrice*currency_rate);
             // The bounds must be set before setValues, because RangeSlider rejects values outside
             // valueFrom..valueTo.
             slider.setValueFrom(sliderMin);
             slider.setValueTo(sliderMax);
             // The lower bound label never shows less than 1. Other values are truncated to int,
             // so 35.9 shows as 35.
             if(sliderMin<1){
                 tv_min_value.setText(PreferenceConnector.getString2(getContext(), "currency_code", "")+"\n"+"1");
             }else{
                 tv_min_value.setText(PreferenceConnector.getString2(getContext(), "currency_code", "")+"\n"+(int)sliderMin);
             }
             tv_max_value.setText(PreferenceConnector.getString2(getContext(), "currency_code", "")+"\n"+(int)sliderMax);
             // Set initial values
             List<Float> values = new ArrayList<>();
             // A selection of zero or less falls back to the bound, and then each value is
             // clamped. With bounds 35..350, a selectedMin of 0 gives 35 and a selectedMax of 500
             // gives 350. Stored selections are compared directly with the converted bounds.
             values.add(Math.min(sliderMax, Math.max(sliderMin, selectedMinValue > 0 ? selectedMinValue : sliderMin)));
             values.add(Math.min(sliderMax, Math.max(sliderMin, selectedMaxValue > 0 ? selectedMaxValue : sliderMax)));
             slider.setValues(values);

             // Add change listener
             slider.clearOnChangeListeners();
             // Clearing first matters because the holder is recycled: an old listener would keep
             // writing into the holders and rate of an earlier bind. Only user drags (fromUser)
             // count, so the setValues call above does not enable submit.
             slider.addOnChangeListener((slider, value, fromUser) -> {
                 if (fromUser) {
                     List<Float> slideval = slider.getValues();
                     // Guards the two index reads below.
                     if (slideval.size() >= 2) {
                         selectedMinStatic[0] = slideval.get(0);
                         selectedMaxStatic[0] = slideval.get(1);
                         Log.d("YourTag:", "BeforeConverted&AfterSelected: "+selectedMinStatic[0]+" "+selectedMaxStatic[0]);
                         submit.setEnabled(true);
                         submit.setBackground(getContext().getResources().getDrawable(R.drawable.app_bg, null));
                         // Shows the converted slider values with two decimals, for example 70.00
                         // - 210.00.
                         selectedrange.setText(String.format(Locale.ENGLISH, "%.2f - %.2f", slideval.get(0), slideval.get(1)));

                         Log.d("YourTag:", "Currency :" + currencyRateText);

                         // Convert values after slider change
                         min.set((int) (selectedMinStatic[0]/currency_rate));
                         // Converts back to stored prices, truncating toward zero: 70 and 210 at
                         // rate 3.5 give 20 and 60, so Constants.countryCode becomes "20-60".
                         max.set((int) (selectedMaxStatic[0]/currency_rate));
                         Constants.countryCode = String.valueOf(min.get() + "-" + max.get());
                     }
                 }
             });

             // Disabled again on every bind so a reused row does not keep submit enabled from an
             // earlier drag. A disabled view ignores clicks, so this handler runs only after a
             // user change.
             submit.setEnabled(false);
             submit.setBackground(getContext().getResources().getDrawable(R.drawable.gray_bg_round, null));
             submit.setOnClickListener(v -> {
                 Log.d("YourTag:", "AfterConverted: "+min.get()+" "+max.get());
                 Constants.countryCode = String.valueOf(min.get() + "-" + max.get());
                 // Writes the same "min-max" string as the drag handler, then sends the converted
                 // integer bounds to the price listener with group 0.
                 priceClickListener.onPriceClick(rootView, 0, min.get(), max.get());
             });
        }

            } else {
                // Any other filter hides the price controls and re-enables the row, undoing the
                // price branch on a recycled holder.
                priceLayout.setVisibility(View.GONE);
                rootView.setEnabled(true);

            }

            // Title source: the filter's own name for a header row, the inner value's
            // display_value for inner lists, and otherwise the option label.
            String header = "";
            if (filterData.headerSelectore) {
                header = filterData.getDisplayName();
            } else if (filterData.isInner) {
                header = filterData.getFiltterOptions().values.get(position).display_value;
            } else {
                header = filterData.getOptions().get(position).getLabel();
            }

        // ShopRunner inner rows are selected when their display_value matches the filter's
        // selected display_value, ignoring case. A null on either side leaves the row unselected.
        if (filterData.isShopRunner) {
            if (filterData.isInner)
                rootView.setSelected(filterData.getFiltterOptions().selected != null && filterData.getFiltterOptions().selected.display_value != null
                        && filterData.getFiltterOptions().values.get(position).display_value != null && filterData.getFiltterOptions().values.get(position).display_value.equalsIgnoreCase(filterData.getFiltterOptions().selected.display_value));
            else
                rootView.setSelected(filterData.getOptions().get(position).isSelected());
        } else {
            // Selected options hide the expand arrow. The hasChildren check right after shows it
            // again for options with children, and the block further down hides it once more when
            // an option is both selected and has children.
            rootView.setSelected(filterData.getOptions().get(position).isSelected());
            if (filterData.getOptions().get(position).isSelected()) {

                if (expandButton != null) {
                    expandButton.setSelected(false);
                    expandButton.setVisibility(View.GONE);
                }

            }
            if (filterData.getOptions().get(position).hasChildren()) {

                if (expandButton != null) {
                    expandButton.setVisibility(View.VISIBLE);
                    expandButton.setBackgroundColor(getContext().getResources().getColor(R.color.yellow_color));
                }
            } else {
                if (expandButton != null) {
                    expandButton.setVisibility(View.GONE);
                }
            }

            // Here the arrow direction follows the filter-wide expanded flag. It is set again from
            // the option's own collapsed flag when the title is shown.
            if (filterData.getOptions().get(position).hasChildren() && expandButton != null) {
                if (filterData.isExpanded())  //after open
                    expandButton.setImageResource(R.drawable.up_arrow);
                else
                    expandButton.setImageResource(R.drawable.down_arrow);

            }

            // Hierarchical categorization
            if (filterData.getOptions().get(position).getParent() != null && filterData.getOptions().get(position).hasChildren()) {
                // Levels drive the indentation below. An option with both a parent and children is
                // level 1 and is not indented. A leaf with a parent is level 2, and so is a
                // custom_filter option without a parent. Others keep their existing level.
                filterData.getOptions().get(position).setLevel(1);
            } else if (filterData.getOptions().get(position).getParent() != null && !filterData.getOptions().get(position).hasChildren()) {
                filterData.getOptions().get(position).setLevel(2);
            } else if (filterData.getFilterKey().equalsIgnoreCase("custom_filter")) {
                filterData.getOptions().get(position).setLevel(2);
            }


            // node_id is single-choice. Constants.currencyCode holds the chosen value, so each
            // option is marked selected only when its value matches it, ignoring case. An empty
            // code skips this step and leaves the stored selection as it is.
            if (!Constants.currencyCode.isEmpty() && filterData.getFilterKey().equalsIgnoreCase("node_id")) {
                if (filterData.getOptions().get(position).getValue().equalsIgnoreCase(Constants.currencyCode)) {
                    filterData.getOptions().get(position).setSelected(true);
                    selectedIndicator.setSelected(true);
                } else {
                    filterData.getOptions().get(position).setSelected(false);
                    selectedIndicator.setSelected(false);
                }
            }

            // Detached before setChecked so the programmatic change does not fire a listener from
            // an earlier bind and alter savedItems.
            multiSelectCheckBox.setOnCheckedChangeListener(null);
            if (filterData.getOptions().get(position).isSelected()) {
                selectedIndicator.setVisibility(View.VISIBLE);
                multiSelectCheckBox.setChecked(true);
            } else {
                selectedIndicator.setVisibility(View.GONE);
                multiSelectCheckBox.setChecked(false);
            }

            // Hierarchical categorization
            if (filterData.getOptions().get(position).isSelected() && filterData.getOptions().get(position).hasChildren()) {
                selectedIndicator.setVisibility(View.VISIBLE);
                if (expandButton != null) {
                    expandButton.setVisibility(View.GONE);
                }
            }
        }



        // An option with an image shows it in place of the title text. Glide caches both the
        // source and transformed images on disk and shows no_media while loading or on failure.
        if (filterData.getOptions() != null && filterData.getOptions().get(position).getImage() != null) {
            primeImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            Glide.with(rootView.getContext()).load(filterData.getOptions().get(position).getImage())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.no_media).error(R.drawable.no_media).into(primeImage);
        } else {
            primeImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(header);


            // Hierarchical categorization
            if (filterData.getOptions().get(position).hasChildren()) {
                if (expandButton != null) {
                    if (filterData.getOptions().get(position).isCollapsed())
                        expandButton.setImageResource(R.drawable.down_arrow);
                    else
                        expandButton.setImageResource(R.drawable.up_arrow);
                }
            } else {
                if (expandButton != null) {
                    expandButton.setVisibility(View.GONE);
                }
            }


            // Levels 2 and 3 are indented by level. In left-to-right locales level 2 gets 24dp on
            // the left. In right-to-left locales the right padding is level*16 pixels, which is 32
            // for level 2.
            if ((filterData.getOptions().get(position).getLevel() == 2 || filterData.getOptions().get(position).getLevel() == 3)) {
                if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {

                    titleText.setPadding((int) ScreenUtils.dpToPx(0, rootView.getContext()), 0, filterData.getOptions().get(position).getLevel() * 16, 0);
                } else {
                    titleText.setPadding((int) ScreenUtils.dpToPx(filterData.getOptions().get(position).getLevel() * 12, rootView.getContext()), 0, 0,
                            0);
                }
            } else {

                // Other levels get zero padding, which clears any indentation left over from a
                // reused row.
                titleText.setPadding((int) ScreenUtils.dpToPx(0, rootView.getContext()), 0, 0, 0);
            }
        }


        // Cleared before setChecked for the same reason as the multi-select box. Header rows
        // mirror isHeaderChecked on both the title and the box.
        headerCheckBox.setOnCheckedChangeListener(null);
        if (filterData.headerSelectore) {
            headerCheckBox.setVisibility(View.VISIBLE);
            titleText.setSelected(filterData.isHeaderChecked());
            headerCheckBox.setChecked(filterData.isHeaderChecked());
        } else {
            headerCheckBox.setVisibility(View.GONE);
        }

        // Brand rows in one-search mode select through the checkbox instead. The row is disabled
        // and unselected and the indicator hidden, overriding the state set above.
        if(PreferenceConnector.getString2(getContext(), "onesearch_on", "").equalsIgnoreCase("yes") && filterData.getFilterKey().equalsIgnoreCase("brand")){
            multiSelectCheckBox.setVisibility(View.VISIBLE);
            rootView.setSelected(false);
            rootView.setEnabled(false);
            selectedIndicator.setVisibility(View.GONE);
        } else {
            multiSelectCheckBox.setVisibility(View.GONE);
        }


        // Any checked change, on or off, is reported like a row click, with group 0 and the bound
        // position.
        headerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean checkboxvalue) {
                if (childClickListener != null) {
                    childClickListener.onChildClick(rootView, 0, position);
                }
            }
        });

        multiSelectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The position is read at click time rather than captured. NO_POSITION, such as for a
            // row being removed, skips the update.
            int position1 = getBindingAdapterPosition();
            if (position1 == RecyclerView.NO_POSITION) {
                return;
            }
            if (isChecked) {
                filterData.getOptions().get(position1).setSelected(true);
                // savedItems gains the option value when checked and loses it when unchecked.
                Constants.savedItems.add(filterData.getOptions().get(position1).getValue());

            } else {
                filterData.getOptions().get(position1).setSelected(false);
                Constants.savedItems.remove(filterData.getOptions().get(position1).getValue());
            }
        });

        // A row click toggles the option's selection, and for options with children also the
        // expanded and collapsed flags. It then records the change in the Constants state for the
        // filter key and notifies the child listener. Nothing happens when no child listener is
        // set.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (childClickListener != null) {
                    if (filterData.getOptions().get(position).hasChildren()) {
                        if (filterData.isExpanded()) {
                            filterData.setExpanded(false);
                            filterData.getOptions().get(position).setCollapsed(true);
                        } else {
                            filterData.setExpanded(true);
                            filterData.getOptions().get(position).setCollapsed(false);
                        }
                    }

                    if (filterData.getOptions().get(position).isSelected()) {
                        filterData.getOptions().get(position).setSelected(false);
                    } else {
                        filterData.getOptions().get(position).setSelected(true);
                    }

                    if (filterData.getFilterKey() != null && filterData.getFilterKey().equalsIgnoreCase("brand")) {
                        if (filterData.getOptions().get(position).isSelected()) {
                            Constants.savedItems.add(filterData.getOptions().get(position).getValue());
                        } else {
                            Constants.savedItems.remove(filterData.getOptions().get(position).getValue());
                        }
                    } else if (filterData.getFilterKey() != null && filterData.getFilterKey().equalsIgnoreCase("custom_filter")) {

                        // A new CustomFilter of parent name and value is built on each click, so
                        // removing it from recentlyViewed finds the earlier entry only through
                        // equals.
                        ProductAmazonFilleterData.CustomFilter customFilter = new ProductAmazonFilleterData.CustomFilter();
                        customFilter.setFilterName(filterData.getOptions().get(position).getParent());
                        customFilter.setFilterValue(filterData.getOptions().get(position).getValue());

                        if (filterData.getOptions().get(position).isSelected()) {
                            Constants.recentlyViewed.add(customFilter);
                        } else {
                            Constants.recentlyViewed.remove(customFilter);
                        }

                    } else if (filterData.getFilterKey() != null && filterData.getFilterKey().equalsIgnoreCase("node_id")) {
                        if (filterData.getOptions().get(position).isSelected()) {
                            // Selecting a node_id option makes it the single current node.
                            // Deselecting sets the code to empty, which makes the bind skip the
                            // matching step.
                            Constants.currencyCode = filterData.getOptions().get(position).getValue();
                        } else {
                            Constants.currencyCode = "";
                        }
                    }

                    childClickListener.onChildClick(rootView, 0, position);
                }
            }

        });


        // For custom_filter, the expand arrow toggles both the filter-wide expanded flag and the
        // option's collapsed flag, then returns early. Other keys toggle only the option's
        // collapsed flag. Both paths pass the field expanded to the group listener.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (groupClickListener != null) {

                    if (filterData.getFilterKey().equalsIgnoreCase("custom_filter")) {
                        if (filterData.getOptions().get(position).hasChildren()) {
                            if (filterData.isExpanded()) {
                                filterData.setExpanded(false);
                                filterData.getOptions().get(position).setCollapsed(true);
                            } else {
                                filterData.setExpanded(true);
                                filterData.getOptions().get(position).setCollapsed(false);
                            }
                        }
                        groupClickListener.onGroupClick(rootView, 0, position, expanded);
                        return;
                    }

                    if (filterData.getOptions().get(position).hasChildren()) {
                        if (filterData.getOptions().get(position).isCollapsed()) {
                            filterData.getOptions().get(position).setCollapsed(false);
                        } else {
                            filterData.getOptions().get(position).setCollapsed(true);
                        }
                    }


                    groupClickListener.onGroupClick(rootView, 0, position, expanded);
                }
            }
        });

    }

}
