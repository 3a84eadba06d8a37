/*
 * Holds one folded call-log row built by MainActivity.getRecentContactHeaders. Only the newest
 * call of a run of same-number, same-day calls fills its fields, and the run's length goes into
 * callNumber. Helper groups these rows into day sections by callDate.
 */
package com.zenmeto.elegantcontact.commons;

import java.util.Date;

/**
 * One row of the call log. callNumber counts the calls folded into this row beyond the first.
 */
public class RecentContact {
    String number;
    /**
     * Either a matched contact's name or, when no contact matches, the number itself.
     */
    String contactName;
    /**
     * Used both for the same-day folding test and for the day-section title.
     */
    Date callDate;
    /**
     * Holds a CallLog.Calls TYPE value straight from the cursor.
     */
    int callType;
    int photoId;
    /**
     * 0 for a single call; two same-day calls of one number give 1.
     */
    int callNumber;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public Date getCallDate() {
        return callDate;
    }

    public void setCallDate(Date callDate) {
        this.callDate = callDate;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public int getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(int callNumber) {
        this.callNumber = callNumber;
    }
}
