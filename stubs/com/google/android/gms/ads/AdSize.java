// Stand-in for the AdMob (Google Mobile Ads) SDK, which cannot be had here. Never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
