/*
 * Robolectric tests of BookmarkActivity and BookMarkAdapter over App.app.bookmark. Folders and
 * ayahs are shown as one flat list, each folder followed by its ayahs. The first test adds and
 * saves folders, reloads them and drives the list's rows and dialogs, then reloads storage to
 * check what was written. The second test checks the adapter's position arithmetic directly. row()
 * measures and lays out the RecyclerView by hand so that view holders exist for the positions it
 * looks up.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.TestData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.adapter.BookMarkAdapter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.Bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bookmark list, opened from the Quran sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class BookmarkActivityTest {

    /**
     * Set in the first test only; row(), text() and click() read it.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        TestData.unpack();
    }

    @Test
    public void listOpenDeleteAndEditFolders() {
        Bookmark bookmark = App.app.bookmark;
        BookmarkActivity activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        // With no bookmarks the no_fav view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_fav).getVisibility());

        // Two folders with one ayah each make a flat list of Harian (0), 1:5 (1), Jumat (2) and
        // 18:10 (3). Saving and then loading simulates a restart.
        bookmark.addFolder("Harian").add(1, 5);
        bookmark.addFolder("Jumat").add(18, 10);
        bookmark.save();
        bookmark.load(App.app); // app restart
        activity = Robolectric.buildActivity(BookmarkActivity.class).setup().get();
        list = activity.findViewById(R.id.list_view);
        assertEquals(View.GONE, activity.findViewById(R.id.no_fav).getVisibility());
        assertEquals("Harian", text(0, R.id.folder_name));
        assertEquals("QS. " + App.getSuraName(1) + " : 5", text(1, R.id.sura_name));
        // An ayah row shows the time of day it was added in kk:mm, hours 01 to 24; the bookmarks
        // were just added, so it matches now.
        assertEquals(DateFormat.format("kk:mm", new Date()).toString(), text(1, R.id.date));
        assertEquals("Jumat", text(2, R.id.folder_name));
        assertEquals("QS. " + App.getSuraName(18) + " : 10", text(3, R.id.sura_name));

        // Tapping the 18:10 row opens the viewer at that sura and ayah.
        row(3).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(18, intent.getIntExtra("SURA", 0));
        assertEquals(10, intent.getIntExtra("AYA", 0));

        // After the delete is confirmed, row 1 holds the Jumat folder. The removed row was
        // therefore Harian's only ayah, and the empty Harian folder stays at row 0.
        row(1).findViewById(R.id.btnDelete).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Jumat", text(1, R.id.folder_name));

        // Renames Jumat, now at row 1, to Kahfi.
        row(1).findViewById(R.id.btnMore).performClick();
        ((EditText) ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.folder_name)).setText("Kahfi");
        click(DialogInterface.BUTTON_POSITIVE);
        // On Harian's edit dialog, the neutral button leads to a second dialog whose positive
        // button removes the folder. Only Kahfi and its ayah remain, which gives 2 rows.
        row(0).findViewById(R.id.btnMore).performClick();
        click(DialogInterface.BUTTON_NEUTRAL);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, list.getAdapter().getItemCount());

        // Reloading from storage shows that the deletes and the rename were saved.
        bookmark.load(App.app); // app restart
        assertEquals(1, bookmark.getFolderCount());
        assertEquals("Kahfi", bookmark.getFolder(0).getName());
        assertEquals(10, bookmark.getFolder(0).get(0).getAya());
    }

    @Test
    public void getItemWalksFoldersInFlatOrder() {
        Bookmark bookmark = App.app.bookmark;
        // Flat positions are a 0, 1:1 at 1, 1:2 at 2, b 3, c 4, and 2:1, 2:2, 2:3 at 5 to 7, which
        // gives 8 items. Position 8 is past the end and gives null.
        Bookmark.FolderBookmark a = bookmark.addFolder("a");
        a.add(1, 1);
        a.add(1, 2);
        Bookmark.FolderBookmark b = bookmark.addFolder("b");
        Bookmark.FolderBookmark c = bookmark.addFolder("c");
        c.add(2, 1);
        c.add(2, 2);
        c.add(2, 3);
        BookMarkAdapter adapter = new BookMarkAdapter(App.app, null);

        assertEquals(8, adapter.getItemCount());
        assertSame(a, adapter.getItem(0));
        assertSame(a.get(1), adapter.getItem(2));
        assertSame(b, adapter.getItem(3));
        assertSame(c, adapter.getItem(4));
        assertSame(c.get(0), adapter.getItem(5));
        assertSame(c.get(2), adapter.getItem(7));
        assertNull(adapter.getItem(8));
        // View type 0 marks a folder row, even an empty one such as b, and 1 marks an ayah row.
        assertEquals(0, adapter.getItemViewType(3));
        assertEquals(1, adapter.getItemViewType(7));
    }

    /**
     * Lays the list out at 480 by 800 so holders are bound. findViewHolderForAdapterPosition gives
     * null for positions that are not laid out, so only rows that fit are reachable.
     */
    private View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
