/*
 * Hosts the prayer schedule screen. It shows a banner through Methods in the ad container and
 * places a new PrayerFragment in the fragmentView container. Going back also loads an interstitial
 * ad.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.PrayerFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;

public class Sholat extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sholat);
        FrameLayout rl_banner = findViewById(R.id.lay_adView);
        Methods metode = new Methods(this);
        metode.bannerAdmobPusat(this, rl_banner);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace swaps out whatever the container holds, so a fragment restored after recreation
        // is replaced rather than stacked under the new one.
        ft.replace(R.id.fragmentView, new PrayerFragment());
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new Methods(this).loadIklanInter(this);
    }
}
