package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import android.content.Context;

import java.util.Calendar;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

/**
 * The Hijri date of a Gregorian day in the tabular (civil) Islamic calendar, moved by the Hijri
 * adjustment of the UserConfig.
 */
public class HijriTime {

    private static final int[] MONTHS = {R.string.muharram, R.string.safar, R.string.rabi_ul_awwal,
            R.string.rabi_ul_attani, R.string.jumadal_ula, R.string.jumadal_attani, R.string.rajab,
            R.string.shaban, R.string.ramadan, R.string.shawwal, R.string.dhul_qi_ada, R.string.dhul_hijja};

    private final Context context;
    private final int year;
    private final int month;
    private final int dayOfMonth;

    public HijriTime(Calendar calendar, Context context) {
        this.context = context;
        Calendar c = (Calendar) calendar.clone();
        // The adjustment moves the Gregorian day first and may roll the month or year.
        c.add(Calendar.DATE, UserConfig.getSingleton().getHijri_adjustment());
        // Julian day number of the Gregorian date
        int a = (14 - (c.get(Calendar.MONTH) + 1)) / 12;
        int y = c.get(Calendar.YEAR) + 4800 - a;
        int m = c.get(Calendar.MONTH) + 1 + 12 * a - 3;
        int jd = c.get(Calendar.DAY_OF_MONTH) + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
        // 1 Muharram 1 AH is day 1948440; 30-year cycles of 10631 days with 11 leap years
        year = (30 * (jd - 1948440) + 10646) / 10631;
        // Estimates the month from 29.5-day months, counted from 30 days after the year's start.
        // min(12) keeps the last days of Dhul Hijja in month 12. For jd 2451545 this gives 9
        // (Ramadan), day 24.
        month = Math.min(12, (int) Math.ceil((jd - 30 - monthStart(year, 1)) / 29.5) + 1);
        dayOfMonth = jd - monthStart(year, month);
    }

    /**
     * Julian day number of the day before the first of the month.
     */
    private static int monthStart(int year, int month) {
        // Months alternate 30 and 29 days, so month / 2 adds a day for each 30-day month before.
        // (3 + 11 * year) / 30 counts the leap days up to the year.
        return 1948439 + (year - 1) * 354 + (3 + 11 * year) / 30 + 29 * (month - 1) + month / 2;
    }

    public String getHijriTime() {
        return dayOfMonth + " " + context.getResources().getString(MONTHS[month - 1]) + " " + year + " H";
    }
}
