package pt.lanvolix.jadwalsholatdanadzanotomatis.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProviderService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProviderService;

/**
 * Receiver of MainActivity's daily 00:01 alarm: restarts AthanService, which computes the new
 * day's times and sets the next athan alarm, and redraws the placed widgets.
 */
public class RefreshDayServiceManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, AthanService.class));

        if (LargeWidgetProvider.isEnabled) {
            context.startService(new Intent(context, LargeWidgetProviderService.class));
        }
        if (SmallWidgetProvider.isEnabled) {
            context.startService(new Intent(context, SmallWidgetProviderService.class));
        }
    }
}
