/*
 * Receives Firebase push messages and either forwards them inside the app or posts a system
 * notification. Payloads are read from the data map. When the application reports it is open, the
 * payload becomes a local "notification-received" broadcast; otherwise a notification is built on
 * the single HalNotifications channel, and tapping it relaunches SplashActivity. Both paths use
 * constructIntentFromMessage, so their extras match. onNewToken passes refreshed tokens to the
 * security provider on an IO thread once provisioning has started. On API 26+,
 * createNotificationChannel must run before notifications can appear.
 */
package com.dratarel.oneid.mobile.app.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dratarel.mobile.oneid.R;
import com.dratarel.one.core.engineandmobile.consts.EntityType;
import com.dratarel.one.core.engineandmobile.model.codes.ConfirmationEntryType;
import com.dratarel.oneid.mobile.app.OneIdApplication;
import com.dratarel.oneid.mobile.app.activity.SplashActivity;
import com.dratarel.oneid.mobile.sdk.OneIDSDKStatus;
import com.dratarel.oneid.mobile.sdk.OneIdAppLogger;
import com.dratarel.oneid.mobile.sdk.oneid.IOneIDMobile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import brarovik.util2.ThirdPartyPrefs;
import io.reactivex.Completable;

public class OneIdFirebaseMessagingService extends FirebaseMessagingService {
    private final static String TAG = OneIdFirebaseMessagingService.class.getSimpleName();

    /**
     * Each constant holds the channel id passed to the builders and the user-visible description.
     * The enum constant's name is used as the channel name.
     */
    public enum HalNotificationChannel {
        NOTIFICATIONS("HalNotifications", "Application notifications");

        private String id;
        private String description;

        HalNotificationChannel(String id, String description) {
            this.id = id;
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Records the message's context-id through ThirdPartyPrefs, then builds a SplashActivity
     * intent with the parsed extras, the body and an openedFromPushNotification marker, wrapped
     * with its parent stack. The request code is the message's hashCode, so separate messages
     * normally get separate pending intents. On API 31+ a different flag value is used.
     */
    public PendingIntent buildNotificationIntent(RemoteMessage remoteMessage) {
        TaskStackBuilder stackBuilder;
        stackBuilder = TaskStackBuilder.create(this);

        ThirdPartyPrefs.addNotificationId(this.getApplicationContext(), remoteMessage.getData().get("context-id"));
        Intent intent = constructIntentFromMessage(new Intent(this, SplashActivity.class), remoteMessage);
        intent.putExtra("body", remoteMessage.getData().get("body"));
        intent.putExtra("openedFromPushNotification", true);
        stackBuilder.addNextIntentWithParentStack(intent);

        int flags = 1207959552;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = 1241513984;
        }
        return stackBuilder.getPendingIntent(remoteMessage.hashCode(), flags);
    }

