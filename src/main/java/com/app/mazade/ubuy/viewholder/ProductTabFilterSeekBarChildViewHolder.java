/*
 * Binds a price range row built on a CrystalRangeSeekbar: the bounds and current selection come
 * from FilleterData, and three labels show the bounds and the selected range. While a thumb moves,
 * only the selected label changes. When the drag ends, the item is marked selected, its selected
 * min and max are stored as ints, and the drawer callback is told which group and child changed.
 */
package com.app.mazade.ubuy.viewholder;

import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.data.FilleterData;
import com.app.mazade.ubuy.delegates.NavigationDrawerExpandableCallbacks;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

import java.util.Locale;

public class ProductTabFilterSeekBarChildViewHolder extends BaseViewHolder<FilleterData> {

    public View rootView;

    public CrystalRangeSeekbar rangeSeekbar;
    public TextView startPriceText, endPriceText, selectedPriceText;
    public NavigationDrawerExpandableCallbacks callbacks;

    public ProductTabFilterSeekBarChildViewHolder(View itemView, NavigationDrawerExpandableCallbacks callbacks) {
        super(itemView);
        rootView = itemView;
        rangeSeekbar = (CrystalRangeSeekbar) itemView.findViewById(R.id.rangeSeekbar);
        startPriceText = (TextView) itemView.findViewById(R.id.start_price);
        endPriceText = (TextView) itemView.findViewById(R.id.end_price);
        selectedPriceText = (TextView) itemView.findViewById(R.id.selected_price);
        this.callbacks = callbacks;
    }


    public void bindData(final FilleterData data, final int groupPosition, final int childPosition) {

        // apply() follows the four setters so the bar takes the new bounds and start values
        // together.
        rangeSeekbar.setMaxValue(data.getMaxValue());
        rangeSeekbar.setMinValue(data.getMinValue());
        rangeSeekbar.setMinStartValue(data.getSelectedMin());
        rangeSeekbar.setMaxStartValue(data.getSelectedMax());
        rangeSeekbar.apply();
        // An English locale keeps ASCII digits in the labels whatever the device language, giving
        // for example 10 and 500.
        startPriceText.setText(String.format(new Locale("en"), "%d", data.getMinValue()));
        endPriceText.setText(String.format(new Locale("en"), "%d", data.getMaxValue()));
        selectedPriceText.setText(String.format(new Locale("en"), "%d - %d", data.getSelectedMin(), data.getSelectedMax()));

        // Fires once when the user releases a thumb. The callback receives a null view, so it
        // identifies the row only by its positions.
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                data.setSelected(true);
                data.setSelectedMin(minValue.intValue());
                data.setSelectedMMax(maxValue.intValue());
                if (callbacks != null)
                    callbacks.onFilterSelected(null, groupPosition, childPosition);

                selectedPriceText.setText(String.format(new Locale("en"), "%d - %d", minValue.intValue(), maxValue.intValue()));
            }
        });

        // Updates the label live while dragging; the data is not changed here.
        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                selectedPriceText.setText(String.format(new Locale("en"), "%d - %d", minValue.intValue(), maxValue.intValue()));
            }
        });


    }


}
