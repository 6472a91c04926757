/*
 * Keeps the list of bookmark folders and their bookmarks in step with the shared store held by the
 * App instance (app.bookmark). The adapter is built from that App and from this activity, so row
 * taps return here as a flat index. Each handler turns that index back into an object with
 * adapter.getItem, then opens the viewer or changes, saves and redraws the store. The changes must
 * follow that order: edit app.bookmark, call save(), then call refresh(), so that the redraw sees
 * the new state.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.adapter.BookMarkAdapter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.ads.ManagerAds;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.Bookmark;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;

/**
 * Lists every bookmark folder followed by its bookmarks. A bookmark opens the viewer at its ayah,
 * its delete button removes it, and a folder's more button renames or deletes the folder; every
 * change is saved through Bookmark at once.
 */
public class BookmarkActivity extends AppCompatActivity implements BookMarkAdapter.RvOnClickListener {

    /**
     * Source of the Bookmark store that every handler here edits and saves.
     */
    private App app;
    private BookMarkAdapter adapter;
    private View noFav;
    private PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);

        // The application object must be App, or this cast fails at start-up.
        app = (App) getApplication();
        prefManager = new PrefManager(this);

        AppCompatImageView back = findViewById(R.id.backPres);
        back.setOnClickListener(v -> {
            prefManager.animateHeartButton(v);
            onBackPressed();
        });
        ManagerAds.showBannerAd(this, findViewById(R.id.lay_adView));

        noFav = findViewById(R.id.no_fav);
        RecyclerView list = findViewById(R.id.list_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Passing this as the listener is what routes folder and bookmark taps back to onItemClick
        // and onLongItemClick.
        adapter = new BookMarkAdapter(app, this);
        list.setAdapter(adapter);
        // Run once at start so the empty view is right before any change is made.
        refresh();
    }

    // Redraws the list; the empty text shows when there is no folder
    private void refresh() {
        // A full redraw is used because removing a folder or bookmark shifts every later flat
        // index.
        adapter.notifyDataSetChanged();
        noFav.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    // A folder row's more button and a bookmark row both report here with the flat index
    @Override
    public void onItemClick(int index) {
        // Anything that is not a folder is cast to Bookmark.Item below, so the adapter's rows must
        // be only these two kinds.
        Object item = adapter.getItem(index);
        if (item instanceof Bookmark.FolderBookmark) {
            editFolder((Bookmark.FolderBookmark) item);
        } else {
            Bookmark.Item bookmark = (Bookmark.Item) item;
            Intent intent = new Intent(this, ViewerActivity.class);
            // The viewer also falls back to 1 when PAGING is missing, so this matches its default
            // unit type.
            intent.putExtra("PAGING", 1);
            intent.putExtra("SURA", bookmark.getSura());
            intent.putExtra("AYA", bookmark.getAya());
            startActivity(intent);
        }
    }

    // A bookmark row's delete button
    @Override
    public void onLongItemClick(int index) {
        // The item is fetched before the dialog opens, and the delete lambda acts on that object,
        // not on the index.
        Bookmark.Item bookmark = (Bookmark.Item) adapter.getItem(index);
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setMessage(R.string.delete_bookmark_item)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    for (int i = 0; i < app.bookmark.getFolderCount(); i++) {
                        Bookmark.FolderBookmark folder = app.bookmark.getFolder(i);
                        for (int j = 0; j < folder.size(); j++) {
                            // Compared by identity, so a bookmark with the same sura and ayah in
                            // another folder is kept, and the search stops at the first match.
                            if (folder.get(j) == bookmark) {
                                folder.remove(j);
                                app.bookmark.save();
                                refresh();
                                return;
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // Renames the folder (an empty name is refused) or deletes it with its bookmarks
    private void editFolder(Bookmark.FolderBookmark folder) {
        // Inflated with no parent because the dialog supplies the container through setView.
        View view = getLayoutInflater().inflate(R.layout.dialog_folder_editor, null);
        EditText name = view.findViewById(R.id.folder_name);
        name.setText(folder.getName());
        new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.edit_folder_title)
                .setView(view)
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    // A name that is blank after trimming, such as "   ", closes the dialog with
                    // the folder left as it was.
                    if (name.getText().toString().trim().isEmpty()) return;
                    folder.setName(name.getText().toString().trim());
                    app.bookmark.save();
                    refresh();
                })
                .setNeutralButton(R.string.hapus_folder, (dialog, which) -> new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                        .setMessage(R.string.delete_bookmark_folder)
                        .setPositiveButton(R.string.delete, (d, w) -> {
                            for (int i = 0; i < app.bookmark.getFolderCount(); i++) {
                                // The folder is found by identity, and its current index is what
                                // removeFolder needs.
                                if (app.bookmark.getFolder(i) == folder) {
                                    app.bookmark.removeFolder(i);
                                    app.bookmark.save();
                                    refresh();
                                    return;
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // An interstitial is requested after the screen has already been closed.
        new Methods(this).loadIklanInter(this);
    }
}
