/*
 * Feeds a RecyclerView with one row per sura, read from the application's shared metaData.
 * getItemCount and getItem both go through metaData, and getItem turns each 0-based position into
 * a 1-based sura number. onBindViewHolder fills the row's number, name, location and verse count
 * through App's static lookups, and adds an image picked by position. Taps are reported to the
 * RvOnClickListener as the adapter position, not the sura number.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.RvOnClickListener;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;

public class SuraAdapter extends RecyclerView.Adapter<SuraAdapter.ItemRowHolder> {

    /**
     * One drawable per position from 0 to 113. The count from metaData must stay at or below 114
     * for the lookup in onBindViewHolder to stay in range.
     */
    private final int[] imgSurat = {R.drawable.surat_001, R.drawable.surat_002, R.drawable.surat_003, R.drawable.surat_004, R.drawable.surat_005, R.drawable.surat_006, R.drawable.surat_007, R.drawable.surat_008, R.drawable.surat_009, R.drawable.surat_010, R.drawable.surat_011, R.drawable.surat_012, R.drawable.surat_013, R.drawable.surat_014, R.drawable.surat_015, R.drawable.surat_016, R.drawable.surat_017, R.drawable.surat_018, R.drawable.surat_019, R.drawable.surat_020, R.drawable.surat_021, R.drawable.surat_022, R.drawable.surat_023, R.drawable.surat_024, R.drawable.surat_025, R.drawable.surat_026, R.drawable.surat_027, R.drawable.surat_028, R.drawable.surat_029, R.drawable.surat_030, R.drawable.surat_031, R.drawable.surat_032, R.drawable.surat_033, R.drawable.surat_034, R.drawable.surat_035, R.drawable.surat_036, R.drawable.surat_037, R.drawable.surat_038, R.drawable.surat_039, R.drawable.surat_040, R.drawable.surat_041, R.drawable.surat_042, R.drawable.surat_043, R.drawable.surat_044, R.drawable.surat_045, R.drawable.surat_046, R.drawable.surat_047, R.drawable.surat_048, R.drawable.surat_049, R.drawable.surat_050, R.drawable.surat_051, R.drawable.surat_052, R.drawable.surat_053, R.drawable.surat_054, R.drawable.surat_055, R.drawable.surat_056, R.drawable.surat_057, R.drawable.surat_058, R.drawable.surat_059, R.drawable.surat_060, R.drawable.surat_061, R.drawable.surat_062, R.drawable.surat_063, R.drawable.surat_064, R.drawable.surat_065, R.drawable.surat_066, R.drawable.surat_067, R.drawable.surat_068, R.drawable.surat_069, R.drawable.surat_070, R.drawable.surat_071, R.drawable.surat_072, R.drawable.surat_073, R.drawable.surat_074, R.drawable.surat_075, R.drawable.surat_076, R.drawable.surat_077, R.drawable.surat_078, R.drawable.surat_079, R.drawable.surat_080, R.drawable.surat_081, R.drawable.surat_082, R.drawable.surat_083, R.drawable.surat_084, R.drawable.surat_085, R.drawable.surat_086, R.drawable.surat_087, R.drawable.surat_088, R.drawable.surat_089, R.drawable.surat_090, R.drawable.surat_091, R.drawable.surat_092, R.drawable.surat_093, R.drawable.surat_094, R.drawable.surat_095, R.drawable.surat_096, R.drawable.surat_097, R.drawable.surat_098, R.drawable.surat_099, R.drawable.surat_100, R.drawable.surat_101, R.drawable.surat_102, R.drawable.surat_103, R.drawable.surat_104, R.drawable.surat_105, R.drawable.surat_106, R.drawable.surat_107, R.drawable.surat_108, R.drawable.surat_109, R.drawable.surat_110, R.drawable.surat_111, R.drawable.surat_112, R.drawable.surat_113, R.drawable.surat_114};
    private final RvOnClickListener clickListener;
    /**
     * Its metaData backs both getItemCount and getItem, so the list shows whatever sura data App
     * holds.
     */
    private final App mApp;

    public SuraAdapter(Activity activity, RvOnClickListener clickListener) {
        this.clickListener = clickListener;
        // The activity's Application must be an App instance, or this cast throws
        // ClassCastException.
        this.mApp = (App) activity.getApplication();
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_sura_row, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        MetaData.Sura sura = (MetaData.Sura) getItem(position);
        // Concatenating with "" hands setText a string rather than an int.
        holder.suraNumber.setText("" + sura.index);
        holder.suraName.setText(App.getSuraName(sura.index));
        holder.suraNameDetail.setText("" + App.getSuraLocation(sura.index) + " - " + App.getSuraCount(sura.index) + " Ayat");
        // The image is indexed by position, not by sura.index, and still matches the sura because
        // getItem maps position p to sura p + 1.
        holder.iv_cat.setImageResource(imgSurat[position]);
        holder.iv_cat.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The lambda captures this bind's position, so a tap reports the position the row was last
        // bound at.
        holder.lyt_parent.setOnClickListener(v -> clickListener.onItemClick(position));
    }

    public Object getItem(int position) {
        // Sura numbers start at 1, so position 0 gives sura 1 and position 113 gives sura 114.
        return mApp.metaData.getSura(position + 1);
    }

    @Override
    public int getItemCount() {
        return mApp.metaData.getSuraCount();
    }

    public static class ItemRowHolder extends RecyclerView.ViewHolder {

        public TextViewSFProDisplayMedium suraNumber;
        public TextViewSFProDisplayRegular suraName;
        public TextViewSFProDisplayRegular suraNameDetail;
        public AppCompatImageView iv_cat;
public RelativeLayout lyt_parent;

/**
 * Looks up the row's views once at inflation, so each bind only sets values.
 */
ItemRowHolder(View v) {
        super(v);
            suraNumber = v.findViewById(R.id.sura_number);
            suraName = v.findViewById(R.id.sura_name);
            suraNameDetail = v.findViewById(R.id.sura_name_detail);
            iv_cat = v.findViewById(R.id.iv_cat);
            lyt_parent = v.findViewById(R.id.rootLayout);
            }
        }
}
