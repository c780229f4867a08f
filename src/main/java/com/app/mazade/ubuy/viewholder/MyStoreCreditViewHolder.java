/*
 * Binds one store-credit transaction: it shows the type, a signed amount whose sign is coloured,
 * and an optional order id with its labels. Missing or empty texts are shown as N/A.
 */
package com.app.mazade.ubuy.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.data.Transaction;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

public class MyStoreCreditViewHolder extends BaseViewHolder<Transaction> {
    public AdaptreCallbacks callbacks;
    public Context context;
    public TextView titleText, amountText, orderIdText, orderTitleText, viewText, transactionTimeText;

    public MyStoreCreditViewHolder(View root, AdaptreCallbacks callback) {
        super(root);
        this.callbacks = callback;
        context = root.getContext();
        titleText = root.findViewById(R.id.title);
        amountText = root.findViewById(R.id.amount_credit);
        orderIdText = root.findViewById(R.id.order_id);
        orderTitleText = root.findViewById(R.id.order_title);
        viewText = root.findViewById(R.id.view);
        transactionTimeText = root.findViewById(R.id.transaction_time);


    }

    public void bindData(Transaction transaction, int pos) {
        titleText.setText(transaction.transaction_type);
        // amount_credit must not be null, since startsWith is called on it directly.
        boolean negative = transaction.amount_credit.startsWith("-");

        if (negative) {
            SpannableString ss = SpannableString.valueOf(transaction.amount_credit);
            // Only the first character is coloured. For "-25" the minus sign turns red.
            ss.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountText.setText(ss);
        } else {
            // Non-negative amounts get a prefix: "10" becomes "+ 10", and the span colours only
            // the "+" green.
            SpannableString ss = SpannableString.valueOf("+ "+transaction.amount_credit);
            ss.setSpan(new ForegroundColorSpan(Color.GREEN), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountText.setText(ss);
        }


        // The leading space means this text is never empty, so N/A never appears for a present
        // order id.
        if (transaction.order_id != null) {
            setTextOrNA(orderIdText, " " + transaction.order_id);
            orderIdText.setVisibility(View.VISIBLE);
            orderTitleText.setVisibility(View.VISIBLE);
            viewText.setVisibility(View.VISIBLE);
        } else {
            orderIdText.setVisibility(View.GONE);
            orderTitleText.setVisibility(View.GONE);
            viewText.setVisibility(View.GONE);
        }

        setTextOrNA(transactionTimeText, transaction.transaction_time);


    }

    /**
     * Null and "" both show "N/A". A blank string such as " " is shown as it is.
     */
    public void setTextOrNA(TextView tv, String text) {
        if (text != null && !text.equals(""))
            tv.setText(text);
        else
            tv.setText("N/A");
    }
}
