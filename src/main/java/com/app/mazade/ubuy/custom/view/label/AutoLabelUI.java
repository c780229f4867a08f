package com.app.mazade.ubuy.custom.view.label;

import android.content.Context;
import android.util.AttributeSet;

import com.app.mazade.ubuy.data.NameAsinData;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

/**
 * The chosen filters as labels that wrap over lines. Each added label shows the option's value
 * and carries the option as its tag; tapping its cross removes it and tells the remove listener
 * the label and the position it had. Labels beyond the settings' maximum are not added.
 */
public class AutoLabelUI extends FlexboxLayout {

    public interface OnRemoveLabelListener {
        void onRemoveLabel(Label label, int position);
    }

    private AutoLabelUISettings settings = new AutoLabelUISettings.Builder().build();
    private OnRemoveLabelListener removeListener;

    public AutoLabelUI(Context context) {
        this(context, null);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setSettings(AutoLabelUISettings settings) {
        this.settings = settings;
    }

    public void setOnRemoveLabelListener(OnRemoveLabelListener listener) {
        removeListener = listener;
    }

    public boolean addLabel(NameAsinData data) {
        if (getChildCount() >= settings.maxLabels) {
            return false;
        }
        Label label = new Label(getContext(), data.value, settings);
        label.setTag(data);
        label.crossView.setOnClickListener(v -> {
            int position = indexOfChild(label);
            removeView(label);
            if (removeListener != null) removeListener.onRemoveLabel(label, position);
        });
        addView(label);
        return true;
    }
}
