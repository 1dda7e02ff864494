/*
 * Shows the contact screen and turns two tappable views into actions: one opens an email chooser
 * addressed to a configured address, the other places a phone call to a configured number. The
 * call path first checks the CALL_PHONE runtime permission. Depending on whether a rationale
 * should be shown and whether PermissionUtil reports a first ask, it then either requests the
 * permission or offers a dialog that opens the app's system settings page.
 */
package com.welvatec.provider.activity.contact;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welvatec.provider.R;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.utils.permissions.PermissionUtil;

public class ContactActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setScreenTitle(getString(R.string.title_contact));

        findViewById(R.id.tv_sendEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEmail();
            }
        });

        findViewById(R.id.tv_callCenter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callCallCenter();
            }
        });
    }

    /**
     * Builds an ACTION_SEND intent typed message/rfc822, which email apps handle, and wraps it in
     * a chooser. If no activity can take it, startActivity throws ActivityNotFoundException and an
     * error dialog is shown instead.
     */
    private void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.iatiEmailAddress)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        try {
            startActivity(Intent.createChooser(emailIntent, getResources().getString(R.string.action_title_info_send_feed_back)));
        } catch (android.content.ActivityNotFoundException ex) {
            // There are no email clients installed
            showErrorDialog(getString(R.string.warning_no_email_clients), false);
        }
    }

    /**
     * Places the call only when CALL_PHONE is already granted; the other branches either ask for
     * the permission with request code 1 or offer the settings dialog.
     */
    private void callCallCenter() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
            } else {
                // Without a rationale, the system has either never asked yet or the user chose not
                // to be asked again. PermissionUtil's first-time flag tells these apart, and only
                // the first-time case requests directly.
                if (PermissionUtil.isFirstTimeAskingPermission(this, Manifest.permission.CALL_PHONE)) {
                    PermissionUtil.firstTimeAskingPermission(this, Manifest.permission.CALL_PHONE, false);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    showPermissionDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Go to app settings
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Opens this package's details page in system settings, where the
                            // permission can be granted by hand; request code 2.
                            startActivityForResult(intent, 2);
                        }
                    });
                }
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            // Strips spaces, then drops the first three characters. A resource value "1 2 345"
            // becomes "12345" and then "45" as the dialled string.
            String phoneNumber = getString(R.string.iatiPhoneNumber).replace(" ", "").substring(3);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    private void showPermissionDialog(DialogInterface.OnClickListener okListener) {
        // Skips the dialog while the activity is finishing, since showing a window for a finishing
        // activity can fail. The cancel button has no listener and only dismisses.
        if (isFinishing() == false) {
            new AlertDialog.Builder(this).setMessage(getString(R.string.warning_permission_phone)).
                    setPositiveButton(getString(R.string.action_title_ok), okListener)
                    .setNegativeButton(getString(R.string.action_title_cancel), null).create().show();
        }
    }
}
