/*
 * Shows the Quran browsing screen: a tabbed pager of four child pages above a "last read" card.
 * The card's text and its click target both come from the last-read sura, aya and paging values
 * kept in PrefManager. The card is filled when the view is built and again in each onResume, so it
 * picks up a position saved while another screen was open. Clicking the card opens ViewerActivity
 * at that stored position.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.HomeActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.adapter.QuranListAdapter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;

public class QuranlistFragment extends Fragment {

    /**
     * Set in onAttach and used as the Context for every later step, so the fragment must be hosted
     * by HomeActivity or the cast in onAttach throws.
     */
    private HomeActivity baseActivity;
    private PrefManager prefManager;
    private App app;
    private ViewPager mPager;
    private TextViewSFProDisplayMedium info_surat;

    public QuranlistFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        baseActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_quranlist, container, false);
        app = (App) baseActivity.getApplication();
        prefManager = new PrefManager(baseActivity);
        SmartTabLayout viewPagerTab = rootView.findViewById(R.id.tabs);
        // Four pages; with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches the
        // resumed state, and the others stop at started.
        QuranListAdapter adapter =
                new QuranListAdapter(getChildFragmentManager(),
                        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, 4);
        mPager = rootView.findViewById(R.id.pager);
        mPager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter is set on the
        // pager first.
        viewPagerTab.setViewPager(mPager);

        RelativeLayout last_read = rootView.findViewById(R.id.index_last_read);
        info_surat = rootView.findViewById(R.id.info_surat);
        // Needs app, prefManager and info_surat, which are all assigned above.
        lastReadContainer();
        last_read.setOnClickListener(v -> {
            Intent intent = new Intent(baseActivity, ViewerActivity.class);
            // The values are read when the card is clicked, not when the view was built, so they
            // match the latest saved position.
            intent.putExtra("PAGING", prefManager.getLastReadPaging(baseActivity));
            intent.putExtra("SURA", prefManager.getLastReadSurah(baseActivity));
            intent.putExtra("AYA", prefManager.getLastReadAyah(baseActivity));
            startActivity(intent);
        });
        return rootView;
    }

    private void lastReadContainer() {
        // Looks up the sura by its stored number, then shows for example "Qs. <sura name> : Ayat
        // 5" when the stored aya is 5.
        final MetaData.Sura sura = app.metaData.getSura(prefManager.
                getLastReadSurah(baseActivity));
        info_surat.setText("Qs. " + App.getSuraName(sura.index) + " : Ayat "
                + prefManager.getLastReadAyah(baseActivity));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the card after returning from the viewer, which may have saved a new position.
        lastReadContainer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pager's current tab index under the key "SURA".
        outState.putInt("SURA", mPager.getCurrentItem());
    }
}
