/*
 * Checks that each row of the prayer settings changes the computed times. choose clicks a row,
 * picks one list item, then runs the AthanService that the screen asked to start and copies the
 * times array it leaves in AthanService.prayerTimes. The test compares these arrays between
 * choices and checks the shown label and the saved method.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.app.Application;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.HijriTime;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PreferenceHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each choice in the prayer settings changes the times the screens and widgets show. */
@RunWith(RobolectricTestRunner.class)
public class SettingSholatActivityTest {
    /**
     * The application's shadow records the services that the screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private SettingSholatActivity settings;

    @Before
    public void setUp() {
        settings = Robolectric.buildActivity(SettingSholatActivity.class).setup().get();
    }

    // picks an item of a row's list, then runs AthanService as the screen restarts it
    private Date[] choose(int row, int item) {
        // Clearing first makes the next started service the one this choice asked for.
        shadowOf(app).clearStartedServices();
        settings.findViewById(row).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        // create and startCommand(0, 1) run the service once with flags 0 and start id 1, which
        // recomputes AthanService.prayerTimes.
        Robolectric.buildService(AthanService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return AthanService.prayerTimes.getTimes().clone();
    }

    @Test
    public void eachChoiceChangesTheTimes() {
        Date[] kemenag = choose(R.id.row_calculationMethod, 0);
        Date[] mwl = choose(R.id.row_calculationMethod, 1);
        // fajr at 18 instead of 20 degrees below the horizon
        assertTrue(mwl[0].after(kemenag[0]));
        assertEquals(app.getResources().getStringArray(R.array.calculationMethod_array)[1],
                ((TextView) settings.findViewById(R.id.calculationMethod_value)).getText().toString());
        assertEquals(1, PreferenceHandler.getSingleton().getUserConfig().getCalculationMethod());

        // Index 3 is Asr. Item 1 of the mazhab row must give a later Asr than before.
        assertTrue(choose(R.id.row_mazhab, 1)[3].after(mwl[3]));

        choose(R.id.row_time12or24, 1);
        // Item 1 switches to 12-hour text, so Fajr ends in "AM".
        assertTrue(AthanService.prayerTimes.getFajrFinalTime().endsWith("AM"));

        // item 35 of -30 ... +30
        Date[] adjusted = choose(R.id.fajr_time_row, 35);
        // Item 35 is 35 - 30 = +5 minutes, so Fajr moves 5 × 60000 = 300000 ms past the earlier
        // value.
        assertEquals(5 * 60000, adjusted[0].getTime() - mwl[0].getTime());

        String hijri = new HijriTime(Calendar.getInstance(), app).getHijriTime();
        // A Hijri adjustment must change the Hijri date text for today.
        choose(R.id.row_hijri_time, 3);
        assertNotEquals(hijri, new HijriTime(Calendar.getInstance(), app).getHijriTime());
    }
}
