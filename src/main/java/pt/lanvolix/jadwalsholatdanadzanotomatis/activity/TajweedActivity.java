/*
 * Builds a reference screen for tajwid reading rules. It shows eight pairs of an HTML-styled
 * explanation and an Arabic example verse in which one character range is colored. A switch saves
 * the user's tajweed on/off choice through PrefManager's static setter, and onResume reads the
 * stored value back into that switch each time the screen returns to the foreground. Both the
 * on-screen back arrow and the system back action end in onBackPressed, which runs the normal back
 * handling and then calls Methods.loadIklanInter.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.ManagerAds;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.SwitchButton;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewQalamajeed;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;

/**
 * Screen that is filled once in onCreate; only the tajweed switch state is refreshed afterwards.
 */
public class TajweedActivity extends AppCompatActivity {

    /**
     * Created in onCreate and used by the back-arrow click lambda, so it must be assigned before
     * any click can arrive.
     */
    private PrefManager prefManager;
    /**
     * Kept as a field because onResume reaches it through setTajweedSwitch, outside the onCreate
     * scope where it is looked up.
     */
    private SwitchButton switch_tajwid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated first, because every findViewById below depends on it.
        setContentView(R.layout.activity_tajweed);

        prefManager = new PrefManager(this);
        // The banner is placed into the lay_adView container from the inflated layout.
        ManagerAds.showBannerAd(this, findViewById(R.id.lay_adView));

        AppCompatImageView imageView = findViewById(R.id.backPres);
        // Plays the PrefManager button animation on the pressed view, then takes the same path as
        // the system back action, so the loadIklanInter call in onBackPressed also runs here.
        imageView.setOnClickListener(v -> {
            prefManager.animateHeartButton(v);
            onBackPressed();
        });


        switch_tajwid = findViewById(R.id.switch_tajwid);
        // Every toggle writes the new checked state to storage at once; there is no separate save
        // step.
        switch_tajwid.setOnCheckedChangeListener((buttonView, yes) ->
                PrefManager.setIsTajweed(TajweedActivity.this, yes));



        TextViewSFProDisplayRegular ghunnadet = findViewById(R.id.ghunnadet);
        // Html.fromHtml turns the bold and font-color tags into styled spans, and the br tags into
        // line breaks around the paragraphs.
        ghunnadet.setText(Html.fromHtml("<br>Ghunnah dipakai untuk kaidah tajwid ketika huruf <strong><font color='#ffa028'>nun ber-tasydid (\u0646\u0651)</font></strong> atau <strong><font color='#ffa028'>mim ber-tasydid (\u0645\u0651)</font></strong> dimana huruf sebelumnya bukan <strong><font color='#ffa028'>nun mati</font></strong> atau <strong><font color='#ffa028'>tanwin</font></strong>. Cara membacanya dengan suara didengungkan</br><br>sebagaimana contoh berikut ini:</br>"));

