/*
 * Formats a Gregorian date from a Calendar as "day month-name year", taking the month and weekday
 * names from the app's string resources. The constructor copies the year, month and day of month
 * once, so later changes to the Calendar don't affect the output. The names are looked up on each
 * call, so they follow the current resource locale.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import android.content.Context;

import java.io.IOException;
import java.util.Calendar;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

public class MiladiTime {

    private final Context context;
    private final int year;
    private final int month;
    private final int dayOfMonth;

    /**
     * month is kept zero-based, as Calendar.MONTH returns it, which matches the constants getMonth
     * switches on.
     */
    public MiladiTime(Calendar calendar, Context context) throws IOException {
        this.context = context;
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Maps a Calendar month constant, 0 for January through 11 for December, to its resource
     * string. Any other value returns an empty string.
     */
    public String getMonth(int month) {
        String name="";
        switch (month) {
            case Calendar.JANUARY:
                name= context.getResources().getString(R.string.January);
                break;
            case Calendar.FEBRUARY:
                name= context.getResources().getString(R.string.February);
                break;
            case Calendar.MARCH:
                name= context.getResources().getString(R.string.March);
                break;
            case Calendar.APRIL:
                name= context.getResources().getString(R.string.April);
                break;
            case Calendar.MAY:
                name= context.getResources().getString(R.string.May);
                break;
            case Calendar.JUNE:
                name= context.getResources().getString(R.string.June);
                break;
            case Calendar.JULY:
                name= context.getResources().getString(R.string.July);
                break;
            case Calendar.AUGUST:
                name= context.getResources().getString(R.string.August);
                break;
            case Calendar.SEPTEMBER:
                name= context.getResources().getString(R.string.September);
                break;
            case Calendar.OCTOBER:
                name= context.getResources().getString(R.string.October);
                break;
            case Calendar.NOVEMBER:
                name= context.getResources().getString(R.string.November);
                break;
            case Calendar.DECEMBER:
                name= context.getResources().getString(R.string.December);
                break;
        }
        return name;
    }

    /**
     * Expects Calendar.DAY_OF_WEEK values, 1 for Sunday through 7 for Saturday; any other value
     * gives an empty string. getMiladiTime does not use it.
     */
    public String getDay(int day) {
        String name="";
        switch (day) {
            case Calendar.SUNDAY:
                name= context.getResources().getString(R.string.SUNDAY);
                break;
            case Calendar.MONDAY:
                name= context.getResources().getString(R.string.MONDAY);
                break;
            case Calendar.TUESDAY:
                name= context.getResources().getString(R.string.TUESDAY);
                break;
            case Calendar.WEDNESDAY:
                name= context.getResources().getString(R.string.WEDNESDAY);
                break;
            case Calendar.THURSDAY:
                name= context.getResources().getString(R.string.THURSDAY);
                break;
            case Calendar.FRIDAY:
                name= context.getResources().getString(R.string.FRIDAY);
                break;
            case Calendar.SATURDAY:
                name= context.getResources().getString(R.string.SATURDAY);
                break;
        }
        return name;
    }

    public String getMiladiTime(){
        // The day of month is 1-based and printed without padding: day 7 in month 2 gives "7 ",
        // then the March string, then a space and the year.
        return this.dayOfMonth + " " + getMonth(month) + " " + this.year;
    }

}
