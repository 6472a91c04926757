package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;

/**
 * The user's location, the alert type of each prayer (athan, vibration, notification or none) and
 * the prayer time settings. Changes are kept in memory until PreferenceHandler.addUserConfig saves
 * them.
 */
public class UserConfig {

    /**
     * Config of the App held in app; getSingleton replaces it when App.app changes.
     */
    private static UserConfig singleton;
    private static App app;

    // Defaults for a fresh install: Jakarta, UTC+7
    private String latitude = "-6.2088", longitude = "106.8456";
    private String city = "Jakarta", state = "DKI Jakarta", country = "Indonesia";
    /** UTC offset as SettingActivity writes it, e.g. "07.00" or "-03.30". */
    private String timezone = "07.00";
    /**
     * Alert types are kept as text; by default every prayer sounds the athan except shorouk.
     */
    private String fajr_athan = "athan", shorouk_athan = "none", duhr_athan = "athan",
            asr_athan = "athan", maghrib_athan = "athan", ishaa_athan = "athan";
    /** Indexes into calculationMethod_array, mazhab_array, time12or24_array and typeTime_array. */
    private int calculationMethod, mazhab, time12or24, typeTime;
    /** Days added to the date before it is turned into a Hijri date. */
    private int hijri_adjustment;
    /** Minutes added to fajr, shorouk, duhr, asr, maghrib and ishaa. */
    private final int[] adjustments = new int[6];

    /**
     * The config of the running application, read back from the saved preferences on first use,
     * and again when a new App has started (each Robolectric test starts one).
     */
    public static UserConfig getSingleton() {
        // Comparing with the App it was loaded for makes a new App reload from the preferences
        // instead of keeping the previous one's values. Changes to the old instance that were
        // never saved are dropped then.
        if (singleton == null || app != App.app) {
            app = App.app;
            // A fresh instance: values set on it stay in memory only until
            // PreferenceHandler.addUserConfig is called.
            singleton = PreferenceHandler.getSingleton().getUserConfig();
        }
        return singleton;
    }

    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }
    public String getTimezone() { return timezone; }
    public void setTimezone(String timezone) { this.timezone = timezone; }

    public String getFajr_athan() { return fajr_athan; }
    public void setFajr_athan(String fajr_athan) { this.fajr_athan = fajr_athan; }
    public String getShorouk_athan() { return shorouk_athan; }
    public void setShorouk_athan(String shorouk_athan) { this.shorouk_athan = shorouk_athan; }
    public String getDuhr_athan() { return duhr_athan; }
    public void setDuhr_athan(String duhr_athan) { this.duhr_athan = duhr_athan; }
    public String getAsr_athan() { return asr_athan; }
    public void setAsr_athan(String asr_athan) { this.asr_athan = asr_athan; }
    public String getMaghrib_athan() { return maghrib_athan; }
    public void setMaghrib_athan(String maghrib_athan) { this.maghrib_athan = maghrib_athan; }
    public String getIshaa_athan() { return ishaa_athan; }
    public void setIshaa_athan(String ishaa_athan) { this.ishaa_athan = ishaa_athan; }

    public int getCalculationMethod() { return calculationMethod; }
    public void setCalculationMethod(int calculationMethod) { this.calculationMethod = calculationMethod; }
    public int getMazhab() { return mazhab; }
    public void setMazhab(int mazhab) { this.mazhab = mazhab; }
    public int getTime12or24() { return time12or24; }
    public void setTime12or24(int time12or24) { this.time12or24 = time12or24; }
    public int getTypeTime() { return typeTime; }
    public void setTypeTime(int typeTime) { this.typeTime = typeTime; }
    public int getHijri_adjustment() { return hijri_adjustment; }
    public void setHijri_adjustment(int hijri_adjustment) { this.hijri_adjustment = hijri_adjustment; }

    /** prayer: 0 fajr, 1 shorouk, 2 duhr, 3 asr, 4 maghrib, 5 ishaa */
    public int getAdjustment(int prayer) { return adjustments[prayer]; }
    /**
     * prayer must be 0..5, or ArrayIndexOutOfBoundsException is thrown; any int is kept as
     * minutes, negative ones included.
     */
    public void setAdjustment(int prayer, int minutes) { adjustments[prayer] = minutes; }
}
