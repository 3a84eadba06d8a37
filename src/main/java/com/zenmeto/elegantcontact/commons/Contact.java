/*
 * Holds one contact row for the adapters, filled by MainActivity.getContacts from the contacts
 * provider and, for search results, given a phone number by searchContacts.
 */
package com.zenmeto.elegantcontact.commons;

/**
 * A contact as the lists show it. phoneNumber is set only for search results.
 */
public class Contact {
    /**
     * Kept as a String because it is passed on as the "contactId" extra and parsed back with
     * Long.parseLong on the detail screen.
     */
    String contactId;
    String displayName;
    /**
     * Stays 0 unless set.
     */
    int photoId;
    /**
     * Null for contacts outside search; search sets "" when the contact has no number.
     */
    String phoneNumber;

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
