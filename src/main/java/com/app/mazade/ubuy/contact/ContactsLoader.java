/*
 * Runs the address-book queries on a background thread and hands the result to the adapter on the
 * main thread. The adapter then sorts and sections the entries. statusView is optional and is set
 * by the caller before execute; it is shown in onPreExecute and hidden in onPostExecute.
 */
package com.app.mazade.ubuy.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.telsavio.R;

import java.util.ArrayList;

/**
 * Reads the device's address book (the READ_CONTACTS permission is asked by the picker first):
 * each phone number and each email of a contact is one entry, whose name, number or email
 * contains the filter text. statusView shows that the book is loading.
 */
public class ContactsLoader extends AsyncTask<String, Void, ArrayList<Contact>> {
    public TextView statusView;
    private final ContentResolver resolver;
    private final AddressBookDemoAdapter adapter;

    public ContactsLoader(Context context, AddressBookDemoAdapter adapter) {
        this.resolver = context.getContentResolver();
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        if (statusView != null) {
            statusView.setText(R.string.loading);
            statusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ArrayList<Contact> doInBackground(String... filters) {
        // No argument or a null argument means no filter. The pattern "%%" then matches every row.
        String filter = filters.length > 0 && filters[0] != null ? filters[0] : "";
        ArrayList<Contact> contacts = new ArrayList<>();
        String like = "%" + filter + "%";
        // Try-with-resources closes the cursor even if reading throws. A null cursor is skipped by
        // both the close and the loop test.
        try (Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ? OR " + ContactsContract.CommonDataKinds.Phone.NUMBER + " LIKE ?",
                new String[]{like, like}, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            // isCancelled is checked for each row, so a cancelled load stops reading early.
            while (phones != null && phones.moveToNext() && !isCancelled()) {
                // A contact with two numbers yields two entries with the same name.
                contacts.add(new Contact(phones.getString(0), phones.getString(1), null));
            }
        }
        // Email entries are appended after all phone entries. Each query sorts only its own rows,
        // so the adapter's re-sort sets the final order.
        try (Cursor emails = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Email.ADDRESS},
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY + " LIKE ? OR " + ContactsContract.CommonDataKinds.Email.ADDRESS + " LIKE ?",
                new String[]{like, like}, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY + " ASC")) {
            while (emails != null && emails.moveToNext() && !isCancelled()) {
                contacts.add(new Contact(emails.getString(0), null, emails.getString(1)));
            }
        }
        return contacts;
    }

    @Override
    protected void onPostExecute(ArrayList<Contact> contacts) {
        if (statusView != null) {
            statusView.setVisibility(View.GONE);
        }
        // Runs on the main thread, where the adapter may safely change its data and redraw.
        adapter.setContacts(contacts);
    }
}
