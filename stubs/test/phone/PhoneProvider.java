/*
 * One in-memory SQLite database made in onCreate holds the contact, data and calls tables, and
 * views over them compute the derived columns. query and insert pick a table or view by matching
 * the URI. The static helpers write through a ContentResolver, so register has to run before them.
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the phone's contacts provider (authority com.android.contacts) and call log
 * (authority call_log), which Robolectric lacks. One SQLite database serves the URIs and columns
 * that the app queries, with the projection, selection, arguments and sort order it is given, and
 * takes inserts: every row comes from what a run put in. As on the phone, a contact's photo_id,
 * has_phone_number and times_contacted, and a call's cached_photo_id, follow from its data rows
 * and calls.
 */
public class PhoneProvider extends ContentProvider {
    public static final String AUTHORITIES = ContactsContract.AUTHORITY + ";" + CallLog.AUTHORITY;

    private static final int CONTACTS = 1;
    private static final int DISPLAY_PHOTO = 2;
    private static final int DATA = 3;
    private static final int PHONES = 4;
    private static final int PHONE_LOOKUP = 5;
    private static final int CALLS = 6;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/display_photo", DISPLAY_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
    }

    private SQLiteDatabase db;

    /** Registers one provider for both authorities and returns it. */
    public static PhoneProvider register() {
        return Robolectric.setupContentProvider(PhoneProvider.class, AUTHORITIES);
    }

    /** Adds a contact with its photo (or null) and numbers, and returns its id. */
    public static long addContact(ContentResolver resolver, String name, boolean starred, byte[] photo, String... numbers) {
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.Contacts.DISPLAY_NAME, name);
        contact.put(ContactsContract.Contacts.STARRED, starred ? 1 : 0);
        long id = ContentUris.parseId(resolver.insert(ContactsContract.Contacts.CONTENT_URI, contact));

        if (photo != null) {
            ContentValues data = new ContentValues();
            data.put(Photo.CONTACT_ID, id);
            data.put(Photo.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
            data.put(Photo.PHOTO, photo);
            resolver.insert(ContactsContract.Data.CONTENT_URI, data);
        }
        for (String number : numbers) {
            ContentValues data = new ContentValues();
            data.put(Phone.CONTACT_ID, id);
            data.put(Phone.NUMBER, number);
            resolver.insert(Phone.CONTENT_URI, data);
        }
        return id;
    }

    /** Adds a call of the given CallLog.Calls type at date (milliseconds). */
    public static void addCall(ContentResolver resolver, String number, long date, int type) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.TYPE, type);
        resolver.insert(CallLog.Calls.CONTENT_URI, call);
    }

    /** A number column or parameter without spaces, brackets and dashes. */
    private static String plain(String number) {
        return "replace(replace(replace(replace(" + number + ", ' ', ''), '(', ''), ')', ''), '-', '')";
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contact (_id INTEGER PRIMARY KEY, display_name TEXT, starred INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data15 BLOB)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER)");
        db.execSQL("CREATE VIEW phones AS SELECT * FROM data WHERE mimetype = '" + Phone.CONTENT_ITEM_TYPE + "'");
        db.execSQL("CREATE VIEW contacts AS SELECT _id, display_name, starred,"
                + " (SELECT MIN(_id) FROM data WHERE contact_id = contact._id AND mimetype = '" + Photo.CONTENT_ITEM_TYPE + "') AS photo_id,"
                + " EXISTS (SELECT 1 FROM phones WHERE contact_id = contact._id) AS has_phone_number,"
                + " (SELECT COUNT(*) FROM calls WHERE " + plain("number") + " IN"
                + " (SELECT " + plain("data1") + " FROM phones WHERE contact_id = contact._id)) AS times_contacted"
                + " FROM contact");
        db.execSQL("CREATE VIEW call_log AS SELECT *, (SELECT photo_id FROM contacts WHERE _id IN"
                + " (SELECT contact_id FROM phones WHERE " + plain("data1") + " = " + plain("calls.number") + ")) AS " + CallLog.Calls.CACHED_PHOTO_ID
                + " FROM calls");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        String[] args = selectionArgs;

        switch (MATCHER.match(uri)) {
            case CONTACTS:
                builder.setTables("contacts");
                break;
            case DATA:
                builder.setTables("data");
                break;
            case PHONES:
                builder.setTables("phones");
                break;
            case CALLS:
                builder.setTables("call_log");
                break;
            case PHONE_LOOKUP:
                // The contacts that have the number in the path; its own argument comes first.
                builder.setTables("contacts");
                // A number matches only when it is equal once spaces, brackets and dashes are
                // removed, so the same number written with and without a country code does not
                // match, unlike the phone's provider, which matches numbers loosely.
                builder.appendWhere("_id IN (SELECT contact_id FROM phones WHERE " + plain("data1") + " = " + plain("?") + ")");
                args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
                args[0] = uri.getLastPathSegment();
                if (selectionArgs != null) {
                    System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return builder.query(db, projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table;
        switch (MATCHER.match(uri)) {
            // Inserting straight into contacts works here, unlike the phone's provider, which
            // refuses it and builds contacts from raw contacts.
            case CONTACTS:
                table = "contact";
                break;
            case PHONES:
                values.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
                // fall through
            case DATA:
                table = "data";
                break;
            case CALLS:
                table = "calls";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return ContentUris.withAppendedId(uri, db.insert(table, null, values));
    }

    /** The display photo of contacts/<id>/display_photo: the contact's photo, as a file. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        byte[] photo = null;
        if (MATCHER.match(uri) == DISPLAY_PHOTO) {
            Cursor cursor = db.rawQuery("SELECT data15 FROM data WHERE _id = (SELECT photo_id FROM contacts WHERE _id = ?)",
                    new String[] {uri.getPathSegments().get(1)});
            if (cursor.moveToFirst()) {
                photo = cursor.getBlob(0);
            }
            cursor.close();
        }
        if (photo == null) {
            throw new FileNotFoundException("No photo at " + uri);
        }
        try {
            File file = File.createTempFile("display_photo", null, getContext().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(photo);
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the phone's provider gives a MIME type.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates and deletes always throw here, while the phone's providers accept them.
        throw new UnsupportedOperationException("The app updates nothing");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The app deletes nothing");
    }
}
