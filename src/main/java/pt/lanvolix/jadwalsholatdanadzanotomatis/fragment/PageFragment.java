/*
 * Lists pages in a vertical RecyclerView fed by PageAdapter and opens ViewerActivity at the start
 * of the tapped page. The HomeActivity captured in onAttach supplies the adapter's context and the
 * App whose metaData maps a page number to its first sura and aya.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.HomeActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.adapter.PageAdapter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.RvOnClickListener;

public class PageFragment extends Fragment implements RvOnClickListener {

    private HomeActivity baseActivity;
    private App app;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than HomeActivity.
        baseActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quran_list, container, false);
        // Set before the adapter is created, so any click coming from that adapter finds app
        // already assigned.
        app = (App) baseActivity.getApplication();

        //LIST ADAPTER
        RecyclerView mRecyclerView = view.findViewById(R.id.rv_skills);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setFocusable(false);
        // Passing this makes onItemClick the handler for taps on the list rows.
        PageAdapter listAdapter = new PageAdapter(baseActivity, this);
        mRecyclerView.setAdapter(listAdapter);

        return view;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), ViewerActivity.class);
        // Position is zero-based while page numbers start at one, so tapping the first row
        // (position 0) asks for the start of page 1. The same value 2 given here is also sent
        // below as the PAGING extra.
        MetaData.Mark mark = app.metaData.getMarkStart(2, position + 1);
        intent.putExtra("PAGING", 2);
        intent.putExtra("SURA", mark.sura);
        intent.putExtra("AYA", mark.aya);
        startActivity(intent);
    }
}
