package pt.lanvolix.jadwalsholatdanadzanotomatis.database.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;

/**
 * One text per ayah (Arabic, translation, transliteration or tafsir), read from an SQLite file
 * with the table quran(sura, aya, text).
 */
public class QuranText {

    protected SQLiteDatabase db;
    private String path;

    /**
     * Returns true when the file is missing. The file already open is kept, so calling this on
     * every resume costs nothing until the chosen file changes.
     */
    public boolean load(String path) {
        // this.path is null before the first load, so the first call always opens.
        if (path.equals(this.path)) {
            return false;
        }
        // The previous file stays open and in use, and path is unchanged.
        if (!new File(path).exists()) {
            return true;
        }
        if (db != null) {
            // Closes the old file before opening the new one.
            db.close();
        }
        db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        this.path = path;
        return false;
    }

    // The text of the ayah, or "" when the file has none for it
    public String get(int sura, int aya) {
        // Needs a successful load first; db is null until then.
        try (Cursor c = db.rawQuery("SELECT text FROM quran WHERE sura = ? AND aya = ?",
                new String[]{String.valueOf(sura), String.valueOf(aya)})) {
            return c.moveToFirst() ? c.getString(0) : "";
        }
    }

    // Ayahs whose text contains the query (case is ignored for Latin letters)
    public ArrayList<SearchElement> getSearchList(String query) {
        ArrayList<SearchElement> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT sura, aya, text FROM quran WHERE text LIKE ? ORDER BY sura, aya",
                new String[]{"%" + query + "%"})) {
            while (c.moveToNext()) {
                list.add(new SearchElement(c.getInt(0), c.getInt(1), c.getString(2)));
            }
        }
        return list;
    }
}
