// Stand-in for the AppLovin MAX SDK, which cannot be had here. Never shows an ad.
// A banner view that stays empty: loadAd is accepted and never answered.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
    }

    public void setListener(MaxAdViewAdListener listener) {
    }

    public void loadAd() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An empty banner takes no room
        setMeasuredDimension(0, 0);
    }
}
