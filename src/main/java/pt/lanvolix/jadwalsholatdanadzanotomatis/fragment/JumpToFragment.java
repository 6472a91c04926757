/*
 * Bottom sheet that lets the user pick a surah and ayah and jump there in ViewerActivity. The
 * surah spinner lists numbered surah names, and each surah selection refills the ayah spinner with
 * that surah's ayah numbers. Both spinners keep the chosen 1-based number in their view tag. The
 * OK button reads those tags and either starts ViewerActivity or restarts the current viewer with
 * new extras, depending on the screen name in the arguments.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.database.model.MetaData;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.QuranSpinner;

public class JumpToFragment extends BottomSheetDialogFragment {

    public static final String TAG = "DialogJump";

    private int mPaging;
    private int mSura;
    private String activity;
    private Context context;

    public JumpToFragment() {
    }

    // Paging, sura and screen name go into the arguments, so a fragment the system re-creates
    // keeps them; the context is the screen the fragment is attached to
    public JumpToFragment(Context ctx, int paging, int sura, String activityName) {
        Bundle args = new Bundle();
        args.putInt("paging", paging);
        args.putInt("sura", sura);
        args.putString("activity", activityName);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout v = (LinearLayout) inflater
                .inflate(R.layout.fragment_jumpto, container, false);
        mPaging = requireArguments().getInt("paging");
        mSura = requireArguments().getInt("sura");
        activity = requireArguments().getString("activity");
        context = requireContext();
        final QuranSpinner suraSpinner = v.findViewById(R.id.sura_spinner);
        final Drawable background = suraSpinner.getBackground();
        // Tints the spinner background with the primary text colour; SRC_ATOP keeps the drawable's
        // shape and replaces its colour.
        background.setColorFilter(context.getResources().getColor(R.color.newtext_primary), PorterDuff.Mode.SRC_ATOP);
        String[] suras = context.getResources().getStringArray(R.array.sura_name_id);
        // Prefixes each name with its 1-based number, so the entry at index 0 becomes "1. "
        // followed by the first name. The builder is emptied after each entry so earlier text does
        // not carry over.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < suras.length; i++) {
            b.append(i + 1).append(". ").append(suras[i]);
            suras[i] = b.toString();
            b.setLength(0);
        }

        ArrayAdapter suraAdapter = new ArrayAdapter(context, R.layout.auto_complete_item, suras);

        suraSpinner.setAdapter(suraAdapter);

        final QuranSpinner ayaSpinner = v.findViewById(R.id.ayah_spinner);
        final Drawable background1 = ayaSpinner.getBackground();
        background1.setColorFilter(getResources().getColor(R.color.newtext_primary), PorterDuff.Mode.SRC_ATOP);

        // Starts empty because the surah listener fills it; the override centres each dropdown
        // row.
        final ArrayAdapter ayaAdapter = new ArrayAdapter<CharSequence>(context, R.layout.auto_complete_item) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
                textView.setGravity(Gravity.CENTER);
                return textView;
            };
        };

        ayaSpinner.setAdapter(ayaAdapter);

        suraSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Object tag = suraSpinner.getTag();
                // On the first, initial selection the tag is unset: the ayah list is filled for
                // the first surah and the tag is set to surah 1.
                if (null == tag) {
                    // The first surah's ayah count comes from SURA_NUM_AYAHS[0], a 0-based array,
                    // while getNumAyahs below takes a 1-based surah number.
                    for (int j = 1; j <= MetaData.SURA_NUM_AYAHS[0]; j++)
                        ayaAdapter.add(MetaData.getLocalizedNumber(j));
                    suraSpinner.setTag(1);
                } else {
                    // Clearing first keeps the previous surah's ayahs out. Position i is 0-based,
                    // so choosing the second row gives i = 2 and the list 1 to getNumAyahs(2).
                    ayaAdapter.clear();
                    i += 1;
                    int ayat = MetaData.getNumAyahs(i);
                    for (int j = 1; j <= ayat; j++)
                        ayaAdapter.add(MetaData.getLocalizedNumber(j));

                    // The tag is the 1-based surah number that the OK button sends as SURA.
                    suraSpinner.setTag(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        ayaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Object tag = ayaSpinner.getTag();
                // As with the surah spinner, the first callback stores ayah 1; later selections
                // store the 1-based ayah number.
                if (null == tag)
                    ayaSpinner.setTag(1);
                else
                    ayaSpinner.setTag(i + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        AppCompatTextView cancel = v.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> dismiss());

        AppCompatTextView okey = v.findViewById(R.id.okey);
        okey.setOnClickListener(view -> {
            dismiss();
            // Both tags are cast to int, so OK relies on each spinner's first selection callback
            // having set a tag.
            int sura = (int) suraSpinner.getTag();
            int ayah = (int) ayaSpinner.getTag();
            // Any screen name other than the two below only dismisses the sheet.
            if (activity.equals("HomeActivity")) {
                Intent intent = new Intent(getActivity(), ViewerActivity.class);
                // NO_HISTORY finishes this viewer as soon as the user leaves it, keeping it off
                // the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PAGING", mPaging);
                intent.putExtra("SURA", sura);
                intent.putExtra("AYA", ayah);
                startActivity(intent);
            } else if (activity.equals("ViewerActivity")) {
                // Reuses the viewer's own intent with the new extras, then finishes and restarts
                // it so it reloads at the chosen position.
                Intent intent = getActivity().getIntent();
                intent.putExtra("PAGING", mPaging);
                intent.putExtra("SURA", sura);
                intent.putExtra("AYA", ayah);
                getActivity().finish();
                getActivity().startActivity(intent);
            }
        });
        return v;
    }
}
