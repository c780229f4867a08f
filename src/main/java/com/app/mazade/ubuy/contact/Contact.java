package com.app.mazade.ubuy.contact;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One address-book entry picked for a referral invitation: the name and the phone number or
 * email it is sent to. ContatPickerActivity hands the picked ones to InvitationsActivity.
 */
public class Contact implements Parcelable {
    public String name;
    public String phone;
    public String email;

    public Contact(String name, String phone, String email) {
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    protected Contact(Parcel in) {
        name = in.readString();
        phone = in.readString();
        email = in.readString();
    }

    public static final Creator<Contact> CREATOR = new Creator<Contact>() {
        @Override
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }

        @Override
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
    }
}
