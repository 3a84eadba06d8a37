/*
 * Has the same section shape as the contact header, but for RecentContact items. It pairs a title
 * with the list passed in and returns that same list as the section's children.
 */
package com.zenmeto.elegantcontact.commons;

import com.intrusoft.sectionedrecyclerview.Section;

import java.util.List;

public class RecentContactHeader implements Section<RecentContact> {
    List<RecentContact> contacts;
    String title;

    public RecentContactHeader(List<RecentContact> contacts, String title) {
        this.contacts = contacts;
        this.title = title;
    }

    @Override
    public List<RecentContact> getChildItems() {
        return contacts;
    }

    public String getTitle() {
        return title;
    }
}
