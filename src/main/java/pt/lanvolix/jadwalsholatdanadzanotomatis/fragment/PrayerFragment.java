/*
 * Shows one day of prayer times with the location and the Gregorian and Hijri dates, and lets the
 * user choose how each prayer alerts. Today's times come from the static AthanService.prayerTimes.
 * Paging back or forward keeps a day offset in nextPreviousDay and builds a fresh PrayersTimes for
 * that date from UserConfig. Tapping a prayer row opens a bottom sheet whose choice updates the
 * row icon and the UserConfig singleton, and stores it through PreferenceHandler. The current
 * prayer's row gets an accent color from AthanService state. Each resume returns to today, may ask
 * for a battery optimization exemption and starts any enabled widget services.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.BaseActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.HijriTime;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.MiladiTime;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrayersTimes;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PreferenceHandler;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProviderService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProviderService;

public class PrayerFragment extends Fragment {

    /**
     * Set in onAttach, where the cast requires the host to be a BaseActivity. Used as the context
     * for resources, dialogs and services.
     */
    private BaseActivity baseActivity;
    private TextViewSFProDisplayMedium fajr, duhr, asr, maghrib, ishaa, shorouk;
    private TextViewSFProDisplayMedium txt_location,miladi_label;
    private TextViewSFProDisplayRegular  hijri_label;
    private TextViewSFProDisplayRegular fajr_label, shorouk_label, duhr_label, asr_label, maghrib_label, ishaa_label;
    /**
     * Alert mode per prayer, read from UserConfig in getData: "athan", "vibration" or
     * "notification". Any other value is shown as off.
     */
    private String fajr_athan, duhr_athan, asr_athan, maghrib_athan, ishaa_athan, shorouk_athan;
    private PrefManager prefManager;
    private AppCompatImageView fajr_athan_button, duhr_athan_button, asr_athan_button, maghrib_athan_button, ishaa_athan_button, shorouk_athan_button;
    /**
     * Days between the shown date and today: 0 is today, -1 is yesterday, 2 is the day after
     * tomorrow. Reset to 0 by the today card and on every resume.
     */
    private int nextPreviousDay = 0;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prayer, container, false);

        prefManager = new PrefManager(baseActivity);

        txt_location = view.findViewById(R.id.txt_location);

        fajr = view.findViewById(R.id.fajrTime);
        shorouk = view.findViewById(R.id.shoroukTime);
        duhr = view.findViewById(R.id.duhrTime);
        asr = view.findViewById(R.id.asrTime);
        maghrib = view.findViewById(R.id.maghribTime);
        ishaa = view.findViewById(R.id.ishaaTime);
        fajr_label = view.findViewById(R.id.fajr_label);
        shorouk_label = view.findViewById(R.id.shorouk_label);
        duhr_label = view.findViewById(R.id.duhr_label);
        asr_label = view.findViewById(R.id.asr_label);
        maghrib_label = view.findViewById(R.id.maghrib_label);
        ishaa_label = view.findViewById(R.id.ishaa_label);
        miladi_label = view.findViewById(R.id.miladi_time);
        hijri_label = view.findViewById(R.id.hijri_time);
        fajr_athan_button = view.findViewById(R.id.fajr_athan_button);
        shorouk_athan_button = view.findViewById(R.id.shorouk_athan_button);
        duhr_athan_button = view.findViewById(R.id.duhr_athan_button);
        asr_athan_button = view.findViewById(R.id.asr_athan_button);
        maghrib_athan_button = view.findViewById(R.id.maghrib_athan_button);
        ishaa_athan_button = view.findViewById(R.id.ishaa_athan_button);

        // Must run before the setAthanButton calls below, which read the mode fields it fills. A
        // null mode would throw in equalsIgnoreCase.
        getData();

        setAthanButton(fajr_athan_button, fajr_athan);
        setAthanButton(shorouk_athan_button, shorouk_athan);
        setAthanButton(duhr_athan_button, duhr_athan);
        setAthanButton(asr_athan_button, asr_athan);
        setAthanButton(maghrib_athan_button, maghrib_athan);
        setAthanButton(ishaa_athan_button, ishaa_athan);

        final CardView actual_day_prayer_times = view.findViewById(R.id.actual_day_prayers_times);

        // The today card hides itself once tapped, because the screen is back on today.
        actual_day_prayer_times.setOnClickListener(sender -> {
            prefManager.animateHeartButton(sender);
            actualDayPrayerTtimesButtonHandler();
            actual_day_prayer_times.setVisibility(View.GONE);
        });

        AppCompatImageView previous_day_prayer_times = view.findViewById(R.id.previous_day_prayer_times);

        // Paging to any other day makes the today card visible, so the user can jump back to
        // today.
        previous_day_prayer_times.setOnClickListener(sender -> {
            prefManager.animateHeartButton(sender);
            previousDayPrayerTtimesButtonHandler();
            actual_day_prayer_times.setVisibility(View.VISIBLE);
        });

        AppCompatImageView next_day_prayer = view.findViewById(R.id.next_day_prayers_times);

        next_day_prayer.setOnClickListener(sender -> {
            prefManager.animateHeartButton(sender);
            nextDayPrayerTtimesButtonHandler();
            actual_day_prayer_times.setVisibility(View.VISIBLE);
        });

        LinearLayout fajr_setting = view.findViewById(R.id.line_fajr);

        fajr_setting.setOnClickListener(sender -> {
            String fajr_name = baseActivity.getResources().getString(R.string.fajr);
            // The first argument is only the dialog title. The second is the key that setAthan
            // matches to choose which UserConfig field to write.
            athanButtonHandler(fajr_name, "fajr", fajr_athan_button);
        });

        LinearLayout shorouk_setting = view.findViewById(R.id.line_shorouk);

        shorouk_setting.setOnClickListener(sender -> {
            String shorouk_name = baseActivity.getResources().getString(R.string.shorouk);
            athanButtonHandler(shorouk_name, "shorouk", shorouk_athan_button);
        });

        LinearLayout duhr_setting = view.findViewById(R.id.line_duhr);

        duhr_setting.setOnClickListener(sender -> {
            // On Friday the dialog title reads as the Friday prayer.
            // The key stays "duhr", so one setting covers both.
            GregorianCalendar g = new GregorianCalendar();
            int day = g.get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.FRIDAY) {
                String jum_name = baseActivity.getResources().getString(R.string.jumuah);
                athanButtonHandler(jum_name, "duhr", duhr_athan_button);
            } else {
                String duhr_name = baseActivity.getResources().getString(R.string.duhr);
                athanButtonHandler(duhr_name, "duhr", duhr_athan_button);
            }
        });

        LinearLayout asr_setting = view.findViewById(R.id.line_asr);

        asr_setting.setOnClickListener(sender -> {
            String asr_name = baseActivity.getResources().getString(R.string.asr);
            athanButtonHandler(asr_name, "asr", asr_athan_button);
        });

        LinearLayout maghrib_setting = view.findViewById(R.id.line_maghrib);

        maghrib_setting.setOnClickListener(sender -> {
            String maghrib_name = baseActivity.getResources().getString(R.string.maghrib);
            athanButtonHandler(maghrib_name, "maghrib", maghrib_athan_button);
        });

        LinearLayout ishaa_setting = view.findViewById(R.id.line_ishaa);

        ishaa_setting.setOnClickListener(sender -> {
            String ishaa_name = baseActivity.getResources().getString(R.string.ishaa);
            athanButtonHandler(ishaa_name, "ishaa", ishaa_athan_button);
        });

        // setColor runs last and resets every time and label to the default colors, removing the
        // accent these two calls applied. onStart, which follows onCreateView in the fragment
        // lifecycle, calls setNextPrayerTime again and restores the highlight for
        // AthanService.actualPrayerCode.
        setNextPrayerTime();
        setActualPrayerBackground(AthanService.nextPrayerCode);
        setColor();

        return view;
    }

    /**
     * Paints every time in the secondary color and every label in the primary color. Of the
     * methods here, it is the only one that removes an accent highlight.
     */
    private void setColor() {
        fajr.setTextColor(baseActivity.getResources().getColor(R.color.newtext_secondary));
        fajr_label.setTextColor(baseActivity.getResources().getColor(R.color.newtext_primary));

        shorouk.setTextColor(baseActivity.getResources().getColor(R.color.newtext_secondary));
        shorouk_label.setTextColor(baseActivity.getResources().getColor(R.color.newtext_primary));

        duhr.setTextColor(baseActivity.getResources().getColor(R.color.newtext_secondary));
        duhr_label.setTextColor(baseActivity.getResources().getColor(R.color.newtext_primary));

        asr.setTextColor(baseActivity.getResources().getColor(R.color.newtext_secondary));
        asr_label.setTextColor(baseActivity.getResources().getColor(R.color.newtext_primary));

        maghrib.setTextColor(baseActivity.getResources().getColor(R.color.newtext_secondary));
        maghrib_label.setTextColor(baseActivity.getResources().getColor(R.color.newtext_primary));

        ishaa.setTextColor(baseActivity.getResources().getColor(R.color.newtext_secondary));
        ishaa_label.setTextColor(baseActivity.getResources().getColor(R.color.newtext_primary));
    }

    private void getData() {
        // parseDouble throws NumberFormatException if the stored coordinates are not numeric text,
        // so UserConfig has to hold them as parsable numbers.
        double longitude = Double.parseDouble(UserConfig.getSingleton().getLongitude());
        double latitude = Double.parseDouble(UserConfig.getSingleton().getLatitude());
        String state = UserConfig.getSingleton().getState();
        String city = UserConfig.getSingleton().getCity();
        String country = UserConfig.getSingleton().getCountry();
        // If any one of city, state or country is "none" in any letter case, the coordinates are
        // shown instead, longitude first. For example, longitude 106.8 and latitude -6.2 give
        // "106.8 - -6.2".
        if (state.equalsIgnoreCase("none") || city.equalsIgnoreCase("none") || country.equalsIgnoreCase("none")) {
            txt_location.setText(longitude + " - " + latitude);
        } else {
            txt_location.setText(city + ", " + state + " - " + country);
        }
        fajr_athan = UserConfig.getSingleton().getFajr_athan();
        shorouk_athan = UserConfig.getSingleton().getShorouk_athan();
        duhr_athan = UserConfig.getSingleton().getDuhr_athan();
        asr_athan = UserConfig.getSingleton().getAsr_athan();
        maghrib_athan = UserConfig.getSingleton().getMaghrib_athan();
        ishaa_athan = UserConfig.getSingleton().getIshaa_athan();

        // Today's times are read from the static AthanService.prayerTimes rather than computed in
        // this fragment.
        fajr.setText(AthanService.prayerTimes.getFajrFinalTime());
        shorouk.setText(AthanService.prayerTimes.getShorou9FinalTime());
        duhr.setText(AthanService.prayerTimes.getDuhrFinalTime());
        asr.setText(AthanService.prayerTimes.getAsrFinalTime());
        maghrib.setText(AthanService.prayerTimes.getMaghribFinalTime());
        ishaa.setText(AthanService.prayerTimes.getIshaaFinalTime());

        try {
            miladi_label.setText(new MiladiTime(Calendar.getInstance(), baseActivity).getMiladiTime());
            hijri_label.setText(new HijriTime(Calendar.getInstance(), baseActivity).getHijriTime());

        } catch (IOException e) {
            // If either date formatter throws IOException, both date labels are blanked. This
            // includes the Gregorian one, even if it had already been set.
            miladi_label.setText("");
            hijri_label.setText("");
        }

        // The Friday check uses the device's current date. The paging handlers check the date
        // being shown instead.
        GregorianCalendar g = new GregorianCalendar();
        int day = g.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.FRIDAY) {
            duhr_label.setText(baseActivity.getResources().getString(R.string.jumuah));
        } else {
            duhr_label.setText(baseActivity.getResources().getString(R.string.duhr));
        }
    }

    /**
     * Builds a four-option bottom sheet for one prayer and hands prayer_name to setAthan with the
     * mode of the tapped option: the sound row gives "athan", vibration gives "vibration",
     * notification gives "notification" and the off row gives "none". Each option saves its mode
     * and then dismisses the sheet.
     */
    public void athanButtonHandler(String prayer, final String prayer_name, final AppCompatImageView athan_button) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(baseActivity);

        View view = getLayoutInflater().inflate(R.layout.dialog_set_adzan, null);
        bottomSheetDialog.setContentView(view);
        TextViewSFProDisplayMedium title = view.findViewById(R.id.title_adzan);
        title.setText(prayer);

        LinearLayout line_sound = view.findViewById(R.id.line_sound);

        line_sound.setOnClickListener(v -> {
            setAthan("athan", prayer_name, athan_button);
            bottomSheetDialog.dismiss();
        });

        LinearLayout line_vibra = view.findViewById(R.id.line_vibra);

        line_vibra.setOnClickListener(v -> {
            setAthan("vibration", prayer_name, athan_button);
            bottomSheetDialog.dismiss();
        });

        LinearLayout line_notif = view.findViewById(R.id.line_notif);

        line_notif.setOnClickListener(v -> {
            setAthan("notification", prayer_name, athan_button);
            bottomSheetDialog.dismiss();
        });

        LinearLayout line_offsound = view.findViewById(R.id.line_offsound);

        line_offsound.setOnClickListener(v -> {
            setAthan("none", prayer_name, athan_button);
            bottomSheetDialog.dismiss();
        });

        bottomSheetDialog.show();
    }

    /**
     * Updates the icon first, then writes the mode to the matching UserConfig field and saves the
     * whole UserConfig through PreferenceHandler. Any exception is only printed, so the icon can
     * already show the new mode when the save did not complete.
     */
    private void setAthan(String athan_type, String prayer_name, AppCompatImageView athan_button) {
        try {
            if (athan_type.equalsIgnoreCase("athan")) {
                athan_button.setImageResource(R.drawable.sound_on);
            } else if (athan_type.equalsIgnoreCase("vibration")) {
                athan_button.setImageResource(R.drawable.sound_vibrate);
            } else if (athan_type.equalsIgnoreCase("notification")) {
                athan_button.setImageResource(R.drawable.sound_nothing);
            } else {
                athan_button.setImageResource(R.drawable.sound_off);
            }
            // Any key not matched by the earlier branches, not only "ishaa", writes the Ishaa
            // setting.
            if (prayer_name.equalsIgnoreCase("fajr")) {
                UserConfig.getSingleton().setFajr_athan(athan_type);
            } else if (prayer_name.equalsIgnoreCase("shorouk")) {
                UserConfig.getSingleton().setShorouk_athan(athan_type);
            } else if (prayer_name.equalsIgnoreCase("duhr")) {
                UserConfig.getSingleton().setDuhr_athan(athan_type);
            } else if (prayer_name.equalsIgnoreCase("asr")) {
                UserConfig.getSingleton().setAsr_athan(athan_type);
            } else if (prayer_name.equalsIgnoreCase("maghrib")) {
                UserConfig.getSingleton().setMaghrib_athan(athan_type);
            } else {
                UserConfig.getSingleton().setIshaa_athan(athan_type);
            }
            PreferenceHandler.getSingleton().addUserConfig(UserConfig.getSingleton());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Uses the same icon mapping as setAthan but saves nothing; it shows the stored modes when the
     * view is built. "notification" uses the sound_nothing icon, and every unmatched value,
     * including "none", uses sound_off.
     */
    public void setAthanButton(AppCompatImageView athan_button, String athan_type) {
        if (athan_type.equalsIgnoreCase("athan")) {
            athan_button.setImageResource(R.drawable.sound_on);
        } else if (athan_type.equalsIgnoreCase("vibration")) {
            athan_button.setImageResource(R.drawable.sound_vibrate);
        } else if (athan_type.equalsIgnoreCase("notification")) {
            athan_button.setImageResource(R.drawable.sound_nothing);
        } else {
            athan_button.setImageResource(R.drawable.sound_off);
        }
    }

    // Prayer codes: 1020 fajr, 1021 shorouk, 1022 duhr, 1023 asr, 1024 maghrib, 1025 ishaa
    private void setActualPrayerBackground(int prayer) {

        // Highlights only when AthanService.isFajrForNextDay is false or ifActualSalatTime is
        // true; otherwise nothing changes. Codes outside 1020 to 1025 are ignored, and an accent
        // set earlier on another row is not cleared here.
        if (!AthanService.isFajrForNextDay || AthanService.ifActualSalatTime) {
            if(prayer == 1020) {
                fajr.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
                fajr_label.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
            } else if(prayer == 1021) {
                shorouk.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
                shorouk_label.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
            } else if(prayer == 1022) {
                duhr.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
                duhr_label.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
            }  else if(prayer == 1023) {
                asr.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
                asr_label.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
            } else if(prayer == 1024) {
                maghrib.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
                maghrib_label.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
            } else if(prayer == 1025){
                ishaa.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
                ishaa_label.setTextColor(baseActivity.getResources().getColor(R.color.newaccentColor));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible, so the highlight follows the current prayer
        // on every return to the screen.
        setNextPrayerTime();
    }

    private void setNextPrayerTime() {
        // refreshTime is called before actualPrayerCode is read, so the highlight uses the value
        // as it stands after that refresh.
        AthanService.refreshTime();
        setActualPrayerBackground(AthanService.actualPrayerCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts today's times back on screen on every resume, even if the user had paged to another
        // day, so the offset goes back to today too.
        nextPreviousDay = 0;
        // Reloads location, alert modes, today's times and dates, so changes made to UserConfig or
        // AthanService elsewhere show up on return.
        getData();
        // isIgnoringBatteryOptimizations exists only from API 23 (M); on older versions no prompt
        // is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String packageName = baseActivity.getPackageName();
            PowerManager pm = (PowerManager) baseActivity.getSystemService(Context.POWER_SERVICE);
            // The prompt appears on every resume until the app is exempted. The "later" option
            // just closes it, while "nows" opens the system request for this package through a
            // "package:" URI.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {

                final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(baseActivity);
                View view = getLayoutInflater().inflate(R.layout.dialog_perm_battery, null);
                bottomSheetDialog.setContentView(view);
                TextViewSFProDisplayMedium okay = view.findViewById(R.id.later);
                okay.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                });
                TextViewSFProDisplayMedium nows = view.findViewById(R.id.nows);
                nows.setOnClickListener(v -> {
                    bottomSheetDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                });
                bottomSheetDialog.show();
            }
        }
        // Each widget service starts only when the static isEnabled flag of its provider is set,
        // one check per widget size.
        if (LargeWidgetProvider.isEnabled) {
            Intent intent = new Intent(baseActivity, LargeWidgetProviderService.class);
            baseActivity.startService(intent);
        }
        if (SmallWidgetProvider.isEnabled) {
            Intent intent = new Intent(baseActivity, SmallWidgetProviderService.class);
            baseActivity.startService(intent);
        }
    }

    public void previousDayPrayerTtimesButtonHandler() {
        // The offset is decremented before it is added to today's date. From today (0), one tap
        // gives -1, yesterday, and a second gives -2.
        nextPreviousDay--;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, nextPreviousDay);
        try {
            // Other days are computed here from the shifted date and UserConfig instead of
            // AthanService. The Friday label follows the shown date, not the device date.
            PrayersTimes prayersTimes = new PrayersTimes(calendar, UserConfig.getSingleton());
            fajr.setText(prayersTimes.getFajrFinalTime());
            shorouk.setText(prayersTimes.getShorou9FinalTime());
            duhr.setText(prayersTimes.getDuhrFinalTime());
            asr.setText(prayersTimes.getAsrFinalTime());
            maghrib.setText(prayersTimes.getMaghribFinalTime());
            ishaa.setText(prayersTimes.getIshaaFinalTime());
            miladi_label.setText(new MiladiTime(calendar, baseActivity).getMiladiTime());
            hijri_label.setText(new HijriTime(calendar, baseActivity).getHijriTime());
            duhr_label.setText(baseActivity.getResources().getString(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? R.string.jumuah : R.string.duhr));
        } catch (IOException e) {
            // On IOException the error is only printed. Times set before the failing date
            // formatter keep their new values, and the offset has already changed.
            e.printStackTrace();
        }
    }

    /**
     * Returns to today without recomputing: the offset goes back to 0, and AthanService's times
     * and today's dates are shown again. This matches getData except for the location and alert
     * modes.
     */
    public void actualDayPrayerTtimesButtonHandler() {
        nextPreviousDay = 0;
        try {
            fajr.setText(AthanService.prayerTimes.getFajrFinalTime());
            shorouk.setText(AthanService.prayerTimes.getShorou9FinalTime());
            duhr.setText(AthanService.prayerTimes.getDuhrFinalTime());
            asr.setText(AthanService.prayerTimes.getAsrFinalTime());
            maghrib.setText(AthanService.prayerTimes.getMaghribFinalTime());
            ishaa.setText(AthanService.prayerTimes.getIshaaFinalTime());
            miladi_label.setText(new MiladiTime(Calendar.getInstance(),baseActivity).getMiladiTime());
            hijri_label.setText(new HijriTime(Calendar.getInstance(),baseActivity).getHijriTime());
            duhr_label.setText(baseActivity.getResources().getString(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? R.string.jumuah : R.string.duhr));

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void nextDayPrayerTtimesButtonHandler() {
        // The offset is incremented before use, so one tap from today gives 1, tomorrow. Taps from
        // both paging buttons add up, so back then forward shows today's date again.
        nextPreviousDay++;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, nextPreviousDay);
        try {
            // Built the same way as in the previous-day handler. An IOException here likewise
            // leaves a partial update and the already advanced offset.
            PrayersTimes prayersTimes = new PrayersTimes(calendar, UserConfig.getSingleton());
            fajr.setText(prayersTimes.getFajrFinalTime());
            shorouk.setText(prayersTimes.getShorou9FinalTime());
            duhr.setText(prayersTimes.getDuhrFinalTime());
            asr.setText(prayersTimes.getAsrFinalTime());
            maghrib.setText(prayersTimes.getMaghribFinalTime());
            ishaa.setText(prayersTimes.getIshaaFinalTime());
            miladi_label.setText(new MiladiTime(calendar, baseActivity).getMiladiTime());
            hijri_label.setText(new HijriTime(calendar, baseActivity).getHijriTime());
            duhr_label.setText(baseActivity.getResources().getString(calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY ? R.string.jumuah : R.string.duhr));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
