/*
 * Lets the user edit the prayer time settings in UserConfig, a singleton shared with the rest of
 * the app. Every row opens a list dialog through choose. choose is given a callback that turns the
 * chosen index into a config value, and then writes the whole config through PreferenceHandler,
 * starts AthanService and redraws the shown values. The offset rows use a signed list, so the
 * index of the picked item maps to a negative or positive number. showValues reads everything back
 * from the same config, both after each choice and in onResume.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.ManagerAds;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PreferenceHandler;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;

/**
 * Prayer time settings: calculation method, mazhab, 12/24 h, standard/summer time, Hijri
 * adjustment and the minutes added to each prayer. Each choice is saved and applied at once.
 */
public class SettingSholatActivity extends AppCompatActivity {

    // fajr, shorouk, duhr, asr, maghrib, ishaa
    private static final int[] ADJUST_ROWS = {R.id.fajr_time_row, R.id.shorouk_time_row, R.id.duhr_time_row,
            R.id.asr_time_row, R.id.maghrib_time_row, R.id.ishaa_time_row};
    /**
     * Indexed the same way as ADJUST_ROWS, and that index is the prayer number passed to
     * setAdjustment and getAdjustment.
     */
    private static final int[] ADJUST_VALUES = {R.id.fajr_time_value, R.id.shorouk_time_value, R.id.duhr_time_value,
            R.id.asr_time_value, R.id.maghrib_time_value, R.id.ishaa_time_value};
    private static final int[] PRAYER_NAMES = {R.string.fajr, R.string.shorouk, R.string.duhr,
            R.string.asr, R.string.maghrib, R.string.ishaa};

    /**
     * The shared singleton, edited in place; changes last only once choose passes it to
     * PreferenceHandler.
     */
    private UserConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_sholat);
        PrefManager prefManager = new PrefManager(this);
        ManagerAds.showBannerAd(this, findViewById(R.id.lay_adView));
        AppCompatImageView backPress = findViewById(R.id.backPres);
        backPress.setOnClickListener(v -> {
            prefManager.animateHeartButton(v);
            onBackPressed();
        });
        config = UserConfig.getSingleton();

        // The dialog index is stored as is, and showValues uses it as an index into the same
        // array, so the stored value and the array order must agree.
        findViewById(R.id.row_calculationMethod).setOnClickListener(v -> choose(R.string.calculationMethod,
                getResources().getStringArray(R.array.calculationMethod_array),
                (dialog, which) -> config.setCalculationMethod(which)));
        findViewById(R.id.row_mazhab).setOnClickListener(v -> choose(R.string.mazhab,
                getResources().getStringArray(R.array.mazhab_array),
                (dialog, which) -> config.setMazhab(which)));
        findViewById(R.id.row_time12or24).setOnClickListener(v -> choose(R.string.time12or24,
                getResources().getStringArray(R.array.time12or24_array),
                (dialog, which) -> config.setTime12or24(which)));
        findViewById(R.id.row_type_time).setOnClickListener(v -> choose(R.string.type_time,
                getResources().getStringArray(R.array.typeTime_array),
                (dialog, which) -> config.setTypeTime(which)));
        // offsets(2) lists -2 to +2, so the index is shifted back: picking index 0 stores -2, and
        // index 4 stores +2.
        findViewById(R.id.row_hijri_time).setOnClickListener(v -> choose(R.string.hijri_adjustment,
                offsets(2), (dialog, which) -> config.setHijri_adjustment(which - 2)));
        // prayer is a final copy of i, so that each lambda keeps its own row number.
        for (int i = 0; i < 6; i++) {
            final int prayer = i;
            // offsets(30) has 61 items; picking index 35 stores 35 - 30 = +5 minutes for that
            // prayer.
            findViewById(ADJUST_ROWS[i]).setOnClickListener(v -> choose(PRAYER_NAMES[prayer],
                    offsets(30), (dialog, which) -> config.setAdjustment(prayer, which - 30)));
        }

        // Alarms may come late while the system optimizes the app's battery use.
        findViewById(R.id.row_battery).setOnClickListener(v -> {
            // Before Android M this check is always true, so the else branch only runs on M or
            // later.
            if (isIgnoringBatteryOptimizations()) {
                Toast.makeText(this, R.string.application_already_optimized, Toast.LENGTH_LONG).show();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The package URI makes the system prompt ask about this app only.
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawn on every resume so the battery row is current after the user returns from the
        // system prompt.
        showValues();
    }

    /**
     * Shows a list of choices; the picked one is stored, saved, and the times are recomputed by
     * restarting AthanService, which redraws the widgets.
     */
    private void choose(int title, CharSequence[] items, DialogInterface.OnClickListener store) {
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(title)
                .setItems(items, (dialog, which) -> {
                    // The order matters: the value is written into config first, then saved, then
                    // the service is started so that it works from the new settings, and the
                    // labels are redrawn last.
                    store.onClick(dialog, which);
                    PreferenceHandler.getSingleton().addUserConfig(config);
                    startService(new Intent(this, AthanService.class));
                    showValues();
                })
                .show();
    }

    /**
     * "-max" ... "+max", so item i stands for i - max.
     */
    private static CharSequence[] offsets(int max) {
        // One entry for each whole number from -max to +max; for max 2 that is 5 entries.
        CharSequence[] items = new CharSequence[2 * max + 1];
        for (int i = -max; i <= max; i++) {
            // Shifted by max so the smallest value sits at 0; for max 2, -2 goes to items[0] and
            // +2 to items[4].
            items[i + max] = signed(i);
        }
        return items;
    }

    private static String signed(int value) {
        // Only positive values get "+"; zero shows as "0", and negative values keep their own "-".
        return value > 0 ? "+" + value : String.valueOf(value);
    }

    private boolean isIgnoringBatteryOptimizations() {
        // Below M there is no battery optimization to be exempt from, so this is treated as
        // already exempt.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ((PowerManager) getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(getPackageName());
    }

    private void showValues() {
        // Each stored setting serves as an index into the array that its dialog showed.
        setValue(R.id.calculationMethod_value, getResources().getStringArray(R.array.calculationMethod_array)[config.getCalculationMethod()]);
        setValue(R.id.mazhab_value, getResources().getStringArray(R.array.mazhab_array)[config.getMazhab()]);
        setValue(R.id.time12or24_value, getResources().getStringArray(R.array.time12or24_array)[config.getTime12or24()]);
        setValue(R.id.type_time_value, getResources().getStringArray(R.array.typeTime_array)[config.getTypeTime()]);
        setValue(R.id.hijri_time_value, signed(config.getHijri_adjustment()));
        for (int i = 0; i < 6; i++) {
            setValue(ADJUST_VALUES[i], signed(config.getAdjustment(i)));
        }
        // An exempt app is labelled not_optimized, and otherwise it is labelled optimized.
        setValue(R.id.battery_value, getString(isIgnoringBatteryOptimizations() ? R.string.not_optimized : R.string.optimized));
    }

    private void setValue(int id, String value) {
        // Each id given here must be a TextViewSFProDisplayRegular in the layout.
        TextViewSFProDisplayRegular view = findViewById(id);
        view.setText(value);
    }
}
