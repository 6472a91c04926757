package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.location;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The cities offered for a manual location, read from an SQLite file with the table
 * city(name, state, country, latitude, longitude, timezone).
 */
public class LocationText {

    private String path;
    private City[] cities = new City[0];

    // Returns true when the file is missing; the file already read is not read again
    public boolean load(String path) {
        // path is set only after a successful read, so a missing file is checked again on the next
        // call.
        if (path.equals(this.path)) {
            return false;
        }
        // When the file is missing, the cities read before are kept.
        if (!new File(path).exists()) {
            return true;
        }
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT name, state, country, latitude, longitude, timezone FROM city ORDER BY name", null)) {
            // Sized from the row count, so it holds one City per row, sorted by name.
            cities = new City[c.getCount()];
            for (int i = 0; c.moveToNext(); i++) {
                cities[i] = new City(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5));
            }
        }
        db.close();
        // Recorded last, so a read that threw leaves path unchanged.
        this.path = path;
        return false;
    }

    public City[] getCitiesArray() {
        return cities;
    }
}
