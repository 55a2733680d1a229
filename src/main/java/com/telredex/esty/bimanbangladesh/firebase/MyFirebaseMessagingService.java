/*
 * Handles Firebase Cloud Messaging events. Each new registration token is posted to the push
 * server together with a device id. Each incoming data message that carries the expected keys is
 * turned into a local notification through NotificationViewHelper. A notification payload is only
 * logged.
 */
package com.telredex.esty.bimanbangladesh.firebase;

import android.util.Log;

import com.telredex.esty.bimanbangladesh.helper.ApiHelper;
import com.telredex.esty.bimanbangladesh.helper.DeviceInfoHelper;
import com.telredex.esty.bimanbangladesh.helper.NotificationViewHelper;
import com.telredex.esty.bimanbangladesh.network.ApiClient;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    String TAG = getClass().getSimpleName();

    /**
     * Called when a new registration token is generated; the token is sent to the server.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "NEW_TOKEN:" + token);
        // Posting on every new token keeps the server's record tied to the token Firebase
        // currently holds.
        sendRegistrationToServer(token);
    }

    /**
     * Called when message is received.
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());

            try {
                Map<String, String> params = remoteMessage.getData();
                // The data map is wrapped in a JSONObject so that getString throws when a key is
                // absent.
                JSONObject notificationExtras = new JSONObject(params);
                // The value is discarded, but a message without "Type" still throws here, before
                // createNotification is reached.
                notificationExtras.getString("Type");
                String messageTitle = notificationExtras.getString("Title");
                String messageBody = notificationExtras.getString("MessageText");
                NotificationViewHelper.createNotification(getApplicationContext(),messageTitle,messageBody);

            } catch (Exception e) {
                // Any missing key ends up here; it is logged at verbose level, and no notification
                // is shown for that message.
                Log.v(TAG, "remoteMessage Exception: " + e.getLocalizedMessage());
            }
        }
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void sendRegistrationToServer(String token) {
        Map<String, String> postDataParams = new HashMap<>();
        // The device id, a fixed "android" device name and the token are sent together as the post
        // parameters.
        postDataParams.put("DeviceID", DeviceInfoHelper.getUniqueId(getApplicationContext()));
        postDataParams.put("DeviceName", "android");
        postDataParams.put("DeviceToken", token);
        ApiClient.post(getApplicationContext(), "http://push.example/API/PushNotification/Register", postDataParams, false, new ApiHelper.OnApiCallbackEventListener() {
            @Override
            public void onSuccess(String response) {
                // The server response is only logged; nothing is retried on either outcome.
                Log.d(TAG, "sendRegistrationToServer response: " + response);
            }

            @Override
            public void onFailure(String response) {
                Log.e(TAG, "sendRegistrationToServer error: " + response);
            }
        });

    }

}
