/*
 * Fills a list view with membership payment records: each row is inflated from the payment history
 * layout and shows the record's package name, start time, duration, price and order status. The
 * list given to the constructor is kept by reference and is read again on every count and row
 * request, so it must not be null.
 */
package com.app.mazade.ubuy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.mazade.ubuy.data.MyUPassMembershipPlan;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsavio.R;

import java.util.ArrayList;

public class UPassMembershipPaymentAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater = null;
    public ArrayList<MyUPassMembershipPlan.PaymentHistory> payments;
    public ImageLoader imageLoader;

    public UPassMembershipPaymentAdapter(Context context, ArrayList<MyUPassMembershipPlan.PaymentHistory> payments) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.payments = payments;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public Object getItem(int position) {
        return payments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids stay tied to an item only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row with no parent and discards the passed convertView, so
        // the layout root's own layout parameters are not applied.
        convertView = inflater.inflate(R.layout.upass_membership_my_payment_history, null);
        TextView plan = (TextView) convertView.findViewById(R.id.plan);
        TextView order_date = (TextView) convertView.findViewById(R.id.order_date);
        TextView duration = (TextView) convertView.findViewById(R.id.duration);
        TextView price = (TextView) convertView.findViewById(R.id.price);
        TextView status = (TextView) convertView.findViewById(R.id.status);

        plan.setText(payments.get(position).package_name);
        order_date.setText(payments.get(position).start_time);
        duration.setText(payments.get(position).duration);
        price.setText(payments.get(position).price);
        status.setText(payments.get(position).order_status);
        return convertView;
    }
}
