/*
 * Exercises the Quran settings screen end to end. First it checks the translation switch and the
 * Arabic font-size sheet, including how the sheet survives a recreate. Next, for each text kind it
 * marks the first ayah of the second file with that file's name, picks the second list entry, and
 * checks that the reload takes text from that file. Last, it checks the tajweed switch through
 * TajweedActivity.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.TestData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.QuranText;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Quran settings: switches, font size, data choices and the tajweed switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingQuranActivityTest {

    @Before
    public void setUp() {
        TestData.unpack();
    }

    @Test
    public void settingsChangePrefsAndTheLoadedFiles() {
        // The static flag starts off, so one click must turn it on.
        PrefManager.isTranslation = false;
        ActivityController<SettingQuranActivity> controller = Robolectric.buildActivity(SettingQuranActivity.class).setup();
        SettingQuranActivity settings = controller.get();
        settings.findViewById(R.id.switch_translation).performClick();
        assertTrue(PrefManager.isTranslation);

        settings.findViewById(R.id.cardsizeArabic).performClick();
        // idle lets the bottom-sheet fragment come up before its SeekBar is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar size = ShadowDialog.getLatestDialog().findViewById(R.id.skBar_value_arab);
        // setProgress does not end a touch, so the stop-tracking callback is called directly.
        // Progress 10 is saved as "32", so the stored size is not the raw progress.
        size.setProgress(10);
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        assertEquals("32", PrefManager.getSavedTextSizeArab(settings));
        // the sheet comes back, still for the Arabic size, when the screen is recreated
        controller.recreate();
        settings = controller.get();
        // After recreate, the restored sheet is the manager's first fragment. Only its Arabic card
        // is visible.
        View sheet = settings.getSupportFragmentManager().getFragments().get(0).requireView();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.cardlayarab).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.cardlayarti).getVisibility());

        // each second choice names its file in its first ayah, so the loaded text tells the file
        Object[][] choices = {{R.id.cardArabic, "al-quran-utsmani.db", App.app.quranText},
                {R.id.cardTerjemah, "terjemahan2002.db", App.app.translation},
                {R.id.cardLatin, "latin_kemenag.db", App.app.transliterasi}};
        // For each row, the first ayah of the file behind list item 1 is overwritten with that
        // file's name, and then item 1 is clicked in the row's chooser.
        for (Object[] choice : choices) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(settings.getExternalFilesDir(null), (String) choice[1]).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.execSQL("UPDATE quran SET text = ? WHERE sura = 1 AND aya = 1", new Object[]{choice[1]});
            db.close();
            settings.findViewById((int) choice[0]).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        }
        // Reloading reads the files chosen above.
        assertFalse(App.app.loadAllData());
        for (Object[] choice : choices) {
            assertEquals(choice[1], ((QuranText) choice[2]).get(1, 1));
        }

        // The tajweed card starts TajweedActivity, which is built from that very intent.
        settings.findViewById(R.id.cardTajwid).performClick();
        TajweedActivity tajweed = Robolectric.buildActivity(TajweedActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // The switch's value before the click is read first, so the check only needs it to flip.
        boolean colours = PrefManager.getIsTajweed(tajweed);
        tajweed.findViewById(R.id.switch_tajwid).performClick();
        assertEquals(!colours, PrefManager.getIsTajweed(tajweed));
    }
}
