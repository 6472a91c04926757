/*
 * Hosts a QuranlistFragment in the fragmentView container and a banner ad in lay_adView. Through
 * BaseActivity it also gets the resume-time data check, and the list fragment receives this
 * activity's permission and activity results. Back finishes the screen as usual and then calls
 * loadIklanInter.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.QuranlistFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;

public class Quran extends BaseActivity {
    private App app;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quran);

        prefManager = new PrefManager(this);
        app = (App) getApplication();

        FrameLayout adContainerView = findViewById(R.id.lay_adView);
        Methods methods = new Methods(this);
        methods.bannerAdmobPusat(this, adContainerView);

        // replace rather than add, so when onCreate runs again after a recreation the restored
        // list fragment is swapped out instead of a duplicate being stacked on it.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragmentView, new QuranlistFragment());
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Nothing is added to the back stack, so super typically finishes the activity before
        // loadIklanInter is called with it.
        super.onBackPressed();

        Methods methodHelper = new Methods(this);
        methodHelper.loadIklanInter(this);
    }
}
