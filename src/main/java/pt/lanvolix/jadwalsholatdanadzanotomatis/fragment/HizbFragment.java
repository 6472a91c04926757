/*
 * Lists the hizb entries inside HomeActivity and opens ViewerActivity at the start of the tapped
 * one. onAttach keeps the host, onCreateView gets the App from it for its metaData, and
 * onItemClick turns a row position into a starting sura and aya.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.HomeActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.adapter.HizbAdapter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.RvOnClickListener;

public class HizbFragment extends Fragment implements RvOnClickListener {

    private App app;
    private HomeActivity baseActivity;

    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a HomeActivity, or this cast throws ClassCastException.
        baseActivity = (HomeActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quran_list, container, false);

        app = (App) baseActivity.getApplication();

        RecyclerView mRecyclerView = view.findViewById(R.id.rv_skills);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mRecyclerView.setFocusable(false);
        // The adapter reports taps back through this fragment's onItemClick.
        mRecyclerView.setAdapter(new HizbAdapter(baseActivity,this));

        return view;
    }

    /**
     * Row positions start at 0 while marks are looked up from 1, so the first row asks
     * getMarkStart(4, 1). The same value 4 is passed as PAGING to the viewer.
     */
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), ViewerActivity.class);
        MetaData.Mark markStart = app.metaData.getMarkStart(4, position + 1);
        intent.putExtra("PAGING", 4);
        intent.putExtra("SURA", markStart.sura);
        intent.putExtra("AYA", markStart.aya);
        startActivity(intent);
    }

}
