/*
 * Static helpers that query the Android contacts provider and reshape the results for list
 * screens. Some turn flat contact or call lists into LinkedHashMaps keyed by first letter or by
 * formatted date, which keeps groups in first-seen order. Others look up names, ids, numbers and
 * photos through a ContentResolver, closing any non-null cursor they open. No state is kept
 * between calls. The favorites and frequent-contact queries return null instead of an empty map,
 * so callers must check for null.
 */
package com.zenmeto.elegantcontact.helpers;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import com.zenmeto.elegantcontact.commons.Contact;
import com.zenmeto.elegantcontact.commons.RecentContact;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A class which hold common functions
 */
public class Helper {
    /**
     * Returns each phone number stored for the contact id, in cursor order. A number is dropped
     * when it matches an earlier one after trimming, so rows "012 345" and " 012 345 " yield one
     * entry, the first one as stored. If the query returns null, the result is an empty list.
     */
    public static List<String> getPhoneNumberById(String contactId, Context context) {
        List<String> numbers = new ArrayList<>();

        ContentResolver cr = context.getContentResolver();
        Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);

        if (phones != null) {
            while (phones.moveToNext()) {
                String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                // Only surrounding whitespace is ignored, so the same number written with and
                // without dashes stays as two separate entries.
                if (!isStringExist(numbers, phoneNumber)) {
                    numbers.add(phoneNumber);
                }
            }

            phones.close();
        }

