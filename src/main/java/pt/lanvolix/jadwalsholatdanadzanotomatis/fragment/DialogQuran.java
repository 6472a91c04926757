/*
 * A bottom-sheet Quran menu with five entries. Two call methods on the host activity, QuranF and
 * showSearch; one reopens the reader at the saved last-read position, one opens bookmarks and one
 * opens the Quran settings. The host is stored as a BaseActivity in onAttach for Intent contexts
 * and the preference reads. The two host calls also need it to be a HomeActivity.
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
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.BookmarkActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.HomeActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.SettingQuranActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.ViewerActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;

public class DialogQuran extends BottomSheetDialogFragment {

    private BaseActivity baseActivity;
    private Handler mHandler;
    private static int mPaging = 0;
    private App app;
    private PrefManager prefManager;
    private Methods methods;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a BaseActivity makes this cast throw ClassCastException.
        baseActivity = (BaseActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root of dialog_quran must be a LinearLayout, or this cast throws ClassCastException.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_quran, container, false);
        mHandler = new Handler(Looper.getMainLooper());
        app = (App) baseActivity.getApplication();
        prefManager = new PrefManager(baseActivity);
        methods = new Methods(baseActivity);

        TextViewSFProDisplayMedium lihatSurat = view.findViewById(R.id.menu_quran1);
        // getActivity() is cast to HomeActivity when the row is tapped. A different host throws
        // ClassCastException, and a detached dialog gets null from getActivity().
        lihatSurat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).QuranF();
            }
        });

        TextViewSFProDisplayMedium lastRead = view.findViewById(R.id.menu_quran2);
        lastRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the page, surah and ayah last saved in PrefManager to ViewerActivity
                // under the extras PAGING, SURA and AYA. These keys must match the ones the viewer
                // reads.
                Intent intent = new Intent(baseActivity, ViewerActivity.class);
                intent.putExtra("PAGING", prefManager.getLastReadPaging(baseActivity));
                intent.putExtra("SURA", prefManager.getLastReadSurah(baseActivity));
                intent.putExtra("AYA", prefManager.getLastReadAyah(baseActivity));
                startActivity(intent);
            }
        });

        TextViewSFProDisplayMedium bookmark = view.findViewById(R.id.menu_quran3);
        bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bookmark list as a new activity, leaving this sheet open.
                startActivity(new Intent(baseActivity, BookmarkActivity.class));
            }
        });

        TextViewSFProDisplayMedium pencarian = view.findViewById(R.id.menu_quran4);
        // Uses the same HomeActivity cast as the first entry, here opening the host's search.
        pencarian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).showSearch();
            }
        });

        TextViewSFProDisplayMedium settingQuran = view.findViewById(R.id.menu_quran5);
        settingQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same Quran settings screen as the first entry of DialogPengaturan.
                startActivity(new Intent(baseActivity, SettingQuranActivity.class));
            }
        });

        return view;

    }

}
