package com.solbedor.xgs.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.solbedor.xgs.R;
import com.solbedor.xgs.presentation.fragment.MainFragmentActivity;

/**
 * Shows the notices that arrive as IM command messages in the status bar.
 */
public class AppUpdateHelper {

    private static final int EXTRA_NOTIFICATION_ID = 0x58;

    /**
     * A notification with the sender's name as title, "messagePre nickname messageAft" as text and
     * the picture as large icon; tapping it opens the main screen.
     */
    public static void showExtraNotification(Activity activity, String nickname, String messagePre, String messageAft, Bitmap image) {
        Intent intent = new Intent(activity, MainFragmentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pending = PendingIntent.getActivity(activity, EXTRA_NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(image)
                .setContentTitle(nickname)
                .setContentText(messagePre + nickname + messageAft)
                .setContentIntent(pending)
                .setAutoCancel(true);
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(EXTRA_NOTIFICATION_ID, builder.build());
    }
}
