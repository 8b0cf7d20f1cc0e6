package com.belrolor.beautymakeupcamera.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void theAlarmPostsTheDailyReminderThatOpensTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        new NotificationReceiver().onReceive(context, new Intent(context, NotificationReceiver.class));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification reminder = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Selfie Beauty Camera", shadowOf(reminder).getContentTitle());
        Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals("com.belrolor.beautymakeupcamera.beautyeditor.LaunchActivity", open.getComponent().getClassName());
    }
}
