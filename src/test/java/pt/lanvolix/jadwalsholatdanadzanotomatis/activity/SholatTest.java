/*
 * Tests the Sholat screen against a fixed place and method. setUp saves a Vienna config and runs
 * AthanService once. The first test checks today's Asr, steps back to 1 May 2019, compares the six
 * times with a published timetable within 2 minutes, then steps forward and back to today. The
 * second test picks vibrate for Fajr, clears the UserConfig singleton, and checks that a fresh
 * screen still shows that icon.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.TestData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PreferenceHandler;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Sholat screen's times, day by day, and the alert type of each prayer. */
@RunWith(RobolectricTestRunner.class)
public class SholatTest {

    /**
     * The order is Fajr, sunrise, Dhuhr, Asr, Maghrib, Isha, matched index by index with the
     * published list below.
     */
    private static final int[] TIMES = {R.id.fajrTime, R.id.shoroukTime, R.id.duhrTime, R.id.asrTime, R.id.maghribTime, R.id.ishaaTime};

    @Before
    public void setUp() {
        TestData.unpack();
        // Vienna, Islamic Society of North America, summer time (CEST)
        UserConfig config = UserConfig.getSingleton();
        config.setLatitude("48.2076872");
        config.setLongitude("16.3722202");
        config.setTimezone("01.00");
        config.setTypeTime(1);
        config.setCalculationMethod(2);
        // The config is saved so that the service and the screen read these values.
        PreferenceHandler.getSingleton().addUserConfig(config);
        // as App.onCreate does
        Robolectric.buildService(AthanService.class).create().startCommand(0, 1);
    }

    private static Sholat open() {
        return Robolectric.buildActivity(Sholat.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Parses "HH:MM" into minutes, for example "05:37" → 5 × 60 + 37 = 337. It needs a two-digit
     * hour at the start.
     */
    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3, 5));
    }

    @Test
    public void timesOfEachDay() {
        Sholat sholat = open();
        // Today's screen shows the Asr that the service computed.
        assertEquals(AthanService.prayerTimes.getAsrFinalTime(), text(sholat, R.id.asrTime));

        // One previous-day click per day from 1 May 2019 to today, so the count grows with the
        // real date.
        long days = ChronoUnit.DAYS.between(LocalDate.of(2019, 5, 1), LocalDate.now());
        for (int i = 0; i < days; i++) {
            sholat.findViewById(R.id.previous_day_prayer_times).performClick();
        }
        assertEquals("1 Mei 2019", text(sholat, R.id.miladi_time));
        // Timetable of api.aladhan.com (its own calculation code, not adhan) for 1 May 2019, CEST:
        // /v1/calendar?latitude=48.2076872&longitude=16.3722202&method=2&month=5&year=2019
        String[] published = {"03:54", "05:37", "12:52", "16:50", "20:08", "21:51"};
        for (int i = 0; i < 6; i++) {
            // The third argument of assertEquals is a 2-minute tolerance.
            assertEquals(minutes(published[i]), minutes(text(sholat, TIMES[i])), 2);
        }

        sholat.findViewById(R.id.next_day_prayers_times).performClick();
        assertEquals("2 Mei 2019", text(sholat, R.id.miladi_time));
        View today = sholat.findViewById(R.id.actual_day_prayers_times);
        today.performClick();
        assertEquals(AthanService.prayerTimes.getAsrFinalTime(), text(sholat, R.id.asrTime));
        // Back on today, the today button is hidden.
        assertEquals(View.GONE, today.getVisibility());
    }

    @Test
    public void alertTypeIconIsKeptAfterRestart() throws Exception {
        Sholat sholat = open();
        sholat.findViewById(R.id.line_fajr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.line_vibra).performClick();
        assertEquals(R.drawable.sound_vibrate, icon(sholat, R.id.fajr_athan_button));

        // a new start reads the config back from the saved preferences
        Field singleton = UserConfig.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        assertEquals(R.drawable.sound_vibrate, icon(open(), R.id.fajr_athan_button));
        // Dhuhr was not touched, so it keeps the sound-on icon.
        assertEquals(R.drawable.sound_on, icon(open(), R.id.duhr_athan_button));
    }

    private static int icon(Activity activity, int id) {
        // The shadow gives the resource id that the shown drawable was built from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
