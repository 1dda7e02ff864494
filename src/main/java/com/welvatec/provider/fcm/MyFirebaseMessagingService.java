/*
 * Receives push messages and turns each one with a non-empty data payload into either an in-app
 * broadcast or a system notification. onMessageReceived filters on the data map and hands it to
 * showNotification. showNotification reads only the "message" entry and branches on the
 * application's foreground flag. Token refreshes go the other way: onNewToken saves the token in
 * AppSettings, then has a new NotificationRegistrar register again.
 */
package com.welvatec.provider.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.welvatec.provider.R;
import com.welvatec.provider.activity.splash.SplashActivity;
import com.welvatec.provider.application.MyApplication;
import com.welvatec.provider.security.AppSettings;
import com.welvatec.provider.service.rentalhouse.NotificationRegistrar;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages with an empty data map are dropped here, so a payload carrying only a
        // notification part never reaches showNotification.
        if (remoteMessage.getData().size() > 0) {
            showNotification(remoteMessage.getData());
        }
    }

    // Called with a new push token: stores it and registers it again.
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        AppSettings.getInstance().setPushToken(token);
        NotificationRegistrar registrar = new NotificationRegistrar(getApplicationContext());
        registrar.register();
    }

    /**
     * Broadcasts the message while the app is in the foreground, otherwise shows a text notification.
     */
    private void showNotification(Map<String, String> data) {
        // Null when the payload has no "message" key; that null is passed on as the broadcast
        // extra or the notification text.
        String message = data.get("message");

        // The cast requires the application object to be a MyApplication; any other Application
        // class makes this throw ClassCastException.
        if (((MyApplication) getApplicationContext()).isInForeground()) {
            // Receivers registered with LocalBroadcastManager for the "new_notification" action
            // get the text under the same "message" key.
            Intent pushNotification = new Intent("new_notification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(pushNotification);
        } else {
            final Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("notification", true);
            intent.putExtra("EXIT", false);

            // Request code 0 with FLAG_ONE_SHOT: the pending intent can fire only once, and every
            // notification built here uses the same request code.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "provider")
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(message)
                    .setStyle((new NotificationCompat.BigTextStyle().bigText(message)))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_white);
                notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
            } else {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            }

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context
                    .NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must equal the "provider" id given to the builder, or the
                // notification is not shown on Android O and later; creating a channel that
                // already exists keeps its importance unchanged.
                NotificationChannel notificationChannel = new NotificationChannel("provider", "Supplier App", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Fixed id 0, so a new notification replaces the one still shown instead of stacking.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }
}
