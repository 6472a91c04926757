/*
 * Robolectric tests that open ViewerActivity with PAGING, SURA and AYA extras and check the ayah
 * rows it shows, the last-read position it stores through PrefManager, the actions on one ayah and
 * the jump dialog. Each test first unpacks the shipped data, because the rows and
 * App.app.translation are read from it. PrefManager's display flags are static, so they outlive a
 * test: setUp sets translation and RTL on, and tearDown puts four of them back. row() runs the
 * main looper before reading the list, so list updates that were posted have been drawn.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.TafsirActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.Bookmark;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.QuranSpinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Quran viewer, as the index rows, last-read cards and search hits open it. */
@RunWith(RobolectricTestRunner.class)
public class ViewerActivityTest {

    /**
     * Reads back the last-read paging, surah and ayah that the viewer stores as it opens or moves.
     */
    private PrefManager prefManager;

    @Before
    public void setUp() {
        TestData.unpack();
        prefManager = new PrefManager(App.app);
        // With translation on, rows can be compared against App.app.translation. With RTL on, btn1
        // moves forward one sura, which the first test relies on.
        PrefManager.isTranslation = true;
        PrefManager.isRTL = true;
    }

    @After
    public void tearDown() {
        // the flags are static: back to their defaults for the other tests
        PrefManager.isTranslation = false;
        PrefManager.isTransliteration = false;
        PrefManager.isNomor = true;
        PrefManager.isKata = false;
    }

    /**
     * setup() runs the activity through create, start and resume, so the returned controller
     * already holds a shown viewer. paging is used from 1 to 4.
     */
    private static ActivityController<ViewerActivity> open(int paging, int sura, int aya) {
        Intent intent = new Intent(App.app, ViewerActivity.class)
                .putExtra("PAGING", paging).putExtra("SURA", sura).putExtra("AYA", aya);
        return Robolectric.buildActivity(ViewerActivity.class, intent).setup();
    }

