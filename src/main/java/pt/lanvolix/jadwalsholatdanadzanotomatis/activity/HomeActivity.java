package pt.lanvolix.jadwalsholatdanadzanotomatis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.DialogArtikel;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.DialogPengaturan;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.DialogQuran;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.HomeFragment;
import pt.lanvolix.jadwalsholatdanadzanotomatis.fragment.QuranlistFragment;

/**
 * Home screen: shows HomeFragment, or the Quran index in its place, and opens the Quran, article
 * and settings sheets, the search prompt and the location settings.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // On a recreate the fragment manager restores the fragment already shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentView, new HomeFragment())
                    .commit();
        }
    }

    /**
     * Shows the Quran index (tabs and last-read card) in place of Home; Back returns to Home.
     */
    public void QuranF() {
        // addToBackStack lets Back pop to HomeFragment instead of leaving the activity. Each call
        // pushes one more entry, so calling it twice needs two Backs.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentView, new QuranlistFragment())
                .addToBackStack(null)
                .commit();
    }

    public void PopQuran() {
        // show() does not look for an existing sheet with this tag, so a second call while one is
        // open adds another copy.
        new DialogQuran().show(getSupportFragmentManager(), "DialogQuran");
    }

    public void PopArtikel() {
        new DialogArtikel().show(getSupportFragmentManager(), "DialogArtikel");
    }

    public void PopSetting() {
        new DialogPengaturan().show(getSupportFragmentManager(), "DialogPengaturan");
    }

    /**
     * Asks for a word and opens SearchActivity with it; an empty query keeps the prompt open.
     */
    public void showSearch() {
        View view = getLayoutInflater().inflate(R.layout.dialog_search, null);
        EditText et_search = view.findViewById(R.id.et_search);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogTheme)
                .setView(view)
                .create();
        view.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        // The buttons belong to the inflated layout, not the AlertDialog. A tap therefore does not
        // close the dialog by itself, which lets an empty query keep the prompt open.
        view.findViewById(R.id.dialog_okay).setOnClickListener(v -> {
            // Trimmed, so a query of only spaces counts as empty.
            String query = et_search.getText().toString().trim();
            if (query.isEmpty()) {
                return;
            }
            dialog.dismiss();
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra(SearchActivity.EXTRA_QUERY, query);
            startActivity(intent);
        });
        dialog.show();
    }

    /**
     * The location dialog lives in SettingActivity, which is also Home's way to the general
     * settings.
     */
    public void showLocation() {
        startActivity(new Intent(this, SettingActivity.class));
    }
}
