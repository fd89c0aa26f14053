/*
 * Each public method formats a title and text from its bean and passes them, with the kind's fixed
 * id, to the private notify, which posts to one shared channel. Tapping a notice launches the
 * app's launcher Activity and dismisses the notice. cancel(id) lets a screen clear one kind
 * itself. All of the work uses the application context.
 */
package com.lorvoro.social.manager.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lorvoro.social.QApplication;
import com.lorvoro.social.manager.im.beans.ClubApplyInfo;
import com.lorvoro.social.manager.im.beans.ClubInviteInfo;
import com.lorvoro.social.manager.im.beans.PartyApplyInfo;

/**
 * The notices of the status bar for system messages. Each kind has its own id, so a newer notice
 * replaces the last of its kind and a screen showing that kind cancels it: 3001 club
 * applications, 3002 club invitations, 4001 party applications, 4002 accepted party applications.
 */
public final class QNotificationManager {
    /**
     * The channel id stays fixed, because the system keeps the user's settings for a channel by
     * its id.
     */
    private static final String CHANNEL_ID = "lorvoro_notice";

    private QNotificationManager() {
    }

    public static void notifyClubApply(ClubApplyInfo info) {
        // String.format prints a null nickname or clubName as "null"; info itself must not be
        // null.
        notify(3001, "俱乐部申请", String.format("%s 申请加入俱乐部 %s", info.nickname, info.clubName));
    }

    public static void notifyClubInvite(ClubInviteInfo info) {
        notify(3002, "俱乐部邀请", String.format("俱乐部 %s 邀请你加入", info.clubName));
    }

    public static void notifyPartyApply(PartyApplyInfo info) {
        notify(4001, "聚会申请", String.format("%s 申请加入聚会 %s", info.nickname, info.subject));
    }

    public static void notifyPartyApplyPass(PartyApplyInfo info) {
        notify(4002, "聚会申请已通过", String.format("%s 同意了你加入聚会 %s 的申请", info.nickname, info.subject));
    }

    public static void cancel(int id) {
        manager().cancel(id);
    }

    private static void notify(int id, String title, String text) {
        Context context = QApplication.getContext();
        NotificationManager manager = manager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists keeps the user's settings, so this can run on
            // every notice; Android 8 and later need a channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The launcher intent opens the app as its icon would; it is null when the package has no
        // launcher Activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The notice id doubles as the request code, so each kind keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes that PendingIntent, and Android 12 and later require
        // FLAG_IMMUTABLE or FLAG_MUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setAutoCancel removes the notice once it is tapped.
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());
    }

    private static NotificationManager manager() {
        return (NotificationManager) QApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
