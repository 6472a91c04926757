// Stand-in for the AdMob (Google Mobile Ads) SDK, which cannot be had here. Never shows an ad.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
