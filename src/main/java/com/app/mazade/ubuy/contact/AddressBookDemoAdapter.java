/*
 * Keeps the whole book in allContacts and rebuilds the visible sections from it on every
 * filterContacts call, after sorting a copy by upper-cased name. The section titles and their
 * contact lists live in two parallel lists. The SectioningAdapter base reads them through the
 * count and bind hooks. Selection state lives in the shared ContactsList, so the invitation screen
 * reads the same picks.
 */
package com.app.mazade.ubuy.contact;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.app.mazade.ubuy.custom.view.SectioningAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The address book of the contact picker, in sections by the first letter of the name. A tap
 * picks or drops a contact; the picked ones are kept in selectedContacts. filterContacts keeps
 * only the contacts whose name, phone or email contains the text.
 */
public class AddressBookDemoAdapter extends SectioningAdapter {
    /**
     * Contact does not override equals, so picks are matched by object identity; a reloaded copy
     * of a contact does not count as picked.
     */
    public final ContactsList selectedContacts;
    private final LayoutInflater inflater;
    /**
     * setContacts stores the caller's list itself. Later changes to that list appear at the next
     * filter.
     */
    private ArrayList<Contact> allContacts = new ArrayList<>();
    /**
     * Index i of sectionTitles names the contacts at index i of sections; the two are always
     * cleared and grown together.
     */
    private final ArrayList<String> sectionTitles = new ArrayList<>();
    private final ArrayList<ArrayList<Contact>> sections = new ArrayList<>();

    public AddressBookDemoAdapter(Context context, ContactsList selectedContacts) {
        this.inflater = LayoutInflater.from(context);
        this.selectedContacts = selectedContacts;
    }

    /**
     * Replaces the address book, shown in full.
     */
    public void setContacts(ArrayList<Contact> contacts) {
        allContacts = contacts;
        filterContacts("");
    }

    public void filterContacts(String text) {
        String query = text.toLowerCase(Locale.ROOT);
        sectionTitles.clear();
        sections.clear();
        ArrayList<Contact> sorted = new ArrayList<>(allContacts);
        // Sorting before grouping keeps sections in title order. For example, "amir", "Bob" and
        // "alice" give keys AMIR, BOB and ALICE, so the result is A [alice, amir] and then B
        // [Bob]. Null or empty names sort first, under "#".
        Collections.sort(sorted, (Contact a, Contact b) -> sortKey(a).compareTo(sortKey(b)));
        for (Contact contact : sorted) {
            // An empty query keeps every contact. Otherwise a contact stays if its name, phone or
            // email holds the lower-cased text.
            if (!query.isEmpty() && !contains(contact.name, query) && !contains(contact.phone, query) && !contains(contact.email, query)) {
                continue;
            }
            String title = contact.name == null || contact.name.isEmpty() ? "#" : contact.name.substring(0, 1).toUpperCase(Locale.ROOT);
            // indexOf is a linear search over the titles, which is cheap because there are few
            // distinct first letters.
            int index = sectionTitles.indexOf(title);
            if (index < 0) {
                sectionTitles.add(title);
                sections.add(new ArrayList<>());
                index = sections.size() - 1;
            }
            sections.get(index).add(contact);
        }
        // Every section may have changed, so the whole list is redrawn rather than single rows.
        notifyAllSectionsDataSetChanged();
    }

    private static String sortKey(Contact contact) {
        return contact.name == null ? "" : contact.name.toUpperCase(Locale.ROOT);
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toLowerCase(Locale.ROOT).contains(query);
    }

    @Override
    public int getNumberOfSections() {
        return sections.size();
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        return sections.get(sectionIndex).size();
    }

    @Override
    public boolean shouldShowHeader(int sectionIndex) {
        return true;
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new ItemViewHolder(inflater.inflate(android.R.layout.simple_list_item_multiple_choice, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int sectionIndex) {
        ((TextView) viewHolder.itemView.findViewById(android.R.id.text1)).setText(sectionTitles.get(sectionIndex));
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int sectionIndex, int itemIndex) {
        Contact contact = sections.get(sectionIndex).get(itemIndex);
        CheckedTextView row = viewHolder.itemView.findViewById(android.R.id.text1);
        // Phone entries have no email and email entries have no phone, so the second line shows
        // whichever one the entry has.
        row.setText(contact.name + "\n" + (contact.phone != null ? contact.phone : contact.email));
        row.setChecked(selectedContacts.contacts.contains(contact));
        viewHolder.itemView.setOnClickListener((View v) -> {
            // remove returns false when the contact was not picked; only then is it added, so each
            // tap toggles the pick.
            if (!selectedContacts.contacts.remove(contact)) {
                selectedContacts.contacts.add(contact);
            }
            // The check mark is reread from the list, so it always matches the stored selection.
            row.setChecked(selectedContacts.contacts.contains(contact));
        });
    }
}
