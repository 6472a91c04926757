/*
 * Robolectric tests of AthanService and of the static next-prayer fields it keeps. The first test
 * starts the service and checks that the alarm it schedules fires at the next prayer's computed
 * time. It then replays the fired intent to check which recording plays and that the alarm is set
 * again, and finally opens MainActivity to stop playback. The second test starts the service once
 * for each per-prayer alert mode set in UserConfig. The third calls refreshTime at fixed instants
 * around fajr and midnight. All three read and write static fields of AthanService and the
 * UserConfig singleton.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.MainActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrayersTimes;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The alarm AthanService sets for the next prayer and what it does when the alarm comes;
 * the next-prayer rules the screens read.
 */
@RunWith(RobolectricTestRunner.class)
public class AthanServiceTest {
    /**
     * The application's shadow records every service started through it, which is how the intent
     * started by a fired alarm is caught.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Holds the last MediaPlayer that any code creates, set by the create listener; it stays null
     * when no player is made, which the alert-mode test relies on.
     */
    private MediaPlayer player;

    @Before
    public void setUp() {
        // Every data source reports a 60000 ms duration with no preparation delay, so the shadow
        // player can prepare and play any raw resource.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = mediaPlayer);
    }

    /**
     * Each call builds a fresh service instance and runs onCreate, then onStartCommand with flags
     * 0 and start id 1.
     */
    private void start(Intent intent) {
        Robolectric.buildService(AthanService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void athanPlaysAtTheNextPrayerAndOpeningTheAppStopsIt() {
        // Shorouk is given an audible mode so that the playback check below holds even when the
        // next code happens to be shorouk.
        UserConfig.getSingleton().setShorouk_athan("athan");
        start(new Intent(app, AthanService.class));
        // Read right after start, because starting the service is what computes the next prayer
        // and schedules its alarm.
        int prayer = AthanService.nextPrayerCode;
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar day = Calendar.getInstance();
        // After ishaa the next prayer is tomorrow's fajr, so the expected instant must come from
        // tomorrow's table.
        if (AthanService.isFajrForNextDay) {
            day.add(Calendar.DATE, 1);
        }
        // Prayer codes run upward from FAJR in the same order as getTimes, so the code minus FAJR
        // is the index; for example FAJR + 2 picks times[2], duhr.
        Date time = new PrayersTimes(day, UserConfig.getSingleton()).getTimes()[prayer - AthanService.FAJR];
        assertEquals(time.getTime(), alarm.getTriggerAtMs());

        // Cleared so that getNextStartedService returns the service the alarm starts, not the one
        // started above.
        shadowOf(app).clearStartedServices();
        alarms.fireAlarm(alarm);
        // The fired intent carries EXTRA_PRAYER and runs through a new service instance, as the
        // system would run it.
        start(shadowOf(app).getNextStartedService());
        assertTrue(player.isPlaying());
        // Fajr gets its own recording and every other prayer gets the other one.
        assertEquals(prayer == AthanService.FAJR ? R.raw.adhan_fajr_madina : R.raw.adhan_madina, shadowOf(player).getSourceResId());
        // and the alarm is set again, for the prayer still to come
        assertEquals(AthanService.nextPrayerCode, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent()
                .getIntExtra(AthanService.EXTRA_PRAYER, 0));

        // Only creating MainActivity is needed: END is the shadow state after release, so this
        // proves the activity released the athan player.
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void vibrationNotificationAndNone() {
        UserConfig config = UserConfig.getSingleton();
        config.setDuhr_athan("vibration");
        config.setAsr_athan("notification");
        config.setMaghrib_athan("none");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Codes 1022 to 1024 are the prayers configured above, in order: 1024 is set to none, so
        // it creates no player, no vibration and no notification.
        start(new Intent(app, AthanService.class).putExtra(AthanService.EXTRA_PRAYER, 1024));
        assertNull(player);
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(0, shadowOf(notifications).size());

        start(new Intent(app, AthanService.class).putExtra(AthanService.EXTRA_PRAYER, 1022));
        // 1022 is the prayer set to vibration.
        assertTrue(shadowOf(vibrator).isVibrating());

        start(new Intent(app, AthanService.class).putExtra(AthanService.EXTRA_PRAYER, 1023));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // 1023, set to notification, posts exactly one notification titled with the asr string.
        assertEquals(app.getString(R.string.asr), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // A notification-only alert still creates no player.
        assertNull(player);
    }

    @Test
    public void nextPrayerAcrossMidnight() {
        // Jakarta, with the clock in its time zone
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+07:00"));
        now.set(2024, Calendar.MARCH, 12, 4, 39, 0);
        // The day's times at whatever location UserConfig holds; the checks below step relative to
        // them, so they do not depend on the location.
        Date[] times = new PrayersTimes(now, UserConfig.getSingleton()).getTimes();

        // One minute before fajr, fajr is both the next and the current code, it is not yet prayer
        // time, and exactly 1 minute remains.
        now.setTime(new Date(times[0].getTime() - 60000));
        AthanService.refreshTime(now);
        assertEquals(1020, AthanService.nextPrayerCode);
        assertEquals(1020, AthanService.actualPrayerCode);
        assertFalse(AthanService.ifActualSalatTime || AthanService.isFajrForNextDay);
        assertEquals(1, AthanService.missing_minutes_to_nextPrayer);

        // One minute after fajr, fajr is the current prayer and in its time, and the next code
        // moves on to shorouk, 1021.
        now.setTime(new Date(times[0].getTime() + 60000));
        AthanService.refreshTime(now);
        assertEquals(1021, AthanService.nextPrayerCode);
        assertEquals(1020, AthanService.actualPrayerCode);
        assertTrue(AthanService.ifActualSalatTime);

        // At 23:59 on the same day, the next prayer is the following day's fajr and no prayer time
        // is current.
        now.set(Calendar.HOUR_OF_DAY, 23);
        now.set(Calendar.MINUTE, 59);
        AthanService.refreshTime(now);
        assertEquals(1020, AthanService.nextPrayerCode);
        assertTrue(AthanService.isFajrForNextDay && !AthanService.ifActualSalatTime);
        // The remaining time in whole minutes, kept to compare with the value after midnight.
        long left = AthanService.missing_hours_to_nextPrayer * 60 + AthanService.missing_minutes_to_nextPrayer;

        // Two minutes later it is 00:01 of the next day: fajr now belongs to the same day, so the
        // flag clears, yet the remaining time drops by exactly 2, with no jump across midnight.
        now.add(Calendar.MINUTE, 2);
        AthanService.refreshTime(now);
        assertEquals(1020, AthanService.nextPrayerCode);
        assertFalse(AthanService.isFajrForNextDay);
        assertEquals(left - 2, AthanService.missing_hours_to_nextPrayer * 60 + AthanService.missing_minutes_to_nextPrayer);
    }
}
