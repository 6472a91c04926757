package pt.lanvolix.jadwalsholatdanadzanotomatis.alarm;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import java.util.Calendar;
import java.util.Date;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.MainActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrayersTimes;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProviderService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProviderService;

/**
 * Keeps today's prayer times and the next prayer for the screens and widgets, and sets an alarm
 * that starts this service again at the next prayer, when the prayer's alert type is acted on.
 */
public class AthanService extends Service {

    // Prayer codes: 1020 fajr, 1021 shorouk, 1022 duhr, 1023 asr, 1024 maghrib, 1025 ishaa
    public static final int FAJR = 1020;
    /** Extra of the alarm's intent: the code of the prayer whose time has come. */
    public static final String EXTRA_PRAYER = "prayer";
    private static final String CHANNEL_ID = "athan";
    /** How long after a prayer's time it counts as the actual salat time. */
    private static final long SALAT_TIME_MILLIS = 5 * 60000;

    /**
     * Null until refreshTime has run once.
     */
    public static PrayersTimes prayerTimes;
    /** The prayer whose time it is now, or else the next one. */
    public static int actualPrayerCode;
    public static int nextPrayerCode;
    public static boolean ifActualSalatTime;
    /** All of today's times have passed: the next prayer is tomorrow's fajr. */
    public static boolean isFajrForNextDay;
    public static long missing_hours_to_nextPrayer, missing_minutes_to_nextPrayer, missing_seconds_to_nextPrayer;
    private static long nextPrayerTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart by the system passes a null intent. It then only refreshes, with no
        // alert.
        int prayer = intent == null ? 0 : intent.getIntExtra(EXTRA_PRAYER, 0);
        // 0 means no prayer's alarm started this, e.g. the app or the daily refresh.
        if (prayer != 0) {
            alert(prayer);
        }
        refreshTime();
        // Needs nextPrayerCode and nextPrayerTime from the refreshTime just above.
        setNextAlarm();
        // widgets follow the new times and the new actual prayer
        if (LargeWidgetProvider.isEnabled) {
            startService(new Intent(this, LargeWidgetProviderService.class));
        }
        if (SmallWidgetProvider.isEnabled) {
            startService(new Intent(this, SmallWidgetProviderService.class));
        }
        return START_STICKY;
    }

    /**
     * Recomputes today's times, the actual and next prayer and the time left to the next one from
     * the clock.
     */
    public static void refreshTime() {
        refreshTime(Calendar.getInstance());
    }

    /**
     * Every result follows from now and the UserConfig.
     */
    static void refreshTime(Calendar now) {
        prayerTimes = new PrayersTimes(now, UserConfig.getSingleton());
        Calendar tomorrow = (Calendar) now.clone();
        tomorrow.add(Calendar.DATE, 1);
        // today's six times, then tomorrow's
        Date[] times = new Date[12];
        System.arraycopy(prayerTimes.getTimes(), 0, times, 0, 6);
        System.arraycopy(new PrayersTimes(tomorrow, UserConfig.getSingleton()).getTimes(), 0, times, 6, 6);
        long time = now.getTimeInMillis();
        int i = 0;
        // Finds the first time strictly after now. Tomorrow's fajr (index 6) is the last one
        // reached while it lies after now.
        while (times[i].getTime() <= time) {
            i++;
        }
        isFajrForNextDay = i >= 6;
        // i % 6 maps tomorrow's fajr back to 1020, the same code as today's.
        nextPrayerCode = FAJR + i % 6;
        nextPrayerTime = times[i].getTime();
        // Before today's fajr (i = 0) no previous prayer is checked. E.g. duhr 12:00, now 12:03: i
        // points to asr, 12:03 < 12:05, so it is still duhr's salat time; from 12:05 on, actual is
        // asr.
        ifActualSalatTime = i > 0 && time < times[i - 1].getTime() + SALAT_TIME_MILLIS;
        actualPrayerCode = ifActualSalatTime ? FAJR + (i - 1) % 6 : nextPrayerCode;

        // Rounds up to whole seconds, so the countdown never shows 0 before the time. E.g.
        // 3,661,001 ms gives 3662 s, shown as 1 h 1 min 2 s.
        long seconds = (nextPrayerTime - time + 999) / 1000;
        missing_hours_to_nextPrayer = seconds / 3600;
        missing_minutes_to_nextPrayer = seconds / 60 % 60;
        missing_seconds_to_nextPrayer = seconds % 60;
    }

    private void setNextAlarm() {
        Intent intent = new Intent(this, AthanService.class);
        intent.putExtra(EXTRA_PRAYER, nextPrayerCode);
        // The same target and request code FAJR make each call replace the previous alarm.
        // FLAG_UPDATE_CURRENT swaps in the new prayer extra, so only one alarm is ever pending.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getService(this, FAJR, intent, flags);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Fires even in Doze; older versions have only setExact.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextPrayerTime, pendingIntent);
        } else {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextPrayerTime, pendingIntent);
        }
    }

    /**
     * Acts on the alert type the user chose for the prayer.
     */
    private void alert(int prayer) {
        UserConfig config = UserConfig.getSingleton();
        String[] types = {config.getFajr_athan(), config.getShorouk_athan(), config.getDuhr_athan(),
                config.getAsr_athan(), config.getMaghrib_athan(), config.getIshaa_athan()};
        // Index 0..5 follows the prayer codes 1020..1025; any other code throws. Shorouk has its
        // own alert type too.
        String type = types[prayer - FAJR];
        // Any other type does nothing.
        if (type.equalsIgnoreCase("athan")) {
            AthanPlayer.getInstance(this).playAthan(prayer == FAJR);
        } else if (type.equalsIgnoreCase("vibration")) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Waits 0, then vibrates 1 s, pauses 0.5 s, three times over; -1 means no repeat.
            vibrator.vibrate(new long[]{0, 1000, 500, 1000, 500, 1000}, -1);
        } else if (type.equalsIgnoreCase("notification")) {
            notifyPrayer(prayer);
        }
    }

    private void notifyPrayer(int prayer) {
        int[] names = {R.string.fajr, R.string.shorouk, R.string.duhr, R.string.asr, R.string.maghrib, R.string.ishaa};
        String name = getString(names[prayer - FAJR]);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.jadwal_sholat), NotificationManager.IMPORTANCE_HIGH));
        }
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent open = PendingIntent.getActivity(this, FAJR, new Intent(this, MainActivity.class), flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(name)
                .setContentText(getString(R.string.its_the_hour_of) + " " + name)
                .setContentIntent(open)
                .setAutoCancel(true);
        // Fixed id: each prayer's notification replaces the previous one.
        manager.notify(FAJR, builder.build());
    }
}
