/*
 * Pairs a list of Contact items with a title as one section for the sectioned RecyclerView
 * library. getChildItems returns the same list it was given.
 */
package com.zenmeto.elegantcontact.commons;

import com.intrusoft.sectionedrecyclerview.Section;

import java.util.List;

public class ContactHeader implements Section<Contact> {
    List<Contact> contacts;
    String title;

    public ContactHeader(List<Contact> contacts, String title) {
        this.contacts = contacts;
        this.title = title;
    }

    @Override
    public List<Contact> getChildItems() {
        return contacts;
    }

    public String getTitle() {
        return title;
    }
}
