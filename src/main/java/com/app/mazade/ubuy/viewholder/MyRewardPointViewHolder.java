/*
 * Binds one reward point entry to a list row. The constructor looks up five text views once.
 * setData writes the title directly and sends created time, expiration date, points and status
 * label through setTextOrNA. That method shows "N/A" for null or empty text and adds the
 * R.drawable.dub drawable on the left when Utils.isRtl is true, otherwise on the right. callbacks
 * is stored, but no listener is attached.
 */
package com.app.mazade.ubuy.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.mazade.ubuy.data.RewardPointData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

public class MyRewardPointViewHolder extends BaseViewHolder<RewardPointData.RewardPointItem> {

    public Context context;
    public AdaptreCallbacks callbacks;

    public TextView pointsText;
    public TextView statusText;
    public TextView titleText;
    public TextView createdTimeText;
    public TextView expirationDateText;

    public MyRewardPointViewHolder(View itemView, AdaptreCallbacks clickInterface) {
        super(itemView);
        callbacks = clickInterface;
        context = itemView.getContext();
        titleText = (TextView) itemView.findViewById(R.id.title);
        createdTimeText = (TextView) itemView.findViewById(R.id.created_time);
        expirationDateText = (TextView) itemView.findViewById(R.id.expiration_date);
        pointsText = (TextView) itemView.findViewById(R.id.points);
        statusText = (TextView) itemView.findViewById(R.id.status);
    }

    @Override
    public void setData(RewardPointData.RewardPointItem item, int position) {
       // The title skips setTextOrNA, so it gets neither the N/A fallback nor the drawable, and an
       // empty title leaves the view blank.
       titleText.setText(item.title);
       setTextOrNA(createdTimeText, item.created_time);
       setTextOrNA(expirationDateText, item.expiration_date);
       setTextOrNA(pointsText, item.points);
       setTextOrNA(statusText, item.status_label);
    }

    public void setTextOrNA(TextView view, String text) {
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
