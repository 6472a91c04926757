/*
 * Opens TafsirActivity on sura 1, ayah 1 and moves through its pager. Index 0 is the sura's header
 * page and index n is ayah n. The ayah page must show the Arabic text, the translation and both
 * tafsir tabs, whose texts must match the loaded data.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.Intent;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.TestData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tafsir of 1:1, as the viewer's ayah action opens it. */
@RunWith(RobolectricTestRunner.class)
public class TafsirActivityTest {

    @Before
    public void setUp() {
        TestData.unpack();
        App.app.loadAllData();
    }

    // The pager page whose view titleId reads title.
    private static View page(ViewPager pager, int titleId, String title) {
        // Only searches the pages the pager has attached, which are the ones near the current
        // item. It throws when none of them has the title.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = pager.getChildAt(i).findViewById(titleId);
            if (t != null && title.contentEquals(t.getText())) return pager.getChildAt(i);
        }
        throw new AssertionError("no page " + title);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderAyahTranslationBothTafsirsAndMovesByOneAyah() {
        Intent intent = new Intent(App.app, TafsirActivity.class)
                .putExtra(TafsirActivity.SURA, 1).putExtra(TafsirActivity.AYA, 1);
        TafsirActivity activity = Robolectric.buildActivity(TafsirActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // idle lets the pager build its pages before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        String sura = "QS. " + App.getSuraName(1);

        // 1:1 opens on the ayah; the sura's header page comes before it
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.previous_tafsir).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Sura 1's header page must give its count of seven ayahs.
        assertTrue(text(page(pager, R.id.sura_name, sura), R.id.sura_traslation).startsWith("7 Ayat"));
        activity.findViewById(R.id.next_tafsir).performClick();
        assertEquals(1, pager.getCurrentItem());
        View aya = page(pager, R.id.title_tafsir, sura + " : Ayat 1");
        assertTrue(text(aya, R.id.arabic_tafsir).length() > 10);
        assertEquals(App.app.translation.get(1, 1), text(aya, R.id.translation));

        // The first child of the tab layout holds the tab views in order.
        ViewGroup strip = (ViewGroup) ((ViewGroup) aya.findViewById(R.id.tabs_tafsir)).getChildAt(0);
        assertEquals("TAHLILI", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("WAJIZ", ((TextView) strip.getChildAt(1)).getText().toString());
        ViewGroup tafsir = aya.findViewById(R.id.pager_tafsir);
        // Both tafsir texts are joined, so the check does not depend on which child holds which.
        // Html.fromHtml turns the stored markup into the text the view shows.
        String both = text(tafsir.getChildAt(0), R.id.tafsirTxt) + text(tafsir.getChildAt(1), R.id.tafsirTxt);
        assertTrue(both, both.contains(Html.fromHtml(App.app.tafsirtahlili.get(1, 1)).toString())
                && both.contains(Html.fromHtml(App.app.tafsirwajiz.get(1, 1)).toString()));

        activity.findViewById(R.id.next_tafsir).performClick();
        // One step forward from ayah 1 reaches ayah 2 at index 2.
        assertEquals(2, pager.getCurrentItem());
        page(pager, R.id.title_tafsir, sura + " : Ayat 2");
        activity.findViewById(R.id.previous_tafsir).performClick();
        assertEquals(1, pager.getCurrentItem());
    }
}
