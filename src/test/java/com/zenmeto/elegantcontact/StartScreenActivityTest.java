/*
 * Tests StartScreenActivity's permission flow under Robolectric. On creation it requests its
 * permissions array with request code 1. Any denial shows a "Not Enough Permissions" dialog and a
 * retry button. Once everything is granted, the retry opens MainActivity and finishes the
 * activity. Below API 23 it opens MainActivity at once without asking.
 */
package com.zenmeto.elegantcontact;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenActivityTest {

    @Test
    public void asksForPermissionsUntilGrantedThenOpensMainScreen() {
        StartScreenActivity activity = Robolectric.setupActivity(StartScreenActivity.class);
        ShadowActivity screen = shadowOf(activity);

        ShadowActivity.PermissionsRequest request = screen.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(activity.permissions, request.requestedPermissions);
        // Drained here so that the later null check sees only what the denial itself started.
        screen.getNextStartedActivity(); // the permission dialog

        // A single denied entry among otherwise granted results is enough to block the main
        // screen.
        int[] oneDenied = {0, 0, 0, 0, PackageManager.PERMISSION_DENIED, 0};
        activity.onRequestPermissionsResult(1, activity.permissions, oneDenied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not Enough Permissions", shadowOf(dialog).getTitle().toString());
        assertEquals(View.VISIBLE, activity.buttonPermission.getVisibility());
        assertNull(screen.getNextStartedActivity());

        // The retry button checks the granted state again instead of reusing the earlier results.
        shadowOf(activity.getApplication()).grantPermissions(activity.permissions);
        activity.buttonPermission.performClick();
        assertEquals(MainActivity.class.getName(), screen.getNextStartedActivity().getComponent().getClassName());
        // The start screen finishes, so back from the main screen does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensMainScreenAtOnceBelowMarshmallow() {
        // Permissions are granted at install there, so nothing is asked.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            StartScreenActivity activity = Robolectric.setupActivity(StartScreenActivity.class);
            assertNull(shadowOf(activity).getLastRequestedPermission());
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            // Restored in finally so that later tests do not run at the lowered API level even
            // when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }
}
