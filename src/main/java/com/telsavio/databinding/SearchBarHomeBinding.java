/*
 * Binds a search-bar layout whose root is a LinearLayout, exposing its barcode-scan and
 * voice-search image views. bind looks up the two images, throws a NullPointerException naming the
 * first missing id, and otherwise builds the binding. The root is stored in both rootLayout and
 * container.
 */
package com.telsavio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.telsavio.R;

public final class SearchBarHomeBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final ImageView barcodeScanBtn;
    public final ImageView searchVoiceBtn;
    public final LinearLayout container;

    public SearchBarHomeBinding(LinearLayout rootLayout, ImageView barcodeScanBtn, ImageView searchVoiceBtn, LinearLayout container) {
        this.rootLayout = rootLayout;
        this.barcodeScanBtn = barcodeScanBtn;
        this.searchVoiceBtn = searchVoiceBtn;
        this.container = container;
    }

    /**
     * Checks barcodeScanBtn before searchVoiceBtn. If the first is missing, the second is never
     * looked up and i still names R.id.barcodeScanBtn in the exception.
     */
    public static SearchBarHomeBinding bind(View rootView) {
        String resourceName;
        int i = R.id.barcodeScanBtn;
        ImageView barcodeScanBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.barcodeScanBtn);
        if (barcodeScanBtn != null) {
            i = R.id.search_voice_btn;
            ImageView searchVoiceBtn = (ImageView) ViewBindings.findChildViewById(rootView, R.id.search_voice_btn);
            if (searchVoiceBtn != null) {
                // The root is cast only after both images are found, so a root of another type
                // fails here with ClassCastException.
                LinearLayout container = (LinearLayout) rootView;
                // The same root object fills both rootLayout and container.
                return new SearchBarHomeBinding(container, barcodeScanBtn, searchVoiceBtn, container);
            }
        }
        resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
