/*
 * Lists the juz in a vertical RecyclerView through JuzAdapter and opens ViewerActivity at the
 * start of the tapped juz. The fragment passes itself to the adapter as the click listener.
 * onItemClick turns the row position into a juz number and looks up that juz's first surah and
 * ayah in the app's metadata.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.HomeActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.adapter.JuzAdapter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.RvOnClickListener;

public class JuzFragment extends Fragment implements RvOnClickListener {

    public JuzFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be HomeActivity; the adapter is built with it and the App instance is
        // taken from it.
        baseActivity = (HomeActivity) context;
    }

    private HomeActivity baseActivity;
    private App app;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_quran_list, container, false);
        app = (App) baseActivity.getApplication();
        RecyclerView recyclerView = view.findViewById(R.id.rv_skills);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusable(false);
        JuzAdapter juzAdapter = new JuzAdapter(baseActivity, this);
        recyclerView.setAdapter(juzAdapter);
        return view;
    }

    @Override
    public void onItemClick(int position) { //juz
        Intent intent = new Intent(getActivity(), ViewerActivity.class);
        // Rows are 0-based and juz are 1-based, so tapping the first row asks for juz 1. The same
        // value 3 is used for the mark lookup and sent as PAGING.
        MetaData.Mark mark = app.metaData.getMarkStart(3, position + 1);
        intent.putExtra("PAGING", 3);
        intent.putExtra("SURA", mark.sura);
        intent.putExtra("AYA", mark.aya);
        startActivity(intent);
    }
}
