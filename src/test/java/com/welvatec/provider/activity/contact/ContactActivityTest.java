/*
 * Tests ContactActivity's e-mail and call-centre actions. The e-mail tap must start a chooser
 * wrapping a message/rfc822 intent addressed to the support address, and show an alert instead
 * when no activity can take it. The call tap follows Android's runtime permission flow: first a
 * CALL_PHONE request, after a refusal an alert leading to the app's settings page, and once
 * granted an ACTION_CALL intent to the call-centre number.
 */
package com.welvatec.provider.activity.contact;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.welvatec.provider.AppTestBase;
import com.welvatec.provider.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ContactActivityTest extends AppTestBase {

    @Test
    public void sendEmailOffersAChooserAddressedToSupportOrSaysThereIsNoClient() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        contact.findViewById(R.id.tv_sendEmail).performClick();
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertArrayEquals(new String[]{"support@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With checkActivities on, Robolectric makes startActivity fail when no activity matches
        // the intent, so the second tap takes the no-client branch.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        contact.findViewById(R.id.tv_sendEmail).performClick();
        assertEquals(contact.getString(R.string.warning_no_email_clients), alertMessage());
    }

    @Test
    public void callCentreAsksForThePhonePermissionThenOffersSettingsThenCalls() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
        contact.findViewById(R.id.tv_callCenter).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, shadowOf(contact).getLastRequestedPermission().requestedPermissions);
        // Taking this intent off the queue lets the later check read the settings intent rather
        // than the permission prompt.
        shadowOf(contact).getNextStartedActivity(); // the system's permission prompt

        // Refused once: the next tap offers the app's settings page.
        contact.findViewById(R.id.tv_callCenter).performClick();
        assertEquals(contact.getString(R.string.warning_permission_phone), alertMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's click is posted, so the looper must run before the settings intent
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(contact).getNextStartedActivity().getAction());

        // With the permission granted, the third tap skips both the request and the alert and
        // calls directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.tv_callCenter).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:8500000000", call.getDataString());
    }
}
