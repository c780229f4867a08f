/*
 * Binds one order to a row of the order list and routes its three action views back to the screen.
 * The constructor caches the views and the country code given by the adapter. setData fills the
 * order number, bracketed address type, name, address and shipping badge, then decides whether the
 * track/upload link is visible and what it says. That decision runs in steps that overwrite each
 * other: hidden by default, shown by a status and payment rule outside Kuwait, relabelled for slip
 * upload on unpaid bank transfers, and finally forced to tracking for trackable Kuwait orders.
 * Each clickable view carries its position as a tag, which its listener passes with the view id to
 * AdaptreCallbacks.onItemClick.
 */
package com.app.mazade.ubuy.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.data.OrderData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

import org.jsoup.Jsoup;

public class OrderListViewHolder extends BaseViewHolder<OrderData> {

    public Context context;
    public AdaptreCallbacks callbacks;
    public TextView orderText, fullAddressText, nameText;
    public TextView statusText, trackOrderText;
    public TextView viewOrderText, addressTypeText;
    public LinearLayout trackOrderLayout;
    public View parentView;
    public View contactSupportView;
    public ImageView shippingMethodImage;
    public String  countryCode;

    public OrderListViewHolder(View itemView, AdaptreCallbacks clickInterface, String mCountryCode) {
        super(itemView);
        callbacks = clickInterface;
        context = itemView.getContext();
        orderText = (TextView) itemView.findViewById(R.id.order);
        addressTypeText = (TextView) itemView.findViewById(R.id.tv_address_type);
        fullAddressText = (TextView) itemView.findViewById(R.id.tv_full_addres);
        shippingMethodImage = (ImageView) itemView.findViewById(R.id.img_shipping_method);
        nameText = (TextView) itemView.findViewById(R.id.tv_name);
        statusText = (TextView) itemView.findViewById(R.id.status);
        viewOrderText = (TextView) itemView.findViewById(R.id.view_order);
        parentView = itemView.findViewById(R.id.parent);
        contactSupportView = itemView.findViewById(R.id.contact_support);
        countryCode = mCountryCode;
        trackOrderText = (TextView) itemView.findViewById(R.id.track_order);
        trackOrderLayout = (LinearLayout) itemView.findViewById(R.id.lay_track_order);
    }

    @Override
    public void setData(OrderData item, int position) {
        setTextValue(orderText, item.getOrderNumber());

        // The type is wrapped in brackets, for example "home" becomes "[home]", and a null type
        // becomes "[null]" through string concatenation.
        String mAddressType = "[" + item.getAddressType() + "]";
        setTextValue(addressTypeText, mAddressType);
        setTextValue(nameText, item.getName());
        // If either getter returns null, equals throws; the exception is caught below, and the
        // rest of this block is skipped for that bind.
        try {
            // Visibility is reset to VISIBLE first because a recycled row may have been hidden by
            // an earlier bind.
            fullAddressText.setVisibility(View.VISIBLE);
            if (!item.getFullAddress().equals(""))
                setTextValue(fullAddressText, item.getFullAddress());
            else
                fullAddressText.setVisibility(View.GONE);

            shippingMethodImage.setVisibility(View.VISIBLE);
            // "free", "express" and "standard" each select a badge drawable, and any other value,
            // including empty, hides the image.
            if(!item.getShippingMethod().equals("") && item.getShippingMethod().equals("free"))
                shippingMethodImage.setImageResource(R.drawable.free_shipping);
            else if(item.getShippingMethod().equals("express"))
                shippingMethodImage.setImageResource(R.drawable.express_shipping);
            else if(item.getShippingMethod().equals("standard"))
                shippingMethodImage.setImageResource(R.drawable.satndard_shipping);
            else
                shippingMethodImage.setVisibility(View.GONE);

        }catch (Exception e) { e.printStackTrace(); }
        // The status arrives as HTML. It is rendered here with Html.fromHtml and stripped to plain
        // text by Jsoup below so that it can be compared.
        statusText.setText(Html.fromHtml(item.getStatus()));
        // These tags are read back by the click listeners, so a tap reports the position from the
        // latest bind.
        viewOrderText.setTag(position);
        trackOrderLayout.setTag(position);
        contactSupportView.setTag(position);
        // _status holds only the status's text, so a status wrapped in markup still compares equal
        // to the localized processing, complete or pending string.
        String _status = Jsoup.parse(item.getStatus()).text();
        trackOrderLayout.setVisibility(View.GONE);
        // For Kuwait this branch does nothing and leaves the link hidden until the final Kuwait
        // check. Elsewhere the link is shown for trackable orders that are processing or complete,
        // and for pending bank transfer orders.
        if (countryCode.equalsIgnoreCase("KW")) {
        }
        else
        if ((item.isTrackable() && item.getStatus() != null && (_status.equalsIgnoreCase(context.getResources().getString(R.string.processing)) || _status.equalsIgnoreCase(context.getResources().getString(R.string.complete)))) || (_status.equalsIgnoreCase(context.getResources().getString(R.string.Pending)) && (item.getPaymentMethod() != null && item.getPaymentMethod().equalsIgnoreCase("banktransfer")))) {
            trackOrderLayout.setVisibility(View.VISIBLE);
        }

        // Pending bank transfers without an uploaded slip offer the slip upload instead of tracking
        if (item.getStatus() != null && item.getPaymentMethod() != null && item.getSlipUploaded() != null
                && _status.equalsIgnoreCase(context.getResources().getString(R.string.Pending)) && item.getPaymentMethod().equalsIgnoreCase("banktransfer") && item.getSlipUploaded().equalsIgnoreCase("no")) {
            trackOrderLayout.setVisibility(View.VISIBLE);
            trackOrderText.setText(context.getResources().getString(R.string.upload_slip));
        } else {
            // Any other case restores the tracking label and underlines it, because a recycled row
            // may still carry the upload label.
            trackOrderText.setText(context.getResources().getString(R.string.track_order));
            trackOrderText.setPaintFlags(trackOrderText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // This check runs last, so a trackable Kuwait order always ends with a visible, underlined
        // tracking label, overriding the upload text set above.
        if (countryCode.equalsIgnoreCase("KW") && item.isTrackable() ) {
            trackOrderLayout.setVisibility(View.VISIBLE);
            trackOrderText.setText(context.getResources().getString(R.string.track_order));
            trackOrderText.setPaintFlags(trackOrderText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        // New listeners are attached on every bind, and each replaces the one left on the same
        // view by the previous bind.
        viewOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onItemClick(v.getId(), (Integer) v.getTag(), v);
            }
        });

        contactSupportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onItemClick(v.getId(), (Integer) v.getTag(), v);
            }
        });

        trackOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callbacks.onItemClick(v.getId(), (Integer) v.getTag(), v);
            }
        });


    }

    public void setTextValue(TextView view, String text) {
        view.setText(text);
    }


}
