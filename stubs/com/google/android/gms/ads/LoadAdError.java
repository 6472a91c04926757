// Stand-in for the AdMob (Google Mobile Ads) SDK, which cannot be had here. Never shows an ad.
package com.google.android.gms.ads;

public class LoadAdError {
}
