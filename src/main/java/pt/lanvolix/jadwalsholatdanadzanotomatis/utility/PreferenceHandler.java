/*
 * Stores each UserConfig field under its own key in the private preferences file "user_config" and
 * rebuilds a UserConfig from those keys. addUserConfig puts every value on one editor and commits
 * it with apply. getUserConfig starts from a fresh UserConfig and overwrites each field the file
 * holds. Both methods reach the file through App.app, so they can run only once App has started,
 * and the key names in the two methods must match.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import android.content.Context;
import android.content.SharedPreferences;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;

/**
 * Saves the UserConfig in the application's shared preferences and reads it back at start.
 */
public class PreferenceHandler {

    /**
     * Created eagerly; the handler holds no fields, so one shared instance is enough.
     */
    private static final PreferenceHandler singleton = new PreferenceHandler();

    public static PreferenceHandler getSingleton() {
        return singleton;
    }

    private SharedPreferences getPreferences() {
        return App.app.getSharedPreferences("user_config", Context.MODE_PRIVATE);
    }

    /**
     * Writes the whole config at once.
     */
    public void addUserConfig(UserConfig config) {
        // Every key written here must be read under the same name in getUserConfig.
        SharedPreferences.Editor editor = getPreferences().edit()
                .putString("latitude", config.getLatitude())
                .putString("longitude", config.getLongitude())
                .putString("city", config.getCity())
                .putString("state", config.getState())
                .putString("country", config.getCountry())
                .putString("timezone", config.getTimezone())
                .putString("fajr_athan", config.getFajr_athan())
                .putString("shorouk_athan", config.getShorouk_athan())
                .putString("duhr_athan", config.getDuhr_athan())
                .putString("asr_athan", config.getAsr_athan())
                .putString("maghrib_athan", config.getMaghrib_athan())
                .putString("ishaa_athan", config.getIshaa_athan())
                .putInt("calculationMethod", config.getCalculationMethod())
                .putInt("mazhab", config.getMazhab())
                .putInt("time12or24", config.getTime12or24())
                .putInt("typeTime", config.getTypeTime())
                .putInt("hijri_adjustment", config.getHijri_adjustment());
        // The six minute adjustments go under "adjustment0" to "adjustment5", in UserConfig's
        // prayer order; the asr adjustment (index 3) is stored as "adjustment3".
        for (int i = 0; i < 6; i++) {
            editor.putInt("adjustment" + i, config.getAdjustment(i));
        }
        // apply updates the in-memory preferences at once, so a getUserConfig straight after sees
        // the new values, and it writes to disk in the background without reporting failure.
        editor.apply();
    }

    /**
     * The saved config; a value never saved keeps the default of a new UserConfig.
     */
    public UserConfig getUserConfig() {
        SharedPreferences p = getPreferences();
        // The fresh config supplies the fallback for every key, so a city never saved reads back
        // as "Jakarta".
        UserConfig c = new UserConfig();
        c.setLatitude(p.getString("latitude", c.getLatitude()));
        c.setLongitude(p.getString("longitude", c.getLongitude()));
        c.setCity(p.getString("city", c.getCity()));
        c.setState(p.getString("state", c.getState()));
        c.setCountry(p.getString("country", c.getCountry()));
        c.setTimezone(p.getString("timezone", c.getTimezone()));
        c.setFajr_athan(p.getString("fajr_athan", c.getFajr_athan()));
        c.setShorouk_athan(p.getString("shorouk_athan", c.getShorouk_athan()));
        c.setDuhr_athan(p.getString("duhr_athan", c.getDuhr_athan()));
        c.setAsr_athan(p.getString("asr_athan", c.getAsr_athan()));
        c.setMaghrib_athan(p.getString("maghrib_athan", c.getMaghrib_athan()));
        c.setIshaa_athan(p.getString("ishaa_athan", c.getIshaa_athan()));
        c.setCalculationMethod(p.getInt("calculationMethod", c.getCalculationMethod()));
        c.setMazhab(p.getInt("mazhab", c.getMazhab()));
        c.setTime12or24(p.getInt("time12or24", c.getTime12or24()));
        c.setTypeTime(p.getInt("typeTime", c.getTypeTime()));
        c.setHijri_adjustment(p.getInt("hijri_adjustment", c.getHijri_adjustment()));
        for (int i = 0; i < 6; i++) {
            // The fallback is 0, the same value a new UserConfig's adjustment array starts with.
            c.setAdjustment(i, p.getInt("adjustment" + i, 0));
        }
        // A new object is built on every call; UserConfig.getSingleton keeps the one it gets.
        return c;
    }
}
