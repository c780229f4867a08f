/*
 * Maps an input fraction in [0, 1] to an output by linear interpolation between evenly spaced
 * entries of a lookup table. Inputs outside that range are clamped to 0 or 1.
 */
package com.app.mazade.ubuy.expandablelayout.util;

import android.view.animation.Interpolator;

abstract class LookupTableInterpolator implements Interpolator {

    public final float mStepSize;

    public final float[] mValues;

    public LookupTableInterpolator(float[] values) {
        mValues = values;
        // The table needs at least two entries: n entries split the input range into n - 1 equal
        // steps.
        mStepSize = 1f / (mValues.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Worked example: with 5 entries the step is 0.25. Input 0.6 gives position 2 and weight
        // 0.4, so the result is v[2] + 0.4 * (v[3] - v[2]). The min keeps position + 1 inside the
        // array.
        int position = Math.min((int) (input * (mValues.length - 1)), mValues.length - 2);
        float quantized = position * mStepSize;
        float difference = input - quantized;
        float weight = difference / mStepSize;
        return mValues[position] + weight * (mValues[position + 1] - mValues[position]);
    }
}
