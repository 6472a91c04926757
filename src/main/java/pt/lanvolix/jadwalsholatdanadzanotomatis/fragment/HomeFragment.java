/*
 * Builds the home screen inside HomeActivity. It shows a location and date bar, a live countdown
 * to the next prayer, a card with the last-read Quran verse plus copy and share buttons, and five
 * menu entries that open other screens or call back into HomeActivity. onCreateView finds the
 * views first and only then fills them through setNextPrayerTime, getData and lastReadContainer,
 * which write to those fields. The countdown reads static AthanService state; a Timer started in
 * onStart posts setNextPrayerTime to a main-thread Handler every second until onStop or onDestroy
 * cancels it. onResume refreshes the location, date and verse and starts the services of the
 * enabled widgets.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Timer;
import java.util.TimerTask;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.HomeActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.Kiblat;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.Sholat;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.alarm.AthanService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.HijriTime;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.MiladiTime;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.UserConfig;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.tajweed.QuranArabicUtils;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.LargeWidgetProviderService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProvider;
import pt.lanvolix.jadwalsholatdanadzanotomatis.widget.SmallWidgetProviderService;

public class HomeFragment extends Fragment {

    public HomeFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be HomeActivity, or it throws ClassCastException here. The
        // rest of the fragment uses baseActivity for resources, preferences and callbacks such as
        // showLocation and PopQuran.
        baseActivity = (HomeActivity) context;
    }

    private HomeActivity baseActivity;
    /**
     * Bound to the main looper in onCreateView so the Timer's background thread can hand view
     * updates to the UI thread.
     */
    private Handler mHandler;

    private TextViewSFProDisplayRegular missing_time, tvDate, missing_salat, txt_location;
    /**
     * Pads each countdown part to at least two digits, so 1 hour 5 minutes 9 seconds shows as "-
     * 01:05:09 -".
     */
    public NumberFormat formatter = new DecimalFormat("00");
    private TextViewSFProDisplayMedium info_surat, missing_to;
    private AppCompatTextView arabic_quran, latin, translation;
    private AppCompatImageView btnCopy, btnShare;
    /**
     * Source of the last-read surah, ayah and paging used by the verse card and the lastopen
     * button.
     */
    private PrefManager prefManager;
    /**
     * Holds the Quran text, translation, transliteration, surah metadata and typefaces that
     * lastReadContainer reads.
     */
    private App app;

    LinearLayout menu1, menu2, menu3, menu4, menu5;

    //refreshes the next prayer countdown every second
    private Timer nextPrayer_timer;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home1, container, false);
        mHandler = new Handler(Looper.getMainLooper());
        app = (App) baseActivity.getApplication();
        prefManager = new PrefManager(baseActivity);

        CardView cardview_location = view.findViewById(R.id.location_bar);
        cardview_location.setOnClickListener(clicked -> baseActivity.showLocation());

        missing_time = view.findViewById(R.id.missing_time);
        missing_to = view.findViewById(R.id.missing_to);
        missing_salat = view.findViewById(R.id.missing_salat);
        txt_location = view.findViewById(R.id.txt_location);
        tvDate = view.findViewById(R.id.tvDate);

        // These calls write to missing_time, missing_to, missing_salat, txt_location and tvDate,
        // so they must stay after the findViewById lines above; moving them up would hit null
        // fields.
        setNextPrayerTime(); // set value to missing_time and missing_salat views
        getData();

        TextViewSFProDisplayMedium lastopen = view.findViewById(R.id.lastopen);

        info_surat = view.findViewById(R.id.info_surat);
        arabic_quran = view.findViewById(R.id.arabic_quran);
        translation = view.findViewById(R.id.translation);
        latin = view.findViewById(R.id.latin_textView);

        btnCopy = view.findViewById(R.id.btnCopy);
        btnShare = view.findViewById(R.id.btnShare);

        // Same ordering rule: lastReadContainer writes the verse views and wires btnCopy and
        // btnShare, so it runs only after they are found.
        lastReadContainer();

        // Opens the viewer at the last-read position. Paging, surah and ayah are read from
        // preferences at click time, not at setup, so the button follows any position saved after
        // the view was built.
        lastopen.setOnClickListener(clicked -> {
            Intent intent = new Intent(baseActivity, ViewerActivity.class);
            intent.putExtra("PAGING", prefManager.getLastReadPaging(baseActivity));
            intent.putExtra("SURA", prefManager.getLastReadSurah(baseActivity));
            intent.putExtra("AYA", prefManager.getLastReadAyah(baseActivity));
            startActivity(intent);
        });

        //===========Action Menu Item============
        menu1 = view.findViewById(R.id.lmenu1);
        menu2 = view.findViewById(R.id.lmenu2);
        menu3 = view.findViewById(R.id.lmenu3);
        menu4 = view.findViewById(R.id.lmenu4);
        menu5 = view.findViewById(R.id.lmenu5);
        // Quran, articles and settings are handed to HomeActivity through getActivity(), which
        // must again be a HomeActivity; prayer times and qibla start their own activities.
        menu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).PopQuran();
            }
        });
        menu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, Sholat.class));
            }
        });
        menu3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, Kiblat.class));
            }
        });
        menu4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).PopArtikel();
            }
        });
        menu5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).PopSetting();
            }
        });
        //=============End Menu===============

        return view;
    }

    /**
     * Fills the last-read card from the surah and ayah stored in preferences. It sets the header,
     * then the Arabic text in the font matching the chosen Quran database, the optional ayah
     * number, tajweed colouring if enabled, and the translation and transliteration. It then binds
     * copy and share to that text.
     */
    private void lastReadContainer() {
        MetaData.Sura sura = app.metaData.getSura(prefManager.getLastReadSurah(baseActivity));
        info_surat.setText("Qs. " + App.getSuraName(sura.index) + " : Ayat " + prefManager.getLastReadAyah(baseActivity));
        String arabic = null;
        String getArabic = PrefManager.getArabic(app);
        // The preference holds a database file name. Uthmani and IndoPak text pass through their
        // own fix-up before display, and Kemenag text is shown as stored. Any other name leaves
        // arabic null and keeps the current typeface.
        switch (getArabic) {
            case "al-quran-utsmani.db":
                arabic = Constant.fixArabicUsma(app.quranText.get(sura.index, prefManager.getLastReadAyah(baseActivity)));
                arabic_quran.setTypeface(app.faceUthmani);
                break;
            case "al-quran-indopak.db":
                arabic = Constant.fixArabicIndo(app.quranText.get(sura.index, prefManager.getLastReadAyah(baseActivity)));
                arabic_quran.setTypeface(app.faceIndopak);
                break;
            case "al-quran-kemenag.db":
                arabic = app.quranText.get(sura.index, prefManager.getLastReadAyah(baseActivity));
                arabic_quran.setTypeface(app.lpmqArabic);
                break;
        }
        // Appends the string Constant.intToArabic gives for the ayah number, wrapped in the ornate
        // parentheses U+FD3F and U+FD3E after a space.
        if (PrefManager.isNomor) {
            String s = Constant.intToArabic(prefManager.getLastReadAyah(baseActivity));
            arabic = arabic + " \uFD3F" + s + "\uFD3E";
        }
        // Tajweed colouring is applied to the finished string, so it also covers the appended ayah
        // number.
        if (PrefManager.getIsTajweed(app)) {
            arabic_quran.setText(QuranArabicUtils.getTajweed(app, arabic));
        } else {
            arabic_quran.setText(arabic);
        }
        arabic_quran.setGravity(Gravity.RIGHT);
        String terjemah = app.translation.get(sura.index, prefManager.getLastReadAyah(baseActivity));
        translation.setText(terjemah);
        translation.setTypeface(app.faceArti);
        String transliterasi = app.transliterasi.get(sura.index, prefManager.getLastReadAyah(baseActivity));
        latin.setText(transliterasi);
        latin.setTypeface(app.faceLatin);

        // The lambdas need an effectively final copy. Copy and share use the text as built here,
        // while their header rereads the ayah number from preferences when clicked.
        final String finalArabic = arabic;
        btnCopy.setOnClickListener(view -> {
            prefManager.animateHeartButton(view);
            String arab = finalArabic;
            String arti = terjemah;
            String sr = "Qs. " + App.getSuraName(sura.index) + " : Ayat " + prefManager.getLastReadAyah(baseActivity);
            // Clipboard text is the header, a blank line, the Arabic text, a blank line, then the
            // translation.
            String copy = sr + "\n\n" + arab + "\n\n" + arti;
            ClipboardManager clipboard = (ClipboardManager) baseActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", copy);
            clipboard.setPrimaryClip(clip);

            String text = app.getResources().getString(R.string.copy_msg);
            Toast.makeText(app, text, Toast.LENGTH_LONG).show();
        });

        btnShare.setOnClickListener(view -> {
            prefManager.animateHeartButton(view);
            String arab = finalArabic;
            String arti = terjemah;
            String sr = "Qs. " + App.getSuraName(sura.index) + " : Ayat " + prefManager.getLastReadAyah(baseActivity);
            // Share puts the header in the subject and only the Arabic text plus translation in
            // the body; the chooser lets the user pick the receiving app each time.
            String shareBody = arab + "\n\n" + arti;
            String shareSubject = sr;
            String shareVia = getString(R.string.share_via);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, shareVia));
        });
    }

    @SuppressLint("SetTextI18n")
    private void getData() {
        // Longitude and latitude are parsed even when the place name is shown, so UserConfig must
        // hold numeric strings here or parseDouble throws NumberFormatException.
        double longitude = Double
                .parseDouble(UserConfig.getSingleton().getLongitude());
        double latitude = Double.parseDouble(UserConfig.getSingleton().getLatitude());
        String state = UserConfig.getSingleton().getState();
        String city = UserConfig.getSingleton().getCity();
        String country = UserConfig.getSingleton().getCountry();

        // The literal "none" in any case marks an unknown part. If any of state, city or country
        // is unknown, the bar falls back to "longitude - latitude", e.g. "106.8 - -6.2".
        if (!state.equalsIgnoreCase("none") && !city.equalsIgnoreCase("none") && !country.equalsIgnoreCase("none")) {
            String add = city + ", " + state + " - " + country;
            txt_location.setText(add);
        } else {
            String add = longitude + " - " + latitude;
            txt_location.setText(add);
        }
        // A TextView must be selected for a marquee ellipsize to scroll, so a long address can
        // scroll when the layout sets marquee.
        txt_location.setSelected(true);

        // If either date helper throws IOException, the date line is cleared rather than left with
        // stale text.
        try {
            MiladiTime miladiTime = new MiladiTime(Calendar.getInstance(),
                    baseActivity);
            HijriTime hijriTime = new HijriTime(Calendar.getInstance(), baseActivity);
            tvDate.setText(miladiTime.getMiladiTime() + " - " + hijriTime.getHijriTime());
        } catch (IOException ioException) {
            tvDate.setText("");
        }
    }

    /**
     * Set next athan name and time
     */
    @SuppressLint("SetTextI18n")
    private void setNextPrayerTime() {
        // Runs on every tick before any static AthanService field below is read; the branches
        // depend only on those fields.
        AthanService.refreshTime();

        //if athan time is active
        if (AthanService.ifActualSalatTime) {
            missing_salat.setText(baseActivity.getResources().getString(R.string.its_the_hour_of));
            missing_to.setText(getNextPrayerName());
            String address = "Daerah " + UserConfig.getSingleton().getState();
            missing_time.setText(address);
        } else {
            //set the time to the next athan
            missing_salat.setText("Selanjutnya " + getNextPrayerName());
            missing_to.setText(getNextPrayerTime());
            missing_time.setText("- " + formatter.format(AthanService.missing_hours_to_nextPrayer)
                    + ":"
                    + formatter.format(AthanService.missing_minutes_to_nextPrayer)
                    + ":"
                    + formatter.format(AthanService.missing_seconds_to_nextPrayer) + " -");
        }
        missing_time.setSelected(true);
    }

    /**
     * Finds the name of the prayer given by the actual prayer code
     *
     * @return the salat name, or an empty string for an unknown code
     */
    private String getNextPrayerName() {
        // Codes 1020 to 1025 map in order to fajr, shorouk, dhuhr, asr, maghrib and ishaa. Dhuhr
        // becomes jumuah when the device calendar says today is Friday.
        String strName = "";
        if (AthanService.actualPrayerCode == 1020) {
            strName = baseActivity.getResources().getString(R.string.fajr);
        } else if (AthanService.actualPrayerCode == 1021) {
            strName = baseActivity.getResources().getString(R.string.shorouk);
        } else if (AthanService.actualPrayerCode == 1022) { //next athan is duhr
            //on friday duhr is jumuah
            if (new GregorianCalendar().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                strName = baseActivity.getResources().getString(R.string.jumuah);
            } else { //if its not day of algomoa then set alduhr
                strName = baseActivity.getResources().getString(R.string.duhr);
            }
        } else if (AthanService.actualPrayerCode == 1023) {
            strName = baseActivity.getResources().getString(R.string.asr);
        } else if (AthanService.actualPrayerCode == 1024) {
            strName = baseActivity.getResources().getString(R.string.maghrib);
        } else if (AthanService.actualPrayerCode == 1025) {
            strName = baseActivity.getResources().getString(R.string.ishaa);
        }
        return strName;
    }

    /**
     * Finds the time of the prayer given by the actual prayer code
     *
     * @return the salat time, or an empty string for an unknown code
     */
    private String getNextPrayerTime() {
        // Uses the same codes as getNextPrayerName and returns the matching final time string from
        // AthanService.prayerTimes. Friday needs no special case here because jumuah uses the
        // dhuhr time getter.
        String time = "";
        if (AthanService.actualPrayerCode == 1020) {
            time = AthanService.prayerTimes.getFajrFinalTime();
        } else if (AthanService.actualPrayerCode == 1021) {
            time = AthanService.prayerTimes.getShorou9FinalTime();
        } else if (AthanService.actualPrayerCode == 1022) { //next athan is duhr
            time = AthanService.prayerTimes.getDuhrFinalTime();
        } else if (AthanService.actualPrayerCode == 1023) {
            time = AthanService.prayerTimes.getAsrFinalTime();
        } else if (AthanService.actualPrayerCode == 1024) {
            time = AthanService.prayerTimes.getMaghribFinalTime();
        } else if (AthanService.actualPrayerCode == 1025) {
            time = AthanService.prayerTimes.getIshaaFinalTime();
        }
        return time;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads location, date and the last-read card each time the fragment returns to the
        // foreground, so values saved on other screens appear without rebuilding the view.
        getData();
        lastReadContainer();

        //widgets update
        if (LargeWidgetProvider.isEnabled) {
            Intent intent = new Intent(baseActivity, LargeWidgetProviderService.class);
            baseActivity.startService(intent);
        }

        if (SmallWidgetProvider.isEnabled) {
            Intent intent = new Intent(baseActivity, SmallWidgetProviderService.class);
            baseActivity.startService(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh Timer is made on each start, because onStop cancels the old one and a cancelled
        // Timer cannot schedule again.
        nextPrayer_timer = new Timer();
        // The first run is immediate (delay 0), then runs repeat every 1000 ms at a fixed rate on
        // the Timer's own thread. The post moves setNextPrayerTime onto the main thread, since
        // views may only be touched there.
        nextPrayer_timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                mHandler.post(() -> setNextPrayerTime());
            }
        }, 0, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Cancel stops future runs and purge drops the cancelled task. Nulling the field makes
            // the matching check in onDestroy skip a timer that is already stopped.
            if (nextPrayer_timer != null) {
                nextPrayer_timer.cancel();
                nextPrayer_timer.purge();
                nextPrayer_timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops a timer still held when the fragment is destroyed; after onStop the field is
            // already null and this block does nothing.
            if (nextPrayer_timer != null) {
                nextPrayer_timer.cancel();
                nextPrayer_timer.purge();
                nextPrayer_timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
