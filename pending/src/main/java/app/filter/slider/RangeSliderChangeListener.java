/*
 * Adapts a Material RangeSlider change callback to the static onPriceSliderChanged handler on
 * ProductTabFilterChildViewHolder. The constructor stores a view holder, two float arrays, a price
 * parameter string, two AtomicInteger holders and a scale factor. Each slider change passes all of
 * them to the handler, followed by the slider, the new value and the fromUser flag. The arrays and
 * AtomicIntegers are stored by reference, so the handler can read and update state shared with
 * whoever built the listener.
 */
package app.filter.slider;

import com.app.mazade.ubuy.viewholder.ProductTabFilterChildViewHolder;
import com.google.android.material.slider.RangeSlider;

import java.util.concurrent.atomic.AtomicInteger;

public final class RangeSliderChangeListener implements RangeSlider.OnChangeListener {
    public final float[] rangeValues;
    public final AtomicInteger maxPrice;
    public final double scale;
    public final float[] rangeLimits;
    public final AtomicInteger minPrice;
    public final String priceParam;
    public final ProductTabFilterChildViewHolder viewHolder;

    public RangeSliderChangeListener(
            ProductTabFilterChildViewHolder viewHolder,
            float[] rangeValues,
            float[] rangeLimits,
            String priceParam,
            AtomicInteger minPrice,
            double scale,
            AtomicInteger maxPrice) {
        this.viewHolder = viewHolder;
        this.rangeValues = rangeValues;
        this.rangeLimits = rangeLimits;
        this.priceParam = priceParam;
        this.minPrice = minPrice;
        this.scale = scale;
        this.maxPrice = maxPrice;
    }

    @Override
    public final void onValueChange(
            RangeSlider rangeSlider,
            float value,
            boolean fromUser) {
        // Argument order must match the handler's parameter list; rangeValues and rangeLimits are
        // both float[], so swapping them would still compile.
        ProductTabFilterChildViewHolder.onPriceSliderChanged(
                viewHolder,
                rangeValues,
                rangeLimits,
                priceParam,
                minPrice,
                scale,
                maxPrice,
                rangeSlider,
                value,
                fromUser);
    }
}
