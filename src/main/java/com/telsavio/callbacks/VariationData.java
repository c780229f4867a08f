/*
 * Callback that asks the implementer to place variation views into a given LinearLayout.
 */
package com.telsavio.callbacks;

import android.widget.LinearLayout;

public interface VariationData {
    void showVariations(LinearLayout root);
}
