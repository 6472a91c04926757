/*
 * Shows search results as rows giving a verse's location and its text, with occurrences of the
 * query highlighted. A tapped row opens ViewerActivity at that verse. The adapter keeps the list
 * it is given rather than a copy, and it sets the typeface app.faceArti, read from the search
 * activity's App, on each verse text.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.SearchActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.SearchElement;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayRegular;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    private final List<SearchElement> results;
    private final String query;
    private final App app;
    private final SearchActivity searchActivity;

    public SearchAdapter(SearchActivity searchActivity, ArrayList<SearchElement> results, String query) {
        this.results = results;
        this.query = query;
        this.searchActivity = searchActivity;
        app = (App) searchActivity.getApplication();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewer_search_result, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int pos) {
        final SearchElement item = results.get(pos);

        myViewHolder.metadata.setText( "QS. "+App.getSuraName(item.sura)+": "+item.ayah );
        // The replace is literal and case-sensitive, so only exact matches of query are wrapped.
        // The whole result is then parsed as HTML, including any markup already in the verse text.
        String res = item.text.replace(query, "<font color='#d93941'><strong>" + query + "</strong></font>");
        myViewHolder.text.setText(Html.fromHtml(res), TextView. BufferType. SPANNABLE);
        myViewHolder.text.setTypeface(app.faceArti);
        myViewHolder.view.setOnClickListener(v->{
            // PAGING 1 together with SURA and AYA tells ViewerActivity where to open. item is
            // captured at bind time, so the intent carries that result's sura and verse.
            final Intent intent = new Intent(searchActivity, ViewerActivity.class);
            intent.putExtra("PAGING", 1);
            intent.putExtra("SURA", item.sura);
            intent.putExtra("AYA", item.ayah);
            searchActivity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextViewSFProDisplayRegular text;
        TextViewSFProDisplayMedium metadata;

        MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            // verseText and verseLocation are looked up once per holder and reused on every
            // rebind.
            text = view.findViewById(R.id.verseText);
            metadata = view.findViewById(R.id.verseLocation);
        }
    }
}
