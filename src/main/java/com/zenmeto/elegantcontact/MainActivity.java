/*
 * Holds the main screen's three lists in one activity and switches between them by visibility
 * only. onCreate fills both tab lists once, from the contacts provider and the call log, so new
 * calls or contacts appear only when the activity is created again. Contact rows come from
 * Helper's favourite, frequent and first-letter maps, flattened into ContactHeader sections in
 * that order. Call rows are read newest first, folded, then grouped by day through Helper. Every
 * edit of the search field queries contacts by name and hides the tabs while the field is not
 * empty.
 */
package com.zenmeto.elegantcontact;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenmeto.elegantcontact.adapters.ContactAdapter;
import com.zenmeto.elegantcontact.adapters.RecentContactAdapter;
import com.zenmeto.elegantcontact.adapters.SearchContactAdapter;
import com.zenmeto.elegantcontact.commons.Contact;
import com.zenmeto.elegantcontact.commons.ContactHeader;
import com.zenmeto.elegantcontact.commons.RecentContact;
import com.zenmeto.elegantcontact.commons.RecentContactHeader;
import com.zenmeto.elegantcontact.helpers.Helper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Main screen: a search field over two tabs, Recents (the call log by day) and Contacts
 * (favourites, frequent contacts, then every contact by first letter). While the field holds text,
 * the matching contacts show in place of the tabs.
 */
