package pt.lanvolix.jadwalsholatdanadzanotomatis.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import java.util.Calendar;
import java.util.GregorianCalendar;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.MainActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;

/**
 * Service that redraws the large home-screen widget from the prayer times held statically in
 * AthanService, as SmallWidgetProviderService does for the small one; it is started, never bound.
 */
public class LargeWidgetProviderService extends Service {

    // label and time of fajr, duhr, asr, maghrib, ishaa (codes 1020, 1022..1025)
    private static final int[][] ROWS = {
            {R.id.fajr_label, R.id.fajrTime}, {R.id.duhr_label, R.id.duhrTime}, {R.id.asr_label, R.id.asrTime},
            {R.id.maghrib_label, R.id.maghribTime}, {R.id.ishaa_label, R.id.ishaaTime}};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        AthanService.refreshTime();
        pushWidgetUpdate(this);
        return START_STICKY;
    }

    public void pushWidgetUpdate(Context context) {
        try {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_large);
            ComponentName myWidget = new ComponentName(context, LargeWidgetProvider.class);

            // Tapping the widget opens MainActivity
            Intent intent = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
            remoteViews.setOnClickPendingIntent(R.id.widgetMainBackground2, pendingIntent);

            remoteViews.setTextViewText(R.id.fajr_label, context.getString(R.string.fajr));
            // On Fridays the duhr row is labelled jumuah
            boolean friday = new GregorianCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
            remoteViews.setTextViewText(R.id.duhr_label, context.getString(friday ? R.string.jumuah : R.string.duhr));
            remoteViews.setTextViewText(R.id.asr_label, context.getString(R.string.asr));
            remoteViews.setTextViewText(R.id.maghrib_label, context.getString(R.string.maghrib));
            remoteViews.setTextViewText(R.id.ishaa_label, context.getString(R.string.ishaa));

            remoteViews.setTextViewText(R.id.fajrTime, AthanService.prayerTimes.getFajrFinalTime());
            remoteViews.setTextViewText(R.id.duhrTime, AthanService.prayerTimes.getDuhrFinalTime());
            remoteViews.setTextViewText(R.id.asrTime, AthanService.prayerTimes.getAsrFinalTime());
            remoteViews.setTextViewText(R.id.maghribTime, AthanService.prayerTimes.getMaghribFinalTime());
            remoteViews.setTextViewText(R.id.ishaaTime, AthanService.prayerTimes.getIshaaFinalTime());

            setActualPrayerTextColor(remoteViews, AthanService.actualPrayerCode);

            AppWidgetManager.getInstance(context).updateAppWidget(myWidget, remoteViews);
        } catch (Exception e) {
            // e.g. prayerTimes not ready: the widget keeps its previous content
            e.printStackTrace();
        }
    }

    /**
     * Highlights the current prayer's row; between ishaa and the next day's fajr none is.
     */
    private void setActualPrayerTextColor(RemoteViews remoteViews, int actualPrayerCode) {
        if (AthanService.isFajrForNextDay && !AthanService.ifActualSalatTime) {
            for (int[] row : ROWS) {
                for (int id : row) remoteViews.setInt(id, "setTextColor", getResources().getColor(R.color.newtext_primary));
            }
        } else {
            // shorouk (1021) highlights duhr (1022)
            if (actualPrayerCode == 1021) actualPrayerCode = 1022;
            int index = actualPrayerCode == 1020 ? 0 : actualPrayerCode - 1021;
            if (index >= 0 && index < ROWS.length) {
                for (int id : ROWS[index]) remoteViews.setInt(id, "setTextColor", getResources().getColor(R.color.newaccentColor));
            }
        }
    }
}
