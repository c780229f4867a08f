package com.app.mazade.ubuy.contact;

import java.util.ArrayList;

/**
 * A list of contacts: the picked ones of the contact picker and the invitation screen.
 */
public class ContactsList {
    public ArrayList<Contact> contacts = new ArrayList<>();
}
