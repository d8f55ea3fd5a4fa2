/*
 * Turns each received cloud message into a system notification. The receive callback logs the
 * sender and the notification body, then showNotification builds a notification from the app name
 * and that body. Tapping it opens MainActivity through a task stack that includes its parent
 * activities. The icon and colour settings depend on the Android version, and on API 26 and later
 * a channel is registered and named before posting.
 */
package com.pelvavex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.appmaster.statussaver.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pelvavex.Utils.EventLogger;

import java.util.Calendar;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
 private static String TAG = MyFirebaseMessagingService.class.getSimpleName();


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        EventLogger.logEvent("Firebase_Receive", "From: " + remoteMessage.getFrom());
        // A message that carries only data has no notification part, and nothing is shown for it.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        EventLogger.logEvent("Firebase_Receive", "Notification Message Body: " + remoteMessage.getNotification().getBody());
        showNotification(remoteMessage.getNotification().getBody());
    }

    private void showNotification(String messageBody) {
        // The current time in ms, cast to int, serves as the id, so messages posted in different
        // milliseconds don't replace each other. The cast keeps only the low 32 bits, so an id can
        // be negative.
        int notificationID = (int) Calendar.getInstance().getTimeInMillis();
        // FLAG_ONE_SHOT lets the PendingIntent be sent only once; the notification id as request
        // code gives each notification its own, so tapping one leaves the others working.
        int flags = PendingIntent.FLAG_ONE_SHOT;
        Intent intent = new Intent(this, MainActivity.class);

        // CLEAR_TOP together with SINGLE_TOP reuses a running MainActivity at the top of the stack
        // instead of starting another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(notificationID, flags);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody).setBigContentTitle(getString(R.string.app_name)))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true).setContentIntent(pendingIntent);
        mBuilder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        } else {
            mBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher));

        }
        // Registering channel_02 again on every message keeps that one channel. On API 26 and
        // later the builder must name it, or the notification is not tied to any channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("channel_02",
                    name, importance);
            notificationManager.createNotificationChannel(mChannel);
            mBuilder.setChannelId("channel_02");
        }


        notificationManager.notify(notificationID, mBuilder.build());
    }
}