    /**
     * Returns this app's own package name as the group key, so all of its notifications share one
     * group, or "" if the lookup fails.
     */
    public String getGroupId() {
        try {
            return this.getPackageManager().getPackageInfo(this.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            OneIdAppLogger.INSTANCE.log(TAG, "Package name not found: "+ e, Log.DEBUG);
            return "";
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification sendNotification(RemoteMessage mRemoteMessage) {
        String notificationTitle = mRemoteMessage.getData().get("title");
        String notificationBody = mRemoteMessage.getData().get("body");

        Notification.Builder notificationBuilder = new Notification.Builder(this, HalNotificationChannel.NOTIFICATIONS.getId());
        notificationBuilder.setGroup(getGroupId());
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
        notificationBuilder.setContentTitle(notificationTitle);
        notificationBuilder.setContentText(notificationBody);
        long[] pattern = {100, 250};
        notificationBuilder.setVibrate(pattern);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        notificationBuilder.setContentIntent(buildNotificationIntent(mRemoteMessage));
        notificationBuilder.setAutoCancel(true);
        return notificationBuilder.build();
    }

    /**
     * This compat builder handles API 26 and below. It also sets maximum priority, which devices
     * without channels use in place of channel importance.
     */
    private Notification sendNotificationOld(RemoteMessage mRemoteMessage) {
        String notificationTitle = mRemoteMessage.getData().get("title");
        String notificationBody = mRemoteMessage.getData().get("body");

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, HalNotificationChannel.NOTIFICATIONS.getId());
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setGroup(getGroupId());
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icon);
        notificationBuilder.setContentTitle(notificationTitle);
        notificationBuilder.setContentText(notificationBody);
        long[] pattern = {100, 250};
        notificationBuilder.setVibrate(pattern);
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        notificationBuilder.setContentIntent(buildNotificationIntent(mRemoteMessage));
        notificationBuilder.setAutoCancel(true);
        return notificationBuilder.build();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Messages whose data map is empty are ignored, since every later step reads from that
        // map.
        if (remoteMessage.getData().size() == 0) {
            return;
        }

        // While the app is open, no notification is shown. A missing or unknown entity-type makes
        // intent construction throw, and the message is dropped after logging.
        if (OneIdApplication.Companion.getInstance().isAppOpen()) {

            Intent intent = new Intent("notification-received");

            try {
                intent = constructIntentFromMessage(intent, remoteMessage);
            } catch (Exception e) {
                OneIdAppLogger.INSTANCE.log(TAG, e, "Error onMessageReceived");
                return;
            }

            // Adds the raw entity-type string under its own key, alongside the enum that
            // constructIntentFromMessage stores under "entity-type".
            intent.putExtra("notificationType", remoteMessage.getData().get("entity-type"));
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        }

        try {

            Notification noti;
            // API 26 itself takes the compat path.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                noti = sendNotificationOld(remoteMessage);
            } else {
                noti = sendNotification(remoteMessage);
            }

            // Using the message hashCode as the notification id gives each message its own
            // notification instead of replacing the previous one, unless two hashes collide.
            int mNotifyID = remoteMessage.hashCode();
            NotificationManager mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(mNotifyID, noti);
        } catch (Exception e) {
             // Failures, including an unknown entity-type while building the tap intent, are
             // logged and no notification is posted.
             OneIdAppLogger.INSTANCE.log(TAG, e, "Error onMessageReceived");
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        OneIdAppLogger.INSTANCE.log(TAG, "Refreshed token", Log.DEBUG);
        // Before provisioning starts, the token is not saved. savePushNotificationId runs on an IO
        // thread, and its failures are only logged.
        if (token != null) {
            IOneIDMobile securitySolution = OneIdApplication.Companion.getInstance().getSecurityProvider(OneIdFirebaseMessagingService.this);
            if (securitySolution.getOneIDSDKStatus() != OneIDSDKStatus.PROVISIONING_NOT_STARTED) {
                Completable.fromAction(() -> securitySolution.savePushNotificationId(token))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, e -> OneIdAppLogger.INSTANCE.log(TAG, "Error saving push token: " + e, Log.ERROR));
            }
        }
    }

    /**
     * Maps entity-type to extras: NOTIFICATION puts context-id under idForSU, while
     * SIGN_ENVELOPE_GROUP puts it under documentContextId with a matching confirmationEntryType.
     * Any other type also uses documentContextId but gets SIGN_ENVELOPE. Extras are added to the
     * passed intent, which is returned; it throws if entity-type is absent or not an EntityType
     * name.
     */
    private Intent constructIntentFromMessage(Intent intent, RemoteMessage remoteMessage) {
        EntityType entityType = EntityType.valueOf(remoteMessage.getData().get("entity-type"));

        if (EntityType.NOTIFICATION == entityType) {
            intent.putExtra("idForSU", remoteMessage.getData().get("context-id"));
        } else if (EntityType.SIGN_ENVELOPE_GROUP == entityType) {
            intent.putExtra("documentContextId", remoteMessage.getData().get("context-id"));
            intent.putExtra("confirmationEntryType", ConfirmationEntryType.SIGN_ENVELOPE_GROUP.name());
        } else {
            intent.putExtra("documentContextId", remoteMessage.getData().get("context-id"));
            intent.putExtra("confirmationEntryType", ConfirmationEntryType.SIGN_ENVELOPE.name());
        }



        // Stored as the enum, which is Serializable, so receivers must read it with
        // getSerializableExtra rather than getStringExtra.
        intent.putExtra("entity-type", entityType);

        return intent;
    }

    /**
     * HIGH importance lets these notifications appear as heads-up alerts. The enum constant name
     * NOTIFICATIONS becomes the channel name users see.
     */
    public static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final HalNotificationChannel channel = HalNotificationChannel.NOTIFICATIONS;
            final String channelId = channel.getId();
            final String name = channel.name();
            final String description = channel.getDescription();
            final int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
            notificationChannel.setDescription(description);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }
}
