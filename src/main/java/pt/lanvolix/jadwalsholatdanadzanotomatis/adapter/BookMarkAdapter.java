/*
 * Shows bookmarks as one RecyclerView list in which each folder row is followed by the rows of its
 * bookmarks, read from app.bookmark on every call. getItemCount and getItem both walk the folders
 * to map between flat positions and a folder or bookmark. getItemViewType turns that into type 0
 * or 1, and onCreateViewHolder inflates the matching row layout. Taps reach RvOnClickListener as
 * flat positions, so the listener has to resolve them with getItem against the same folder data.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.adapter;

import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Date;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.Bookmark;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;

public class BookMarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives flat list positions: onItemClick fires for a folder's more button and for a tap on
     * a bookmark row, and onLongItemClick fires only for a bookmark's delete button.
     */
    public interface RvOnClickListener {
        void onItemClick(int index);
        void onLongItemClick(int index);
    }

    private final App app;
    private final RvOnClickListener clickListener;

    public BookMarkAdapter(App app, RvOnClickListener clickListener) {
        this.app = app;
        this.clickListener = clickListener;
    }

    // Flat index: each folder row is followed by its bookmark rows
    public Object getItem(int index) {
        // A folder is skipped when the index is above its size, by subtracting its size plus one
        // for its own row. The loop stops at the folder whose rows hold the index. With folders A
        // (2 bookmarks) and B (1 bookmark), index 4 becomes 4 - 3 = 1, and 1 is not above B's
        // size, so B.get(0) is returned.
        int i;
        for (i = 0; i < app.bookmark.getFolderCount(); i++) {
            if (index > app.bookmark.getFolder(i).size()) index -= app.bookmark.getFolder(i).size() + 1;
            else break;
        }
        // Reached when the index lies past the last row, such as index 5 in the example above, and
        // the caller gets null.
        if (i >= app.bookmark.getFolderCount()) return null;
        // A remaining 0 is the folder row itself, and 1 to size are its bookmarks, hence index -
        // 1.
        if (index == 0) return app.bookmark.getFolder(i);
        return app.bookmark.getFolder(i).get(index - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_folder_row, parent, false);
            vh = new FolderRowHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item_row, parent, false);
            vh = new ItemRowHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row is resolved again through getItem, so the holder cast below relies on
        // getItemViewType having chosen the holder type from the same folder data.
        Object item = getItem(position);
        if (item instanceof Bookmark.FolderBookmark) {
            FolderRowHolder folderRowHolder = (FolderRowHolder) holder;
            Bookmark.FolderBookmark folder = (Bookmark.FolderBookmark) item;
            folderRowHolder.folderName.setText(folder.getName());
            folderRowHolder.btnMore.setOnClickListener(v -> clickListener.onItemClick(position));
        } else {
            ItemRowHolder itemRowHolder = (ItemRowHolder) holder;
            Bookmark.Item bookmark = (Bookmark.Item) item;
            MetaData.Sura sura = app.metaData.getSura(bookmark.getSura());
            Date date = new Date(bookmark.getTimestamp());
            Date nowDate = new Date();

            itemRowHolder.suraNumber.setText(sura.index + "");
            itemRowHolder.suraName.setText("QS. " + App.getSuraName(sura.index) + " : " + bookmark.getAya());
            // On the same local calendar day as now, only the time is shown, and otherwise the
            // full date. Year, month and day of month are all compared, so the same day number in
            // another month does not match.
            if (date.getYear() == nowDate.getYear() && date.getMonth() == nowDate.getMonth() && date.getDate() == nowDate.getDate()) {
                itemRowHolder.date.setText(DateFormat.format("kk:mm", date));
            } else {
                itemRowHolder.date.setText(DateFormat.format("dd MMM yyyy", date));
            }
            itemRowHolder.itemView.setOnClickListener(v -> clickListener.onItemClick(position));
            // The delete button reports through onLongItemClick, not through onItemClick.
            itemRowHolder.btnDelete.setOnClickListener(v -> clickListener.onLongItemClick(position));
        }
    }

    @Override
    public int getItemCount() {
        // One row per folder plus one per bookmark, which matches the walk in getItem.
        int size = app.bookmark.getFolderCount();
        for (int i = 0; i < app.bookmark.getFolderCount(); i++) {
            size += app.bookmark.getFolder(i).size();
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // A null from getItem for an out-of-range position also falls into type 1.
        if (getItem(position) instanceof Bookmark.FolderBookmark) {
            return 0; // FOLDER BOOKMARK
        } else {
            return 1; // BOOKMARK
        }
    }

    private static class FolderRowHolder extends RecyclerView.ViewHolder {
        public TextViewSFProDisplayMedium folderName;
        public AppCompatImageView btnMore;

        public FolderRowHolder(View v) {
            super(v);
            this.folderName = v.findViewById(R.id.folder_name);
            this.btnMore = v.findViewById(R.id.btnMore);
        }
    }

    private static class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextViewSFProDisplayMedium suraNumber;
        public TextViewSFProDisplayRegular suraName;
        public TextViewSFProDisplayRegular date;
        public AppCompatImageView btnDelete;

        public ItemRowHolder(View v) {
            super(v);
            this.suraNumber = v.findViewById(R.id.sura_number);
            this.suraName = v.findViewById(R.id.sura_name);
            this.date = v.findViewById(R.id.date);
            this.btnDelete = v.findViewById(R.id.btnDelete);
        }
    }
}
