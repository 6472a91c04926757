/*
 * Lists marks of type 4 from app.metaData, one row per mark. Each row is labelled as a hizb
 * quarter and shows the sura and verse where it starts. getItemCount and getItem read the same
 * mark type, and getItem shifts the zero-based position to a one-based mark number. A row tap
 * reports the position to the listener that was passed in.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class HizbAdapter extends RecyclerView.Adapter<HizbAdapter.ItemRowHolder> {

    private final App app;
    private final RvOnClickListener clickListener;

    /**
     * The App is taken from the activity's application, so the activity must run inside App for
     * this cast to succeed.
     */
    public HizbAdapter(Activity activity, RvOnClickListener listener ) {
        this.clickListener = listener;
        app = (App) activity.getApplication();
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_sura_row, parent, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder holder, int position) {
        MetaData.Mark hizb = (MetaData.Mark) getItem(position);
        MetaData.Sura sura = app.metaData.getSura(hizb.sura);

        // Four rows make one hizb. num is the hizb number and den picks the quarter suffix.
        // Position 5 gives num 2 and den 1, so the label is "Hizb 2¼". Position 4 gives "Hizb 2"
        // with the empty suffix.
        final String[] fracts = {"", "¼", "½", "¾"};
        int num = position / 4 + 1;
        int den = position % 4;

        // The leading number counts every row, quarters included, so it runs ahead of the hizb
        // number.
        holder.partNumber.setText((position + 1) + "");
        holder.suraNameDetail.setText("Mulai Di : "+sura.index + ". " + App.getSuraName(sura.index) + " - Ayat " + hizb.aya);
        holder.suraName.setText("Hizb " + num + fracts[den]);
        holder.lyt_parent.setOnClickListener(v -> clickListener.onItemClick(position));

        // The same main_sura_row layout is inflated by the juz and page adapters, and the category
        // icon is hidden for these rows.
        holder.iv_cat.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return app.metaData.getMarkCount(4);
    }

    /**
     * Mark numbers start at 1, so position 0 asks for mark 1.
     */
    public Object getItem(int position) {
        return app.metaData.getMarkStart(4, position + 1);
    }

    public static class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextViewSFProDisplayMedium partNumber;
        public TextViewSFProDisplayRegular suraNameDetail;
        public TextViewSFProDisplayRegular suraName;
        public RelativeLayout lyt_parent;
        public AppCompatImageView iv_cat;

        ItemRowHolder(View v) {
            super(v);
            this.partNumber = v.findViewById(R.id.sura_number);
            this.suraNameDetail = v.findViewById(R.id.sura_name_detail);
            this.suraName = v.findViewById(R.id.sura_name);
            lyt_parent = v.findViewById(R.id.rootLayout);
            iv_cat = v.findViewById(R.id.iv_cat);
        }
    }
}
