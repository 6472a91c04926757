/*
 * Turns the PAGING, SURA and AYA extras into a unit number with metaData.find, and show then fills
 * rows with every ayah from that unit's start mark to its end mark. It also puts a header row
 * before each ayah 1 and saves the position as last read. The inner adapter binds straight from
 * rows and from the static PrefManager display flags, so onResume rebinds everything after the
 * settings change. Audio is driven by sending action intents to PlayerService. The bar is updated
 * by sticky MessageEvents from GlobalBus, which only arrive while the activity is started.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.ManagerAds;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.Bookmark;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.QuranWord;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.DownloadFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.JumpToFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.GlobalBus;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.LocalAudioManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.MessageEvent;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player.PlayerService;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.tajweed.QuranArabicUtils;

/**
 * Shows one unit of the Quran (a sura, page, juz or hizb quarter, by the PAGING mark type) as a
 * list of ayahs, opened on SURA:AYA, with the per-ayah actions and the murottal audio bar.
 */
public class ViewerActivity extends BaseActivity {
    /**
     * Provides the mark metadata, Arabic text, translation, transliteration, word lists, fonts and
     * the bookmark store.
     */
    private App app;
    private PrefManager prefManager;
    /**
     * mPaging is the unit type, fixed for this activity. mUnit is the 1-based unit shown. mSura
     * and mAya are the ayah the unit was opened on.
     */
    private int mPaging, mUnit, mSura, mAya;
    // the rows of the unit shown; aya 0 is a sura's header row
    private final List<MetaData.Mark> rows = new ArrayList<>();
    private RecyclerView list;
    private TextView title, songName;
    private AppCompatImageView playPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        app = (App) getApplication();
        prefManager = new PrefManager(this);
        ManagerAds.showBannerAd(this, findViewById(R.id.lay_adView));

        findViewById(R.id.backPres).setOnClickListener(v -> {
            prefManager.animateHeartButton(v);
            onBackPressed();
        });
        findViewById(R.id.settBtn).setOnClickListener(v -> startActivity(new Intent(this, SettingQuranActivity.class)));
        findViewById(R.id.action_jump).setOnClickListener(v -> {
            // Given the current unit type and sura so the jump dialog starts from where the reader
            // is.
            JumpToFragment jumpToFragment = new JumpToFragment(this, mPaging, mSura, "ViewerActivity");
            jumpToFragment.show(getSupportFragmentManager(), JumpToFragment.TAG);
        });
        // Read right to left, the next unit lies on the left
        findViewById(R.id.btn1).setOnClickListener(v -> move(PrefManager.isRTL ? 1 : -1));
        // Always the opposite direction to btn1.
        findViewById(R.id.btn2).setOnClickListener(v -> move(PrefManager.isRTL ? -1 : 1));

        title = findViewById(R.id.mtitle);
        list = findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter reads the outer rows list, so changing rows and notifying it is enough to
        // redraw.
        list.setAdapter(new AyaAdapter());

        TextView qari = findViewById(R.id.artist_name);
        qari.setText(prefManager.getQoriName());
        qari.setOnClickListener(v -> chooseQari(qari));
        songName = findViewById(R.id.song_name);
        playPause = findViewById(R.id.play_pause_button);
        playPause.setOnClickListener(v -> {
            // If something is already playing, the tap pauses or resumes it; otherwise playback
            // starts at the ayah this unit was opened on.
            if (Constant.isPlayed) sendAction(PlayerService.ACTION_TOGGLE);
            else play(mSura, mAya);
        });
        findViewById(R.id.next_button).setOnClickListener(v -> sendAction(PlayerService.ACTION_NEXT));
        findViewById(R.id.prev_button).setOnClickListener(v -> sendAction(PlayerService.ACTION_PREVIOUS));
        findViewById(R.id.close_button).setOnClickListener(v -> sendAction(PlayerService.ACTION_STOP));

        // Each extra defaults to 1, so an intent with no extras opens sura 1, ayah 1.
        mPaging = getIntent().getIntExtra("PAGING", 1);
        int sura = getIntent().getIntExtra("SURA", 1);
        int aya = getIntent().getIntExtra("AYA", 1);
        // find returns the number of the unit of this type that contains sura:aya.
        show(app.metaData.find(mPaging, sura, aya), sura, aya);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Quran settings may have changed meanwhile
        if (PrefManager.isKeepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Rebinding every row applies the font, size, tajweed and visibility settings that may
        // have changed.
        list.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart delivers the last sticky MessageEvent at once, so the audio bar
        // is filled in without waiting for the next event.
        GlobalBus.getBus().register(this);
    }