    // The row shown whose view id reads text
    private static View row(ViewerActivity activity, int id, String text) {
        // Runs posted adapter work first; otherwise the RecyclerView may still have no children.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.list_view);
        // Only attached children are searched, so the wanted row must be among those laid out,
        // such as the ayah the viewer was opened at.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            // contentEquals compares characters, so a spanned TextView text still matches a plain
            // String.
            if (t != null && text.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Taps ayah 255's row to open its action dialog, taps the given entry and runs the looper. It
     * returns whatever dialog was shown last, such as the bookmark dialog after R.id.llbookmark.
     */
    private static Dialog action(ViewerActivity activity, int id) {
        row(activity, R.id.aya_number, "255").performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void opensTheAyahByEveryPagingAndMovesOn() {
        // Each of the four paging modes opened at 2:255 must show that ayah with its translation
        // and must store both the paging mode and 255 as the last read.
        for (int paging = 1; paging <= 4; paging++) {
            ViewerActivity activity = open(paging, 2, 255).get();
            View aya = row(activity, R.id.aya_number, "255");
            // Only checks that the Arabic text is filled; more than 100 characters rules out a
            // bare number or header.
            assertTrue(text(aya, R.id.arabic_quran).length() > 100);
            assertEquals(App.app.translation.get(2, 255), text(aya, R.id.translation));
            assertEquals(paging, prefManager.getLastReadPaging(App.app));
            assertEquals(255, prefManager.getLastReadAyah(App.app));
        }
        // by sura, read right to left: the left button goes on to Ali 'Imran
        ViewerActivity activity = open(1, 2, 255).get();
        activity.findViewById(R.id.btn1).performClick();
        // After the move the list holds sura 3's header and its ayah 1, and the last read becomes
        // 3:1.
        row(activity, R.id.sura_name, "QS. " + App.getSuraName(3));
        row(activity, R.id.aya_number, "1");
        assertEquals(3, prefManager.getLastReadSurah(App.app));
        assertEquals(1, prefManager.getLastReadAyah(App.app));
    }

    @Test
    public void quranSettingsChangeTheRows() {
        ActivityController<ViewerActivity> controller = open(1, 2, 255);
        View aya = row(controller.get(), R.id.aya_number, "255");
        assertEquals(View.GONE, aya.findViewById(R.id.latinText).getVisibility());
        // While isNomor is on, the Arabic text ends with the ayah number 255 in Arabic-Indic
        // digits between ornate parentheses.
        assertTrue(text(aya, R.id.arabic_quran).endsWith("\uFD3F٢٥٥\uFD3E"));

        PrefManager.isTranslation = false;
        PrefManager.isTransliteration = true;
        PrefManager.isNomor = false;
        // The changed static flags are applied only when the viewer goes through pause and resume;
        // without this the rows would keep their old layout.
        controller.pause().resume();
        aya = row(controller.get(), R.id.aya_number, "255");
        assertEquals(View.GONE, aya.findViewById(R.id.translation).getVisibility());
        assertEquals(App.app.transliterasi.get(2, 255), text(aya, R.id.latinText));
        // With isNomor off, no opening ornate parenthesis appears anywhere in the Arabic text.
        assertEquals(-1, text(aya, R.id.arabic_quran).indexOf('\uFD3F'));
    }

    // x of a view's right edge on the screen
    private static int right(View view) {
        // getLocationOnScreen fills x then y, so the right edge is x plus the width. For example,
        // x 20 and width 100 give 120.
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0] + view.getWidth();
    }

    @Test
    public void wordByWordRunsRightToLeft() {
        PrefManager.isKata = true;
        // isKata shows the word_by_word strip; 1:1 has enough words to compare the first two.
        ViewerActivity activity = open(1, 1, 1).get();
        ViewGroup words = row(activity, R.id.aya_number, "1").findViewById(R.id.word_by_word);
        // word 1 stands at the strip's right edge, word 2 left of it
        assertEquals(right((View) words.getParent()), right(words.getChildAt(0)));
        assertTrue(right(words.getChildAt(1)) < right(words.getChildAt(0)));
    }

    @Test
    public void ayahActionsAndJump() {
        ViewerActivity activity = open(1, 2, 255).get();
        String translation = App.app.translation.get(2, 255);

        // Copy puts text on the clipboard that contains the ayah's translation.
        action(activity, R.id.llcopy);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains(translation));

        action(activity, R.id.llshare);
        // Share starts a chooser, so the send intent with EXTRA_TEXT is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(translation));

        action(activity, R.id.lltafsir);
        Intent tafsir = shadowOf(activity).getNextStartedActivity();
        assertEquals(TafsirActivity.class.getName(), tafsir.getComponent().getClassName());
        // The tafsir screen receives the ayah under TafsirActivity.AYA.
        assertEquals(255, tafsir.getIntExtra(TafsirActivity.AYA, 0));

        // bookmark: no folder picked and no name is refused; then a new folder, then the same one
        action(activity, R.id.llbookmark);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refused save must not create a folder.
        assertEquals(0, App.app.bookmark.getFolderCount());
        AlertDialog dialog = (AlertDialog) action(activity, R.id.llbookmark);
        ((EditText) dialog.findViewById(R.id.folder_name)).setText("Kursi");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        dialog = (AlertDialog) action(activity, R.id.llbookmark);
        ((RadioGroup) dialog.findViewById(R.id.folder_type)).check(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh Bookmark loaded from storage shows that the saves were written, not just held in
        // App.app.bookmark.
        Bookmark saved = new Bookmark();
        saved.load(App.app);
        assertEquals("Kursi", saved.getFolder(0).getName());
        assertEquals(2, saved.getFolder(0).size());
        assertEquals(255, saved.getFolder(0).get(1).getAya());

        // jump to 36:1
        activity.findViewById(R.id.action_jump).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog jump = ShadowDialog.getLatestDialog();
        ((QuranSpinner) jump.findViewById(R.id.sura_spinner)).setSelection(35);
        shadowOf(Looper.getMainLooper()).idle();
        ((QuranSpinner) jump.findViewById(R.id.ayah_spinner)).setSelection(0);
        jump.findViewById(R.id.okey).performClick();
        // Jump starts a new viewer, which is built from that intent to check that it shows 36:1
        // and stores 36 as last read.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ViewerActivity yasin = Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
        row(yasin, R.id.sura_name, "QS. " + App.getSuraName(36));
        row(yasin, R.id.aya_number, "1");
        assertEquals(36, prefManager.getLastReadSurah(App.app));
    }

    @Test
    public void jumpSheetSurvivesRecreationAndOpensTheFirstAyah() {
        ActivityController<ViewerActivity> controller = open(1, 2, 255);
        controller.get().findViewById(R.id.action_jump).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds it again from its saved state. The jump sheet
        // must come back and still confirm.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // confirmed as it opens: the first sura and its first ayah
        ShadowDialog.getLatestDialog().findViewById(R.id.okey).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra("SURA", 0));
        assertEquals(1, intent.getIntExtra("AYA", 0));
    }
}
