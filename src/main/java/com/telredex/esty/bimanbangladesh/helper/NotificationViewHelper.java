/*
 * Shows a system notification for a pushed message. On Android O and later, createNotification
 * first makes sure the "biman_bangladesh" channel exists by calling initChannels. It then builds a
 * notification on that channel, and tapping it opens FlightInformationActivity. The channel id
 * string is written in both methods, and the two must match for the notification to land on the
 * channel initChannels creates.
 */
package com.telredex.esty.bimanbangladesh.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.telredex.esty.bimanbangladesh.FlightInformationActivity;
import com.telredex.esty.bimanbangladesh.R;

public class NotificationViewHelper {

    String TAG = getClass().getSimpleName();
       public static void createNotification(Context context, String title, String body) {
           NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
               // The lookup comes first so the channel is created only when it is missing.
               if (notificationManager.getNotificationChannel("biman_bangladesh") == null) {
                   initChannels(context);
               }
           }

           //create an intent for when the user clicks on the notification
           Intent resultIntent = new Intent(context, FlightInformationActivity.class);
           // Because clicking the notification opens a new ("special") activity, there's
           // no need to create an artificial back stack.
           resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
           // The new task clears any existing one, so a tap lands on FlightInformationActivity
           // alone.
           PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);

           //this is what the notification wil look like
           NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "biman_bangladesh")
                   .setSmallIcon(R.mipmap.ic_launcher)
                   .setContentTitle(title)
                   .setContentText(body)
                   .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                   .setContentIntent(resultPendingIntent)
                   .setAutoCancel(true);
           // The id is fixed at 1, so each new message replaces the notification still showing
           // rather than adding another.
           notificationManager.notify(1, builder.build());
       }

       public static void initChannels(Context context) {
           // Notification channels exist only from Android O, so earlier versions return without
           // doing anything.
           if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
               return;
           }

           NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
           // IMPORTANCE_DEFAULT on the channel pairs with the builder's PRIORITY_DEFAULT, which is
           // what versions before O use instead.
           NotificationChannel mChannel = new NotificationChannel("biman_bangladesh", "Biman Bangladesh", NotificationManager.IMPORTANCE_DEFAULT);
           mChannel.setDescription("Channel description");
           mNotificationManager.createNotificationChannel(mChannel);
       }
   }
