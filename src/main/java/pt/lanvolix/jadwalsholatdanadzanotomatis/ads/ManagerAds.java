package pt.lanvolix.jadwalsholatdanadzanotomatis.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;

/**
 * Entry point the screens use for their banner: AdMob first, AppLovin when it fails (see Methods).
 */
public class ManagerAds {

    /**
     * Builds a new Methods on each call; the fallback order lives in bannerAdmobPusat.
     */
    public static void showBannerAd(Activity activity, FrameLayout frameLayout) {
        new Methods(activity).bannerAdmobPusat(activity, frameLayout);
    }
}
