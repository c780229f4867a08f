/*
 * Binds one affiliate transaction record to a list row. The constructor looks up five text views
 * once, and setData fills each of them from the item's string fields through setTextOrNA.
 * setTextOrNA shows "N/A" for a null or empty value and puts the R.drawable.dub drawable before or
 * after the text, depending on Utils.isRtl. No click listeners are set here, and callbacks is only
 * stored.
 */
package com.app.mazade.ubuy.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.data.AffiliateTransactionItem;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

public class AffiliatesTransactionViewHolder extends BaseViewHolder<AffiliateTransactionItem> {

    public Context context;
    public AdaptreCallbacks callbacks;

    public TextView commissionText;
    public TextView statusText;
    public TextView totalAmountText;
    public TextView productNameText;
    public TextView dateText;

    public AffiliatesTransactionViewHolder(View itemView, AdaptreCallbacks clickInterface) {
        super(itemView);
        callbacks = clickInterface;
        // The context is kept for Utils.isRtl, which setTextOrNA consults on every bind.
        context = itemView.getContext();
        commissionText = (TextView) itemView.findViewById(R.id.commission);
        dateText = (TextView) itemView.findViewById(R.id.date);
        statusText = (TextView) itemView.findViewById(R.id.status);
        productNameText = (TextView) itemView.findViewById(R.id.product_name);
        totalAmountText = (TextView) itemView.findViewById(R.id.total_amount);
    }

    @Override
    public void setData(AffiliateTransactionItem item, int position) {
        // All five fields go through setTextOrNA, including date and status, so each one gets the
        // drawable as well as the N/A fallback.
        setTextOrNA(commissionText, item.commission);
        setTextOrNA(dateText, item.created_time);
        setTextOrNA(statusText, item.status);
        setTextOrNA(productNameText, item.order_item_names);
        setTextOrNA(totalAmountText, item.total_amount);

    }

    public void setTextOrNA(TextView view, String text) {
        // The null check comes first, so equals is never called on null, and an empty string gets
        // the same "N/A" as a missing one.
        if (text == null || text.equals("")) {
            view.setText("N/A");
        } else {
            view.setText(text);
        }
        // Currency drawable goes on the side matching the layout direction
        if (Utils.isRtl(context)) {
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dub, 0, 0, 0);
        }
        else {
            view.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.dub, 0);
        }
    }


}
