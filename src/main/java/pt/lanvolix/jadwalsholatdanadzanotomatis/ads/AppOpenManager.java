/*
 * Counts started activities through the app's lifecycle callbacks, so an ad is shown only when
 * that count goes from zero to one. The loaded ad is held in one field, shown once and then
 * dropped. Each of these triggers also asks for the next ad.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.appopen.AppOpenAd;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;

/**
 * Shows an app-open ad each time the app comes to the front (its first activity is started after
 * none was). An ad is loaded in advance; when none is ready a new one is requested for next time.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    private final App app;
    private AppOpenAd appOpenAd;
    /**
     * Activities between onActivityStarted and onActivityStopped; zero means no activity of the
     * app is on screen.
     */
    private int startedActivities;

    public AppOpenManager(App app) {
        this.app = app;
        // Callbacks begin here, so activities started before this constructor runs are not
        // counted.
        app.registerActivityLifecycleCallbacks(this);
    }

    private void fetchAd() {
        AppOpenAd.load(app, app.getString(R.string.admob_openads_id), GDPRAds.getAdRequest(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        // The ad waits here until the next return to the front; a failed load
                        // leaves the field as it was.
                        appOpenAd = ad;
                    }
                });
    }

    private void showAdIfAvailable(Activity activity) {
        if (appOpenAd != null) {
            appOpenAd.show(activity);
            // Cleared after showing so the same ad is not shown twice; the fetch below loads its
            // replacement.
            appOpenAd = null;
        }
        fetchAd();
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The post-increment tests the old count: the first start sees 0 and shows, while a second
        // activity started over a visible one sees 1 and does not.
        if (startedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }
}
