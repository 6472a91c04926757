/*
 * Lists the suras in a vertical RecyclerView filled by SuraAdapter. The fragment is also that
 * adapter's click listener and opens ViewerActivity at the tapped sura.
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

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.HomeActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.adapter.SuraAdapter;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.RvOnClickListener;

public class SuraFragment extends Fragment implements RvOnClickListener {
    /**
     * Set in onAttach, whose cast requires a HomeActivity host; it is passed to the adapter as its
     * context.
     */
    private HomeActivity baseActivity;

    public SuraFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        baseActivity = (HomeActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_quran_list, container, false);
        RecyclerView rvSkill = rootView.findViewById(R.id.rv_skills);
        // Tells RecyclerView that its own size doesn't depend on the adapter's contents, so item
        // changes don't force it to re-measure itself.
        rvSkill.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        rvSkill.setLayoutManager(layoutManager);
        rvSkill.setFocusable(false);
        // Passes this fragment as the RvOnClickListener, so row taps arrive in onItemClick with
        // the row position.
        SuraAdapter adapter = new SuraAdapter(baseActivity, this);
        rvSkill.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), ViewerActivity.class);
        // Opening from the list starts at paging 1 and aya 1, unlike the last-read card, which
        // restores stored values.
        intent.putExtra("PAGING", 1);
        // Rows are zero-based and sura numbers start at 1, so position 4 opens sura 5.
        intent.putExtra("SURA", position + 1);
        intent.putExtra("AYA", 1);
        startActivity(intent);
    }
}
