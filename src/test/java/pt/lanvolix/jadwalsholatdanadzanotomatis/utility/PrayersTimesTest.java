package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

/**
 * Rules of the prayer times and the Hijri date. At the equator on an equinox the sun rises and
 * sets vertically, so a depression of a degrees is reached 6 h + 4a min from noon, and the shadow
 * at noon is nil: Asr (shadow = 1 or 2 lengths) is at 45 or 26.57 degrees, 3 h or 4 h 14 min
 * after noon. These follow from the geometry alone, not from the library.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayersTimesTest {

    /**
     * Calendar.MARCH keeps the zero-based month right.
     */
    private static final Calendar EQUINOX = new GregorianCalendar(2024, Calendar.MARCH, 20);

    private static UserConfig equator(int method) {
        UserConfig config = new UserConfig();
        config.setLatitude("0");
        config.setLongitude("0");
        // The offset is written as signed "hh.mm", as in "-03.30" below.
        config.setTimezone("00.00");
        config.setCalculationMethod(method);
        return config;
    }

    // minutes from noon (duhr) to the time
    private static double fromNoon(Date[] times, int prayer) {
        // Index 2 is duhr; 60000 ms per minute.
        return (times[prayer].getTime() - times[2].getTime()) / 60000.0;
    }

    @Test
    public void methodAngles() {
        for (int m = 0; m < PrayersTimes.METHODS.length; m++) {
            double[] method = PrayersTimes.METHODS[m];
            Date[] t = new PrayersTimes(EQUINOX, equator(m)).getTimes();
            // METHODS row: [0] fajr angle, [1] ishaa angle, [2] ishaa minutes after maghrib when >
            // 0, [3] maghrib angle when > 0, else sunset at 0.833 degrees. For a fajr angle of 20,
            // fajr is 360 + 80 = 440 min before noon; tolerance 2 min.
            assertEquals(-360 - 4 * method[0], fromNoon(t, 0), 2);
            double maghrib = 360 + 4 * (method[3] > 0 ? method[3] : 0.833);
            assertEquals(maghrib, fromNoon(t, 4), 2);
            assertEquals(method[2] > 0 ? fromNoon(t, 4) + method[2] : 360 + 4 * method[1], fromNoon(t, 5), 2);
        }
    }

    @Test
    public void asrFactorFormatAndAdjustments() {
        UserConfig config = equator(1);
        // A shadow of one length puts the sun at 45 degrees, 180 min after noon.
        assertEquals(180, fromNoon(new PrayersTimes(EQUINOX, config).getTimes(), 3), 2);
        config.setMazhab(1);
        PrayersTimes hanafi = new PrayersTimes(EQUINOX, config);
        // Mazhab 1 uses two shadow lengths: 26.57 degrees, 253.7 min, about 4 h 14 min.
        assertEquals(253.7, fromNoon(hanafi.getTimes(), 3), 2);

        // noon at 0 degrees longitude on 20 March is 12:07 UTC
        assertEquals("12:07", hanafi.getDuhrFinalTime());
        // 12:07 minus 3 h 30 min gives 08:37.
        config.setTimezone("-03.30");
        assertEquals("08:37", new PrayersTimes(EQUINOX, config).getDuhrFinalTime());
        config.setTypeTime(1);
        config.setTime12or24(1);
        assertEquals("09:37 AM", new PrayersTimes(EQUINOX, config).getDuhrFinalTime());

        // Adjustments of -3 to +2 minutes across the six times, in index order.
        for (int i = 0; i < 6; i++) {
            config.setAdjustment(i, i - 3);
        }
        Date[] adjusted = new PrayersTimes(EQUINOX, config).getTimes();
        for (int i = 0; i < 6; i++) {
            // The baseline has a different offset and format, yet the instants differ only by the
            // adjustment. Offset and format change only the text.
            assertEquals((i - 3) * 60000L, adjusted[i].getTime() - hanafi.getTimes()[i].getTime());
        }
    }

    @Test
    public void hijriDateAndAdjustment() {
        // 1 Ramadan 1445 was 11 March 2024 by the Umm al-Qura calendar, 12 March in Indonesia
        UserConfig.getSingleton().setHijri_adjustment(0);
        // Set to 0 first because the singleton's adjustment persists between calls.
        assertEquals("1 Ramadan 1445 H", new HijriTime(new GregorianCalendar(2024, Calendar.MARCH, 11), RuntimeEnvironment.getApplication()).getHijriTime());
        assertEquals("29 Syakban 1445 H", new HijriTime(new GregorianCalendar(2024, Calendar.MARCH, 10), RuntimeEnvironment.getApplication()).getHijriTime());
        UserConfig.getSingleton().setHijri_adjustment(-1);
        // An adjustment of -1 moves the Hijri date back a day, so the next Gregorian day reads as
        // the first of the month.
        assertEquals("1 Ramadan 1445 H", new HijriTime(new GregorianCalendar(2024, Calendar.MARCH, 12), RuntimeEnvironment.getApplication()).getHijriTime());
        // 1445 is a leap year of the 30-year cycle: Dhul Hijja has 30 days
        assertEquals("30 Zulhijah 1445 H", new HijriTime(new GregorianCalendar(2024, Calendar.JULY, 8), RuntimeEnvironment.getApplication()).getHijriTime());
    }
}
