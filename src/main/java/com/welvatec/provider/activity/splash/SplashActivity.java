/*
 * Shows a splash screen and, on every resume, applies the stored locale and then either blocks on
 * a no-internet dialog or checks for a saved app hash. With no hash it hands itself to
 * ApplicationRegistrar for registration. With a hash it starts a background thread that waits and
 * then opens login. The splashThread field is shared between the UI thread and that waiting
 * thread. onPause clears it so a thread still waiting when the screen leaves the foreground will
 * not open login.
 */
package com.welvatec.provider.activity.splash;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.login.LoginActivity;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.service.rentalhouse.ApplicationRegistrar;
import com.welvatec.provider.utils.device.DeviceUtils;

public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds handed to wait(), so login opens about 1.5 seconds after a resume.
     */
    private static int splashDelay = 1500;

    /** The waiting thread that may still open login; a pause clears it, and the next resume starts another. */
    private volatile Thread splashThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before either branch, so the dialog texts below resolve in the stored language.
        AppSettings.getInstance().applyStoredLocale(this);
        // Checked on every resume and never retried; the only ways out of the dialog end the
        // process.
        if (!DeviceUtils.isActiveConnected(getApplicationContext())){
            showNoInternetDialog();
        }
        else {
            checkAppHash();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A waiting thread compares itself to this field when it wakes, so clearing it cancels
        // that thread's navigation.
        splashThread = null;
    }

    private void checkAppHash(){
        if (!hasAppHash()){
            new ApplicationRegistrar(this, true, this).registerApplication();
        }
        else {
            goToLoginAfterDelay();
        }
    }

    private boolean hasAppHash(){
        // The hash counts as present when any non-empty string is stored under "hash" in the
        // "appHash" preferences file.
        String appHash = getSharedPreferences("appHash", MODE_PRIVATE).getString("hash", "");
        return !appHash.equals("");
    }

    private void goToLoginAfterDelay(){
        // A new thread per resume replaces the field, so at most the latest thread can still
        // navigate.
        splashThread = new Thread() {
            public void run() {
                try {
                    synchronized (this) {
                        // wait() needs the monitor of the object it is called on, hence the
                        // synchronized block on the thread itself. Nothing notifies it, so it
                        // returns after splashDelay or on interruption.
                        wait(splashDelay);
                    }

                } catch(InterruptedException e) {
                    Crashlytics.logException(e);
                } finally {
                    // Inside finally, so an interrupted wait still proceeds. The identity check
                    // stops a stale thread after a pause has set the field to null or a newer
                    // resume has replaced it.
                    if (splashThread == this) {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        SplashActivity.this.finish();
                    }
                }
            }
        };

        splashThread.start();
    }

    private void showNoInternetDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_general_warning));
        builder.setMessage(R.string.error_connection_no_internet);
        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.action_title_yes), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                openWifiSettings();
                // The process is killed right after starting settings, so returning to the app
                // starts it fresh.
                Process.killProcess(Process.myPid());
            }
        });


        builder.setNegativeButton(getString(R.string.action_title_no), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                Process.killProcess(Process.myPid());
            }
        });

        AlertDialog screenDialog = builder.create();
        screenDialog.show();
    }

    private void openWifiSettings(){
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    public void showUnregisteredDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.title_general_warning));
        builder.setMessage(R.string.error_app_not_registered);
        builder.setCancelable(false);

        builder.setPositiveButton(getString(R.string.action_title_ok), new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                Process.killProcess(Process.myPid());
            }
        });

        // Skips showing when the activity is already finishing, because a dialog needs a live
        // window to attach to.
        if (!isFinishing()){
            AlertDialog screenDialog = builder.create();
            screenDialog.show();
        }
    }
}
