/*
 * Checks the splash screen on a clean install and again on a later start. The first start must
 * hold back for a while, show the initializing message, unpack the eleven database files into the
 * external files directory and leave data that App can load, then open Home. A second start must
 * reach Home with an empty message and without writing the files again. startAndWait drives the
 * main looper in small steps until the splash has started its next activity.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The splash unpacks the data on first start, loads it and opens Home; a second start doesn't unpack
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Polls up to 300 times. Each round advances the looper clock by 100 ms and sleeps 10 ms of
     * real time so that work on other threads can post back. It returns the first intent the
     * splash started, or null after about 30 s of looper time.
     */
    private static Intent startAndWait(MainActivity splash) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void firstStartUnpacksAndOpensHome() throws Exception {
        File dir = App.app.getExternalFilesDir(null);
        assertFalse(new File(dir, "al-quran-indopak.db").exists());

        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 2.9 s of looper time is too early for the splash to move on, so nothing may have started
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        Intent home = startAndWait(splash);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("Initializing database. Please Wait ...", ((TextView) splash.findViewById(R.id.txtLoad)).getText().toString());
        for (String name : new String[]{"al-quran-indopak.db", "al-quran-utsmani.db", "al-quran-kemenag.db",
                "terjemahan2019.db", "terjemahan2002.db", "latin_biasa.db", "latin_kemenag.db", "kata.db",
                "tafsir_tahlili.db", "tafsir_wajiz.db", "sally_db.db"}) {
            assertTrue(name, new File(dir, name).exists());
        }
        // With the files in place, the test expects false from loadAllData.
        assertFalse(App.app.loadAllData());
        // Bismillah, as quran-json writes it
        assertEquals("\u0628\u0650\u0633\u06e1\u0645\u0650 \u0671\u0644\u0644\u0651\u064e\u0647\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u06e1\u0645\u064e\u0670\u0646\u0650 \u0671\u0644\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650", App.app.quranText.get(1, 1));
        assertTrue(App.app.translation.get(2, 255).startsWith("Allah, tidak ada tuhan selain Dia. Yang Mahahidup"));

        // This is the file's modification time after the first start. If it is unchanged after the
        // second start, that start did not unpack again.
        long unpacked = new File(dir, "terjemahan2019.db").lastModified();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = startAndWait(second);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Nothing was unpacked this time, so the load message stays empty.
        assertEquals("", ((TextView) second.findViewById(R.id.txtLoad)).getText().toString());
        assertEquals(unpacked, new File(dir, "terjemahan2019.db").lastModified());
    }
}
