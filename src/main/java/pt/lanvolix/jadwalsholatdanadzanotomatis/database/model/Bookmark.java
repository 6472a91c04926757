/*
 * Folders are held in memory as an ordered list. load replaces them from the stored JSON, and save
 * writes them all back, so changes made through addFolder, removeFolder or a folder's add and
 * remove stay in memory until save is called. Each folder is stored as an object with its name and
 * an items array, and each item as a three-element array of sura, aya and timestamp. save writes
 * through the preferences that load opens, so load must run first.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.database.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Bookmark folders and their ayahs, kept as JSON in the "bookmark" preferences file.
 */
public class Bookmark {

    private static final String KEY_FOLDERS = "folders";

    public static class Item {
        private final int sura;
        private final int aya;
        /**
         * Milliseconds since the epoch at the moment add was called; load restores the stored
         * value.
         */
        private final long timestamp;

        Item(int sura, int aya, long timestamp) {
            this.sura = sura;
            this.aya = aya;
            this.timestamp = timestamp;
        }

        public int getSura() {
            return sura;
        }

        public int getAya() {
            return aya;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }

    public static class FolderBookmark {
        private String name;
        /**
         * Kept in insertion order; the indexes taken by get and remove follow it.
         */
        private final ArrayList<Item> items = new ArrayList<>();

        FolderBookmark(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int size() {
            return items.size();
        }

        public Item get(int i) {
            return items.get(i);
        }

        public void add(int sura, int aya) {
            items.add(new Item(sura, aya, System.currentTimeMillis()));
        }

        public void remove(int i) {
            items.remove(i);
        }
    }

    private final ArrayList<FolderBookmark> folders = new ArrayList<>();
    private SharedPreferences pref;

    public void load(Context context) {
        pref = context.getSharedPreferences("bookmark", Context.MODE_PRIVATE);
        folders.clear();
        try {
            // A missing key reads as an empty array, so the first run loads no folders.
            JSONArray array = new JSONArray(pref.getString(KEY_FOLDERS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                // addFolder appends, so the loaded folders keep their stored order.
                FolderBookmark folder = addFolder(json.getString("name"));
                JSONArray items = json.getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONArray item = items.getJSONArray(j);
                    folder.items.add(new Item(item.getInt(0), item.getInt(1), item.getLong(2)));
                }
            }
        } catch (JSONException e) {
            // A malformed entry ends the loop: folders and items read before it stay loaded, and
            // the rest are skipped.
            e.printStackTrace();
        }
    }

    // Writes every folder at once
    public void save() {
        JSONArray array = new JSONArray();
        try {
            for (FolderBookmark folder : folders) {
                JSONArray items = new JSONArray();
                for (Item item : folder.items) {
                    // Written as [sura, aya, timestamp], the order load reads back by index; for
                    // example sura 2, ayah 255 becomes [2,255,t].
                    items.put(new JSONArray().put(item.sura).put(item.aya).put(item.timestamp));
                }
                array.put(new JSONObject().put("name", folder.name).put("items", items));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after an exception, writing only the folders serialized before it.
        pref.edit().putString(KEY_FOLDERS, array.toString()).apply();
    }

    public int getFolderCount() {
        return folders.size();
    }

    public FolderBookmark getFolder(int i) {
        return folders.get(i);
    }

    public FolderBookmark addFolder(String name) {
        FolderBookmark folder = new FolderBookmark(name);
        folders.add(folder);
        return folder;
    }

    public void removeFolder(int i) {
        folders.remove(i);
    }
}
