/*
 * Each alarm is handled in three steps. On Android 8 and later the channel is created first, then
 * a pending intent to MainActivity is built with the daily-ayah code as extras. Last, the
 * notification is posted under that same code.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.MainActivity;

/**
 * Receiver of the daily reminder alarm set by ReminderManager: posts the daily ayah notification,
 * whose tap opens MainActivity, which then opens the viewer at the last-read ayah.
 */
public class AlarmReceiverAyah extends BroadcastReceiver {
    private static final String CHANNEL_ID = "ayatHarian";
    // MainActivity opens the last-read ayah when ayatharianID is 10
    public static final int AYAT_HARIAN_ID = 10;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, and a notification posted there
            // without its channel is not shown, so the channel is made before notify.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notificationTitle), NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent open = new Intent(context, MainActivity.class);
        open.putExtra("notificationID", AYAT_HARIAN_ID);
        open.putExtra("ayatharianID", AYAT_HARIAN_ID);
        // Request code 10 with FLAG_UPDATE_CURRENT reuses one pending intent across alarms and
        // refreshes its extras instead of adding another. FLAG_IMMUTABLE keeps the receiving side
        // from changing the intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, AYAT_HARIAN_ID, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.notificationTitle))
                .setContentText(context.getString(R.string.notificationMessage))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // Posting under ID 10 replaces an earlier ayah notification still on screen, so only one
        // shows at a time; auto-cancel removes it when tapped.
        notificationManager.notify(AYAT_HARIAN_ID, builder.build());
    }
}