    @Override
    protected void onStop() {
        // Unregistered before super.onStop, so no event reaches the views while the activity is
        // stopped.
        GlobalBus.getBus().unregister(this);
        super.onStop();
    }

    // Lists unit n from its start mark to its end mark, scrolled to sura:aya, and keeps it as last read
    private void show(int unit, int sura, int aya) {
        mUnit = unit;
        mSura = sura;
        mAya = aya;
        MetaData.Mark start = app.metaData.getMarkStart(mPaging, unit);
        MetaData.Mark end = app.metaData.getMarkEnd(mPaging, unit);
        rows.clear();
        int position = 0;
        // Walks sura:aya forward up to and including the end mark. Example, with a sura 1 of 7
        // ayahs and a unit from 1:6 to 2:2: the rows are 1:6, 1:7, header 2:0, 2:1, 2:2.
        for (int s = start.sura, a = start.aya; s < end.sura || (s == end.sura && a <= end.aya); ) {
            // Taken before the header is added, so when the target is ayah 1 the list scrolls to
            // its sura header.
            if (s == sura && a == aya) position = rows.size();
            // A unit that starts on ayah 1 also begins with a header row.
            if (a == 1) rows.add(new MetaData.Mark(s, 0));
            rows.add(new MetaData.Mark(s, a));
            // Past the sura's last ayah, the walk moves to ayah 1 of the next sura.
            if (a < app.metaData.getSura(s).ayas) {
                a++;
            } else {
                s++;
                a = 1;
            }
        }
        list.getAdapter().notifyDataSetChanged();
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        // The title names the starting sura even when the unit spans several suras.
        title.setText("QS. " + App.getSuraName(start.sura));
        // Every show, including each move between units, overwrites the last-read position.
        saveLastRead(sura, aya);
    }

    private void move(int step) {
        int unit = mUnit + step;
        // Units run from 1 to getMarkCount, so a step past either end does nothing.
        if (unit < 1 || unit > app.metaData.getMarkCount(mPaging)) return;
        MetaData.Mark start = app.metaData.getMarkStart(mPaging, unit);
        // A neighbouring unit always opens at its own start mark.
        show(unit, start.sura, start.aya);
    }

    private void saveLastRead(int sura, int aya) {
        prefManager.setLastReadSurah(this, sura);
        prefManager.setLastReadAyah(this, aya);
        // The unit type is saved with the ayah so that the last-read entry reopens the same kind
        // of unit.
        prefManager.setLastReadPaging(this, mPaging);
    }

