/*
 * Robolectric tests of QuranArabicUtils.getTajweed. The first checks it against each rule's
 * hand-coloured example on TajweedActivity. The second checks that plain nun cases get no colour
 * at all.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.tajweed;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.TajweedActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The tajweed colouring and the Arabic text helpers. */
@RunWith(RobolectricTestRunner.class)
public class QuranArabicUtilsTest {

    // Each rule's worked example on the tajweed screen: getTajweed colours the same letters, in
    // the same colour, as the screen's hand-placed span.
    @Test
    public void eachRuleColoursTheTajweedScreenExample() {
        // setup brings the screen to resumed, so each example view already holds its spanned text.
        TajweedActivity screen = Robolectric.buildActivity(TajweedActivity.class).setup().get();
        int[] examples = {R.id.ghunnaex, R.id.ikhfaex, R.id.ikhfasyaex, R.id.qalqex,
                R.id.idghamex, R.id.idghambiex, R.id.idghamiex, R.id.iqlabex};
        for (int id : examples) {
            Spanned shown = (Spanned) ((TextView) screen.findViewById(id)).getText();
            // Only the first colour span of each example is compared.
            ForegroundColorSpan want = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
            Spanned got = QuranArabicUtils.getTajweed(App.app, shown.toString());
            // Lists every span getTajweed produced as " start-end/colour", keeping a leading space
            // on each entry.
            String found = "";
            for (ForegroundColorSpan span : got.getSpans(0, got.length(), ForegroundColorSpan.class)) {
                found += " " + got.getSpanStart(span) + "-" + got.getSpanEnd(span) + "/" + Integer.toHexString(span.getForegroundColor());
            }
            String expected = shown.getSpanStart(want) + "-" + shown.getSpanEnd(want) + "/" + Integer.toHexString(want.getForegroundColor());
            // A space is padded on both sides, so "3-5/ff0000" cannot match inside "13-5/ff0000";
            // the trailing space added to found lets the last entry match too.
            assertTrue(screen.getResources().getResourceEntryName(id) + ": " + expected + " not in" + found,
                    (found + " ").contains(" " + expected + " "));
        }
    }

    @Test
    public void clearNunAndNunBeforeYaInOneWordStayUncoloured() {
        // min hadin (nun sakin before ha: izhar), ad-dunya (nun sakin before ya in one word)
        String text = Constant.fixArabicUsma("\u0645\u0650\u0646\u06e1 \u0647\u064e\u0627\u062f\u064d \u0671\u0644\u062f\u0651\u064f\u0646\u06e1\u064a\u064e\u0627");
        Spanned got = QuranArabicUtils.getTajweed(App.app, text);
        // No colour span of any rule may appear in either word.
        assertEquals(0, got.getSpans(0, got.length(), ForegroundColorSpan.class).length);
    }
}
