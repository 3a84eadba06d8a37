/*
 * Runs ContactDetailActivity under Robolectric against the PhoneProvider fake. One contact with a
 * photo and two numbers is added, then the screen is opened through its intent extras. The test
 * checks the name, the bitmap photo and leaked photo streams. It also checks the operator labels
 * and tint, call and SMS intents, and clipboard copy. Last come the "-1" and no-extras cases.
 */
package com.zenmeto.elegantcontact;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.zenmeto.elegantcontact.helpers.Helper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

import phone.LaunchApp;
import phone.PhoneProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {

    @Test
    public void showsNumbersByOperatorAndCallsTextsAndCopiesThem() {
        Context context = RuntimeEnvironment.getApplication();
        // Must run before addContact so that the resolver routes queries to the fake provider.
        PhoneProvider.register();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A tiny PNG so that the contact has real photo bytes to decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        // Returns the new contact's id, which is passed back as the "contactId" extra in decimal
        // form.
        long id = PhoneProvider.addContact(context.getContentResolver(), "Dara", false, photo.toByteArray(), "012 345 678", "096 111 222#");
        // Granted so that tapping a row may start ACTION_CALL directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        ContactDetailActivity activity = open(new Intent().putExtra("contactId", "" + id).putExtra("displayName", "Dara"));
        ShadowActivity screen = shadowOf(activity);
        RecyclerView numbers = (RecyclerView) activity.findViewById(R.id.phone_number_list);

        assertEquals("Dara", ((TextView) activity.findViewById(R.id.contact_name)).getText().toString());
        // -1 means the drawable did not come from a resource, so the contact's own bitmap is
        // shown.
        assertEquals(-1, photoResource(activity));
        // Counts the process's open file descriptors on Linux. Twenty photo loads must add fewer
        // than ten, so each load has to close its stream.
        int openFiles = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) Helper.getDisplayPhoto(id, context);
        assertTrue("photo files left open", new File("/proc/self/fd").list().length < openFiles + 10);
        // Each row reads "number | operator", with the operator found from the number's prefix.
        assertEquals(Arrays.asList("012 345 678 | cellcard", "096 111 222# | smart"), LaunchApp.rows(numbers));
        View first = LaunchApp.item(numbers, 0);
        View second = LaunchApp.item(numbers, 1);
        // The operator badge is tinted with that operator's colour resource.
        assertEquals(context.getColor(R.color.colorSmart),
                second.findViewById(R.id.call_operator).getBackgroundTintList().getDefaultColor());

        first.performClick();
        Intent call = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Tapping the whole row calls the number exactly as stored, spaces included.
        assertEquals("tel:012 345 678", call.getData().toString());
        second.findViewById(R.id.button_call).performClick();
        // The call button's URI escapes # as %23, while the SMS button's data keeps it raw after
        // "sms: ".
        assertEquals("tel:096 111 222%23", screen.getNextStartedActivity().getData().toString());
        second.findViewById(R.id.button_sms).performClick();
        assertEquals("sms: 096 111 222#", screen.getNextStartedActivity().getData().toString());

        // A long click copies the raw number and shows a toast but starts no activity, as the null
        // check below confirms.
        second.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("096 111 222#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Phone number copied to clipboard!", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getNextStartedActivity());

        // A recents number that matches no contact, and no extras at all
        ContactDetailActivity unknown = open(new Intent().putExtra("contactId", "-1").putExtra("displayName", "011"));
        // "-1", which recents sends for a number matching no contact, must give no rows and the
        // default icon.
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.phone_number_list)).getAdapter().getItemCount());
        assertEquals(R.drawable.ic_person_24px, photoResource(unknown));
        // An intent with no extras at all must not throw and shows no numbers.
        assertEquals(0, ((RecyclerView) open(new Intent()).findViewById(R.id.phone_number_list)).getAdapter().getItemCount());
    }

    private int photoResource(ContactDetailActivity activity) {
        // Reports which drawable resource the photo view was built from, or -1 for a bitmap.
        return shadowOf(((ImageView) activity.findViewById(R.id.contact_photo)).getDrawable()).getCreatedFromResId();
    }

    private ContactDetailActivity open(Intent extras) {
        // Wraps the extras in an explicit intent; setup() drives the activity through create,
        // start and resume, so onCreate has run on return.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtras(extras);
        return Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
    }
}
