/*
 * Shows the tafsir for one Quran page in a swipeable pager, starting at the sura and aya passed in
 * the intent. onCreate asks the App's metaData for the page holding that aya and for the page's
 * start and end marks. It hands both marks to a TafsirAdapter, then moves the pager to the
 * position that findPosition computes from the start mark. Arrow buttons step the pager by one, a
 * dot indicator follows it, and a gear button opens the Quran settings.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.adapter.TafsirAdapter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.ManagerAds;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.CustomViewPager;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public class TafsirActivity extends AppCompatActivity {
    /**
     * Intent extra keys for the target sura and aya. A missing extra reads as 0.
     */
    public static final String SURA = "SURA";
    public static final String AYA = "AYA";
    private App app;
    /**
     * Start mark of the displayed page, kept as a field so that findPosition counts pager
     * positions from it.
     */
    private MetaData.Mark mStart;
    private CustomViewPager viewPager;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tafsir);

        app = (App) getApplication();
        int sura = getIntent().getIntExtra(SURA, 0);
        int aya = getIntent().getIntExtra(AYA, 0);
        prefManager = new PrefManager(this);


        // The first argument 1 is passed to find, getMarkStart and getMarkEnd alike, so the page
        // and both marks come from the same lookup.
        int page = app.metaData.find(1, sura, aya);
        mStart = app.metaData.getMarkStart(1, page);
        MetaData.Mark mEnd = app.metaData.getMarkEnd(1, page);

        AppCompatImageView backPress = findViewById(R.id.backPres);
        backPress.setOnClickListener(view -> {
            prefManager.animateHeartButton(view);
            onBackPressed();
        });
        AppCompatImageView settBtn = findViewById(R.id.settBtn);
        settBtn.setOnClickListener(view -> {
            prefManager.animateHeartButton(view);
            startActivity(new Intent(this, SettingQuranActivity.class));

        });
        ManagerAds.showBannerAd(this, findViewById(R.id.lay_adView));

        viewPager = findViewById(R.id.pager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setPagingEnabled(true);


        TafsirAdapter myPagerAdapter = new TafsirAdapter(app, mStart, mEnd);
        viewPager.setAdapter(myPagerAdapter);

        // The adapter must be set before setCurrentItem, because the position is an index into
        // that adapter's items.
        viewPager.setCurrentItem(findPosition(sura, aya));


        ScrollingPagerIndicator indicator = findViewById(R.id.indicator);
        indicator.attachToPager(viewPager);


        AppCompatImageView next = findViewById(R.id.next_tafsir);
        // The next and previous buttons move one position from the current item, using the same
        // indexing as findPosition.
        next.setOnClickListener(view -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1));

        AppCompatImageView previous = findViewById(R.id.previous_tafsir);
        previous.setOnClickListener(view -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1));
    }

    // Pager position of the given sura/aya, counted from the page start mark
    private int findPosition(int sura, int aya) {
        // Worked case: if the page starts at sura 2 aya 142 and getSura(2).ayas were 286, a target
        // of sura 3 aya 5 gives 1 + 286 - 142 = 145, then 145 + 5 = 150. A page starting at aya 1
        // resets last_aya to 0, so its first sura also counts the extra position, and sura 2 aya 1
        // lands on 1, not 0.
        int last_aya = mStart.aya;
        if (mStart.aya == 1) {
            last_aya = 0;
        }
        int add_to_tafsir = 0;
        for (int i = mStart.sura; i < sura; i++) {
            add_to_tafsir += 1 + app.metaData.getSura(i).ayas - last_aya;
            last_aya = 0;
        }
        // Aya 1 follows its sura's extra position, so the pager opens on the aya itself.
        add_to_tafsir += aya - last_aya;
        return add_to_tafsir;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new Methods(this).loadIklanInter(this);
    }
}
