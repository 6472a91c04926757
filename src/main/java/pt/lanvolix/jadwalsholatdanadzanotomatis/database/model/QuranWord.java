package pt.lanvolix.jadwalsholatdanadzanotomatis.database.model;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Word by word data: each word of an ayah with its translation, read from an SQLite file with
 * the table kata(sura, aya, word, arabic, translation).
 */
public class QuranWord extends QuranText {

    public static class Word {
        public String arabic;
        public String translation;

        public Word(String arabic, String translation) {
            this.arabic = arabic;
            this.translation = translation;
        }
    }

    /**
     * Unlike QuranText.load this returns true when the data is ready and false when the file is
     * missing, as App.loadAllData negates it. The file already open is kept.
     */
    @Override
    public boolean load(String path) {
        // Inverts QuranText's result: true means ready. Callers of the two classes must read it
        // the opposite way.
        return !super.load(path);
    }

    // The words of the ayah in reading order; empty when the file has none for it
    public List<Word> getWords(int sura, int aya) {
        List<Word> words = new ArrayList<>();
        // ORDER BY word puts the words in reading order.
        try (Cursor c = db.rawQuery("SELECT arabic, translation FROM kata WHERE sura = ? AND aya = ? ORDER BY word",
                new String[]{String.valueOf(sura), String.valueOf(aya)})) {
            while (c.moveToNext()) {
                words.add(new Word(c.getString(0), c.getString(1)));
            }
        }
        return words;
    }
}
