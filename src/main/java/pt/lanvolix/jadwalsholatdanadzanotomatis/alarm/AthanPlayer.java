package pt.lanvolix.jadwalsholatdanadzanotomatis.alarm;

import android.content.Context;
import android.media.MediaPlayer;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

/**
 * Plays the athan sound once; one player for the whole app, so opening the app can stop it.
 */
public class AthanPlayer {

    private static AthanPlayer instance;
    private final Context context;
    private MediaPlayer mediaPlayer;

    private AthanPlayer(Context context) {
        this.context = context;
    }

    public static AthanPlayer getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the singleton never holds an activity.
            instance = new AthanPlayer(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Starts the fajr athan or the athan of the other prayers, replacing one still playing.
     */
    public void playAthan(boolean fajr) {
        // Releases any player still going, so two athans never overlap.
        stopAthan();
        mediaPlayer = MediaPlayer.create(context, fajr ? R.raw.adhan_fajr_madina : R.raw.adhan_madina);
        // Frees the player when playback ends; a later stopAthan then does nothing.
        mediaPlayer.setOnCompletionListener(player -> stopAthan());
        mediaPlayer.start();
    }

    public void stopAthan() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
