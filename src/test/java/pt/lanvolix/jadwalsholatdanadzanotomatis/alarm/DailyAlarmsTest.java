/*
 * Robolectric tests of the two repeating daily alarms that MainActivity schedules when it is
 * created. The 00:01 alarm restarts AthanService so that the held prayer times become today's. The
 * 06:00 alarm posts a notification, and tapping it reopens the last-read ayah. setUp unpacks the
 * test data and creates MainActivity before each test, so both alarms are already scheduled. fire
 * locates an alarm by the receiver class in its saved intent, checks its time and interval, and
 * delivers it.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.alarm;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.TestData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.MainActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrayersTimes;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The daily alarms MainActivity sets, at 00:01 (new day's times) and 06:00 (daily ayah).
 */
@RunWith(RobolectricTestRunner.class)
public class DailyAlarmsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the system AlarmManager, set in setUp after MainActivity has scheduled its alarms.
     */
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        // Runs before MainActivity is created, so the activity starts with the unpacked data in
        // place.
        TestData.unpack();
        Robolectric.buildActivity(MainActivity.class).create();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    // fires the alarm that MainActivity set for the receiver, checking its time of day
    private void fire(Class<?> receiver, int hour, int minute) {
        // Scans every scheduled alarm; the first one whose saved intent targets the receiver class
        // is checked and fired, and the rest are ignored.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // An intent with no component, such as an implicit one, is skipped by the null check
            // instead of throwing.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.getTriggerAtMs());
                assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
                assertEquals(minute, at.get(Calendar.MINUTE));
                // Each daily alarm must repeat every INTERVAL_DAY, not fire once.
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
                alarms.fireAlarm(alarm);
                // Idling the main looper runs the receiver's work before fire returns, so the
                // caller can check its effects at once.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no alarm targets the receiver; the test fails and names the receiver.
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    @Test
    public void newDayRecomputesTheTimes() {
        // the times held at 00:01 are still yesterday's
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        AthanService.refreshTime(yesterday);
        // Index 2 is duhr. Today's value is computed independently of the service to serve as the
        // expected result.
        Date duhr = new PrayersTimes(Calendar.getInstance(), UserConfig.getSingleton()).getTimes()[2];
        // Yesterday's duhr must differ from today's; otherwise the equality at the end would not
        // prove that the times were recomputed.
        assertNotEquals(duhr, AthanService.prayerTimes.getTimes()[2]);

        // Cleared so the next started service is the one the 00:01 receiver starts.
        shadowOf(app).clearStartedServices();
        fire(RefreshDayServiceManager.class, 0, 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AthanService.class.getName(), started.getComponent().getClassName());
        // The started intent runs through a real service instance, and its start is what reloads
        // prayerTimes for today.
        Robolectric.buildService(AthanService.class, started).create().startCommand(0, 1);
        assertEquals(duhr, AthanService.prayerTimes.getTimes()[2]);
    }

    @Test
    public void dailyAyahNotificationOpensTheLastReadAyah() {
        PrefManager prefManager = new PrefManager(app);
        prefManager.setLastReadSurah(app, 2);
        prefManager.setLastReadAyah(app, 255);
        // Surah 2, ayah 255, paging 1: these are the values the viewer intent must carry back
        // below.
        prefManager.setLastReadPaging(app, 1);
        // the splash that set the alarms has opened Home meanwhile
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(app).clearNextStartedActivities();

        // The ayah alarm must be set for 06:00, repeat daily, and post one notification once it
        // fires.
        fire(AlarmReceiverAyah.class, 6, 0);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notificationTitle), posted.get(0).extras.getString(Notification.EXTRA_TITLE));

        // The notification's tap intent, taken from its PendingIntent, is replayed into a new
        // MainActivity.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, tap).create().get();
        Intent viewer = shadowOf(opened).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), viewer.getComponent().getClassName());
        // The opened activity forwards straight to ViewerActivity with PAGING, SURA and AYA equal
        // to the saved last-read values.
        assertEquals(1, viewer.getIntExtra("PAGING", 0));
        assertEquals(2, viewer.getIntExtra("SURA", 0));
        assertEquals(255, viewer.getIntExtra("AYA", 0));
        // the splash ends there: no later start of Home clears the viewer
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After the splash delay this activity only finishes, and starts nothing further.
        assertTrue(opened.isFinishing());
        assertNull(shadowOf(opened).getNextStartedActivity());
    }
}
