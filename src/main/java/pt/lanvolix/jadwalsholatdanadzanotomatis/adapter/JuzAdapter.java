/*
 * Lists marks of type 3 from app.metaData as juz rows, one per mark, each showing its number and
 * the sura and verse where it starts. getItemCount and getItem read the same mark type, and
 * getItem shifts the zero-based position to the one-based mark number. A row tap reports the
 * position to the listener given to the constructor.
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

public class JuzAdapter extends RecyclerView.Adapter<JuzAdapter.ItemRowHolder> {

    private final App app;
    private final RvOnClickListener clickListener;

    /**
     * The App is taken from the activity's application, so the activity must run inside App for
     * this cast to succeed.
     */
    public JuzAdapter(Activity activity, RvOnClickListener listener ) {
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
        MetaData.Mark juz = (MetaData.Mark) getItem(position);
        MetaData.Sura sura = app.metaData.getSura(juz.sura);

        // position + 1 is also the mark number that getItem fetched, so the row number and the
        // title match the mark shown.
        holder.juzNumber.setText((position + 1) + "");
        holder.suraNameDetail.setText("Mulai Di : "+sura.index + ". " + App.getSuraName(sura.index) + " Ayat " + juz.aya);
        holder.suraName.setText("Juz " + (position + 1) + "");

        holder.lyt_parent.setOnClickListener(v -> clickListener.onItemClick(position));
        // The main_sura_row layout is shared with the other list adapters, and its category icon
        // is hidden here.
        holder.iv_cat.setVisibility(View.GONE);
    }

    public Object getItem(int position) {
        // Mark numbers start at 1, so position 0 asks for mark 1 of type 3.
        return app.metaData.getMarkStart(3, position + 1);
    }

    @Override
    public int getItemCount() {
        return app.metaData.getMarkCount(3);
    }

    public static class ItemRowHolder extends RecyclerView.ViewHolder {
        public TextViewSFProDisplayMedium juzNumber;
        public TextViewSFProDisplayRegular suraName;
        public TextViewSFProDisplayRegular suraNameDetail;
        public RelativeLayout lyt_parent;
        public AppCompatImageView iv_cat;

        ItemRowHolder(View v) {
            super(v);
            // juzNumber is bound to the sura_number view of the shared row layout.
            this.juzNumber = v.findViewById(R.id.sura_number);
            this.suraName = v.findViewById(R.id.sura_name);
            this.suraNameDetail = v.findViewById(R.id.sura_name_detail);
            lyt_parent = v.findViewById(R.id.rootLayout);
            iv_cat = v.findViewById(R.id.iv_cat);
        }
    }
}
