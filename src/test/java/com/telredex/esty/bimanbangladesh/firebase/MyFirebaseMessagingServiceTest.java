/*
 * Tests MyFirebaseMessagingService from outside. It checks that the manifest registers the service
 * for the messaging event, that a new token reaches the server keyed by this installation's id,
 * and how data messages become a notification that opens the flight board.
 */
package com.telredex.esty.bimanbangladesh.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.telredex.esty.bimanbangladesh.FlightInformationActivity;
import com.telredex.esty.bimanbangladesh.Host;
import com.telredex.esty.bimanbangladesh.helper.DeviceInfoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    private static RemoteMessage message(String... keysAndValues) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("x@gcm.googleapis.com");
        // Takes arguments as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            builder.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        return builder.build();
    }

    @Test
    public void theHostFindsTheServiceByItsMessagingEvent() {
        Application application = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(application.getPackageName());
        // resolveService searches the merged manifest, so this fails if the service's intent
        // filter for the messaging event is missing.
        assertEquals(MyFirebaseMessagingService.class.getName(), application.getPackageManager().resolveService(event, 0).serviceInfo.name);
    }

    @Test
    public void newTokenIsRegisteredWithTheApi() throws Exception {
        final ApiServer server = Host.serve("stubs/flights.json");
        try {
            MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
            service.onNewToken("token-1");
            // The service got this same id from DeviceInfoHelper, and getUniqueId returns the
            // stored one, so the test and the service agree whichever of them called it first.
            final String deviceId = DeviceInfoHelper.getUniqueId(RuntimeEnvironment.getApplication());
            // The registration posts off the main thread, so the test polls until the server has
            // recorded the device.
            Host.await(() -> server.getDevice(deviceId) != null);
            assertEquals("android", server.getDevice(deviceId)[0]);
            assertEquals("token-1", server.getDevice(deviceId)[1]);
        } finally {
            server.stop();
        }
    }

    @Test
    public void dataMessagesPostOneNotificationThatOpensTheFlightBoard() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        service.onMessageReceived(message("Type", "1", "MessageText", "No title"));
        // A message without a Title posts nothing.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        service.onMessageReceived(message("Type", "1", "Title", "BG 147", "MessageText", "Boarding at gate 6"));
        service.onMessageReceived(message("Type", "1", "Title", "BG 202", "MessageText", "Delayed by 50 minutes"));
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Two titled messages leave one notification: the second replaces the first, so both are
        // posted under the same id and tag, and the one kept is the later message.
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("BG 202", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Delayed by 50 minutes", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("biman_bangladesh", notification.getChannelId());

        notification.contentIntent.send();
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(FlightInformationActivity.class.getName(), started.getComponent().getClassName());
        // The intent starts an activity from outside an activity, and that needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
