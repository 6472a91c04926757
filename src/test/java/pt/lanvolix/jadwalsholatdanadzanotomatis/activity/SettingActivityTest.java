/*
 * Drives the settings screen under Robolectric in three tests. The first picks a city by hand in
 * the location dialog. The second finds the place from a simulated GPS reading after the
 * permission sheet. The third covers the dark-mode switch, which restarts the app through
 * MainActivity, together with the links and about rows. Each test starts from the unpacked and
 * loaded data that setUp prepares. Results are read back from PreferenceHandler's saved UserConfig
 * or from the views. Shadows supply the latest dialog, the geocoder answers, the location updates
 * and each started intent.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.TestData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PreferenceHandler;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.location.City;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The location dialog and the general settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * unpack runs first so that loadAllData has files to read.
     */
    @Before
    public void setUp() {
        // as MainActivity leaves it: unpacked and loaded
        TestData.unpack();
        App.app.loadAllData();
    }

    /**
     * Advances the main looper by 100 ms of its clock, which runs callbacks that were posted or
     * delayed by less than that.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Each call consumes one started intent, so a test reads it once after each click.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void manualCityFromHomeIsSavedAndShownOnHome() throws Exception {
        // Home is opened first so the settings screen is built from the intent Home's location bar
        // sends. Home is then destroyed, so the later Home is built fresh from the saved
        // preferences.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.location_bar).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next(home.get())).setup().get();
        home.pause().stop().destroy();

        settings.findViewById(R.id.location_bar).performClick();
        idle();
        // This is the location dialog opened by the click above.
        Dialog dialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView input = dialog.findViewById(R.id.dialog_manual_view);
        input.setText("Yo");
        // the adapter filters on its own thread
        for (int i = 0; i < 200 && input.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("Yogyakarta", ((City) input.getAdapter().getItem(0)).getName());
        // the host reports the dialog's window as not visible, so the list is opened here
        input.showDropDown();
        idle();
        // picks the first suggestion, as the keyboard's completion does
        input.onCommitCompletion(new CompletionInfo(0, 0, null));
        // OK stores the chosen city in the user config.
        dialog.findViewById(R.id.dialog_okay).performClick();
        idle();

        // The saved values come from the city record: latitude as the string -7.7956 and the
        // timezone written as 07.00.
        UserConfig saved = PreferenceHandler.getSingleton().getUserConfig();
        assertEquals("Yogyakarta", saved.getCity());
        assertEquals("-7.7956", saved.getLatitude());
        assertEquals("07.00", saved.getTimezone());
        // A new Home reads the saved config and shows city, province and country in one label.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView shown = home.get().findViewById(R.id.txt_location);
        assertEquals("Yogyakarta, DI Yogyakarta - Indonesia", shown.getText().toString());
        home.pause().stop().destroy();
    }

    /**
     * Runs the automatic lookup twice. In the first run the geocoder finds no address, so the
     * dialog shows the not-found text and stops listening. In the second run it finds one address,
     * which is shown and then saved.
     */
    @Test
    public void automaticLocationAsksPermissionThenSavesTheFoundPlace() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.location_bar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_location_auto).performClick();

        // no permission yet: the permission sheet asks for it
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.izin).performClick();
        // The sheet's button must request with MY_PERMISSIONS_REQUEST_CODE. The shadow does not
        // answer the request, so the grant and its result are applied by hand below.
        assertEquals(Constant.MY_PERMISSIONS_REQUEST_CODE, shadowOf(settings).getLastRequestedPermission().requestCode);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(settings.getApplication()).grantPermissions(permissions);

        Address address = new Address(Locale.getDefault());
        address.setSubLocality("Gondokusuman");
        address.setLocality("Yogyakarta");
        address.setSubAdminArea("Kota Yogyakarta");
        address.setAdminArea("DI Yogyakarta");
        address.setCountryName("Indonesia");
        address.setLatitude(-7.78);
        address.setLongitude(110.38);
        // The activity's private geocoder is reached by reflection. It first returns an empty
        // list, which triggers the not-found path.
        ShadowGeocoder geocoder = shadowOf((Geocoder) ReflectionHelpers.getField(settings, "geocoder"));
        geocoder.setFromLocation(Collections.emptyList());
        // Result 0 is PackageManager.PERMISSION_GRANTED for both permissions.
        settings.onRequestPermissionsResult(Constant.MY_PERMISSIONS_REQUEST_CODE, permissions, new int[]{0, 0});
        // asked again before the fix comes: one lookup still waits
        dialog.findViewById(R.id.dialog_location_auto).performClick();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-7.781);
        fix.setLongitude(110.379);
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager locations = shadowOf((LocationManager) settings.getSystemService(Context.LOCATION_SERVICE));
        // simulateLocation hands the reading to the registered listeners. idle then runs whatever
        // the lookup posts back.
        locations.simulateLocation(fix);
        idle();
        // no address for the fix: the lookup ends with a message
        TextView found = dialog.findViewById(R.id.location_txt);
        assertEquals("Lokasi anda saat ini tidak dapat ditemukan", found.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());
        // No listener remains, so both pending lookups ended with this one reading.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());

        geocoder.setFromLocation(Collections.singletonList(address));
        dialog.findViewById(R.id.dialog_location_auto).performClick();
        locations.simulateLocation(fix);
        idle();
        // The address parts are joined with ", " from sub-locality to admin area. The country is
        // not part of this text.
        assertEquals("Gondokusuman, Yogyakarta, Kota Yogyakarta, DI Yogyakarta", found.getText().toString());
        dialog.findViewById(R.id.dialog_okay).performClick();
        idle();
        UserConfig saved = PreferenceHandler.getSingleton().getUserConfig();
        // The saved coordinates are the address's -7.78 and 110.38, not the reading's -7.781 and
        // 110.379.
        assertEquals("-7.78", saved.getLatitude());
        assertEquals("110.38", saved.getLongitude());
        assertEquals("Indonesia", saved.getCountry());
    }

    // turns the dark-mode switch, lets the app restart as it asks, and opens the settings again
    private static SettingActivity switchDarkMode(SettingActivity settings) {
        // the screens of earlier tests in this JVM are still registered for the night mode change
        // (and fail to recreate); the restarted app has none of them
        ReflectionHelpers.<Collection<?>>getStaticField(AppCompatDelegate.class, "sActivityDelegates").clear();
        // Clicking the switch must ask for a restart, which shows up as an intent for
        // MainActivity.
        settings.findViewById(R.id.switch_dark).performClick();
        Intent restart = next(settings);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Only creating MainActivity from the restart intent stands in for the restart here. The
        // settings screen is then built anew so that it inflates under the new mode.
        Robolectric.buildActivity(MainActivity.class, restart).create();
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    // the page and the location card are dark, their text light, or the other way round
    private static void assertDark(SettingActivity settings, boolean dark) {
        // The first child of the content frame is the inflated page layout.
        View page = ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        CardView card = settings.findViewById(R.id.location_bar);
        TextView text = settings.findViewById(R.id.txt_location);
        // Luminance below 0.5 counts as a dark background and above 0.5 as light text. For
        // example, black is 0.0 and white is 1.0.
        assertEquals(dark, ColorUtils.calculateLuminance(((ColorDrawable) page.getBackground()).getColor()) < 0.5);
        assertEquals(dark, ColorUtils.calculateLuminance(card.getCardBackgroundColor().getDefaultColor()) < 0.5);
        assertEquals(dark, ColorUtils.calculateLuminance(text.getCurrentTextColor()) > 0.5);
    }

    @Test
    public void darkModeLinksAndAboutRows() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // PrefManager is created here only to read the stored night-mode flag.
        PrefManager prefs = new PrefManager(settings);
        // stored inverted: true, the default, is the light mode
        assertTrue(prefs.isNightMode(settings));
        assertDark(settings, false);
        SettingActivity dark = switchDarkMode(settings);
        // opening the settings again shows the flag without flipping it back
        assertFalse(prefs.isNightMode(settings));
        assertDark(dark, true);
        // Switching a second time restores the light look, and the flag returns to true.
        assertDark(switchDarkMode(dark), false);
        assertTrue(prefs.isNightMode(settings));

        settings.findViewById(R.id.ll_quran).performClick();
        assertEquals(SettingQuranActivity.class.getName(), next(settings).getComponent().getClassName());
        settings.findViewById(R.id.ll_prayer).performClick();
        assertEquals(SettingSholatActivity.class.getName(), next(settings).getComponent().getClassName());

        settings.findViewById(R.id.llprivacypolicy).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.privacy_text), message.getText().toString());
        settings.findViewById(R.id.lldisclaim).performClick();
        message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.diclaim_text), message.getText().toString());

        settings.findViewById(R.id.llshareapp).performClick();
        // Sharing starts a chooser. The ACTION_SEND intent travels in its EXTRA_INTENT, and its
        // text must link to this package.
        Intent share = next(settings).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + settings.getPackageName()));
        settings.findViewById(R.id.llrateapp).performClick();
        assertEquals("market://details?id=" + settings.getPackageName(), next(settings).getDataString());
        settings.findViewById(R.id.llmoreapp).performClick();
        // More apps opens the address held in the play_more_apps string.
        assertEquals(settings.getString(R.string.play_more_apps), next(settings).getDataString());
    }
}
