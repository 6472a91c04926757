/*
 * A bottom-sheet menu of five entries, each opening one article screen, Artikel1 to Artikel5, as a
 * new activity. The host stored in onAttach serves as the Intent context. onCreateView inflates
 * the layout, builds the helper objects from the host and wires one click listener per entry.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.BaseActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel1;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel2;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel3;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel4;
import pt.lanvolix.jadwalsholatdanadzanotomatis.artikel.Artikel5;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;

public class DialogArtikel extends BottomSheetDialogFragment {

    /**
     * Set in onAttach; a host that is not a BaseActivity makes that cast throw ClassCastException.
     */
    private BaseActivity baseActivity;
    private Handler mHandler;
    /**
     * Static, so every instance of this dialog shares one value.
     */
    private static int mPaging = 0;
    private App app;
    private PrefManager prefManager;
    private Methods methods;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root of dialog_artikel must be a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_artikel, container, false);
        mHandler = new Handler(Looper.getMainLooper());
        // The application object must be an App for this cast to succeed.
        app = (App) baseActivity.getApplication();
        prefManager = new PrefManager(baseActivity);
        methods = new Methods(baseActivity);

        // Each entry id must exist in dialog_artikel; otherwise findViewById returns null and
        // setting the listener throws.
        TextViewSFProDisplayMedium menuArtikel1 = view.findViewById(R.id.menu_artikel1);
        menuArtikel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No listener dismisses the sheet; a tap only starts the article activity. The
                // fragment must still be attached to its host when tapped, or startActivity fails.
                startActivity(new Intent(baseActivity, Artikel1.class));
            }
        });

        // Second entry, wired the same way, opening Artikel2.
        TextViewSFProDisplayMedium menuArtikel2 = view.findViewById(R.id.menu_artikel2);
        menuArtikel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, Artikel2.class));
            }
        });

        // Third entry, opening Artikel3.
        TextViewSFProDisplayMedium menuArtikel3 = view.findViewById(R.id.menu_artikel3);
        menuArtikel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, Artikel3.class));
            }
        });

        // Fourth entry, opening Artikel4.
        TextViewSFProDisplayMedium menuArtikel4 = view.findViewById(R.id.menu_artikel4);
        menuArtikel4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, Artikel4.class));
            }
        });

        // Fifth entry, opening Artikel5.
        TextViewSFProDisplayMedium menuArtikel5 = view.findViewById(R.id.menu_artikel5);
        menuArtikel5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, Artikel5.class));
            }
        });

        return view;

    }

}
