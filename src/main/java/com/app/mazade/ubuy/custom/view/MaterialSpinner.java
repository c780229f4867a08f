package com.app.mazade.ubuy.custom.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A form spinner whose row 0 is its hint ("nothing chosen yet"): the adapter given to
 * setAdapter shows from position 1 on, so a selected position below 1 means no choice, and item
 * k of that adapter sits at position k + 1. getAdapter() gives back the adapter that was set.
 * The floating label becomes the prompt of the choice list; setError marks the shown row.
 */
public class MaterialSpinner extends AppCompatSpinner {

    private static final Object HINT_TAG = new Object();

    private SpinnerAdapter itemsAdapter;
    private CharSequence hint = "";
    private Typeface typeface;

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint == null ? "" : hint;
        if (itemsAdapter != null) {
            ((BaseAdapter) super.getAdapter()).notifyDataSetChanged();
        }
    }

    public void setFloatingLabelText(CharSequence label) {
        setPrompt(label);
    }

    public void setError(CharSequence error) {
        View shown = getSelectedView();
        if (shown instanceof TextView) {
            ((TextView) shown).setError(error);
        }
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        itemsAdapter = adapter;
        super.setAdapter(adapter == null ? null : new HintAdapter(adapter));
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return itemsAdapter;
    }

    @Override
    public long getItemIdAtPosition(int position) {
        SpinnerAdapter adapter = super.getAdapter();
        return adapter == null || position < 0 ? INVALID_ROW_ID : adapter.getItemId(position);
    }

    @Override
    public Object getItemAtPosition(int position) {
        if (itemsAdapter == null || position < 0) {
            return null;
        }
        return position == 0 ? hint : itemsAdapter.getItem(position - 1);
    }

    @Override
    public Object getSelectedItem() {
        return getItemAtPosition(getSelectedItemPosition());
    }

    /** The items adapter with the hint row in front. */
    private final class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter items;

        HintAdapter(SpinnerAdapter items) {
            this.items = items;
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return items.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return getItemAtPosition(position);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : items.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = position == 0 ? hintView(parent) : items.getView(position - 1, itemView(convertView), parent);
            if (typeface != null && view instanceof TextView) {
                ((TextView) view).setTypeface(typeface);
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(parent) : items.getDropDownView(position - 1, itemView(convertView), parent);
        }

        /** A Spinner allows one view type, so a hint row is never handed to the items adapter. */
        private View itemView(View convertView) {
            return convertView != null && convertView.getTag() == HINT_TAG ? null : convertView;
        }

        private View hintView(ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setTag(HINT_TAG);
            int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setTextColor(Color.GRAY);
            view.setText(hint);
            if (typeface != null) {
                view.setTypeface(typeface);
            }
            return view;
        }
    }
    
    public CharSequence getHint() {
        return hint;
    }

    /** The typeface of the shown selection and the hint. */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        requestLayout();
        invalidate();
    }
}
