package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerAdjustments;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.CalendarUtil;
import com.batoulapps.adhan.data.DateComponents;
import com.batoulapps.adhan.data.TimeComponents;
import com.batoulapps.adhan.internal.SolarTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * The six times of one day for the location and settings of a UserConfig, formatted in the
 * config's time zone. The astronomy is done by the adhan library.
 */
public class PrayersTimes {

    /**
     * Per method, in the order of calculationMethod_array: fajr angle, isha angle, isha in minutes
     * after maghrib (0: by the angle), maghrib angle (0: at sunset).
     */
    static final double[][] METHODS = {
            {20, 18, 0, 0},     // Kementerian Agama Republik Indonesia
            {18, 17, 0, 0},     // Muslim World League
            {15, 15, 0, 0},     // Islamic Society of North America
            {19.5, 17.5, 0, 0}, // Egyptian General Authority of Survey
            {18.5, 0, 90, 0},   // Umm Al-Qura University, Makkah
            {18, 18, 0, 0},     // University of Islamic Sciences, Karachi
            {17.7, 14, 0, 4.5}, // Institute of Geophysics, University of Tehran
            {16, 14, 0, 4},     // Shia Ithna-Ashari, Leva Institute, Qum
            {19.5, 0, 90, 0},   // Gulf Region
            {18, 17.5, 0, 0},   // Kuwait
            {18, 0, 90, 0},     // Qatar
            {20, 18, 0, 0},     // Majlis Ugama Islam Singapura
            {12, 12, 0, 0},     // Union des Organisations Islamiques de France
            {18, 17, 0, 0},     // Diyanet, Turkey
            {16, 15, 0, 0},     // Spiritual Administration of Muslims of Russia
    };

    // fajr, shorouk, duhr, asr, maghrib, ishaa
    private final Date[] times;
    private final SimpleDateFormat format;

    public PrayersTimes(Calendar calendar, UserConfig config) {
        // The index comes from the config; outside 0..14 it throws.
        double[] method = METHODS[config.getCalculationMethod()];
        // With an isha interval, as for Umm Al-Qura, Gulf and Qatar, the isha angle is unused.
        CalculationParameters params = method[2] > 0
                ? new CalculationParameters(method[0], (int) method[2])
                : new CalculationParameters(method[0], method[1]);
        // Asr when a shadow is once (Shafi'i) or twice (Hanafi) the object's length
        params.madhab = config.getMazhab() == 1 ? Madhab.HANAFI : Madhab.SHAFI;
        // Minutes per prayer, in the order fajr, shorouk, duhr, asr, maghrib, ishaa.
        params.adjustments = new PrayerAdjustments(config.getAdjustment(0), config.getAdjustment(1),
                config.getAdjustment(2), config.getAdjustment(3), config.getAdjustment(4), config.getAdjustment(5));
        // Latitude and longitude are stored as strings; text that is not a number throws
        // NumberFormatException.
        Coordinates coordinates = new Coordinates(Double.parseDouble(config.getLatitude()),
                Double.parseDouble(config.getLongitude()));
        // Calendar months count from 0, DateComponents from 1.
        DateComponents date = new DateComponents(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        PrayerTimes t = new PrayerTimes(coordinates, date, params);
        times = new Date[]{t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha};
        // Replaces adhan's maghrib, so the maghrib adjustment is added again here. Both places
        // must use the same setting.
        if (method[3] > 0) {
            // maghrib when the sun is this far below the horizon, after sunset
            Date maghrib = TimeComponents.fromDouble(new SolarTime(date, coordinates).hourAngle(-method[3], true))
                    .dateComponents(date);
            times[4] = CalendarUtil.roundedMinute(CalendarUtil.add(maghrib, config.getAdjustment(4), Calendar.MINUTE));
        }
        // adhan's rounded minutes keep the milliseconds of the clock at the time of computing
        for (int i = 0; i < times.length; i++) {
            // E.g. 04:31:00.437 becomes 04:31:00.000, so AthanService's alarms and comparisons
            // land on the whole minute.
            times[i] = new Date(times[i].getTime() / 60000 * 60000);
        }

        // "07.00" is UTC+7:00 and "-03.30" UTC-3:30; summer time adds an hour
        String[] zone = config.getTimezone().replace("-", "").split("\\.");
        int offset = (Integer.parseInt(zone[0]) * 60 + Integer.parseInt(zone[1])) * 60000;
        if (config.getTimezone().startsWith("-")) {
            offset = -offset;
        }
        // 1 means summer time is on.
        if (config.getTypeTime() == 1) {
            offset += 3600000;
        }
        // Locale.US keeps Latin digits and AM/PM whatever the device's locale.
        format = new SimpleDateFormat(config.getTime12or24() == 1 ? "hh:mm a" : "HH:mm", Locale.US);
        // A fixed offset with no summer time rules. Only the display uses it, not the instants in
        // times.
        format.setTimeZone(new SimpleTimeZone(offset, config.getTimezone()));
    }

    /**
     * The six times as instants: fajr, shorouk, duhr, asr, maghrib, ishaa.
     */
    public Date[] getTimes() {
        // Returns the array itself; AthanService copies from it, and any change by a caller would
        // change this object.
        return times;
    }

    public String getFajrFinalTime() {
        return format.format(times[0]);
    }

    public String getShorou9FinalTime() {
        return format.format(times[1]);
    }

    public String getDuhrFinalTime() {
        return format.format(times[2]);
    }

    public String getAsrFinalTime() {
        return format.format(times[3]);
    }

    public String getMaghribFinalTime() {
        return format.format(times[4]);
    }

    public String getIshaaFinalTime() {
        return format.format(times[5]);
    }
}
