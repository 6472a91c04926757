package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one event bus: PlayerService posts its MessageEvents here and the screens subscribe.
 */
public class GlobalBus {

    public static EventBus getBus() {
        // getDefault() returns one process-wide instance, so posters and subscribers meet without
        // passing the bus around.
        return EventBus.getDefault();
    }
}
