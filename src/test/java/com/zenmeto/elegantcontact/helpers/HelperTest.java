/*
 * Tests Helper's grouping and lookup rules without any activity. Contacts are grouped by
 * upper-cased first letter, with no name under "?". Calls are grouped by a day title in first-seen
 * order. The favourite and frequent lookups return null, not empty maps, when nothing matches,
 * which MainActivity relies on.
 */
package com.zenmeto.elegantcontact.helpers;

import android.content.Context;

import com.zenmeto.elegantcontact.commons.Contact;
import com.zenmeto.elegantcontact.commons.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import phone.PhoneProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Test
    public void groupsContactsByUpperCasedFirstLetterAndNoNameUnderQuestionMark() {
        List<Contact> contacts = new ArrayList<>();
        // Lower-case "kosal" and "Kanha" must share one "K" section, and the null name must not
        // throw.
        for (String name : new String[] {"kosal", "Kanha", null, "Anna"}) {
            Contact contact = new Contact();
            contact.setDisplayName(name);
            contacts.add(contact);
        }

        LinkedHashMap<String, List<Contact>> sections = Helper.getHashMapContacts(contacts);

        // Keys keep first-seen order, not alphabetical order, so callers must sort the input
        // first, as MainActivity does by display name.
        assertEquals(Arrays.asList("K", "?", "A"), new ArrayList<>(sections.keySet()));
        assertEquals(2, sections.get("K").size());
    }

    @Test
    public void groupsCallsByDayInFirstSeenOrder() {
        List<RecentContact> calls = new ArrayList<>();
        for (String date : new String[] {"2026/12/03 10:00", "2026/12/01 09:00", "2026/12/03 08:00"}) {
            RecentContact call = new RecentContact();
            // The Date(String) constructor parses in the default time zone, so these calls fall on
            // the intended days.
            call.setCallDate(new Date(date));
            calls.add(call);
        }

        LinkedHashMap<String, List<RecentContact>> days = Helper.getHashMapRecentContacts(calls);

        // Days beyond yesterday get a "MMMM dd, yyyy" title, and the two calls on one day share a
        // section even though another day sits between them.
        assertEquals(Arrays.asList("December 03, 2026", "December 01, 2026"), new ArrayList<>(days.keySet()));
        assertEquals(2, days.get("December 03, 2026").size());
    }

    @Test
    public void noFavoritesOrFrequentSectionWhenNothingMatches() {
        Context context = RuntimeEnvironment.getApplication();
        PhoneProvider.register();
        PhoneProvider.addContact(context.getContentResolver(), "Dan", false, null);

        // The lone contact is neither a favourite nor ever called, so both lookups give null.
        assertNull(Helper.getFavoriteContacts(context));
        assertNull(Helper.getFrequentlyContacted(context, 5));
    }
}