        // The example text goes through Constant.fixArabicIndo before it is wrapped, so the span
        // offsets below count characters in the returned string, not in the literal here.
        SpannableString ghunnaex = new SpannableString(Constant.fixArabicIndo("\u0623\u064e\u0644\u06e1\u0642\u0650\u064a\u064e\u0627 \u0641\u0650\u064a \u062c\u064e\u0647\u064e\u0646\u0651\u064e\u0645\u064e \u0643\u064f\u0644\u0651\u064e \u0643\u064e\u0641\u0651\u064e\u0627\u0631\u064d \u0639\u064e\u0646\u0650\u064a\u062f\u0656  "));
        // Colors the characters at indices 18, 19 and 20, because the end index 21 is exclusive.
        // INCLUSIVE_EXCLUSIVE means text inserted at index 18 would join the colored range, while
        // text inserted at 21 would not. If the example text or fixArabicIndo changes, these
        // offsets must be rechecked.
        ghunnaex.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ghunna)), 18, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The Arabic example goes into a TextViewQalamajeed, while each explanation above uses
        // TextViewSFProDisplayRegular.
        TextViewQalamajeed ghunnaexTv = findViewById(R.id.ghunnaex);
        ghunnaexTv.setText(ghunnaex);




        TextViewSFProDisplayRegular ikfadet = findViewById(R.id.ikfadet);
        // Same pattern as the ghunnah section: an HTML explanation, then a converted example with
        // one colored range.
        ikfadet.setText(Html.fromHtml("<br>Kaidah tajwid yang mengharuskan membunyikan <strong><font color='#d93941'>nun mati atau tanwin</font></strong> menjadi samar ( ikhfa' ) jika bertemu dengan salah satu di antara 15 huruf yaitu :</br><br> <strong><font color='#d93941'>\u062a \u060c \u062b \u060c \u062c \u060c \u062f \u060c \u0630 \u060c \u0632 \u060c \u0633 \u060c \u0634 \u060c \u0635 \u060c \u0636 \u060c \u0637 \u060c \u0638 \u060c \u0641 \u060c \u0642 \u060c \u0643</font></strong></br><br>sebagaimana contoh berikut ini:</br>"));

        SpannableString ikhfaex = new SpannableString(Constant.fixArabicIndo("\u0648\u064e\u0645\u064e\u0627 \u064a\u064e\u0646\u0637\u0650\u0642\u064f \u0639\u064e\u0646\u0650 \u0671\u0644\u06e1\u0647\u064e\u0648\u064e\u0649\u0670\u0653  "));
        // The range 8 to 11 covers three characters, indices 8 through 10, of the converted ikhfa
        // example.
        ikhfaex.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ikhfa)), 8, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewQalamajeed ikhfaexTv = findViewById(R.id.ikhfaex);
        ikhfaexTv.setText(ikhfaex);


        TextViewSFProDisplayRegular ikhfasyadet = findViewById(R.id.ikhfasyadet);
        ikhfasyadet.setText(Html.fromHtml("<br>Ikhfa syafawi berarti menyamarkan bacaan di bibir. Ikhfa syafawi ini terjadi apabila <strong><font color='#f980cf'>mim mati (sukun)</font></strong> bertemu dengan huruf <strong><font color='#f980cf'>\u0628 (ba\u2019).</font></strong> </br><br>Cara membacanya dengan menyamarkannya di bibir sambil mendengungkannya.</br><br>sebagaimana contoh berikut ini:</br>"));

        SpannableString ikhfasyaex = new SpannableString(Constant.fixArabicIndo("\u0641\u064e\u0645\u064e\u0627 \u0638\u064e\u0646\u0651\u064f\u0643\u064f\u0645 \u0628\u0650\u0631\u064e\u0628\u0651\u0650 \u0671\u0644\u06e1\u0639\u064e\u0670\u0644\u064e\u0645\u0650\u064a\u0646\u064e  "));
        // The range 13 to 17 covers four characters, indices 13 through 16.
        ikhfasyaex.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ikhfasya)), 13, 17, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewQalamajeed ikhfasyaexTv = findViewById(R.id.ikhfasyaex);
        ikhfasyaexTv.setText(ikhfasyaex);

        TextViewSFProDisplayRegular qalqdet = findViewById(R.id.qalqdet);
        qalqdet.setText(Html.fromHtml("<br>Menurut bahasa qalqalah artinya gerak, sedangkan menurut istilah qalqalah adalah bunyi huruf yang memantul bila ia mati atau dimatikan, atau suara membalik dengan bunyi rangkap.</br><br>Adapun huruf qalqalah terdiri atas lima huruf, yaitu :<strong><font color='#1ba11a'> \u0642 , \u0637 , \u0628 , \u062c , \u062f </font></strong> agar mudah dihafal dirangkai menjadi <strong><font color='#1ba11a'> \u0642\u064f\u0637\u0652\u0628\u064f \u062c\u064e\u062f\u064d </font></strong></br><br>sebagaimana contoh berikut ini:</br>"));

        SpannableString qalqex = new SpannableString(Constant.fixArabicIndo("\u0642\u064e\u0627\u0644\u064f\u0648\u0653\u0627\u0652 \u0625\u0650\u0646\u0651\u064e\u0627 \u0643\u064f\u0646\u0651\u064e\u0627 \u0642\u064e\u0628\u06e1\u0644\u064f \u0641\u0650\u064a\u0653 \u0623\u064e\u0647\u06e1\u0644\u0650\u0646\u064e\u0627 \u0645\u064f\u0634\u06e1\u0641\u0650\u0642\u0650\u064a\u0646\u064e  "));
        // The range 26 to 28 covers two characters, indices 26 and 27, of the converted qalqalah
        // example.
        qalqex.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_qalqala)), 26, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewQalamajeed qalqexTv = findViewById(R.id.qalqex);
        qalqexTv.setText(qalqex);

        TextViewSFProDisplayRegular idgahmdet = findViewById(R.id.idgahmdet);
        idgahmdet.setText(Html.fromHtml("<br>Idgham Bighunnah (dilebur dengan disertai dengung) Yaitu memasukkan/meleburkan huruf <strong><font color='#a149ad'>nun mati</font></strong> atau <strong><font color='#a149ad'>tanwin</font></strong> kedalam huruf sesudahnya dengan disertai (ber)dengung, jika bertemu dengan salah satu huruf yang empat, yaitu: <br><strong><font color='#a149ad'>\u064a \u060c \u0646 \u060c \u0645 \u060c \u0648</font></strong></br><br>sebagaimana contoh berikut ini:</br>"));

        SpannableString idghambigex = new SpannableString(Constant.fixArabicIndo("\u0648\u064e\u0623\u064e\u0639\u06e1\u0637\u064e\u0649\u0670 \u0642\u064e\u0644\u0650\u064a\u0644\u0657\u0627 \u0648\u064e\u0623\u064e\u0643\u06e1\u062f\u064e\u0649\u0670\u0653  "));
        // The range 16 to 22 covers six characters, indices 16 through 21.
        idghambigex.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_idgham)), 16, 22, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The view ID decides where the text appears: this variable is bound to R.id.idghamex.
        TextViewQalamajeed idghambigexTv = findViewById(R.id.idghamex);
        idghambigexTv.setText(idghambigex);

        TextViewSFProDisplayRegular idghambidet = findViewById(R.id.idghambidet);
        idghambidet.setText(Html.fromHtml("<br>Idgham Bilaghunnah (dilebur tanpa dengung) Yaitu memasukkan/meleburkan huruf <strong><font color='#a6a6a6'>nun mati</font></strong> atau <strong><font color='#a6a6a6'>tanwin</font></strong> kedalam huruf sesudahnya tanpa disertai dengung, jika  bertemu dengan huruf <strong><font color='#a6a6a6'>\u0644 (lam)</font></strong> atau <strong><font color='#a6a6a6'>\u0631 (ra)</font></strong>.</br><br>sebagaimana contoh berikut ini:</br>"));

        SpannableString idghamwoex = new SpannableString(Constant.fixArabicIndo("\u0641\u064e\u0648\u064e\u064a\u06e1\u0644\u065e \u064a\u064e\u0648\u06e1\u0645\u064e\u0626\u0650\u0630\u0656 \u0644\u0651\u0650\u0644\u06e1\u0645\u064f\u0643\u064e\u0630\u0651\u0650\u0628\u0650\u064a\u0646\u064e  "));
        // The range 17 to 23 covers six characters, indices 17 through 22, of the idgham
        // bilaghunnah example.
        idghamwoex.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_idghamwo)), 17, 23, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Although the variable name differs from the SpannableString's name, this view,
        // R.id.idghambiex, receives idghamwoex.
        TextViewQalamajeed idghambiexTv = findViewById(R.id.idghambiex);
        idghambiexTv.setText(idghamwoex);

        TextViewSFProDisplayRegular idgahmidet = findViewById(R.id.idghamidet);
        idgahmidet.setText(Html.fromHtml("<br>Idgham Mitslain sering disebut juga Idgham Mimi. Cara membacanya adalah seperti menyuarakan mim rangkap atau mim yang ditasydidkan. Idgham Mimi terjadi apabila <strong><font color='#c0ca33'>mim mati</font></strong> bertemu dengan huruf <strong><font color='#c0ca33'>mim</font></strong>.</br><br>sebagaimana contoh berikut ini:</br>"));

        SpannableString idghamiex = new SpannableString(Constant.fixArabicIndo("\u064a\u064f\u0631\u06e1\u0633\u0650\u0644\u0650 \u0671\u0644\u0633\u0651\u064e\u0645\u064e\u0627\u0653\u0621\u064e \u0639\u064e\u0644\u064e\u064a\u06e1\u0643\u064f\u0645 \u0645\u0651\u0650\u062f\u06e1\u0631\u064e\u0627\u0631\u0657\u0627  "));
        // The range 29 to 34 covers five characters, indices 29 through 33.
        idghamiex.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_idghammistlain)), 29, 34, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewQalamajeed idghamiexTv = findViewById(R.id.idghamiex);
        idghamiexTv.setText(idghamiex);

        TextViewSFProDisplayRegular iqlabdet = findViewById(R.id.iqlabdet);
        iqlabdet.setText(Html.fromHtml("<br>Iqlab artinya menukar atau mengganti. Apabila ada <strong><font color='#0076d6'>nun mati</font></strong> atau <strong><font color='#0076d6'>tanwin</font></strong> bertemu dengan huruf <strong><font color='#0076d6'>ba (\u0628)</font></strong>, maka cara membacanya dengan menyuarakan/merubah bunyi <strong><font color='#a6a6a6'>nun mati (\u0646\u0652)</font></strong> atau <strong><font color='#a6a6a6'>tanwin</font></strong> menjadi suara <strong><font color='#a6a6a6'>mim (\u0645\u0652)</font></strong>, dengan merapatkan dua bibir serta mendengung.</br><br>sebagaimana contoh berikut ini:</br>"));

        SpannableString iqlabex = new SpannableString(Constant.fixArabicIndo("\u062c\u064e\u0632\u064e\u0627\u0653\u0621\u064e\u06e2 \u0628\u0650\u0645\u064e\u0627 \u0643\u064e\u0627\u0646\u064f\u0648\u0627\u0652 \u064a\u064e\u0639\u06e1\u0645\u064e\u0644\u064f\u0648\u0646\u064e  "));
        // The range 6 to 12 covers six characters, indices 6 through 11, of the converted iqlab
        // example.
        iqlabex.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_iqlab)), 6, 12, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewQalamajeed iqlabexTv = findViewById(R.id.iqlabex);
        iqlabexTv.setText(iqlabex);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, after onCreate has already assigned
        // switch_tajwid and attached its listener, so the switch always shows the latest stored
        // value.
        setTajweedSwitch();
    }

    /**
     * Reads the stored flag through PrefManager's static getter with this activity as context, and
     * mirrors it onto the switch.
     */
    private void setTajweedSwitch() {
        boolean isTajweed = PrefManager.getIsTajweed(this);
        switch_tajwid.setChecked(isTajweed);
    }

    @Override
    public void onBackPressed() {
        // The normal back handling runs first; loadIklanInter is called after it, with this
        // activity passed both to the Methods constructor and to the call.
        super.onBackPressed();
        Methods methods = new Methods(this);
        methods.loadIklanInter(this);
    }

}
