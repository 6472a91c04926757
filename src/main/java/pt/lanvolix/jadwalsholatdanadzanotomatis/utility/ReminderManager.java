/*
 * Turns a 12-hour clock time into the next future Calendar moment and schedules a daily wake-up
 * broadcast to AlarmReceiverAyah at it; callers pass setAlarmTime's result to
 * setAlarmAyahNotification.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.Calendar;

import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AlarmReceiverAyah;

public class ReminderManager {
    private final Context context;

    public ReminderManager(Context context) {
        this.context = context;
    }

    public Calendar setAlarmTime(int hours, int minute, String am) {

        Calendar calendar = Calendar.getInstance();
        // Calendar.HOUR runs from 0 to 11, so 12 becomes 0 and, with "pm", gives noon; for
        // example, 7, 30, "pm" gives 19:30.
        if (hours==12) {
            calendar.set(Calendar.HOUR, 0);
        } else {
            calendar.set(Calendar.HOUR, hours);
        }
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // An empty string leaves AM_PM at the current half of the day; any text other than am
        // means PM.
        if (!am.isEmpty()) {
            if (am.toLowerCase().equals("am")) {
                calendar.set(Calendar.AM_PM, Calendar.AM);
            } else {
                calendar.set(Calendar.AM_PM, Calendar.PM);
            }
        }

        // time already passed today: move to tomorrow
        if (System.currentTimeMillis() > calendar.getTimeInMillis()) {

            calendar.setTimeInMillis(calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY);
        }
        return calendar;
    }

    /**
     * The id is the request code, so calls with the same id reuse one PendingIntent and replace
     * its earlier alarm.
     */
    public void setAlarmAyahNotification(Calendar calendar, int id) {

        Intent intent = new Intent(context, AlarmReceiverAyah.class);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            pendingIntent = PendingIntent.getBroadcast(context,
                    id, intent, PendingIntent.FLAG_IMMUTABLE);
        else
            pendingIntent = PendingIntent.getBroadcast(context,
                    id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Wakes the device and repeats every 24 hours from the first trigger; from API 19 on,
        // repeating alarms are inexact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
