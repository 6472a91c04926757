/*
 * Shows verses from a start mark through an end mark, one ViewPager page each. getCount and
 * getItem share one numbering: the first sura gets a header page at aya 0 when the range starts at
 * its first verse, each later sura gets one too, and a mid-sura start begins straight at that
 * verse. instantiateItem builds either a header view or a verse view with Arabic text, translation
 * and a two-tab commentary pager. It returns the view itself as the page key used by destroyItem
 * and isViewFromObject.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.tajweed.QuranArabicUtils;

public class TafsirAdapter extends PagerAdapter {
    private final App app;
    /**
     * Inclusive range bounds, read on every call. The counting assumes mStart comes no later than
     * mEnd.
     */
    private final MetaData.Mark mStart;
    private final MetaData.Mark mEnd;
    private final PrefManager prefManager;

    public TafsirAdapter(App app, MetaData.Mark start, MetaData.Mark end) {
        this.app = app;
        this.mStart = start;
        this.mEnd = end;
        prefManager = new PrefManager(app);
    }

    // Each sura gets an extra page at aya 0 for its header
    @Override
    public int getCount() {
        int r = 0;
        // A start at aya 1 is moved to 0 so the first header page is counted. Any other start
        // skips the header and the earlier verses.
        int ayah = mStart.aya == 1 ? 0 : mStart.aya;
        // Each sura before the end sura adds its verses plus a header, minus the pages skipped at
        // the start. The update resets ayah to 0, so only the first sura is cut.
        for (int sura = mStart.sura; sura < mEnd.sura; sura++ , ayah = 0) {
            r += app.metaData.getSura(sura).ayas + 1 - ayah;
        }
        // The end sura adds pages ayah through mEnd.aya inclusive. Example: start 1:1, end 2:5,
        // sura 1 with 7 verses gives 8 + 6 = 14 pages, while start 2:3, end 2:5 gives 5 - 3 + 1 =
        // 3.
        r += mEnd.aya - ayah + 1;
        return r;
    }

    public Object getItem(int pos){
        int sura = mStart.sura;
        int aya = mStart.aya == 1 ? 0 : mStart.aya;
        // Pages 0 through ayas - aya belong to the current sura; past that, its page count is
        // subtracted and the next sura starts at its header. Example: sura 1 with 7 verses from
        // 1:1, pos 8 exceeds 7 and becomes 0 in sura 2, giving Mark(2,0), the header, and pos 9
        // gives Mark(2,1).
        while (pos > app.metaData.getSura(sura).ayas - aya) {
            pos -= app.metaData.getSura(sura).ayas - aya + 1;
            sura++;
            aya = 0;
        }
        // A fresh Mark on each call, so changing it never touches mStart.
        return new MetaData.Mark(sura, aya + pos);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps pages
        // already built.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the View that instantiateItem added and returned, so it is removed directly.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final MetaData.Mark mark = (MetaData.Mark) getItem(position);
        final View layout;
        if (mark.aya == 0) {
            layout = LayoutInflater.from(container.getContext()).inflate(R.layout.viewer_tafisr_first, container, false);
            ((TextViewSFProDisplayMedium)layout.findViewById(R.id.sura_name)).setText("QS. " + App.getSuraName(mark.sura));
            ((TextViewSFProDisplayRegular)layout.findViewById(R.id.sura_traslation)).setText(App.getSuraCount(mark.sura) + " Ayat - " + App.getSuraTranslation(mark.sura) + " - " + App.getSuraLocation(mark.sura));
            mark.aya = 1;
        }
        else {
            layout = LayoutInflater.from(container.getContext()).inflate(R.layout.viewer_tafsir_row, container, false);
            ((TextViewSFProDisplayMedium)layout.findViewById(R.id.title_tafsir)).setText("QS. " + App.getSuraName(mark.sura) + " : Ayat " + mark.aya);
           final AppCompatTextView arabic = layout.findViewById(R.id.arabic_tafsir);
            String aya = null;
            // The preferred text database picks both the text transform and the typeface that goes
            // with it. Kemenag text is used unchanged.
            switch (PrefManager.getArabic(app)) {
                case "al-quran-kemenag.db":
                    aya = app.quranText.get(mark.sura,mark.aya);
                    arabic.setTypeface(app.lpmqArabic);
                    break;
                case "al-quran-utsmani.db":
                    aya = Constant.fixArabicUsma(app.quranText.get(mark.sura,mark.aya));
                    arabic.setTypeface(app.faceUthmani);
                    break;
                case "al-quran-indopak.db":
                    aya = Constant.fixArabicIndo(app.quranText.get(mark.sura,mark.aya));
                    arabic.setTypeface(app.faceIndopak);
                    break;
            }
            // The number is appended before the tajweed step, so with both options on it passes
            // through getTajweed along with the verse.
            if (PrefManager.isNomor){
                aya = aya + " ﴿" + Constant.intToArabic(mark.aya) + "﴾";
            }
            if (PrefManager.getIsTajweed(app)){
                arabic.setText(QuranArabicUtils.getTajweed(app, aya));
            }else {
                arabic.setText(aya);
            }

            final AppCompatTextView translation = layout.findViewById(R.id.translation);
            translation.setTypeface(app.faceArti);
            translation.setText(app.translation.get(mark.sura,mark.aya));

            final ViewPager pager = layout.findViewById(R.id.pager_tafsir);
            final SmartTabLayout tabs = layout.findViewById(R.id.tabs_tafsir);
            // Position 0 shows the tahlili commentary and position 1 the wajiz one, both for this
            // page's mark, parsed as HTML.
            pager.setAdapter(new PagerAdapter() {
                @NonNull
                @Override
                public Object instantiateItem(@NonNull ViewGroup container, int position) {
                    final View l = LayoutInflater.from(container.getContext()).inflate(R.layout.viewer_tafsir_item, container, false);
                    final AppCompatTextView tafsirTxt = l.findViewById(R.id.tafsirTxt);
                    tafsirTxt.setTypeface(app.faceArti);
                    if (position == 0){
                        tafsirTxt.setText(Html.fromHtml(app.tafsirtahlili.get(mark.sura,mark.aya)));
                    }else {
                        tafsirTxt.setText(Html.fromHtml(app.tafsirwajiz.get(mark.sura,mark.aya)));
                    }
                    container.addView(l);
                    return l;
                }

                @Nullable
                @Override
                public CharSequence getPageTitle(int position) {
                    // Titles are indexed by position, matching the count of 2.
                    return new String[]{"TAHLILI","WAJIZ"}[position];
                }

                @Override
                public int getCount() {
                    return 2;
                }

                @Override
                public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                    return view == object;
                }
            });
            // Bound after setAdapter so the tab strip is built from the two titles.
            tabs.setViewPager(pager);
        }
        // The page is added to the container here and returned as its own key.
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check works because each key is the page view itself.
        return view == object;
    }
}
