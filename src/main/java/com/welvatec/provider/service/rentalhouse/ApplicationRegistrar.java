/*
 * Registers this installation with the server. It builds an encrypted, Base64-encoded app key and
 * sends it inside the base request taken from SessionStore. When the reply carries an application
 * hash, the hash is saved to AppSettings and to private shared preferences, device info is
 * reported and, when started from the splash screen, login opens. A failed or hashless reply goes
 * back through registerApplication, which builds a fresh key each time, until the attempt counter
 * runs out. Then, or whenever no key can be built, the splash screen is asked to show its
 * unregistered dialog.
 */
package com.welvatec.provider.service.rentalhouse;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.welvatec.provider.activity.login.LoginActivity;
import com.welvatec.provider.activity.splash.SplashActivity;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.security.SessionStore;
import com.welvatec.provider.service.base.BaseRequestModel;
import com.welvatec.provider.service.models.appregister.ApplicationRegisterRequest;
import com.welvatec.provider.service.models.appregister.ApplicationRegisterResponse;
import com.welvatec.provider.service.network.ApiClient;
import com.welvatec.provider.utils.security.TripleDESCyriptoUtils;
import com.welvatec.provider.utils.strings.StringUtils;

public class ApplicationRegistrar {
    private Context context;
    private SplashActivity splashActivity;
    private boolean fromSplash = false;
    /**
     * Counts down on each failed attempt. Starting at 3, failures take it to 2, 1 and then 0, so
     * the first attempt plus two retries run before giving up.
     */
    private int retriesLeft = 3;

    /**
     * fromSplash decides both whether success opens login and whether failure shows the splash
     * dialog; proceedFromSplash also checks splashActivity for null.
     */
    public ApplicationRegistrar(Context context, boolean fromSplash, SplashActivity splashActivity){
        this.context = context;
        this.fromSplash = fromSplash;
        this.splashActivity = splashActivity;
    }

    public void registerApplication(){
        String appKey = createAppKey();
        // A null or empty key means building it failed; no request is sent and no attempt is
        // counted.
        if (!StringUtils.isNullOrEmpty(appKey)){
            sendRegistration(appKey);
        } else {
            proceedFromSplash();
        }
    }

    /**
     * Encrypts a unique string from TripleDESCyriptoUtils and Base64-encodes it with NO_WRAP, so
     * no line breaks enter the key. Any exception is printed, logged to Crashlytics and turns into
     * null.
     */
    public String createAppKey(){
        try {
            TripleDESCyriptoUtils tripleDESCyriptoUtils = TripleDESCyriptoUtils.getInstance();
            return Base64.encodeToString(tripleDESCyriptoUtils.encrypt(tripleDESCyriptoUtils.createUniqueString()), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return null;
    }

    private void sendRegistration(String appKey){
        BaseRequestModel baseRequestModel = SessionStore.getInstance().getBaseRequest();
        baseRequestModel.setAppKey(appKey);
        ApplicationRegisterRequest request = new ApplicationRegisterRequest();
        request.setBaseRequest(baseRequestModel);
        ApiClient apiClient = new ApiClient(context);
        apiClient.registerApplication(request, new Response.Listener<ApplicationRegisterResponse.Response>() {
            @Override
            public void onResponse(ApplicationRegisterResponse.Response response) {
                // Success needs the reply, its result and the hash all present. A result without a
                // hash is treated like a failure and retried.
                if (response != null && response.getResult() != null && response.getResult().getApplicationHash() != null){
                    String hash = response.getResult().getApplicationHash();
                    // The hash is saved before AppSettings.reportDeviceInfo runs and before login opens.
                    saveHash(hash);
                    AppSettings.reportDeviceInfo(context);
                    // Outside the splash path the hash is still saved and reported, but no screen
                    // is opened.
                    if (fromSplash){
                        openLogin();
                    }
                } else {
                    retryRegistration();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors use the same retry path as bad replies.
                retryRegistration();
            }
        });

    }

    // Retries the registration until the attempts run out
    private void retryRegistration(){
        retriesLeft--;
        if (retriesLeft != 0) {
            registerApplication();
        } else {
            proceedFromSplash();
        }
    }

    private void proceedFromSplash(){
        // Does nothing unless the registrar was started from splash with a splash screen that is
        // still open.
        if (fromSplash && splashActivity != null && !splashActivity.isFinishing()){
            splashActivity.showUnregisteredDialog();
        }
    }

    private void saveHash(String hash){
        // The hash goes both into the AppSettings singleton, set at once in memory, and into the
        // appHash preferences file under key hash. apply writes that file in the background.
        SharedPreferences prefs = context.getSharedPreferences("appHash", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        AppSettings.getInstance().setAppHash(hash);
        editor.putString("hash", hash);
        editor.apply();
    }

    private void openLogin(){
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }
}
