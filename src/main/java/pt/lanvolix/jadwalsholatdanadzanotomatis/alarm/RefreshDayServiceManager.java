package pt.lanvolix.jadwalsholatdanadzanotomatis.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver of MainActivity's daily 00:01 alarm: restarts AthanService, which computes the new
 * day's times, sets the next athan alarm and redraws the placed widgets.
 */
public class RefreshDayServiceManager extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Starts without a prayer extra, so AthanService only recomputes and resets its alarm,
        // with no alert.
        context.startService(new Intent(context, AthanService.class));
    }
}
