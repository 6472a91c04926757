package pt.lanvolix.jadwalsholatdanadzanotomatis.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget with today's prayer times; SmallWidgetProviderService draws it.
 */
public class SmallWidgetProvider extends AppWidgetProvider {

    // true while a widget of this kind is placed; App and the fragments then restart the service
    public static boolean isEnabled = false;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Set again on every update; after a process restart the static is false until the next
        // onUpdate.
        isEnabled = true;
        context.startService(new Intent(context, SmallWidgetProviderService.class));
    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled comes only when the last widget of this kind is removed, so the service stops
        // once, not per widget.
        isEnabled = false;
        context.stopService(new Intent(context, SmallWidgetProviderService.class));
    }
}
