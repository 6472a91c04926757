/*
 * Shows a bottom sheet for changing one of three saved text sizes, arab, arti or latin, picked by
 * the tag passed at construction. Each size has a seek bar and an edit text that update each
 * other. The seek bar position is the size minus a fixed offset: 22 for arab, giving 22 to 36, and
 * 14 for latin and arti, giving 14 to 28. A value is saved to PrefManager only when the user
 * releases a seek bar. The OK card restarts the host activity so the new sizes are read again.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;

public class FontsizeFragment extends BottomSheetDialogFragment {

    private AppCompatEditText edt_font_size_value_arti, edt_font_size_value_arab, edt_font_size_value_latin;
    private PrefManager prefManager;
    /**
     * Selects which of the three cards is visible; only "arab", "arti" and "latin" are handled.
     */
    private String tagged;
    private AppCompatSeekBar skBar_value_arti, skBar_value_latin, skBar_value_arab;

    public FontsizeFragment() {
    }

    // The tag goes into the arguments, so a fragment the system re-creates keeps it
    public FontsizeFragment(String tag) {
        Bundle args = new Bundle();
        args.putString("tagged", tag);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NestedScrollView view = (NestedScrollView) inflater.inflate(R.layout.fragment_fontsize, container, false);
        // requireArguments throws IllegalStateException if the no-argument constructor was used
        // and no arguments were set.
        tagged = requireArguments().getString("tagged");
        prefManager = new PrefManager(getContext());

        CardView cardl_arab = view.findViewById(R.id.cardlayarab);
        CardView cardl_arti = view.findViewById(R.id.cardlayarti);
        CardView cardl_latin = view.findViewById(R.id.cardlaylatin);
        // A null tag makes this String switch throw a NullPointerException. Any other unknown tag
        // leaves each card's visibility as the layout declares it.
        switch (tagged) {
            case "arab":
                cardl_arab.setVisibility(View.VISIBLE);
                cardl_arti.setVisibility(View.GONE);
                cardl_latin.setVisibility(View.GONE);
                break;
            case "arti":
                cardl_arab.setVisibility(View.GONE);
                cardl_arti.setVisibility(View.VISIBLE);
                cardl_latin.setVisibility(View.GONE);
                break;
            case "latin":
                cardl_arab.setVisibility(View.GONE);
                cardl_arti.setVisibility(View.GONE);
                cardl_latin.setVisibility(View.VISIBLE);
                break;
        }

        // The size is stored as a string, and parseInt below throws NumberFormatException if it is
        // not a whole number.
        String textsizeArab = PrefManager.getSavedTextSizeArab(getContext());

        edt_font_size_value_arab = view.findViewById(R.id.edt_font_size_value_arab);
        skBar_value_arab = view.findViewById(R.id.skBar_value_arab);
        skBar_value_arab.setMax(14);
        // With max 14 and offset 22 the bar covers 22 to 36; a saved "30" puts it at 8.
        skBar_value_arab.setProgress(Integer.parseInt(textsizeArab) - 22);
        edt_font_size_value_arab.setText(textsizeArab);
        // Puts the cursor after the last digit so typing continues at the end.
        edt_font_size_value_arab.setSelection(edt_font_size_value_arab.getText().toString().length());


        // perform seek bar change listener event used for getting the progress value
        skBar_value_arab.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Also fires when the text watcher calls setProgress. Setting the same progress again
            // fires no new callback, which ends the round trip between the bar and the text.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                edt_font_size_value_arab.setText(Integer.toString(progress + 22));
                edt_font_size_value_arab.setSelection(edt_font_size_value_arab.getText().toString().length());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                System.out.println("----edit size  " + edt_font_size_value_arab.getText().toString().trim());

                // Saving happens only here. A size typed into the field moves the bar but is not
                // stored until the bar is touched and released. The value 36 itself takes this
                // branch and stores PrefManager's max constant.
                if (Integer.parseInt(edt_font_size_value_arab.getText().toString().trim()) >= 36) {
                    edt_font_size_value_arab.setText(PrefManager.TEXTSIZE_MAX_ARAB);
                    prefManager.saveTextSizeArab(PrefManager.TEXTSIZE_MAX_ARAB);
                } else if (Integer.parseInt(edt_font_size_value_arab.getText().toString().trim()) < 22) {
                    edt_font_size_value_arab.setText(PrefManager.TEXTSIZE_MIN_ARAB);
                    prefManager.saveTextSizeArab(PrefManager.TEXTSIZE_MIN_ARAB);
                } else {
                    prefManager.saveTextSizeArab(edt_font_size_value_arab.getText().toString().trim());
                }
            }
        });

        edt_font_size_value_arab.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = edt_font_size_value_arab.getText().toString().trim();
                // Empty text is skipped so parseInt does not fail while the field is cleared. A
                // typed "40" gives 18, and the bar clamps that to its max of 14 while the text
                // keeps "40".
                if (!text.equals("")) {
                    skBar_value_arab.setProgress(Integer.parseInt(text) - 22);
                    edt_font_size_value_arab.setSelection(edt_font_size_value_arab.getText().toString().length());
                }
            }
        });

        CardView cardView = view.findViewById(R.id.okay);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting the activity with its own intent makes it rebuild its views with the
                // saved sizes. getActivity must still be attached here.
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                startActivity(intent);
            }
        });


        String textsizeLatin = PrefManager.getSavedTextSizeLatin(getContext());

        edt_font_size_value_latin = view.findViewById(R.id.edt_font_size_value_latin);
        skBar_value_latin = view.findViewById(R.id.skBar_value_latin);
        skBar_value_latin.setMax(14);
        // The latin bar uses offset 14, so its 0 to 14 range maps to sizes 14 to 28.
        skBar_value_latin.setProgress(Integer.parseInt(textsizeLatin) - 14);
        edt_font_size_value_latin.setText(textsizeLatin);
        edt_font_size_value_latin.setSelection(edt_font_size_value_latin.getText().toString().length());


        // perform seek bar change listener event used for getting the progress value
        skBar_value_latin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                edt_font_size_value_latin.setText(Integer.toString(progress + 14));
                edt_font_size_value_latin.setSelection(edt_font_size_value_latin.getText().toString().length());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                System.out.println("----edit size  " + edt_font_size_value_latin.getText().toString().trim());

                // Same clamp as arab with the 14 to 28 range; 28 itself stores PrefManager's latin
                // max constant.
                if (Integer.parseInt(edt_font_size_value_latin.getText().toString().trim()) >= 28) {
                    edt_font_size_value_latin.setText(PrefManager.TEXTSIZE_MAX_LATIN);
                    prefManager.saveTextSizeLatin(PrefManager.TEXTSIZE_MAX_LATIN);
                } else if (Integer.parseInt(edt_font_size_value_latin.getText().toString().trim()) < 14) {
                    edt_font_size_value_latin.setText(PrefManager.TEXTSIZE_MIN_LATIN);
                    prefManager.saveTextSizeLatin(PrefManager.TEXTSIZE_MIN_LATIN);
                } else {
                    prefManager.saveTextSizeLatin(edt_font_size_value_latin.getText().toString().trim());
                }
            }
        });

        edt_font_size_value_latin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = edt_font_size_value_latin.getText().toString().trim();
                if (!text.equals("")) {
                    // Same offset of 14 as the bar's listener, so the two stay aligned.
                    skBar_value_latin.setProgress(Integer.parseInt(text) - 14);
                    edt_font_size_value_latin.setSelection(edt_font_size_value_latin.getText().toString().length());
                }
            }
        });

        String textsizeArti = PrefManager.getSavedTextSizeArti(getContext());

        // The arti views use the unsuffixed ids edt_font_size_value and skBar_value.
        edt_font_size_value_arti = view.findViewById(R.id.edt_font_size_value);
        skBar_value_arti = view.findViewById(R.id.skBar_value);
        skBar_value_arti.setMax(14);
        skBar_value_arti.setProgress(Integer.parseInt(textsizeArti) - 14);
        edt_font_size_value_arti.setText(textsizeArti);
        edt_font_size_value_arti.setSelection(edt_font_size_value_arti.getText().toString().length());


        // perform seek bar change listener event used for getting the progress value
        skBar_value_arti.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                edt_font_size_value_arti.setText(Integer.toString(progress + 14));
                edt_font_size_value_arti.setSelection(edt_font_size_value_arti.getText().toString().length());
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                System.out.println("----edit size  " + edt_font_size_value_arti.getText().toString().trim());
                // Same clamp as latin, using the arti constants from PrefManager.
                if (Integer.parseInt(edt_font_size_value_arti.getText().toString().trim()) >= 28) {
                    edt_font_size_value_arti.setText(PrefManager.TEXTSIZE_MAX_ARTI);
                    prefManager.saveTextSizeArti(PrefManager.TEXTSIZE_MAX_ARTI);
                } else if (Integer.parseInt(edt_font_size_value_arti.getText().toString().trim()) < 14) {
                    edt_font_size_value_arti.setText(PrefManager.TEXTSIZE_MIN_ARTI);
                    prefManager.saveTextSizeArti(PrefManager.TEXTSIZE_MIN_ARTI);
                } else {
                    prefManager.saveTextSizeArti(edt_font_size_value_arti.getText().toString().trim());
                }
            }
        });

        edt_font_size_value_arti.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = edt_font_size_value_arti.getText().toString().trim();
                if (!text.equals("")) {
                    skBar_value_arti.setProgress(Integer.parseInt(text) - 14);
                    edt_font_size_value_arti.setSelection(edt_font_size_value_arti.getText().toString().length());
                }
            }
        });


        // No button here calls dismiss; the sheet goes away when the OK card finishes the
        // activity.
        setCancelable(false);
        return view;
    }

}
