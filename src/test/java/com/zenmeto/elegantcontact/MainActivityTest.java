/*
 * Runs MainActivity under Robolectric with three contacts put in the PhoneProvider fake before
 * each test. The tests check the contact sections and their order, the detail launch from a row,
 * and call-log folding and day grouping. They also cover call and detail launches from recents,
 * and the search list replacing the tabs. Rows are read as text through LaunchApp.rows and found
 * by adapter position through LaunchApp.item.
 */
package com.zenmeto.elegantcontact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

import phone.LaunchApp;
import phone.PhoneProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    ContentResolver resolver;
    long anna;
    long bora;

    @Before
    public void fillPhone() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        PhoneProvider.register();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);

        anna = PhoneProvider.addContact(resolver, "Anna", true, photo.toByteArray(), "012 345 678");
        bora = PhoneProvider.addContact(resolver, "Bora", false, null, "097 222 333");
        PhoneProvider.addContact(resolver, "Dan", false, null);
    }

    @Test
    public void contactsTabShowsFavoritesFrequentAndLetterSections() {
        // An outgoing call to Bora's number, written without spaces, is added before the activity
        // reads the provider.
        PhoneProvider.addCall(resolver, "097222333", System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView contacts = (RecyclerView) activity.findViewById(R.id.contact_list);
        // Both tab lists exist from creation; the click only changes which one is visible.
        activity.findViewById(R.id.tab_contacts).performClick();
        assertEquals(View.VISIBLE, contacts.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recent_list).getVisibility());

        // The expected sections are Favorites, then Frequent Contacts, then one per first letter,
        // and Anna appears in all three kinds.
        assertEquals(Arrays.asList("\u2B50\uFE0F Favorites", "Anna", "\uD83D\uDD51 Frequent Contacts", "Bora", "Anna",
                "A", "Anna", "B", "Bora", "D", "Dan"), LaunchApp.rows(contacts));
        // Position 1 is Anna under Favorites and position 10 is Dan under D, counting header rows
        // as positions.
        ImageView annaPhoto = (ImageView) LaunchApp.item(contacts, 1).findViewById(R.id.contact_image);
        ImageView danPhoto = (ImageView) LaunchApp.item(contacts, 10).findViewById(R.id.contact_image);
        // Anna's photo is a decoded bitmap, while Dan, with no photo, gets the resource icon.
        assertEquals(-1, shadowOf(annaPhoto.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_person_24px, shadowOf(danPhoto.getDrawable()).getCreatedFromResId());

        // Position 8 is Bora's row under the B header.
        View boraRow = LaunchApp.item(contacts, 8);
        boraRow.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Bora", detail.getStringExtra("displayName"));
        assertEquals("" + bora, detail.getStringExtra("contactId"));
    }

    @Test
    public void recentsTabFoldsCallsAndGroupsThemByDay() {
        // Midnight today in the default time zone; older is three days earlier plus one hour.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long today = day.getTimeInMillis();
        day.add(Calendar.DATE, -3);
        long older = day.getTimeInMillis() + 3600000;
        // The two calls at today +2000 and +1000 fold into one row, and the call an hour before
        // midnight falls on yesterday.
        PhoneProvider.addCall(resolver, "012345678", today + 2000, CallLog.Calls.INCOMING_TYPE);
        PhoneProvider.addCall(resolver, "012345678", today + 1000, CallLog.Calls.OUTGOING_TYPE);
        PhoneProvider.addCall(resolver, "012345678", today - 3600000, CallLog.Calls.MISSED_TYPE);
        PhoneProvider.addCall(resolver, "011 999 888", older, CallLog.Calls.REJECTED_TYPE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        RecyclerView recents = (RecyclerView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.recent_list);
        SimpleDateFormat time = new SimpleDateFormat("hh:mm a");
        // The unspaced number still resolves to Anna; the folded row reads "(2)", and a day beyond
        // yesterday gets a full-date title.
        assertEquals(Arrays.asList("Today", "Anna (2) | cellcard | " + time.format(today + 2000),
                "Yesterday", "Anna | cellcard | " + time.format(today - 3600000),
                new SimpleDateFormat("MMMM dd, yyyy").format(older), "011 999 888 | cellcard | " + time.format(older)),
                LaunchApp.rows(recents));
        View annaToday = LaunchApp.item(recents, 1);
        // The folded row shows the newest call's type, which here is incoming.
        assertEquals(R.drawable.ic_call_received_black_24px,
                shadowOf(((ImageView) annaToday.findViewById(R.id.recent_call_type)).getDrawable()).getCreatedFromResId());
        assertEquals(-1, shadowOf(((ImageView) annaToday.findViewById(R.id.recent_contact_image)).getDrawable()).getCreatedFromResId());

        // Tapping the details area calls the number, while tapping the photo opens the detail
        // screen with Anna's id.
        annaToday.findViewById(R.id.recent_contact_details).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:012345678", call.getData().toString());
        annaToday.findViewById(R.id.recent_contact_image).performClick();
        assertEquals("" + anna, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("contactId"));
        // Row 5 is the unknown number, whose photo tap sends "-1" as the contact id.
        LaunchApp.item(recents, 5).findViewById(R.id.recent_contact_image).performClick();
        assertEquals("-1", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("contactId"));
    }

    @Test
    public void searchShowsMatchingContactsInPlaceOfTheTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        EditText search = (EditText) activity.findViewById(R.id.search_field);
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.search_list);

        // setText triggers afterTextChanged, which runs the search synchronously, so the rows can
        // be read at once.
        search.setText("an");
        // "an" matches Anna and Dan regardless of case; Dan has no number, so only his name shows.
        assertEquals(Arrays.asList("Anna | 012 345 678 | cellcard", "Dan"), LaunchApp.rows(results));
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        LaunchApp.item(results, 1).performClick();
        assertEquals("Dan", shadowOf(activity).getNextStartedActivity().getStringExtra("displayName"));

        // A quote in the text must yield no rows instead of a query error.
        search.setText("x'y");
        assertEquals(0, results.getAdapter().getItemCount());
        // Clearing the field hides the results and brings the tabs back.
        search.setText("");
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
    }
}