public class MainActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    /**
     * Passed to Helper.getFrequentlyContacted as the size limit of that section.
     */
    final int FREQUENT_CONTACTS = 5; //Number of items in the frequent section

    View tabs; //Tab buttons and lists, hidden while searching
    Button tabRecents;
    Button tabContacts;
    RecyclerView recentList;
    RecyclerView contactList;
    RecyclerView searchList;
    /**
     * Kept as a field so that afterTextChanged can swap its contact list without building a new
     * adapter.
     */
    SearchContactAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabs = findViewById(R.id.tabs);
        tabRecents = (Button) findViewById(R.id.tab_recents);
        tabContacts = (Button) findViewById(R.id.tab_contacts);
        tabRecents.setOnClickListener(this);
        tabContacts.setOnClickListener(this);

        recentList = (RecyclerView) findViewById(R.id.recent_list);
        recentList.setLayoutManager(new LinearLayoutManager(this));
        // Runs the whole call-log read and contact lookups on the main thread during creation.
        recentList.setAdapter(new RecentContactAdapter(this, getRecentContactHeaders()));

        contactList = (RecyclerView) findViewById(R.id.contact_list);
        contactList.setLayoutManager(new LinearLayoutManager(this));
        contactList.setAdapter(new ContactAdapter(this, getContactHeaders()));

        searchList = (RecyclerView) findViewById(R.id.search_list);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        // The search list starts with no rows, and only afterTextChanged ever fills it.
        searchAdapter = new SearchContactAdapter(this, new ArrayList<Contact>());
        searchList.setAdapter(searchAdapter);

        ((EditText) findViewById(R.id.search_field)).addTextChangedListener(this);
    }

    //Favourites, frequent contacts, then one section per first letter
    List<ContactHeader> getContactHeaders() {
        List<ContactHeader> headers = new ArrayList<>();
        LinkedHashMap<String, List<Contact>> favorites = Helper.getFavoriteContacts(this);
        LinkedHashMap<String, List<Contact>> frequent = Helper.getFrequentlyContacted(this, FREQUENT_CONTACTS);

        // Helper returns null rather than an empty map when nothing is a favourite or frequent, so
        // that section is simply left out.
        if (favorites != null) {
            addContactHeaders(headers, favorites);
        }
        if (frequent != null) {
            addContactHeaders(headers, frequent);
        }
        // A null selection reads every contact sorted by name, so the letter sections come out in
        // alphabetical order. Helper puts nameless contacts under "?". A contact can appear in
        // several sections.
        addContactHeaders(headers, Helper.getHashMapContacts(getContacts(null, null)));

        return headers;
    }

    /**
     * Each map key becomes a section title. The LinkedHashMap's insertion order becomes the
     * on-screen section order.
     */
    void addContactHeaders(List<ContactHeader> headers, LinkedHashMap<String, List<Contact>> sections) {
        for (Map.Entry<String, List<Contact>> section : sections.entrySet()) {
            headers.add(new ContactHeader(section.getValue(), section.getKey()));
        }
    }

    //Contacts that match the selection, sorted by display name
    List<Contact> getContacts(String selection, String[] selectionArgs) {
        List<Contact> contacts = new ArrayList<>();
        // The order of this projection fixes the column indexes 0, 1 and 2 read below.
        String[] projection = new String[] {ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_ID};

        Cursor cursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection,
                selection, selectionArgs, ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        // A null cursor (query failed or no provider) yields an empty list instead of an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Contact contact = new Contact();

                contact.setContactId(cursor.getString(0));
                contact.setDisplayName(cursor.getString(1));
                contact.setPhotoId(cursor.getInt(2));

                contacts.add(contact);
            }

            // The cursor is closed only after every row has been copied into Contact objects.
            cursor.close();
        }

        return contacts;
    }

    //The call log newest first, grouped by day
    List<RecentContactHeader> getRecentContactHeaders() {
        List<RecentContact> recentContacts = new ArrayList<>();
        // Used only to compare calendar days in the default time zone, so two calls a minute apart
        // across midnight are not folded.
        SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyyMMdd");
        String[] projection = new String[] {CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.TYPE,
                CallLog.Calls.CACHED_PHOTO_ID};

        // Newest first, so the row kept for a folded run carries the newest call's date, type and
        // photo.
        Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null,
                CallLog.Calls.DATE + " DESC");

        if (cursor != null) {
            // The previously emitted row; each new cursor row is compared against it, not against
            // any older row.
            RecentContact last = null;

            while (cursor.moveToNext()) {
                String number = cursor.getString(0);
                Date callDate = new Date(cursor.getLong(1));

                // Consecutive calls of one number on one day fold into the newest one's row.
                if (last != null && last.getNumber().equals(number)
                        && dayFormatter.format(last.getCallDate()).equals(dayFormatter.format(callDate))) {
                    // Example: calls of one number today at +2000 ms and +1000 ms, then one
                    // yesterday. The first makes a row, the second raises its callNumber to 1, and
                    // the third starts a new row because its day key differs.
                    last.setCallNumber(last.getCallNumber() + 1);
                    continue;
                }

                // Looked up once per emitted row, not per folded call; an empty name means no
                // contact matched, and the number is shown in its place.
                String name = Helper.getContactName(number, this);

                last = new RecentContact();
                last.setNumber(number);
                last.setCallDate(callDate);
                // Columns 2 and 3 are TYPE and CACHED_PHOTO_ID per the projection above.
                last.setCallType(cursor.getInt(2));
                last.setPhotoId(cursor.getInt(3));
                last.setContactName(name.isEmpty() ? number : name);

                recentContacts.add(last);
            }

            cursor.close();
        }

        List<RecentContactHeader> headers = new ArrayList<>();
        // Helper keys days in first-seen order, so the newest day's section stays on top.
        for (Map.Entry<String, List<RecentContact>> day : Helper.getHashMapRecentContacts(recentContacts).entrySet()) {
            headers.add(new RecentContactHeader(day.getValue(), day.getKey()));
        }

        return headers;
    }

    //Contacts whose display name contains the text, each with its first number or ""
    List<Contact> searchContacts(String text) {
        // The text is bound as an argument, so a quote as in x'y cannot break the SQL, but % and _
        // typed by the user still act as LIKE wildcards; SQLite's LIKE ignores case for ASCII, so
        // "an" matches "Anna".
        List<Contact> contacts = getContacts(ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?",
                new String[] {"%" + text + "%"});

        for (Contact contact : contacts) {
            // One extra phone-number query per match, repeated on every keystroke.
            List<String> numbers = Helper.getPhoneNumberById(contact.getContactId(), this);
            // A contact without numbers gets "" rather than null, so the search row can show just
            // the name.
            contact.setPhoneNumber(numbers.isEmpty() ? "" : numbers.get(0));
        }

        return contacts;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) { //Search while the field holds text, else show the tabs
        // Clearing the field ends the search and brings the tabs back.
        boolean searching = s.length() > 0;

        // The list is emptied when not searching, so stale results never show the next time the
        // search list appears.
        searchAdapter.setContacts(searching ? searchContacts(s.toString()) : new ArrayList<Contact>());
        searchList.setVisibility(searching ? View.VISIBLE : View.GONE);
        tabs.setVisibility(searching ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) { //Show the tapped tab's list; the shown tab's button is disabled
        // Any view other than the Recents button counts as the Contacts tab.
        boolean recents = view.getId() == R.id.tab_recents;

        recentList.setVisibility(recents ? View.VISIBLE : View.GONE);
        contactList.setVisibility(recents ? View.GONE : View.VISIBLE);
        // Disabling the shown tab's button keeps the two buttons in step with which list is
        // visible.
        tabRecents.setEnabled(!recents);
        tabContacts.setEnabled(recents);
    }
}
