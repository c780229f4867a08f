/*
 * Fills a list view with membership plan packages, one row per package from the my-plan layout.
 * Each row shows the package name, the end time as the expiry date, and the status in the renew
 * field. Rows are read from the list given to the constructor, which is kept by reference and must
 * not be null.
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

public class UPassMembershipPlanAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater = null;
    public ArrayList<MyUPassMembershipPlan.Packages> plans;
    public ImageLoader imageLoader;

    public UPassMembershipPlanAdapter(Context context, ArrayList<MyUPassMembershipPlan.Packages> plans) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.plans = plans;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Object getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and follow the current list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call with no parent, replacing any convertView passed in.
        convertView = inflater.inflate(R.layout.upass_membership_my_plan, null);
        TextView plan = (TextView) convertView.findViewById(R.id.plan);
        TextView expire_date = (TextView) convertView.findViewById(R.id.expire_date);
        TextView renew = (TextView) convertView.findViewById(R.id.renew);

        plan.setText(plans.get(position).package_name);
        expire_date.setText(plans.get(position).end_time);
        renew.setText(plans.get(position).status);
        return convertView;
    }
}
