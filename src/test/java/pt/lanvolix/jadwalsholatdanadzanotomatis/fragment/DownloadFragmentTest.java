/*
 * Robolectric tests of downloading a sura's audio through DownloadFragment and playing it with
 * PlayerService. startServerAndViewer runs python3's http.server over stubs/audio on a free local
 * port, sets the murottal.url system property to it, and opens ViewerActivity on sura 1. download
 * taps the sheet's button and pumps the main looper until a toast appears. The first test follows
 * the resulting play intent through PlayerService's actions, audio focus changes and the noisy
 * broadcast. The second stops the server first, to reach the failure toast, and checks a sheet
 * that survives activity recreation.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.TestData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.GlobalBus;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.LocalAudioManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.MessageEvent;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.PlayerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A sura's murottal downloaded from the stand-in server (python3 -m http.server over
 * stubs/audio), then played by PlayerService.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentTest {

    /**
     * The python server process; it stays null in the test that never starts one, hence the check
     * in tearDown.
     */
    private Process server;
    private ViewerActivity viewer;
    private ActivityController<ViewerActivity> controller;
    /**
     * The default locale is captured when the test instance is built and restored in tearDown,
     * because the first test switches the process-wide default to Arabic.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(locale);
        if (server != null) {
            server.destroy();
            // waitFor makes sure the process has exited before the next test begins.
            server.waitFor();
        }
    }

    // Starts the stand-in audio server on a free port, points the app at it and opens the viewer
    private void startServerAndViewer() throws Exception {
        TestData.unpack();
        int port;
        // Binding port 0 makes the OS pick a free port; the socket is closed at once so that
        // python can bind the same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        server = new ProcessBuilder("python3", "-m", "http.server", "--bind", "127.0.0.1", "--directory", "stubs/audio", "" + port)
                .redirectError(ProcessBuilder.Redirect.DISCARD).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Polls the port up to 101 times, 50 ms apart, which is about 5 s; the last connection
        // failure is rethrown instead of hanging.
        for (int i = 0; ; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                break;
            } catch (Exception e) {
                if (i == 100) throw e;
                Thread.sleep(50);
            }
        }
        // Set before the viewer is built; the trailing slash separates the base from the file
        // names that follow it.
        System.setProperty("murottal.url", "http://127.0.0.1:" + port + "/");
        Intent intent = new Intent(App.app, ViewerActivity.class).putExtra("PAGING", 1).putExtra("SURA", 1).putExtra("AYA", 1);
        // setup drives the activity through create, start and resume, so the sheet can be shown on
        // it.
        controller = Robolectric.buildActivity(ViewerActivity.class, intent).setup();
        viewer = controller.get();
    }

    @Test
    public void downloadThenPlayNextPreviousPauseFocusNoisyStop() throws Exception {
        startServerAndViewer();
        // file names keep ASCII digits in a locale with Arabic ones
        Locale.setDefault(new Locale("ar"));
        // This toast text marks a successful download; the failure case expects the "Gagal" text
        // instead.
        assertEquals("Proses Download Selesai ....", download());
        File folder = new File(new LocalAudioManager(viewer).getPathAudio());
        assertEquals("alafasy", folder.getName());
        // Seven files: sura 1 has seven ayahs, and, as fileListAndPaths shows, no verse-zero file.
        assertEquals(7, folder.list().length);
        assertTrue(new LocalAudioManager(viewer).checkStatusFiles(1));

        // setResultDownload starts the player on the downloaded sura
        List<Intent> started = shadowOf(App.app).getAllStartedServices();
        // The play intent is the last service started, because it follows the download.
        Intent play = started.get(started.size() - 1);
        assertEquals(PlayerService.ACTION_PLAY, play.getAction());
        ServiceController<PlayerService> service = Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        assertTrue(PlayerService.getIsPlayling());
        // The current media item points to a file that exists on disk, so playback uses the
        // downloaded copy.
        assertTrue(new File(PlayerService.exoPlayer.getCurrentMediaItem().localConfiguration.uri.getPath()).exists());
        // The text is read from the inflated expanded notification view, which names the sura and
        // the ayah.
        assertEquals("QS. " + App.getSuraName(1) + " : 1", notificationText(R.id.song_name));
        assertEquals("Mishary Rashid Al-Afasy", notificationText(R.id.artist_name));

        // Each command gets a new start id; the next action moves playPos from 1 to 2 and updates
        // the notification title.
        service.withIntent(new Intent(PlayerService.ACTION_NEXT)).startCommand(0, 2);
        assertEquals(2, Constant.playPos);
        assertEquals("QS. " + App.getSuraName(1) + " : 2", notificationText(R.id.song_name));
        service.withIntent(new Intent(PlayerService.ACTION_PREVIOUS)).startCommand(0, 3);
        assertEquals(1, Constant.playPos);
        service.withIntent(new Intent(PlayerService.ACTION_TOGGLE)).startCommand(0, 4);
        assertFalse(PlayerService.getIsPlayling());
        // The sticky MessageEvent carries the paused state, so a subscriber that registers later
        // still sees it.
        assertFalse(GlobalBus.getBus().getStickyEvent(MessageEvent.class).flag);

        // focus gain and duck leave the user's pause alone; a gain leaves playing alone
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) service.get().getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(PlayerService.getIsPlayling());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(PlayerService.getIsPlayling());
        service.withIntent(new Intent(PlayerService.ACTION_TOGGLE)).startCommand(0, 5);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerService.getIsPlayling());
        // a transient loss pauses until the focus comes back
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(PlayerService.getIsPlayling());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(PlayerService.getIsPlayling());
        // unplugged headphones pause
        App.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        // Idling delivers the broadcast to the receiver before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PlayerService.getIsPlayling());
        service.withIntent(new Intent(PlayerService.ACTION_STOP)).startCommand(0, 6);
        assertFalse(Constant.isPlayed);
        // Stop clears Constant.isPlayed and leaves a sticky "stopped" message for later
        // subscribers.
        assertEquals("stopped", GlobalBus.getBus().getStickyEvent(MessageEvent.class).message);
    }

    @Test
    public void serverDownFailsAndRecreatedSheetCancels() throws Exception {
        startServerAndViewer();
        // The server is stopped only after the viewer is open, so the download itself fails, with
        // the failure toast and without completed files.
        server.destroy();
        server.waitFor();
        assertEquals("Proses Download Gagal ....", download());
        assertFalse(new LocalAudioManager(viewer).checkStatusFiles(1));

        showSheet();
        // the sheet comes back with its sura and position when the viewer is recreated
        controller.recreate();
        viewer = controller.get();
        // The recreated activity's fragment manager restores the sheet under DownloadFragment.TAG.
        DownloadFragment sheet = (DownloadFragment) viewer.getSupportFragmentManager().findFragmentByTag(DownloadFragment.TAG);
        assertTrue(sheet.texttitlesurah.getText().toString().contains(App.getSuraName(1)));
        assertEquals(1, sheet.position);
        sheet.btn_cancel.performClick();
        // Dismissal commits through the main looper, so idling is needed before the lookup can
        // return null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(viewer.getSupportFragmentManager().findFragmentByTag(DownloadFragment.TAG));
    }

    @Test
    public void fileListAndPaths() {
        DownloadFragment fragment = new DownloadFragment(1, 0);
        // ayaCount is set by hand, so fileColllection can run without the fragment being shown.
        fragment.ayaCount = 7;
        // Each name is the three-digit sura followed by the three-digit ayah, as in 001007.mp3 for
        // sura 1, ayah 7.
        assertEquals(Arrays.asList("001001.mp3", "001002.mp3", "001003.mp3", "001004.mp3", "001005.mp3", "001006.mp3", "001007.mp3"),
                fragment.fileColllection(1));
        // other suras also get the verse-zero file
        fragment.ayaCount = 286;
        List<String> baqarah = fragment.fileColllection(2);
        // Sura 2 with 286 ayahs gives 287 names: 002000 first, then 002001 through 002286.
        assertEquals(287, baqarah.size());
        assertEquals("002000.mp3", baqarah.get(0));
        assertEquals("002286.mp3", baqarah.get(286));

        // the audio folder is under the private files when storage is not mounted, else external
        String music = "/Music/" + App.app.getString(R.string.app_name) + "/murottal/alafasy/";
        // Under Robolectric, external storage starts out unmounted, so the path falls back to the
        // app's files directory.
        assertEquals(App.app.getFilesDir() + music, new LocalAudioManager(App.app).getPathAudio());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(Environment.getExternalStorageDirectory() + music, new LocalAudioManager(App.app).getPathAudio());
    }

    // Shows the download sheet for sura 1 on the viewer
    private DownloadFragment showSheet() {
        new DownloadFragment(1, 1).show(viewer.getSupportFragmentManager(), DownloadFragment.TAG);
        // show only schedules the transaction; idling commits it, so the lookup finds the
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return (DownloadFragment) viewer.getSupportFragmentManager().findFragmentByTag(DownloadFragment.TAG);
    }

    // Taps download on the sheet and waits for the result toast
    private String download() {
        showSheet().button.performClick();
        // Tries at most 500 times, 20 ms apart, which is about 10 s, idling the main looper each
        // time so the download's main-thread callbacks can post their toast.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Returns the latest toast's text, or null if none appeared within the wait.
        return ShadowToast.getTextOfLatestToast();
    }

    private String notificationText(int id) {
        NotificationManager manager = (NotificationManager) App.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(PlayerService.NOTIFICATION_ID);
        // The expanded RemoteViews are inflated into a throwaway FrameLayout parent, so the
        // TextView can be read by id.
        View view = notification.bigContentView.apply(App.app, new FrameLayout(App.app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
