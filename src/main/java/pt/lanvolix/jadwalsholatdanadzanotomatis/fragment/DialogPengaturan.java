/*
 * A bottom-sheet settings menu with two entries: one opens the Quran settings screen and the other
 * the prayer settings screen. Its rows use the ids menu_artikel1 and menu_artikel2, so
 * dialog_pengaturan must declare views with those ids.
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
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.SettingQuranActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.SettingSholatActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Methods;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.layout.TextViewSFProDisplayMedium;

public class DialogPengaturan extends BottomSheetDialogFragment {

    /**
     * Set in onAttach and used as the Intent context; a host that is not a BaseActivity makes the
     * cast throw ClassCastException.
     */
    private BaseActivity baseActivity;
    private Handler mHandler;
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

        // The root of dialog_pengaturan must be a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_pengaturan, container, false);
        mHandler = new Handler(Looper.getMainLooper());
        app = (App) baseActivity.getApplication();
        prefManager = new PrefManager(baseActivity);
        methods = new Methods(baseActivity);

        // If this id is absent from the layout, findViewById returns null and setting the listener
        // throws NullPointerException.
        TextViewSFProDisplayMedium settingQuran = view.findViewById(R.id.menu_artikel1);
        settingQuran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is not dismissed here; it stays in place while the settings activity
                // starts.
                startActivity(new Intent(baseActivity, SettingQuranActivity.class));
            }
        });

        // The row with id menu_artikel2 opens the prayer settings; moving these ids between rows
        // in the layout changes which screen each row opens.
        TextViewSFProDisplayMedium settingSholat = view.findViewById(R.id.menu_artikel2);
        settingSholat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseActivity, SettingSholatActivity.class));
            }
        });

        return view;

    }

}
