/*
 * Turns a hardware media-button broadcast into a toggle request for PlayerService. The request is
 * sent as a service intent with ACTION_TOGGLE, and only while a PlayerService instance exists.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

public class ButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "Received!", Toast.LENGTH_SHORT).show();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) { return; }

        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (keyEvent == null) {
            return;
        }
        // Only key-down is forwarded, so one press and release toggles once rather than twice.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (PlayerService.getInstance() != null) {
                Intent toggleIntent = new Intent(context, PlayerService.class);
                toggleIntent.setAction(PlayerService.ACTION_TOGGLE);
                context.startService(toggleIntent);
            }
        }
        // Runs for every media-button event that reaches here, including key-up events and events
        // when no player exists.
        abortBroadcast();
    }

}
