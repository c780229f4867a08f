/*
 * Shows the contacts held in a shared ContactsList object, the same holder the picker adapter
 * fills. getView recycles convertView when given one.
 */
package com.app.mazade.ubuy.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The grid of the invitation screen: the name of each picked contact.
 */
public class SelectedContactsListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ContactsList contactsList;

    public SelectedContactsListAdapter(Context context, ContactsList contactsList) {
        this.inflater = LayoutInflater.from(context);
        this.contactsList = contactsList;
    }

    /**
     * Swaps the list inside the shared ContactsList, so every holder of that object sees the new
     * contacts, not just this grid.
     */
    public void setContacts(ArrayList<Contact> contacts) {
        contactsList.contacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contactsList.contacts.size();
    }

    @Override
    public Contact getItem(int position) {
        return contactsList.contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        Contact contact = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(contact.name != null ? contact.name : contact.phone != null ? contact.phone : contact.email);
        return view;
    }
}
