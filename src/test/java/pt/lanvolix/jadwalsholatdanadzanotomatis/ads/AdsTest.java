package pt.lanvolix.jadwalsholatdanadzanotomatis.ads;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.TajweedActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Banner, interstitial and app-open code running against the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void bannerFallsBackToAppLovinAndNoAdEverShows() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The count starts at 0, so the presses below reach the display count of 3 on the third
        // one.
        Constant.adsDisplay = 3;
        Constant.adsCount = 0;
        ActivityController<TajweedActivity> screen = null;
        // Every press comes from a new screen, so only the count carries over from one press to
        // the next.
        for (int press = 1; press <= 3; press++) {
            screen = Robolectric.buildActivity(TajweedActivity.class).setup();
            looper.idle();
            // AdMob's banner failed, so the AppLovin view took its place and stays hidden
            FrameLayout frame = screen.get().findViewById(R.id.lay_adView);
            assertEquals(1, frame.getChildCount());
            assertTrue(frame.getChildAt(0) instanceof MaxAdView);
            assertEquals(View.GONE, frame.getChildAt(0).getVisibility());

            screen.get().onBackPressed();
            assertTrue(screen.get().isFinishing());
            // only the third back press asks for an interstitial: its answer is then pending
            assertEquals("press " + press, press == 3, !looper.isIdle());
            looper.idle();
        }
        // No interstitial screen and no dialog appeared after any of the requests.
        assertNull(shadowOf(App.app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        // the app comes back to the front: the app-open ad is asked for, none shows
        screen = Robolectric.buildActivity(TajweedActivity.class).setup();
        // Stopping and then restarting the same screen brings it back to the front.
        screen.pause().stop();
        screen.restart().start().resume();
        looper.idle();
        // The screen keeps running; a request that shows no ad does not finish it.
        assertFalse(screen.get().isFinishing());
        assertNull(shadowOf(App.app).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
