/*
 * Drives MyFirebaseMessagingService.onMessageReceived directly and checks the notifications posted
 * through Robolectric's NotificationManager shadow. A message with a body but an empty data map
 * posts nothing, while one carrying data posts the app-name notification whose tap opens MainMenu.
 */
package com.renmevex.casttotv.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void dataMessagePostsNotificationThatOpensMainMenu() {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage("sender", Collections.emptyMap(), "only a body"));
        // The message carries body text but no data entries, and it must still post nothing.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("cast", "now"), null));
        // get(0) is the first notification posted, which is this data message's, since the
        // previous message posted none.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(service.getString(R.string.app_name), shadowOf(posted).getContentTitle().toString());
        assertEquals(service.getString(R.string.explain_connect), shadowOf(posted).getContentText().toString());
        assertEquals(MainMenu.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
