/*
 * Robolectric tests that start HomeActivity and follow it to the Quran index, search, the Sholat,
 * Kiblat and settings screens, and the five articles. setUp unpacks the data and loads it as the
 * splash would, because Home reads it as it opens. Each test checks the intents Home starts with
 * next() or assertViewer(), and builds the started activity from such an intent when it needs to
 * look inside. idle() advances the clock 100 ms so that delayed posts run, and tearDown destroys
 * Home to stop its countdown.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.TestData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel1;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel2;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel3;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel4;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel5;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.JuzFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.QuranlistFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.SuraFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, the Quran index, search and the articles, started from Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Kept so tearDown can destroy the Home opened by the test; it is null when a test opened
     * none.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        TestData.unpack();
        // as the splash does before it opens Home
        App.app.loadAllData();
    }

    @After
    public void tearDown() {
        // stops HomeFragment's countdown timer
        if (controller != null) controller.pause().stop().destroy();
    }

    private void openHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        idle();
    }

    private static void idle() {
        // idleFor advances the looper clock by 100 ms and runs tasks that fall due in that time,
        // not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    /**
     * Takes the oldest intent Home started and not yet taken, and fails unless it targets the
     * given screen.
     */
    private Intent next(Class<?> screen) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Checks the viewer intent's class and the three int extras; a missing extra reads as 0 and
     * fails.
     */
    private static void assertViewer(Intent intent, int paging, int sura, int aya) {
        assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(paging, intent.getIntExtra("PAGING", 0));
        assertEquals(sura, intent.getIntExtra("SURA", 0));
        assertEquals(aya, intent.getIntExtra("AYA", 0));
    }

    @Test
    public void homeShowsPlaceDatesCountdownAndLastRead() {
        PrefManager prefs = new PrefManager(App.app);
        // Last read 2:255 makes the card show that ayah, whose translation contains "Kursi-Nya".
        prefs.setLastReadSurah(App.app, 2);
        prefs.setLastReadAyah(App.app, 255);
        openHome();
        View root = home.getWindow().getDecorView();

        assertFalse(text(root, R.id.txt_location).isEmpty());
        String date = text(root, R.id.tvDate);
        // The date line must contain this year and, after " - ", a four-digit number of the form
        // 14xx.
        assertTrue(date, date.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        assertTrue(date, date.matches(".* - .*\\b14\\d\\d\\b.*"));
        String countdown = text(root, R.id.missing_time);
        // The line is either an h:m:s countdown between dashes or a text starting with "Daerah";
        // both are accepted.
        assertTrue(countdown, countdown.matches("- \\d\\d:\\d\\d:\\d\\d -|Daerah .*"));
        assertTrue(text(root, R.id.info_surat).endsWith(": Ayat 255"));
        assertFalse(text(root, R.id.arabic_quran).isEmpty());
        assertFalse(text(root, R.id.latin_textView).isEmpty());
        assertTrue(text(root, R.id.translation).contains("Kursi-Nya"));

        click(R.id.btnCopy);
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Kursi-Nya"));
        click(R.id.btnShare);
        // Share goes through a chooser, so the send intent is read from its EXTRA_INTENT.
        Intent send = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Kursi-Nya"));

        // Each menu entry must start its own screen, in the order clicked.
        click(R.id.lmenu2);
        next(Sholat.class);
        click(R.id.lmenu3);
        next(Kiblat.class);
        click(R.id.location_bar);
        next(SettingActivity.class);
    }

    @Test
    public void quranSheetIndexRowsOpenTheViewer() {
        openHome();
        click(R.id.lmenu1);
        // menu_quran1 in the Quran sheet puts the index fragment into fragmentView.
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_quran1).performClick();
        idle();
        Fragment index = home.getSupportFragmentManager().findFragmentById(R.id.fragmentView);
        assertTrue(index instanceof QuranlistFragment);

        // Position 1 of the sura tab is sura 2; it opens paging mode 1 at 2:1.
        list(index, SuraFragment.class).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertViewer(shadowOf(home).getNextStartedActivity(), 1, 2, 1);

        ((ViewPager) index.getView().findViewById(R.id.pager)).setCurrentItem(2);
        idle();
        // juz 2 starts at Al-Baqarah 142
        list(index, JuzFragment.class).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Juz rows open paging mode 3 at the juz's first ayah.
        assertViewer(shadowOf(home).getNextStartedActivity(), 3, 2, 142);
    }

    /**
     * Finds the tab's fragment among the index's child fragments and returns its rv_skills list.
     * The lookup fails when the pager has not created that tab.
     */
    private static RecyclerView list(Fragment index, Class<? extends Fragment> tab) {
        for (Fragment f : index.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.rv_skills);
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    @Test
    public void searchListsHighlightedHitsThatOpenTheViewer() {
        openHome();
        click(R.id.lmenu1);
        ShadowDialog.getLatestDialog().findViewById(R.id.menu_quran4).performClick();
        idle();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // With an empty query, okay starts nothing.
        prompt.findViewById(R.id.dialog_okay).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        ((EditText) prompt.findViewById(R.id.et_search)).setText("Kursi");
        prompt.findViewById(R.id.dialog_okay).performClick();
        Intent intent = next(SearchActivity.class);
        // The typed query reaches SearchActivity under EXTRA_QUERY.
        assertEquals("Kursi", intent.getStringExtra(SearchActivity.EXTRA_QUERY));

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
        assertTrue(text(search.getWindow().getDecorView(), R.id.search_area).contains("Kursi"));
        RecyclerView results = search.findViewById(R.id.results_list);
        // the word is in 2:255 and 38:34
        assertEquals(2, results.getAdapter().getItemCount());
        View first = results.findViewHolderForAdapterPosition(0).itemView;
        Spanned verse = (Spanned) ((TextView) first.findViewById(R.id.verseText)).getText();
        // The first ForegroundColorSpan in the verse must cover exactly the searched word.
        ForegroundColorSpan span = verse.getSpans(0, verse.length(), ForegroundColorSpan.class)[0];
        assertEquals("Kursi", verse.subSequence(verse.getSpanStart(span), verse.getSpanEnd(span)).toString());
        first.performClick();
        // A search hit opens the viewer in paging mode 1 at the found ayah.
        assertViewer(shadowOf(search).getNextStartedActivity(), 1, 2, 255);
    }

    @Test
    public void eachArticleOpensWithItsTitle() {
        openHome();
        click(R.id.lmenu4);
        Dialog sheet = ShadowDialog.getLatestDialog();
        int[] rows = {R.id.menu_artikel1, R.id.menu_artikel2, R.id.menu_artikel3, R.id.menu_artikel4, R.id.menu_artikel5};
        Class<?>[] screens = {Artikel1.class, Artikel2.class, Artikel3.class, Artikel4.class, Artikel5.class};
        // For each of the five rows, the article it starts must show the row's text as its title,
        // and backPres must finish the article.
        for (int i = 0; i < rows.length; i++) {
            sheet.findViewById(rows[i]).performClick();
            Intent intent = next(screens[i]);
            Activity article = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
            assertEquals(text(sheet.getWindow().getDecorView(), rows[i]),
                    text(article.getWindow().getDecorView(), R.id.mtitle));
            article.findViewById(R.id.backPres).performClick();
            assertTrue(article.isFinishing());
        }
    }
}
