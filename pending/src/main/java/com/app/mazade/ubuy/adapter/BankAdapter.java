/*
 * Shows BankInfo entries in a spinner-style list. ArrayAdapter creates or reuses each row from
 * textViewResourceId, and this class then overwrites the row's text with the bank's getName()
 * instead of toString(). The same list is handed to the superclass and kept in banks, so getCount
 * and the name lookups read the list the superclass draws from. Drop-down rows get black text.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telsavio.BankInfo;

import java.util.List;

public class BankAdapter extends ArrayAdapter<BankInfo> {
    public final Context context;
    public final List banks;

    public BankAdapter(Context context, int textViewResourceId, List banks) {
        super(context, textViewResourceId, banks);
        this.context = context;
        this.banks = banks;
        Log.e("BankAdapter","convertView0-> "+banks);

    }

    @Override
    public BankInfo getItem(int position) {
        return super.getItem(position);
    }



    @Override
    public int getCount() {
        Log.e("BankAdapter","GetCount -> "+banks.size());
        return banks.size();
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // ArrayAdapter inflates or reuses the row from textViewResourceId; the cast holds only
        // when that layout's root is a TextView.
        TextView textView = (TextView) super.getView(position, convertView, parent);

            textView.setText(((BankInfo) banks.get(position)).getName());

        return textView;
    }

   @Override
    public View getDropDownView(int position, View convertView,
            ViewGroup parent) {
       TextView textView = (TextView) super.getView(position, convertView, parent);

           textView.setText(((BankInfo) banks.get(position)).getName());

       textView.setTextColor(Color.BLACK);
        return textView;
    }

}
