/*
 * Firebase messaging service that turns an incoming message with a non-empty notification body
 * into a local notification, which opens MainActivity. A blank title is replaced by the app name.
 * On API 26 and later the notification channel is registered before posting, and new tokens are
 * only logged.
 */
package com.brisaza.cutegirls.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brisaza.cutegirls.R;
import com.brisaza.cutegirls.ui.MainActivity;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MessagingService extends FirebaseMessagingService {
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Intrinsics.checkParameterIsNotNull(remoteMessage, "remoteMessage");
        // Any failure while reading the message or posting the notification is caught and its
        // stack trace printed, so nothing propagates out of the callback.
        try {
            StringBuilder sb = new StringBuilder("from ");
            sb.append(remoteMessage.getFrom());
            Log.d("MessagingService: ", sb.toString());
            Map<String, String> data = remoteMessage.getData();
            // A null data map skips everything below, even when a notification body exists.
            if (data != null) {
                Intrinsics.checkExpressionValueIsNotNull(data, "it");
                // The data payload is only logged; it does not change the notification.
                if (!data.isEmpty()) {
                    StringBuilder sb2 = new StringBuilder("Message data payload: ");
                    sb2.append(remoteMessage.getData());
                    Log.d("MessagingService", sb2.toString());
                }
                RemoteMessage.Notification notification = remoteMessage.getNotification();
                String body = notification != null ? notification.getBody() : null;
                // Messages without a notification part or a body are dropped with no output.
                if (body != null) {
                    Intrinsics.checkExpressionValueIsNotNull(body, "body");
                    RemoteMessage.Notification notification2 = remoteMessage.getNotification();
                    String title = notification2 != null ? notification2.getTitle() : null;
                    if (!TextUtils.isEmpty((CharSequence) body)) {
                        Intent intent = new Intent((Context) this, MainActivity.class);
                        intent.addFlags(335544320);
                        // Request code 0 with an equal intent means every message points at the
                        // same pending intent.
                        PendingIntent activity = PendingIntent.getActivity((Context) this, 0, intent, 1073741824);
                        NotificationManager notificationManager = (NotificationManager) getSystemService("notification");
                        Uri defaultUri = RingtoneManager.getDefaultUri(2);
                        String string = getString(R.string.app_name);
                        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.app_name)");
                        CharSequence charSequence = (CharSequence) title;
                        // A null title or one like "  " becomes the app name.
                        if (charSequence == null || StringsKt.isBlank(charSequence)) {
                            title = string;
                        }
                        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle().bigText((CharSequence) body).setBigContentTitle((CharSequence) title);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "com.brisaza.cutegirls").setSmallIcon(R.drawable.ic_noti).setColor(ContextCompat.getColor(this, R.color.colorAccent)).setContentTitle(title).setContentText(body).setAutoCancel(true).setSound(defaultUri).setContentIntent(activity).setStyle(style);
                        // Notification channels exist only from API level 26, so older devices
                        // skip this block and post without a channel.
                        if (Build.VERSION.SDK_INT >= 26) {
                            NotificationChannel notificationChannel = new NotificationChannel("com.brisaza.cutegirls", (CharSequence) getString(R.string.app_name), 2);
                            notificationChannel.setDescription(getString(R.string.app_name));
                            // Without a NotificationManager, neither channel creation nor posting
                            // happens.
                            if (notificationManager != null) {
                                notificationManager.createNotificationChannel(notificationChannel);
                            }
                            builder.setChannelId("com.brisaza.cutegirls");
                        }
                        if (notificationManager != null) {
                            // The fixed id 1 makes each new notification replace the one already
                            // shown.
                            notificationManager.notify(1, builder.build());
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public final void onNewToken(String token) {
        // A null token throws here, before the superclass sees it.
        Intrinsics.checkParameterIsNotNull(token, "p0");
        super.onNewToken(token);
        Log.d("MessagingService", "fcm token received");
    }
}
