// Stand-in for Firebase Messaging's FirebaseMessagingService (firebase-messaging is not served here,
// nor is a push server): a Service whose subclasses receive push messages in onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
