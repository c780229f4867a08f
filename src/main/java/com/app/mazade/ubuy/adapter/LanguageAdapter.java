/*
 * Spinner adapter for a list of language names that draws both the closed spinner and its
 * drop-down rows through bindView. bindView reuses the recycled view when one is given and sets
 * the text from the item at that position. selectedPosition starts at -1, which matches no row,
 * and both style branches give black, bold, 15 sp text.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsavio.R;

import java.util.List;

public class LanguageAdapter extends ArrayAdapter<String> {


    /**
     * Set by callers to mark one row; -1 matches no position.
     */
    public int selectedPosition = -1;

    public LanguageAdapter(Context ctx, int txtViewResourceId,
                           List<String> objects) {
        super(ctx, txtViewResourceId, objects);

    }


    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return bindView(position, cnvtView, prnt);

    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return bindView(pos, cnvtView, prnt);

    }

    public final View bindView(int position, View cnvtView, ViewGroup viewGroup) {
        if (cnvtView == null) {
            // Inflated with the parent but not attached to it, so the parent's layout params apply
            // to the row.
            cnvtView = LayoutInflater.from(getContext()).inflate(R.layout.language_spinner_item, viewGroup, false);
        }

        TextView textView = cnvtView.findViewById(R.id.text_view);
        textView.setText(getItem(position));

        // Set text color, typeface, or other properties based on whether the item is selected
        if (position == selectedPosition) {
            // Selected item
            textView.setTextColor(getContext().getResources().getColor(R.color.ubuy_black));
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(15);
        } else {
            // Non-selected item
            textView.setTextColor(getContext().getResources().getColor(R.color.ubuy_black));
            textView.setTypeface(null, Typeface.BOLD);
            textView.setTextSize(15);
        }

        return cnvtView;
    }
}
