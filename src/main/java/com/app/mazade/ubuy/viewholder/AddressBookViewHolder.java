/*
 * Binds one address row: it shows the name, full address, a type icon and a default-billing
 * marker, and stores the row position in view tags. Delete requests go through a yes/no dialog,
 * and both long-click and the delete button lead to it. Heading and edit clicks report straight to
 * the callbacks. Confirmed deletes set the removeAddress preference before calling the callback
 * with code 1008.
 */
package com.app.mazade.ubuy.viewholder;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.mazade.ubuy.data.AddressData;
import com.app.mazade.ubuy.delegates.AdaptreCallbacks;
import com.app.mazade.ubuy.expandablelayout.ExpandableLayout;
import com.app.mazade.ubuy.utils.PreferenceConnector;
import com.app.mazade.ubuy.utils.Utils;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.telsavio.R;

public class AddressBookViewHolder extends BaseViewHolder<AddressData> {

    public AdaptreCallbacks callbacks;
    public Context context;
    public TextView headingText, fullAddressText;
    public ImageView deleteButton, editButton, defaultIcon, addressTypeIcon;
    public LinearLayout optionLayout;
    public FrameLayout headingLayout;
    public LayoutInflater inflater;
    public ExpandableLayout expandableLayout;

    /**
     * The root view's context must be an Activity, because the cast that gets the inflater would
     * fail otherwise.
     */
    public AddressBookViewHolder(View root, AdaptreCallbacks callback) {
        super(root);
        this.callbacks = callback;
        context = root.getContext();
        inflater = ((Activity) context).getLayoutInflater();
        optionLayout = (LinearLayout) root.findViewById(R.id.option_address);
        editButton = (ImageView) root.findViewById(R.id.edit_btn);
        deleteButton = (ImageView) root.findViewById(R.id.delete_btn);
        defaultIcon = (ImageView) root.findViewById(R.id.default_icon);
        headingText = (TextView) root.findViewById(R.id.address_heading);
        fullAddressText = (TextView) root.findViewById(R.id.full_address);
        headingLayout = (FrameLayout) root.findViewById(R.id.heading_layout);
        addressTypeIcon = (ImageView) root.findViewById(R.id.address_type);

        expandableLayout = (ExpandableLayout) root.findViewById(R.id.expandable_layout);

    }


    public void bindData(AddressData addressData, int pos) {
        headingText.setText(addressData.getFirstname());
        fullAddressText.setText(addressData.getComplete());
        // A type matching either of the two codes, ignoring case, shows the office icon. A null
        // type or any other value shows the home icon.
        if (null != addressData.getCustomerAddressType() && (addressData.getCustomerAddressType().equalsIgnoreCase("143868") || addressData.getCustomerAddressType().equalsIgnoreCase("12023"))) {
            addressTypeIcon.setImageResource(R.drawable.office);
        } else {
            addressTypeIcon.setImageResource(R.drawable.home_icon);
        }
        // The listeners read the position back from these tags instead of capturing pos, so each
        // click reports the tag set at the latest bind.
        editButton.setTag(pos);

        // Only a default-billing value of exactly 1 shows the marker. Any other value hides it
        // without keeping its space.
        if (addressData.getDefaultBilling() == 1) {
            defaultIcon.setVisibility(View.VISIBLE);

        } else {
            defaultIcon.setVisibility(View.GONE);

        }


        // Every bound row is forced open.
        expandableLayout.setExpanded(true);
        headingLayout.setTag(pos);
        // The long-click delete is registered only while the isCheckOut preference is false or
        // unset.
        if (!PreferenceConnector.getBoolean2(context, "isCheckOut", false)) {
            headingLayout.setOnLongClickListener(view -> {
                Log.d("LongClick","Long click listener triggered");
                Utils.showOkCancelDialogByRes(R.string.delete_address_messge, context, which -> {
                    // The delete goes ahead only when the dialog callback passes 3. Any other
                    // value does nothing.
                    if (which == 3) {
                        PreferenceConnector.saveBoolean(context, "removeAddress", true);
                        callbacks.onItemClick(1008, (Integer) view.getTag(), view);
                    }
                }, R.string.yes, R.string.no);
                return true;
            });
        }
        deleteButton.setTag(pos);

        deleteButton.setOnClickListener(view -> {
            Utils.showOkCancelDialogByRes(R.string.delete_address_messge, context, which -> {
                if (which == 3) {
                    PreferenceConnector.saveBoolean(context, "removeAddress", true);
                    callbacks.onItemClick(1008, (Integer) view.getTag(), view);
                }
            }, R.string.yes, R.string.no);

        });

        // The clicked view's own id is passed as the action code, which lets the callbacks tell
        // the heading from the edit button.
        headingLayout.setOnClickListener(view -> {
            callbacks.onItemClick(view.getId(), (Integer) view.getTag(), view);
        });

        editButton.setOnClickListener(view -> {
            callbacks.onItemClick(view.getId(), (Integer) view.getTag(), view);
        });


    }
}