        return numbers;
    }

    /**
     * Check if string exists in list or not.
     */
    private static boolean isStringExist(List<String> numbers, String number) {
        // Stored entries and the candidate are both trimmed before comparing.
        for (String aNumber : numbers) {
            if (aNumber.trim().equals(number.trim())) {
                return true;
            }
        }

        return false;
    }

    private static String normalizePhoneNumber(String phoneNumber) {
        String normalizedPhoneNumber = "";
        String areaCode = phoneNumber.substring(0, 3);

        String cambodiaPhoneCodeString = "+855";

        if (areaCode.equals(cambodiaPhoneCodeString)) {
        }
        return normalizedPhoneNumber;
    }

    /**
     * Buckets recent calls by their call date formatted as full month name, two-digit day and
     * year. Calls on the same day at different hours share one key. Keys keep the order in which
     * their first call appears in rec, so a list sorted newest-first gives sections newest-first.
     */
    public static LinkedHashMap<String, List<RecentContact>> getHashMapRecentContacts(List<RecentContact> rec) {
        LinkedHashMap<String, List<RecentContact>> expandableListDetail = new LinkedHashMap<>();

        // Month names come from the device's default locale, so the keys differ between locales.
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd, yyyy");

        for (int i = 0; i < rec.size(); i++) {
            String keyDate = sdf.format(rec.get(i).getCallDate());
            List<RecentContact> children = expandableListDetail.get(keyDate);

            if (children == null) {
                children = new ArrayList<>();

                expandableListDetail.put(keyDate, children);
            }

            children.add(rec.get(i));
        }

        return expandableListDetail;
    }

    /**
     * Separate an array of contacts into HashMap
     */
    public static LinkedHashMap<String, List<Contact>> getHashMapContacts(List<Contact> contacts) {
        // The key is the upper-cased first character of the display name, or "?" when the name is
        // null, so "anna" and "Alex" both go under "A". Groups follow first appearance, so the
        // input must already be sorted by name to give alphabetical sections. An empty but
        // non-null name makes substring throw StringIndexOutOfBoundsException.
        LinkedHashMap<String, List<Contact>> expandableListDetail = new LinkedHashMap<String, List<Contact>>();

        for (int i = 0; i < contacts.size(); i++) {
            String key = "?";

            if (contacts.get(i).getDisplayName() != null) {
                key = contacts.get(i).getDisplayName().substring(0, 1).toUpperCase();
            }

            List<Contact> children = expandableListDetail.get(key);

            if (children == null) {
                children = new ArrayList<>();

                expandableListDetail.put(key, children);
            }

            children.add(contacts.get(i));
        }

        return expandableListDetail;
    }

    /**
     * Formats the current moment with the caller's SimpleDateFormat pattern. An invalid pattern
     * throws IllegalArgumentException.
     */
    public static String getTodayString(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(new Date());
    }

    /**
     * Works like getTodayString, but one calendar day back. Calendar.add rolls the month and year,
     * so the first day of a month yields the last day of the previous month.
     */
    public static String getYesterdayString(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -1);
        return sdf.format(cal.getTime());
    }

    /**
     * Returns "Today" or "Yesterday" when the date falls on those days in the default time zone,
     * and otherwise the date as dd/MM/yyyy. Comparing the formatted strings ignores the time of
     * day, so both early and late times on the previous day map to "Yesterday".
     */
    public static String getDateString(Date date) {
        SimpleDateFormat simpleDate =  new SimpleDateFormat("dd/MM/yyyy");

        Date today = new Date();

        String dateString = simpleDate.format(date);
        String currentDateString = simpleDate.format(today);

        String groupKey = dateString;

        if (dateString.equals(currentDateString)) {
            groupKey = "Today";
        }
        else {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            cal.add(Calendar.DATE, -1);

            Date yesterday = cal.getTime();

            String ystString = simpleDate.format(yesterday);

            if (dateString.equals(ystString)) {
                groupKey = "Yesterday";
            }
        }

        return groupKey;
    }

    /**
     * Get contact name by phone number
     */
    public static String getContactName(String number, Context context) {
        // Uri.encode keeps characters such as + and spaces intact inside the appended path
        // segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String name = "";

        String[] projection = new String[] {
                ContactsContract.PhoneLookup.DISPLAY_NAME
        };

        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first matching row is used. With no match, or a null cursor, the result
                // stays "" rather than null.
                name = cursor.getString(0);
            }

            cursor.close();
        }

        return name;
    }

    /**
     * Opens the contact's full-size display photo as a stream and decodes it. An IOException is
     * logged and yields null, and BitmapFactory.decodeStream also returns null for data it cannot
     * decode.
     */
    public static Bitmap getDisplayPhoto(long contactId, Context context) {
        Uri photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId), ContactsContract.Contacts.Photo.DISPLAY_PHOTO);

        Bitmap photo;
        // try-with-resources closes the stream and then the descriptor, in reverse order of
        // opening, even when decoding throws.
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(photoUri, "r");
             InputStream stream = fd.createInputStream()) {
            photo = BitmapFactory.decodeStream(stream);
        }
        catch (IOException e) {
            Log.d("Contact Photo", e.getLocalizedMessage());
            photo = null;
        }
        return photo;
    }

    /**
     * Get contact photo via photo id
     */
    public static Bitmap getPhotoById(int contactPhotoId, Context context) {
        // Finds the Data row whose _ID equals the photo id and decodes its PHOTO blob. The id is
        // passed as a selection argument. The result is null when no row matches, the blob is
        // null, or decoding fails.
        byte[] contactImage = null;
        Bitmap photo = null;

        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Photo.PHOTO
        };
        String selection = ContactsContract.CommonDataKinds.Photo._ID + "=?";

        String[] selectionArguments = new String[] {
                Integer.toString(contactPhotoId)
        };

        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                projection, selection, selectionArguments, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactImage = cursor.getBlob(0);
            }

            // The cursor is closed before decoding because only the copied byte array is needed
            // after this point.
            cursor.close();

            if (contactImage != null) {
                photo = BitmapFactory.decodeByteArray(contactImage, 0, contactImage.length);
            }
        }

        return photo;
    }

    public static String getContactDisplayName(String number, Context context) {
        // This default is returned when no contact matches the number or the query returns null.
        String name = "Add Contact";
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection    = new String[] {ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME};

        ContentResolver contentResolver = context.getContentResolver();
        Cursor contactLookup = contentResolver.query(uri, projection, null, null, null);

        try {
            // Checking getCount first means moveToNext always lands on a real row. Only the first
            // match is used, even when several contacts share the number.
            if (contactLookup != null && contactLookup.getCount() > 0) {
                contactLookup.moveToNext();
                name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            }
        } finally {
            if (contactLookup != null) {
                contactLookup.close();
            }
        }

        return name;
    }

    /**
     * Runs the same lookup as getContactDisplayName, but returns the contact's _ID as a string.
     * The result is "-1" when nothing matches, so callers compare against "-1" rather than null.
     */
    public static String getContactIdByPhoneNumber(String number, Context context) {
        String id = "-1";
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection    = new String[] {ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME};

        ContentResolver contentResolver = context.getContentResolver();
        Cursor contactLookup = contentResolver.query(uri, projection, null, null, null);

        try {
            if (contactLookup != null && contactLookup.getCount() > 0) {
                contactLookup.moveToNext();

                id = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.PhoneLookup._ID));
            }
        } finally {
            if (contactLookup != null) {
                contactLookup.close();
            }
        }

        return id;
    }

    /**
     * Loads starred contacts sorted by display name and puts them in a one-entry map under a fixed
     * section key. Only the id, name and photo id are set on each Contact, and no phone number.
     * The method returns null when no contact is starred or the cursor is null.
     */
    public static LinkedHashMap<String, List<Contact>> getFavoriteContacts(Context context) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        LinkedHashMap<String, List<Contact>> favorites = new LinkedHashMap<>();

        List<Contact> contacts = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null,
                ContactsContract.Contacts.STARRED + " = 1", null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        try {
            if (cursor != null && cursor.getCount() > 0) {
                int indexDisplayName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int indexContactId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                int indexPhotoId = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);

                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(indexDisplayName);
                    String contactId = cursor.getString(indexContactId);
                    int photoId = cursor.getInt(indexPhotoId);

                    Contact con = new Contact();

                    con.setContactId(contactId);
                    con.setDisplayName(displayName);
                    con.setPhotoId(photoId);

                    contacts.add(con);
                }

                String key = "\u2B50\uFE0F Favorites";
                favorites.put(key, contacts);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // The map only gets its entry inside the non-empty branch, so size 0 covers both a null
        // cursor and zero starred rows.
        if (favorites.size() == 0) {
            favorites = null;
        }

        return favorites;
    }

    /**
     * Returns up to maxItems contacts that have a phone number, highest TIMES_CONTACTED first. The
     * limit is appended to the sort-order string, so maxItems 5 gives "times_contacted DESC LIMIT
     * 5". It follows the same fixed single key and null-when-empty rule as getFavoriteContacts.
     */
    public static LinkedHashMap<String, List<Contact>> getFrequentlyContacted(Context context, int maxItems) {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        LinkedHashMap<String, List<Contact>> frequent = new LinkedHashMap<>();

        List<Contact> contacts = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null,
                ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1", null,
                ContactsContract.Contacts.TIMES_CONTACTED +
                        " DESC LIMIT " + Integer.toString(maxItems));

        try {
            if (cursor != null && cursor.getCount() > 0) {
                int indexDisplayName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int indexContactId = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                int indexPhotoId = cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID);

                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(indexDisplayName);
                    String contactId = cursor.getString(indexContactId);
                    int photoId = cursor.getInt(indexPhotoId);

                    Contact con = new Contact();

                    con.setContactId(contactId);
                    con.setDisplayName(displayName);
                    con.setPhotoId(photoId);

                    contacts.add(con);
                }

                String key = "\uD83D\uDD51 Frequent Contacts";
                frequent.put(key, contacts);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (frequent.size() == 0) {
            frequent = null;
        }

        return frequent;
    }

    /**
     * Parses the string and queries that URI with all columns. The caller owns the returned
     * cursor, must close it, and must handle a null result.
     */
    public static Cursor getContactByUri(String uri, Context context) {
        Uri contactUri = Uri.parse(uri);
        ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(contactUri, null, null, null, null);

        return cursor;
    }
}
