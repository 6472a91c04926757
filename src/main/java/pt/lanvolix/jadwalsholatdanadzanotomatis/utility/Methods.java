/*
 * Loads and shows ads through Google Mobile Ads and falls back to AppLovin MAX when an AdMob load
 * fails. Interstitials are shown either on every call or only on every Constant.adsDisplay-th
 * call, counted in the shared Constant.adsCount. Banners are built inside a FrameLayout once it
 * has been laid out. An AdMob banner failure swaps in an AppLovin banner in the same frame. adView
 * and maxInterstitialAd hold the latest AppLovin objects, and each new load replaces them.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.GDPRAds;

public class Methods {

    /**
     * The latest AppLovin banner; each bannerApplovin call replaces it, and the listener reads
     * this field rather than a local copy.
     */
    private MaxAdView adView;
    private final Context context;

    /**
     * context supplies the resources and builds the AdMob banner view.
     */
    public Methods(Context context) {
        this.context = context;

    }

    public void tambah(Activity activity) {
        // Adds to the shared count without showing anything, so a later loadIklanInter reaches its
        // threshold sooner.
        Constant.adsCount++;
    }

    public void loadIklanInter(Activity activity) {
        Constant.adsCount++;
        // Loads an ad only on every adsDisplay-th count. With adsDisplay 3, the calls that bring
        // the count to 3, 6 and 9 load an ad, and the others only count.
        if (Constant.adsCount % Constant.adsDisplay == 0) {
            InterstitialAd.load(activity, activity.getResources().getString(R.string.admob_interstitial_id), GDPRAds.getAdRequest(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    // Shown as soon as it loads; no reference is kept for later.
                    interstitialAd.show(activity);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Each AdMob failure hands the same activity over to the AppLovin
                    // interstitial.
                    loadInterstitialsApplovin2(activity);
                }
            });
        }
    }

    /**
     * Same as loadIklanInter but without the counter, so it loads an ad on every call.
     */
    public void loadInterstitials(Activity activity) {
        InterstitialAd.load(activity, activity.getResources().getString(R.string.admob_interstitial_id), GDPRAds.getAdRequest(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                loadInterstitialsApplovin2(activity);
            }
        });
    }

    int retryAttempt;
    MaxInterstitialAd maxInterstitialAd;

    public void loadInterstitialsApplovin2(final Activity activity) {
        maxInterstitialAd = new MaxInterstitialAd(activity.getResources().getString(R.string.interstitialapplovin), activity);
        maxInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // loadAd completes asynchronously, so this callback is where a loaded ad gets
                // shown.
                retryAttempt = 0;
                if (maxInterstitialAd.isReady()) {
                    maxInterstitialAd.showAd();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // A failed load or display requests another load straight away; the ad is shown
                // from onAdLoaded when it arrives.
                maxInterstitialAd.loadAd();
                if (maxInterstitialAd.isReady()) {
                    maxInterstitialAd.showAd();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                maxInterstitialAd.loadAd();
                if (maxInterstitialAd.isReady()) {
                    maxInterstitialAd.showAd();
                }
            }
        });

        maxInterstitialAd.loadAd();
        if (maxInterstitialAd.isReady()) {
            maxInterstitialAd.showAd();
        }
    }


    public void bannerAdmobPusat(Activity activity, FrameLayout frameLayout) {
        // post defers the work to the UI thread until the frame has been attached and laid out.
        frameLayout.post(() -> {

            AdView adView = new AdView(context);
            adView.setAdUnitId(context.getResources().getString(R.string.admob_banner_id));
            // Clears any earlier banner, so repeated calls leave a single ad view in the frame.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            AdSize adSize = getAdSize(activity);
            adView.setAdSize(adSize);
            AdRequest adRequest = GDPRAds.getAdRequest();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The frame is made visible only after a banner has loaded.
                    frameLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The AppLovin banner clears the frame, replacing this AdMob view.
                    bannerApplovin(activity, frameLayout);

                }
            });
        });
    }

    public void bannerApplovin(Activity activity, FrameLayout frameLayout) {
        frameLayout.post(() -> {

            adView = new MaxAdView(context.getResources().getString(R.string.bannerapplovin), activity);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {

                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {

                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    adView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAdExpanded(MaxAd ad) {

                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });

            // Hidden until onAdLoaded makes it visible; a display failure sets it to INVISIBLE,
            // which keeps its space in the layout.
            adView.setVisibility(View.GONE);
            final int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
            // Converts the adaptive banner height from dp to px; for example, 50 dp at density 2.0
            // gives 100 px.
            final int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);
            adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));
            adView.loadAd();
        });
    }

    private AdSize getAdSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // AdMob expects the width in dp: 1080 px at density 2.75 is 392.7, which the cast
        // truncates to 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }


}
