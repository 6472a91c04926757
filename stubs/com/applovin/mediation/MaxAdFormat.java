// Stand-in for the AppLovin MAX SDK, which cannot be had here. Never shows an ad.
// The banner's adaptive size is the standard 50 dp high.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat();

    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return new AppLovinSdkUtils.Size(50);
    }
}
