/*
 * Initializes app-wide services at process start and holds the shared Quran data objects, fonts
 * and static accessors that the rest of the app reaches through the static app reference. onCreate
 * starts the Mobile Ads SDK, sets PACKAGE_NAME and app, loads bookmarks, creates the PrefManager,
 * loads fonts, starts the athan service and any enabled widget services, creates the app-open ad
 * manager, replaces the StrictMode VM policy and registers the notification channel. loadAllData
 * later opens each text database from a file under the app's external files directory, two of
 * whose names come from preferences.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;

import java.io.File;
import java.util.Map;

import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.AppOpenManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.Bookmark;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.QuranText;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.QuranWord;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.location.LocationText;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.tajweed.FontCache;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProviderService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProviderService;

public class App extends Application {


    /**
     * Assigned from getPackageName() in onCreate, so it stays null until the Application has been
     * created.
     */
    public static String PACKAGE_NAME;

    /**
     * Static handle to the single Application instance, set in onCreate; the static sura getters
     * and loadFont read it, so they fail with a NullPointerException if called before onCreate
     * runs.
     */
    public static App app;

    // Bookmark
    public final Bookmark bookmark = new Bookmark();

    // metadata
    public final MetaData metaData = new MetaData();

    // teks qur'an
    public final QuranText quranText = new QuranText();

    // transliterasi
    public final QuranText transliterasi = new QuranText();

    // terjemah
    public final QuranText translation = new QuranText();

    // tafsir_tahlili
    public final QuranText tafsirtahlili = new QuranText();

    // tafsir_wajiz
    public final QuranText tafsirwajiz = new QuranText();

    /**
     * Filled by loadAllData from kata.db under the external files directory.
     */
    public final QuranWord quranWord = new QuranWord();

    /**
     * Filled by loadAllData from sally_db.db under the external files directory.
     */
    public final LocationText locationText = new LocationText();

    /**
     * This and the following Typeface fields stay null until loadFont runs, which onCreate does.
     */
    public Typeface faceLatin;

    public Typeface faceArti;

    public Typeface faceBismillah;

    public Typeface faceIndopak;

    public Typeface faceUthmani;

    public Typeface lpmqArabic;

    /**
     * Created in onCreate; getTranslationPath and getTransliterasi read file names from it, so
     * they can only run after onCreate.
     */
    private PrefManager prefManager;

    // jenis-jenis surat
    public static String getSuraName(int suraNo) {
        // suraNo is 1-based: sura 1 reads index 0 and sura 114 reads index 113, while 0 or a
        // number past the array length throws ArrayIndexOutOfBoundsException.
        return app.getResources().getStringArray(R.array.sura_name_id)[suraNo - 1];
    }

    public static String getSuraTranslation(int suraNo) {
        return app.getResources().getStringArray(R.array.sura_translation_id)[suraNo - 1];
    }

    /**
     * Returns the verse count as a String taken from the total_ayat array, using the same 1-based
     * indexing.
     */
    public static String getSuraCount(int suraNo) {
        return app.getResources().getStringArray(R.array.total_ayat)[suraNo - 1];
    }

    public static String getSuraLocation(int suraNo) {
        return app.getResources().getStringArray(R.array.lokasi)[suraNo - 1];

    }

    /**
     * Channel id registered in createNotificationChannel; notifications posted to this channel on
     * API 26+ get its low importance.
     */
    public static final String CHANNEL_ID = "musicApp";


    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, initializationStatus -> {
            // Runs once the SDK reports initialization, logging each mediation adapter's
            // description and latency.
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus status = statusMap.get(adapterClass);

                Log.d("MyApp", String.format(
                        "Adapter name: %s, Description: %s, Latency: %d",
                        adapterClass, status.getDescription(), status.getLatency()));
            }
        });
        PACKAGE_NAME = getPackageName();
        // Must be set before loadFont, because each FontCache call there passes the static app
        // instead of this.
        app = this;

        bookmark.load(this);

        prefManager = new PrefManager(this);

        loadFont();

        // Started on every process start, independent of any widget state.
        Intent intent = new Intent(this, AthanService.class);
        startService(intent);

        // Widget services are started only when the providers' static isEnabled flags are set in
        // this process.
        if (LargeWidgetProvider.isEnabled) {
            startService(new Intent(this, LargeWidgetProviderService.class));
        }
        if (SmallWidgetProvider.isEnabled) {
            startService(new Intent(this, SmallWidgetProviderService.class));
        }

        appOpenManager = new AppOpenManager(this);

        // Replace the VM policy with one that has no checks
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        createNotificationChannel();
    }



    private String getQuranTextPath() {
        // Uses the static PrefManager.getArabic(app) instead of the prefManager instance used by
        // the other preference-based paths.
        return new File(getExternalFilesDir(null), PrefManager.getArabic(app)).toString();
    }

    private String getTranslationPath() {
        return new File(getExternalFilesDir(null), prefManager.getTerjemah()).toString();
    }

    private String getTransliterasi() {
        return new File(getExternalFilesDir(null), prefManager.getLatin()).toString();
    }

    private String getQuranWordPath() {
        return new File(getExternalFilesDir(null), "kata.db").toString();
    }

    private String getTahlili() {
        return new File(getExternalFilesDir(null), "tafsir_tahlili.db").toString();
    }

    private String getWajiz() {
        return new File(getExternalFilesDir(null), "tafsir_wajiz.db").toString();
    }

    private String getCity() {
        return new File(getExternalFilesDir(null), "sally_db.db").toString();
    }

    /**
     * Loads six typefaces from assets through FontCache and always returns true.
     */
    public boolean loadFont() {
        faceLatin = FontCache.get().getFont(app, "fonts/latin.ttf");
        faceArti = FontCache.get().getFont(app, "fonts/arti.ttf");
        faceBismillah = FontCache.get().getFont(app, "fonts/bismillah.ttf");
        faceIndopak = FontCache.get().getFont(app, "fonts/qalammajeed3.ttf");
        faceUthmani = FontCache.get().getFont(app, "fonts/hafs.ttf");
        lpmqArabic = FontCache.get().getFont(app, "fonts/lpmq_isep_misbah.ttf");
        return true;
    }

    /**
     * Tries the loads in a fixed order and returns true at the first call that returns true,
     * skipping the rest; only when none does is the result the inverse of the word-database load.
     */
    public boolean loadAllData() {
        if (!loadFont()) {
            return true;
        }
        if (quranText.load(getQuranTextPath())) {
            return true;
        }
        if (translation.load(getTranslationPath())) {
            return true;
        }

        if (transliterasi.load(getTransliterasi())) {
            return true;
        }
        if (tafsirtahlili.load(getTahlili())) {
            return true;
        }
        if (tafsirwajiz.load(getWajiz())) {
            return true;
        }
        if (locationText.load(getCity())) {
            return true;
        }
        return !quranWord.load(getQuranWordPath());
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = "Play status";
            // Low importance keeps the playback status notification from making a sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setVibrationPattern(new long[]{0});
            channel.enableVibration(true);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // getSystemService can return null, so the channel is only registered when a
            // NotificationManager is available.
            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
    }

    // App Open Ad
    AppOpenManager appOpenManager;
}
