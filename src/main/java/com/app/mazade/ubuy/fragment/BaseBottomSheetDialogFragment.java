/*
 * Bottom sheet base whose getContext falls back to the context of its stored view when detached,
 * returning null only when neither exists.
 */
package com.app.mazade.ubuy.fragment;

import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment
{
    public View view;

    @Override
    public Context getContext() {
        if (super.getContext() != null) {
            return super.getContext();
        }
        if (this.view != null) {
            return this.view.getContext();
        }
        return null;
    }
}