    // Per-ayah actions (dialog_viewer_quran)
    private void showActions(MetaData.Mark mark) {
        // The same heading serves as the dialog title, the first line of the copied text and the
        // share subject.
        String name = "Qs. " + App.getSuraName(mark.sura) + " : Ayat " + mark.aya;
        String arab = app.quranText.get(mark.sura, mark.aya);
        String arti = app.translation.get(mark.sura, mark.aya);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.dialog_viewer_quran);
        ((TextView) dialog.findViewById(R.id.mtitle)).setText(name);
        dialog.findViewById(R.id.lllastread).setOnClickListener(v -> {
            dialog.dismiss();
            saveLastRead(mark.sura, mark.aya);
            Toast.makeText(this, R.string.terakhir_dibaca, Toast.LENGTH_SHORT).show();
        });
        dialog.findViewById(R.id.llbookmark).setOnClickListener(v -> {
            dialog.dismiss();
            addBookmark(mark);
        });
        dialog.findViewById(R.id.lltafsir).setOnClickListener(v -> {
            dialog.dismiss();
            Intent intent = new Intent(this, TafsirActivity.class);
            intent.putExtra(TafsirActivity.SURA, mark.sura);
            intent.putExtra(TafsirActivity.AYA, mark.aya);
            startActivity(intent);
        });
        dialog.findViewById(R.id.llcopy).setOnClickListener(v -> {
            dialog.dismiss();
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", name + "\n\n" + arab + "\n\n" + arti));
            Toast.makeText(this, R.string.copy_msg, Toast.LENGTH_LONG).show();
        });
        dialog.findViewById(R.id.llshare).setOnClickListener(v -> {
            dialog.dismiss();
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, name);
            // The shared body has no heading because the heading is sent as the subject.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, arab + "\n\n" + arti);
            startActivity(Intent.createChooser(sharingIntent, getString(R.string.share_via)));
        });
        dialog.findViewById(R.id.llplay).setOnClickListener(v -> {
            dialog.dismiss();
            play(mark.sura, mark.aya);
        });
        dialog.show();
    }

    // Adds the ayah to the folder picked, or to a new folder when a name is typed; saved at once
    private void addBookmark(MetaData.Mark mark) {
        View view = getLayoutInflater().inflate(R.layout.dialog_folder_bookmark, null);
        RadioGroup folders = view.findViewById(R.id.folder_type);
        for (int i = 0; i < app.bookmark.getFolderCount(); i++) {
            RadioButton button = new RadioButton(this);
            // ids start at 1 so that none is View.NO_ID
            button.setId(i + 1);
            button.setText(app.bookmark.getFolder(i).getName());
            folders.addView(button);
        }
        EditText name = view.findViewById(R.id.folder_name);
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.select_folder)
                .setView(view)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    Bookmark.FolderBookmark folder;
                    // A typed name takes priority over the checked radio button and creates a new
                    // folder for the ayah.
                    if (!name.getText().toString().trim().isEmpty()) {
                        folder = app.bookmark.addFolder(name.getText().toString().trim());
                    } else if (folders.getCheckedRadioButtonId() > 0) {
                        folder = app.bookmark.getFolder(folders.getCheckedRadioButtonId() - 1);
                    } else {
                        // With no name and no folder picked, the dialog closes and nothing is
                        // saved.
                        return;
                    }
                    folder.add(mark.sura, mark.aya);
                    app.bookmark.save();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // Plays from sura:aya when the sura's files are here, else downloads them first
    private void play(int sura, int aya) {
        // Checks the local audio files for the whole sura, not for a single ayah.
        if (new LocalAudioManager(this).checkStatusFiles(sura)) {
            setResultDownload(sura, aya);
        } else {
            DownloadFragment downloadFragment = new DownloadFragment(sura, aya);
            downloadFragment.show(getSupportFragmentManager(), DownloadFragment.TAG);
        }
    }

    // DownloadFragment reports here when the sura's files are downloaded
    public void setResultDownload(int surahId, int position) {
        // The play intent carries no extras; the sura and ayah to play are passed through these
        // static fields, so they must be set before the action is sent.
        Constant.suraPos = surahId;
        Constant.playPos = position;
        sendAction(PlayerService.ACTION_PLAY);
    }

    private void sendAction(String action) {
        // Every control goes to PlayerService as a start command whose action names the request.
        Intent intent = new Intent(this, PlayerService.class);
        intent.setAction(action);
        startService(intent);
    }

    /**
     * Sticky events run on the main thread, so the views can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        songName.setText("QS. " + App.getSuraName(event.suraID) + " : " + event.ayaNumber);
        // The icon follows the service's own playing state, not the event.
        playPause.setImageResource(PlayerService.getIsPlayling() ? R.drawable.ic_btn_pause : R.drawable.ic_btn_play);
    }

    private void chooseQari(TextView qari) {
        String[] names = getResources().getStringArray(R.array.quran_readers_name);
        String[] paths = getResources().getStringArray(R.array.quran_readers_path);
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setSingleChoiceItems(names, prefManager.getMurattalPos(), (dialog, which) -> {
                    prefManager.setQoriName(names[which]);
                    prefManager.setMurattalName(paths[which]);
                    prefManager.setMurattalPos(which);
                    qari.setText(names[which]);
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An interstitial is requested after the screen has already been closed.
        new Methods(this).loadIklanInter(this);
    }

    private class AyaAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public int getItemViewType(int position) {
            // Type 0 is a sura header row (aya 0), and type 1 is an ayah row.
            return rows.get(position).aya == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(getLayoutInflater().inflate(viewType == 0 ? R.layout.viewer_sura_row : R.layout.viewer_aya_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            MetaData.Mark mark = rows.get(position);
            if (mark.aya == 0) {
                holder.suraName.setText("QS. " + App.getSuraName(mark.sura));
                holder.suraTranslation.setText(App.getSuraCount(mark.sura) + " Ayat - " + App.getSuraTranslation(mark.sura) + " - " + App.getSuraLocation(mark.sura));
                holder.bismillah.setTypeface(app.faceBismillah);
                // Al-Fatihah's first ayah is the basmalah and At-Taubah has none
                holder.bismillah.setVisibility(mark.sura == 1 || mark.sura == 9 ? View.GONE : View.VISIBLE);
                // Header rows end here, so they get no ayah text and no click listener.
                return;
            }
            String aya = null;
            // The Arabic source is chosen by the saved database name; the Uthmani and IndoPak
            // texts pass through their Constant fix methods, and each source gets its own
            // typeface.
            switch (PrefManager.getArabic(app)) {
                case "al-quran-kemenag.db":
                    aya = app.quranText.get(mark.sura, mark.aya);
                    holder.arabic.setTypeface(app.lpmqArabic);
                    break;
                case "al-quran-utsmani.db":
                    aya = Constant.fixArabicUsma(app.quranText.get(mark.sura, mark.aya));
                    holder.arabic.setTypeface(app.faceUthmani);
                    break;
                case "al-quran-indopak.db":
                    aya = Constant.fixArabicIndo(app.quranText.get(mark.sura, mark.aya));
                    holder.arabic.setTypeface(app.faceIndopak);
                    break;
            }
            if (PrefManager.isNomor) {
                // Appends the ayah number, converted by Constant.intToArabic, between the ornate
                // parenthesis characters.
                aya = aya + " \uFD3F" + Constant.intToArabic(mark.aya) + "\uFD3E";
            }
            if (PrefManager.getIsTajweed(app)) {
                // Tajweed styling covers the whole string, including the appended number.
                holder.arabic.setText(QuranArabicUtils.getTajweed(app, aya));
            } else {
                holder.arabic.setText(aya);
            }
            // Text sizes are stored as strings and parsed on each bind.
            holder.arabic.setTextSize(Float.parseFloat(PrefManager.getSavedTextSizeArab(app)));
            holder.number.setText("" + mark.aya);

            // Recycled holders still carry the word views of the ayah they showed before, so these
            // are cleared before any are added.
            holder.words.removeAllViews();
            holder.words.setVisibility(PrefManager.isKata ? View.VISIBLE : View.GONE);
            if (PrefManager.isKata) {
                for (QuranWord.Word word : app.quranWord.getWords(mark.sura, mark.aya)) {
                    View v = getLayoutInflater().inflate(R.layout.word_by_word, holder.words, false);
                    TextView arabic = v.findViewById(R.id.arabic);
                    // Each word uses the same typeface as the full ayah so that both scripts
                    // match.
                    arabic.setTypeface(holder.arabic.getTypeface());
                    arabic.setText(word.arabic);
                    ((TextView) v.findViewById(R.id.translation)).setText(word.translation);
                    holder.words.addView(v);
                }
            }

            holder.latin.setVisibility(PrefManager.isTransliteration ? View.VISIBLE : View.GONE);
            // The text is set even while the row is hidden, since only its visibility follows the
            // setting.
            holder.latin.setText(app.transliterasi.get(mark.sura, mark.aya));
            holder.latin.setTypeface(app.faceLatin);
            holder.latin.setTextSize(Float.parseFloat(PrefManager.getSavedTextSizeLatin(app)));

            holder.translation.setVisibility(PrefManager.isTranslation ? View.VISIBLE : View.GONE);
            holder.translation.setText(app.translation.get(mark.sura, mark.aya));
            holder.translation.setTypeface(app.faceArti);
            holder.translation.setTextSize(Float.parseFloat(PrefManager.getSavedTextSizeArti(app)));

            // A tap opens the action sheet for this row's sura and ayah.
            holder.itemView.setOnClickListener(v -> showActions(mark));
        }
    }

    // Holds the views of either row layout; those the layout lacks stay null
    private static class RowHolder extends RecyclerView.ViewHolder {
        /**
         * A header row finds only suraName, suraTranslation and bismillah; an ayah row finds the
         * rest.
         */
        final TextView suraName, suraTranslation, bismillah, number, arabic, latin, translation;
        final LinearLayout words;

        RowHolder(View v) {
            super(v);
            suraName = v.findViewById(R.id.sura_name);
            suraTranslation = v.findViewById(R.id.sura_traslation);
            bismillah = v.findViewById(R.id.bismillah);
            number = v.findViewById(R.id.aya_number);
            arabic = v.findViewById(R.id.arabic_quran);
            latin = v.findViewById(R.id.latinText);
            translation = v.findViewById(R.id.translation);
            words = v.findViewById(R.id.word_by_word);
        }
    }
}
