/*
 * Builds the Quran settings screen: six switches that write display flags into static fields on
 * PrefManager, three cards that open a FontsizeFragment for the Arabic, translation and Latin text
 * sizes, and three cards that open list dialogs to pick the Arabic script, translation and
 * transliteration database files. onCreate wires every view and sets each label from the stored
 * choice. onResume then pushes the static flags back into the switches, so the switches always
 * show the current shared values. Leaving the screen, by the back arrow or the system back key,
 * also asks Methods to load an interstitial ad.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.ManagerAds;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.FontsizeFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.SwitchButton;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;

public class SettingQuranActivity extends AppCompatActivity {

    /**
     * Used for instance calls such as the button animation and saving or reading the chosen
     * database names; the switch flags are read and written as static fields on PrefManager
     * instead.
     */
    private PrefManager prefManager;
    /**
     * Assigned in onCreate and re-checked from the static flags in every onResume, so onCreate
     * must run first.
     */
    private SwitchButton switch_kata, switch_translation, switch_transliteration, switch_screen, switch_nomor, switch_tampilan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_quran);
        prefManager = new PrefManager(this);
        ManagerAds.showBannerAd(this, findViewById(R.id.lay_adView));
        AppCompatImageView backPress = findViewById(R.id.backPres);

        // Calling onBackPressed rather than finish sends the arrow through the override below, so
        // the interstitial load happens on this path too.
        backPress.setOnClickListener(v -> {
            prefManager.animateHeartButton(v);
            onBackPressed();
        });


        switch_kata = findViewById(R.id.switch_kata);
        switch_translation = findViewById(R.id.switch_translation);
        switch_transliteration = findViewById(R.id.switch_transliteration);
        switch_screen = findViewById(R.id.switch_screen);
        switch_nomor = findViewById(R.id.switch_nomor);
        switch_tampilan = findViewById(R.id.switch_tampilan);

        // Each switch listener only writes its static PrefManager flag, and no save call is made
        // here. Other screens see the new value through that shared field.
        switch_tampilan.setOnCheckedChangeListener((view, isChecked) -> {
            PrefManager.isRTL = isChecked;
        });

        switch_nomor.setOnCheckedChangeListener((view, isChecked) -> {
            PrefManager.isNomor = isChecked;
        });

        switch_screen.setOnCheckedChangeListener((view, isChecked) -> {
            PrefManager.isKeepScreenOn = isChecked;
        });

        switch_kata.setOnCheckedChangeListener((view, isChecked) -> {
            PrefManager.isKata = isChecked;
        });


        switch_translation.setOnCheckedChangeListener((view, isChecked) -> {
            PrefManager.isTranslation = isChecked;
        });

        switch_transliteration.setOnCheckedChangeListener((view, isChecked) -> {
            PrefManager.isTransliteration = isChecked;
        });

        // The three size labels are read once here from PrefManager's stored sizes and are not set
        // again anywhere in this class.
        TextViewSFProDisplayRegular sizearabicText = findViewById(R.id.sizearabicText);
        sizearabicText.setText(PrefManager.getSavedTextSizeArab(this));

        TextViewSFProDisplayRegular sizeterjemahanTextVieW = findViewById(R.id.sizeterjemahanText);
        sizeterjemahanTextVieW.setText(PrefManager.getSavedTextSizeArti(this));


        TextViewSFProDisplayRegular sizelatinText = findViewById(R.id.sizelatinText);
        sizelatinText.setText(PrefManager.getSavedTextSizeLatin(this));

        LinearLayout cardTajwid = findViewById(R.id.cardTajwid);
        cardTajwid.setOnClickListener(view -> startActivity(new Intent(this, TajweedActivity.class)));

        LinearLayout cardSizeArab = findViewById(R.id.cardsizeArabic);
        LinearLayout cardSizeArti = findViewById(R.id.cardsizeTerjemahan);
        LinearLayout cardSizeLatin = findViewById(R.id.cardsizeLatin);


        // Each size card opens a new FontsizeFragment with a key string, "arab", "arti" or
        // "latin", that names which text size the dialog edits.
        cardSizeArab.setOnClickListener(view -> {
            FontsizeFragment fontsizeFragment = new FontsizeFragment("arab");
            fontsizeFragment.show(getSupportFragmentManager(), fontsizeFragment.getTag());
        });
        cardSizeArti.setOnClickListener(view -> {
            FontsizeFragment fontsizeFragment = new FontsizeFragment("arti");
            fontsizeFragment.show(getSupportFragmentManager(), fontsizeFragment.getTag());
        });
        cardSizeLatin.setOnClickListener(view -> {
            FontsizeFragment fontsizeFragment = new FontsizeFragment("latin");
            fontsizeFragment.show(getSupportFragmentManager(), fontsizeFragment.getTag());
        });



        TextViewSFProDisplayRegular arab = findViewById(R.id.arabicText);
        LinearLayout cardArab = findViewById(R.id.cardArabic);

        cardArab.setOnClickListener(view -> {
            // setItems passes the index of the tapped row of R.array.arab_names, so rows 0, 1 and
            // 2 must stay in the order indopak, utsmani, kemenag. For example, tapping the third
            // row gives index 2, which saves "al-quran-kemenag.db" and shows the kemenag label.
            // Reordering the array alone would save one script under another's name.
            DialogInterface.OnClickListener intr = (dialog, profile) -> {
                if (profile == 0) {
                    prefManager.saveArabic("al-quran-indopak.db");
                    arab.setText(getResources().getString(R.string.indopak));
                } else if (profile == 1) {
                    prefManager.saveArabic("al-quran-utsmani.db");
                    arab.setText(getResources().getString(R.string.utsmani));
                } else if (profile == 2) {
                    prefManager.saveArabic("al-quran-kemenag.db");
                    arab.setText(getResources().getString(R.string.kemenag));
                }
            };
            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle(R.string.jenis_penulisan_arabic)
                    .setItems(R.array.arab_names, intr)
                    .show();

        });

        // Shows the saved script when the screen opens. A stored name that matches none of the
        // three cases leaves the label's layout text unchanged.
        switch (PrefManager.getArabic(this)) {
            case "al-quran-indopak.db":
                arab.setText(getResources().getString(R.string.indopak));
                break;
            case "al-quran-kemenag.db":
                arab.setText(getResources().getString(R.string.kemenag));
                break;
            case "al-quran-utsmani.db":
                arab.setText(getResources().getString(R.string.utsmani));
                break;

        }

        TextViewSFProDisplayRegular terjemahTextView = findViewById(R.id.terjemahText);
        LinearLayout cardTerjemah = findViewById(R.id.cardTerjemah);


        cardTerjemah.setOnClickListener(v -> {
            // Same index mapping as the script dialog: row 0 of R.array.lang_names saves the 2019
            // translation file and row 1 saves the 2002 one.
            DialogInterface.OnClickListener dialogOnOneClickListener = (dialog, profile) -> {

                if (profile == 0) {

                    prefManager.saveTerjemah("terjemahan2019.db");
                    terjemahTextView.setText(getResources().getString(R.string.terjemahan2019));
                } else if (profile == 1) {

                    prefManager.saveTerjemah("terjemahan2002.db");
                    terjemahTextView.setText(getResources().getString(R.string.terjemahan2002));
                }
            };
            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle(R.string.penerjemah)
                    .setItems(R.array.lang_names, dialogOnOneClickListener)
                    .show();
        });

        // Any stored value other than "terjemahan2019.db" falls to the 2002 label.
        if (prefManager.getTerjemah().equals("terjemahan2019.db")) {
            terjemahTextView.setText(getResources().getString(R.string.terjemahan2019));
        } else {
            terjemahTextView.setText(getResources().getString(R.string.terjemahan2002));
        }

        TextViewSFProDisplayRegular latinText = findViewById(R.id.latinText);
        LinearLayout cardLatin = findViewById(R.id.cardLatin);

        cardLatin.setOnClickListener(v -> {

            // Row 0 of R.array.lat_names maps to "latin_biasa.db" and row 1 maps to
            // "latin_kemenag.db". The array's order has to match these branches.
            DialogInterface.OnClickListener dialogOnOneClickListener = (dialog, position) -> {
                if (position == 0) {
                    prefManager.saveLatin("latin_biasa.db");
                    latinText.setText(getResources().getString(R.string.latin_biasa));
                } else if (position == 1) {
                    prefManager.saveLatin("latin_kemenag.db");
                    latinText.setText(getResources().getString(R.string.latin_kemenag));
                }
            };

            new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                    .setTitle(R.string.data_latin)
                    .setItems(R.array.lat_names, dialogOnOneClickListener)
                    .show();
        });
        // Any stored value other than "latin_biasa.db" shows the kemenag Latin label.
        if (prefManager.getLatin().equals("latin_biasa.db")) {
            latinText.setText(getResources().getString(R.string.latin_biasa));
        } else {
            latinText.setText(getResources().getString(R.string.latin_kemenag));

            }
    }


    /**
     * The flags live in static fields, so values changed while this screen was in the background
     * appear in the switches when it comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setKataSwitch();
        setTransliterationSwitch();
        setTranslationSwitch();
        setScreenSwitch();
        setNomorSwitch();
        setRTLSwitch();
    }

    private void setRTLSwitch() {
        switch_tampilan.setChecked(PrefManager.isRTL);
    }

    private void setNomorSwitch() {
        switch_nomor.setChecked(PrefManager.isNomor);
    }

    private void setScreenSwitch() {
        switch_screen.setChecked(PrefManager.isKeepScreenOn);
    }

    private void setTranslationSwitch() {
        switch_translation.setChecked(PrefManager.isTranslation);
    }

    private void setTransliterationSwitch() {
        switch_transliteration.setChecked(PrefManager.isTransliteration);
    }

    private void setKataSwitch() {
        switch_kata.setChecked(PrefManager.isKata);
    }

    /**
     * super finishes the activity first, then Methods is asked to load an interstitial for this
     * context.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new Methods(this).loadIklanInter(this);
    }
}
