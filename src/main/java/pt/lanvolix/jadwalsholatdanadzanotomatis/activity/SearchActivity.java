/*
 * Shows search results for the text passed under EXTRA_QUERY. It gets the matching SearchElement
 * list from app.translation.getSearchList, writes a pluralized count header and lists the matches
 * in a RecyclerView through SearchAdapter, which also receives the query. It extends
 * AppCompatActivity directly, so BaseActivity's resume check and fragment forwarding do not apply
 * here. Both the back icon and the system back end in onBackPressed, which also calls
 * loadIklanInter.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.adapter.SearchAdapter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.ManagerAds;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.SearchElement;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;

public class SearchActivity extends AppCompatActivity {

    /**
     * Intent extra key under which callers must put the search text before starting this activity.
     */
    public static final String EXTRA_QUERY = "EXTRA_QUERY";

    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        prefManager = new PrefManager(this);


        ImageView back = findViewById(R.id.backPres);
        // The icon animates and then goes through onBackPressed, so it triggers the same
        // loadIklanInter call as the system back.
        back.setOnClickListener(v -> {
            prefManager.animateHeartButton(v);
            onBackPressed();
        });

        final App app = (App) getApplication();
        final FrameLayout adContainerView = findViewById(R.id.lay_adView);
        // The banner is shown through ManagerAds here, while Kiblat and Quran use
        // Methods.bannerAdmobPusat.
        ManagerAds.showBannerAd(this, adContainerView);

        // getStringExtra returns null when the extra is absent, and the value is passed unchanged
        // to the search, the header and the adapter.
        final String query = getIntent().getStringExtra(EXTRA_QUERY);
        final ArrayList<SearchElement> results = app.translation.getSearchList(query);

        final TextViewSFProDisplayMedium searchArea = findViewById(R.id.search_area);
        final int resCount = results.size();
        // The count picks the plural form and the format arguments are the query, then the count;
        // for example, 1 match picks the "one" form with arguments (query, 1).
        searchArea.setText(getResources().getQuantityString(R.plurals.search_results, resCount, query, resCount));

        final RecyclerView resultsList = findViewById(R.id.results_list);
        // The results are fetched once in onCreate and never change, so the list is marked as
        // fixed size.
        resultsList.setHasFixedSize(true);
        resultsList.setLayoutManager(new LinearLayoutManager(this));
        resultsList.setAdapter(new SearchAdapter(this, results, query));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Methods methodHelper = new Methods(this);
        methodHelper.loadIklanInter(this);
    }
}
