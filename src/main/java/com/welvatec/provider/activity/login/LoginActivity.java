/*
 * Shows the sign-in form and turns a successful authentication into a stored session before
 * opening the main menu. On creation it pre-fills the email from shared preferences, and the
 * password as well when the remember-me flag is set. The keyboard's done action and the login
 * button both call login. That method validates the fields, sends an authentication request
 * through ApiClient and hands a usable result to saveSession. saveSession stores the user in
 * SessionStore, writes credentials and the auth code to preferences, then navigates. Validation,
 * server and network errors all end in a dialog and leave the user on this screen.
 */
package com.welvatec.provider.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.mainmenu.MainMenuActivity;
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.base.BaseActivity;
import com.welvatec.provider.screens.ScreenType;
import com.welvatec.provider.service.network.ErrorMessages;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.service.models.authenticate.AuthenticationRequestModel;
import com.welvatec.provider.service.models.authenticate.AuthenticationResponseModel;
import com.welvatec.provider.service.models.authenticate.ProviderUserModel;
import com.welvatec.provider.utils.device.DeviceUtils;
import com.welvatec.provider.utils.strings.StringUtils;
import com.welvatec.provider.utils.validation.VerificationUtils;

public class LoginActivity extends BaseActivity {

    private AppCompatCheckBox rememberMeCheckBox;
    private TextInputEditText emailInput, passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rememberMeCheckBox = findViewById(R.id.cb_remember_me);
        emailInput = findViewById(R.id.text_input_email);
        passwordInput = findViewById(R.id.text_input_password);

        emailInput.setText(preferences.getString("email", ""));
        // The flag defaults to true when nothing is stored, so on first launch the box starts
        // checked and the password field gets the empty default.
        boolean rememberMeCheckBoxStatus = preferences.getBoolean("cbRememberMeStatus", true);
        rememberMeCheckBox.setChecked(rememberMeCheckBoxStatus);
        if (rememberMeCheckBoxStatus)
            passwordInput.setText(preferences.getString("password", ""));

        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    login();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after login has started.
                return false;
            }
        });

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        //hide Keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        //send screen tag
        MyApplication.getInstance().trackScreen(ScreenType.Login_Screen.toString());
    }

    /**
     * Checks run in order, email format first and then an empty password, so only the first
     * failure is shown. The password test uses the raw text, so a value made only of spaces passes
     * here even though login later trims it to empty.
     */
    private boolean validateInput() {
        if (!VerificationUtils.isValidEmailAddress(emailInput.getText().toString())) {
            showErrorDialog(getResources().getString(R.string.error_invalid_email_format), false);
        } else if (passwordInput.getText().toString().equals("")) {
            showErrorDialog(getResources().getString(R.string.error_password_empty), false);
        } else {
            return true;
        }
        return false;
    }

    private void login() {
        if (validateInput()) {
            showCancellableProgress("authenticate", false);
            AuthenticationRequestModel model = new AuthenticationRequestModel();
            model.setEmail(emailInput.getText().toString().toLowerCase().trim());
            model.setPassword(passwordInput.getText().toString().trim());

            ApiClient apiClient = new ApiClient(getApplicationContext());
            apiClient.authenticate(model, new Response.Listener<AuthenticationResponseModel.Response>() {
                @Override
                public void onResponse(AuthenticationResponseModel.Response response) {
                    hideProgress();
                    // The secure check is saved for any non-null response, including one that
                    // carries an error.
                    if (response != null)
                        SessionStore.getInstance().saveSecureCheck(getApplicationContext(), response.getSecureCheck());
                    // An error in the response takes precedence over a result. A null response, or
                    // one with neither field set, falls through to the generic message.
                    if (response != null && response.getError() != null) {
                        showError(response.getError(), false);
                    } else if (response != null && response.getResult() != null) {
                        saveSession(response.getResult());
                    } else {
                        showErrorDialog(getResources().getString(R.string.error_unexpected_error_has_occurred), false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    // A null error only hides the progress indicator and shows no dialog.
                    if (error != null)
                        showErrorDialog(ErrorMessages.getErrorMessage(error, getApplicationContext()), false);
                }
            });

        }
    }

    private void saveSession(AuthenticationResponseModel response) {
        ProviderUserModel userModel = response.getUser();

        // Both an auth code and a user are required. If either is missing, nothing is stored and
        // the screen stays open with a failure dialog.
        if (StringUtils.isNullOrEmpty(response.getAuthCode()) || userModel == null) {
            showErrorDialog(getString(R.string.error_login_failure), false);
            return;
        }

        SessionStore.getInstance().setUser(userModel);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email", userModel.getEmail());
        // The saved password is the field's untrimmed text, while the request carried the trimmed
        // value. Unchecking remember-me deletes any password stored by an earlier login.
        if (rememberMeCheckBox.isChecked())
            editor.putString("password", passwordInput.getText().toString());
        else
            editor.remove("password");
        editor.putString("authCode", response.getAuthCode());
        // Persisting the checkbox state lets onCreate restore it, and decide whether to refill the
        // password, on the next visit.
        editor.putBoolean("cbRememberMeStatus", rememberMeCheckBox.isChecked());
        editor.apply();

        goToMainMenu();
    }

    private void goToMainMenu() {
        // Reports the device token and device info before leaving. finish removes this screen, so
        // Back from the main menu does not come back here.
        DeviceUtils.setDeviceToken(this);
        AppSettings.reportDeviceInfo(getApplicationContext());
        startActivity(new Intent(LoginActivity.this, MainMenuActivity.class));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

}
