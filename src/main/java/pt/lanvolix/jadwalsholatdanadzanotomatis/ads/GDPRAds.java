package pt.lanvolix.jadwalsholatdanadzanotomatis.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the ad request every AdMob load in the app uses.
 */
public class GDPRAds {

    /**
     * A plain request with no extras; every AdMob load builds it here.
     */
    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
}
