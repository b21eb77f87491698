/*
 * Receives push messages and, for any message that carries a data payload, posts a fixed local
 * notification that reopens MainMenu. Notification-only messages are just logged. handleNow is the
 * only path into sendNotification, and failures along that path are caught silently.
 */
package com.renmevex.casttotv.cast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.e(TAG, "From: " + remoteMessage.getFrom());
            // Only messages with a non-empty data map trigger a notification. The payload's
            // contents are logged but not used in the notification.
            if (remoteMessage.getData().size() > 0) {
                Log.e(TAG, "Message data payload: " + remoteMessage.getData());
                handleNow();
            }
            if (remoteMessage.getNotification() != null) {
                Log.e(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }
        }catch (Exception e) { e.printStackTrace();}
    }
    private void handleNow() {
        try{
        sendNotification();
        }catch (Exception e) { }
    }
    /**
     * Title and text come from string resources, not from the message. The same notification id is
     * used on every call, so a new push replaces the previous one.
     */
    private void sendNotification() {
        try {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder mBuilder;
            Intent resultIntent = new Intent(this, MainMenu.class);
            // If MainMenu is already in the task, the activities above it are cleared instead of
            // stacking a new copy on top.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent resultPendingIntent;
            // From Android 12 a PendingIntent must declare whether it is mutable, so FLAG_MUTABLE
            // is added there; older versions get FLAG_ONE_SHOT alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_ONE_SHOT);
            } else {
                resultPendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, resultIntent,
                        PendingIntent.FLAG_ONE_SHOT);
            }
            String channelId = "54631890Castaaa";
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder = new NotificationCompat.Builder(this, channelId)
                    .setSmallIcon(R.drawable.cast)
                    .setLargeIcon(icon)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.explain_connect))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Since android Oreo notification channel is needed.
            try{
                // On Android 8 and later the channel must exist before notify. Creating a channel
                // that already exists with the same id does nothing more.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId,
                            "Odometer fullsystem",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    mNotificationManager.createNotificationChannel(channel);
                }}catch (Exception e){}
            mNotificationManager.notify(504763250, mBuilder.build());
        }catch (Exception e){ }
    }
}
