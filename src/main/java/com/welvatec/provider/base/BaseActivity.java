/*
 * Base class for the app's screens. onCreate restores and applies the locale, inflates the
 * subclass layout from getLayoutId, builds shared date formats, keeps phones in portrait, and
 * wires the optional back and home buttons. While the activity is resumed, a local
 * "new_notification" broadcast shows its message in an info dialog. Subclasses also get one shared
 * progress dialog, error dialogs built from RestError, toasts, text trimming, and Gson-based
 * object storage in the default shared preferences.
 */
package com.welvatec.provider.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvatec.provider.R;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.RestError;
import com.welvatec.provider.service.network.RequestManager;
import com.welvatec.provider.utils.device.DeviceUtils;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    protected SharedPreferences preferences;
    protected SharedPreferences.Editor editor;
    protected Locale locale;
    protected AppSettings appSettings;
    /**
     * Each error or info dialog replaces this builder, so it only ever holds the most recent
     * dialog's setup.
     */
    protected AlertDialog.Builder alertBuilder;
    /**
     * A single dialog shared by showProgress and showCancellableProgress. It is created in
     * onCreate and recreated by prepareProgressDialog if it is null.
     */
    protected ProgressDialog progressDialog;
    protected SessionStore appState;

    protected SimpleDateFormat dateFormat;
    protected SimpleDateFormat dayFormat;
    protected SimpleDateFormat yearFormat;
    protected SimpleDateFormat monthFormat;
    protected SimpleDateFormat shortDateFormat;
    protected SimpleDateFormat dateTimeFormat;
    protected SimpleDateFormat timeFormat;
    protected SimpleDateFormat dotDateFormat;
    /**
     * Keeps up to two decimals and drops trailing zeros, so 3.456 becomes "3.46" and 2.0 becomes
     * "2".
     */
    protected DecimalFormat decimalFormat = new DecimalFormat("#.##");

    /**
     * Intents without extras are ignored. If the extras lack a "message" key, showInfoDialog
     * receives null.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String message = extras.getString("message");
                showInfoDialog(message);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        appSettings = AppSettings.getInstance();
        // loadSavedLocale below reads these preferences, so they must be assigned first.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // A locale already held by AppSettings wins. Only when it is null are the saved
        // preferences consulted, and loadSavedLocale stores the result back so later activities
        // skip that step.
        locale = appSettings.getLocale();
        if (locale == null)
            loadSavedLocale();

        // The locale is applied before setContentView so the layout inflates with localized
        // resources.
        setLocale(AppSettings.getInstance().getLocale());

        // The layout must be set before the findViewById lookups below, which would otherwise find
        // nothing.
        setContentView(getLayoutId());

        appState = SessionStore.getInstance();
        progressDialog = new ProgressDialog(this);
        // Every format uses Locale.getDefault(), which setLocale has just changed.
        shortDateFormat = new SimpleDateFormat("d/M/yyyy", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        dotDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        monthFormat = new SimpleDateFormat("MM", Locale.getDefault());
        dayFormat = new SimpleDateFormat("dd", Locale.getDefault());
        yearFormat = new SimpleDateFormat("yyyy", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Tablets are left free to rotate.
        if (!DeviceUtils.isTablet(getApplicationContext())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The back and home buttons are optional, and layouts without them simply get no listener.
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_backBtn);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        LinearLayout homeBtn = (LinearLayout) findViewById(R.id.ll_homeBtn);
        if (homeBtn != null) {
            homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSettings.restartToMainMenu(BaseActivity.this);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause means notification dialogs appear only
        // while this screen is in the foreground. The two calls must stay paired.
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(messageReceiver, new IntentFilter("new_notification"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(messageReceiver);
    }

    /**
     * The current layout must contain tv_title_screen, or this throws a NullPointerException.
     */
    protected void setScreenTitle(String title) {
        ((TextView) findViewById(R.id.tv_title_screen)).setText(title);
    }

    /**
     * An empty "language" preference falls back to en_US and ignores the resolved country. The
     * result is stored in AppSettings.
     */
    private void loadSavedLocale() {

        Configuration config = getBaseContext().getResources().getConfiguration();
        String lang = preferences.getString("language", "");
        String savedLocale = preferences.getString("locale", "");
        String country = AppSettings.getInstance().resolveCountry(savedLocale, config);

        // For example, a saved language "fr" with a resolved country "CA" gives fr_CA.
        if (!"".equals(lang)) {
            this.locale = new Locale(lang, country);
        } else {
            this.locale = new Locale("en","US");
        }

        appSettings.setLocale(locale);
    }

    /**
     * A null locale is ignored. Otherwise the JVM default is set and the resources configuration
     * is rebuilt through AppSettings.withLocale.
     */
    public void setLocale(Locale locale) {

        if (locale != null) {
            Locale.setDefault(locale);
            Configuration config = getResources().getConfiguration();
            config = AppSettings.getInstance().withLocale(config, locale);
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    /**
     * A dialog that is already showing is dismissed before it is reconfigured, so repeated calls
     * restart it rather than stack it.
     */
    private void prepareProgressDialog() {

        if (progressDialog == null)
            progressDialog = new ProgressDialog(this);
        else if(progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.msg_please_wait));
    }

    protected void showProgress() {
        prepareProgressDialog();
        // The back key cannot dismiss this one. Only hideProgress closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Pressing back cancels every request queued under tag in RequestManager, then optionally
     * finishes the activity. Touches outside the dialog do not cancel it.
     */
    protected void showCancellableProgress(final String tag, final boolean finishOnCancel) {

        prepareProgressDialog();

        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                RequestManager.getInstance(getApplicationContext()).cancelAll(tag);
                if (finishOnCancel)
                    finish();
            }
        });

        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or none is showing.
     */
    protected void hideProgress() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The only way to close the dialog is its OK button, which also finishes the activity when
     * finishOnClose is true. Nothing is shown once the activity is finishing.
     */
    protected void showErrorDialog(String message, final boolean finishOnClose) {

        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton(getResources().getString(R.string.action_title_ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (finishOnClose)
                    finish();
            }
        });

        if (!isFinishing())
            alertBuilder.show();
    }

    protected void showToast(String message) {

        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    /**
     * The message is chosen in this order: the user message, then the description, then the
     * generic unexpected-error string. A null error goes straight to the generic string.
     */
    protected void showError(RestError error, boolean finishOnClose) {

        String message;

        if (error != null) {

            if (error.getUserMessage() != null) {
                message = error.getUserMessage();
            }
            else if (error.getDescription() != null) {
                message = error.getDescription();
            }
            else {
                message = getString(R.string.error_unexpected_error_has_occurred);
            }
        }
        else {
            message = getString(R.string.error_unexpected_error_has_occurred);
        }

        showErrorDialog(message, finishOnClose);
    }

    /**
     * Stores obj as JSON under key. apply() writes to disk asynchronously, so the value is
     * readable at once but may not be persisted yet.
     */
    public void saveObject(Object obj, String key) {

        Gson gson = new Gson();
        editor = preferences.edit();

        editor.putString(key, gson.toJson(obj));
        editor.apply();
    }

    /**
     * A missing key reads as "", for which Gson returns null. type must describe the stored JSON,
     * e.g. AirportListType.airportListType for a list of airports.
     */
    public <T> T loadObject(Type type, String key) {

        Gson gson = new Gson();
        String jsonString = preferences.getString(key, "");
        return gson.fromJson(jsonString, type);
    }

    public String getTrimmedText(EditText editText) {
        String str = editText.getText().toString();
        return trimText(str);
    }

    /**
     * An empty string is returned unchanged, and anything else has its leading and trailing
     * whitespace removed. str must not be null.
     */
    protected String trimText(String str) {

        if (str.isEmpty())
            return str;

        return str.trim();
    }

    /**
     * Titled with the app name. The close button only dismisses the dialog.
     */
    private void showInfoDialog(String message) {

        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle(getResources().getString(R.string.app_name));
        alertBuilder.setMessage(message);
        alertBuilder.setCancelable(false);
        alertBuilder.setNegativeButton(getResources().getString(R.string.action_title_close), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (!isFinishing())
            alertBuilder.show();
    }

    /**
     * Read once in onCreate to inflate the screen.
     */
    protected abstract int getLayoutId();
}
