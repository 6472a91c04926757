/*
 * Keeps the app's reader and reminder settings in Android SharedPreferences through paired save
 * and get methods, each of which first points the static pref (and, for writes, editor) at the
 * default SharedPreferences of the given or stored Context, so the PREF_NAME file opened by the
 * constructor is replaced on the first accessor call. Because pref and editor are static, every
 * instance and every static getter shares and overwrites them. Writes use apply(), which updates
 * the in-memory values at once and saves to disk in the background. Missing keys fall back to the
 * constants declared here. The class also holds process-wide display flags and a heart-button
 * animation.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.preference.PreferenceManager;

public class PrefManager {

    /**
     * Shared by all instances and static methods, so whichever call ran last decides which
     * preferences file it refers to.
     */
    private static SharedPreferences pref;
    /**
     * Replaced on every write; each setter takes a fresh editor and calls apply() on it.
     */
    private static SharedPreferences.Editor editor;
    /**
     * Zero is Context.MODE_PRIVATE and is used only by the constructor.
     */
    int PRIVATE_MODE = 0;
    // shared pref file name
    private static final String PREF_NAME = "quran_indonesia";

    private static final String IS_NIGHT_MODE = "IsNightMode";

    private static final String LAST_READ_SURAH = "lastReadSurah";
    private static final String LAST_READ_PAGING = "lastReadPaging";
    private static final String LAST_READ_AYAH = "lastReadAyah";

    private static final String AYAH_TIME_HOUR = "notification_hour";

    private static final String AYAH_TIME_MINT = "notification_mint";
    private static final String DEFAULT_TEKSARABIC = "default_teksarabic";
    private static final String DEFAULT_TEKSTERJEMAH = "default_teksterjemah";
    private static final String DEFAULT_LATIN = "default_tekslatin";

    private static final String KEY_QORI_NAME = "key_qori_name";
    private static final String KEY_MURATTAL_NAME = "key_murattal_name";
    private static final String KEY_MURATTAL_POS = "key_murattal_pos";
    /**
     * Text sizes are stored as strings, so callers must parse them; the defaults 27, 16 and 16 lie
     * inside the MIN and MAX ranges below.
     */
    private static final String PREF_TEXTSIZE_ARAB = "fontSizePrefArab";
    private static final String PREF_TEXTSIZE_ARTI = "fontSizePrefArti";
    private static final String PREF_TEXTSIZE_LATIN = "fontSizePrefLatin";
    private static final String defaultMurattal = "alafasy";
    private static final String defaultQori = "Mishary Rashid Al-Afasy";
    private static final int defaultMurattalpos = 0;
    private final Context _context;
    /**
     * Bounds are public strings meant for callers; the save methods here store whatever value they
     * are given.
     */
    public static final String TEXTSIZE_MAX_ARAB = "36";
    public static final String TEXTSIZE_MIN_ARAB = "18";
    private static final String defaultArabic = "27";
    public static final String TEXTSIZE_MAX_ARTI = "30";
    public static final String TEXTSIZE_MIN_ARTI = "14";
    private static final String defaultArti = "16";
    public static final String TEXTSIZE_MAX_LATIN = "30";
    public static final String TEXTSIZE_MIN_LATIN = "14";
    private static final String defaultLatin = "16";
    // also used as the preference key of the tajweed flag
    private static final String defaulttajwid = "true";

    /**
     * Database file names used when no text choice has been stored.
     */
    private static final String defaultTeksTerjemah = "terjemahan2019.db";
    private static final String defaultTeksLatin = "latin_biasa.db";

    private static final String defaultTeksArabic = "al-quran-indopak.db";

    /**
     * Built once and shared by animateHeartButton; a tension of 4 makes the scale-up overshoot
     * past full size before it settles.
     */
    private static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final OvershootInterpolator OVERSHOOT_INTERPOLATOR = new OvershootInterpolator(4);


    /**
     * Keeps the Context that every non-static accessor without a Context parameter uses to reach
     * the default preferences.
     */
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Static flags held only in memory: each process starts with these values, and no method here
     * saves or loads them.
     */
    public static Boolean isKata = false;
    public static Boolean isTranslation = false;
    public static Boolean isTransliteration = false;
    public static Boolean isKeepScreenOn = true;
    public static Boolean isNomor = true;
    public static Boolean isRTL = true;


    /**
     * Stores the Arabic size exactly as given, without comparing it to TEXTSIZE_MIN_ARAB or
     * TEXTSIZE_MAX_ARAB.
     */
    public void saveTextSizeArab(String data) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putString(PREF_TEXTSIZE_ARAB, data);
        editor.apply();

    }

    /**
     * Static, so it can be read without an instance; it returns "27" until a size has been saved.
     */
    public static String getSavedTextSizeArab(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(PREF_TEXTSIZE_ARAB, defaultArabic);
    }

    public void saveTextSizeArti(String data) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putString(PREF_TEXTSIZE_ARTI, data);
        editor.apply();

    }

    public static String getSavedTextSizeArti(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(PREF_TEXTSIZE_ARTI, defaultArti);
    }

    public void saveTextSizeLatin(String data) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putString(PREF_TEXTSIZE_LATIN, data);
        editor.apply();

    }

    public static String getSavedTextSizeLatin(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(PREF_TEXTSIZE_LATIN, defaultLatin);
    }

    /**
     * Defaults to the reciter paired with murattal key alafasy and position 0; the name, key and
     * position are saved by three separate setters.
     */
    public String getQoriName() {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        return pref.getString(KEY_QORI_NAME, defaultQori);
    }

    public void setQoriName(String qori_name) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putString(KEY_QORI_NAME, qori_name);
        editor.apply();

    }

    public String getMurattalName() {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        return pref.getString(KEY_MURATTAL_NAME, defaultMurattal);
    }

    public void setMurattalName(String mname) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putString(KEY_MURATTAL_NAME, mname);
        editor.apply();

    }

    public int getMurattalPos() {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        return pref.getInt(KEY_MURATTAL_POS, defaultMurattalpos);
    }

    public void setMurattalPos(int mpos) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putInt(KEY_MURATTAL_POS, mpos);
        editor.apply();

    }

    public void saveArabic(String data) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putString(DEFAULT_TEKSARABIC, data);
        editor.apply();

    }

    /**
     * Returns a database file name, al-quran-indopak.db when nothing has been saved.
     */
    public static String getArabic(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(DEFAULT_TEKSARABIC, defaultTeksArabic);
    }

    public void saveTerjemah(String data) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putString(DEFAULT_TEKSTERJEMAH, data);
        editor.apply();

    }

    public String getTerjemah() {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        return pref.getString(DEFAULT_TEKSTERJEMAH, defaultTeksTerjemah);
    }

    public void saveLatin(String data) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putString(DEFAULT_LATIN, data);
        editor.apply();

    }

    public String getLatin() {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        return pref.getString(DEFAULT_LATIN, defaultTeksLatin);
    }


    /**
     * The reading position uses the passed Context, not _context, and surah, ayah and paging each
     * fall back to 1.
     */
    public int getLastReadSurah(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(LAST_READ_SURAH, 1);
    }

    public void setLastReadSurah(Context context, int suratNum) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        editor.putInt(LAST_READ_SURAH, suratNum);
        editor.apply();

    }

    public int getLastReadAyah(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(LAST_READ_AYAH, 1);
    }

    public void setLastReadAyah(Context context, int ayahNum) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        editor.putInt(LAST_READ_AYAH, ayahNum);
        editor.apply();

    }
    public int getLastReadPaging(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(LAST_READ_PAGING, 1);
    }

    public void setLastReadPaging(Context context, int paging) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        editor.putInt(LAST_READ_PAGING, paging);
        editor.apply();

    }
    /**
     * getIsTajweed falls back to true, so tajweed stays enabled until false is stored here.
     */
    public static void setIsTajweed(Context context, Boolean isTajweed) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        editor.putBoolean(defaulttajwid, isTajweed);
        editor.apply();
    }

    public static Boolean getIsTajweed(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(defaulttajwid, true);
    }

    /**
     * Stores a string under a caller-chosen key in the same default preferences, so such a key can
     * collide with the named keys above.
     */
    public void setString(String key, String value) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns an empty string rather than null for a missing key, so callers can test isEmpty().
     * The "TRUE" fallback matters only if the key disappears between contains and getString. A
     * non-string value stored under the key makes getString throw ClassCastException.
     */
    public String getString(String key) {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);

        if (pref.contains(key)) {
            return pref.getString(key, "TRUE");
        } else {
            return "";
        }
    }

    /**
     * The daily reminder time defaults to 06:00 and is kept as two int keys; the getters use
     * _context and the setters use the passed Context.
     */
    public int getAlarmHours() {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        return pref.getInt(AYAH_TIME_HOUR, 6);
    }

    public void setAlarmHours(Context context, int hour) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        editor.putInt(AYAH_TIME_HOUR, hour);
        editor.apply();
    }

    public int getAlarmMints() {
        pref = PreferenceManager.getDefaultSharedPreferences(_context);
        return pref.getInt(AYAH_TIME_MINT, 0);
    }

    public void setAlarmMints(Context context, int mints) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        editor.putInt(AYAH_TIME_MINT, mints);
        editor.apply();

    }

    /**
     * Spins the view a full turn in 300 ms, then scales it from 20% to full size on both axes at
     * once for another 300 ms, about 600 ms in all.
     */
    public void animateHeartButton(View buttonToAnimateView) {
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(buttonToAnimateView, "rotation", 0f, 360f);
        rotationAnim.setDuration(300);
        rotationAnim.setInterpolator(ACCELERATE_INTERPOLATOR);

        ObjectAnimator bounceAnimX = ObjectAnimator.ofFloat(buttonToAnimateView, "scaleX", 0.2f, 1f);
        bounceAnimX.setDuration(300);
        bounceAnimX.setInterpolator(OVERSHOOT_INTERPOLATOR);

        ObjectAnimator bounceAnimY = ObjectAnimator.ofFloat(buttonToAnimateView, "scaleY", 0.2f, 1f);
        bounceAnimY.setDuration(300);
        bounceAnimY.setInterpolator(OVERSHOOT_INTERPOLATOR);
        bounceAnimY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

        });

        AnimatorSet animatorSet = new AnimatorSet();
        // after(rotationAnim) holds both scale animations until the rotation ends, and with()
        // starts X and Y together.
        animatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim);
        animatorSet.start();
    }

    public void setDarkMode(Context context, boolean isNightMode) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        editor = pref.edit();
        editor.putBoolean(IS_NIGHT_MODE, isNightMode);
        editor.apply();
    }

    public boolean isNightMode(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Stored inverted: true, also when no value has been stored, is the light mode (see
        // MainActivity.setDarkMode and SettingActivity.setDarkSwitch).
        return pref.getBoolean(IS_NIGHT_MODE, true);
    }

}
