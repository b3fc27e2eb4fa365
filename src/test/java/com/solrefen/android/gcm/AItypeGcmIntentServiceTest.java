/*
 * Checks that a push message, broadcast the way the platform delivers one, reaches
 * AItypeGcmIntentService and becomes a notification whose tap target comes from the "action"
 * extra. The helper receive runs the whole path. It sends the broadcast, idles the main looper so
 * the receiver starts the service, starts the service with the captured intent, and reads back
 * notification id 1. Each test then checks the tap intent, or that nothing is shown when "action"
 * is missing.
 */
package com.solrefen.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AItypeGcmIntentServiceTest {
    private final Application context = RuntimeEnvironment.getApplication();

    /**
     * Delivers a push message with these extras as GCM does, a broadcast to the app's receiver that
     * starts the listener service, and gives back what the tap on the shown notification starts, or
     * null when none is shown.
     */
    private Intent receive(String... keysAndValues) {
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(context.getPackageName());
        // Extras come as key, value pairs, so the argument count must be even; an odd count would
        // index past the end on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        context.sendBroadcast(message);
        // Running the main looper delivers the queued broadcast, so the receiver has started the
        // service before the next line looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(context).getNextStartedService();
        // The receiver must start exactly this service class; a broadcast that started nothing
        // would leave started null here.
        assertEquals(AItypeGcmIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(AItypeGcmIntentService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is where the service is expected to post; null means it showed
        // nothing, which the no-action test relies on.
        Notification notification = shadowOf(manager).getNotification(1);
        if (notification == null) {
            return null;
        }
        // Every caller sends title "Hello" and message "News", so the helper checks them for all
        // cases.
        assertEquals("Hello", shadowOf(notification).getContentTitle().toString());
        assertEquals("News", shadowOf(notification).getContentText().toString());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void messageWithActionShowsNotificationOpeningTheActivityOrUrl() {
        Intent tap = receive("action", "ACTIVITY:com.solrefen.messagebox.BotMarketActivity", "title", "Hello", "message", "News");
        // An "ACTIVITY:" prefixed action names a class, and the tap starts that class inside this
        // app's package.
        assertEquals("com.solrefen.messagebox.BotMarketActivity", tap.getComponent().getClassName());
        assertEquals(context.getPackageName(), tap.getComponent().getPackageName());

        // The second message posts under the same id 1, so the notification read back is the new
        // one.
        tap = receive("action", "market://details?id=com.example", "title", "Hello", "message", "News");
        // Any action without the prefix is opened as a VIEW of that string as a URI.
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals("market://details?id=com.example", tap.getDataString());
    }

    @Test
    public void messageWithoutActionShowsNothing() {
        assertNull(receive("title", "Hello", "message", "News"));
    }
}
